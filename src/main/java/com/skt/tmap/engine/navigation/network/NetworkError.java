/*
 * Holds integer error codes grouped into numeric ranges and turns a code, given as its decimal
 * string, into a user-facing Korean message. getErrorString picks the main message, and
 * getErrorSubString and getErrorMessageString both depend on whether that message is the shared
 * retry text. In that case they return the longer service-retry advice, and otherwise null. The
 * class keeps no state, so its static methods can be called in any order.
 */
package com.skt.tmap.engine.navigation.network;

/**
 * 네트워크 에러 코드와 에러 메시지를 정의합니다.
 */
public final class NetworkError {
    // -----------------------------------------------
    // 200-299: Normal
    // -----------------------------------------------
    public static final int ERROR_NONE = 200;
    public static final int ERROR_USER_CANCEL = 201;

    // --------------------------------------------------------------------------
    // 300-399: Server, Network
    // --------------------------------------------------------------------------
    public static final int ERROR_SERVER = 300;
    public static final int ERROR_NETWORK_CONNECTION = 301;
    public static final int ERROR_NETWORK_SEND = 302;
    public static final int ERROR_NETWORK_RECEIVE = 303;
    public static final int ERROR_NETWORK_TIMEOUT = 304;
    public static final int ERROR_NETWORK_DNS = 305;
    public static final int ERROR_INVALID_CERTIFICATE = 306;

    // --------------------------------------------------------------------------
    // 400-499: POI, System
    // --------------------------------------------------------------------------
    public static final int ERROR_POI_ERROR = 400;
    public static final int ERROR_SYSTEM = 401;
    public static final int ERROR_SYSTEM_SOCKET = 402;
    public static final int ERROR_SYSTEM_USIM = 403;
    public static final int ERROR_SYSTEM_AIRPLANE = 404;
    public static final int ERROR_SYSTEM_SDCARD = 405;
    public static final int ERROR_SYSTEM_HDMI = 406;
    public static final int ERROR_SYSTEM_DEVELOP = 407;

    // --------------------------------------------------------------------------
    // 500-599: Unknown, Memory, Map data
    // --------------------------------------------------------------------------
    public static final int ERROR_UNKNOWN = 501;
    public static final int ERROR_MEMORY = 502;
    public static final int ERROR_MAPDATA = 503;


    /**
     * Codes 990-999 sit outside the ranged groups above. 990, 992 and 999 get their own branches
     * in getErrorString, while 991 falls through to its default.
     */
    public static final int ERROR_NOT_VALID_REQUEST = 991;
    public static final int ERROR_NOT_GENERAL_ROAD = 992;
    public static final int ERROR_WEBVIEW = 990;
    public static final int ERROR_NETWORK = 999;

    // --------------------------------------------------------------------------
    // 600-699: Client(Mobile Network)
    //
    // --------------------------------------------------------------------------
    public static final int ERROR_SERVICE_DELAYED = 600;
    public static final int ERROR_MOBILE_NETWORK = 601;

    // --------------------------------------------------------------------------
    // 700-899: HTTP
    // --------------------------------------------------------------------------
    public static final int ERROR_HTTP_701 = 701;
    public static final int ERROR_HTTP_702 = 702;
    public static final int ERROR_HTTP_703 = 703;
    public static final int ERROR_HTTP_704 = 704;
    public static final int ERROR_HTTP_707 = 707;
    public static final int ERROR_HTTP_708 = 708;
    public static final int ERROR_HTTP_880 = 880;


    /**
     * This is the shared retry message. getErrorString returns it for 600, 701, 702, 990, 999 and
     * every unmatched code, and the helpers below compare against it by value.
     */
    private static final String ERROR_STRING_RETRY = "서버의 응답이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.";
    private static final String ERROR_STRING_MOBILE_NETWORK = "네트워크 연결 상태를 확인해주세요.";
    private static final String ERROR_STRING_HTTP703 = "일시 정지 상태 입니다.\nT map을 종료 합니다.";
    private static final String ERROR_STRING_HTTP704 = "데이터 사용량을 초과 하였습니다.\nT map을 종료 합니다.";
    private static final String ERROR_STRING_HTTP708 = "통신과금서비스 약관 미동의자입니다. 고객센터에 문의하세요.";
    private static final String ERROR_STRING_HTTP880 = "정보이용료 한도가 소진되었습니다. 고객센터에 문의하세요.";
    public static final String ERROR_STRING_NOT_GENERAL_ROAD = "이륜차 통행 경로가 없습니다.";
    private static final String ERROR_STRING_SHORT_TITLE = "서버의 응답이 지연되고 있습니다.";
    private static final String ERROR_STRING_SERVICE_RETRY_MESSAGE = "Wi-Fi를 끄고 데이터 접속 상태 확인 후 다시 시도해주세요. 다른 인터넷 접속도 잘 되지 않는다면 통신사 고객센터에 문의해주세요.";


