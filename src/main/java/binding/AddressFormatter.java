/*
 * Builds the address label from a lookup response, falling back from the road address to the
 * joined area names.
 */
package binding;

import yd.AddressResponse;

/** The address text the map shows: the full (road) address, or the lot-style area name. */
public final class AddressFormatter {
    private AddressFormatter() {
    }

    public static String format(AddressResponse response, boolean roadAddress) {
        if (response == null || response.addressInfo == null) {
            return "";
        }
        AddressResponse.AddressInfo info = response.addressInfo;
        // An empty or missing full address falls back to the area names even in road mode.
        if (roadAddress && info.fullAddress != null && !info.fullAddress.isEmpty()) {
            return info.fullAddress;
        }
        StringBuilder text = new StringBuilder();
        // Blank parts are skipped and one space joins the rest, so "A", null and "B" give "A B".
        for (String part : new String[] {info.cityDo, info.guGun, info.legalDong}) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
