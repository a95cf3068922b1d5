/*
 * Gives the tests a common starting state and access to SDK internals. Private statics are cleared
 * by reflection, the main looper is run while a test waits on the request thread, accelerometer
 * events carry a clock kept here, and the floating views are found in the window manager where
 * FloatWindow added them.
 */
package lanravia.mobile.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanravia.mobile.game.sdk.lib.view.FloatWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sy07073.mobile.game.sdk.R;

/** What the SDK's tests share: a clean SDK state, waiting for the request thread, the floating views. */
public class SdkTestSupport {

	/** Clears what the SDK keeps in statics, as in a freshly started game. */
	public static void resetSdk() throws Exception {
		// Nulling these private singleton fields keeps a previous test's object from being reused;
		// setAccessible is needed because the fields are private.
		setStatic(SdkInit.class, "instance", null);
		setStatic(FloatWindow.class, "mFloatWindow", null);
		Global.cid = 0;
		Global.isInit = false;
		Global.gameid = 0;
		Global.gamename = null;
		Global.SDKUSER = null;
		Global.SDKTOKEN = null;
		Global.sdkCallBack = null;
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until done holds, for at most about 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each sleep, so one that already holds returns at once;
		// 400 rounds of 25 ms is about 10 s, and on timeout the method returns silently, leaving
		// the caller's asserts to fail.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			// Running the queued main-thread messages is what lets results posted by the request
			// thread arrive.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Sensor timestamps in nanoseconds; the field is static and only grows, even across tests, so
	 * each reading is later than the one before.
	 */
	private static long sensorClock;

	/** Hands the floating window an accelerometer reading, 2 s after the previous one. */
	public static void sense(float x, float y, float z) {
		sense(2000, x, y, z);
	}

	/** Hands the floating window an accelerometer reading, afterMillis after the previous one. */
	public static void sense(long afterMillis, float x, float y, float z) {
		// Converts milliseconds to nanoseconds: the default 2000 adds 2,000,000,000, and
		// sense(200, ...) adds 200,000,000, placing that reading 0.2 s after the previous one.
		sensorClock += afterMillis * 1000000L;
		// Calls FloatWindow's listener method directly, with no SensorManager involved.
		FloatWindow.getInstance(RuntimeEnvironment.getApplication()).onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z })
				.setTimestamp(sensorClock).build());
	}

	private static List<View> windows() {
		Application app = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The shadow window manager keeps the views added through it, which is where FloatWindow's
		// views are searched for.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The floating button, as FloatWindow added it to the window manager. */
	public static ImageView floatButton() {
		for (View v : windows()) {
			// The first ImageView wins; the result is null if none has been added.
			if (v instanceof ImageView) {
				return (ImageView) v;
			}
		}
		return null;
	}

	/** The floating menu, as FloatWindow added it to the window manager. */
	public static View floatMenu() {
		for (View v : windows()) {
			// The menu is recognised by containing the userNameTV view, not by its type.
			if (v.findViewById(R.id.userNameTV) != null) {
				return v;
			}
		}
		return null;
	}
}
