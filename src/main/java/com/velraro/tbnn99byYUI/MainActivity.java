/*
 * Hosts the native game library in one Activity with a bare FrameLayout as its content, and
 * carries out the UI requests the game sends through MyJniHelper as messages to a main-looper
 * Handler, which onCreate hands to MyJniHelper.init together with the activity. Each message's
 * Bundle holds its arguments, and its what code picks the exit dialog, the billing call or the web
 * view steps. Answers go back through MyJniHelper.exitApp and onPayComplete, and mWebView is the
 * only state kept from one message to the next.
 */
package com.velraro.tbnn99byYUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.FrameLayout;

import billing.BillingService;

import com.velraro.lkpy.MyJniHelper;

public class MainActivity extends Activity {
	static {
		System.loadLibrary("game");
	}
	
	private FrameLayout mFrameLayout = null;
	private WebView mWebView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
		// Bound to the main looper, so requests sent from any thread are handled on the UI thread;
		// a what code that matches no case is dropped.
		MyJniHelper.init(this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Bundle bd = msg.getData();
				switch (msg.what) {
				case MyJniHelper.SHOW_EXIT_DIALOG:
					showExitDialog(bd.getString("title"), bd.getString("message"));
					break;
				case MyJniHelper.SHOW_PAY_VIEW:
					showPayView(bd);
					break;
				case MyJniHelper.SHOW_WEB_VIEW:
					showWebView(bd);
					break;
				}
			}
		});
	}
	
	private void showExitDialog(String title, String message) {
		// Cancel has no listener, so the dialog just closes and the game goes on; only OK reaches
		// exitApp.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyJniHelper.exitApp();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
	
	private void showPayView(Bundle bd) {
		BillingService.pay(this, bd.getInt("idx"), bd.getInt("num"), bd.getFloat("money"),
				bd.getString("goodsName"), bd.getString("account"), bd.getString("tradeID"),
				new BillingService.Callback() {
					@Override
					public void onResult(int code) {
						MyJniHelper.onPayComplete(code);
					}
				});
	}
	
	private void showWebView(Bundle bd) {
		int kind = bd.getInt("kind");
		if (kind == MyJniHelper.SHOW_WEB_KIND_DIRECT) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bd.getString("url"))));
		} else if (kind == MyJniHelper.SHOW_WEB_KIND_INSIDE_OPEN) {
			// The game passes android.view.Gravity values: horizontal under "vh_v", vertical under "vh_h".
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bd.getInt("width"),
					bd.getInt("height"), bd.getInt("vh_v") | bd.getInt("vh_h"));
			// The same x and y go on both sides, so the offset applies from whichever edge the
			// gravity anchors to: RIGHT|BOTTOM with x 10 and y 20 gives a right margin of 10 and a
			// bottom margin of 20.
			lp.setMargins(bd.getInt("x"), bd.getInt("y"), bd.getInt("x"), bd.getInt("y"));
			mWebView = new WebView(this);
			mFrameLayout.addView(mWebView, lp);
			mWebView.loadUrl(bd.getString("url"));
		} else if (mWebView == null) {
			// Update and remove need an open web view; with none, they return without effect.
			return;
		} else if (kind == MyJniHelper.SHOW_WEB_KIND_INSIDE_UPDATE) {
			mWebView.loadUrl(bd.getString("url"));
		} else if (kind == MyJniHelper.SHOW_WEB_KIND_INSIDE_REMOVE) {
			mFrameLayout.removeView(mWebView);
			mWebView = null;
		}
	}
}
