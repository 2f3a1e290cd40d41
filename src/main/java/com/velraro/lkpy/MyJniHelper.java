/*
 * Bridges native code and the Android side. Some static methods read device facts from system
 * services: model, phone number or device ID, Wi-Fi MAC, and resolved host address. Others pack
 * their arguments into a Bundle and post a Message to the stored Handler, so the UI work runs on
 * that handler's thread. All web requests share the code SHOW_WEB_VIEW and are told apart by the
 * Bundle's "kind" integer. init must run first, because every method relies on the stored Activity
 * or Handler.
 */
package com.velraro.lkpy;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MyJniHelper {
	public static final int SHOW_EXIT_DIALOG 	= 1;
	
	public static final int SHOW_PAY_VIEW 		= 6;
	
	public static final int SHOW_WEB_VIEW 					= 8;
	/**
	 * The web kinds derive from SHOW_WEB_VIEW: 8*2 gives 16 for direct, followed by 17, 18 and 19.
	 * They travel as the Bundle's "kind" value, not as Message.what.
	 */
	public static final int SHOW_WEB_KIND_DIRECT 			= SHOW_WEB_VIEW * 2;
	public static final int SHOW_WEB_KIND_INSIDE_OPEN 		= SHOW_WEB_VIEW * 2 + 1;
	public static final int SHOW_WEB_KIND_INSIDE_UPDATE 	= SHOW_WEB_VIEW * 2 + 2;
	public static final int SHOW_WEB_KIND_INSIDE_REMOVE 	= SHOW_WEB_VIEW * 2 + 3;
	
	/**
	 * Both fields stay null until init. The methods that post messages dereference mHandler
	 * outside any try, so calling them earlier throws NullPointerException.
	 */
	private static Handler mHandler = null;
	private static Activity mActivity = null;  
	
	public static void init(Activity activity, Handler handler){
		mActivity = activity;
		mHandler = handler;
	}
	
	private static String getDeviceModel(){
		return Build.MODEL;
	}
	
	private static String getDeviceId() {
		// Returned whenever any step throws, including when mActivity is still null before init.
		String str = "unknow";
		try {
			str = getNativePhoneNumber();
			// Falls back to the device ID when there is no phone number (null or empty).
			if (str == null || "".equals(str)) {
				TelephonyManager tm = (TelephonyManager) mActivity
						.getSystemService(Context.TELEPHONY_SERVICE);
				str = tm.getDeviceId();
			}
		} catch (Exception e) {
			str = "unknow";
		}
		return str;
	}
	
	private static String getMacAddress() { 
        // Stays "unknow" only if a step throws; otherwise whatever WifiInfo reports is returned as
        // is.
        String str = "unknow";
        try
        {
                WifiManager mainWifi = (WifiManager) mActivity
                                .getSystemService(Context.WIFI_SERVICE);
                WifiInfo currentWifiInfo = mainWifi.getConnectionInfo();
                str = currentWifiInfo.getMacAddress();
        }
        catch (Exception e)
        {
        }
        return str;
}

	
	private static String getNativePhoneNumber() {
		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
	
	/**
	 * time is in milliseconds, and any failure, such as a null vibrator service, is silently
	 * swallowed.
	 */
	private static void doVibrator(int time) { 
		try
		{
			Vibrator vib = (Vibrator) mActivity
					.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(time);
		}
		catch (Exception e){}
	} 
	
	/**
	 * Each call creates a new screen-bright wake lock and acquires it with a timeout of time
	 * milliseconds, so it releases itself when the timeout ends instead of needing an explicit
	 * release.
	 */
	private static void setWakeLock(long time) { 
		try
		{
			PowerManager pm = (PowerManager) mActivity
					.getSystemService(Context.POWER_SERVICE);
			pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyJniHelper:wakeLock").acquire(time);
		}
		catch (Exception e){}
	}
	
	/**
	 * Implemented in the native library; Java calls these to pass events back to native code.
	 */
	public static native void exitApp();  
	public static native void onPayComplete(int code);
	
	private static void showExitDialog(String title, String message)
	{
		Bundle bd = new Bundle();
		bd.putString("title", title);
		bd.putString("message", message);
        // obtainMessage sets this handler as the target, so sendToTarget queues the message on the
        // handler's thread, where the Bundle is read by these key names.
        Message m=mHandler.obtainMessage(SHOW_EXIT_DIALOG);
        m.setData(bd);
        m.sendToTarget();
	}
	
	private static void showPayView(int idx,int num,float money,String goodsName,String account,String tradeID)
	{
		Bundle bd = new Bundle();
		bd.putInt("idx", idx);
		bd.putInt("num",num);
		bd.putFloat("money",money);  
		bd.putString("goodsName",goodsName);
		bd.putString("tradeID", tradeID);
		bd.putString("account",account);  
		
        Message m=mHandler.obtainMessage(SHOW_PAY_VIEW);
        m.setData(bd);
        m.sendToTarget();
	}
	
	public static String getInetAddress(String hostname){
		String IPAddress = ""; 
		try { 
			IPAddress = InetAddress.getByName(hostname).getHostAddress(); 
		} catch (UnknownHostException e) { 
			e.printStackTrace(); 
		} 
		return IPAddress;
	}
	
	public static void openURL(String url)
	{
		Bundle bd = new Bundle();
		bd.putInt("kind", SHOW_WEB_KIND_DIRECT);
		bd.putString("url", url);
		
        Message m=mHandler.obtainMessage(SHOW_WEB_VIEW);
        m.setData(bd);
        m.sendToTarget();
	}
	
	
	public static void openWebView(String url,int Margin_x, int Margin_y ,int width, int height, int webview_HorAlign, int webview_VerAlign)
	{
		Bundle bd = new Bundle();
		bd.putInt("kind", SHOW_WEB_KIND_INSIDE_OPEN);
		bd.putInt("x",Margin_x);
		bd.putInt("y",Margin_y); 
		bd.putInt("width",width);  
		bd.putInt("height",height);
		// Horizontal alignment is stored under "vh_v" and vertical alignment under "vh_h"; the
		// receiver reads them by these exact keys.
		bd.putInt("vh_v", webview_HorAlign);
		bd.putInt("vh_h", webview_VerAlign);
		bd.putString("url", url);
		
        Message m=mHandler.obtainMessage(SHOW_WEB_VIEW);
        m.setData(bd);
        m.sendToTarget();
	} 
	
	
	public static void updateURL(String url)
	{
		Bundle bd = new Bundle();
		// Carries only the new url with no geometry; kind 18 separates it from a direct open,
		// which uses kind 16.
		bd.putInt("kind", SHOW_WEB_KIND_INSIDE_UPDATE);
		bd.putString("url", url);
		
        Message m=mHandler.obtainMessage(SHOW_WEB_VIEW);
        m.setData(bd);
        m.sendToTarget();
	}
	
	public static void removeWebView()
	{
		Bundle bd = new Bundle();
		// Kind 19 is the only entry; the Bundle carries no url or geometry.
		bd.putInt("kind", SHOW_WEB_KIND_INSIDE_REMOVE);
		 
        Message m=mHandler.obtainMessage(SHOW_WEB_VIEW);
        m.setData(bd);
        m.sendToTarget();
	} 
	
}
