/*
 * Holds the setup shared by the SDK and screen tests, all as static helpers on a class that is
 * never instantiated. allowLocation and satellites make the device's fixes usable. client,
 * creationArgs and request supply the credentials and the route. record turns any listener
 * interface into a log of its calls. attachFront stands in for a Flutter host, and release undoes
 * what the SDK leaves behind in one process. release runs its steps in a fixed order: the SDK is
 * finalized and its posted work drained before the location manager, engine instance and licence
 * state are dropped.
 */
package com.skt.tmap.engine.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.MapPoint;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

/** What the SDK and screen tests share: location allowed, the release after each test, the client's init option, the route request, a recording listener, satellites in view, the Flutter host. */
final class GuidanceFixture {
    /**
     * Only static helpers; there are no instances.
     */
    private GuidanceFixture() {
    }

    /** Location allowed and the GPS provider on. */
    static void allowLocation(Application app) {
        // Both location permissions are granted and the shadow location manager's GPS provider is
        // enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The SDK finalized, and the engine, location manager and licence state that outlive it in one process released. */
    static void release() {
        // Finalizing posts work to the main thread, so the looper is idled before the location
        // manager and engine it may still use are released. Licence state is reset last.
        SDKManager.getInstance().finalize();
        shadowOf(Looper.getMainLooper()).idle();
        TmapLocationManager.getInstance().release();
        TmapNavigation.removeInstance();
        AuthManager.getInstance().reset();
    }

    /** The option given with this client's credentials. */
    static SDKOption.InitOption client(SDKOption.InitOption option) {
        // These credentials match those creationArgs sends, and "TMAP" is the only value set for
        // the ApCode.
        option.setClientID("client-id");
        option.setClientApiKey("api-key");
        option.setClientApCode("TMAP");
        option.setClientDeviceId("device");
        return option;
    }

    /** A route east along latitude 37.5 through one via point, 2.2 km, as the route server computes it. */
    static RouteOption.Builder request() {
        // Origin 127.0, via 127.0125 and destination 127.025, all at latitude 37.5, make a 0.025°
        // eastward line with the via point halfway, and only one plan type is requested.
        return new RouteOption.Builder().origin(new MapPoint(127.0, 37.5)).addWayPoint(new MapPoint(127.0125, 37.5), "via")
                .destination(new MapPoint(127.025, 37.5), "goal").routePlanTypeList(Collections.singletonList(RoutePlanType.Traffic_Recommend));
    }

    /** A device's GPS fix heading east at the given speed (m/s), accurate to 5 m. */
    static Location fix(double lon, double lat, float speed, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setSpeed(speed);
        // A bearing of 90 degrees points east, and 5 m accuracy marks a good fix.
        location.setBearing(90);
        location.setAccuracy(5);
        location.setTime(time);
        // The elapsed-realtime stamp comes from SystemClock, which follows Robolectric's clock,
        // while the wall time is whatever the caller passes.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Six satellites in view, so the device's fixes count as GPS fixes. */
    static void satellites(LocationManager locationManager) {
        // Queued main-thread work runs first, then the status is sent, then the looper is idled
        // again so its callbacks are delivered.
        shadowOf(Looper.getMainLooper()).idle();
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int i = 1; i <= 6; i++) {
            // Each satellite is a GPS satellite with id i, 30 dB-Hz signal, 45° elevation and 90°
            // azimuth, marked as used in the fix, with no ephemeris, almanac or carrier-frequency
            // data.
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, false, false, true, false, 0f, false, 0f);
        }
        shadowOf(locationManager).simulateGnssStatus(satellites.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The navigation view's creation args as the Flutter host passes them: the client's credentials and a route request (JSON). */
    static Map<String, Object> creationArgs(String routeRequest) {
        // A mutable HashMap, so tests can put or remove route_request afterwards.
        Map<String, Object> args = new HashMap<>();
        args.put("client_id", "client-id");
        args.put("api_key", "api-key");
        args.put("user_key", "user");
        args.put("device_key", "device");
        args.put("route_request", routeRequest);
        return args;
    }

    /** A listener of the given type recording each call: a route as itself, anything else by name. */
    static <T> T record(Class<T> type, Collection<Object> into) {
        // Every interface method is answered by the same handler, which returns null, a fit for
        // void callbacks.
        return type.cast(Proxy.newProxyInstance(GuidanceFixture.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A call whose only argument is a RouteResult records that result; every other call
            // records just the method name.
            into.add(args != null && args.length == 1 && args[0] instanceof RouteResult ? args[0] : method.getName());
            return null;
        }));
    }

    /** The Flutter host's part: the plugin attached to the activity, each event of its sink added to events. */
    static FlutterEngine attachFront(Activity activity, List<Object> events) {
        // The plugin is registered and then bound to the activity through a component whose detach
        // does nothing, so the test's activity stays in place.
        FlutterEngine engine = new FlutterEngine();
        engine.addPlugin(new TmapUiSdkPlugin(), activity);
        engine.onAttachedToActivity(new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
            }

            @Override
            public Activity getAppComponent() {
                return activity;
            }
        }, null);
        // Successful events are stored as sent, errors as "error" plus their code, and end of
        // stream is ignored.
        engine.listen(TmapUiSdkPlugin.EVENT_CHANNEL, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add("error " + errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
        return engine;
    }
}
