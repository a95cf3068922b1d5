/*
 * Static server settings: httpUrl, transferUrl and downUrl are each host plus a fixed path, worked
 * out once when the class loads, so changing sdk.host after that has no effect on them.
 */
package lanravia.mobile.game.sdk;

/**
 * 服务器地址和签名密钥。系统属性sdk.host可把地址指向别的服务器（测试时为本机）
 */
public class Constant {
	public static final String host = System.getProperty("sdk.host", "http://sdk.portal.example");
	public static final String httpUrl = host + "/api";
	public static final String transferUrl = host + "/transfer";
	public static final String downUrl = host + "/down";
	public static final String signKey = "cy07073sdk";
}
