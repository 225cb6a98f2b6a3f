/*
 * As a network interceptor, it marks each response other than 200 as not cacheable, so the OkHttp
 * disk cache stores only successful clips.
 */
package app.tts;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class NoCacheInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse;
        Intrinsics.checkNotNullParameter(chain, "chain");
        originalResponse = chain.proceed(chain.request());
        return originalResponse.code() != 200 ? originalResponse.newBuilder().header("Cache-Control", "no-cache, no-store, must-revalidate").build() : originalResponse;
    }
}
