package lanravia.mobile.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanravia.mobile.game.sdk.lib.view.FloatWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the SDK's tests share: a clean SDK state, waiting for the request thread, the floating views. */
public class SdkTestSupport {

	/** Clears what the SDK keeps in statics, as in a freshly started game. */
	public static void resetSdk() throws Exception {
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
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The floating button (index 0) and its menu (index 1), as FloatWindow added them. */
	public static View floatView(int index) {
		Application app = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		return views.get(index);
	}
}
