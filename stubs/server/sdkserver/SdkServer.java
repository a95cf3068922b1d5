/*
 * Stand-in for the SDK's server, which cannot be had here (see README). It serves Constant.httpUrl
 * on 127.0.0.1, at the port that the sdk.host setting names: it DES-decodes the request's data,
 * checks its sign and answers api=getInitInfo from the small table of games below.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import lanravia.mobile.game.sdk.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	/** The DES key that the server shares with the SDK. */
	private static final String DES_KEY = "cy07073k";
	/** pid, appKey, gameid, newest game version, game name. */
	public static final Object[][] GAMES = {
			{ 1001, "appkey-1001", 501, 1000, "星海传说" },
			{ 1002, "appkey-1002", 502, 1001, "龙城霸业" },
	};

	private final HttpServer server;

	private SdkServer(HttpServer server) {
		this.server = server;
	}

	public static SdkServer start() throws IOException {
		URI api = URI.create(Constant.httpUrl);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
		server.createContext(api.getPath(), SdkServer::handle);
		server.start();
		return new SdkServer(server);
	}

	public void stop() {
		server.stop(0);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String params = "POST".equals(ex.getRequestMethod())
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery();
		String answer;
		try {
			answer = answer(parse(params).get("data")).toString();
		} catch (JSONException e) {
			answer = "{}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static JSONObject answer(String data) throws JSONException {
		Map<String, String> req;
		try {
			req = parse(decode(data));
		} catch (Exception e) {
			return error(2, "bad data");
		}
		String sign = req.remove("sign");
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : req.entrySet()) {
			signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		if (sign == null || !sign.equals(md5(signed + Constant.signKey))) {
			return error(3, "bad sign");
		}
		if (!"getInitInfo".equals(req.get("api"))) {
			return error(4, "unknown api");
		}
		for (Object[] game : GAMES) {
			if (String.valueOf(game[0]).equals(req.get("pid")) && game[1].equals(req.get("appKey"))) {
				JSONObject info = new JSONObject().put("gameid", game[2]).put("v", game[3]).put("gamename", game[4]);
				return new JSONObject().put("state", 1).put("msg", "succ").put("data", info);
			}
		}
		return error(5, "unknown game");
	}

	private static JSONObject error(int state, String msg) throws JSONException {
		return new JSONObject().put("state", state).put("msg", msg);
	}

	private static Map<String, String> parse(String pairs) {
		Map<String, String> map = new TreeMap<String, String>();
		for (String pair : (pairs == null ? "" : pairs).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	private static String decode(String hex) throws Exception {
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key));
		return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
