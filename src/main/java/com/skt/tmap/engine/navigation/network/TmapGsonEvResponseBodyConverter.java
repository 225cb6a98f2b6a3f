/*
 * Turns a response body into an EvRouteResponseDto. An application/octet-stream body is parsed as
 * a fixed 240-byte text header followed by raw binary data. Any other body is read as JSON through
 * the adapter, which must consume the whole document. The body is closed in both paths.
 */
package com.skt.tmap.engine.navigation.network;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.EvRouteResponseDto;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import retrofit2.Converter;

final class TmapGsonEvResponseBodyConverter implements Converter<ResponseBody, EvRouteResponseDto> {
	private final Gson gson;
	private final TypeAdapter<EvRouteResponseDto> adapter;

	TmapGsonEvResponseBodyConverter(Gson gson, TypeAdapter<EvRouteResponseDto> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public EvRouteResponseDto convert(ResponseBody responseBody) throws IOException {
		MediaType octetType = MediaType.get("application/octet-stream");
		// Only type and subtype are compared, so parameters on the content type, such as a
		// charset, do not affect the choice.
		if(responseBody.contentType().type().equals(octetType.type()) && responseBody.contentType().subtype().equals(octetType.subtype())){
			EvRouteResponseDto result;
			boolean isRead;
			try {
				result = new EvRouteResponseDto();
				isRead = readBinaryData(responseBody.bytes(), result);
			} finally {
				responseBody.close();
			}
			// When readBinaryData returns false, for example for a body shorter than the header,
			// the caller receives null instead of an exception.
			if(isRead) {
				return result;
			}
			return null;
		}
		JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
		try {
			EvRouteResponseDto result = adapter.read(jsonReader);
			// Trailing content after the first JSON value is treated as an error.
			if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw new JsonIOException("JSON document was not fully consumed.");
			}
			return result;
		} finally {
			responseBody.close();
		}
	}
	
	
	/**
	 * Fills result's header from the first 240 bytes. Returns false on null input, on a body
	 * shorter than that, or on an encoding failure. A header-only body of exactly 240 bytes
	 * returns true with no binary data set.
	 */
	public static boolean readBinaryData(byte[] bytes, EvRouteResponseDto result) {
		if(bytes == null || result == null)
			return false;
		
		// 6 + 100 + 10 + 100 + 24 = 240 bytes, the widths of the five header fields read below in
		// the same order. For a 1000-byte body, binaryDataLen is 760.
		int headerLen = 6 + 100 + 10 + 100 + 24;
		int totalLength = bytes.length;
		int binaryDataLen = totalLength - headerLen;
		
		if(binaryDataLen < 0)
			return false;
		
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		try {
			// 공통 헤더
			ResponseCommonHeader responseCommonHeader = new ResponseCommonHeader();
			{
				byte[] errorCode, errorMessage, errorDetailCode, errorDetailMessage, sessionId;
				errorCode = new byte[6];
				byteBuffer.get(errorCode);
				// Each field is decoded as EUC-KR and trimmed, which strips leading and trailing
				// spaces and control characters, zero padding bytes included.
				responseCommonHeader.errorCode = new String(errorCode, "EUC-KR");
				responseCommonHeader.errorCode = responseCommonHeader.errorCode.trim();
				errorMessage = new byte[100];
				byteBuffer.get(errorMessage);
				responseCommonHeader.errorMessage = new String(errorMessage, "EUC-KR");
				responseCommonHeader.errorMessage = responseCommonHeader.errorMessage.trim();
				errorDetailCode = new byte[10];
				byteBuffer.get(errorDetailCode);
				responseCommonHeader.errorDetailCode = new String(errorDetailCode, "EUC-KR");
				responseCommonHeader.errorDetailCode = responseCommonHeader.errorDetailCode.trim();
				errorDetailMessage = new byte[100];
				byteBuffer.get(errorDetailMessage);
				responseCommonHeader.errorDetailMessage = new String(errorDetailMessage, "EUC-KR");
				responseCommonHeader.errorDetailMessage = responseCommonHeader.errorDetailMessage.trim();
				sessionId = new byte[24];
				byteBuffer.get(sessionId);
				responseCommonHeader.sessionId = new String(sessionId, "EUC-KR");
				responseCommonHeader.sessionId = responseCommonHeader.sessionId.trim();
				result.setHeader(responseCommonHeader);
				
				//Binary 데이터 설정.
				if(binaryDataLen > 0 && responseCommonHeader.errorCode.equalsIgnoreCase("000000")){
					byte[] b = new byte[binaryDataLen];
					byteBuffer.get(b, 0, binaryDataLen);
					result.setBinaryData(b);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
