/*
 * Numeric interval whose bounds are optional and whose ends are each inclusive or exclusive.
 * contains compares the value with each present bound through doubleValue, so an Integer range can
 * test a Double value. Equality and hashing compare the bound objects themselves, so a range with
 * bounds 1 and 10 as Integers is not equal to one with 1.0 and 10.0 as Doubles, even though
 * contains answers alike for both.
 */
package app.geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RangeValue<T extends Number> {
    private final T min;
    private final T max;
    private final boolean includeMin;
    private final boolean includeMax;

    // A null bound is treated as unbounded on that side.
    public final boolean contains(Number value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Example: min 0 exclusive and max 10 inclusive reject 0, accept 10 and reject 10.5. Going
        // through doubleValue, Long bounds above 2^53 can lose precision.
        boolean aboveMin;
        boolean belowMax = true;
        Number bound;
        if (this.min != null) {
            bound = this.min;
            if (this.includeMin) {
                aboveMin = (value.doubleValue() >= bound.doubleValue());
            } else {
                aboveMin = (value.doubleValue() > bound.doubleValue());
            }
        } else {
            aboveMin = true;
        }

        // belowMax starts as true, so a null max needs no else branch, unlike the min side.
        if (this.max != null) {
            bound = this.max;
            if (this.includeMax) {
                belowMax = (value.doubleValue() <= bound.doubleValue());
            } else {
                belowMax = (value.doubleValue() < bound.doubleValue());
            }
        }

        return aboveMin && belowMax;
    }

    public final T getMin() {
        return this.min;
    }

    public final T getMax() {
        return this.max;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NRange(min=");
        builder.append(this.min);
        builder.append(", max=");
        builder.append(this.max);
        builder.append(", includeMin=");
        builder.append(this.includeMin);
        builder.append(", includeMax=");
        builder.append(this.includeMax);
        builder.append(')');
        return builder.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RangeValue)) return false;
        RangeValue that = (RangeValue) obj;
        if (!Intrinsics.areEqual(min, that.min)) return false;
        if (!Intrinsics.areEqual(max, that.max)) return false;
        if (includeMin != that.includeMin) return false;
        return includeMax == that.includeMax;
    }

    public int hashCode() {
        // A null bound hashes as 0, matching Intrinsics.areEqual, which treats two null bounds as
        // equal.
        int minHash = min == null ? 0 : min.hashCode();

        int result = minHash * 31;
        T max = this.max;

        result += max == null ? 0 : max.hashCode();
        result = result * 31 + Boolean.hashCode(this.includeMin);
        return result * 31 + Boolean.hashCode(this.includeMax);
    }

    public RangeValue(T min, T max, boolean includeMin, boolean includeMax) {
        this.min = min;
        this.max = max;
        this.includeMin = includeMin;
        this.includeMax = includeMax;
    }

    public static final class RangeValueCompanion {
        private RangeValueCompanion() {
        }

        public RangeValueCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * This companion holds only its constructors; only this shared instance of it is created here.
     */
    public static final RangeValueCompanion Companion = new RangeValueCompanion((DefaultConstructorMarker) null);
}
