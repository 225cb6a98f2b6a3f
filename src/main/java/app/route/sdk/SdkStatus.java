/*
 * States the host acts on; two of them ask it to dismiss the view.
 */
package app.route.sdk;

/** The SDK's state as the host reads it from an SdkStatusMessage's "sdk_status". */
public enum SdkStatus {
    NONE,
    DISMISS_REQ,
    DISMISS_N_REQUEST_PERMISSION
}
