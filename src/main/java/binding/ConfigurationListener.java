/*
 * Relays configuration-loader callbacks to the owner's handler, so the result is processed
 * wherever that handler runs: success is posted as what 1 with the ConfigurationData as obj, and
 * failure as what 2 with the error code in arg1.
 */
package binding;

import android.os.Message;
import android.util.Log;

import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.config.ConfigurationLoader;
import com.cyrifen.tmap.tmapsdk.ui.util.VsmUtil;

public final class ConfigurationListener implements ConfigurationLoader.ConfigurationLoaderListener {
    public final VsmUtil owner;
    public ConfigurationListener(VsmUtil owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final ConfigurationData configurationData) {
        Log.d("VSMUtil", "onSuccess");
        final Message message = owner.handler.obtainMessage(1, configurationData);
        owner.handler.sendMessage(message);
    }

    @Override
    public final void onError(final int errorCode) {
        Log.d("VSMUtil", "onError: " + errorCode);
        // arg2 is fixed at 0; the error code travels only in arg1.
        final Message message = owner.handler.obtainMessage(2, errorCode, 0);
        owner.handler.sendMessage(message);
    }
}
