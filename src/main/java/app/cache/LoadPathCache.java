/*
 * Maps a triple of classes to a LoadPath, with every map access holding the map's monitor. Put
 * stores the shared ERROR sentinel when it gets a null path, so a cached "no path" answer differs
 * from an uncached triple: get returns the sentinel, which isEmptyPath recognises, instead of
 * null. Get borrows one reusable key through lastKey and returns it afterwards. Put always stores
 * a new key, so later reuse of the spare key cannot change stored entries.
 */
package app.cache;

import collection.LookupMap;
import decode.DefaultDecoderFactory;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import key.ClassKey;

import load.DecodePath;
import load.LoadPath;

/**
 * Sentinel built from Object.class types with a single DecodePath over an empty list, and compared
 * by equals in isEmptyPath.
 */
public class LoadPathCache{ private static final LoadPath<?, ?, ?> ERROR;
    static
    {
        ERROR = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new DefaultDecoderFactory(), null)), null);
    }
    private final LookupMap<ClassKey, LoadPath<?, ?, ?>> loadPaths = new LookupMap<>();
    private final AtomicReference<ClassKey> lastKey = new AtomicReference<>();
    private ClassKey takeKey(Class<?> first,
                             Class<?> second,
                             Class<?> third)
    {
        // getAndSet(null) gives this thread sole use of the spare key. If another thread holds it,
        // a blank key is made, and set then overwrites whatever the key held.
        ClassKey result = lastKey.getAndSet(null);
        if (result == null) result = new ClassKey();
        result.set(first, second, third);
        return result;
    }
    public<Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> first,
                                                                                Class<TResource> second,
                                                                                Class<Transcode> third)
    {
        ClassKey key = takeKey(first, second, third);
        LoadPath<Data, TResource, Transcode> result;
        synchronized (loadPaths)
        {
            result = (LoadPath<Data, TResource, Transcode>)loadPaths.get(key);
        }
        lastKey.set(key);
        return result;
    }
    public boolean isEmptyPath(LoadPath<?, ?, ?> loadPath)
    {
        return ERROR.equals(loadPath);
    }
    public void put(Class<?> first,
                    Class<?> second,
                    Class<?> third,
                    LoadPath<?, ?, ?> loadPath)
    {
        synchronized (loadPaths)
        {
            loadPaths.put(new ClassKey(first, second, third), loadPath != null? loadPath : ERROR);
        }
    }
}
