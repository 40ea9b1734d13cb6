/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils, which the app's code imports but no
 * package registry serves. Only the members the app calls; it does the real transfer.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each transfer over HttpURLConnection on a worker thread and reports it to its
 * RequestCallBack on the main thread: onStart, onLoading (at most once a second, and once at the
 * end), then onSuccess or onFailure. A status of 300 or more is a failure.
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;
	private static final long LOADING_RATE = 1000;
	private static final String CHARSET = "UTF-8";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "HttpUtils");
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Sends the request; file parameters go as a multipart/form-data body. The callback gets the
	 * response body as text.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		// Returns nothing, so a caller has no way to cancel the request; xUtils' send returns an
		// HttpHandler for that.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				postStart(callBack);
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					conn.setRequestMethod(method.name());
					// Only file parameters are sent, and no other parameter of params is ever read
					// here, whereas xUtils adds query-string and body parameters to the URL or the
					// body.
					if (params != null && !params.getFileParams().isEmpty()) {
						writeMultipart(conn, params, callBack);
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						postFailure(callBack, new HttpException(code + " " + conn.getResponseMessage()));
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						body.write(buffer, 0, len);
					}
					in.close();
					postSuccess(callBack, body.toString(charsetOf(conn.getContentType())));
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Downloads url into the file target (its folder is created). With autoResume and a partial
	 * file already there, only the rest is asked for (a Range request) and appended when the server
	 * answers 206; any other success rewrites the file. The callback gets the file.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		// As with send, nothing is returned to cancel the download, unlike xUtils, whose download
		// returns an HttpHandler.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				postStart(callBack);
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					conn = open(url);
					long start = 0;
					if (autoResume && file.exists() && file.length() > 0) {
						start = file.length();
						conn.setRequestProperty("Range", "bytes=" + start + "-");
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						postFailure(callBack, new HttpException(code + " " + conn.getResponseMessage()));
						return;
					}
					boolean append = code == HttpURLConnection.HTTP_PARTIAL;
					if (!append) {
						start = 0;
					}
					long length = conn.getContentLength();
					long total = length < 0 ? -1 : start + length;
					long current = start;
					long last = 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							current += len;
							long now = System.currentTimeMillis();
							if (now - last >= LOADING_RATE) {
								last = now;
								postLoading(callBack, total, current, false);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					postLoading(callBack, total, current, false);
					postSuccess(callBack, file);
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/** Writes each file part as multipart/form-data, reporting upload progress. */
	private void writeMultipart(HttpURLConnection conn, RequestParams params,
			RequestCallBack<?> callBack) throws IOException {
		String boundary = "----HttpUtilsBoundary" + System.currentTimeMillis();
		List<byte[]> heads = new ArrayList<byte[]>();
		long total = 0;
		for (Map.Entry<String, File> part : params.getFileParams()) {
			String head = "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + part.getKey()
					+ "\"; filename=\"" + part.getValue().getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n"
					+ "Content-Transfer-Encoding: binary\r\n\r\n";
			byte[] bytes = head.getBytes(CHARSET);
			heads.add(bytes);
			total += bytes.length + part.getValue().length() + 2;
		}
		byte[] tail = ("--" + boundary + "--\r\n").getBytes(CHARSET);
		total += tail.length;

		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode((int) total);
		OutputStream out = conn.getOutputStream();
		long current = 0;
		long last = 0;
		byte[] buffer = new byte[8192];
		for (int i = 0; i < heads.size(); i++) {
			out.write(heads.get(i));
			current += heads.get(i).length;
			InputStream in = new FileInputStream(params.getFileParams().get(i).getValue());
			try {
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					current += len;
					long now = System.currentTimeMillis();
					if (now - last >= LOADING_RATE) {
						last = now;
						postLoading(callBack, total, current, true);
					}
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(CHARSET));
			current += 2;
		}
		out.write(tail);
		current += tail.length;
		out.close();
		postLoading(callBack, total, current, true);
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				param = param.trim();
				if (param.toLowerCase(Locale.US).startsWith("charset=")) {
					return param.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return CHARSET;
	}

	private void postStart(final RequestCallBack<?> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private void postLoading(final RequestCallBack<?> callBack, final long total,
			final long current, final boolean isUploading) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private <T> void postSuccess(final RequestCallBack<T> callBack, final T result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private void postFailure(final RequestCallBack<?> callBack, final HttpException error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
