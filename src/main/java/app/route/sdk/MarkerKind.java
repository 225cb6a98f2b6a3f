/*
 * Names the two marker kinds; Gson reads and writes them as "point" and "callout".
 */
package app.route.sdk;

import com.google.gson.annotations.SerializedName;

public enum MarkerKind {
    @SerializedName("point")
    POINT,

    @SerializedName("callout")
    CALL_OUT
}
