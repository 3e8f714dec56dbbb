/*
 * Implements the HTTP library's handler hooks: encrypt and decrypt delegate to XCrypto and log the
 * text before and after, while toJson and fromJson use the shared Gson instance from AppTools.
 */
package com.dorrotro.common.executor.net;

import com.google.gson.reflect.TypeToken;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.crypto.XCrypto;
import com.dorrotro.lib.http.HttpHandler;
import com.dorrotro.lib.log.LogUtil;

import java.lang.reflect.Type;
import java.util.Map;

class HttpHandleImpl implements HttpHandler {

	@Override
	public String encrypt2server(String data) {
		LogUtil.d("encrypt2server   data:{}", data);
		String result = XCrypto.encrypt2server(data);
		LogUtil.d("encrypt2server result:{}", result);
		return result;
	}

	@Override
	public String decrypt(String encryptText) {
		LogUtil.d("decrypt   data:{}", encryptText);
		String result = XCrypto.decrypt(encryptText);
		LogUtil.d("decrypt result:{}", result);
		return result;
	}

	@Override
	public String toJson(Object src) {
		return AppTools.getGson().toJson(src);
	}

	@Override
	public <T> T fromJson(String json, Type typeOfT) {
		LogUtil.d("fromJson json:{} type:{}", json, typeOfT);

		// A String target skips parsing and returns the raw body unchanged through an unchecked
		// cast.
		if (typeOfT.equals(String.class))
			return (T)json;

		// A raw Map target is parsed as Map<String, Object>; any other type goes to Gson as given.
		Type type = typeOfT.equals(Map.class) ? new TypeToken<Map<String, Object>>(){}.getType() : typeOfT;

		return AppTools.getGson().fromJson(json, type);
	}
}
