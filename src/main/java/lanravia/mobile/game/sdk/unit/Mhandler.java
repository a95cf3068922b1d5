/*
 * Runs one GetData.post call on a new thread and hands the reply to a CallBack back on the thread
 * that called getData, tagged with the constructor's what code.
 */
package lanravia.mobile.game.sdk.unit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import lanravia.mobile.game.sdk.CallBack;

/**
 *以线程的方式向后台请求数据的类，通过msg来定义不同的请求
 */
public class Mhandler {

	private int what;
	private Map<String, String> map;
	
	public Mhandler(int what, Map<String, String> map) {
		this.what=what;
		this.map=map;
	}
	
	public void getData(final CallBack cb) {
		// Built on the calling thread, which needs a Looper for Android's Handler.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				cb.callback(msg);
			}
		}; 
		
		Thread mThread = new Thread(new Runnable(){
			@Override
			public void run() {
				String result=GetData.post(map);
				Message backMsg = mHandler.obtainMessage(what);
				Bundle backBundle = new Bundle();
				// The stored result is null when the request failed.
				backBundle.putString("result", result);
				backMsg.setData(backBundle);
				backMsg.sendToTarget();
			}
		});
		mThread.start();
	}
}
