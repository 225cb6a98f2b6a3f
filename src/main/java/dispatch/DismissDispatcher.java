/*
 * Serializes a status message with Gson and sends the JSON string through EventDispatcher's shared
 * sink, so the message is dropped the same way when no sink is set.
 */
package dispatch;

import app.route.sdk.SdkStatusMessage;

import com.google.gson.Gson;

/** Sends a status message to the host's event sink as JSON ("sdk_status", "status_extra_data"). */
public final class DismissDispatcher {
    /**
     * The single shared instance; the constructor is private.
     */
    public static final DismissDispatcher INSTANCE = new DismissDispatcher();

    private final Gson gson = new Gson();

    private DismissDispatcher() {
    }

    public void dispatch(SdkStatusMessage message) {
        EventDispatcher.INSTANCE.send(gson.toJson(message));
    }
}
