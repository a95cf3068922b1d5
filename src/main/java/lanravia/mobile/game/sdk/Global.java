/*
 * Mutable statics read and written across the SDK; SdkTestSupport.resetSdk puts most of them back
 * to their start values between tests.
 */
package lanravia.mobile.game.sdk;

/**
 * SDK的全局状态
 */
public class Global {
	public static int cid = 0;              // 渠道id，来自APK的cychannel
	public static boolean isInit = false;   // 初始化是否成功
	public static int pid;
	public static int gameid;
	public static String gamename;
	public static String SDKUSER;           // 当前登录的用户名
	public static String SDKTOKEN;          // 当前用户的token
	public static SdkCallBack sdkCallBack;  // 游戏设置的回调
}
