/*
 * Implemented by the game; the tests assign results::add so that every reported string is
 * collected.
 */
package lanravia.mobile.game.sdk;

/**
 * 游戏实现的回调，SDK以JSON字符串返回结果
 */
public interface SdkCallBack {
	void callback(String result);
}
