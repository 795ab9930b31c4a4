/*
 * Runs each HTTP request on its own new thread with HttpURLConnection and delivers exactly one
 * HttpStringResult to the caller's handler on the main thread. The public methods only normalise
 * their arguments. asyncGet builds a query string and calls execute with null params, which means
 * GET. Every asyncFormPost variant turns its files into a name-to-list map and passes a non-null
 * params map, which means POST. execute then sends a URL-encoded body when there are no files and
 * a ProgressMultiPartEntity otherwise.
 */
package com.bm.unimpededdriverside.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP 请求: 在子线程中执行, 结果回到主线程
 */
public class HttpHelper {

	public interface HttpStringHandler {
		void handleResponse(HttpStringResult result);
	}

	public static void asyncGet(String url, HashMap<String, String> params, HttpStringHandler handler) {
		String query = encode(params);
		// Appends with & when the URL already has a query, so /list?x=1 plus {y=2} becomes
		// /list?x=1&y=2; when no param has a non-null value, the URL is used as is.
		execute(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, null, handler, null);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, HashMap<String, File> fileMap,
			HttpStringHandler handler) {
		asyncFormPost(url, params, fileMap, handler, null);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, HashMap<String, File> fileMap,
			HttpStringHandler handler, ProgressMultiPartEntity.ProgressListener listener) {
		Map<String, List<File>> files = new LinkedHashMap<String, List<File>>();
		if (fileMap != null) {
			for (Map.Entry<String, File> e : fileMap.entrySet()) {
				// Each file becomes a one-element group under its own name, in the order the
				// source map iterates.
				files.put(e.getKey(), Collections.singletonList(e.getValue()));
			}
		}
		// An empty map replaces null because execute treats null params as a GET.
		execute(url, params == null ? new HashMap<String, String>() : params, files, handler, listener);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, String fileParamName,
			List<File> fileList, HttpStringHandler handler) {
		asyncFormPost(url, params, fileParamName, fileList, handler, null);
	}

	public static void asyncFormPost(String url, HashMap<String, String> params, String fileParamName,
			List<File> fileList, HttpStringHandler handler, ProgressMultiPartEntity.ProgressListener listener) {
		asyncFormPost(url, params, fileParamName, fileList, null, null, null, null, null, null, null, null, handler,
				listener);
	}

	/** 多组文件, 每组一个参数名 */
	public static void asyncFormPost(String url, HashMap<String, String> params, String name1, List<File> files1,
			String name2, List<File> files2, String name3, List<File> files3, String name4, List<File> files4,
			String name5, List<File> files5, HttpStringHandler handler,
			ProgressMultiPartEntity.ProgressListener listener) {
		Map<String, List<File>> files = new LinkedHashMap<String, List<File>>();
		putFiles(files, name1, files1);
		putFiles(files, name2, files2);
		putFiles(files, name3, files3);
		putFiles(files, name4, files4);
		putFiles(files, name5, files5);
		execute(url, params == null ? new HashMap<String, String>() : params, files, handler, listener);
	}

	private static void putFiles(Map<String, List<File>> files, String name, List<File> list) {
		// Groups with no name or no files are skipped; a repeated name replaces the earlier group.
		if (name != null && list != null && !list.isEmpty()) {
			files.put(name, list);
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are left out, so the query or body never contains a literal null;
				// entry order follows the HashMap and is not fixed.
				if (e.getValue() == null) {
					continue;
				}
				try {
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return sb.toString();
	}

	/** params 为 null 时发 GET; files 为空时发表单, 否则发 multipart */
	private static void execute(final String url, final HashMap<String, String> params,
			final Map<String, List<File>> files, final HttpStringHandler handler,
			final ProgressMultiPartEntity.ProgressListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HttpStringResult result = new HttpStringResult();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(60000);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						if (files == null || files.isEmpty()) {
							byte[] body = encode(params).getBytes("UTF-8");
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded; charset=UTF-8");
							// Fixed-length streaming sends the body without buffering it all, so
							// the declared length must match the bytes written exactly.
							conn.setFixedLengthStreamingMode(body.length);
							OutputStream out = conn.getOutputStream();
							out.write(body);
							out.close();
						} else {
							HashMap<String, String> fields = new HashMap<String, String>();
							for (Map.Entry<String, String> e : params.entrySet()) {
								// Null values are dropped here too, since the entity would
								// otherwise write them as the text null.
								if (e.getValue() != null) {
									fields.put(e.getKey(), e.getValue());
								}
							}
							ProgressMultiPartEntity entity = new ProgressMultiPartEntity(fields, files, listener);
							conn.setRequestProperty("Content-Type", entity.getContentType());
							// The length comes from the same strings and file sizes that writeTo
							// emits, so a file changing size between the two calls would break the
							// declared length.
							conn.setFixedLengthStreamingMode(entity.getContentLength());
							OutputStream out = conn.getOutputStream();
							entity.writeTo(out);
							out.close();
						}
					}
					// Read before the body so the status is kept when getInputStream throws for an
					// error status; that case lands in the catch with resCode already set.
					result.resCode = conn.getResponseCode();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						bos.write(buf, 0, n);
					}
					in.close();
					result.setResult(bos.toString("UTF-8"));
				} catch (IOException e) {
					e.printStackTrace();
					result.setErrorMsg(e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Posted after cleanup whether the request succeeded or failed; the handler must
				// be non-null, or the main thread throws when the result arrives.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(result);
					}
				});
			}
		}).start();
	}
}
