/*
 * Immutable set of four insets kept in two forms: the raw double values and integer pixel values.
 * The companion's fromMap reads left, top, right and bottom from a map-like argument, converts
 * each to double, then passes each through DensityUtil.dpToPx, so the pixel fields are derived
 * from the doubles at that point. Only the pixel values leave the object, through getters or
 * applyPixels. Equality and hashing cover all eight fields.
 */
package app.geometry;

import java.util.Map;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.converter.ValueConverter;
import app.location.DensityUtil;

public final class EdgeInsets {
    /**
     * Raw values as read; inside this class they are used only by toString, equals and hashCode.
     */
    private final double left;
    private final double top;
    private final double right;
    private final double bottom;
    /**
     * Integer pixel values, the only inset values exposed through getters and applyPixels.
     */
    private final int leftPx;
    private final int topPx;
    private final int rightPx;
    private final int bottomPx;

    public EdgeInsets(double left, double top, double right, double bottom, int leftPx, int topPx, int rightPx, int bottomPx) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.leftPx = leftPx;
        this.topPx = topPx;
        this.rightPx = rightPx;
        this.bottomPx = bottomPx;
    }

    public final int getBottomPx() {
        return bottomPx;
    }

    public final int getLeftPx() {
        return leftPx;
    }

    public final int getRightPx() {
        return rightPx;
    }

    public final int getTopPx() {
        return topPx;
    }

    /**
     * The function receives the pixel values in left, top, right, bottom order, and its result is
     * returned as is; for example, insets of 8, 16, 8, 0 are passed as (8, 16, 8, 0).
     */
    public final <T> T applyPixels(Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? extends T> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        return func.invoke(leftPx, topPx, rightPx, bottomPx);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NEdgeInsets(left=");
        builder.append(left);
        builder.append(", top=");
        builder.append(top);
        builder.append(", right=");
        builder.append(right);
        builder.append(", bottom=");
        builder.append(bottom);
        builder.append(", leftPx=");
        builder.append(leftPx);
        builder.append(", topPx=");
        builder.append(topPx);
        builder.append(", rightPx=");
        builder.append(rightPx);
        builder.append(", bottomPx=");
        builder.append(bottomPx);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EdgeInsets)) return false;
        EdgeInsets that = (EdgeInsets) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode in hashCode.
        if (Double.compare(left, that.left) != 0) return false;
        if (Double.compare(top, that.top) != 0) return false;
        if (Double.compare(right, that.right) != 0) return false;
        if (Double.compare(bottom, that.bottom) != 0) return false;
        if (leftPx != that.leftPx) return false;
        if (topPx != that.topPx) return false;
        if (rightPx != that.rightPx) return false;
        return bottomPx == that.bottomPx;
    }

    @Override
    public int hashCode() {
        // Chains all eight fields by multiplying by 31, in the same order that equals compares
        // them.
        int result = Double.hashCode(left);
        result = 31 * result + Double.hashCode(top);
        result = 31 * result + Double.hashCode(right);
        result = 31 * result + Double.hashCode(bottom);
        result = 31 * result + Integer.hashCode(leftPx);
        result = 31 * result + Integer.hashCode(topPx);
        result = 31 * result + Integer.hashCode(rightPx);
        result = 31 * result + Integer.hashCode(bottomPx);
        return result;
    }

    public static final class EdgeInsetsCompanion {
        private EdgeInsetsCompanion() {
        }

        /**
         * All four keys must be present. Each value goes through Intrinsics.checkNotNull before conversion.
         */
        public final EdgeInsets fromMap(Object args) {
            Intrinsics.checkNotNullParameter(args, "args");
            ValueConverter converter = ValueConverter.instance;
            Map<String, Object> comp = converter.asMap(args);
            Object value = comp.get("left");
            Intrinsics.checkNotNull(value);
            double left = converter.asDouble(value);
            value = comp.get("top");
            Intrinsics.checkNotNull(value);
            double top = converter.asDouble(value);
            value = comp.get("right");
            Intrinsics.checkNotNull(value);
            double right = converter.asDouble(value);
            value = comp.get("bottom");
            Intrinsics.checkNotNull(value);
            double bottom = converter.asDouble(value);
            // fromMap computes the pixel values from the converted doubles, so both sets agree
            // here. The public constructor accepts the two sets independently.
            return new EdgeInsets(left, top, right, bottom, DensityUtil.instance.dpToPx(left), DensityUtil.instance.dpToPx(top), DensityUtil.instance.dpToPx(right), DensityUtil.instance.dpToPx(bottom));
        }

        public EdgeInsetsCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Shared companion instance; the marker argument is only passed through to the private
     * constructor.
     */
    public static final EdgeInsetsCompanion Companion = new EdgeInsetsCompanion((DefaultConstructorMarker) null);
}
