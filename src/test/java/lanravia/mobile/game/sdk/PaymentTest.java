/*
 * Drives LoadPage's payment bridge directly. setUp opens the page and fetches the
 * JavaScriptinterface that the page registered on its web view, and each test then calls shengPay
 * or wxPay as the page's script would. SMCPaymentClient.answerNextForTest chooses the outcome of
 * the next payment, and Global.sdkCallBack collects what the SDK reports.
 */
package lanravia.mobile.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import com.shengpay.smc.sdk.pay.SMCPaymentClient;

import lanravia.mobile.game.sdk.activity.LoadPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sy07073.mobile.game.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private static final String ORDER = "{\"orderNo\":\"A100\",\"amount\":\"6.00\"}";
	private final List<String> results = new ArrayList<String>();
	private ActivityController<LoadPage> page;
	private JavaScriptinterface bridge;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		// Each result string is appended, so a test can check both how many results arrived and
		// what they say.
		Global.sdkCallBack = results::add;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(game, LoadPage.class).putExtra("url", "http://sdk.portal.example/transfer?act=wdqb");
		page = Robolectric.buildActivity(LoadPage.class, intent).setup();
		WebView web = (WebView) page.get().findViewById(R.id.cy_wv_load_page);
		// The JavaScriptinterface built on game only supplies the lookup name; the calls below go
		// to the instance LoadPage registered.
		bridge = (JavaScriptinterface) shadowOf(web).getJavascriptInterface(new JavaScriptinterface(game).getInterface());
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void shengPayReportsAndClosesThePageOnlyWhenPaid() throws Exception {
		// With no outcome queued, the test expects the unfinished-payment dialog.
		bridge.shengPay(ORDER);
		assertEquals("支付未完成！", latestDialogMessage());
		// Queues FAILED for the next shengPay only; the failure dialog follows, and so far neither
		// outcome has reported a result or finished the page.
		SMCPaymentClient.answerNextForTest(SMCPaymentClient.FAILED);
		bridge.shengPay(ORDER);
		assertEquals("充值失败！", latestDialogMessage());
		assertTrue(results.isEmpty());
		assertFalse(page.get().isFinishing());

		SMCPaymentClient.answerNextForTest(SMCPaymentClient.PAID);
		bridge.shengPay(ORDER);
		// Only a paid outcome finishes the page and sends state 1 to the game's callback.
		assertTrue(page.get().isFinishing());
		assertEquals(1, new JSONObject(results.get(0)).getInt("state"));
	}

	@Test
	public void weChatPayWaitsInADialogThatClosesWhenThePlayerComesBack() {
		// wxPay is expected to show a wait dialog and hand the URL to another app through an
		// ACTION_VIEW intent.
		bridge.wxPay("weixin://wap/pay?prepayid=wx100");
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Intent out = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("weixin://wap/pay?prepayid=wx100", out.getDataString());

		// Pausing and resuming the page models the player coming back from the pay app; the wait
		// dialog must be gone afterwards.
		page.pause().resume();
		assertFalse(wait.isShowing());
	}
}
