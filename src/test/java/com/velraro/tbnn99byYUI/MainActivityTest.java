/*
 * Drives MainActivity end to end through MyJniHelper's static entry points, as the native code
 * would, with ShadowMyJniHelper recording the two native callbacks and the billing stub answering
 * payment. Each request is posted to the main looper, so every test idles it before asserting.
 * start launches whatever activity the manifest names as launcher and keeps the FrameLayout it
 * shows.
 */
package com.velraro.tbnn99byYUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import billing.BillingService;

import com.velraro.lkpy.MyJniHelper;

import nativelib.ShadowMyJniHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Activity activity;
	private FrameLayout content;

	/** The start, as Android does it: the launcher named in the manifest. */
	@Before
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velraro.tbnn99byYUI");
		// Resolving the launcher from the manifest, rather than naming MainActivity, also checks
		// that the manifest points at it; a package with no launcher fails here with a
		// NullPointerException.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The content view's first child is the view passed to setContentView, which is the
		// activity's FrameLayout.
		content = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The shadow's fields are static and outlive each test, so they are reset here.
		ShadowMyJniHelper.exitCalls = 0;
		ShadowMyJniHelper.payCode = null;
	}

	private static void call(String name, ClassParameter<?>... args) {
		ReflectionHelpers.callStaticMethod(MyJniHelper.class, name, args);
		// Running the queued message makes the handling finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsLauncherWithFrameLayout() {
		// Prints only; it has no bearing on the result.
		System.out.println("started " + activity.getComponentName().flattenToShortString()
				+ " showing " + content.getClass().getSimpleName());
		assertEquals(MainActivity.class, activity.getClass());
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void exitDialogConfirmExitsAndCancelGoesOn() {
		call("showExitDialog", ClassParameter.from(String.class, "Quit"),
				ClassParameter.from(String.class, "Leave the game?"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle());
		assertEquals("Leave the game?", shadowOf(dialog).getMessage());
		// Cancel has no listener, so after idling no exit is recorded.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowMyJniHelper.exitCalls);

		call("showExitDialog", ClassParameter.from(String.class, "Quit"),
				ClassParameter.from(String.class, "Leave the game?"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK calls exitApp, which the shadow counts once.
		assertEquals(1, ShadowMyJniHelper.exitCalls);
	}

	@Test
	public void payAnswersThroughOnPayComplete() {
		// Sends idx 2, num 1, money 6, goods, account and trade id. The billing stub answers at
		// once with RESULT_UNPAID, which reaches onPayComplete through the shadow.
		call("showPayView", ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 1),
				ClassParameter.from(float.class, 6f), ClassParameter.from(String.class, "gems"),
				ClassParameter.from(String.class, "player"), ClassParameter.from(String.class, "T1"));
		assertEquals(Integer.valueOf(BillingService.RESULT_UNPAID), ShadowMyJniHelper.payCode);
	}

	@Test
	public void openURLStartsView() {
		MyJniHelper.openURL("http://localhost/news");
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/news", started.getDataString());
	}

	@Test
	public void webViewOpensUpdatesAndRemoves() {
		// Opens at x 10 and y 20, with width 300, height 200 and RIGHT and BOTTOM gravity. Because
		// the margins go on both sides, the right and bottom margins are the ones to check.
		MyJniHelper.openWebView("http://localhost/a", 10, 20, 300, 200, Gravity.RIGHT, Gravity.BOTTOM);
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) content.getChildAt(0);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals(300, lp.width);
		assertEquals(200, lp.height);
		assertEquals(10, lp.rightMargin);
		assertEquals(20, lp.bottomMargin);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, lp.gravity);
		assertEquals("http://localhost/a", shadowOf(web).getLastLoadedUrl());

		MyJniHelper.updateURL("http://localhost/b");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://localhost/b", shadowOf(web).getLastLoadedUrl());

		MyJniHelper.removeWebView();
		shadowOf(Looper.getMainLooper()).idle();
		// A removed view has no parent.
		assertNull(web.getParent());
	}

	@Test
	public void updateAndRemoveWithNoWebViewChangeNothing() {
		// With no web view open, both requests hit the null return and the layout stays empty.
		MyJniHelper.updateURL("http://localhost/b");
		MyJniHelper.removeWebView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, content.getChildCount());
	}
}
