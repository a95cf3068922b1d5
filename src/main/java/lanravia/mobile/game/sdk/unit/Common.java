/*
 * Static helpers. sortMapByKey followed by MapToString gives a key-ordered k=v string, MD5 hashes
 * text to lowercase hex, and hex is shared with Des for its output. getChannelFromApk reads a
 * value from entry names in the installed APK's zip, and debug and showDialog wrap logging and a
 * one-button alert.
 */
package lanravia.mobile.game.sdk.unit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Common {

	/**
	 * 从APK的META-INF下名为key_值的文件取值，没有时返回""
	 */
	public static String getChannelFromApk(Context context, String key) {
		String prefix = "META-INF/" + key + "_";
		try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// The first entry whose name starts with the prefix wins; with key cychannel, an
				// entry named META-INF/cychannel_7 yields "7", as SdkInitTest sets up.
				if (name.startsWith(prefix)) {
					return name.substring(prefix.length());
				}
			}
		} catch (IOException e) {
			debug("channel", e.toString());
		}
		// Also returned when no entry matches, after an IOException has been logged.
		return "";
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		// The TreeMap copy orders keys by String natural order, so {b=2, a=1} iterates as a then
		// b; a null key throws NullPointerException.
		return new TreeMap<String, String>(map);
	}

	/** 拼成k=v&k=v */
	public static String MapToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are appended as they are, with no encoding; an empty map gives an
			// empty string.
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/** 小写十六进制的MD5 */
	public static String MD5(String text) {
		try {
			// Every Java platform must provide MD5, so the checked exception is only rethrown
			// unchecked.
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The & 0xff maps the signed byte onto 0..255, so -1 prints as ff, and %02x pads to
			// two digits, so 10 prints as 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static void showDialog(Activity activity, String msg) {
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
