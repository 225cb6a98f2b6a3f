/*
 * Pairs an SdkStatus value with a string of extra data, stored under the "sdk_status" and
 * "status_extra_data" JSON keys. equals and hashCode use both fields.
 */
package app.route.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class SdkStatusMessage {
    @SerializedName("sdk_status")
    private SdkStatus sdkStatus;
    @SerializedName("status_extra_data")
    private String extraData;

    /**
     * Defaults to SdkStatus.NONE with empty extra data; Gson starts from these values when it
     * decodes JSON.
     */
    public SdkStatusMessage() {
        this(SdkStatus.NONE, "");
    }

    public SdkStatusMessage(SdkStatus sdkStatus, String extraData) {
        this.sdkStatus = sdkStatus;
        this.extraData = extraData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkStatusMessage)) {
            return false;
        }
        SdkStatusMessage sdkStatusMessage = (SdkStatusMessage) o;
        // Enum identity comparison, which also treats two null statuses as equal.
        if (this.sdkStatus != sdkStatusMessage.sdkStatus) {
            return false;
        }
        return Objects.equals(this.extraData, sdkStatusMessage.extraData);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null field, so a message with null values still hashes
        // without error.
        return (Objects.hashCode(this.sdkStatus) * 31) + Objects.hashCode(this.extraData);
    }

    @Override
    public String toString() {
        return "TmapSDKStatusMsgModel(sdkStatus=" + this.sdkStatus + ", extraData=" + this.extraData + ")";
    }
}
