/*
 * Handles the account side of an Android SDK: sign-in, registration, account binding, social
 * features, payments, ads and service-center pages. Most calls read the app id, app key and fuid
 * from the shared PassportHelper.model(ctx), sign the request with getSig, and post a form body to
 * a login server on a worker thread through HttpHelper. Each JSON reply is handed back with
 * runOnUiThread. For sign-in style replies that handler is processSignin, which checks an MD5
 * response signature and then stores the account in PassportHelper and CometPreferences.
 * setAppInfo fills the ids every request reads and sets up the tracking and ad libraries; its
 * worker thread then calls init once the advertising id is known. Timed work (ad checks, reply
 * checks, app checks, push notifications) is scheduled as AlarmManager broadcasts to
 * TxwyBroadcastReceiver, each with a fixed request code so signOut can cancel it.
 */
package com.soldevel.passport.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.metaps.analytics.Analytics;
import com.metaps.common.Metaps;
import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import it.partytrack.sdk.Track;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity subclass reached as a singleton through model(); worker threads post their results
 * back through this object's runOnUiThread. All account state lives in PassportHelper,
 * CometOptions and CometPreferences rather than in this object, apart from m_prof_type.
 */
public class CometPassport extends Activity {
	
	/**
	 * The sign-in type that processSignin receives: "" for password, device and sid logins, or
	 * "fb", "google", "guest", "qq", "weixin" or "bindfb". It is read when the reply reaches the
	 * UI thread, not when the request starts, so whichever call assigned it last decides the type
	 * that processSignin sees.
	 */
	private String m_prof_type;
	public static long lastClick=0;
	/**
	 * Set to true by setAppInfo when the app id is "10000000", and passed as the test flag to
	 * UnityAds.initialize.
	 */
	public static boolean testMode=false;
	/**
	 * Sent as the sdkver parameter in ad and invite requests, and logged by setAppInfo.
	 */
	public static String SDK_Ver="2017-1-13 16:00:00";
	
	/**
	 * Created lazily by model() and never cleared, so every caller shares one instance.
	 */
	private static CometPassport m_obj = null;
	
	//防止短时间内重复POST
	private static long lastPost = 0;
	
	/**
	 * Lazy singleton with no synchronization. The instance is built with new, not launched by the
	 * system, so only its own methods and runOnUiThread are used on it.
	 */
	public static CometPassport model() {
		if(m_obj!=null){
			return m_obj;
		}else{
			m_obj=new CometPassport();
			return m_obj;
		}
	}
	
	/**
	 * An alarm is cancelled only if the PendingIntent matches the one used to set it. The target
	 * class and request code must match; extras are not compared. signOut rebuilds the intents
	 * with request codes 2 and 3 for that reason.
	 */
	public static void TxwyAlarmCancel(Context context, PendingIntent pendingIntent) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
	
