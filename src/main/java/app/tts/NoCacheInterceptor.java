package app.tts;

import ih.d0_2;
import ih.w_2;

import ng.p_2;

public final class NoCacheInterceptor implements w_2 {
    @Override
    public final d0_2 intercept(w_2.a_2 chain) {
        d0_2 originalResponse;
        p_2.g(chain, "chain");
        originalResponse = chain.a(chain.request());
        // Any status but 200 gets no-store headers, so error responses never land in the disk
        // cache.
        return originalResponse.g() != 200 ? originalResponse.v().k("Cache-Control", "no-cache, no-store, must-revalidate").c() : originalResponse;
    }
}
