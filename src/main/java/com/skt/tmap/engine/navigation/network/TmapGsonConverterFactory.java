/*
 * Supplies Retrofit converters built on one Gson: every request body goes through
 * TmapGsonRequestBodyConverter, and the two route response types get their own converters. Any
 * other response type is handed to a GsonConverterFactory created in create alongside the factory.
 */
package com.skt.tmap.engine.navigation.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.EvRouteResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class TmapGsonConverterFactory extends Converter.Factory {
	public static TmapGsonConverterFactory create() {
		return create(new Gson());
	}

	public static TmapGsonConverterFactory create(Gson gson) {
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		// The fallback is a static field, so the latest create call sets it for every instance of
		// this factory, including ones made earlier with another Gson.
		gsonConverterFactory = GsonConverterFactory.create(gson);
		return new TmapGsonConverterFactory(gson);
	}

	private final Gson gson;

	private TmapGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	// fallback for every response type that is not handled here
	private static GsonConverterFactory gsonConverterFactory = null;

	@Override public Converter<?, RequestBody> requestBodyConverter(Type type,
			Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
		return new TmapGsonRequestBodyConverter<>(gson, adapter);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
			Retrofit retrofit) {
		// Matches by exact class identity, so a subclass or a parameterized type goes to the
		// fallback instead.
		if(type == PlanningRouteMultiFormatResponseDto.class){
			TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
			return new TmapGsonResponseBodyConverter(gson, adapter);
		}else if(type == EvRouteResponseDto.class){
			TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
			return new TmapGsonEvResponseBodyConverter(gson, adapter);
			
		}else{
			return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
		}
	}

	
}
