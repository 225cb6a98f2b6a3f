package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The layouts this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class BR {

    private BR() {
    }

    public static final int b = R.layout.ev_station_marker;
}
