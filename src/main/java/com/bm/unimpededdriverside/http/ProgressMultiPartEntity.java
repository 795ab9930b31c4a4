/*
 * Builds a multipart/form-data body in which the text fields are rendered into a byte buffer up
 * front and the file parts are streamed from disk only when writeTo runs. getContentLength and
 * writeTo derive sizes from the same UTF-8 strings and file lengths. The declared length therefore
 * matches the bytes sent as long as the files do not change in between.
 */
package com.bm.unimpededdriverside.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 请求体, 写出时通过 ProgressListener 报告已发送字节数
 */
public class ProgressMultiPartEntity {

	public interface ProgressListener {
		void total(long num);

		void transferred(long num);
	}

	/**
	 * The current time keeps the boundary distinct between entities; the boundary text must not
	 * occur inside any part.
	 */
	public final String boundary = "----UnimpededBoundary" + System.currentTimeMillis();
	private final ByteArrayOutputStream fields = new ByteArrayOutputStream();
	private final Map<String, List<File>> files;
	private final ProgressListener listener;

	public ProgressMultiPartEntity(Map<String, String> params, Map<String, List<File>> files,
			ProgressListener listener) {
		this.files = files;
		this.listener = listener;
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value would be written as the text null.
				byte[] b = bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n");
				fields.write(b, 0, b.length);
			}
		}
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	private String fileHead(String name, File f) {
		return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
	}

	private String end() {
		return "--" + boundary + "--\r\n";
	}

	public long getContentLength() {
		long len = fields.size() + bytes(end()).length;
		for (Map.Entry<String, List<File>> e : files.entrySet()) {
			for (File f : e.getValue()) {
				// The 2 counts the CRLF written after each file's bytes.
				len += bytes(fileHead(e.getKey(), f)).length + f.length() + 2;
			}
		}
		return len;
	}

	public void writeTo(OutputStream out) throws IOException {
		long total = getContentLength();
		if (listener != null) {
			listener.total(total);
		}
		// Field bytes count as sent at once; transferred is reported only during and after the
		// file writes, and its value is cumulative, so the last call normally equals total.
		long sent = fields.size();
		fields.writeTo(out);
		byte[] buf = new byte[8192];
		for (Map.Entry<String, List<File>> e : files.entrySet()) {
			for (File f : e.getValue()) {
				sent += write(out, fileHead(e.getKey(), f));
				try (InputStream in = new FileInputStream(f)) {
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						sent += n;
						if (listener != null) {
							// Called on the thread running writeTo, which under HttpHelper is the
							// request's worker thread, not the main thread.
							listener.transferred(sent);
						}
					}
				}
				sent += write(out, "\r\n");
			}
		}
		sent += write(out, end());
		out.flush();
		if (listener != null) {
			listener.transferred(sent);
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static int write(OutputStream out, String s) throws IOException {
		byte[] b = bytes(s);
		out.write(b);
		return b.length;
	}
}