    /**
     * Matches the string form of a code against the listed constants. compareTo returning 0 means
     * the strings are equal, so "0703" or " 703" do not match 703 and fall to the default. A null
     * code throws NullPointerException at the first comparison. For example, "703" gives the HTTP
     * 703 message, "400" gives the service-retry advice, and "404" or "abc" give the retry
     * message.
     */
    public static String getErrorString(String code) {
        String strError;
        if( code.compareTo(String.valueOf(ERROR_SERVICE_DELAYED))==0 ) {
            strError = ERROR_STRING_RETRY;
        }
        else if( code.compareTo(String.valueOf(ERROR_MOBILE_NETWORK))==0 ) {
            strError = ERROR_STRING_MOBILE_NETWORK;
        }
        else if( code.compareTo(String.valueOf(ERROR_HTTP_701))==0 ) {
            strError = ERROR_STRING_RETRY;
        }
        else if( code.compareTo(String.valueOf(ERROR_HTTP_702))==0 ) {
            strError = ERROR_STRING_RETRY;
        }
        else if( code.compareTo(String.valueOf(ERROR_HTTP_703))==0 ) {
            strError = ERROR_STRING_HTTP703;
        }
        else if( code.compareTo(String.valueOf(ERROR_HTTP_704))==0 ) {
            strError = ERROR_STRING_HTTP704;
        }
        else if( code.compareTo(String.valueOf(ERROR_HTTP_708))==0 ) {
            strError = ERROR_STRING_HTTP708;
        }
        else if( code.compareTo(String.valueOf(ERROR_HTTP_880))==0 ) {
            strError = ERROR_STRING_HTTP880;
        }
        else if (code.compareTo(String.valueOf(ERROR_NETWORK)) == 0) {
            strError = ERROR_STRING_RETRY;
        }
        else if (code.compareTo(String.valueOf(ERROR_WEBVIEW)) == 0) {
            strError = ERROR_STRING_RETRY;
        }
        else if (code.compareTo(String.valueOf(ERROR_NOT_GENERAL_ROAD)) == 0) {
            strError = ERROR_STRING_NOT_GENERAL_ROAD;
        }
        else if(code.compareTo(String.valueOf(ERROR_POI_ERROR)) == 0) {
            strError = ERROR_STRING_SERVICE_RETRY_MESSAGE;
        }else {
            strError = ERROR_STRING_RETRY;
        }

        return strError;
    }

    /**
     * Maps a message already produced by getErrorString to follow-up text. Only the retry message
     * yields the service-retry advice; any other message, and null, yield null. equals compares
     * contents, so a copy of the retry text also matches.
     */
    public static String getErrorMessageString(String message){
        if (message != null) {
            if (message.equals(ERROR_STRING_RETRY)) {
               return ERROR_STRING_SERVICE_RETRY_MESSAGE;
            }
        }else {
            return null;
        }

        return null;
    }

    /**
     * Returns the same title regardless of the error, since it takes no code.
     */
    public static String getErrorShortTitle(){
        return ERROR_STRING_SHORT_TITLE;
    }

    /**
     * Derives a second line from the main message. "999" maps to the retry message, so its sub
     * string is the service-retry advice. "400" already maps to that advice and "703" maps to its
     * own message, so both give null. A null code throws inside getErrorString.
     */
    public static String getErrorSubString(String code){
        String errorSubString = null;

        if (getErrorString(code).equals(ERROR_STRING_RETRY)){
            errorSubString = ERROR_STRING_SERVICE_RETRY_MESSAGE;
        }

        return errorSubString;
    }

}
