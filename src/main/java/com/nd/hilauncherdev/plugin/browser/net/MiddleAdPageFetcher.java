/*
 * Fetches a configuration value as JSON. It posts a small JSON body with headers filled by
 * PluginHttpRequest.fillHeaders. It returns the response JSON unless the result code is 6001 or
 * 6002. On those two codes, or when building the JSON fails, it returns null.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiddleAdPageFetcher {

	/**
	 * 获取中间广告页配置
	 */
	public static String fetchMiddleAdPage(Context context, long id){
		String responseJson = null;

		try{
			JSONObject jMainobject = new JSONObject();
			jMainobject.put("ParamName", "AndroidMiddleAdPage");
			jMainobject.put("DefaultValue", "");
			jMainobject.put("", id);

			String requestJson = jMainobject.toString();

			HashMap<String, String> requestParams = new HashMap<String, String>();
			PluginHttpRequest.fillHeaders(requestParams, context, requestJson);

			//发送请求
			PluginHttpRequest request = new PluginHttpRequest("http://launcher.example/action.ashx/commonaction/" + 6);
			ApiResult result = request.post(requestParams, requestJson);
			int resultCode = result.getResultCode();

			// Every other code passes the response JSON through, including codes other than 0 such
			// as the default -1.
			if(resultCode != 6001 && resultCode != 6002){
				//正常返回数据
				responseJson = result.getResponseJson();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}

		return responseJson;
	}
	
}
