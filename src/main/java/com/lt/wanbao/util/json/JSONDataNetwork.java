/*
 * Posts a JSON string as UTF-8 and returns the reply through HttpManager.readAnswer, so a non-2xx
 * status throws IOException as it does for DataCenter requests.
 */
package com.lt.wanbao.util.json;

import com.lt.econimics.datacenter.HttpManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 发送 JSON 请求体，返回应答正文；请求失败时抛出异常。
 */
public class JSONDataNetwork {

	public static String getJSON(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// With output enabled and no method set, the connection sends POST.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return HttpManager.readAnswer(conn);
	}
}
