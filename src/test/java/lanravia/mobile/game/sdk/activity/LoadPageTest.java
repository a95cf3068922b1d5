/*
 * Checks LoadPage, the activity that shows SDK pages in a web view. The tests cover loading the
 * intent's url with the bridge attached, which links open outside the page and which load in it,
 * what the back key does for each address, and how the page hides and restores the floating
 * button. Every test starts from resetSdk and showFloat, so the button exists before any page
 * opens.
 */
package lanravia.mobile.game.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lanravia.mobile.game.sdk.Constant;
import lanravia.mobile.game.sdk.Global;
import lanravia.mobile.game.sdk.JavaScriptinterface;
import lanravia.mobile.game.sdk.SdkInit;
import lanravia.mobile.game.sdk.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import sy07073.mobile.game.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class LoadPageTest {
	private final List<String> results = new ArrayList<String>();
	private Activity game;
	private ImageView button;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		Global.sdkCallBack = results::add;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkInit.getInstance(game).showFloat(game);
		button = SdkTestSupport.floatButton();
	}

	/**
	 * The url travels in the "url" extra, which LoadPage loads when it is set up.
	 */
	private ActivityController<LoadPage> open(String url) {
		return Robolectric.buildActivity(LoadPage.class, new Intent(game, LoadPage.class).putExtra("url", url)).setup();
	}

	private static WebView webView(Activity page) {
		return (WebView) page.findViewById(R.id.cy_wv_load_page);
	}

	@Test
	public void thePageLoadsWithTheBridgeWhileTheButtonIsHidden() {
		String url = "http://sdk.portal.example/transfer?act=mrqd";
		ActivityController<LoadPage> page = open(url);
		WebView web = webView(page.get());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface(new JavaScriptinterface(game).getInterface());
		assertTrue(bridge instanceof JavaScriptinterface);
		// While the page is open, the floating button is hidden.
		assertEquals(View.GONE, button.getVisibility());

		page.pause().stop().destroy();
		// Destroying the page brings the button back; the next accelerometer reading (x 0, y 20, z
		// 9.8, two seconds later on the test clock) is then expected to hide it.
		assertEquals(View.VISIBLE, button.getVisibility());
		SdkTestSupport.sense(0, 20, 9.8f);
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void appLinksOtherSitesAndDownloadsGoOutAndSdkLinksStayInThePage() {
		LoadPage page = open(Constant.transferUrl + "?act=mrqd").get();
		WebView web = webView(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link with the app: scheme leaves the page as an ACTION_VIEW intent.
		client.shouldOverrideUrlLoading(web, "app://open?game=501");
		Intent out = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("app://open?game=501", out.getDataString());

		client.shouldOverrideUrlLoading(web, "http://other.example/b");
		// A link to another site is also handed out, and the web view keeps its previous address.
		assertEquals(Constant.transferUrl + "?act=mrqd", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://other.example/b", shadowOf(page).getNextStartedActivity().getDataString());

		client.shouldOverrideUrlLoading(web, Constant.transferUrl + "?act=grzx");
		// A transferUrl link loads in place and starts nothing; getNextStartedActivity returns
		// null because the queue of started activities is empty.
		assertEquals(Constant.transferUrl + "?act=grzx", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(page).getNextStartedActivity());

		// Downloads are handed out by URL as well; only the URL is checked.
		shadowOf(web).getDownloadListener().onDownloadStart("http://other.example/game.apk", "", "", "", 1);
		assertEquals("http://other.example/game.apk", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBackKeyClosesPaySuccAndPortalPagesAndReportsOnThePortal() {
		// Each row gives the starting url, the expected callback text (null for none) and whether
		// back finishes the page: the host's user page reports state 1029, pay_succ under host
		// reports 1, pay_succ elsewhere closes without a report, and any other page stays open.
		String[][] cases = {
				{ "http://sdk.portal.example/user", "{\"state\":1029,\"msg\":\"cancel\",\"data\":[]}", "true" },
				{ "http://sdk.portal.example/pay_succ", "{\"state\":1,\"msg\":\"succ\",\"data\":[]}", "true" },
				{ "http://pay.other.example/pay_succ", null, "true" },
				{ "http://pay.other.example/order", null, "false" },
		};
		for (String[] c : cases) {
			// Cleared so that each case sees only its own callback.
			results.clear();
			LoadPage page = open(c[0]).get();
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(c[0], c[2], String.valueOf(page.isFinishing()));
			assertEquals(c[0], c[1], results.isEmpty() ? null : results.get(0));
		}

		// A key pressed before the first page has loaded, when the web view has no address yet.
		LoadPage page = open("http://sdk.portal.example/user").get();
		// Clearing the shadow's originalUrl field leaves the web view with no address; onKeyDown
		// must then return false and leave the page open.
		ReflectionHelpers.setField(shadowOf(webView(page)), "originalUrl", null);
		assertEquals(false, page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(false, page.isFinishing());
	}
}
