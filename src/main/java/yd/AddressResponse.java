/*
 * Holds the reverse-geocoding reply as Gson fills it from the JSON keys. normalize then turns
 * every missing or padded address part into trimmed text. After normalize, addressInfo and its
 * four strings are never null.
 */
package yd;

import com.google.gson.annotations.SerializedName;

/** The reverse-geocoding answer: the address of a point, as Gson reads it from the server's JSON. */
public final class AddressResponse {
    @SerializedName("addressInfo")
    public AddressInfo addressInfo;

    public static final class AddressInfo {
        @SerializedName("fullAddress")
        public String fullAddress;
        @SerializedName("city_do")
        public String cityDo;
        @SerializedName("gu_gun")
        public String guGun;
        @SerializedName("legalDong")
        public String legalDong;
    }

    /** Missing parts become empty text, so a formatter can join them. */
    public void normalize() {
        if (addressInfo == null) {
            addressInfo = new AddressInfo();
        }
        // Gson leaves absent keys null. Here null becomes empty, "  A " becomes "A", and a second
        // call changes nothing.
        addressInfo.fullAddress = addressInfo.fullAddress == null ? "" : addressInfo.fullAddress.trim();
        addressInfo.cityDo = addressInfo.cityDo == null ? "" : addressInfo.cityDo.trim();
        addressInfo.guGun = addressInfo.guGun == null ? "" : addressInfo.guGun.trim();
        addressInfo.legalDong = addressInfo.legalDong == null ? "" : addressInfo.legalDong.trim();
    }
}
