package app.mapview;

import u0.c_2;

/**
 * Holds the composable lambda of the preview layout.
 */
public final class PreviewLayoutSingletons {

    public static final u0.a_2 previewLayoutContent;

    static {
        // Built once when the class loads and shared by every use of the layout.
        previewLayoutContent = c_2.c(-1829287060, false, PreviewLayoutContent.INSTANCE);
    }
}
