package nativelib;

import com.velraro.lkpy.MyJniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library under Robolectric: it takes MyJniHelper's two native
 * methods and records each call, so that a run can see that exit was asked and which code came back.
 */
@Implements(MyJniHelper.class)
public class ShadowMyJniHelper {
	public static int exitCalls = 0;
	public static Integer payCode = null;
	
	@Implementation
	protected static void exitApp() {
		exitCalls++;
	}
	
	@Implementation
	protected static void onPayComplete(int code) {
		payCode = code;
	}
}
