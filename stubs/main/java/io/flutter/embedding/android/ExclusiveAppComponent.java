// Stand-in for the Flutter engine (the host program, not served): the activity that the engine is
// attached to.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
