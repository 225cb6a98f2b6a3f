/*
 * Immutable two-dimensional point stored as doubles. It converts to a map with "x" and "y" keys,
 * to a PointF directly, or to a PointF whose coordinates go through DensityUtil.dpToPxFloat. The
 * companion builds points from a map that must hold both keys, from a PointF after rounding each
 * coordinate with CoordinateUtil.roundToMicro, or from a PointF whose coordinates go through
 * DensityUtil.pxToDp. toDpPointF and fromDpPointF therefore use different DensityUtil conversions,
 * while toPointF and fromPointF differ only by that rounding and the float narrowing.
 */
package app.geometry;

import kotlin.TuplesKt;

import android.graphics.PointF;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.converter.ValueConverter;
import app.location.CoordinateUtil;
import app.location.DensityUtil;

public final class PointValue {
    private final double x;
    private final double y;

    public final Map<String, Double> toMap() {
        // Uses the same "x" and "y" keys that fromMap reads.
        return MapsKt.mapOf(TuplesKt.to("x", this.x), TuplesKt.to("y", this.y));
    }

    public final PointF toPointF() {
        // Narrowing to float keeps only about seven significant digits.
        return new PointF((float) this.x, (float) this.y);
    }

    public final PointF toDpPointF() {
        // Each coordinate is scaled through DensityUtil before narrowing; the stored doubles are
        // left unchanged.
        return new PointF(DensityUtil.instance.dpToPxFloat(this.x), DensityUtil.instance.dpToPxFloat(this.y));
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NPoint(x=");
        builder.append(this.x);
        builder.append(", y=");
        builder.append(this.y);
        builder.append(')');
        return builder.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PointValue)) return false;
        PointValue that = (PointValue) obj;
        // Double.compare keeps equals consistent with Double.hashCode for NaN and for signed zero.
        if (Double.compare(x, that.x) != 0) return false;
        return Double.compare(y, that.y) == 0;
    }

    public int hashCode() {
        int xHash = Double.hashCode(x);
        return xHash * 31 + Double.hashCode(y);
    }

    public PointValue(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static final class PointValueCompanion {
        public final PointValue fromMap(Object args) {
            Intrinsics.checkNotNullParameter(args, "args");
            ValueConverter converter = ValueConverter.instance;
            Map<String, Object> map = converter.asMap(args);
            Object value = map.get("x");
            // Both keys are required. Each value goes through Intrinsics.checkNotNull before conversion.
            Intrinsics.checkNotNull(value);
            double x = converter.asDouble(value);
            value = map.get("y");
            Intrinsics.checkNotNull(value);
            double y = converter.asDouble(value);
            return new PointValue(x, y);
        }

        public final PointValue fromPointF(PointF pointF) {
            Intrinsics.checkNotNullParameter(pointF, "pointF");
            CoordinateUtil coordinates = CoordinateUtil.instance;
            // Coordinates are rounded before storage, so the point may differ slightly from the
            // exact float values of the PointF.
            double x = coordinates.roundToMicro(pointF.x);
            double y = coordinates.roundToMicro(pointF.y);
            return new PointValue(x, y);
        }

        public final PointValue fromDpPointF(PointF pointF) {
            Intrinsics.checkNotNullParameter(pointF, "pointF");
            DensityUtil density = DensityUtil.instance;
            // The float coordinates widen to double before the conversion; fromMap is the only
            // path that accepts a map.
            double x = density.pxToDp(pointF.x);
            double y = density.pxToDp(pointF.y);
            return new PointValue(x, y);
        }

        private PointValueCompanion() {
        }

        public PointValueCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final PointValueCompanion Companion = new PointValueCompanion((DefaultConstructorMarker) null);
}
