/*
 * Converts between JSON text and Java objects with Gson, building a new Gson instance on each call
 * and keeping no shared state. Byte input is first decoded to a String, then goes through the same
 * null checks and parsing as text input.
 */
package com.skt.tmap.engine.navigation.network.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public final class JsonUtil {

    /**
     * Any exception is printed and turned into a null return, not an empty list. That includes the
     * one raised when Gson yields no array for null input.
     */
    public static <T> List<T> GetArrayFromString(String json, final Class<T[]> clazz) {
        try {
            T[] arr = new Gson().fromJson(json, clazz);
            // Arrays.asList returns a fixed-size list backed by the parsed array, so callers
            // cannot add or remove elements.
            return Arrays.asList(arr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String GetJsonString(Object obj) {
        if (obj == null) {
            return null;
        }
        return new GsonBuilder().create().toJson(obj);
    }

    /**
     * Unlike the array variant, this method does not catch Gson parse errors, so they reach the
     * caller.
     */
    public static Object GetObject(String json, Class<?> classOfT) {

        if (json == null) {
            return null;
        }

        if (classOfT == null) {
            return null;
        }

        Gson gson = new GsonBuilder().create();

        Object object  = gson.fromJson(json, classOfT);

        return object;
    }

    public static Object GetObject(final byte[] bytes, Class<?> classOfT) {
        return GetObject(bytes, null, classOfT);
    }

    /**
     * An unsupported charset name, like a null one, falls back to the platform default charset.
     */
    public static Object GetObject(final byte[] bytes, String charsetName, Class<?> classOfT) {
        if ( bytes == null ) {
            return null;
        }

        String json = null;

        if ( charsetName != null ) {
            try {
                json = new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                json = new String(bytes);
            }
        } else {
            json = new String(bytes);
        }

        return GetObject(json, classOfT);
    }

}
