package app.tts;

import ih.d0_2;
import ih.w_2;

import ng.p_2;

/**
 * Forwards every request down the chain and returns its response.
 */
public final class RequestInterceptor implements w_2 {
    @Override
    public final d0_2 intercept(w_2.a_2 chain) {
        p_2.g(chain, "chain");
        return chain.a(chain.request().i().b());
    }
}
