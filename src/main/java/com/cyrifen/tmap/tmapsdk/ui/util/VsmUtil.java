/*
 * Runs map engine start-up as a state machine held in initState: 0 loads the configuration, 1
 * selects and loads resource items, 2 initialises the engine, 3 reports success and 99 marks
 * failure. doNextState acts on the current state. Messages handled on a private HandlerThread
 * record each loader's outcome, advance initState and call doNextState again, so after the first
 * call every step runs on that thread. Results go to the ActivityCallback field, which must be set
 * beforehand, and are posted to its activity's UI thread. The native library is loaded when the
 * class initialises, before any instance exists.
 */
package com.cyrifen.tmap.tmapsdk.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.config.ConfigurationDataManager;
import com.skt.tmap.vsm.config.ConfigurationLoader;
import com.skt.tmap.vsm.config.LayerItem;
import com.skt.tmap.vsm.config.LoaderOptions;
import com.skt.tmap.vsm.config.ResourceItem;
import com.skt.tmap.vsm.config.ResourceLoader;
import com.skt.tmap.vsm.config.ResourcePackage;
import com.skt.tmap.vsm.config.StackItem;
import com.skt.tmap.vsm.map.VSMMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import binding.ConfigurationListener;
import binding.ResourceLoadListener;

public final class VsmUtil {
    /**
     * Holds the application context of the constructor argument, so an Activity passed in is not
     * kept reachable through this object.
     */
    public final Context context;
    public final Handler handler;
    public ConfigurationLoader configurationLoader;
    public ResourceLoader resourceLoader;
    public ConfigurationData configurationData;
    /**
     * Takes the values 0, 1, 2, 3, 4 and 99. doNextState has no case for 4 or 99, so in those
     * states it does nothing.
     */
    public int initState;
    /**
     * Read on whichever thread reports a result. If it is null, every notification is skipped,
     * because each caller checks it first.
     */
    public ActivityCallback callback;

    // resource packages whose already downloaded items are only reloaded when updated
    public final HashSet<String> supportedResourceCodes = new HashSet<String>(Arrays.asList(
            "BASIC_GUIDE_VOICE",
            "TTS_RESOURCE_V3"
    ));

    public interface ResultCallback {
        void onSuccess();

        void onError(int error, String message);
    }

    public final class ActivityCallback {
        public final Activity activity;
        public final ResultCallback callback;

        public ActivityCallback(Activity activity, ResultCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }
    }

    static {
        // load the native map engine library
        VSMMap.LoadLibrary();
    }

    public static VsmUtil instance = null;
    public int linkShapeStackId = 0;
    public int sdiStackId = 0;

    public VsmUtil(Context ctx) {
        initState = 0;

        context = ctx.getApplicationContext();

        // The thread is started before its looper is handed to the Handler, since getLooper
        // returns a looper only for a started thread.
        HandlerThread thread = new HandlerThread("VSMUtil");
        thread.start();

        Handler.Callback cb = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    return false;
                }
                Log.d("VSMUtil", "handleMessage : message.what = " + msg.what);

                switch (msg.what) {
                    // from ConfigurationLoader
                    case 1:
                        // On successful configuration the loader reference is dropped, the data is
                        // stored and made active, and the state moves to 1 so doNextState begins
                        // resource selection on this thread.
                        ConfigurationData data = (ConfigurationData) msg.obj;
                        configurationLoader = null;
                        configurationData = data;
                        ConfigurationDataManager.setActiveConfigurationData(data, null);
                        initState = 1;
                        doNextState();
                        break;

                    case 2:
                        handleConfigurationError(msg.arg1);
                        break;

                    case 3:
                        // do nothing
                        break;

                    // from ResourceLoader
                    case 4:
                        // update init state
                        resourceLoader = null;
                        // Resources loaded, or none needed: state 2 makes doNextState start the
                        // engine.
                        initState = 2;
                        doNextState();
                        break;

                    case 5:
                        resourceLoader = null;
                        initState = 99; // causing failure state
                        break;

                    case 7:
                        resourceLoader = null;
                        initState = 4;
                        doNextState();
                        break;

                    case 8:
                        handleResourceError(msg.arg1);
                        break;
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        };

