/*
 * Exercises the floating button and menu that SdkInit.showFloat adds: taps, drags, the idle
 * timers, the menu's links and the accelerometer gestures. Touches are sent straight to the button
 * view, and the main looper is idled after each one so that posted work runs; the timers are
 * advanced with idleFor.
 */
package lanravia.mobile.game.sdk.lib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import lanravia.mobile.game.sdk.Constant;
import lanravia.mobile.game.sdk.Global;
import lanravia.mobile.game.sdk.SdkInit;
import lanravia.mobile.game.sdk.SdkTestSupport;
import lanravia.mobile.game.sdk.activity.LoadPage;
import lanravia.mobile.game.sdk.unit.Des;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sy07073.mobile.game.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	private Activity game;
	private ImageView button;
	private View menu;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkInit.getInstance(game).showFloat(game);
		button = SdkTestSupport.floatButton();
		menu = SdkTestSupport.floatMenu();
	}

	private void touch(int action, float x, float y) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Runs whatever the touch handling posted before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int resId(android.graphics.drawable.Drawable d) {
		// Identifies a drawable by the resource it was created from, since drawables are not
		// compared directly.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void aTapOpensTheMenuWithTheUserOrNotLoggedIn() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// A move of 9 by 12 pixels between down and up still counts as a tap and opens the menu,
		// which shows a placeholder name while no user is set.
		touch(MotionEvent.ACTION_UP, 19, 22);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("未登录", ((TextView) menu.findViewById(R.id.userNameTV)).getText().toString());

		// A second tap closes the menu; the next one reads Global.SDKUSER again, so a name set in
		// between is shown.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.GONE, menu.getVisibility());
		Global.SDKUSER = "player01";
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		assertEquals("player01", ((TextView) menu.findViewById(R.id.userNameTV)).getText().toString());
	}

	@Test
	public void aDragSnapsToTheNearerEdgeAndSetsThatSidesMenu() {
		// Width in pixels, so 3/4 and 1/4 of it fall on either side of the middle.
		int width = button.getResources().getDisplayMetrics().widthPixels;
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, width * 3 / 4, 100);
		touch(MotionEvent.ACTION_UP, width * 3 / 4, 100);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(View.GONE, menu.getVisibility());
		// Released right of centre, the button goes to the right edge, with x at least the width
		// minus the button's own width, and the menu gets the right-hand background.
		assertEquals(true, lp.x >= width - lp.width);
		assertEquals(R.drawable.cy_float_bg_menu_right, resId(menu.getBackground()));

		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, width / 4, 100);
		touch(MotionEvent.ACTION_UP, width / 4, 100);
		// Released left of centre, it goes to x 0 or less, and the menu returns to the default
		// background.
		assertEquals(true, lp.x <= 0);
		assertEquals(R.drawable.cy_float_bg_menu, resId(menu.getBackground()));
	}

	@Test
	public void theButtonSleepsAfterFiveSecondsFadesTwoLaterAndATouchWakesIt() {
		// Just under 5 s the icon is still the normal one; past 5 s it becomes the left icon at
		// full alpha, and 2 s later alpha drops to 0.3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(R.drawable.cy_icon_normal, resId(button.getDrawable()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(R.drawable.cy_icon_left, resId(button.getDrawable()));
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(1.0f, lp.alpha, 0f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0.3f, lp.alpha, 0f);

		// ACTION_DOWN alone is enough to restore full alpha and the normal icon.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(1.0f, lp.alpha, 0f);
		assertEquals(R.drawable.cy_icon_normal, resId(button.getDrawable()));
	}

	/**
	 * Opens the menu with a tap that does not move, clicks one item and returns the url extra of
	 * the LoadPage intent it starts; the click must also close the menu.
	 */
	private String pageOpenedBy(int viewId) {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		menu.findViewById(viewId).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(LoadPage.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra("url");
	}

	@Test
	public void theMenuItemsOpenTheirPagesWithoutATokenWhenNoUserIsSet() {
		Global.gameid = 501;
		int[] items = { R.id.dailySignBtn, R.id.myMsgBtn, R.id.myWalletBtn, R.id.gameWebBtn, R.id.csSupportBtn };
		String[] acts = { "mrqd", "qdxx", "wdqb", "yxgw", "kfbz" };
		for (int i = 0; i < items.length; i++) {
			// The items map in order onto the act codes; with no user set, the token appears as
			// the text null, and gameid is taken from Global.gameid.
			assertEquals(Constant.transferUrl + "?act=" + acts[i] + "&token=null&gameid=501", pageOpenedBy(items[i]));
		}
	}

	@Test
	public void thePersonalCentreCarriesTheUsersEncodedToken() throws Exception {
		Global.gameid = 502;
		Global.SDKUSER = "player01";
		Global.SDKTOKEN = "tk9";
		// The token is Des.encode of the user and the token joined by |, which always gives the
		// same hex, so the expected url can be built here.
		assertEquals(Constant.transferUrl + "?act=grzx&token=" + Des.encode("player01|tk9") + "&gameid=502",
				pageOpenedBy(R.id.personalCenterBtn));
	}

	@Test
	public void aShakeTogglesTheButtonAndAFaceDownFlipHidesItOnce() {
		// Three arguments mean x, y, z two seconds after the last reading; four put the gap in ms
		// first. Readings of y 20 and then y -19 0.2 s apart are expected to hide the button, and
		// a reading of x -18 two seconds later to show it again.
		SdkTestSupport.sense(0, 20, 9.8f);
		SdkTestSupport.sense(200, 0, -19, 9.8f);
		assertEquals(View.GONE, button.getVisibility());
		SdkTestSupport.sense(-18, 0, 9.8f);
		assertEquals(View.VISIBLE, button.getVisibility());

		// x and y 0 with z -9.8 is the device face down. The first such reading hides the button,
		// and further face-down or all-zero readings leave it hidden. Only after a face-up reading
		// does the next face-down one act again, this time showing the button.
		SdkTestSupport.sense(0, 0, -9.8f);
		assertEquals(View.GONE, button.getVisibility());
		SdkTestSupport.sense(0, 0, -9.8f);
		SdkTestSupport.sense(0, 0, 0);
		assertEquals(View.GONE, button.getVisibility());
		SdkTestSupport.sense(0, 0, 9.8f);
		SdkTestSupport.sense(0, 0, -9.8f);
		assertEquals(View.VISIBLE, button.getVisibility());
	}
}
