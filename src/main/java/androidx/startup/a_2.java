package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import startup.Initializer;
import startup.StartupException;
import startup.StartupKeys;
import tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Initializes and retrieves instances of {@link Initializer}s present in an application
 * {@code AndroidManifest.xml}.
 */
public final class a_2 {

    /**
     * Holds the single shared instance; volatile so the double-checked creation in e() publishes a
     * fully constructed object to other threads.
     */
    private static volatile a_2 d;

    final Set<Class<? extends Initializer<?>>> b;
    final Context c;
    final Map<Class<?>, Object> a;

    private static final Object e = new Object();

    a_2(@NonNull Context context) {
        // Keeps only the application context, so the shared instance never holds an Activity or
        // other short-lived context.
        c = context.getApplicationContext();
        b = new HashSet<>();
        a = new HashMap<>();
    }

    /**
     * Retrieves or creates an instance of a {@link Initializer} and any of its dependencies
     * using its {@link #c}.
     *
     * @param initializing Represents the {@link Initializer} being initialized.
     * @param <T>          The return type for the {@link Initializer}.
     */
    private <T> T d(@NonNull Class<? extends Initializer<?>> initializing,
                    @NonNull Set<Class<?>> initializingSet) {
        T result;
        boolean traceEnabled = Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(initializing.getSimpleName());
            }
            // initializingSet holds the classes on the current creation path. Meeting one again
            // means a dependency loop, such as A needing B and B needing A.
            if (initializingSet.contains(initializing)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        initializing.getName());
                throw new IllegalStateException(message);
            }
            // Results are cached per class in a, so each create() runs at most once. A null result
            // is cached too, because this checks the key and not the value.
            if (!a.containsKey(initializing)) {
                initializingSet.add(initializing);
                try {
                    Object current = initializing.getDeclaredConstructor().newInstance();
                    List<Class<? extends Initializer<?>>> dependencies = ((Initializer<?>) current)
                            .dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            if (!a.containsKey(clazz)) {
                                // Dependencies are created first, depth-first, so create(c) below
                                // can rely on them being in a.
                                d(clazz, initializingSet);
                            }
                        }
                    }
                    result = (T) ((Initializer<?>) current).create(c);
                    // Removed only after success. On failure the exception ends the whole walk, so
                    // the set is not reused in a usable state.
                    initializingSet.remove(initializing);
                    a.put(initializing, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = (T) a.get(initializing);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * @param context Used to initialize the {@link android.content.ContentProvider} responsible
     *                for discovering
     *                {@link Initializer} instances and any {@link Initializer} instances
     *                that are created.
     * @return An instance of {@link a_2}.
     */
    @NonNull
    public static a_2 e(@NonNull Context context) {
        // Only the first context passed in is used; later calls ignore their argument.
        if (d == null) {
            synchronized (e) {
                if (d == null) {
                    d = new a_2(context);
                }
            }
        }
        return d;
    }

    /**
     * Discovers {@link Initializer}s from an applications manifest.
     */
    void a() {
        try {
            Trace.beginSection("Startup");
            ComponentName componentName = new ComponentName(c.getPackageName(),
                    InitializationProvider.class.getName());
            ProviderInfo providerInfo = c.getPackageManager()
                    .getProviderInfo(componentName, PackageManager.GET_META_DATA);
            // metaData is null when the provider declares no meta-data; b() then discovers
            // nothing.
            Bundle metadata = providerInfo.metaData;
            b(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    void b(@Nullable Bundle metadata) {
        String startup = c.getString(StartupKeys.STARTUP_VALUE);
        if (metadata != null) {
            try {
                Set<Class<?>> initializingSet = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    // Only entries whose value equals the STARTUP_VALUE string count. The key must
                    // be a fully qualified class name; an unknown name throws.
                    if (startup.equals(value)) {
                        Class<?> type = Class.forName(key);
                        // Classes that do not implement Initializer are skipped without error.
                        if (Initializer.class.isAssignableFrom(type)) {
                            Class<? extends Initializer<?>> component =
                                    (Class<? extends Initializer<?>>) type;
                            b.add(component);
                        }
                    }
                }
                for (Class<? extends Initializer<?>> discovered : b) {
                    d(discovered, initializingSet);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * Retrieves an instance of {@code T} from the {@link #a} store if it exists (take
     * note of thread-safety). Otherwise, we initialize the instance and return it.
     *
     * @param component Retrieves the {@code T} representing a {@link Initializer}.
     * @param <T>       The return type for the {@link Initializer}.
     */
    @NonNull
    <T> T c(@NonNull Class<? extends Initializer<?>> component) {
        // Uses the same lock as instance creation. b() calls d() without it.
        synchronized (e) {
            Object instance = a.get(component);
            if (instance == null) {
                instance = d(component, new HashSet<Class<?>>());
            }
            return (T) instance;
        }
    }

    /**
     * Retrieves and returns an instance of {@code T} that is created by the specified
     * {@link Initializer}.
     *
     * @param component Represents the {@link Initializer} that created the instance.
     * @param <T>       Represents the type of the instance.
     */
    @NonNull
    public <T> T f(@NonNull Class<? extends Initializer<T>> component) {
        return c(component);
    }

    /**
     * Checks if a {@link Class} of a {@link Initializer} was discovered and
     * registered by the {@link a_2}.
     *
     * @param component Retrieves the {@link Class} of a {@link Initializer}
     * @return true if the {@link a_2} has discovered the
     * {@link Class} of a {@link Initializer}.
     */
    public boolean g(@NonNull Class<? extends Initializer<?>> component) {
        // Reports only classes found in the manifest, not ones created later through f().
        return b.contains(component);
    }
}
