/*
 * Caches lists of classes keyed by a triple of classes, and every map access holds the map's
 * monitor. Lookups borrow one reusable key from lastKey rather than allocating a new one each
 * time.
 */
package app.cache;

import collection.LookupMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import key.ClassKey;

public class ClassListCache{ private final AtomicReference<ClassKey> lastKey = new AtomicReference<>();
    private final LookupMap<ClassKey,List<Class<?>>> lists = new LookupMap<>();
    public List<Class<?>> get(Class<?> first,
                              Class<?> second,
                              Class<?> third)
    {
        // getAndSet(null) gives the spare key to this thread alone, so a concurrent caller sees
        // null and builds its own key. Put always stores a fresh key, so reusing the spare key
        // cannot change stored entries.
        ClassKey key = lastKey.getAndSet(null);
        if (key == null) key = new ClassKey(first, second, third);
        else key.set(first, second, third);
        List<Class<?>> result;
        synchronized (lists)
        {
            result = (List<Class<?>>)lists.get(key);
        }
        lastKey.set(key);
        return result;
    }
    public void put(Class<?> first,
                    Class<?> second,
                    Class<?> third,
                    List<Class<?>> classes)
    {
        synchronized (lists)
        {
            lists.put(new ClassKey(first, second, third), classes);
        }
    }
}
