// Stand-in for the Flutter engine (the host program, not served): where a plugin registers the
// factory for a view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
