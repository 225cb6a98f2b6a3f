/*
 * Creates NavView platform views for Flutter, with creation arguments decoded by the standard
 * message codec.
 */
package app.nav.bridge;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/** Factory to create {@link NavView} */
public final class NavViewFactory extends PlatformViewFactory {

  public NavViewFactory() {
    super(StandardMessageCodec.INSTANCE);
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    // Assumes the Dart side passed a map or null; any other type fails here with a
    // ClassCastException.
    @SuppressWarnings("unchecked")
    final Map<String, Object> creationParams = (Map<String, Object>) args;
    return new NavView(context, creationParams);
  }
}
