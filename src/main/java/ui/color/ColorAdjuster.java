/*
 * Tints colors in proportion to a float input measured in density units. The Context constructor
 * resolves a flag and three colors and reads the display density. applyIfEnabled and applyDefault
 * change a color only when the flag is set and the color's opaque form equals targetAlpha. blend
 * gets a ratio from computeRatio and passes the opaque color, minAlpha and that ratio to
 * ResourceAttrs.blendColors. It may then layer the accent, and it restores the original alpha
 * last.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import colors.ResourceAttrs;
import res.ResourceIds;
import theme.ThemeUtils;

/**
 * Math.round gives 5, which is used as the alpha of the accent layer.
 */
public class ColorAdjuster{ private static final int CONTRAST_DIVISOR = (int)Math.round(5.1000000000000005D);
    private final boolean enabled;
    private final int minAlpha;
    private final int accentColor;
    private final int targetAlpha;
    private final float density;
    public ColorAdjuster(boolean enabled,
                         int minAlpha,
                         int accentColor,
                         int targetAlpha,
                         float density)
    {
        this.enabled = enabled;
        this.minAlpha = minAlpha;
        this.accentColor = accentColor;
        this.targetAlpha = targetAlpha;
        this.density = density;
    }
    public ColorAdjuster(Context context)
    {
        // Resolves the flag with default false and each color with default 0. The colors fill
        // minAlpha, accentColor and targetAlpha in that order.
        this(ThemeUtils.resolveBoolean(context, ResourceIds.overlayEnabled, false), ResourceAttrs.resolveColor(context, ResourceIds.overlayColor, 0), ResourceAttrs.resolveColor(context, ResourceIds.overlayAccentColor, 0), ResourceAttrs.resolveColor(context, ResourceIds.surfaceColor, 0), context.getResources().getDisplayMetrics().density);
    }
    public float computeRatio(float value)
    {
        if (density <= 0.0F || value <= 0.0F) return 0.0F;
        // Grows with log1p of value over density. For example, density 2 and value 2 give (4.5 ×
        // ln 2 + 2) / 100 ≈ 0.051. Non-positive inputs give 0, and the result is capped at 1.
        float ratio = (4.5F * (float)Math.log1p(value / density) + 2.0F) / 100.0F;
        return Math.min(ratio, 1.0F);
    }
    public int blend(int color,
                     float value)
    {
        float ratio = computeRatio(value);
        int alpha = Color.alpha(color);
        int blended = ResourceAttrs.blendColors(ColorUtils.setAlphaComponent(color, 255), minAlpha, ratio);
        // The accent is layered only for a positive ratio and a nonzero accentColor.
        if (ratio > 0.0F && accentColor != 0) blended = ResourceAttrs.layerColors(blended, ColorUtils.setAlphaComponent(accentColor, CONTRAST_DIVISOR));
        return ColorUtils.setAlphaComponent(blended, alpha);
    }
    public int applyDefault(float value)
    {
        return applyIfEnabled(targetAlpha, value);
    }
    public int applyIfEnabled(int itemColor,
                              float value)
    {
        if (!enabled || !matchesAlpha(itemColor)) return itemColor;
        return blend(itemColor, value);
    }
    public boolean isEnabled()
    {
        return enabled;
    }
    private boolean matchesAlpha(int itemColor)
    {
        // Forces the item's alpha to 255 before comparing, so colors that differ from targetAlpha
        // only in alpha still match.
        return ColorUtils.setAlphaComponent(itemColor, 255) == targetAlpha;
    }
}
