/*
 * Holds a required language code and an optional country code and turns them into a
 * java.util.Locale. The companion's fromMap reads both codes from a map-like argument. The
 * language value goes through String.valueOf, so a missing key becomes the text "null" rather than
 * a null reference. The value "sys" makes fromMap return null instead of an instance.
 */
package app.geometry;

import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.converter.ValueConverter;

public final class LocaleInfo {
    private final String languageCode;
    private final String countryCode;

    public final Locale toLocale() {
        // The two-argument Locale constructor is used only when a country is present, so a null
        // country never reaches it.
        return this.countryCode == null ? new Locale(this.languageCode) : new Locale(this.languageCode, this.countryCode);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NLocale(languageCode=");
        builder.append(this.languageCode);
        builder.append(", countryCode=");
        builder.append(this.countryCode);
        builder.append(')');
        return builder.toString();
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocaleInfo)) return false;
        LocaleInfo that = (LocaleInfo) other;
        if (!Intrinsics.areEqual(this.languageCode, that.languageCode)) return false;
        return Intrinsics.areEqual(this.countryCode, that.countryCode);
    }

    public int hashCode() {
        // The constructor rejects a null languageCode, so only countryCode needs a null guard
        // here.
        int languageHash = this.languageCode.hashCode();
        String country = this.countryCode;
        return languageHash * 31 + (country == null ? 0 : country.hashCode());
    }

    public LocaleInfo(String languageCode, String countryCode) {
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }

    public static final class LocaleInfoCompanion {
        // Returns null when the language code is "sys".
        public final LocaleInfo fromMap(Object rawMap) {
            Intrinsics.checkNotNullParameter(rawMap, "rawMap");
            Map<String, Object> map = ValueConverter.instance.asMap(rawMap);
            Object value = map.get("languageCode");
            String languageCode = String.valueOf(value);
            // A missing or null countryCode gives a LocaleInfo without a country; any other value
            // is stored through toString.
            value = !Intrinsics.areEqual(languageCode, "sys") ? new LocaleInfo(languageCode, (value = map.get("countryCode")) != null ? value.toString() : null) : null;

            return (LocaleInfo) value;
        }

        private LocaleInfoCompanion() {
        }

        public LocaleInfoCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final LocaleInfoCompanion Companion = new LocaleInfoCompanion((DefaultConstructorMarker) null);
}
