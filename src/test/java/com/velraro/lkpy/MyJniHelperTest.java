/*
 * Checks MyJniHelper's device queries and system-service calls under Robolectric, whose shadows
 * supply the telephony, wifi, vibrator and power state that each test sets or reads.
 * getInetAddress is called directly, and the other helpers are reached by name through call.
 */
package com.velraro.lkpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.velraro.tbnn99byYUI.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The device helpers, called as the native code calls them once the launcher Activity has run init. */
@RunWith(RobolectricTestRunner.class)
public class MyJniHelperTest {
	private Activity activity;

	@Before
	public void start() {
		// setup runs create, start and resume, so MainActivity.onCreate has run MyJniHelper.init
		// before any test.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reflection finds the static method by its name and the parameter types in args, whatever its
	 * access, and passes the given values on.
	 */
	private static <T> T call(String name, ClassParameter<?>... args) {
		return ReflectionHelpers.callStaticMethod(MyJniHelper.class, name, args);
	}

	@Test
	public void deviceModel() {
		assertEquals(Build.MODEL, call("getDeviceModel"));
	}

	@Test
	public void deviceIdIsNumberElseDeviceIdElseUnknow() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("356938035643809", call("getDeviceId"));
		// Once a line number is set, it is returned in place of the device id.
		shadowOf(tm).setLine1Number("5550100");
		assertEquals("5550100", call("getDeviceId"));
		// With no number and the phone-state permission denied, the fixed fallback string comes
		// back.
		shadowOf(tm).setLine1Number(null);
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("unknow", call("getDeviceId"));
	}

	@Test
	public void macAddress() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:11:22:33:44:55", call("getMacAddress"));
	}

	@Test
	public void vibratorRunsForTime() {
		call("doVibrator", ClassParameter.from(int.class, 250));
		// The shadow records the duration that was passed on, here the 250 ms given.
		assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void wakeLockIsHeld() {
		call("setWakeLock", ClassParameter.from(long.class, 60000L));
		// Only checks that the lock is held, not the 60000 ms timeout.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void inetAddressOfHostElseEmpty() {
		// localhost resolves without a network, while a name under .invalid never resolves, so the
		// empty fallback is returned.
		assertFalse(MyJniHelper.getInetAddress("localhost").isEmpty());
		assertEquals("", MyJniHelper.getInetAddress("no-such-host.invalid"));
	}
}
