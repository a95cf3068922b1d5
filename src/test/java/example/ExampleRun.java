/*
 * Starts SdkServer, launches ExampleGame, waits until Global.isInit becomes true, then stops the
 * server and prints the stored game data and whether the floating button is visible.
 */
package example;

import android.view.View;

import lanravia.mobile.game.sdk.Global;
import lanravia.mobile.game.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** Runs the example game under Robolectric against the stand-in server (see README). */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		SdkServer server = SdkServer.start();
		try {
			Robolectric.buildActivity(ExampleGame.class).setup();
			// waitFor gives up after about 10 s without failing, so a failed init still reaches
			// the prints below, with isInit false.
			SdkTestSupport.waitFor(() -> Global.isInit);
		} finally {
			// In finally, so the port is released even when setup throws.
			server.stop();
		}
		System.out.println("game: " + Global.gamename + " (gameid " + Global.gameid + ")");
		System.out.println("floating button shown: " + (SdkTestSupport.floatButton().getVisibility() == View.VISIBLE));
	}
}
