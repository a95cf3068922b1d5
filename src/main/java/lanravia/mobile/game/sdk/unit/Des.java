/*
 * Each call builds a new Cipher, so encode keeps no state between calls, and the same input always
 * gives the same hex; FloatWindowTest relies on this to predict the token in a URL.
 */
package lanravia.mobile.game.sdk.unit;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求数据的DES加密（CBC，向量即密钥），结果为十六进制字符串
 */
public class Des {
	private static final String KEY = "cy07073k";

	public static String encode(String text) throws Exception {
		byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key));
		// PKCS5 padding fills the input up to a multiple of 8 bytes: 11 bytes give 16 bytes, or 32
		// hex characters, and exactly 8 bytes still get a full extra block.
		return Common.hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
