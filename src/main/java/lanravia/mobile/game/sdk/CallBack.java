/*
 * One-method interface taking an android.os.Message, so an anonymous class or a lambda can
 * implement it.
 */
package lanravia.mobile.game.sdk;

import android.os.Message;

/**
 * Mhandler请求完成后在主线程上的回调
 */
public interface CallBack {
	void callback(Message msg);
}
