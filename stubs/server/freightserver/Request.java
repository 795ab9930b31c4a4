// The project's replacement for the freight platform's backend, for tests and local runs: one request's parameters.
package freightserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Fields from the query string and the body (url-encoded or multipart); file parts are kept as the URLs they got. */
class Request {
	final Map<String, String> p = new HashMap<>();
	final Map<String, List<String>> files = new HashMap<>();

	String get(String k) {
		String v = p.get(k);
		return v == null || v.isEmpty() ? null : v;
	}

	void parseQuery(String q) {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
			}
		}
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** saver stores a file part (original name, bytes) and returns its URL. */
	void parseMultipart(byte[] body, String contentType, BiFunction<String, byte[], String> saver) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || body[start] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || hdrEnd < 0 || hdrEnd > next) {
				break;
			}
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
			String name = attr(headers, "name"), filename = attr(headers, "filename");
			if (filename == null) {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			} else if (data.length > 0) {
				files.computeIfAbsent(name, k -> new ArrayList<>()).add(saver.apply(filename, data));
			}
			pos = next;
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("(?<![a-zA-Z])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
