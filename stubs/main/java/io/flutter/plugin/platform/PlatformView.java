// Stand-in for the Flutter engine (the host program, not served): a native view that the host
// embeds in its view tree and disposes of when Dart drops it.
package io.flutter.plugin.platform;

import android.view.View;

/**
 * Flutter's interface also has default callbacks for view attach, detach and input-connection
 * locking, absent here.
 */
public interface PlatformView {
    View getView();

    void dispose();
}
