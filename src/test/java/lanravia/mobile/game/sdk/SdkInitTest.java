package lanravia.mobile.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lanravia.mobile.game.sdk.unit.GetData;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
	private static SdkServer server;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final List<String> results = new ArrayList<String>();
	private Activity game;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		Global.sdkCallBack = results::add;
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void initStoresTheGameShowsTheButtonAndReportsSuccess() throws Exception {
		SdkInit.getInstance(game).initInfo(game, 1001, "appkey-1001");
		// waitFor idles the main looper while it polls, and that is what lets the result posted
		// back from the request thread be delivered.
		SdkTestSupport.waitFor(() -> !results.isEmpty());

		assertEquals(1, new JSONObject(results.get(0)).getInt("state"));
		assertTrue(Global.isInit);
		assertEquals(1001, Global.pid);
		// 501 and the game name come from the SdkServer.GAMES row for pid 1001.
		assertEquals(501, Global.gameid);
		assertEquals("星海传说", Global.gamename);
		assertEquals(View.VISIBLE, SdkTestSupport.floatButton().getVisibility());
	}

	@Test
	public void aNewerVersionOffersTheDownloadWithTheApksChannel() throws Exception {
		File apk = tmp.newFile("game.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// An empty entry is enough, because getChannelFromApk reads the channel from the
			// entry's name; this gives Global.cid 7.
			zip.putNextEntry(new ZipEntry("META-INF/cychannel_7"));
			zip.closeEntry();
		}
		// Points the app at the zip just written, before initInfo, so that the channel lookup
		// reads it.
		game.getApplicationInfo().sourceDir = apk.getPath();

		SdkInit.getInstance(game).initInfo(game, 1002, "appkey-1002");
		// For pid 1002 the test expects a dialog to appear before any result is reported.
		SdkTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(7, Global.cid);
		assertTrue(results.isEmpty());

		// The positive button is expected to open downUrl with gameid 502 and tgid 7, the channel
		// from the APK. AlertDialog button clicks go through a handler message, so the main looper
		// is idled before the started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Constant.downUrl + "?gameid=502&tgid=7", view.getDataString());

		// Only after the negative button does the callback receive state 1, so declining still
		// completes init.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new JSONObject(results.get(0)).getInt("state"));
	}

	@Test
	public void aWrongAppKeyShowsTheFailureToastAndNoCallback() throws Exception {
		SdkInit.getInstance(game).initInfo(game, 1001, "wrong");
		// SdkServer answers a wrong appKey with an error state; the test waits for the toast,
		// because no callback ever comes.
		SdkTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
		assertTrue(!Global.isInit);
	}

	@Test
	public void getSendsASignedRequestTheServerAccepts() throws Exception {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("api", "getInitInfo");
		map.put("pid", "1002");
		map.put("appKey", "appkey-1002");
		// Calls GetData.get directly, with no activity involved, to check that its encoding and
		// sign pass SdkServer's own decoding and sign check.
		JSONObject answer = new JSONObject(GetData.get(map));
		assertEquals(1, answer.getInt("state"));
		assertEquals(502, answer.getJSONObject("data").getInt("gameid"));
	}
}