	//起闹钟
	public static void TxwyAlarmService(Context context,long time,String type,long interval,PendingIntent pendingIntent)	{
		// If the interval is below 10 seconds, no alarm is set at all, even for a "Once" alarm
		// that never uses the interval. For example, checkReply passes PassportHelper.duration; a
		// value of 5000 schedules nothing.
		if(interval>=10*1000){
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Calendar calendar = Calendar.getInstance();		
			Log.d("TxwyAlarmService 初始化定时器:延迟", String.valueOf(time));
			Log.d("TxwyAlarmService 初始化定时器:间隔", String.valueOf(interval));
			Log.d("TxwyAlarmService 初始化定时器:类型", type);
			// Only the exact string "Once" gives a single alarm. Any other type, such as "Reply",
			// gives a repeating alarm that first fires time ms from now and then every interval
			// ms. Both use RTC_WAKEUP, so they wake the device.
			if(type.equals("Once")){
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+time, pendingIntent);        	            	
			}else{
				am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+time, interval, pendingIntent); 
			}
		}
	}
	
	/**
	 * Ends a successful login according to m_update_code. Code 0 finishes at once. Code 1 shows a
	 * non-cancelable update prompt: both buttons finish the login, and confirm also opens the
	 * update URL. Code 2 shows a prompt whose only button opens the URL and does not call
	 * loginCallback or loginSuccess. Any other code shows nothing and finishes nothing.
	 */
	private void alertDialog(final Activity ctx,int a) {
		int update_code=PassportHelper.model(ctx).m_update_code;
		
		if(update_code==0)
		{
			// loginCallback runs before loginSuccess, so the game's txwyDidPassport delegate fires
			// before the SDK activities are closed and the tracking events are sent.
			model().loginCallback(ctx);
			model().loginSuccess(ctx);
		}
		else if(update_code==1)
		{

			new AlertDialog.Builder(ctx)
			.setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION", "string")))
			.setMessage(PassportHelper.model(ctx).m_update_msg)
			.setCancelable(false)
			.setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM", "string")),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startBrowser(ctx,Uri
									.parse(PassportHelper.model(ctx).m_update_url));
							model().loginCallback(ctx);
							model().loginSuccess(ctx);
						}
					})
					.setNegativeButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CANCEL", "string")),
							new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					model().loginCallback(ctx);
					model().loginSuccess(ctx);
				}
			}).show();
		}
		else if(update_code==2)
		{
			new AlertDialog.Builder(ctx)
			.setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION", "string")))
			.setMessage(PassportHelper.model(ctx).m_update_msg)
			.setCancelable(false)
			.setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM", "string")),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startBrowser(ctx,Uri
							.parse(PassportHelper.model(ctx).m_update_url));
				}
			}).show();
		}

	}

	/**
	 * Schedules a one-shot "CheckApp" broadcast from the first entry of m_checks. If that entry's
	 * link equals the stored check URL, it is dropped and the next entry is used. The entry must
	 * have "seconds", or nothing is scheduled. JSONArray.remove needs API 19, which the NewApi
	 * suppression covers. Example: checks [{link:A,seconds:30},{seconds:60}] with stored URL A
	 * removes the first entry and schedules a broadcast after 60 s.
	 */
	@SuppressLint("NewApi")
	public static void broadcast(Activity ctx) {
		int second = 0;
		try {
			// If removing the first entry leaves the array empty, the next getJSONObject(0) throws
			// JSONException and the method returns without scheduling.
			if(PassportHelper.model(ctx).m_checks.getJSONObject(0).has("link")){
				if(PassportHelper.model(ctx).m_checks.getJSONObject(0).getString("link").equals(CometPreferences.getCheckUrl())){
					PassportHelper.model(ctx).m_checks.remove(0);
				}
			}
			if(PassportHelper.model(ctx).m_checks.getJSONObject(0).has("seconds")){
				second=PassportHelper.model(ctx).m_checks.getJSONObject(0).getInt("seconds");
			}else{
				return;
			}
		} catch (JSONException e) {
			return;
		}
				
		Intent intent = new Intent();
		intent.putExtra("FLAG", "CheckApp");
		intent.setClass(ctx, TxwyBroadcastReceiver.class);
		// Request code 4 keeps this PendingIntent apart from the reply (2) and ad (3) alarms, so
		// each can be replaced or cancelled on its own.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 4, intent, 0);
		// The 10 s interval is there only to pass the 10-second gate in TxwyAlarmService; a "Once"
		// alarm never repeats.
		TxwyAlarmService(ctx, second*1000, "Once", 10*1000, pendingIntent);
	} 
	
	/**
	 * Returns 10 characters of an MD5 hex digest: md5(sid + fixed suffix), characters 3 to 12.
	 * processSignin stores this value through CometPreferences.save, and verifyPassword compares
	 * against calcBind output.
	 */
	public static String calcBind(final String sid) {
		return md5(String.format(Locale.CHINESE, "%s<BIND_SALT>", sid)).substring(3,
				13);
	}
	
	/**
	 * Builds a new Analytics tracker on every call from the app's tracking id and sends one event
	 * with screen name "txwy". The num argument is not sent.
	 */
	public static void gaTracker(final String category,final String action,final String label,Long num) {
		String id = getGaTrackingId(PassportHelper.model(CometOptions.appActivity).m_appid);
		Tracker tracker = GoogleAnalytics.getInstance(CometOptions.appActivity).newTracker(id);
		tracker.setScreenName("txwy");
		tracker.send(new HitBuilders.EventBuilder() 
		 .setCategory(category) 
		 .setAction(action) 
		 .setLabel(label) 
		 .build()); 
	}
	
	/**
	 * Uses GameInfo's id for the app when it is non-empty. Otherwise it falls back to the
	 * "ga_trackingId" string resource. If that resource is missing, the lookup exception is
	 * swallowed and the empty result is returned.
	 */
	public static String getGaTrackingId(String appid) {
		String result = GameInfo.getGaTrackingId(appid);
        if(result.length()<=0) {
             try {
            	 result = CometOptions.appActivity.getString(model().getIdentifier("ga_trackingId", "string"));
             } catch (Exception ex) {
             }
         }
		
		return result;
	}
	
	/**
	 * Hashes the first signing certificate with SHA-1 and returns it Base64-encoded and trimmed,
	 * since Base64.DEFAULT adds a trailing newline. The loop returns on its first pass. If the
	 * package or algorithm is unavailable, it returns "".
	 */
	public static final String getHashKey(Activity ctx) {
        
		try {
            Log.i("bundleID",ctx.getPackageName());
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
            }
        } catch (NameNotFoundException e) {
            Log.e("facebook", e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("facebook", e.getLocalizedMessage());
        }
        return "";
    } 

	/**
	 * Any failure, such as a missing phone permission, leaves "" as the result. A null from
	 * getDeviceId is passed through, and urlencode turns null into "" when it is sent.
	 */
	public static String getIMEI(Activity ctx) {
		String imei = "";
		try{
			imei = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}catch(Exception ex) {}
		
		return imei;
	}
	
	/**
	 * Looks up a resource id by name in the package of CometOptions.appActivity, so setAppInfo or
	 * showSignIn must have set that activity first. An unknown name gives 0, and getString(0) then
	 * throws Resources.NotFoundException, so lookups of optional resources are wrapped in try
	 * blocks.
	 */
	private int getIdentifier(String name, String defType) {

		return CometOptions.appActivity.getApplicationContext().getResources()
				.getIdentifier(name, defType, CometOptions.appActivity.getPackageName());
	}
	
	
	/**
	 * Returns the default text if the Wi-Fi service or its info cannot be read; otherwise it
	 * returns whatever WifiInfo reports.
	 */
	public static String getLocalMacAddress(Activity ctx) {
		String mac = "02:00:00:00:00:00";
		//6.0 版本以上手机的 WiFi mac 地址都是 02:00:00:00:00:00 。
		try{
			WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			mac = wifiInfo.getMacAddress();
		}catch(Exception ex) {
		}
		return mac;
	}

	/**
	 * Builds the expected main expansion-file path without checking that the file exists. Example:
	 * SD root "/storage/emulated/0", version code 12 and package com.example.game give
	 * "/storage/emulated/0/Android/obb/main.12.com.example.game.obb". With no mounted storage, the
	 * path starts at "/Android".
	 */
	public static String getObb(Activity activity) {
		
		String obbfilename;
		String sdpath;
		int ver;
		
		sdpath = getSDPath();
		ver=getVersionCode(activity);
		obbfilename = String.format(Locale.CHINESE,
				"%s/Android/obb/main.%s.%s.obb", sdpath, String.valueOf(ver),
				activity.getPackageName());
		
		Log.d("getObb", obbfilename);

		return obbfilename;
	}

	/**
	 * Returns "" when external storage is not mounted, so getObb still gets a string to format.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		return sdDir == null ? "" : sdDir.toString();
	}
	
    /**
     * Computes the request signature as an HMAC-SHA1 of the whole query-style message after
     * URL-encoding it. The Base64 result is trimmed and URL-encoded again so it can go straight
     * into a form body. Callers that put it into JSON first decode it with URLDecoder. If any step
     * throws, the stack trace is printed and the value reached so far ("" at worst) is returned.
     */
    private static String getSig(long timestamp,String appid,String key) {
    	String sig="";
    	String msg;
    	
    	if(CometOptions.version==0){
			// Version 0 signs "appid=X&time=T" with the raw app key. Example: appid 1001 and time
			// 1500000000 give the message "appid%3D1001%26time%3D1500000000" after encoding.
			msg = String.format(Locale.CHINESE, "appid=%s&time=%d", appid,
					timestamp);
			try {
				
				msg = URLEncoder.encode(msg, "UTF-8");
				SecretKeySpec signingKey = new SecretKeySpec(
						key.getBytes("UTF-8"), "HmacSHA1");

				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(signingKey);

				sig = Base64.encodeToString(mac.doFinal(msg.getBytes("UTF-8")),
						Base64.DEFAULT);
				sig = URLEncoder.encode(sig.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
    	}else{
			// Later versions add ver and sign with a derived key instead of the raw one. Example:
			// version 2 gives the message "appid%3D1001%26time%3D1500000000%26ver%3D2".
			msg = String.format(Locale.CHINESE,
					"appid=%s&time=%d&ver=%d", appid, timestamp,
					CometOptions.version);
			try {
				
				msg = URLEncoder.encode(msg, "UTF-8");
				
				// The key becomes md5(md5(appkey) + fixed suffix) as 32 hex characters. Only the
				// local parameter changes, so the caller's key is untouched.
				key=CometPassport.md5(CometPassport.md5(key)+"<SIG_KEY_SALT>");
				SecretKeySpec signingKey = new SecretKeySpec(
						key.getBytes("UTF-8"), "HmacSHA1");

				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(signingKey);

				sig = Base64.encodeToString(mac.doFinal(msg.getBytes("UTF-8")),
						Base64.DEFAULT);
				sig = URLEncoder.encode(sig.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
    	}
		return sig;
	}
	
	/**
	 * Payment signature used by adExchange. It is md5 over orderid, time, uid, uname, serverid and
	 * points joined with no separators, then md5 of that hash + orderid + time + a fixed suffix.
	 * Example: orderid "A1" and time 100 start the first string with "A1100", and the second with
	 * hash + "A1100".
	 */
	private static String getSign2(String orderid,long time,String uid,String uname,String serverid,String points){
		String result="";
		String sign;
		
		sign=String.format(Locale.CHINESE, "%s%d%s%s%s%s", orderid,time,uid,uname,serverid,points);
		sign=CometPassport.md5(sign);
		
		result=String.format(Locale.CHINESE, "%s%s%s%s", sign,orderid,time,"<SIGN2_SALT>");
		result=CometPassport.md5(result);
		
		return result;
	}

	/**
	 * Returns the installed versionName, or "" if the package lookup fails; setPost sends it as
	 * appver.
	 */
	public static String getVersion(Activity activity) {
		String vernam;

		try {
			PackageInfo pkgInfo;
			pkgInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			vernam = pkgInfo.versionName;
		} catch (NameNotFoundException e) {
			vernam = "";
			e.printStackTrace();
		}

		return vernam;
	}

	/**
	 * Returns the installed versionCode, or 0 on failure; getObb and setPost use it.
	 */
	public static int getVersionCode(Activity activity) {
		int vercode = 0;

		try {
			PackageInfo pkgInfo;
			pkgInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			vercode = pkgInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return vercode;
	}
	
	/**
	 * Reads the hidden processState field by reflection and scans running processes that are at
	 * foreground importance with REASON_UNKNOWN. It returns true when such a process has
	 * processState 2 and its first package is not this app. Any exception, including a failed
	 * reflection lookup or a null process list, also returns true. Otherwise it returns false.
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
        try {
        	
        	Field field; 
        	field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState"); 
            
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
            List<ActivityManager.RunningAppProcessInfo> process = activityManager.getRunningAppProcesses();
            
            for (ActivityManager.RunningAppProcessInfo processInfo : process) {  
            	
                if (processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {   
                	
                	int procstatus = field.getInt(processInfo); 
                    if(procstatus == 2) {
                        String[] pkgList = processInfo.pkgList;   
                        // Only pkgList[0] is compared, so a process whose first package is another
                        // app counts even if this package shares the process.
                        if (!pkgList[0].equals(context.getPackageName())) {
                        	Log.d("isApplicationBroughtToBackground :后台", "isApplicationBroughtToBackground"+pkgList[0]);
                            return true; 
                        }

                    }

                }  
            }  
        } catch (Exception ex) {
        	Log.d("isApplicationBroughtToBackground:后台", "isApplicationBroughtToBackground Exception");
            return true;
        }
        Log.d("isApplicationBroughtToBackground:前台", "isApplicationBroughtToBackground 1");
        return false;
	}

	/**
	 * Reports false only when the package manager throws NameNotFoundException; GET_ACTIVITIES
	 * just forces a full lookup.
	 */
	public static boolean isPackageInstalled(Context context, String pkgname) {
		boolean result = true;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Uses the keyguard's restricted-input state, which is true while the lock screen is up.
	 */
	public static final boolean isScreenLocked(Context c) {
		KeyguardManager mKeyguardManager = (KeyguardManager) c
				.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	/**
	 * Steps after a confirmed login, in this order: close the SDK's own activities, show the
	 * welcome text, report activation and user data to the configured trackers, then request
	 * Google promo exchange products. The exchange callback broadcasts PURCHASES_UPDATED, so
	 * listeners re-check purchases after each login.
	 */
	private void loginSuccess(final Activity ctx)
	{
		if(CometOptions.regActivity!=null){
			CometOptions.regActivity.finish();
		}
		if(CometOptions.splashActivity!=null){
			CometOptions.splashActivity.finish();
		}

		if(CometOptions.mainActivity!=null){
			CometOptions.mainActivity.finish();
		}

		if(CometOptions.FBFeedActivity!=null){
			CometOptions.FBFeedActivity.finish();
		}
		
		//显示登录成功
		ctx.runOnUiThread(new Runnable() {  
		     @Override  
		     public void run() {  
				// MSG_WELCOME is a format string whose one %s receives the user name; it runs on
				// the UI thread because NotifyWnd draws views.
				NotifyWnd.show(String.format(Locale.CHINESE,
						CometOptions.appActivity.getString(model()
						.getIdentifier("MSG_WELCOME", "string")),
						PassportHelper.model(ctx).m_uname));
		     }         
		});
		
		Advertise.active(PassportHelper.model(ctx).m_appid);
		
		String tyrantdb= GameInfo.getTyrant(PassportHelper.model(ctx).m_appid);
		// The TyrantDB user is set only when GameInfo has a key for this app. Gender is used only
		// when name, gender and a non-zero age all came from Facebook. Any gender other than
		// "male" is sent as female; without that data the user is sent as unknown with age 0 and
		// the SDK user name.
		if(tyrantdb.length()>0) {

	        if(PassportHelper.model(ctx).m_fb_name!=null && PassportHelper.model(ctx).m_fb_gender!=null && PassportHelper.model(ctx).m_fb_age!=0) {
	        	if (PassportHelper.model(ctx).m_fb_gender.equals("male")) {
	        		TyrantdbGameTracker.setUser(PassportHelper.model(ctx).m_uid, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, 
	        				TyrantdbGameTracker.TGTUserSex.TGTSexMale, PassportHelper.model(ctx).m_fb_age, PassportHelper.model(ctx).m_fb_name);
				}else{
					TyrantdbGameTracker.setUser(PassportHelper.model(ctx).m_uid, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, 
	        				TyrantdbGameTracker.TGTUserSex.TGTSexFemale, PassportHelper.model(ctx).m_fb_age, PassportHelper.model(ctx).m_fb_name);
				}
	        }else{
	        	TyrantdbGameTracker.setUser(PassportHelper.model(ctx).m_uid, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, 
        			TyrantdbGameTracker.TGTUserSex.TGTSexUnknown, 0, PassportHelper.model(ctx).m_uname);
	        }
		}
		
		FacebookHelper.model().completedRegistration(ctx);
		
		//注册成功埋点
		if(GameInfo.getAFId(PassportHelper.model(ctx).m_appid).length()>0) {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("af_registration_method","");
			AppsFlyerLib.trackEvent(ctx,"af_complete_registration", eventValue);
		}
        
		Advertise.tapjoyOnCreate(ctx);
		
		this.getExchangeProduct(ctx,new SDKTxwyPassport.GetExchangeDelegete()
        {

            public void onGetExchange(final String exchange)
            {
				Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
				ctx.sendBroadcast(intent);
            }
        });
	}
	
	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Both checked exceptions
	 * are turned into RuntimeException because every Java platform provides MD5 and UTF-8. A null
	 * input throws NullPointerException.
	 */
	public static String md5(final String m) {
		byte[] hash = null;

		try {
			hash = MessageDigest.getInstance("MD5").digest(m.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" first; byte
			// 0x0a becomes "0a", not "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}
	
    /**
     * Runs the system ping with three packets and returns true only if it exits with status 0. It
     * blocks until ping finishes, so it must not run on the UI thread.
     */
    public static final boolean ping(String ip){  
        String result = null;  
        Process p = null;  
        try {  
            //-c 是ping的次数 -w 是 超时时间      
            p=Runtime.getRuntime().exec("ping -c 3 -w 100 "+ip);   
              
            InputStream input = p.getInputStream();  
            BufferedReader in = new BufferedReader(new InputStreamReader(input));  
            StringBuffer buffer = new StringBuffer();  
            String line = "";  
            // The whole output is read before waitFor, so the child process cannot stall on a full
            // output pipe.
            while ((line = in.readLine()) != null){  
              buffer.append(line);  
            }  
              
            Log.i("TTT", "result content : "+buffer.toString());  
              
            int status = p.waitFor();  
              
            if (status == 0) {  
                result = "successful~";  
                return true;  
            } else {  
                result = "failed~ cannot reach the IP address";  
            }  
        } catch (IOException e) {  
            result = "failed~ IOException";  
        } catch (InterruptedException e) {  
            result = "failed~ InterruptedException";  
        } catch (Throwable e){
        	 result = null;  
        	 throw e;
        } finally {  
            Log.i("TTT", "result = "+result);  
            if (p != null) p.destroy();  
        }  
          
        return false;  
    }  
	
	/**
	 * Handles every sign-in style reply. It parses the JSON, recomputes the response hash and
	 * compares it with "sign", then either reports the server error or stores the account and ends
	 * the login through alertDialog. It runs on the UI thread because it shows dialogs and toasts.
	 * The parameter time is the request's own timestamp, which becomes part of the hash.
	 */
	private void processSignin(JSONObject json_obj,long time,String type,String extra) {

		String ret_str_val = "";
		int ret_val = 0;
		String msg = "";
		String sig_val = "";
		String time_val = "";
		String username = "";
		String uid = "";
		String sid = "";
		String pid = "";
		String passport = "";
		int pay_level = 0;
		int third_pay_level = 0;
		int inviter_uid = 0;
		String products="";
		String pubkey="";
		int update_code=0;
		String update_url="";
		String update_msg="";
		Activity ctx=CometOptions.appActivity;
		boolean isBindPhoneNum = false;
		int google_third_pay = 0;
		long facebook_id = 0;
		String access_token = "";
		int web_payment_level = 0;
		try {
			// The fields ret, msg, sign and time must be present. If any is missing, JSONException
			// leads to the network-error message and the method returns before the hash check.
			ret_str_val = json_obj.get("ret").toString();
			// An empty ret string counts as success (0), but the empty string itself, not "0",
			// goes into the hash.
			if (ret_str_val.length() == 0) {
				ret_val = 0;
			} else {
				ret_val = Integer.parseInt(ret_str_val);
			}

			msg = json_obj.get("msg").toString();
			sig_val = json_obj.get("sign").toString();
			time_val = json_obj.get("time").toString();

			if (ret_val == 0) {
				// On success, uid, username, pid and passport are required. When ret is non-zero
				// they are never read and stay "", so the hash is computed over empty values.
				uid = json_obj.get("uid").toString();
				username = json_obj.get("username").toString();

				if(json_obj.has("sid"))
        		{
					sid = json_obj.get("sid").toString();
        		}
				
				pid = json_obj.get("pid").toString();
				passport = json_obj.get("passport").toString();
				// The guest flag is cleared only when the reply has both a pid and a passport
				// name, meaning the account has a full login; signWithGuest sets it to true
				// beforehand.
				if (pid.length() > 0 && passport.length() > 0) {
					
					PassportHelper.model(ctx).m_isGuest = false;

				}
				
				if (json_obj.has("thirdpay") == true) {
					pay_level = Integer.parseInt(json_obj.get("thirdpay")
							.toString());
				}
				
				if(json_obj.has("isBindPhoneNum")) {
					isBindPhoneNum = json_obj.getBoolean("isBindPhoneNum");
				}
				
				if(json_obj.has("thirdpaylevel")) {
					third_pay_level = Integer.parseInt(json_obj.get("thirdpaylevel")
							.toString());
				}

				if(json_obj.has("inviter_uid")){
					inviter_uid = Integer.parseInt(json_obj.get("inviter_uid").toString());
				}
				
				if(json_obj.has("products")) {
					products = json_obj.get("products").toString();
				}
				
				if(json_obj.has("pubkey")) {
					pubkey = json_obj.get("pubkey").toString();
				}
				
				if(json_obj.has("update_code")) {
					update_code = Integer.parseInt(json_obj.get("update_code").toString());
				}

				if(json_obj.has("update_url")) {
					update_url = json_obj.get("update_url").toString();
				}
				
				if(json_obj.has("update_msg")) {
					update_msg = json_obj.get("update_msg").toString();
				}
				
				// The ad settings are written to PassportHelper as soon as they are parsed, before
				// the hash is checked, so they stay even if the check below fails.
				if(json_obj.has("isadmob")) {
					PassportHelper.model(ctx).is_admob = json_obj.getBoolean("isadmob");
				}
				
				if(json_obj.has("adnum")) {
					PassportHelper.model(ctx).adnum = json_obj.getInt("adnum");
				}
				
				if(json_obj.has("addelay")) {
					PassportHelper.model(ctx).ad_delay = json_obj.getInt("addelay");
				}
				
				if(json_obj.has("adinterval")) {
					PassportHelper.model(ctx).ad_interval = json_obj.getInt("adinterval");
				}
				
				if(json_obj.has("adunitid")) {
					PassportHelper.model(ctx).ad_unit_id = json_obj.getString("adunitid");
				}
				
				if(json_obj.has("google_thirdpay")) {
					google_third_pay = json_obj.getInt("google_thirdpay");
				}
				if(json_obj.has("facebookid")) {
					facebook_id = json_obj.getLong("facebookid");
				}
				if(json_obj.has("accesstoken")) {
					access_token = json_obj.getString("accesstoken");
				}
				if(json_obj.has("web_payment_level")) {
					web_payment_level = json_obj.getInt("web_payment_level");
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();

			NotifyWnd.hideWait();

			NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier(
					"ERROR_NETWORD_FAILED", "string")));
			return;
		} catch (JSONException e) {

			NotifyWnd.hideWait();

			NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier(
					"ERROR_NETWORD_FAILED", "string")));
			e.printStackTrace();
			return;
		}

		// The wait indicator is hidden after parsing whatever the outcome, so the later error
		// paths only need to show their message.
		NotifyWnd.hideWait();

		String str = "";
		// Builds the string to hash according to CometOptions.version. Version 2 uses request
		// time, server time, ret, uid, username, pid and passport; version 1 drops pid and
		// passport; older versions also drop the request time. Example, version 1: 1500000000,
		// "1500000002", "0", "42" and "bob" concatenate to "1500000000150000000204 2bob" without
		// the space, that is "15000000001500000002042bob".
		if (CometOptions.version==2) {
			str = String.format(Locale.CHINESE, "%d%s%s%s%s%s%s", time, time_val,
					ret_str_val, uid, username,pid,passport);
		} else {
		if (CometOptions.version==1) {
			str = String.format(Locale.CHINESE, "%d%s%s%s%s", time, time_val,
					ret_str_val, uid, username);
		} else {
			str = String.format(Locale.CHINESE, "%s%s%s%s", time_val,
					ret_str_val, uid, username);
		}
		}

		String sign = md5(str);

		// The final value is md5(md5(joined fields) + fixed suffix), as lowercase hex, and it must
		// equal the server's "sign" exactly.
		sign = md5(String.format(Locale.CHINESE, "%s%s", sign, "<RESPONSE_SIGN_SALT>"));

		if (sign.equals(sig_val) == false) {
			NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier(
					"ERROR_SIGNAUTH_FAILED", "string")));
			return;
		}

		// Server errors still call the bind delegate for "bindfb", passing the server's message.
		// Otherwise the message is shown, except for code 92001.
		if (ret_val != 0) {
			
			if(type.equals("bindfb"))
			{
				Log.d("bindfb", "sdk txwyDidBindFB start");
				PassportHelper.model(ctx).m_bindfb_delegete.txwyDidBindFB(msg);
				Log.d("bindfb", "sdk txwyDidBindFB end");
			}
			
			// Code 92001 shows a dialog whose confirm button ends the whole process with
			// System.exit(0).
			if(ret_val==92001) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(ctx.getString(getIdentifier(
						"ERROR_QUIT_INFO", "string")))
						.setPositiveButton(ctx.getString(getIdentifier(
								"ERROR_CONFIRM", "string")), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{									
										System.exit(0);
									}
								});
				builder.create().show();
			}else {
				NotifyWnd.show(msg);
			}
			return;
		} else {
			// An "adexchange" reply does not touch the login state. It reports the saved ad order
			// and points to the pay delegate, clears the saved order and closes the inventory
			// screen. getAdPoint must hold an integer string or parseInt throws.
			if (type.equals("adexchange")) {
				Log.d("ad",CometPreferences.getAdOrder());
				Log.d("m_pay_delegete", "sdk txwyDidBindAdExchange start");
				PassportHelper.model(ctx).m_passport_delegete.txwyDidBindAdExchange(CometPreferences.getAdOrder(), Integer.parseInt(CometPreferences.getAdPoint()),"",1);
				Log.d("m_pay_delegete", "sdk txwyDidBindAdExchange end");
				NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier(
						"MSG_AD_EXCHANGE", "string")));
				
				CometPreferences.clearAdOrder();
				CometOptions.inventoryActivity.finish();
			} else {

			// Every stored field is overwritten, including optional ones the reply left out, which
			// fall back to their defaults ("" or 0).
			PassportHelper.model(ctx).m_sid = sid;
			PassportHelper.model(ctx).m_uid = uid;
			PassportHelper.model(ctx).m_uname = username;
			PassportHelper.model(ctx).m_third_pay = pay_level;
			PassportHelper.model(ctx).m_third_pay_level = third_pay_level;
			PassportHelper.model(ctx).m_inviter_uid = inviter_uid;
			PassportHelper.model(ctx).m_products = products;
			PassportHelper.model(ctx).m_pubkey = pubkey;
			PassportHelper.model(ctx).m_update_code = update_code;
			PassportHelper.model(ctx).m_update_url = update_url;
			PassportHelper.model(ctx).m_update_msg = update_msg;
			PassportHelper.model(ctx).m_google_thirdpay = google_third_pay;
			PassportHelper.model(ctx).m_facebook_id = facebook_id;
			PassportHelper.model(ctx).m_web_pay_level = web_payment_level;
			PassportHelper.model(ctx).m_access_token = access_token;
			
			PassportHelper.model(ctx).m_isBindPhoneNum = isBindPhoneNum;
			
			// The model is persisted before the type-specific preferences and the login dialog, so
			// the saved state already holds the new sid.
			CometPreferences.savePassportInfo();
			
			Log.d("m_inviter_uid", String.valueOf(inviter_uid));
			
			if(type == "fb") {
				// Get MyFriends for Facebook
				if(!CometPreferences.getFacebookInviteReward()) {
					// The Facebook friend list is fetched only until rewardForFriends has recorded
					// a successful invite reward.
					FacebookHelper.MyFriends(extra);
				}
				PassportHelper.model(ctx).is_facebook_login = true;
				CometPreferences.saveFacebookID(extra);
			} else {
				CometPreferences.save(username,
						calcBind(sid),sid,type,uid);
			}

			Log.d("PassportHelper",PassportHelper.model(ctx).m_appid);

			// Guest logins save the credentials again here, then decide on the ending from the
			// saved guest state and whether the user name equals the passport name.
			if (type.equals("guest")) {
				CometPreferences.save(username,
						calcBind(sid),sid,type,uid);
				if(CometPreferences.getGuest().equals("upgraded"))
				{
					alertDialog(CometOptions.appActivity, 1);
				}else{
				if(username.equals(passport))
				{
				alertDialog(CometOptions.appActivity, 1);
				}else {
				if(CometPreferences.getGuest().equals("login")) {
					alertDialog(CometOptions.appActivity, 1);
				}else{
					alertDialog(CometOptions.appActivity, 2);
				}
				}
				}
			}else{
				alertDialog(CometOptions.appActivity, 1);
			}
			
			
			// The bind delegate receives "success" only after the login has been stored and
			// alertDialog has run.
			if(type.equals("bindfb"))
			{
				Log.d("bindfb", "sdk txwyDidBindFB start");
				PassportHelper.model(ctx).m_bindfb_delegete.txwyDidBindFB("success");
				Log.d("bindfb", "sdk txwyDidBindFB end");
			}
		}
		}
	}
	
	/**
	 * Schedules one-shot alarms for the push notifications saved by init. Each item needs id,
	 * title, body, time_zone, start_time and stop_time. If any item has a bad field, the
	 * JSONException ends the whole method, and later items are not scheduled.
	 */
	@SuppressLint("SimpleDateFormat")
	public static void pushNotify(Activity ctx) {
		String str = CometPreferences.getPushService();
		JSONArray jsonArray = null;
		
		try {
			jsonArray = new JSONArray(str);
		}catch (JSONException e) {
			Log.e("SDKException", "" + e.toString());
			return;
		}

		if (jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				int id = 0;
				String title = "";
				String body = "";
				String time_zone = "";
				long start_time = 0;
				long stop_time = 0;
				try {
					id = ((JSONObject) jsonArray.get(i)).getInt("id");
					title = ((JSONObject) jsonArray.get(i)).getString("title");
					body = ((JSONObject) jsonArray.get(i)).getString("body");
					time_zone = ((JSONObject) jsonArray.get(i))
							.getString("time_zone");
					String startTime = ((JSONObject) jsonArray.get(i))
							.getString("start_time");
					String stopTime = ((JSONObject) jsonArray.get(i))
							.getString("stop_time");
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The current time is printed as wall-clock text in the item's time zone and
					// then parsed back as local time. This puts now, start and stop on the same
					// scale, since all three come from wall-clock strings in that zone.
					df.setTimeZone(TimeZone.getTimeZone(time_zone));
					String str_pushdate = df.format(new Date());
					Timestamp pushdate = Timestamp.valueOf(str_pushdate);
					start_time = Timestamp.valueOf(startTime).getTime() / 1000;
					stop_time = Timestamp.valueOf(stopTime).getTime() / 1000;
					long now = pushdate.getTime() / 1000; // 秒级
					// Items whose stop time has passed are skipped. A start time exactly equal to
					// now matches neither branch below.
					if (now < stop_time) {
						// A future start fires once after the difference. Example: start 10:00 and
						// now 08:30 give 5400 s, so the alarm fires in 5,400,000 ms.
						if(start_time-now>0){
							Intent intent = new Intent();
							intent.putExtra("FLAG", "pushService");
							intent.putExtra("id", id);
							intent.putExtra("title", title);
							intent.putExtra("content", body);
							intent.setClass(ctx, TxwyBroadcastReceiver.class);
							// The request code id+5 gives each notification id its own alarm.
							// FLAG_UPDATE_CURRENT replaces the extras when that id is scheduled
							// again.
							PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id + 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							TxwyAlarmService(ctx, (start_time - now) * 1000, "Once", 100*1000,pendingIntent);
						}else if(start_time-now<0&&86400+now<=stop_time){
							// 开始时间已过，顺延到下一天的同一时刻
							long time = start_time - now;
				            // The loop keeps adding days, so starts several days back also end up
				            // within the next 24 hours.
				            while (time < 0) {
				                time += 86400;
				            }
							Intent intent = new Intent();
							intent.putExtra("FLAG", "pushService");
							intent.putExtra("id", id);
							intent.putExtra("title", title);
							intent.putExtra("content", body);
							intent.setClass(ctx, TxwyBroadcastReceiver.class);
							PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id + 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							TxwyAlarmService(ctx, (time) * 1000, "Once", 100*1000, pendingIntent);
						}
					}
				} catch (JSONException e) {
					Log.e("SDKException", "" + e.toString());
					return;
				}
			}
		}
	}
	

	/**
	 * Shows the notification that the push alarm asks for, using the app's own icon and launching
	 * the app when tapped. If the application info cannot be read, nothing is shown. Reusing the
	 * same id replaces an earlier notification with that id.
	 */
	public static void pushService(Context ctx,int id, String title, String content) {
		NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		//创建显示内容
        PackageManager pm = ctx.getPackageManager();
        Intent appIntent = pm.getLaunchIntentForPackage(ctx.getPackageName());
        int icon = 0;
        try {
	        ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
	        icon = ai.icon;
        } catch (NameNotFoundException e) {
			return;
		} catch (Exception e) {
        	return;
        }
        @SuppressWarnings("deprecation")
		Notification n = new Notification.Builder(ctx)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(icon)
				.setAutoCancel(true).build();
        // Sets the tap action with the older setLatestEventInfo API, pointing at the package's
        // launch intent.
        n.setLatestEventInfo(ctx, title, content, PendingIntent.getActivity(ctx, 0, appIntent, 0));
        
		nm.notify(id, n);
	}
	
	/**
	 * Fire-and-forget upload of a friend list. The app id, key and user name are captured before
	 * the thread starts, while uid, device id and the Facebook values are read inside it. The
	 * reply is only logged.
	 */
	public static void snsInvite(JSONArray postlist) {
		Activity ctx=CometOptions.appActivity;
		
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
    	final String m_uname=PassportHelper.model(ctx).m_uname;
    	
    	final int ver=CometOptions.version;
    	
        
        Thread thread = new Thread() { 
            public void run() {
            	JSONObject jsObj;
            	long timestamp = System.currentTimeMillis() / 1000;

				String sig=getSig(timestamp,m_appid,m_appKey);
            	String str;
            	
            	String did=DeviceHelper.getDeviceID();
            	str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&friends=%s&ver=%s&third_id=%s&third=%s&third_name=%s",
								m_appid, sig, timestamp, CometPassport.urlencode(m_uname),CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_uid),
								CometPassport.urlencode(did),CometPassport.urlencode(postlist.toString()),ver,CometPreferences.getFacebookID(),CometPassport.urlencode("facebook"),CometPassport.urlencode(CometPreferences.getFacebookName()));
            	
            	String url=String.format(Locale.CHINESE, "https://%s/api/snsinvite", CometOptions.getHost());

                Log.d("snsInvite", url+"?"+str);
				jsObj = HttpHelper.post(url, str);
				
				Log.d("snsInvite", jsObj.toString());
				
				Log.d("snsinvite result", jsObj.toString());
            }
        };
        
        thread.start();  
    }
    
    
    /**
     * Claims an invite reward for one friend on the reward server stored in m_rewards_svrID.
     * friend_id and the server id go into the body unencoded. The reply is only logged.
     */
    public static void snsTake(String friend_id) {
    	Activity ctx=CometOptions.appActivity;
    	
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
    	final String m_uname=PassportHelper.model(ctx).m_uname;
    	
    	final int ver=CometOptions.version;
    	
		
        Thread thread = new Thread() { 
            public void run() {
            	JSONObject jsObj;
            	long timestamp = System.currentTimeMillis() / 1000;

				String sig=getSig(timestamp,m_appid,m_appKey);
            	String str;
            	
            	String did=DeviceHelper.getDeviceID();
            	
            	str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&ver=%s&friend_id=%s&serverid=%s",
								m_appid, sig, timestamp, CometPassport.urlencode(m_uname),
								CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_uid),
								CometPassport.urlencode(did),ver,friend_id,PassportHelper.model(CometOptions.appActivity).m_rewards_svrID);
            	
            	String url=String.format(Locale.CHINESE, "https://%s/api/snsTake", CometOptions.getHost());

                Log.d("snstake", url+"?"+str);
				jsObj = HttpHelper.post(url, str);
				
				Log.d("snstake", jsObj.toString());
				
				Log.d("snstake result", jsObj.toString());
            }
        };
        
        thread.start();  
    }
    
	/**
	 * Same request shape as snsInvite but sent to /api/snsupdate; the reply is only logged.
	 */
	public static void snsUpdate(JSONArray postlist) {
		Activity ctx=CometOptions.appActivity;
		
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
    	final String m_uname=PassportHelper.model(ctx).m_uname;
    	
    	final int ver=CometOptions.version;

        
        Thread thread = new Thread() { 
            public void run() {
            	JSONObject jsObj;
            	long timestamp = System.currentTimeMillis() / 1000;

				String sig=getSig(timestamp,m_appid,m_appKey);
            	String str;
            	
            	String did=DeviceHelper.getDeviceID();
            	str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&friends=%s&ver=%s&third_id=%s&third=%s&third_name=%s",
								m_appid, sig, timestamp, CometPassport.urlencode(m_uname),CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_uid),
								CometPassport.urlencode(did),CometPassport.urlencode(postlist.toString()),ver,CometPreferences.getFacebookID(),CometPassport.urlencode("facebook"),CometPassport.urlencode(CometPreferences.getFacebookName()));
            	
            	String url=String.format(Locale.CHINESE, "https://%s/api/snsupdate", CometOptions.getHost());

                Log.d("snsUpdate", url+"?"+str);
				jsObj = HttpHelper.post(url, str);
				
				Log.d("snsUpdate", jsObj.toString());
				
				Log.d("susupdate result", jsObj.toString());
            }
        };
        
        thread.start();  
    }
	
	/**
	 * Opens a URI in an external activity in a new task, since the caller may not be in the
	 * foreground.
	 */
	public static void startBrowser(final Activity ctx,Uri uri){ 
		Intent brow=new Intent();
		
		brow.setAction(Intent.ACTION_VIEW);   //Action
        brow.addCategory(Intent.CATEGORY_BROWSABLE);    //Category添加这个才能把所有Data数据符合的展示出来
        brow.setData(uri);   
        brow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        String scheme=uri.getScheme();
        // file URIs are sent to the stock browser's component by name, because a plain VIEW intent
        // may find no handler for local files.
        if(scheme != null && scheme.startsWith("file")){
            brow.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        }else{
            //这里添加这一句是为了避免百度浏览器打不开的bug
            brow.addCategory(Intent.CATEGORY_BROWSABLE);
        }  
		
        ctx.startActivity(brow);  
	}
	
	/**
	 * Form-encodes a value for query strings and bodies: a space becomes "+", and UTF-8 bytes
	 * become %XX. null, empty input and any encoding failure all give "", so callers can format
	 * the result without null checks.
	 */
	public static String urlencode(String str) {
		String result="";
		
		try {
			if(str!=null && str.length()!=0) {
		    	result = URLEncoder.encode(str, "UTF-8");
			}
        } catch (UnsupportedEncodingException e) {
        		
        } catch (Exception e) {
			result="";
		}
		
		return result;
    }
	
    /**
     * Accepts a password only if the saved user name is non-empty and equal to username, the saved
     * bind value is non-empty, and calcBind of that saved value equals the given password.
     */
    public static boolean verifyPassword(String username,String password){
		String uname = CometPreferences.getUsername();
		
		if(uname.length()==0 || uname.equals(username)==false){
			return false;
		}
		String pwd=CometPreferences.getBind();
		if(pwd.length()==0){
			return false;
		}
		pwd = calcBind(pwd);
		if(pwd.equals(password)){
			return true;
		}
		return false;
	}
	
	/**
	 * Reports a completed ad-reward order. The request carries both the app signature and getSign2
	 * over the order fields. The reply goes through processSignin as "adexchange", which notifies
	 * the pay delegate and clears the saved ad order.
	 */
	public void adExchange(final String ordid,final String point,final String paytype) {
		final Activity ctx=CometOptions.appActivity;
		
	    	final String m_appid=PassportHelper.model(ctx).m_appid;
	    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
	    	final String m_fuid=PassportHelper.model(ctx).m_fuid;
	    	final String m_uid=PassportHelper.model(ctx).m_uid;
	    	final String m_uname=PassportHelper.model(ctx).m_uname;
	    	final String m_serverId=PassportHelper.model(ctx).m_serverId;
	    	final int ver = CometOptions.version;
	    	final CometPassport passport=this;
	        Thread thread = new Thread() { 
	            public void run() { 
	            	long timestamp = System.currentTimeMillis() / 1000;
	            	
					String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
					
					String sign2=CometPassport.getSign2(ordid, timestamp, m_uid, m_uname, m_serverId, point);
					String did=DeviceHelper.getDeviceID();
			    	final String str=String
				    		.format(Locale.CHINESE,
									"appid=%s&ver=%d&sig=%s&time=%d&orderid=%s&uid=%s&username=%s&serverid=%s&paytype=%s&points=%s&sign2=%s&fuid=%s&device_id=%s",
									m_appid,ver, sig, timestamp, ordid, m_uid,CometPassport.urlencode(m_uname),m_serverId,paytype,point,CometPassport.urlencode(sign2),m_fuid,CometPassport.urlencode(did));
					
					String address=String.format(Locale.CHINESE, "https://%s/api/adexchange", CometOptions.getHost());

					Log.d("adexchange", address+"?"+str);
					
					
					final JSONObject json_obj = HttpHelper.post(address, str); 
					passport.runOnUiThread(new Runnable() {  
					     @Override  
					     public void run() {  
					    	 passport.processSignin(json_obj,timestamp,"adexchange","");
					     }         
					 }); 
	            } 
	        };  
	          
	        thread.start();  
	}
	
	/**
	 * Starts an Amazon in-app purchase. It saves the server id and mark for the purchase listener,
	 * registers the listener, and asks for product data through SDKTxwyPassport.amazonInventory.
	 * Then it requests purchase updates and starts the purchase of productID. The inventory
	 * callback fills amazon_price and calls txwyWillPay for each product, or with empty values
	 * when no products come back.
	 */
	public void amazonPay(final Activity ctx,final String productID,final String serverID,final String mark){

		PassportHelper.model(ctx).m_serverId = serverID;
        PassportHelper.model(ctx).amazon_mark = mark;
        
        AmazonIapHelper iaphelper = new AmazonIapHelper();
        AmazonIapHelper.model().activate(ctx);
        AmazonPurchasingListener amazonpurchasinglistener = new AmazonPurchasingListener(iaphelper);
        Log.d("amazonIAP", "onCreate: registering PurchasingListener");
        PurchasingService.registerListener(ctx.getApplicationContext(), amazonpurchasinglistener);
        
        Set<String> productSkus = new HashSet<String>();
        productSkus.add(productID);
        
        SDKTxwyPassport.amazonInventory(ctx,serverID,mark,productSkus, new SDKTxwyPassport.AmazonInventoryDelegete() {   
            
            @Override
            public void amazonDidInventory() {

            	PassportHelper.model(ctx).m_pay_delegete.txwyWillPay("",0,"",1);

            }

            @Override
            public void amazonDidInventory(Map<String, Product> products) {
            	
            	Log.v("demo", "Validating SKUs with Amazon");
				
				for (String key : products.keySet()) {
					Product product = products.get(key);
					Log.v("Comet AmazonPay", String.format(
							"Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
							product.getTitle(), product.getProductType(), product.getSku(),
							product.getPrice(), product.getDescription()));
					
					PassportHelper.model(ctx).amazon_price=product.getPrice();

					PassportHelper.model(ctx).m_pay_delegete.txwyWillPay(product.getSku(),0,product.getPrice(),1);
					
				}

            }
        });
        Log.d("amazonIAP", PurchasingService.getUserData().toString());
		Log.d("amazonIAP", "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
		PurchasingService.getPurchaseUpdates(true);
		Log.d("amazonIAP", PurchasingService.purchase(productID).toString());
		
	}
	
	/**
	 * Does nothing until init has stored a non-empty checks array; otherwise broadcast schedules
	 * the first check.
	 */
	public void appChecks(Activity ctx){
		if(PassportHelper.model(ctx).m_checks==null||PassportHelper.model(ctx).m_checks.length()==0){
			return;
		}
		Log.d("ckeckapp", PassportHelper.model(ctx).m_checks.toString());
		broadcast(ctx);
	}
	
	/**
	 * Binds a Facebook id and email to the current account. The delegate is stored in the model,
	 * because processSignin (run with type "bindfb") calls it with the server message or
	 * "success".
	 */
	public void bindfb(final Activity ctx,final String fbid, final String fbemail, final SDKTxwyPassport.BindFBDelegete delegete) {
			
		m_prof_type = "bindfb";
		
		PassportHelper.model(ctx).m_bindfb_delegete = delegete;
		
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
    	final String m_fuid=PassportHelper.model(ctx).m_fuid;
    	final String m_uid=PassportHelper.model(ctx).m_uid;
    	final int ver=CometOptions.version;
    	
    	final CometPassport passport=this;
    	
        Thread thread = new Thread() { 
            public void run() { 
            	long timestamp = System.currentTimeMillis() / 1000;
            	
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				String did=DeviceHelper.getDeviceID();
				
		    	final String str=String
			    		.format(Locale.CHINESE,
								"appid=%s&ver=%d&sig=%s&time=%d&fbid=%s&uid=%s&email=%s&fuid=%s&device_id=%s",
								m_appid,ver, sig, timestamp, fbid,m_uid, CometPassport.urlencode(fbemail),m_fuid,CometPassport.urlencode(did));
				
				String address=String.format(Locale.CHINESE, "https://%s/api/bindfb", CometOptions.getHost());

				Log.d("bindfb", address+"?"+str);
				
				final JSONObject json_obj = HttpHelper.post(address, str); 
				passport.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				 }); 
            } 
        };  
          
        thread.start();
	}
	
	/**
	 * Opens the phone-binding web page. The device info string is URL-encoded here and again by
	 * urlencode when placed in the URL, so the page receives it encoded twice. The delegate is
	 * stored in the shared model.
	 */
	public void bindPhone(final Activity ctx, SDKTxwyPassport.BindPhoneDelegete delegete) {
		
		long timestamp = System.currentTimeMillis() / 1000;
		
		String appid = PassportHelper.model(ctx).m_appid;
		String uid = PassportHelper.model(ctx).m_uid;
		String fuid = PassportHelper.model(ctx).m_fuid;
		String language = PassportHelper.model(ctx).m_set_language;
		
		PassportHelper.model(ctx).m_bind_phone_delegete = delegete;
		
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		String fbl = String.format(Locale.CHINESE, "%d_%d", width, height);
		String os = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME);
		String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);

		String deviceID=DeviceHelper.getDeviceID();
		
		ActivityManager myActivityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo myMemoryInfo = new ActivityManager.MemoryInfo();
        myActivityManager.getMemoryInfo(myMemoryInfo);
        
		String str = "";
		try {
			// mem is always sent as 0 and ver as "" in this info string.
			str = URLEncoder.encode(String.format(Locale.CHINESE, "system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s", fbl, deviceID, fuid, os, cpu, 0, ""),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String m_info = str;
		Thread thread = new Thread() {
			public void run() {				
				
				String url = String.format(Locale.CHINESE, "http://%s/phone.php?appid=%s&uid=%s&time=%d&i=%s&l=%s", CometOptions.getServiceCenterHost(),appid,uid,timestamp,CometPassport.urlencode(m_info),language);
				
				Intent intent = new Intent(ctx, WebViewActivity.class);
				intent.putExtra("url", url);
				Log.d("url", url);
				intent.setClass(ctx, WebViewActivity.class);
				ctx.startActivityForResult(intent, 1);
				
			}
		};

		thread.start();
	}
	
	/**
	 * Opens the bug-report page through the login redirect. A JSON login ticket (app id, version,
	 * decoded signature, time, numeric uid, names, device id and a continue URL) is Base64-encoded
	 * and URL-encoded into /api/login?data=. If building it fails, the web view is started with an
	 * empty URL.
	 */
	public void bugReport(Activity ctx, String svrId,String nickname,String version) {
    	String url="";
    	
    	CometOptions.appActivity=ctx;
    	
    	String appid = PassportHelper.model(ctx).m_appid;
    	String appkey = PassportHelper.model(ctx).m_appkey;
    	String fuid = PassportHelper.model(ctx).m_fuid;
    	
    	try {
			JSONObject json = new JSONObject();
	  
	    	long timestamp = System.currentTimeMillis() / 1000;
	
			json.put("appid", appid);
			json.put("ver", CometOptions.version);
			// getSig returns an already URL-encoded value; decoding it keeps the JSON holding the
			// raw Base64 so it is not encoded twice.
			json.put("sig", URLDecoder.decode(CometPassport.getSig(timestamp, appid, appkey), "UTF-8").trim());
			json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
			// uid is sent as a number; Integer.parseInt needs a logged-in numeric uid.
			json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
			json.put("username", PassportHelper.model(ctx).m_uname);
			json.put("fuid", fuid);
			json.put("device_id", DeviceHelper.getDeviceID());
			json.put("continue",  CometOptions.getBugUrl(svrId, nickname, version, appid, fuid));

			// Base64.DEFAULT wraps lines and ends with a newline. trim removes only the final
			// newline, and the URL encoding that follows escapes the inner line breaks.
			String data = Base64.encodeToString(json.toString().getBytes("UTF-8"),
					Base64.DEFAULT).trim();
			
			data = URLEncoder.encode(data, "UTF-8");
			
			url = String.format(Locale.CHINESE, "https://%s/api/login?data=%s",  CometOptions.getHost(),data);

			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
		Intent intent = new Intent(ctx,WebViewActivity.class);
		intent.putExtra("url", url);
		Log.d("bugReportUrl", url);
		intent.setClass(ctx, WebViewActivity.class);
		ctx.startActivityForResult(intent, 1);
	}
	
	
	/**
	 * Posts a feedback text to the reply host as query parameters with an empty body; the reply is
	 * only logged.
	 */
	public void bugReportAddWithText(Activity ctx,String text) {

        Thread thread = new Thread() { 
            public void run() { 
            	String appid=PassportHelper.model(ctx).m_appid;
            	String uid=PassportHelper.model(ctx).m_uid;
            	String uname=PassportHelper.model(ctx).m_uname;
            	
            	String url=String.format(
    					Locale.CHINESE,
    					"http://%s/api/add?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&text=%s",
    					CometOptions.getReplyHost(),"1000","1","71",CometPassport.urlencode(uname),CometPassport.urlencode("测试"),CometPassport.urlencode(text));
            	
    			Log.d("serviceCenter", "sdk :" + url);
    			
    			JSONObject jsObj = HttpHelper.post(url, "");
    			
    			Log.d("serviceCenter", "sdk :" + jsObj.toString());
            }
        };
        
        thread.start(); 
    }
	
	/**
	 * Sets a repeating "Reply" broadcast whose first run is 3 minutes from now, repeating every
	 * PassportHelper.duration ms. Request code 2 is the one signOut cancels. A duration under
	 * 10000 ms schedules nothing.
	 */
	public void checkReply(Activity ctx){
		Intent intent = new Intent();
		intent.putExtra("FLAG", "Reply");
		intent.setClass(ctx, TxwyBroadcastReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 2, intent, 0);
		TxwyAlarmService(ctx, 3*60*1000, "Reply", PassportHelper.model(ctx).duration, pendingIntent);
	}

	/**
	 * Asks the ad server which ad to show. It lists the ad networks that are ready now and sets
	 * status to 1 when at least one is. A non-zero ret shows the message. Otherwise the server URL
	 * is opened, or, with no URL, a Unity ad is shown when the app has a Unity key.
	 */
	public void displayAds(final Activity ctx,final String svrId, final String roleID, final Integer level) {
		final String f_appid = PassportHelper.model(ctx).m_appid;
		final String f_uid = PassportHelper.model(ctx).m_uid;
		final String ver=SDK_Ver;
		int status=0;
		String ads = "";
		String language = PassportHelper.model(ctx).m_set_language;
		
		if(UnityAds.isReady()) {
			status = 1;
			// Builds a comma list in a fixed order. With both networks ready, ads is
			// "u3d,applovin"; with neither, it is "" and status stays 0.
			if(ads.length()>0) {
				ads = ads +",u3d";
			} else {
				ads = "u3d";
			}
		} 
		
		if(AppLovinInterstitialAd.isAdReadyToDisplay(ctx)) {
			status = 1;
			if(ads.length()>0) {
				ads = ads +",applovin";
			} else {
				ads = "applovin";
			}
		}
		
		final int f_status = status;
		final String f_ads = ads;
        Thread thread = new Thread() { 
            public void run() { 
                String ad_url = "";
        		int ret_val=0;
        		String msg="";
                
            	// level is formatted with %s, so a null Integer is sent as the text "null".
            	String str = String.format(Locale.CHINESE, "user=%s&gameid=%s&svrid=%s&roleid=%s&level=%s&sdkver=%s&version=%s&status=%d&l=%s&ads=%s", CometPassport.urlencode(f_uid),CometPassport.urlencode(f_appid),CometPassport.urlencode(svrId),CometPassport.urlencode(roleID),level,CometPassport.urlencode(ver),CometPassport.urlencode(""),f_status,CometPassport.urlencode(language),CometPassport.urlencode(f_ads));
            	
				String address=String.format(Locale.CHINESE, "http://%s/games/ad/" + f_appid, CometOptions.getAdHost());

				Log.d("displayAds", address+"?"+str);
				
				JSONObject jsonObj = HttpHelper.get(address+"?"+str);
								
				Log.d("displayAds", jsonObj.toString());
								
				try {
					if(jsonObj.has("ret"))
						{
						ret_val = Integer.parseInt(jsonObj.get("ret").toString());
						}
					if(jsonObj.has("msg"))
					{
						msg = jsonObj.get("msg").toString();
					}
					
					if(jsonObj.has("url"))
					{
						ad_url = jsonObj.get("url").toString();
					}
					
					if(jsonObj.has("callback"))
					{
						// The callback URL is kept in the model, and onUnityAdsFinish in
						// setAppInfo opens it once the Unity ad ends.
						PassportHelper.model(ctx).m_ad_callback = jsonObj.get("callback").toString();
					}
					
					
	            } catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					// If parsing fails, ret stays 0 and the URL stays "", so the UI step falls
					// through to the Unity branch.
					e.printStackTrace();
				} 
				
				final int f_ret = ret_val;
				final String f_msg = msg;
				final String f_ad_url = ad_url;
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 if(f_ret != 0) { 
				 			Toast.makeText(ctx, f_msg, Toast.LENGTH_LONG).show();
				    	 } else { 
				    		if(f_ad_url.length() != 0) {
				    			
				        		Intent intent = new Intent(ctx, WebViewActivity.class);
				    			intent.putExtra("url",f_ad_url);
				    			intent.setClass(ctx,WebViewActivity.class);
				    			ctx.startActivityForResult(intent, 1);
				    			
				    		} else {
				    			
								if(GameInfo.getUnityAds(PassportHelper.model(ctx).m_appid).length()> 0)
								{
									UnityAds.show(ctx);
									Log.d("displayAds", "displayAds");
								}
				    			
				    		}
				    	 }
				     }         
				}); 
            } 
        };  
        
        thread.start();
    }
	
	/**
	 * Tells the share server that the user shared for this server. An empty ret counts as 97, and
	 * any non-zero value is only logged.
	 */
	public void doneShare(final String svrId) {
		final Activity ctx = CometOptions.appActivity;
		final String appid = PassportHelper.model(ctx).m_appid;
		
		Thread thread = new Thread() { 
			public void run() {
				final String str = String.format(Locale.CHINESE, "uname=%s&uid=%s&appid=%s&svrid=%s", CometPassport.urlencode(PassportHelper.model(ctx).m_uname),PassportHelper.model(ctx).m_uid,appid,CometPassport.urlencode(svrId));
				String url = String.format(Locale.CHINESE, "http://%s/interfaces/share.ashx", CometOptions.getShareHost());

				Log.d("url", url+"?"+str);
				
				final JSONObject json = HttpHelper.post(url, str);
				Log.d("doneShare", json.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							int ret_val=0;
							String ret_str_val = "";
							
							ret_str_val = json.get("ret").toString();
							if (ret_str_val.length() == 0) {
								ret_val = 97;
							} else {
								ret_val = Integer.parseInt(ret_str_val);
							}
							
							if(ret_val != 0) {
								Log.d("确认分享失败，返回值", String.valueOf(ret_val), null);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
            }
		};
        
        thread.start();
	}
	
	/**
	 * Forwards the tutorial-complete event to FacebookHelper.
	 */
	public void evtCompletedTutorial(final Activity ctx){
		FacebookHelper.model().evtCompletedTutorial(ctx);
        Log.d("evtCompletedTutorial", "evtCompletedTutorial");
    }

    /**
     * Forwards the achievement event to FacebookHelper.
     */
    public void evtUnlockedAchievement(final Activity ctx){
    	FacebookHelper.model().evtUnlockedAchievement(ctx);
    	Log.d("evtUnlockedAchievement", "evtUnlockedAchievement");
    }

	/**
	 * Starts a Google promo-code exchange for a logged-in user. It throws IllegalStateException
	 * when in-app billing is disabled, and does nothing when no uid is set. The delegate receives
	 * the result through the model.
	 */
	public final void exchange(final Activity ctx,final String svrId,String shop,String json,final SDKTxwyPassport.PassportPayDelegete delegete)
	{
		CometOptions.appActivity=ctx;
		
		if(!CometOptions.enable_iab){
			throw new IllegalStateException("Google in-app billing not support.");
		}
		
		if(!PassportHelper.model(ctx).m_uid.isEmpty()) {
			
		
		PassportHelper.model(ctx).m_passport_delegete=delegete;
		GooglePromo.model().init(ctx,svrId);
		GooglePromo.model().exchange(shop, json,"exchange");
		}
	}
	
	/**
	 * Posts a forgot-password request with device details; the reply is ignored.
	 */
	public void forget(Activity ctx) {
		final Activity f_ctx = ctx;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final int ver = CometOptions.version;
		Thread thread = new Thread() {
			public void run() {

				long timestamp = System.currentTimeMillis() / 1000;

				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				String str = "";
				String did=DeviceHelper.getDeviceID();

				str = String.format(Locale.CHINESE,
					 	"appid=%s&ver=%s&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s", m_appid, ver, sig, timestamp, m_fuid,did,CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
			
				str=setPost(str,f_ctx);
				String url = String.format(Locale.CHINESE, "https://%s/api/forget", CometOptions.getHost());
				HttpHelper.post(url, str);
			}
		};

		thread.start();
	}
	
	/**
	 * Fetches the ad page URL and delay. A new URL is saved and schedules a one-shot "TxwyAd"
	 * broadcast after the delay; the same URL as before schedules nothing. Reply "99002" is only
	 * logged, and a reply without ret is logged as an error.
	 */
	public void getAd(final Activity ctx){
		m_prof_type = "";
		final String m_appid = PassportHelper.model(ctx).m_appid;//appid
		final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
		final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		 
		Thread thread = new Thread() {
			public void run() {
				
				long timestamp = System.currentTimeMillis() / 1000;
				
				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
	
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				str = String.format(Locale.CHINESE,
					 	"appid=%s&ver=%d&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&svrid=%s",
						m_appid,CometOptions.version,sig,timestamp,CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(ctx)),CometPassport.urlencode(getLocalMacAddress(ctx)),PassportHelper.model(ctx).m_serverId);

				str=setPost(str,ctx);

				String url = String.format(Locale.CHINESE, "https://%s/api/showad",  CometOptions.getHost());
				
				Log.d("api/showad", url+"?"+str);
				Log.d("DeviceId", did);
				Log.d("lang", CometOptions.lang.toString());

				JSONObject json = HttpHelper.post(url, str);
				
				Log.d("api/showad", json.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!json.has("ret")) {
							Log.d("api/showad error", json.toString());
						} else {
							String ret;
							try {
								ret = json.getString("ret");
								if (ret.equals("99002")) {
									Log.d("api/showad not open ret:", json.getString("ret"));
								} else {
									// Missing url or delay keys throw JSONException, which is
									// logged, and the earlier stored values are left as they are.
									PassportHelper.model(ctx).txwy_ad_url = json.getString("url");
									PassportHelper.model(ctx).txwy_ad_delay = json.getInt("delay");
									Log.d("api/showad", json.getString("url"));
									Log.d("Preferences Address Before", CometPreferences.getAddress());
									if(!CometPreferences.getAddress().equals(json.getString("url"))){
										CometPreferences.saveAddress(json.getString("url"));
										Log.d("Preferences Address After Save", CometPreferences.getAddress());
										Intent intent = new Intent();
										intent.putExtra("FLAG", "TxwyAd");
										intent.setClass(ctx, TxwyBroadcastReceiver.class);
										PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 3, intent, 0);
										// delay is multiplied by 1000L, so the product is a long;
										// for example delay 30 gives 30000 ms. Request code 3 is
										// the one signOut cancels.
										TxwyAlarmService(ctx, PassportHelper.model(ctx).txwy_ad_delay*1000L, "Once", 100*1000,pendingIntent);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		};

		thread.start();
	}
	
	/**
	 * Stores the delegate, then asks GooglePromo in "get" mode with no server, shop or JSON, so
	 * the delegate later receives the exchange list.
	 */
	public void getExchangeProduct(final Activity ctx,SDKTxwyPassport.GetExchangeDelegete delegete) {
		
		PassportHelper.model(ctx).m_exchange_delegete = delegete;
		GooglePromo.model().init(ctx, "");
		GooglePromo.model().exchange("", "","get");
    }
	
	/**
	 * Copies the model into a new info object for the game. uid becomes 0 when empty and must
	 * otherwise be numeric. uname holds the uid string, except for games GameInfo marks as old,
	 * where it holds the user name. nickname always holds the user name.
	 */
	public SDKTxwyPassportInfo getPassportInfo(final Activity ctx) {
		
		if(ctx==null){
			Log.d("getPassportInfo", "ctx == null");
		}
		
		final SDKTxwyPassportInfo info=new SDKTxwyPassportInfo();
		
		info.sid=PassportHelper.model(ctx).m_sid;
		// Example: uid "42", name "bob" in a newer game give uid 42, uname "42", nickname "bob".
		info.uid = PassportHelper.model(ctx).m_uid.isEmpty() ? 0 : Integer.parseInt(PassportHelper.model(ctx).m_uid);
		info.uname=PassportHelper.model(ctx).m_uid;
		
		if(GameInfo.isOldGame(PassportHelper.model(ctx).m_appid))
		{
			info.uname=PassportHelper.model(ctx).m_uname;
		}
		
		info.fuid=PassportHelper.model(ctx).m_fuid;
		info.isGuest=PassportHelper.model(ctx).m_isGuest;
		info.data=PassportHelper.model(ctx).m_data;
		info.inviter_uid=PassportHelper.model(ctx).m_inviter_uid;
		info.nickname=PassportHelper.model(ctx).m_uname;
		info.facebookid=PassportHelper.model(ctx).m_facebook_id;
		info.facebookAccessToken=PassportHelper.model(ctx).m_access_token;
		
		info.isBindPhoneNum = PassportHelper.model(ctx).m_isBindPhoneNum;

        return info;
    }
	
	/**
	 * Checks the service center for a reply to this user. The signature is computed on the calling
	 * thread, the query on a worker, and the result on the UI thread. When the reply has a "tip",
	 * FBFeedActivity opens with the tip and a reply URL; a reply without "tip" is only logged.
	 */
	public void getReply(final Context ctx) {
    	final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		String svr=PassportHelper.model(ctx).m_serverId;
		final long timestamp = System.currentTimeMillis() / 1000;
    	String nickname=PassportHelper.model(ctx).m_uname;
    	String uname=PassportHelper.model(ctx).m_uname;
		final String svrId = svr;
		
		String sig = CometUtility.getBugReportSig(ctx, svr, nickname, timestamp, m_appid, m_uid, uname);
		
        Thread thread = new Thread() { 
            public void run() { 
            	JSONObject jsObj;
            	String str;
            	
            	str = String
						.format(Locale.CHINESE,
								"name=%s&gid=%s&uid=%s&s=%s",
						CometPassport.urlencode(PassportHelper.model(ctx).m_uname),m_appid,m_uid,svrId);
            	
				String url=String.format(Locale.CHINESE, "http://%s/interfaces/re2.ashx", CometOptions.getReplyHost());

                Log.d("reply url", url);
                Log.d("reply post", str);
				jsObj = HttpHelper.post(url, str);
    			
    			Log.d("getReply", jsObj.toString());  
    			
				final JSONObject f_json = jsObj;
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
		    			if (!f_json.has("tip")) { 
		    				 Log.d("getReply error", f_json.toString());
		    			 } else { 
							try {
								
								String t_tip = f_json.get("tip").toString();
								String r_url = f_json.get("url").toString();
							
						    	Intent intent = new Intent(ctx,FBFeedActivity.class);
						
						    	String reply_url="";
						    	 	
								// For tr_tr and dny languages, the reply page is reached through
								// the signed login redirect built by txwyWebAdUrl. Other languages
								// use the service-center URL directly.
								if(CometOptions.lang != null && (CometOptions.lang.toString().equals("tr_tr") || CometOptions.lang.toString().equals("dny"))){
									reply_url = CometPassport.model().txwyWebAdUrl(ctx, r_url);
								}else{
									reply_url=String.format(Locale.CHINESE, "http://%s/?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d",
											CometOptions.getServiceCenterHost(),"1000",svrId,m_uid,CometPassport.urlencode(uname),CometPassport.urlencode(nickname),CometPassport.urlencode(sig),timestamp);
								}
									
								intent.putExtra("url", reply_url);
								intent.putExtra("tip", t_tip);
								intent.putExtra("type", "Reply");
								// ctx is a plain Context, so the activity must start in a new
								// task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setClass(ctx, FBFeedActivity.class);
								ctx.startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
		    			 }
				     }         
				 });
    			
            } 
        };  
          
        thread.start(); 
    }
	
	/**
	 * Asks the share server whether a share is offered. An empty ret counts as 97 and any non-zero
	 * value is only logged. On 0, msg, feed_text and feed_url are read and the Facebook share
	 * dialog is shown; a bad URL is logged.
	 */
	public void getShare(final String svrId,Activity ctx) {
		final String m_appid = PassportHelper.model(ctx).m_appid;
		Thread thread = new Thread() {
			public void run() {
				String str = String
						.format(Locale.CHINESE,
						"uname=%s&uid=%s&appid=%s&svrid=%s",
						CometPassport.urlencode(PassportHelper.model(ctx).m_uname),
														PassportHelper.model(ctx).m_uid,m_appid,CometPassport.urlencode(svrId));
				String url=String.format(Locale.CHINESE, "http://%s/interfaces/isshare.ashx", CometOptions.getShareHost());

				Log.d("share url", url+"?"+str);
				
				final JSONObject json=HttpHelper.post(url,str);
				Log.d("getShared", json.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() { 
					 @Override 
					 public void run() {
						try {
							int ret_val=0;
							String ret_str_val = "";
							
							ret_str_val = json.get("ret").toString();
							if (ret_str_val.length() == 0) {
								ret_val = 97;
							} else {
								ret_val = Integer.parseInt(ret_str_val);
							}
							
							if(ret_val != 0) {
								Log.d("获得分享失败，返回值", String.valueOf(ret_val), null);
							} else {
								String msg = json.get("msg").toString();
								String feed_text = json.get("feed_text").toString();
								String feed_url = json.get("feed_url").toString();
								URL f_url = new URL(feed_url);
								FacebookHelper.model().showShare(ctx, msg, feed_text, f_url, svrId);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					 }
				});
			}
		};

		thread.start();
	}
	
	/**
	 * Downloads the product list for an app and passes it to the inventory delegate on the UI
	 * thread. An empty download or a JSON parse error calls the no-argument txwyDidInventory;
	 * otherwise the delegate gets one SkuDetails per array entry.
	 */
	public void getThirdInventory(Activity ctx,String appid, SDKTxwyPassportEx.InventoryDelegete delegete) {
		
		CometOptions.appActivity = ctx;
		PassportHelper.model(ctx).m_inventory_delegete =delegete;
		final Activity f_ctx = ctx;
		final String f_appid = appid;
		
		long timestamp = System.currentTimeMillis() / 1000;
		
		Thread thread= new Thread()
		{
		  public void run()
		  {
			  
			// Adding the current second as a query string gives a different URL each second, so
			// caches do not return an older list.
			final String url = String.format(Locale.CHINESE, "http://%s/app_defines/%s.json?%d", CometOptions.getPushHost(), f_appid,timestamp);
			Log.d("third inventory url", url);
			String result = HttpHelper.getWithString(url);
			
			if(result == null || result.length() == 0) {
		    	 CometPassport.this.runOnUiThread(new Runnable() { 
		    		  public void run() {
		    			  Log.d("ThirdInventory", "sdk txwyDidInventory start");
		    		  	  PassportHelper.model(f_ctx).m_inventory_delegete.txwyDidInventory();
		    			  Log.d("ThirdInventory", "sdk txwyDidInventory end");
		    		  }
		    	 });
		    	 return;
			}
			
			List<SkuDetails> sku = new ArrayList<SkuDetails>();
			
			try {
				JSONArray objs = new JSONArray(result);
				for(int i=0; i < objs.length(); i++) {
					sku.add(new SkuDetails(objs.get(i).toString()));
				}			
			} catch (JSONException e) {
				CometPassport.this.runOnUiThread(new Runnable() { 
		    		  public void run() {
		    			  Log.d("ThirdInventory", "sdk txwyDidInventory start");
		    		  	  PassportHelper.model(f_ctx).m_inventory_delegete.txwyDidInventory();
		    			  Log.d("ThirdInventory", "sdk txwyDidInventory end");
		    		  }
		    	 });
				return;
			}
		
			Log.d("ThirdInventory skus", sku.toString());
			
			final List<SkuDetails> f_sku = sku;
			CometPassport.this.runOnUiThread(new Runnable() { 
	    		  public void run() {
	    			  Log.d("ThirdInventory", "sdk txwyDidInventory s start ");
	    		  	  PassportHelper.model(f_ctx).m_inventory_delegete.txwyDidInventory(f_sku);
	    			  Log.d("ThirdInventory", "sdk txwyDidInventory s end");
	    		  }
	    	 });
		  }
		};
		thread.start();	
	}
	
	/**
	 * Builds the third-party page URL with the screen size in pixels. mark, fuid and the device id
	 * are inserted as they are, not URL-encoded.
	 */
	public String getThirdURL(String mark) {
		
		final Activity ctx = CometOptions.appActivity;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		
		String deviceID=DeviceHelper.getDeviceID();
		DisplayMetrics dm = new DisplayMetrics();
		
		CometOptions.appActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		return String.format(Locale.CHINESE, "https://%s/api/third?t=%s&w=%d&h=%d&fuid=%s&device_id=%s&appid=%s",CometOptions.getHost(),mark,width,height,m_fuid,deviceID,m_appid);
		
	}

	
	/**
	 * The delegate is stored before the billing check, so it stays set even when
	 * IllegalStateException is thrown.
	 */
	public void googleInventory(final Activity ctx,String publickey ,List<String> skulist,String serverID, SDKTxwyPassportEx.InventoryDelegete delegete)
	{
		PassportHelper.model(ctx).m_inventory_delegete =delegete;
		
		if(!CometOptions.enable_iab){
			throw new IllegalStateException("Google in-app billing not support.");
		}
		
		CometIabHelper.model().init(ctx,publickey);
		CometIabHelper.model().queryInventory(skulist);
	}
	
	/**
	 * Starts a Google Play purchase through CometIabHelper. The delegate is stored before the
	 * billing-enabled check, so a disabled setup still replaces it.
	 */
	public void googlePay(final Activity ctx,String publickey,String sku, String serverID, SDKTxwyPassport.PayDelegete delegete){
		
		PassportHelper.model(ctx).m_pay_delegete = delegete;
		
		if(!CometOptions.enable_iab){
			throw new IllegalStateException("Google in-app billing not support.");
		}
		
		CometIabHelper.model().init(ctx,publickey);
		CometIabHelper.model().pay(sku,serverID);
	}
	
	/**
	 * Purchase through OtherIabHelper for games that track orders themselves; the result goes to
	 * the stored OtherPayDelegete.
	 */
	public void googlePayNoOrder(final Activity ctx,String publickey,String sku, SDKTxwyPassport.OtherPayDelegete delegete){
		
		PassportHelper.model(ctx).m_otherpay_delegete = delegete;
		
		if(!CometOptions.enable_iab){
			throw new IllegalStateException("Google in-app billing not support.");
		}
		
		OtherIabHelper.model().init(ctx);
		OtherIabHelper.model().otherPay(publickey, sku);
	}

	

	/**
	 * Marks the coming Facebook login as a bind, then starts it. With no logged-in uid, only a log
	 * line is written.
	 */
	public void guestBind(Activity ctx) {

		if(PassportHelper.model(ctx).m_uid.isEmpty()) {
			Log.d("guestBind", "user not login");
		}else {
			PassportHelper.model(ctx).m_facebook_bind = true;
			FacebookHelper.model().doLogin(ctx);
		}
	}

	/**
	 * Upgrades the current guest account to a name and password. Version 0 sends a short body, and
	 * later versions add ver, imei and mac. The reply goes through processSignin with the caller's
	 * type.
	 */
	public void guestBind(String binduser, String bindpwd, final String type) {

		final Activity ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String f_uname = binduser;
		final String f_pwd = bindpwd;
		final int ver = CometOptions.version;
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier(
				"MSG_AUTHING", "string")));

		final CometPassport passport = this;

		Thread thread = new Thread() {
			public void run() {

				long timestamp = System.currentTimeMillis() / 1000;

				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				if(CometOptions.version==0){
				str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&uid=%s&binding=1",
								m_appid, sig, timestamp,CometPassport.urlencode(f_uname), CometPassport.urlencode(f_pwd),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(m_uid));
				}else{
				str = String
						.format(Locale.CHINESE,
								"appid=%s&ver=%d&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&uid=%s&binding=1&imei=%s&mac=%s",
								m_appid, ver, sig, timestamp, CometPassport.urlencode(f_uname), CometPassport.urlencode(f_pwd),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(m_uid),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
				}
				
				String url = String
						.format(Locale.CHINESE, "https://%s/api/guestbind",
								CometOptions.getHost());
				
				// Games GameInfo marks as old use /api/guestpwd, apart from the four app ids
				// listed, which keep /api/guestbind.
				if(GameInfo.isOldGame(m_appid)&&!m_appid.equals("130014")&&!m_appid.equals("130016")&&!m_appid.equals("130017")&&!m_appid.equals("130018")){
					url = String
							.format(Locale.CHINESE, "https://%s/api/guestpwd",
									CometOptions.getHost());
				}

				Log.d("guestUpgrade url", url);

				final JSONObject json_obj = HttpHelper.post(url, str);

				Log.d("Upgraderesult", json_obj.toString());

				CometPassport.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						passport.processSignin(json_obj, timestamp, type, "");
					}
				});
			}
		};

		thread.start();
	}

	/**
	 * Binds a Facebook id to the current guest and shows only the server's msg; the login state is
	 * not changed here.
	 */
	public void guestBindFB(final String fbid) {
		
		final Activity ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final int ver = CometOptions.version;
		
        Thread thread = new Thread() {
            public void run() {
				
				long timestamp = System.currentTimeMillis() / 1000;
				
				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
	
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				str = String
						.format(Locale.CHINESE,
								"appid=%s&ver=%d&sig=%s&time=%d&fid=%s&fuid=%s&device_id=%s&uid=%s&binding=1&imei=%s&mac=%s", m_appid, ver, sig, timestamp, CometPassport.urlencode(fbid),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(m_uid),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));

				String url = String.format(Locale.CHINESE, "https://%s/api/guestbinding",  CometOptions.getHost());
				
				Log.d("guestBindFB", "sdk:" + url + "?" + str);

				final JSONObject json_obj = HttpHelper.post(url, str);
				
				Log.d("guestBindFB", "sdk:" + json_obj.toString());

				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 try {
							NotifyWnd.show(json_obj.get("msg").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
				     }         
				 }); 
            } 
        };  
          
        thread.start(); 
		
	}
	
    /**
     * Binds a Google email to the current account. fid is the stored Facebook id as decimal text,
     * and 0 when none is known. Only the server's msg is shown as a toast.
     */
    public void guestBindWithGoogle(final Activity ctx,final String email) {
    	
    	m_prof_type = "bindfb";
		
    	final String m_appid = PassportHelper.model(ctx).m_appid;//appid
    	final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
		final String m_uid = PassportHelper.model(ctx).m_uid;//uid
		final long m_facebook_id = PassportHelper.model(ctx).m_facebook_id;
    	
    	final int ver=CometOptions.version;
        
        Thread thread = new Thread() { 
            public void run() { 
				
				long timestamp = System.currentTimeMillis() / 1000;
				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				str = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fid=%s&uid=%s&fuid=%s&device_id=%s&email=%s", 
						m_appid, ver, sig, timestamp,""+m_facebook_id,m_uid,m_fuid,CometPassport.urlencode(did),CometPassport.urlencode(email));
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/guestbindgoogle", CometOptions.getHost());
				Log.d("guestbindgoogle", url+"?"+str);
				
				final JSONObject json_obj = HttpHelper.post(url, str);
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
						try {
							String hint = json_obj.getString("msg");
							Toast.makeText(CometOptions.appActivity,hint, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				     }         
				 });
				
            } 
        };  
          
        thread.start(); 
		
	}
    
    /**
     * Same as guestBindWithGoogle without an email: binds the stored Facebook id to the current
     * uid and shows the server message.
     */
    public void guestbinding(Activity ctx) {
    	m_prof_type = "bindfb";
		
    	final String m_appid = PassportHelper.model(ctx).m_appid;//appid
    	final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
		final String m_uid = PassportHelper.model(ctx).m_uid;//uid
		final long m_facebook_id = PassportHelper.model(ctx).m_facebook_id;
    	
    	final int ver=CometOptions.version;
        
        Thread thread = new Thread() { 
            public void run() { 
				
				long timestamp = System.currentTimeMillis() / 1000;
				
				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				str = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fid=%s&uid=%s&fuid=%s&device_id=%s", 
							m_appid, ver, sig, timestamp,""+m_facebook_id,m_uid,m_fuid,CometPassport.urlencode(did));
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/guestbinding", CometOptions.getHost());
				Log.d("guestbinding", url+"?"+str);
				
				final JSONObject json_obj = HttpHelper.post(url, str);
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
						try {
							String hint = json_obj.getString("msg");
							Toast.makeText(CometOptions.appActivity,hint, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				     }         
				 });
				
            } 
        };  
          
        thread.start(); 
		
	}
    
    /**
     * With no login, reports islogin(false) and stops. Otherwise it builds the signed
     * login-redirect URL whose continue target is the like page. It then opens it in an external
     * browser and reports islogin(true).
     */
    public void iLikeWithSvrID(Activity ctx, final String svrid, final String nickname, final SDKTxwyPassport.ILikeDelegete delegete) {
    	
    	if(PassportHelper.model(ctx).m_uid.isEmpty()) {
			delegete.islogin(false);
		}else {
		
			String url="";
			
			final String m_appid = PassportHelper.model(ctx).m_appid;
			final String m_appkey = PassportHelper.model(ctx).m_appkey;
			final String m_fuid = PassportHelper.model(ctx).m_fuid;
			final String lang = PassportHelper.model(ctx).m_set_language;
			
			try {
				
				JSONObject json = new JSONObject();
				
		    	long timestamp = System.currentTimeMillis() / 1000;
		
				json.put("appid", m_appid);
				json.put("ver", CometOptions.version);
				json.put("sig", URLDecoder.decode(CometPassport.getSig(timestamp, m_appid, m_appkey), "UTF-8").trim());
				json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
				json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
				json.put("username", PassportHelper.model(ctx).m_uname);
				json.put("fuid", m_fuid);
				json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue", CometOptions.getILikeUrl(svrid, nickname, m_appid, lang));
	
				String data = Base64.encodeToString(
						json.toString().getBytes("UTF-8"),
						Base64.DEFAULT).trim();
				data = URLEncoder.encode(data, "UTF-8");
				
				url = String.format(Locale.CHINESE, "https://%s/api/login?data=%s",  CometOptions.getHost(),data);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    	
			Log.d("url", url);
			startBrowser(ctx,Uri.parse(url));
			delegete.islogin(true);
		}
    }
	
	/**
	 * Startup handshake, called from setAppInfo once the advertising id is known. On a worker
	 * thread it posts /api/init, stores the update prompt, pay settings, public key and checks
	 * list, then fetches the push schedule and arms its alarms. Afterwards it shows the update
	 * prompt on the UI thread.
	 */
	public void init(final Activity ctx) {
		String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final int ver = CometOptions.version;
		Thread thread = new Thread() {
			public void run() {

				long timestamp = System.currentTimeMillis() / 1000;

				String sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				String m_sid = "";
				
				// The saved sid is sent only when saved passport info exists, so the server can
				// say whether that session is still valid.
				if(CometPreferences.getPassportInfo())
				{
					m_sid = PassportHelper.model(ctx).m_sid;	
				}
				
				str = String.format(Locale.CHINESE,
					 	"appid=%s&ver=%s&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&sid=%s", m_appid, ver, sig, timestamp, m_fuid,did,CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)),m_sid);
			
				str=setPost(str,ctx);

				String url = String.format(Locale.CHINESE, "https://%s/api/init", CometOptions.getHost());

				Log.d("init url", "sdk :" + url + "?" + str);

				JSONObject json_obj = HttpHelper.post(url, str);

				int update_code=0;
				String update_url="";
				String update_msg="";

				try {
				// If a number fails to parse, the fields after it are skipped, but the update
				// values parsed so far are still stored below.
				if(json_obj.has("update_code")) {
					 update_code = Integer.parseInt(json_obj.get("update_code").toString());
				}
				if(json_obj.has("update_url")) {
					update_url = json_obj.get("update_url").toString();
				}
				
				if(json_obj.has("update_msg")) {
					update_msg = json_obj.get("update_msg").toString();
				}
				
				if(json_obj.has("pubkey")) {
					PassportHelper.model(ctx).m_pubkey = json_obj.get("pubkey").toString();
				}
				
				if(json_obj.has("thirdpay") == true) {
					PassportHelper.model(ctx).m_third_pay = Integer
							.parseInt(json_obj.get("thirdpay").toString());
				}
				
				// An empty sid in the reply means the saved session is no longer valid, so the
				// saved passport info is cleared and showSignIn will ask for a login.
				if(json_obj.has("sid"))
				{
					if(json_obj.get("sid").toString().isEmpty())
					{
						CometPreferences.clearPassportInfo();
					}
				}
				
				if(json_obj.has("thirdpaylevel")==true) {
					PassportHelper.model(ctx).m_third_pay_level = Integer.parseInt(json_obj.get("thirdpaylevel").toString());
				}
				
				if(json_obj.has("google_thirdpay") == true) 
				{
					PassportHelper.model(ctx).m_google_thirdpay = Integer.parseInt(json_obj.get("google_thirdpay").toString());
				}
				
				if(json_obj.has("web_payment_level") == true)
				{
					PassportHelper.model(ctx).m_web_pay_level = Integer.parseInt(json_obj.get("web_payment_level").toString());
				}
				
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				Log.d("init json", "sdk :" + json_obj.toString());
				
				try {
					// The checks array is kept for appChecks, which loginCallback calls after a
					// login.
					if (json_obj.has("checks") == true) {
						PassportHelper.model(ctx).m_checks = json_obj
								.getJSONArray("checks");
					} 

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				String pushurl = String.format(Locale.CHINESE, "http://%s/opts/data.php?appid=%s", CometOptions.getPushHost(), m_appid);
				Log.d("push service url", "sdk :" + pushurl);
				JSONObject jsonObj = HttpHelper.post(pushurl,"");
				Log.d("push service json", "sdk :" + jsonObj.toString());
				try {
					// The push schedule is saved before pushNotify runs, because pushNotify reads
					// it back from preferences.
					if (jsonObj.has("ret")) {
						if((jsonObj.getInt("ret")==0)){
				    		CometPreferences.savePushService(jsonObj.getJSONObject("data").getJSONArray("notifications").toString());
				    		CometPassport.pushNotify(ctx);
				    	}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			
				// Stored before the UI step, which reads the values back from the model.
				PassportHelper.model(ctx).m_update_code = update_code;
				PassportHelper.model(ctx).m_update_url = update_url;
				PassportHelper.model(ctx).m_update_msg = update_msg;
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				 @Override  
				 public void run() {  		
					 // Unlike alertDialog after a login, code 1 here has a cancel button that does
					 // nothing and code 2 has a single button that opens the update URL.
					 if(PassportHelper.model(ctx).m_update_code!=0) {

							if(PassportHelper.model(ctx).m_update_code==1)
							{

								new AlertDialog.Builder(ctx)
								.setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION", "string")))
								.setMessage(PassportHelper.model(ctx).m_update_msg)
								.setCancelable(false)
								.setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM", "string")),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										startBrowser(ctx,Uri
												.parse(PassportHelper.model(ctx).m_update_url));
									}
								})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
							}
							else if(PassportHelper.model(ctx).m_update_code==2)
							{
								new AlertDialog.Builder(ctx)
								.setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION", "string")))
								.setMessage(PassportHelper.model(ctx).m_update_msg)
								.setCancelable(false)
								.setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM", "string")),
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										startBrowser(ctx,Uri
												.parse(PassportHelper.model(ctx).m_update_url));
									}
								}).show();
							}


					 }
				 }         
				});  
			}
		};

		thread.start();

	}
	
	/**
	 * Asks the invite server whether the user may send more invites. On ret 0 with cansend false,
	 * a limit message is shown; with cansend true, the listener is told to go on. Other ret values
	 * show the server message.
	 */
	public void inviteQueryStatus(final String svrId,final String roleId,final String token,final FacebookHelper.FacebookInviteListener listener) {
		final Activity ctx=CometOptions.appActivity;
		
		final String m_appid=PassportHelper.model(ctx).m_appid;
		final String m_uid=PassportHelper.model(ctx).m_uid;
		final long m_facebook_id=PassportHelper.model(ctx).m_facebook_id;
		final String ver=SDK_Ver;
		final String language=PassportHelper.model(ctx).m_set_language;
		
		Thread thread = new Thread() { 
            public void run() {
            	
            	String str = String.format(Locale.CHINESE, 
            			"user=%s&gameid=%s&sid=%s&fid=%d&roleid=%s&sdkver=%s&version=%s&l=%s", 
            			CometPassport.urlencode(m_uid),CometPassport.urlencode(m_appid),
            			CometPassport.urlencode(svrId),m_facebook_id,CometPassport.urlencode(roleId),
            			CometPassport.urlencode(ver),CometPassport.urlencode(""),CometPassport.urlencode(language));
            	
            	String address = String.format(Locale.CHINESE, "%s/fbreq/status", CometOptions.getInviteHost());
				Log.d("inviteQueryStatus", address + "?" + str);
				
				final JSONObject jsonObj = HttpHelper.get(address+"?"+str);
				
				Log.d("inviteQueryStatus", jsonObj.toString());
				Log.d("inviteQueryStatus result", jsonObj.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() { 
					 @Override 
					 public void run() {
						 try {
							 if(jsonObj.getInt("ret") == 0) {
								 if(!jsonObj.getBoolean("cansend")) {
									 Toast.makeText(CometOptions.appActivity,CometOptions.appActivity.getString(getIdentifier("MSG_INVITE_OVER_INFO"
											 		, "string")), Toast.LENGTH_LONG).show();
								 } else {
									 listener.onFinish(true);
								 }
							 } else {
								 String hint = jsonObj.getString("msg");
								 Toast.makeText(CometOptions.appActivity,hint, Toast.LENGTH_LONG).show();
							 }
						 } catch (JSONException e) {
							e.printStackTrace();
						 }
					 }
				});
				
            } 
        };
        
        thread.start();
	}
	
	/**
	 * Runs after every confirmed login. It sends the optional analytics event and calls the game's
	 * sign-in delegate. It then moves ad_timestamp and reply_timestamp back and starts the reply
	 * alarm, the ad query and the app checks, in that order.
	 */
	public void loginCallback(Activity ctx){
		
		// The "txwysdk_ga_tracking" resource must exist, because getString throws otherwise. Only
		// the exact text "true" turns the event on.
		if(ctx.getString(getIdentifier("txwysdk_ga_tracking", "string")).equals("true")){
			gaTracker("login", "login", "login_click",null);
		}
		
		Log.d("login", "sdk txwyDidPassport start");
		
		PassportHelper.model(ctx).m_signin_delegete.txwyDidPassport();
		
		Log.d("login", "sdk txwyDidPassport end");
		
	    // Both values become the current second count minus 1800000. For example, at 1500000000
	    // they are set to 1498200000.
	    PassportHelper.model(ctx).ad_timestamp = System.currentTimeMillis() / 1000 - 1800000;
	    PassportHelper.model(ctx).reply_timestamp = System.currentTimeMillis() / 1000 - 1800000;
	    
		model().checkReply(ctx);
		
		getAd(ctx);
		
		appChecks(ctx);
	}
	
	/**
	 * Starts a Google Play purchase through PassportIabHelper. Unlike googlePay, it checks billing
	 * before storing the delegate, so a disabled setup leaves the previous delegate in place.
	 */
	public void passportGooglePay(final Activity ctx,String publickey,String sku, String serverID, SDKTxwyPassport.PassportPayDelegete delegete){
		
		if(!CometOptions.enable_iab){
			throw new IllegalStateException("Google in-app billing not support.");
		}

		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		PassportIabHelper.model().init(ctx,publickey);
		PassportIabHelper.model().pay(sku,serverID);
	}
	
	/**
	 * Opens the CS purchase screen with the server, product and mark as extras. The result reaches
	 * the delegate stored in the model.
	 */
	public void passportKoreaCSPay(Activity ctx, String svrID, String productID, String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		
		final Activity a = ctx;
		CometOptions.appActivity = ctx;
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		Intent intent = new Intent(ctx, KoreaCSIapHelper.class);
		intent.setClass(a, KoreaCSIapHelper.class);
		intent.putExtra("svrId", svrID);
		intent.putExtra("productID", productID);
		intent.putExtra("mark", mark);
		
		ctx.startActivityForResult(intent, 1);
	}
	
	/**
	 * Same as passportKoreaCSPay but opens the NHN purchase activity.
	 */
	public void passportKoreaNHNPay(Activity ctx, String svrID, String productID, String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		
		final Activity a = ctx;
		CometOptions.appActivity = ctx;
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		Intent intent = new Intent(ctx, KoreaNHNIapHelper.class);
		intent.setClass(a, KoreaNHNIapHelper.class);
		intent.putExtra("svrId", svrID);
		intent.putExtra("productID", productID);
		intent.putExtra("mark", mark);
		
		ctx.startActivityForResult(intent, 1);
		
	}
	
	/**
	 * Starts the SK purchase through the KoreaSKIapHelper singleton, which gets the delegate
	 * directly as well as through the model.
	 */
	public void passportKoreaSKPay(Activity ctx, String svrID, String productID, String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		
		CometOptions.appActivity = ctx;
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		KoreaSKIapHelper.model().init(ctx,svrID);
		KoreaSKIapHelper.model().pay(ctx,svrID,productID,mark,delegete);
	}
	
	/**
	 * Reports a cancelled pay flow to the stored delegate on the UI thread of
	 * CometOptions.appActivity, passing the game's mark back.
	 */
	public void passportPayCancelled(final String mark){
		final Activity ctx = CometOptions.appActivity;
		
		ctx.runOnUiThread(new Runnable() {  
		     @Override  
		     public void run() {  
		    	 Log.d("PassportIabHelper", "sdk txwyPayCancelled start");
		    	 PassportHelper.model(ctx).m_passport_delegete.txwyPayCancelled(mark);
		    	 Log.d("PassportIabHelper", "sdk txwyPayCancelled end");
		    	 
		     }         
		});
	}

	/**
	 * Lets the user pick Google Play or the third-party web payment. Google starts
	 * SDKTxwyPassportEx.passportGooglePay. The third-party button starts passportThirdPay with 0
	 * golds and a 0.00 fee. Dismissing the dialog stores the delegate again and reports the
	 * cancel.
	 */
	public void passportShowPayOptions(Activity ctx,final String productID, final String svrID, final String mark, final Integer level,final SDKTxwyPassport.PassportPayDelegete delegete){
		
		final Activity a = ctx;
		
		// Formatting with no arguments only turns %% escapes into %, using CometOptions.lang.
		String showMSG = String.format(CometOptions.lang,ctx.getString(getIdentifier("MSG_PAY_OPTIONS", "string")));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(showMSG)
			.setPositiveButton(ctx.getString(getIdentifier(
				"MSG_PAY_GOOGLE", "string")), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{	
						//谷歌支付
						SDKTxwyPassportEx.passportGooglePay(a, svrID, productID,mark,delegete);
					}
			}).setNeutralButton(ctx.getString(getIdentifier("MSG_PAY_THIRD", "string")), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{	
					//第三方支付
					CometPassport.model().passportThirdPay(a, svrID, 0, 0.00, mark, level, delegete);

				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog){
					PassportHelper.model(a).m_passport_delegete=delegete;
					CometPassport.model().passportPayCancelled(mark);
				}
			});
		builder.create().show();
	}
	

	
	/**
	 * Opens the third-party charge page inside WebViewActivity through the signed login redirect.
	 * The continue URL is the user host followed by the URL-encoded charge.ashx address carrying
	 * app, server, mark, level and language. The "pay" extra marks the web view as a payment.
	 */
	public void passportThirdPay(Activity ctx,String svrId, Integer golds, Double totalfee, String mark, Integer level, SDKTxwyPassport.PassportPayDelegete delegete) {
		
		CometOptions.appActivity=ctx;
    	String continueUrl="";
    	String url="";
    	
    	String m_appid = PassportHelper.model(ctx).m_appid;
		String language = PassportHelper.model(ctx).m_set_language;
    	
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
    	try {
    		continueUrl=String.format(
					Locale.CHINESE,
					"http://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d&l=%s",
					CometOptions.getThirdPayHost(), m_appid,
					svrId, mark,level,language);
    		
    		// The inner charge URL is encoded once here and then again inside the Base64 ticket,
    		// so it survives as a single value of the login redirect.
    		continueUrl=CometOptions.getUserHost()+URLEncoder.encode(continueUrl, "UTF-8");

			JSONObject json = new JSONObject();

	    	long timestamp = System.currentTimeMillis() / 1000;
	    	
	    	String sig=getSig(timestamp,m_appid,PassportHelper.model(ctx).m_appkey);

			json.put("appid", m_appid);
			json.put("ver", CometOptions.version);
			json.put("sig", URLDecoder.decode(sig, "UTF-8").trim());
			json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
			json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
			json.put("username", PassportHelper.model(ctx).m_uname);
			json.put("fuid", PassportHelper.model(ctx).m_appid);
			json.put("device_id", DeviceHelper.getDeviceID());
			json.put("continue", continueUrl);

			String data = Base64.encodeToString(
					json.toString().getBytes("UTF-8"),
					Base64.DEFAULT).trim();
			data = URLEncoder.encode(data, "UTF-8");
			
			url = String.format(Locale.CHINESE, "https://%s/api/login?data=%s",  CometOptions.getHost(),data);
			Log.d("thirdpay url", url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(ctx,WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("pay", true);
		intent.setClass(ctx, WebViewActivity.class);
		ctx.startActivityForResult(intent, 1);

	}
	
	/**
	 * Entry point for paying. It saves the pay context, including server, mark and level, in the
	 * model. Apps GameInfo marks for Google pay go to InventoryActivity unless the server set
	 * third-pay mode 2. All others get the web charge page.
	 */
	public void pay(final Activity ctx,String svrId, Integer golds, Double totalfee, String mark, Integer level, SDKTxwyPassport.PassportPayDelegete delegete) {
		
		CometOptions.appActivity = ctx;
    	String continueUrl= "";
    	final String m_appid = PassportHelper.model(ctx).m_appid;
		
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		PassportHelper.model(ctx).m_incoming_pay_level = level;
		PassportHelper.model(ctx).m_serverId = svrId;
		PassportHelper.model(ctx).m_mark = mark;
    	
    	// m_third_pay comes from init or the last login reply, so the route can change after the
    	// server updates it.
    	if(GameInfo.isGooglePay(m_appid) && PassportHelper.model(ctx).m_third_pay != 2) {
			Intent intent = new Intent(ctx, InventoryActivity.class);
			intent.putExtra("svrId", svrId);
			intent.putExtra("mark", mark);
			intent.putExtra("golds", golds);
			intent.putExtra("totalfee", totalfee);
			intent.putExtra("level", level);
			
			ctx.startActivityForResult(intent, 1);
		}else{
			String url = "";
			try {	    		
	    		continueUrl=String
						.format(Locale.CHINESE,
								"http://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d",
								CometOptions.getThirdPayHost(), m_appid,
								svrId, mark, level);
	    		
	    		continueUrl=CometOptions.getUserHost()+URLEncoder.encode(continueUrl, "UTF-8");
	    		
				JSONObject json = new JSONObject();

		    	long timestamp = System.currentTimeMillis() / 1000;
		    	
		    	String sig=getSig(timestamp,m_appid,PassportHelper.model(ctx).m_appkey);

				json.put("appid", m_appid);
				json.put("ver", CometOptions.version);
				json.put("sig", URLDecoder.decode(sig, "UTF-8").trim());
				json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
				json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
				json.put("username", PassportHelper.model(ctx).m_uname);
				json.put("fuid", PassportHelper.model(ctx).m_appid);
				json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue", continueUrl);
	
				String data = Base64.encodeToString(
						json.toString().getBytes("UTF-8"),
						Base64.DEFAULT).trim();
				data = URLEncoder.encode(data, "UTF-8");
				
				url = String.format(Locale.CHINESE, "https://%s/api/login?data=%s",  CometOptions.getHost(),data);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.d("url", "url" + url);
			Intent intent = new Intent(ctx,WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("pay", true);
			intent.setClass(ctx, WebViewActivity.class);
			ctx.startActivityForResult(intent, 1);
			
		}
	}
	
	/**
	 * Reports a cancel to the plain PayDelegete stored by googlePay.
	 */
	public void payCancelled(){	
		PassportHelper.model(CometOptions.appActivity).m_pay_delegete.txwyPayCancelled();
	}
	
	/**
	 * Same routing as pay, but it also stores the product list for the inventory screen and passes
	 * zero golds and fee.
	 */
	public void payWithProducts(final Activity ctx,String svrId, String mark, Integer level,String products,SDKTxwyPassport.PassportPayDelegete delegete) {
		
		CometOptions.appActivity = ctx;
    	String continueUrl= "";
    	final String m_appid = PassportHelper.model(ctx).m_appid;
    	
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		PassportHelper.model(ctx).m_incoming_pay_level = level;
		PassportHelper.model(ctx).m_serverId = svrId;
		PassportHelper.model(ctx).m_mark = mark;
		PassportHelper.model(ctx).m_products = products;
    	
    	if(GameInfo.isGooglePay(m_appid) && PassportHelper.model(ctx).m_third_pay != 2) {
			Intent intent = new Intent(ctx, InventoryActivity.class);
			intent.putExtra("svrId", svrId);
			intent.putExtra("mark", mark);
			intent.putExtra("golds", 0);
			intent.putExtra("totalfee", 0);
			
			ctx.startActivityForResult(intent, 1);
		}else{
			String url = "";
			try {	    		
	    		continueUrl=String
						.format(Locale.CHINESE,
								"http://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d",
								CometOptions.getThirdPayHost(), m_appid,
								svrId, mark, level);
	    		
	    		continueUrl=CometOptions.getUserHost()+URLEncoder.encode(continueUrl, "UTF-8");
	    		
				JSONObject json = new JSONObject();

		    	long timestamp = System.currentTimeMillis() / 1000;
		    	
		    	String sig=getSig(timestamp,m_appid,PassportHelper.model(ctx).m_appkey);

				json.put("appid", m_appid);
				json.put("ver", CometOptions.version);
				json.put("sig", URLDecoder.decode(sig, "UTF-8").trim());
				json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
				json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
				json.put("username", PassportHelper.model(ctx).m_uname);
				json.put("fuid", PassportHelper.model(ctx).m_appid);
				json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue", continueUrl);
	
				String data = Base64.encodeToString(
						json.toString().getBytes("UTF-8"),
						Base64.DEFAULT).trim();
				data = URLEncoder.encode(data, "UTF-8");
				
				url = String.format(Locale.CHINESE, "https://%s/api/login?data=%s",  CometOptions.getHost(),data);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.d("url", "url" + url);
			Intent intent = new Intent(ctx,WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("pay", true);
			intent.setClass(ctx, WebViewActivity.class);
			ctx.startActivityForResult(intent, 1);
			
		}
	}
	
	/**
	 * Only the argument's emptiness is checked. broadcast then schedules from PassportHelper's
	 * m_checks.
	 */
	public void pushServiceChecks(Activity ctx,JSONArray json_obj) {
		if(json_obj==null||json_obj.length()==0){
			return;
		}
		Log.d("pushServiceChecks", json_obj.toString());
		broadcast(ctx);
	}
	
	/**
	 * Claims the friend-invite reward. A ret of 0 records it in preferences, which makes later
	 * Facebook logins skip the friend-list fetch in processSignin.
	 */
	public void rewardForFriends(final String friends,final String token,final String fbId) {
		final Activity ctx = CometOptions.appActivity;
		final String m_appid=PassportHelper.model(ctx).m_appid;
		final String m_uid=PassportHelper.model(ctx).m_uid;
		final String ver=SDK_Ver;
		final String language=PassportHelper.model(ctx).m_set_language;
		
		Thread thread = new Thread() { 
            public void run() { 
            	final String str = String.format(Locale.CHINESE, 
            			"user=%s&gameid=%s&fid=%s&token=%s&friends=%s&sdkver=%s&version=%s&l=%s", 
            			CometPassport.urlencode(m_uid),CometPassport.urlencode(m_appid),
            			fbId,CometPassport.urlencode(token),CometPassport.urlencode(friends),CometPassport.urlencode(ver),CometPassport.urlencode(""),CometPassport.urlencode(language));
            	
            	String address = String.format(Locale.CHINESE, "%s/fbreq/frdaward", CometOptions.getInviteHost());
				Log.d("rewardForFriends", address + "?" + str);
				
				final JSONObject jsonObj = HttpHelper.get(address+ "?" + str);
				
				Log.d("rewardForFriends", jsonObj.toString());
				Log.d("rewardForFriends result", jsonObj.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() { 
					 @Override 
					 public void run() {
						 try {
							 if(jsonObj.getInt("ret") == 0) {
									CometPreferences.saveFacebookInviteReward();
							 }
						 } catch (JSONException e) {
							e.printStackTrace();
						 }
					 }
				});
            }
		};

		thread.start();
    }
	
	/**
	 * Opens the service center. For tr_tr and dny languages it uses bugReport's login redirect.
	 * Otherwise it builds a service-center URL with the bug-report signature and an encoded device
	 * summary and opens it in WebViewActivity.
	 */
	public void serviceCenter(Activity ctx,String svrId,String nickname,String version) {
    	
			PassportHelper.model(ctx).m_serverId=svrId;
	    	
			if(CometOptions.lang != null && (CometOptions.lang.toString().equals("tr_tr") || CometOptions.lang.toString().equals("dny"))){
				CometPassport.model().bugReport(ctx, svrId, nickname, version);
			}else {
				
		    	long timestamp = System.currentTimeMillis() / 1000;
		    	
		    	final String m_appid = PassportHelper.model(ctx).m_appid;
		    	final String m_uid = PassportHelper.model(ctx).m_uid;
		    	final String uname = PassportHelper.model(ctx).m_uname;
		    	final String m_fuid=PassportHelper.model(ctx).m_fuid;
		    	final String language = PassportHelper.model(ctx).m_set_language;
		    	

		    	
				String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, m_appid, m_uid, uname);
				
				DisplayMetrics dm = new DisplayMetrics();
				ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				String fbl = String.format(Locale.CHINESE, "%d_%d", width, height);
				String os = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME);
				String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);
				
				String deviceID=DeviceHelper.getDeviceID();
				ActivityManager myActivityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
		        ActivityManager.MemoryInfo myMemoryInfo = new ActivityManager.MemoryInfo();
		        myActivityManager.getMemoryInfo(myMemoryInfo);
		        
				String str = "";
				try {
					str = URLEncoder.encode(String.format(Locale.CHINESE, "system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s", fbl, deviceID, m_fuid, os, cpu, 0, version),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				final String m_info = str;
				
		        Thread thread = new Thread() { 
		            public void run() { 
		            	
		    			String url = String.format(
		    					Locale.CHINESE,
		    					"http://%s/?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d&i=%s&l=%s",
		    					CometOptions.getServiceCenterHost(),m_appid,svrId,m_uid,CometPassport.urlencode(uname),CometPassport.urlencode(nickname),CometPassport.urlencode(sig),timestamp,CometPassport.urlencode(m_info),language);

		    			Intent intent = new Intent(ctx, WebViewActivity.class);
		    			intent.putExtra("url", url);
		    			Log.d("url", url);
		    			intent.setClass(ctx, WebViewActivity.class);
		    			ctx.startActivityForResult(intent, 1);
		            } 
		        };
		        
		        thread.start(); 
	    	}
	    }
	
	/**
	 * App setup, to be called before any other account call. An empty app id returns before
	 * anything is stored. The order matters: the activity and ids are stored first, because
	 * getIdentifier and every request read them. The advertising id is fetched on a worker before
	 * init, because setPost sends it. The tracking and ad libraries are then started only for apps
	 * GameInfo has keys for.
	 */
	public void setAppInfo(final Activity ctx,final String m_appid,final String m_appkey,String remarks) {

		Log.d("comet", "sdk date:" + SDK_Ver);
		Log.d("comet", "sdk appid:" + m_appid);

		if(m_appid==null || m_appid.length()==0)
    	{
			return;
    	}
		
		if(m_appid.equals("10000000"))
		{
			testMode = true;
		}
		
		CometOptions.appActivity = ctx;
    	
    	String fuid = "";
    	
    	try {
    		// A missing "fuid" resource leaves fuid empty; GameInfo.getFuid then decides the final
    		// value from the app id and remarks.
    		fuid = CometOptions.appActivity.getString(getIdentifier("fuid", "string"));
    	} catch (Exception ex) {
    		
    	}
    	
    	fuid = GameInfo.getFuid(m_appid, remarks, fuid);
    	
    	Log.d("m_fuid", fuid);
	
		Advertise.connectinfo(ctx, m_appid);
    	
    	// Unlike fuid, the "facebook_app_id" resource is required, because getString throws when
    	// the id is 0.
    	String m_facebook_app_id = CometOptions.appActivity.getString(getIdentifier("facebook_app_id", "string"));
    	
    	PassportHelper.model(ctx).m_appid = m_appid;
    	PassportHelper.model(ctx).m_appkey = m_appkey;
    	PassportHelper.model(ctx).m_fuid = fuid;
    	PassportHelper.model(ctx).m_facebook_app_id = m_facebook_app_id;
		CometOptions.lang = PassportHelper.GetLang(m_appid);
		PassportHelper.m_lang=PassportHelper.GetLang(m_appid);
		
		Log.d("fbid", "sdk fbid:" + m_facebook_app_id);
		Log.d("lang", "sdk lang:" + CometOptions.lang.toString());
		
		Log.i("Facebook Hash Key",SDKTxwyPassportEx.getFacebookHashKey(ctx));
		 
		CometUtility.setDefaultLanguage(ctx);
		
		Log.d("langid", "sdk lang:" + PassportHelper.model(ctx).m_set_language);
		
		FacebookHelper.model().activateApp(ctx.getApplicationContext(),m_facebook_app_id);
		
		Thread thread = new Thread() {

			public void run() {
				AdvertisingIdClient.Info adInfo = null;
				try {
					// init runs only after the advertising id has been read. If Play services is
					// missing or broken, the exception is printed and init is not started from
					// here.
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CometOptions.appActivity.getApplicationContext());
					PassportHelper.model(CometOptions.appActivity).m_advertising_id = adInfo.getId();
					model().init(CometOptions.appActivity);
				} catch (IOException e) {
					// Unrecoverable error connecting to Google Play services (eg,
					// old version, not installed)
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		
        if(ctx.getString(getIdentifier("txwysdk_ga_tracking","string")).equals("true")){
        	gaTracker("login", "login", "login_click",null);
		}
        
        String[] partyArray = GameInfo.getParty(m_appid);
		if(partyArray!=null){
			String partyid=partyArray[0];
			String partyKey=partyArray[1];
			Log.d("Party", "SDK partyid:" + partyid);
			Log.d("Party", "SDK partykey:" + partyKey);
			// GameInfo returns {id, key}; the id must be a decimal integer for Track.start.
			Track.start(ctx, Integer.parseInt(partyid), partyKey);
		}
        
        String tyrantdb = GameInfo.getTyrant(m_appid);
    	if(tyrantdb.length()>0){
	 		TyrantdbGameTracker.init(ctx, tyrantdb, fuid, null);
     	}
        
        String afId = GameInfo.getAFId(m_appid);
    	if(afId.length()>0){
			AppsFlyerLib.setAppsFlyerKey(afId);
			AppsFlyerLib.sendTracking(ctx);
			AppsFlyerLib.sendTrackingWithEvent(ctx, "install", "");
    	}
    	
    	//Metaps
    	String metaps = GameInfo.getMetaps(m_appid);
    	if(metaps.length()>0){
    		Metaps.initialize(ctx, metaps);
    		Analytics.setLogEnabled(true);
    		Analytics.start(ctx);
    	}
    	
    	String unitykey = GameInfo.getUnityAds(m_appid);
    	if(unitykey.length() > 0) {
    		   		
    		UnityAds.initialize(ctx, unitykey, new IUnityAdsListener() {
    			
    			public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    				Log.d("UnityAds", "onUnityAdsError："+message);
    			}
    			
    			public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
    				
    				// Opens the callback URL that displayAds stored from the ad server once the
    				// Unity ad ends; with an empty callback, only the log line is written.
    				if(PassportHelper.model(ctx).m_ad_callback.length()> 0){
	    				
	    				final String callbackurl = PassportHelper.model(ctx).m_ad_callback;
	    				
	    				Thread thread = new Thread() {
	    					public void run() {
	    						
	
	            					Intent intent = new Intent(ctx, WebViewActivity.class);
	            					intent.putExtra("url", callbackurl);
	            					intent.setClass(ctx,WebViewActivity.class);
	            					ctx.startActivityForResult(intent, 1);
	    						
	    					}

	    				};
	
	    				thread.start();
    				
    				}
    				
    				Log.d("UnityAds", "onUnityAdsFinish");
    				
    			}
    			
    			public void onUnityAdsReady(String placementId) {
    				Log.d("UnityAds", "onUnityAdsReady");
    			}
    			
    			public void onUnityAdsStart(String placementId) {
    				Log.d("UnityAds", "onUnityAdsStart");
    			}
    		}, testMode);
    	}
    	
    	if(GameInfo.isApplovin(m_appid)) {
    		AppLovinSdk.initializeSdk(ctx);
    	}
    	
    	Log.d("sdk","set app info over");
	}
	
	/**
	 * Sets CometOptions.lang from the platform constant; an unknown platform leaves it unchanged.
	 */
	public void setPlatform(int platform){
		if(platform==SDKTxwyPassportEx.TXWY_PLATFORM_MGPLAY){
			CometOptions.lang=Locale.TAIWAN;
		}else if(platform==SDKTxwyPassportEx.TXWY_PLATFORM_COMETPASSPORT){
			CometOptions.lang=Locale.TRADITIONAL_CHINESE;
		}else if(platform ==SDKTxwyPassportEx.TXWY_PLATFORM_COMETID){
			CometOptions.lang=Locale.ENGLISH;
		}else if(platform==SDKTxwyPassportEx.TXWY_PLATFORM_TXWY){
			CometOptions.lang=Locale.CHINA;
		}
	}
	
	/**
	 * Appends the device summary to a form body: screen size as width_height, OS release and
	 * codename, model, CPU ABI, app version name and code, "android" and the advertising id. men
	 * is always 0. Example: 1080x1920 on release 7.0 adds "&fbl=1080_1920&os=7.0%28REL%29".
	 */
	public String setPost(String value,Activity ctx){
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		String fbl = String.format(Locale.CHINESE, "%d_%d", width, height);
		String localSDK = String.format(Locale.CHINESE, "%s(%s)", Build.VERSION.RELEASE, Build.VERSION.CODENAME);
		String deviceModel = String.format(Locale.CHINESE, "%s", Build.MODEL);
		String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);
		String app = String.format(Locale.CHINESE, "%s", getVersion(ctx));
		String build = String.format(Locale.CHINESE,"%s",getVersionCode(ctx));

		String adid=PassportHelper.model(ctx).m_advertising_id;

		return String.format(Locale.CHINESE, "%s&fbl=%s&os=%s&dev=%s&cpu=%s&men=%s&appver=%s&buildnumber=%s&sys=%s&adid=%s",
					value,
					CometPassport.urlencode(fbl),
					CometPassport.urlencode(localSDK),
					CometPassport.urlencode(deviceModel),
					CometPassport.urlencode(cpu),
					0,
					CometPassport.urlencode(app),
					CometPassport.urlencode(build),
					CometPassport.urlencode("android"),
					CometPassport.urlencode(adid));
		
	}

	/**
	 * Schedules one local notification after delayMillis. The texts and the activity are stored in
	 * the model for TxwyBroadcastReceiver. Request code 0 with no extras gives the same
	 * PendingIntent each time, so a new call replaces the earlier alarm.
	 */
	public void setPush(Activity ctx,String content,String contentTitle,String content_float,long delayMillis) {
		
		PassportHelper.model(ctx).m_notification_content = content;
    	PassportHelper.model(ctx).m_notification_title = contentTitle;
    	PassportHelper.model(ctx).m_notification_floatcontent = content_float;
    	AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
    	Intent intent_notify = new Intent(ctx,TxwyBroadcastReceiver.class) ;
    	
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent_notify, 0);
    	PassportHelper.model(ctx).PushIncoming = ctx;
        Calendar calendar = Calendar.getInstance();
        
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+delayMillis, pendingIntent);
   }
	
	/**
	 * Shows the service-center reply prompt. Confirm opens the link in WebViewActivity, and both
	 * buttons finish ctx. m_reply_alert is true while the dialog is up and false after cancel, so
	 * callers can avoid stacking prompts.
	 */
	public void showReply(final Activity ctx,String msg,final String link) {
		// Formatting with no arguments only turns %% escapes into %.
		String showMSG = String.format(CometOptions.lang,msg);
		
		Dialog dlg = new AlertDialog.Builder(ctx).setMessage(showMSG)
			.setPositiveButton(ctx.getString(getIdentifier(
				"MSG_REPLY_COMFIRM", "string")), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{	
		    			Log.d("service reply link", link);
						Intent intent = new Intent(ctx, WebViewActivity.class);
						intent.putExtra("url",link);
						intent.setClass(ctx,WebViewActivity.class);
						ctx.startActivity(intent);
						ctx.finish();
					}
			}).setNegativeButton(ctx.getString(getIdentifier("MSG_REPLY_CANCEL", "string")), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{	
					//取消
					PassportHelper.model(ctx).m_reply_alert = false;
					ctx.finish();
				}
			}).create();
        dlg.show();
        
        // Made non-cancelable after show, so back or an outside tap cannot close it without a
        // button.
        dlg.setCancelable(false);
		if(dlg.isShowing()){
			Log.d("alert", "is show");
			PassportHelper.model(ctx).m_reply_alert = true;
		}
	}
	
	/**
	 * With saved passport info and a uid in the model, the login finishes at once: loginSuccess
	 * runs and the delegate is called directly, without loginCallback. Otherwise the saved info is
	 * cleared and the login screen opens with autologin.
	 */
	public void showSignIn(Activity ctx, SDKTxwyPassport.SignInDelegete delegete) {
		
		Log.d("showSignIn", "showSignIn");
		CometOptions.appActivity = ctx;
		
		PassportHelper.model(ctx).m_signin_delegete = delegete;
		
		Log.d("showSignIn", "showSignIn:" + PassportHelper.model(ctx).m_appid);
		
		if(CometPreferences.getPassportInfo()&&PassportHelper.model(ctx).m_uid.isEmpty()==false)
		{
			Log.d("passportInfo", "passportInfo");
			loginSuccess(ctx);
			delegete.txwyDidPassport();
		}
		else
		{
			CometPreferences.clearPassportInfo();
			
			Intent intent = new Intent(ctx, MainActivity.class);
			intent.putExtra("autologin", true);
			Log.d("showSignIn", "putExtra");
			ctx.startActivityForResult(intent, 1);
			Log.d("showSignIn", "startActivityForResult");
		}
		
	}
	
	/**
	 * Password login: the body includes ver, imei and mac unless the version is 0. The reply goes
	 * to processSignin with type "".
	 */
	public void signIn(final Activity ctx,final String username, final String UserPwd ) {
		m_prof_type = "";
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier(
				"MSG_AUTHING", "string")));
		final CometPassport passport = this;
        Thread thread = new Thread() { 
            public void run() { 
            	long timestamp = System.currentTimeMillis() / 1000;
            	
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				if(CometOptions.version==0){
				str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1",
								m_appid, sig, timestamp,CometPassport.urlencode(username), CometPassport.urlencode(UserPwd),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));
				}else{
				str = String
						.format(Locale.CHINESE,
								"appid=%s&ver=%d&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s",
								m_appid, CometOptions.version, sig, timestamp, CometPassport.urlencode(username), CometPassport.urlencode(UserPwd),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
				}
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/signin", CometOptions.getHost());
				
				final JSONObject json_obj=HttpHelper.post(url,str);
				
				Log.d("SignIn", url);
				Log.d("SignIn", json_obj.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				 }); 
            } 
        };  
          
        thread.start(); 
	}

	/**
	 * Clears the session in memory and in preferences, signs out of Facebook and cancels the reply
	 * and ad alarms. The alarm intents are rebuilt with request codes 2 and 3 so they match those
	 * set by checkReply and getAd.
	 */
	public void signOut(Activity ctx) {
		
		Log.d("signOut", "signOut");
		
		PassportHelper.model(ctx).m_sid = "";
    	PassportHelper.model(ctx).m_uid = "";
    	PassportHelper.model(ctx).m_uname = "";
    	PassportHelper.model(ctx).m_data = null;
    	PassportHelper.model(ctx).is_facebook_login = false;
    	PassportHelper.model(ctx).m_isBindPhoneNum = false;
    	//清除记录
    	CometPreferences.clearPassword();
    	CometPreferences.clearIsShared();
		CometPreferences.clearPassportInfo();
    	
		FacebookHelper.model().signOut();
		
    	Intent intent = new Intent();
		intent.putExtra("FLAG", "Reply");
		intent.setClass(ctx, TxwyBroadcastReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 2, intent, 0);
		
		Intent a_intent = new Intent();
		a_intent.putExtra("FLAG", "TxwyAd");
		a_intent.setClass(ctx, TxwyBroadcastReceiver.class);
		PendingIntent a_pendingIntent = PendingIntent.getBroadcast(ctx, 3, a_intent, 0);
		
		TxwyAlarmCancel(ctx,pendingIntent);
		TxwyAlarmCancel(ctx,a_pendingIntent);
		
    	NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier("MSG_BYE","string")));
    	
	}
	
	/**
	 * Registration: same body as signIn, posted to /api/reg, with the reply handled by
	 * processSignin.
	 */
	public void signUp(final String username,final String UserPwd,final Activity ctx) {
		m_prof_type = "";
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier(
				"MSG_AUTHING", "string")));
		
		final CometPassport passport = this;
        Thread thread = new Thread() { 
            public void run() { 
            	long timestamp = System.currentTimeMillis() / 1000;
            	
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				
				String str = "";
				String did=DeviceHelper.getDeviceID();
				
				if(CometOptions.version==0){
				str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1",
								m_appid, sig, timestamp,CometPassport.urlencode(username), CometPassport.urlencode(UserPwd),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));
				}else{
				str = String
						.format(Locale.CHINESE,
								"appid=%s&ver=%d&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s",
								m_appid, CometOptions.version, sig, timestamp, CometPassport.urlencode(username), 
								CometPassport.urlencode(UserPwd),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
				}
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/reg",  CometOptions.getHost());
				
				final JSONObject json_obj = HttpHelper.post(url, str); 
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				 }); 
            } 
        };  
          
        thread.start(); 
	}

	/**
	 * Device login: for version 1 and later it also sends the uid saved in preferences, so the
	 * server can match the earlier account.
	 */
	public void signWithDevice(final Activity ctx) {
		
		m_prof_type = "";
		final String m_appid = PassportHelper.model(ctx).m_appid;//appid
		final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
		final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING", "string")));
		
		final CometPassport passport = this;
        
        Thread thread = new Thread() { 
            public void run() { 
            	long timestamp = System.currentTimeMillis() / 1000;
				
            	String str = "";
            	String did=DeviceHelper.getDeviceID();
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				String uid=CometPreferences.getUid();
				if(CometOptions.version==0){
				str = String
					 	.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&fuid=%s&device_id=%s", m_appid, sig, timestamp, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));
				}else{
				str = String
						.format(Locale.CHINESE,
						 	"appid=%s&ver=%d&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&uid=%s", m_appid, CometOptions.version, sig, timestamp, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)),uid);
				}
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/device",  CometOptions.getHost());
				final JSONObject json_obj = HttpHelper.post(url, str);
				
				Log.d("DeviceLogin", url+"?"+str);
				Log.d("DeviceLogin", json_obj.toString());
								
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				 }); 
            } 
        };
        
        thread.start();
	}

	/**
	 * Facebook login, ignored silently if the last accepted call was under 3 seconds ago. Example:
	 * a call accepted at second 100 makes calls at 101 and 102 return at once, and one at 103 goes
	 * through. The fbid is passed to processSignin, which saves it as the Facebook id.
	 */
	public void signWithFbid(final String fbid,final String accesstoken,final Activity ctx) {
		
		long timestamp = System.currentTimeMillis() / 1000;
		if(timestamp - lastPost >= 3) {
			lastPost = timestamp;
			m_prof_type = "fb";
			final String m_appid = PassportHelper.model(ctx).m_appid;
			final String m_fuid = PassportHelper.model(ctx).m_fuid;
			final String m_appKey = PassportHelper.model(ctx).m_appkey;
			final String facebook_app_id = PassportHelper.model(ctx).m_facebook_app_id;
			NotifyWnd.showWait(CometOptions.appActivity
					.getString(getIdentifier("MSG_AUTHING", "string")));
			final CometPassport passport = this;
	        Thread thread = new Thread() { 
	            public void run() { 
	            	// A new timestamp is taken on the worker, and processSignin hashes with this
	            	// one, not with the throttle's value.
	            	long timestamp = System.currentTimeMillis() / 1000;
					String f_sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
					String str = "";
					String did=DeviceHelper.getDeviceID();
					if(CometOptions.version==0){
					str = String
							.format(Locale.CHINESE,
									"appid=%s&sig=%s&time=%d&fbid=%s&fuid=%s&device_id=%s&binding=1",
									m_appid, f_sig, timestamp, fbid, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));
					}else{
					str = String
							.format(Locale.CHINESE,
									"appid=%s&ver=%d&sig=%s&time=%d&fbid=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s&accesstoken=%s&fbappid=%s",
									m_appid, CometOptions.version, f_sig, timestamp, fbid, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(ctx)),CometPassport.urlencode(getLocalMacAddress(ctx)),CometPassport.urlencode(accesstoken),facebook_app_id);
					}
					str=setPost(str,ctx);
					String url = String.format(Locale.CHINESE, "https://%s/api/fb", CometOptions.getHost());
					Log.d("signwithfb", "sdk :" + url);
					final JSONObject json_obj = HttpHelper.post(url, str); 
					CometPassport.this.runOnUiThread(new Runnable() {  
					     @Override  
					     public void run() {  
					    	 passport.processSignin(json_obj,timestamp,m_prof_type,fbid);
					     }         
					}); 
	            } 
	        };  
	          
	        thread.start(); 
		}
	}
	
	/**
	 * Google login by email; the email is passed to processSignin as extra.
	 */
	public void signWithGoogle(final String email,final Activity ctx)
	{
		m_prof_type = "google";
		
    	final String m_appid = PassportHelper.model(ctx).m_appid;//appid
    	final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
    	final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING", "string")));
		final CometPassport passport = this;
		
        Thread thread = new Thread() { 
            public void run() { 
				long timestamp = System.currentTimeMillis() / 1000;
				String f_sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				
				String did=DeviceHelper.getDeviceID();
				
				String str = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&email=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s",
						m_appid, CometOptions.version, f_sig, timestamp, CometPassport.urlencode(email), CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/google", CometOptions.getHost());
				final JSONObject json_obj = HttpHelper.post(url, str); 
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,email);
				     }         
				}); 
            } 
        };  
          
        thread.start(); 
	}
	
	/**
	 * Guest login. m_isGuest is set before the request, and processSignin clears it if the reply
	 * has a pid and a passport. For version 1 and later, the saved uid is sent.
	 */
	public void signWithGuest(final Activity ctx) {
		m_prof_type = "guest";
		final String m_appid = PassportHelper.model(ctx).m_appid;//appid
		final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
		final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		
		PassportHelper.model(ctx).m_isGuest = true;
		
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING", "string")));
		
		final CometPassport passport = this;
        
        Thread thread = new Thread() { 
            public void run() { 
            	long timestamp = System.currentTimeMillis() / 1000;
				
            	String str = "";
            	String did=DeviceHelper.getDeviceID();
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				String uid=CometPreferences.getUid();
				if(CometOptions.version==0){
				str = String
					 	.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&fuid=%s&device_id=%s", m_appid, sig, timestamp, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));
				}else{
				str = String
						.format(Locale.CHINESE,
						 	"appid=%s&ver=%d&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&uid=%s", m_appid, CometOptions.version, sig, timestamp, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)),uid);
				}
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/guest", CometOptions.getHost());
				
				Log.d("sighWithGuest", url+"?"+str);
				
				final JSONObject json_obj = HttpHelper.post(url, str); 
				
				Log.d("sighWithGuest", json_obj.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				 });
            } 
        };  
          
        thread.start(); 
	}
	
	/**
	 * QQ login; openid is put in the body unencoded and passed to processSignin as extra.
	 */
	public void signWithQq(final String openid,final Activity ctx)
	{
		m_prof_type = "qq";
    	final String m_appid = PassportHelper.model(ctx).m_appid;//appid
    	final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
    	final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING", "string")));
		final CometPassport passport = this;
        Thread thread = new Thread() { 
            public void run() { 
				long timestamp = System.currentTimeMillis() / 1000;
				String f_sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				
				String did=DeviceHelper.getDeviceID();
				String str = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&openid=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s",
						m_appid, CometOptions.version, f_sig, timestamp, openid, CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/qq", CometOptions.getHost());
				final JSONObject json_obj = HttpHelper.post(url, str);
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,openid);
				     }         
				 }); 
            } 
        };  
          
        thread.start(); 
	}

	/**
	 * Session login with a saved sid; it differs by version only in the ver field.
	 */
	public void signWithSid(final String sid,final Activity ctx) {
		m_prof_type = "";
    	final String m_appid = PassportHelper.model(ctx).m_appid;//appid
    	final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
    	final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey
		
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier(
				"MSG_AUTHING", "string")));
		
		final CometPassport passport = this;
        Thread thread = new Thread() { 
            public void run() { 
            	long timestamp = System.currentTimeMillis() / 1000;
            	
            	String str = "";
            	String did=DeviceHelper.getDeviceID();
            	
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				if(CometOptions.version==0){
				str = String
						 .format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&sid=%s&fuid=%s&device_id=%s&binding=1", 
								 m_appid, sig, timestamp, CometPassport.urlencode(sid),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));
				}else{
				str = String
						.format(Locale.CHINESE,
								 "appid=%s&ver=%d&sig=%s&time=%d&sid=%s&fuid=%s&device_id=%s&binding=1", 
								 m_appid, CometOptions.version, sig, timestamp, CometPassport.urlencode(sid),CometPassport.urlencode(m_fuid),CometPassport.urlencode(did));	
				}
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/sid",  CometOptions.getHost());
				final JSONObject json_obj = HttpHelper.post(url, str);
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				 }); 
            } 
        };  
          
        thread.start(); 
	}
	
	/**
	 * WeChat login with an authorization code; the reply goes to processSignin as "weixin".
	 */
	public void signWithWx(final String code,final Activity ctx)
	{
		m_prof_type = "weixin";
    	final String m_appid = PassportHelper.model(ctx).m_appid;//appid
    	final String m_fuid = PassportHelper.model(ctx).m_fuid;//fuid
    	final String m_appKey = PassportHelper.model(ctx).m_appkey;//appkey

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING", "string")));
		final CometPassport passport = this;
		
        Thread thread = new Thread() { 
            public void run() { 
				long timestamp = System.currentTimeMillis() / 1000;
				String f_sig = CometPassport.getSig(timestamp, m_appid, m_appKey);
				
				String did=DeviceHelper.getDeviceID();
				String str = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&code=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s",
						m_appid, CometOptions.version, f_sig, timestamp, CometPassport.urlencode(code), CometPassport.urlencode(m_fuid),CometPassport.urlencode(did),CometPassport.urlencode(getIMEI(CometOptions.appActivity)),CometPassport.urlencode(getLocalMacAddress(CometOptions.appActivity)));
				
				str=setPost(str,ctx);
				
				String url = String.format(Locale.CHINESE, "https://%s/api/weixin", CometOptions.getHost());
				final JSONObject json_obj = HttpHelper.post(url, str); 
				
				CometPassport.this.runOnUiThread(new Runnable() {  
				     @Override  
				     public void run() {  
				    	 passport.processSignin(json_obj,timestamp,m_prof_type,"");
				     }         
				}); 
            } 
        };  
          
        thread.start(); 
	}
	
	/**
	 * Fetches the friend list into m_friends and passes it to the snsget delegate on the UI
	 * thread. If the reply has no friends array, the previous list is passed.
	 */
	public void snsGet(Activity ctx) {
    	CometOptions.appActivity=ctx;
    	
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
    	final String m_uid=PassportHelper.model(ctx).m_uid;
    	final String m_uname=PassportHelper.model(ctx).m_uname;
    	
    	final int ver=CometOptions.version;
    	
		
		Thread thread = new Thread() { 
			public void run() {
				JSONObject jsObj;
				String str;
				long timestamp = System.currentTimeMillis() / 1000;
				
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				String did=DeviceHelper.getDeviceID();
				if(CometOptions.version==0){
				str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&device_id=%s&uid=%s",
								m_appid, sig, timestamp, CometPassport.urlencode(m_uname), CometPassport.urlencode(did), CometPassport.urlencode(m_uid));
				}else{
				str = String
						.format(Locale.CHINESE,
								"appid=%s&ver=%d&sig=%s&time=%d&username=%s&device_id=%s&uid=%s",
								m_appid, ver, sig, timestamp, CometPassport.urlencode(m_uname), CometPassport.urlencode(did), CometPassport.urlencode(m_uid));
				}
				String url=String.format(Locale.CHINESE, "https://%s/api/snsget", CometOptions.getHost());
				
				jsObj = HttpHelper.post(url, str);
				
				Log.d("sns", url+"?"+str);
				Log.d("sns", jsObj.toString());
				
				try {
					PassportHelper.model(ctx).m_friends = jsObj.getJSONArray("friends");
					Log.d("m_friends", PassportHelper.model(ctx).m_friends.toString());
				} catch (JSONException e) {
					e.printStackTrace();

				}
				
				CometPassport.this.runOnUiThread(new Runnable() { 
					 @Override 
					 public void run() {
						Log.d("snsget", "sdk txwyDidGet start");
						 PassportHelper.model(ctx).m_snsget_delegete.txwyDidGet(PassportHelper.model(ctx).m_friends);
						Log.d("snsget", "sdk txwyDidGet end");
					 }
				});
			}
		};

		thread.start();
    }

    /**
     * Fetches the reward list into m_rewardsArray and passes it to the rewards delegate on the UI
     * thread. The previous list stays if parsing fails.
     */
    public void snsRewards(Activity ctx) {
    	CometOptions.appActivity=ctx;
    	final String m_appid=PassportHelper.model(ctx).m_appid;
    	final String m_appKey=PassportHelper.model(ctx).m_appkey;
    	final String m_uname=PassportHelper.model(ctx).m_uname;
    	
    	final int ver=CometOptions.version;
    	
		
		Thread thread = new Thread() { 
			public void run() {
				JSONObject jsObj;
				String str;
				long timestamp = System.currentTimeMillis() / 1000;
				
				String sig=CometPassport.getSig(timestamp,m_appid,m_appKey);
				String did=DeviceHelper.getDeviceID();
				str = String
						.format(Locale.CHINESE,
								"appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&ver=%s",
								m_appid, sig, timestamp, CometPassport.urlencode(m_uname),CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_uid),
								CometPassport.urlencode(did),ver);
				String url=String.format(Locale.CHINESE, "https://%s/api/snsrewards", CometOptions.getHost());
				
				Log.d("snsrewards", url+"?"+str);
				jsObj = HttpHelper.post(url, str);
				
				Log.d("snsrewards", jsObj.toString());

				try {
					PassportHelper.model(ctx).m_rewardsArray = jsObj.getJSONArray("rewards");
				} catch (JSONException e) {
					e.printStackTrace();

				}
				Log.d("snsrewards result", jsObj.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() { 
					 @Override 
					 public void run() {
						 Log.d("snsrewards", "sdk txwyDidRewards start");
						 PassportHelper.model(ctx).m_snsrewards_delegete.txwyDidRewards(PassportHelper.model(ctx).m_rewardsArray);
						 Log.d("snsrewards", "sdk txwyDidRewards end");
					 }
				});
			}
		};

		thread.start();
    }
	
	/**
	 * Claims the invite chest for a role on a server. ret 0 shows the chest message, and anything
	 * else shows the server text.
	 */
	public void takeReward(String svrid, String roleId) {
		
		final Activity ctx = CometOptions.appActivity;
		final String m_appid=PassportHelper.model(ctx).m_appid;
		final String m_uid=PassportHelper.model(ctx).m_uid;
		final long m_facebook_id=PassportHelper.model(ctx).m_facebook_id;
		final String ver=SDK_Ver;
		final String language=PassportHelper.model(ctx).m_set_language;
		
		Thread thread = new Thread() { 
            public void run() {   
            	String str = String.format(Locale.CHINESE, 
            			"user=%s&gameid=%s&fid=%d&roleid=%s&token=%s&sdkver=%s&version=%s&l=%s&sid=%s", 
            			CometPassport.urlencode(m_uid),CometPassport.urlencode(m_appid),
            			m_facebook_id,CometPassport.urlencode(roleId),CometPassport.urlencode(""),
            			CometPassport.urlencode(ver),CometPassport.urlencode(""),CometPassport.urlencode(language),CometPassport.urlencode(svrid));
            	
            	String address = String.format(Locale.CHINESE, "%s/fbreq/sendaward", CometOptions.getInviteHost());
				Log.d("inviteTakeReward", address + "?" + str);
				
				final JSONObject jsonObj = HttpHelper.get(address + "?" + str);
				
				Log.d("inviteTakeReward", jsonObj.toString());
				Log.d("inviteTakeReward result", jsonObj.toString());
				
				CometPassport.this.runOnUiThread(new Runnable() { 
					 @Override 
					 public void run() {
						 try {
							 if(jsonObj.getInt("ret") == 0) {
									Toast.makeText(CometOptions.appActivity,CometOptions.appActivity.getString(getIdentifier("MSG_INVITE_CHEST_INFO"
							 		, "string")), Toast.LENGTH_LONG).show(); 
							 } else {
								 String hint = jsonObj.getString("msg");
								 Toast.makeText(CometOptions.appActivity,hint, Toast.LENGTH_LONG).show();
							 }
						 } catch (JSONException e) {
							e.printStackTrace();
						 }
					 }
				});
            } 
        };
        
        thread.start();
	}
	
	/**
	 * Reports server and level to each tracker the app has a key for, and always to
	 * FacebookHelper.
	 */
	public void trackAccount(Activity ctx,String serverId,Integer level){
		
		if(GameInfo.getTyrant(PassportHelper.model(ctx).m_appid).length()>0){
			TyrantdbGameTracker.setServer(serverId);
			TyrantdbGameTracker.setLevel(level);
		}
		
		if(GameInfo.getAFId(PassportHelper.model(ctx).m_appid).length()>0){
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("af_level",level);
			AppsFlyerLib.trackEvent(ctx,"af_level_achieved", eventValue);
		}
		
		FacebookHelper.model().trackAccount(ctx,serverId,level);
    	Log.d("trackAccount", "trackAccount");
	}

	/**
	 * Wraps next_url in the signed login redirect, so a web page opens already logged in. With no
	 * uid it returns "". next_url is appended to the user host without encoding, and any build
	 * error also leaves "".
	 */
	public String txwyWebAdUrl(final Context ctx, String next_url)
    {
    	String url=""; 
    	
    		if(PassportHelper.model(ctx).m_uid == null ||PassportHelper.model(ctx).m_uid.length() == 0) {
    			
    			url = "";
    			
    		}else {
    			
    		final String m_appid = PassportHelper.model(ctx).m_appid;
    		final String m_appkey = PassportHelper.model(ctx).m_appkey;
    		final String m_fuid = PassportHelper.model(ctx).m_fuid;
    	              
    		try {			
				JSONObject json = new JSONObject();
				
		    	long timestamp = System.currentTimeMillis() / 1000;
				String sig=CometPassport.getSig(timestamp,m_appid,m_appkey);
				
				json.put("appid", m_appid);
				json.put("ver", CometOptions.version);
				json.put("sig", URLDecoder.decode(sig, "UTF-8").trim());
				json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
				json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
				json.put("username", PassportHelper.model(ctx).m_uname);
				json.put("fuid", m_fuid);
				json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue", CometOptions.getUserHost() + next_url);
					
				String data = Base64.encodeToString(
					json.toString().getBytes("UTF-8"),
					Base64.DEFAULT).trim();
					  
				data = URLEncoder.encode(data, "UTF-8");
				url = String.format(Locale.CHINESE, "https://%s/api/login?data=%s", CometOptions.getHost(),data);
				
				Log.d("adurl", url);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		}
    	return url;
    }

	/**
	 * Opens the user center in WebViewActivity. It works like serviceCenter's direct path, but it
	 * also adds the system locale as language_country (for example "en_US") to the device summary,
	 * and it always uses the user-center host.
	 */
	public void userCenter(Activity ctx,String svrId,String nickname,String version) {

		PassportHelper.model(ctx).m_serverId=svrId;

		long timestamp = System.currentTimeMillis() / 1000;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String uname = PassportHelper.model(ctx).m_uname;
		final String m_fuid=PassportHelper.model(ctx).m_fuid;

		String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, m_appid, m_uid, uname);
		final String language = PassportHelper.model(ctx).m_set_language;

		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		String fbl = String.format(Locale.CHINESE, "%d_%d", width, height);
		String os = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME);
		String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);
		String deviceID=DeviceHelper.getDeviceID();
		ActivityManager myActivityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo myMemoryInfo = new ActivityManager.MemoryInfo();
		myActivityManager.getMemoryInfo(myMemoryInfo);

		Resources resources = ctx.getResources();
		Configuration configuration = resources.getConfiguration(); 
		Locale sysLocale = configuration.locale; 
		String sysLN = sysLocale.getLanguage() + "_" + sysLocale.getCountry(); 

		String str = "";
		try {
			str = URLEncoder.encode(String.format(Locale.CHINESE, "system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s|sysln=%s", fbl, deviceID, m_fuid, os, cpu, 0, version, sysLN),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String m_info = str;

		Thread thread = new Thread() { 
			public void run() { 

				String url = String.format(
						Locale.CHINESE,
						"http://%s?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d&i=%s&l=%s",
						CometOptions.getUserCenterHost(),m_appid,svrId,m_uid,CometPassport.urlencode(uname),CometPassport.urlencode(nickname),CometPassport.urlencode(sig),timestamp,CometPassport.urlencode(m_info),language);

				Intent intent = new Intent(ctx, WebViewActivity.class);

				intent.putExtra("url", url);
				Log.d("userCenterUrl", url);
				intent.setClass(ctx, WebViewActivity.class);
				ctx.startActivityForResult(intent, 1);
			}
		};

		thread.start();

	}
}
