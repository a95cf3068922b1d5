/*
 * Shows the order a game follows: set Global.sdkCallBack first, then call initInfo, so that the
 * callback is in place when the init result arrives.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import lanravia.mobile.game.sdk.Global;
import lanravia.mobile.game.sdk.SdkCallBack;
import lanravia.mobile.game.sdk.SdkInit;

/** An example game: it sets the SDK's callback and initialises the SDK, as a game does. */
public class ExampleGame extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.sdkCallBack = new SdkCallBack() {
			@Override
			public void callback(String result) {
				System.out.println("callback: " + result);
			}
		};
		// 1001 and appkey-1001 match the first row of SdkServer.GAMES.
		SdkInit.getInstance(this).initInfo(this, 1001, "appkey-1001");
	}
}
