/*
 * Wraps native coordinate routines for converting between the Bessel, SK, WGS84 and World systems,
 * measuring angles and distances, mapping points to tile ids and back, and looking up addresses.
 * Offline and native online lookups go straight to native code. getAddressOnlineHttps builds a
 * reverse-geocoding request on a host path supplied by native code and reads the whole response
 * body as text. Failures surface as InvalidAddressException, whose AddressErrorType and HTTP code
 * are filled in from how far the request got.
 */
package com.skt.tmap.vsm.coordinates;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMTileId;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.VSMMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class VSMCoordinates {
    static {
        // Runs once when the class is initialized, so it always precedes the first call to any
        // native method declared below.
        VSMMap.LoadLibrary();
    }

    public VSMCoordinates() {
    }

    /**
     * Each conversion passes longitude then latitude to its native counterpart and returns that
     * native array unchanged.
     */
    public static double[] besselToSK(double lng, double lat) {
        return nativeBesselToSK(lng, lat);
    }

    public static double[] besselToWGS84(double lng, double lat) {
        return nativeBesselToWGS84(lng, lat);
    }

    public static double[] besselToWorld(double lng, double lat) {
        return nativeBesselToWorld(lng, lat);
    }

    public static String getAddressOffline(double longitude, double latitude) {
        // A point whose MeterPoint is not valid yields an empty string rather than null, and
        // native code is not called for it.
        MeterPoint meterPoint = MeterPoint.fromVSMMapPoint(new VSMMapPoint(longitude, latitude));
        return meterPoint.isValid() ? nativeGetAreaName(meterPoint.getX(), meterPoint.getY()) : "";
    }

    public static String getAddressOnline(final double longitude, final double latitude, final boolean newAddressExtend) {
        // Null from native code passes through as null; any other result has its leading and
        // trailing whitespace trimmed.
        String str = nativeConvertGpsToAddressAt(longitude, latitude, newAddressExtend);
        return str == null ? null : str.trim();
    }

    public static String getAddressOnlineHttps(double longitude, double latitude) {
        // Defaults newAddressExtend to true, which leaves the newAddressExtend parameter out of
        // the query.
        return getAddressOnlineHttps(longitude, latitude, true);
    }

    public static String getAddressOnlineHttps(double longitude, double latitude, boolean newAddressExtend) {
        // With no URI from native code the method returns null and opens no connection.
        String uri = nativeGetTopReverseGeocodingURI();
        if (uri == null) {
            return null;
        } else {
            // For latitude 37.5665 and longitude 126.978 the query ends with
            // "&lat=37.5665&lon=126.978", built from the default Double string forms.
            String requestUrl = "https://" + uri + "?version=1&coordType=WGS84GEO&addressType=A10";
            requestUrl = requestUrl + "&lat=" + latitude;
            requestUrl = requestUrl + "&lon=" + longitude;
            // Only false adds a parameter, "newAddressExtend=N".
            if (!newAddressExtend) {
                requestUrl = requestUrl + "&newAddressExtend=N";
            }

            URL url;
            try {
                // A malformed URL is an IOException subclass here, so it is rethrown as
                // InvalidAddressException with the default network-access error and code -1.
                url = new URL(requestUrl);
            } catch (IOException e) {
                throw sneakyThrow(new VSMCoordinates.InvalidAddressException(e.getMessage()));
            }

            InputStreamReader inputReader = null;
            HttpsURLConnection connection = null;
            BufferedReader bufferedReader = null;
            // Stays -1 unless getResponseCode returns, which lets the catch block tell apart
            // failures that happened before any response was read.
            int responseCode = -1;

            try {
                connection = (HttpsURLConnection) url.openConnection();
                // Both timeouts are in milliseconds, so connecting and each read may each wait up
                // to five seconds.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // The code is read before the body so that it is already recorded when
                // getInputStream throws for an error status.
                responseCode = connection.getResponseCode();
                inputReader = new InputStreamReader(connection.getInputStream());

                bufferedReader = new BufferedReader(inputReader);
                String result = "";

                String line;
                // readLine drops line terminators, so each line gets "\n" re-added; an empty body
                // returns "".
                while ((line = bufferedReader.readLine()) != null) {
                    result = result + line + "\n";
                }

                return result;
            } catch (IOException e) {
                VSMCoordinates.InvalidAddressException exception = new VSMCoordinates.InvalidAddressException(e.getMessage());
                exception.setHttpResCode(responseCode);
                VSMCoordinates.AddressErrorType errorType;
                // A known code maps 200 to eVALID_DATA, 400 to eNO_DATA and any other code to
                // eNETWORK_HTTP_ERROR; with no code the failure counts as an access error.
                if (responseCode != -1) {
                    switch (responseCode) {
                        case 200:
                            errorType = VSMCoordinates.AddressErrorType.eVALID_DATA;
                            break;
                        case 400:
                            errorType = VSMCoordinates.AddressErrorType.eNO_DATA;
                            break;
                        default:
                            errorType = VSMCoordinates.AddressErrorType.eNETWORK_HTTP_ERROR;
                    }
                } else {
                    errorType = VSMCoordinates.AddressErrorType.eNETWORK_ACCESS_ERROR;
                }

                exception.setErrorType(errorType);
                exception.printStackTrace();
                throw sneakyThrow(exception);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Runs on success and on both failure paths; each reader is closed separately so
                // that one close failing does not skip the other.
                if (connection != null) {
                    connection.disconnect();
                }

                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public static double getAngleWGS84(VSMMapPoint point1, VSMMapPoint point2) {
        // The WGS84 angle and distance methods pass longitude as x and latitude as y to native
        // code.
        return nativeGetAngleWGS84(point1.getLongitude(), point1.getLatitude(), point2.getLongitude(), point2.getLatitude());
    }

    public static double getAngleWorld(double x1, double y1, double x2, double y2) {
        return nativeGetAngleWorld(x1, y1, x2, y2);
    }

    public static double getDistanceWGS84(VSMMapPoint point1, VSMMapPoint point2) {
        return nativeGetDistanceWGS84(point1.getLongitude(), point1.getLatitude(), point2.getLongitude(), point2.getLatitude());
    }

    public static double getDistanceWorld(double x1, double y1, double x2, double y2) {
        return nativeGetDistanceWorld(x1, y1, x2, y2);
    }

    private static native double[] nativeBesselToSK(double lng, double lat);

    private static native double[] nativeBesselToWGS84(double lng, double lat);

    private static native double[] nativeBesselToWorld(double lng, double lat);

    private static native String nativeConvertGpsToAddressAt(double longitude, double latitude, boolean newAddressExtend);

    private static native double nativeGetAngleWGS84(double x1, double y1, double x2, double y2);

    private static native double nativeGetAngleWorld(double x1, double y1, double x2, double y2);

    private static native String nativeGetAreaName(double x, double y);

    private static native double nativeGetDistanceWGS84(double x1, double y1, double x2, double y2);

    private static native double nativeGetDistanceWorld(double x1, double y1, double x2, double y2);

    private static native String nativeGetTopReverseGeocodingURI();

    private static native double[] nativeSKToBessel(double lng, double lat);

    private static native double[] nativeSKToWGS84(double lng, double lat);

    private static native double[] nativeSKToWorld(double lng, double lat);

    private static native VSMMapPoint nativeTileCenter(int level, int x, int y);

    private static native VSMTileId nativeTileId(int level, double longitude, double latitude);

    private static native double[] nativeWGS84ToBessel(double lng, double lat);

    private static native double[] nativeWGS84ToSK(double lng, double lat);

    private static native double[] nativeWGS84ToWorld(double lng, double lat);

    private static native double[] nativeWorldToBessel(double lng, double lat);

    private static native double[] nativeWorldToSK(double lng, double lat);

    private static native double[] nativeWorldToWGS84(double lng, double lat);

    public static double[] skToBessel(double lng, double lat) {
        return nativeSKToBessel(lng, lat);
    }

    public static double[] skToWGS84(double lng, double lat) {
        return nativeSKToWGS84(lng, lat);
    }

    public static double[] skToWorld(double lng, double lat) {
        return nativeSKToWorld(lng, lat);
    }

    public static VSMMapPoint tileCenter(VSMTileId id) {
        // tileCenter and tileId pass the tile level and coordinates to native code and return its
        // object as is.
        return nativeTileCenter(id.getLevel(), id.getX(), id.getY());
    }

    public static VSMTileId tileId(int level, VSMMapPoint wgs84DbPoint) {
        return nativeTileId(level, wgs84DbPoint.getLongitude(), wgs84DbPoint.getLatitude());
    }

    public static double[] wgs84ToBessel(double lng, double lat) {
        return nativeWGS84ToBessel(lng, lat);
    }

    public static double[] wgs84ToSK(double lng, double lat) {
        return nativeWGS84ToSK(lng, lat);
    }

    public static double[] wgs84ToWorld(double lng, double lat) {
        return nativeWGS84ToWorld(lng, lat);
    }

    public static double[] worldToBessel(double lng, double lat) {
        return nativeWorldToBessel(lng, lat);
    }

    public static double[] worldToSK(double lng, double lat) {
        return nativeWorldToSK(lng, lat);
    }

    public static double[] worldToWGS84(double lng, double lat) {
        return nativeWorldToWGS84(lng, lat);
    }

    // Throws a checked exception without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler treats that path as ending; the method itself never returns.
        throw (T) thrown;
    }

    /**
     * A checked IOException that carries the error category and HTTP status of a failed address
     * lookup.
     */
    public static class InvalidAddressException extends IOException {
        private VSMCoordinates.AddressErrorType errorType;
        private int httpResCode;

        /**
         * Both constructors are package-private and start at eNETWORK_ACCESS_ERROR with code -1
         * until the setters change them.
         */
        InvalidAddressException(String detailMessage) {
            super(detailMessage);
            this.errorType = VSMCoordinates.AddressErrorType.eNETWORK_ACCESS_ERROR;
            this.httpResCode = -1;
        }

        InvalidAddressException() {
            this.errorType = VSMCoordinates.AddressErrorType.eNETWORK_ACCESS_ERROR;
            this.httpResCode = -1;
        }

        public VSMCoordinates.AddressErrorType getErrorType() {
            return this.errorType;
        }

        public int getHttpResCode() {
            return this.httpResCode;
        }

        public void setErrorType(VSMCoordinates.AddressErrorType errorType) {
            this.errorType = errorType;
        }

        public void setHttpResCode(int httpResCode) {
            this.httpResCode = httpResCode;
        }
    }

    /**
     * Categories assigned in getAddressOnlineHttps from the response code reached before failure.
     */
    public static enum AddressErrorType {
        eVALID_DATA,
        eNO_DATA,
        eNETWORK_ACCESS_ERROR,
        eNETWORK_HTTP_ERROR;

        private AddressErrorType() {
        }
    }
}
