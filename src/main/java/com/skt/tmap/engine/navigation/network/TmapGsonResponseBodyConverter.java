/*
 * Turns a Retrofit response body into a route-planning response object, choosing how to decode it
 * by content type. An application/octet-stream body is parsed as a fixed 240-byte text header
 * followed by raw route bytes. Any other type is read as JSON through the Gson adapter and must be
 * fully consumed. On both paths the response body is closed before the method returns or throws.
 */
package com.skt.tmap.engine.navigation.network;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import retrofit2.Converter;

final class TmapGsonResponseBodyConverter implements Converter<ResponseBody, PlanningRouteMultiFormatResponseDto> {
    private final Gson gson;
    private final TypeAdapter<PlanningRouteMultiFormatResponseDto> adapter;

    TmapGsonResponseBodyConverter(Gson gson, TypeAdapter<PlanningRouteMultiFormatResponseDto> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    // 240-byte header: errorCode(6), errorMessage(100), errorDetailCode(10), errorDetailMessage(100), sessionId(24)
    public static boolean readBinaryData(byte[] bytes, PlanningRouteMultiFormatResponseDto dto) {
        // Returns false for a null argument, a byte array shorter than 240 bytes, or an
        // unsupported charset; otherwise it sets the header on dto and returns true, whether or
        // not binary data was attached.
        if (bytes != null && dto != null) {
            // Bytes after the header are the payload: a 1000-byte response leaves 760 bytes, while
            // exactly 240 bytes gives 0, so only the header is read.
            int binaryDataSize = bytes.length - 240;
            if (binaryDataSize < 0) {
                return false;
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            ResponseCommonHeader header = new ResponseCommonHeader();

            try {
                byte[] tmpByte = new byte[6];
                byteBuffer.get(tmpByte);
                // The fields are read in sequence, each get advancing the buffer position by the
                // field width, and each is decoded as EUC-KR and trimmed so padding spaces or NUL
                // bytes are dropped.
                header.errorCode = (new String(tmpByte, "EUC-KR")).trim();
                tmpByte = new byte[100];
                byteBuffer.get(tmpByte);
                header.errorMessage = (new String(tmpByte, "EUC-KR")).trim();
                tmpByte = new byte[10];
                byteBuffer.get(tmpByte);
                header.errorDetailCode = (new String(tmpByte, "EUC-KR")).trim();
                tmpByte = new byte[100];
                byteBuffer.get(tmpByte);
                header.errorDetailMessage = (new String(tmpByte, "EUC-KR")).trim();
                tmpByte = new byte[24];
                byteBuffer.get(tmpByte);
                header.sessionId = (new String(tmpByte, "EUC-KR")).trim();
                dto.setHeader(header);
                if (binaryDataSize > 0) {
                    // The payload is kept only when the error code is "000000" (case ignored); on
                    // any other code dto gets the header but no binary data, and the method still
                    // returns true.
                    if (header.errorCode.equalsIgnoreCase("000000")) {
                        tmpByte = new byte[binaryDataSize];
                        byteBuffer.get(tmpByte, 0, binaryDataSize);
                        dto.setBinaryData(tmpByte);
                    }

                    return true;
                } else {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public PlanningRouteMultiFormatResponseDto convert(ResponseBody value) throws IOException {
        MediaType MEDIA_TYPE = MediaType.get("application/octet-stream");
        // Only type and subtype are compared, so parameters such as a charset do not change which
        // path is taken.
        if (value.contentType().type().equals(MEDIA_TYPE.type()) && value.contentType().subtype().equals(MEDIA_TYPE.subtype())) {
            PlanningRouteMultiFormatResponseDto binaryResult;
            try {
                PlanningRouteMultiFormatResponseDto dto = new PlanningRouteMultiFormatResponseDto();
                // bytes() reads the whole body into memory; a false result makes the method return
                // null rather than a partly filled object.
                if (!readBinaryData(value.bytes(), dto)) {
                    dto = null;
                }

                binaryResult = dto;
            } finally {
                // Closing in finally releases the body even when reading or parsing throws.
                value.close();
            }

            return binaryResult;
        } else {
            JsonReader jsonReader = this.gson.newJsonReader(value.charStream());

            PlanningRouteMultiFormatResponseDto itemm;
            try {
                PlanningRouteMultiFormatResponseDto result = this.adapter.read(jsonReader);
                // After one value is read, anything other than end of document, such as a second
                // JSON value, is rejected instead of being silently ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }

                itemm = result;
            } finally {
                value.close();
            }

            return itemm;
        }
    }
}
