/*
 * Runs the app's HTTP calls over HttpURLConnection. execute and upLoadFile each open a connection
 * through open, which sets the timeouts and adds the stored cookies. They then write their body
 * and call readBody, which saves the reply's cookies, rejects any status but 200 and buffers the
 * body. The singleton's cookieManager is the only state shared between calls: open reads it before
 * a request and readBody writes it after.
 */
package com.dalralin.android.client.net;

import android.util.Log;

import com.dalralin.android.client.bean.UpLoadFileResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

/**
 * The one HTTP client of the app. Api requests and file uploads both go through it, and it keeps
 * a single cookie store for all of them, so the session cookie the server sets on login or
 * register is sent with every later call. Cookies are read from and written to each
 * HttpURLConnection by hand, so no process-wide CookieHandler is needed.
 */
public class HttpClientManager {

	private static final String TAG = "HttpClientManager";

	private static HttpClientManager instance;

	/**
	 * 保存会话的cookie
	 */
	private CookieManager cookieManager = new CookieManager();

	private HttpClientManager() {
		super();
	}

	/**
	 * synchronized so that two threads calling at once cannot each create an instance and split
	 * the cookies between two stores.
	 */
	public static synchronized HttpClientManager getInstance() {
		if (instance == null)
			instance = new HttpClientManager();
		return instance;
	}

	/**
	 * Sends one api request. params is the url-encoded parameter text: in the query string for
	 * GET, as an application/x-www-form-urlencoded body for POST. Timeouts come from apis.xml.
	 * 
	 * @throws IOException on a transport failure or any HTTP status other than 200.
	 */
	public ResponseWrapper execute(String method, String url, String params) throws IOException {
		boolean post = "POST".equalsIgnoreCase(method);
		// For GET the parameters are appended to the url, e.g. url u with params x=1 becomes
		// u?x=1. An empty params adds no question mark, and a null params throws.
		if (!post && params.length() > 0) {
			url = url + "?" + params;
		}
		HttpURLConnection conn = open(url, post ? ApiParser.timeOutPost : ApiParser.timeOutGet);
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body must be written and closed before readBody asks for the status, because
				// that call sends the request.
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			return new ResponseWrapper(readBody(conn));
		} finally {
			// disconnect runs even when readBody throws, so a failed call still releases the
			// connection.
			conn.disconnect();
		}
	}

	/**
	 * Posts the file as multipart/form-data, part "file", to an absolute url, and reads the reply
	 * envelope; its payload is the url of the stored file.
	 */
	public UpLoadFileResponse upLoadFile(String filePath, String url) throws Exception {
		File file = new File(filePath);
		// A random boundary with the UUID dashes removed is unlikely to appear inside the file
		// bytes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		if (contentType == null) {
			contentType = "application/octet-stream";
		}

		HttpURLConnection conn = open(url, ApiParser.timeOutPost);
		byte[] body;
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// Part header, blank line, then the raw file bytes. The CRLF before the closing
			// boundary below belongs to the delimiter, not to the file.
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			body = readBody(conn);
		} finally {
			conn.disconnect();
		}

		// Decoded the same way as BaseResponseHandler.parseText, because the upload does not go
		// through a handler.
		String charSet = ApiParser.charSet != null ? ApiParser.charSet : "UTF-8";
		JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(new String(body, Charset.forName(charSet)));
		UpLoadFileResponse upLoadFileResponse = new UpLoadFileResponse();
		upLoadFileResponse.setCode(jsonObjWrapper.getInt("code"));
		upLoadFileResponse.setDescription(jsonObjWrapper.getString("description"));
		// The payload is the stored file's url, a plain string.
		upLoadFileResponse.setPayLoad(jsonObjWrapper.getString("payload"));
		return upLoadFileResponse;
	}

	/**
	 * Opens a connection with the session cookies of the store for this url.
	 */
	private HttpURLConnection open(String url, String readTimeOut) throws IOException {
		Log.d(TAG, url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Caching is off so every call reaches the server and its Set-Cookie headers are seen.
		conn.setUseCaches(false);
		conn.setConnectTimeout(timeOut(ApiParser.timeOutConnect));
		conn.setReadTimeout(timeOut(readTimeOut));
		// The store returns only cookies whose domain and path match this url and that have not
		// expired.
		List<HttpCookie> cookies = cookieManager.getCookieStore().get(toURI(conn));
		if (!cookies.isEmpty()) {
			StringBuilder cookieHeader = new StringBuilder();
			for (HttpCookie cookie : cookies) {
				if (cookieHeader.length() > 0) {
					cookieHeader.append("; ");
				}
				// Only name=value pairs are sent, joined by "; ", so two cookies give "a=1; b=2".
				cookieHeader.append(cookie.getName()).append('=').append(cookie.getValue());
			}
			conn.setRequestProperty("Cookie", cookieHeader.toString());
		}
		return conn;
	}

	/**
	 * Keeps the cookies of the reply, then returns its body.
	 * 
	 * @throws IOException for any status other than 200.
	 */
	private byte[] readBody(HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request if it has not been sent yet and waits for the status.
		int status = conn.getResponseCode();
		// Cookies are saved before the status check, so a non-200 reply that sets or clears
		// cookies still updates the session.
		cookieManager.put(toURI(conn), conn.getHeaderFields());
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + status + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static URI toURI(HttpURLConnection conn) throws IOException {
		try {
			// URL.toURI rejects urls that are not valid URIs. That failure is rethrown as
			// IOException so callers handle a single exception type.
			return conn.getURL().toURI();
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/**
	 * apis.xml gives timeouts in milliseconds as text; until it has been read (an upload before
	 * any api request) there is none, which HttpURLConnection takes as no limit.
	 */
	private static int timeOut(String value) {
		// Text that is not a number makes parseInt throw NumberFormatException.
		return value != null ? Integer.parseInt(value) : 0;
	}

}