        handler = new Handler(thread.getLooper(), cb);
    }

    private void notifySuccess() {
        // There are no null checks here; it is reached only through doNextState case 3, which
        // first tests callback, its activity and its inner callback.
        callback.callback.onSuccess();
    }

    private void notifyConfigurationError(int error) {
        callback.callback.onError(error, "ConfigurationLoader Error");
    }

    private void notifyResourceError(int error) {
        callback.callback.onError(error, "Base ResourceLoader Error");
    }

    private void notifyEngineError() {
        callback.callback.onError(0, "initEngine Error");
    }

    /**
     * With initState 0 this starts the sequence. Later calls come from the handler and initEngine
     * after each state change.
     */
    public final void doNextState() {
        Log.d("VSMUtil", "doNextState : initState = " + initState);

        switch (initState) {
            case 0: {
                // using sdk with default configuration
                final String DATABASE_DIR_PREFIX = "/database";
                final String MAP_DIR_PREFIX = "/map_tile";
                final int CONFIG_ID = 1;
                final int RESOURCE_VERSION = 10;
                final String BASE_URL = "http://vsm-hub.example:8012/hub/vsm";
                final String APP_KEY = "TMAP_2020B";
                final int LOAD_FLAG = 128;

                LoaderOptions options = new LoaderOptions();
                // Example: with a files dir of /data/user/0/app/files, rootDir is
                // /data/user/0/app, cacheDir is /data/user/0/app/database and fullMapDir is
                // /data/user/0/app/database/map_tile/embedded.
                options.rootDir = context.getFilesDir().getParent();
                options.cacheDir = options.rootDir + DATABASE_DIR_PREFIX;
                options.fullMapDir = options.rootDir + DATABASE_DIR_PREFIX + MAP_DIR_PREFIX + "/embedded";
                options.resourceVersion = RESOURCE_VERSION;
                options.baseUrlPrefix = BASE_URL;
                String url;

                url = BASE_URL + "/config/application/S001/";
                url += APP_KEY;
                url += ".conf";

                options.configUrl = url;
                options.flags = LOAD_FLAG;

                configurationLoader = new ConfigurationLoader(CONFIG_ID, options);
                configurationLoader.setListener(new ConfigurationListener(this));
                configurationLoader.load();
            }
            break;

            case 1: {
                findLayerAndStackIds();

                resourceLoader = new ResourceLoader(configurationData);
                // Records whether any item was queued. If none was, message 4 is sent directly so
                // the sequence still advances to state 2.
                boolean resourceUpdate = false;
                final List<ResourcePackage> packages = configurationData.resourcePackages();
                for (ResourcePackage pack : packages) {
                    // Packages whose code is in supportedResourceCodes set ignoreTimeStamp, which
                    // changes the outcome only for optional items not yet downloaded.
                    boolean ignoreTimeStamp = supportedResourceCodes.contains(pack.code());
                    for (ResourceItem item : pack.items()) {
                        if (item.offlineOnly())
                            continue;

                        // An item is queued when it is required and missing, or when it is updated
                        // and either downloaded or outside a supported package. Examples: a
                        // missing non-optional item is queued; a downloaded updated item is
                        // queued; a missing optional updated item is queued in an ordinary package
                        // but skipped in a supported one; a downloaded item that is not updated is
                        // skipped.
                        if (!(item.downloaded() || item.optional()) || (item.downloaded() || !ignoreTimeStamp) && item.updated()) {
                            resourceUpdate = true;
                            resourceLoader.addItem(item);
                        }
                    }
                }
                resourceLoader.setListener(new ResourceLoadListener(this));
                if (resourceUpdate) {
                    resourceLoader.load();
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
            break;

            case 2: {
                initEngine();
            }
            break;

            case 3: {
                if (callback != null && callback.activity != null && callback.callback != null) {
                    // Success is delivered on the activity's UI thread, not on the handler thread
                    // that reached this state.
                    callback.activity.runOnUiThread(() -> notifySuccess());
                }
            }
            break;
        }
    }

    public final void handleConfigurationError(int error) {
        // Drops the loader and enters failure state 99 before the error code is posted to the UI
        // thread.
        configurationLoader = null;
        initState = 99;
        if (callback != null && callback.activity != null && callback.callback != null) {
            callback.activity.runOnUiThread(() -> notifyConfigurationError(error));
        }
    }

    public final int findLayerAndStackIds() {
        // Returns the id of the first layer of type 3, or 0 when there is no configuration, no
        // layer list or no such layer. Only that layer's stacks are scanned. If several stacks
        // share a code the last one wins, and a code that is not found leaves the earlier id in
        // place.
        int id = 0;
        if (configurationData != null) {
            final List<LayerItem> layers = configurationData.layers();
            if (layers == null) return id;

            for (LayerItem layer : layers) {
                if (layer.type() == 3) {
                    id = layer.id();
                    final List<StackItem> stacks = layer.stacks();
                    for (StackItem stack : stacks) {
                        String code = stack.code();
                        if ("LINKSHAPE".equals(code)) {
                            linkShapeStackId = stack.id();
                        } else if ("SDI".equals(code)) {
                            sdiStackId = stack.id();
                        }
                    }
                    break;
                }
            }
        }
        return id;
    }


    public final void handleResourceError(int error) {
        resourceLoader = null;
        initState = 99;
        if (callback != null && callback.activity != null && callback.callback != null) {
            callback.activity.runOnUiThread(() -> notifyResourceError(error));
        }
    }

    public final void initEngine() {
        // If Init returns false, the error is posted, the state becomes 99 and the caching mode is
        // never set.
        if (!VSMMap.getInstance().Init()) {
            if (callback != null && callback.activity != null && callback.callback != null) {
                callback.activity.runOnUiThread(() -> notifyEngineError());
            }
            initState = 99;
            return;
        }

        VSMMap.getInstance().setTileDiskCachingMode(VSMMap.TileCachingMode.HYBRID);

        initState = 3;
        doNextState();
    }

}
