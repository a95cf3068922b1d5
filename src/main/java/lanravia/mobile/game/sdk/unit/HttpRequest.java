/*
 * Both methods open a connection through open, with 10 s connect and read timeouts, then pass it
 * to read, which drains the body, closes the stream, disconnects and decodes the text.
 */
package lanravia.mobile.game.sdk.unit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 发送GET和POST请求，返回响应内容
 */
public class HttpRequest {

	public static String sendGet(String url, String param) throws IOException {
		// param is joined with ? exactly as given, so it must already be URL-encoded; an empty
		// param still leaves a trailing ?.
		return read(open(url + "?" + param));
	}

	public static String sendPost(String url, String param) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		// The body is sent as UTF-8 bytes of param, matching the form content type set above.
		out.write(param.getBytes(StandardCharsets.UTF_8));
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For an error status such as 404 or 500, getInputStream throws IOException, so callers
		// get an exception rather than the error body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		// The whole body is decoded as UTF-8, whatever charset the response declares.
		return buf.toString("UTF-8");
	}
}
