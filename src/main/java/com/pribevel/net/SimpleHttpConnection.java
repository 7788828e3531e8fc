/*
 * Opens HttpURLConnections for GET and form-encoded POST and builds the query strings they send,
 * appending platform, version and app-uuid parameters. The instance methods keep the last opened
 * connection in http, and the instance getResponseText reads its 200 body once and caches it in
 * json. The static getResponseText reads any connection without caching.
 */
package com.pribevel.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SimpleHttpConnection {
	
	private static final String PLATFORM = "&platform=Android";
	
	private static final String VERSION = "&version=2.0";
	
	/**
	 * Milliseconds, used only as the connect timeout; 30 * 1000 is 30 seconds.
	 */
	public static int TIME_OUT = 30 * 1000;
	
	/**
	 * While null, appendUuid sends a fixed placeholder value instead.
	 */
	public static String UUID;
	
	public HttpURLConnection http;
	
	private String json;
	
	public HttpURLConnection get(String url, String param) throws IOException {
		if(param == null) {
			http = (HttpURLConnection) new URL(url).openConnection();
		} else {
			// A non-null param is joined after '?', so url "/q" with param "a=1" opens "/q?a=1".
			http = (HttpURLConnection) new URL(url + "?" + param).openConnection();
		}
		http.setUseCaches(false);
		http.setConnectTimeout(TIME_OUT);
		return http;
	}
	
	public HttpURLConnection post(String url) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(TIME_OUT);
		http.setUseCaches(false);
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
		StringBuilder sb = new StringBuilder();
		// body carries only the common parameters, without the leading '&'
		sb.append(PLATFORM).append(VERSION).append(appendUuid()).deleteCharAt(0);
		// Bytes use the platform default charset; Content-Length and the fixed streaming mode take
		// the byte count, which differs from the character count for non-ASCII text.
		byte[] buff = sb.toString().getBytes();
		http.setRequestProperty("Content-Length", String.valueOf(buff.length));
		http.setFixedLengthStreamingMode(buff.length);
		OutputStream out = http.getOutputStream();
		out.write(buff);
		out.close();
		this.http = http;
		return this.http;
	}
	
	public HttpURLConnection post(String url, String param) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(TIME_OUT);
		http.setUseCaches(false);
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
		byte[] buff = param.getBytes();
		http.setRequestProperty("Content-Length", String.valueOf(buff.length));
		http.setFixedLengthStreamingMode(buff.length);
		OutputStream out = http.getOutputStream();
		out.write(buff);
		out.close();
		this.http = http;
		return this.http;
	}
	
	public static String formatParam(Map<String, String> param) {
		StringBuilder sb = new StringBuilder();
		// Pairs follow the map's own key order, and the trailing '&' is then removed, so an empty
		// map makes deleteCharAt(-1) throw StringIndexOutOfBoundsException. For example, {a=1}
		// gives "a=1&platform=Android&version=2.0&appUuid=...".
		for(String key : param.keySet()) {
			sb.append(key).append("=").append(param.get(key)).append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(PLATFORM).append(VERSION).append(appendUuid());
		return sb.toString();
	}
	
	public static String formatParam(String[] keys, String[] values) {
		StringBuilder sb = new StringBuilder();
		// values must have at least keys.length entries, or an ArrayIndexOutOfBoundsException is
		// thrown; extra values are ignored.
		for(int i = 0; i < keys.length; i++) {
			sb.append(keys[i]).append("=").append(values[i]).append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(PLATFORM).append(VERSION).append(appendUuid());
		return sb.toString();
	}
	
	public static String formatParam(String param) {
		StringBuilder sb = new StringBuilder();
		sb.append(param).append(PLATFORM).append(VERSION).append(appendUuid());
		return sb.toString();
	}
	
	public static String appendUuid() {
		return UUID == null ? "&appUuid=YOUR_APP_UUID" : "&appUuid=" + UUID;
	}
	
	public static String getResponseText(HttpURLConnection http) throws IOException {
		String json = null;
		// Any status other than 200 returns null; readLine drops line breaks, so a multi-line body
		// comes back as one joined line.
		if(http.getResponseCode() == HttpURLConnection.HTTP_OK) {
			StringBuilder sb = new StringBuilder();
			InputStream in = http.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				while((json = br.readLine()) != null) {
					sb.append(json);
				}
			} finally {
				in.close();
				br.close();
			}
			json = sb.toString();
		}
		return json;
	}
	
	public String getResponseText() throws IOException {
		// Once json is cached the && short-circuits, so http is not touched and the cached text is
		// returned even after disconnect; unlike the static version, it decodes with the platform
		// default charset.
		if(json == null && http.getResponseCode() == HttpURLConnection.HTTP_OK) {
			StringBuilder sb = new StringBuilder();
			InputStream in = http.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			try {
				while((json = br.readLine()) != null) {
					sb.append(json);
				}
			} finally {
				in.close();
				br.close();
			}
			json = sb.toString();
		}
		return json;
	}
	
	public void disconnect() {
		// Only drops the reference; the connection itself is not disconnected, and the cached json
		// is kept.
		http = null;
	}
}
