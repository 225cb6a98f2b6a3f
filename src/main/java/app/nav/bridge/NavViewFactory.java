package app.nav.bridge;

import android.content.Context;

import codec.CreationArgsCodec;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import org.json.JSONException;

/** Factory to create {@link NavView} */
public final class NavViewFactory extends PlatformViewFactory {

  public NavViewFactory() {
    // The codec decodes the creation arguments sent from Dart. create() expects them to decode to
    // a map.
    super(CreationArgsCodec.INSTANCE);
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) throws JSONException {
    // Any other argument type throws ClassCastException here.
    @SuppressWarnings("unchecked")
    final Map<String, Object> creationParams = (Map<String, Object>) args;
    return new NavView(context, creationParams);
  }
}
