/*
 * Lazily builds one shared Retrofit instance with a Gson converter and hands out service proxies
 * from it. reset drops that instance, so the next create rebuilds it and reads the base URL
 * property again.
 */
package config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the configuration server's API once and keeps it until reset. The server's address is
 * the system property tmap.v2x.config.url when set.
 */
public final class ConfigApiClient {

    private static Retrofit retrofit;

    private ConfigApiClient() {
    }

    /**
     * Synchronized so that two first callers cannot both build an instance, and so that reset
     * cannot interleave with a build.
     */
    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tmap.v2x.config.url", "https://v2x-config.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Each call makes a new proxy; only the Retrofit instance is shared.
        return retrofit.create(service);
    }

    public static synchronized void reset() {
        retrofit = null;
    }
}
