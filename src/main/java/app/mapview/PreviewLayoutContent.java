/*
 * Jetpack Compose content lambda for the preview layout, kept as a singleton and wrapped by
 * PreviewLayoutSingletons. When composition cannot skip, it draws one text label. The label's
 * string, colour and font family come from resource ids, and its size and padding are fixed
 * values.
 */
package app.mapview;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import resource.ColorIds;
import resource.FontIds;
import resource.StringIds;

import v1.b_2;

import y0.g_2;

/**
 * Composable content of the preview layout: a single padded label.
 */
final class PreviewLayoutContent extends Lambda implements Function2 {
    /**
     * The lambda holds no state, so this one instance serves every composition.
     */
    public static final PreviewLayoutContent INSTANCE = new PreviewLayoutContent();

    public PreviewLayoutContent() {
        // Arity 2: the composer and the changed flags.
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The changed flags arrive boxed as a Number and are unboxed before use.
        content((n0.k_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void content(n0.k_2 composer, int changed) {
        // Nothing changed and the composer may skip: leave the group as it is
        if ((changed & 0xb) == 2 && composer.v()) {
            composer.E();
        } else {
            if (n0.m_2.O()) {
                n0.m_2.Z(-1829287060, changed, -1,
                        "com.cyrifen.tmap.tmapsdk.ui.view.ComposableSingletons$PreviewLayoutKt.lambda-1.<anonymous> (PreviewLayout.kt:165)");
            }
            // String, colour and font are resolved through the composer on each composition that
            // is not skipped.
            String text = v1.h_2.a(StringIds.previewLabel, composer, 0);
            long textColor = b_2.a(ColorIds.previewLabelColor, composer, 0);
            d2.l_2 fontFamily = d2.m_2.a(d2.q_2.b(FontIds.previewLabelFont, null, 0, 0, 14, null));
            long fontSize = m2.q_2.c(15);
            l0.b1_2.b(text,
                    e0.u_2.h(e0.g0_2.v(g_2.K, null, false, 3, null), e0.u_2.e(m2.g_2.n(5), 0.0F, 0.0F, 0.0F, 14, null)),
                    textColor, fontSize, null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 130992);
            if (n0.m_2.O()) {
                n0.m_2.Y();
            }
        }
    }
}
