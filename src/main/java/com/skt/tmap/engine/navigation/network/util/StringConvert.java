/*
 * Decodes EUC-KR byte fields into Strings and parses integers with a fallback value. Every method
 * returns a value instead of throwing.
 */
package com.skt.tmap.engine.navigation.network.util;

import java.io.UnsupportedEncodingException;

public class StringConvert {
    public StringConvert() {}

    public static String getString(byte[] data) {
        if(data == null) return "";
        try {
            // A NUL first byte marks an empty field. Otherwise all bytes are decoded, so trailing
            // NUL padding stays in the result.
            if (data.length == 0 || data[0] == '\0') {
                return "";
            } else {
                return new String(data, ("EUC-KR"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStringTrim(byte[] data) {
        if(data == null) return "";
        byte[] data1 = new byte[data.length];
        System.arraycopy(data, 0, data1, 0, data.length);
        try {
            for (int i = 0; i < data1.length; i++) {
                // Runs on a copy, so the caller's array keeps its NULs. NULs become spaces so that
                // trim() strips padding, e.g. bytes A,B,NUL,NUL give "AB".
                if (data1[i] == '\0') data1[i] = ' ';
            }
            return new String(data1, ("EUC-KR")).trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the default for null, empty or unparsable text. parseInt does not trim, so " 5" also
     * gives the default.
     */
    public static int parseIntNumber(String number, int defauleValue) {
        int nResult = defauleValue;

        if(number != null && number.length() != 0) {
            try {
                nResult = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return nResult;
    }

}
