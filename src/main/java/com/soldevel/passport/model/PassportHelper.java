/*
 * Holds the passport SDK's shared session state in one process-wide instance. The first call to
 * model creates it and fills the persisted fields from UPreference; other code then reads and
 * writes its public fields directly. finalize writes those same fields back under the same keys
 * and cancels three alarm broadcasts aimed at TxwyBroadcastReceiver. GetLang is a separate static
 * lookup from an app id to a Locale. Fields the constructor does not load, such as the delegates,
 * JSON arrays and ad timing values, live only in memory and start at their declared defaults on
 * each new instance.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.Session;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;

import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassportHelper {
	/**
	 * The single instance handed out by model; it stays null until the first call and is never
	 * reset here.
	 */
	private static PassportHelper mHelper = null;
	public Context ctx;
	public String m_appid;	
	public String m_appkey;
	public String m_fuid;
	public String m_facebook_app_id;
	public String m_uid;
	public String m_uname;
	public String m_sid;
	public int m_fb_age = 0;
	public String m_fb_gender;
	public String m_fb_name;
	public Boolean m_isclose_m_ctx = true;
	/**
	 * Static, so it is shared by every caller, is not tied to the instance, and is not saved by
	 * finalize.
	 */
	public static Locale  m_lang;
	public int m_third_pay;
	public int m_inviter_uid;
	public boolean m_is_update = false;
	public String m_products;
	public Boolean m_isGuest;
	public Boolean m_isBindPhoneNum;
	public String m_tapjoy_appid;
	public String m_tapjoy_appkey;
	public String m_pubkey;
	public String m_serverId;
	public String m_mark;
	public int m_update_code;
	public String m_update_url;
	public String m_update_msg;
	public String m_advertising_id;
	public boolean is_admob = false;
	/**
	 * Loaded and saved as a long under its own name, with 0 when nothing has been stored yet.
	 */
	public long   m_facebook_id;
	public boolean is_facebook_login = false;
	public boolean m_is_AdmobShow = false;
	/**
	 * Static like m_lang and PushIncoming, so it outlives any one instance and is not part of the
	 * saved state.
	 */
	public static Activity DeepAct;
	public int m_google_thirdpay;
	public int adnum = 0;
	public String m_notification_title;
	public String m_notification_floatcontent;
	public String m_notification_content;
	public JSONObject m_data;
	public String m_access_token;
	public URL m_url;
	public Bitmap m_image;
	/**
	 * Defaults to 9999 when nothing is saved, and is persisted under the key m_web_pay rather than
	 * under its field name.
	 */
	public int m_web_pay_level;
	public String m_set_language;
	public String m_ad_callback;
	/**
	 * ad_delay, ad_timestamp, reply_timestamp, ad_interval and duration are neither loaded nor
	 * saved, so they go back to these initial values with each new instance.
	 */
	public long ad_delay = 0;
	public long ad_timestamp = 0;
	public long reply_timestamp = 0;
	public long ad_interval = 0;
	public long duration = 300000;
	public boolean m_reply_alert = false;
	public JSONArray m_tags;
	public JSONArray m_checks;
	public JSONArray m_friends;
	public JSONArray m_rewardsArray;
	public String m_rewards_svrID;
	public boolean m_facebook_button_login = false;
	public boolean m_facebook_bind = false;
	public String amazon_price;
	public String amazon_userid;
	public String amazon_mark;
	public String ad_unit_id;
	public String txwy_ad_url;
	public long txwy_ad_delay;
	public int m_incoming_pay_level;
	/**
	 * Callback delegates are held only in memory and are not persisted, so they must be assigned
	 * again on any new instance.
	 */
	public SDKTxwyPassport.SignInDelegete m_signin_delegete;
	public SDKTxwyPassport.PassportPayDelegete m_passport_delegete;
	public SDKTxwyPassport.BindFBDelegete m_bindfb_delegete;
	public SDKTxwyPassport.BindPhoneDelegete m_bind_phone_delegete;
	public Session fbsession;
	public SDKTxwyPassport.OtherPayDelegete m_otherpay_delegete;
	public SDKTxwyPassport.PayDelegete m_pay_delegete;
	public SDKTxwyPassport.AmazonInventoryDelegete m_amazon_inventory_delegete;
	public SDKTxwyPassportEx.InventoryDelegete m_inventory_delegete;
	public SDKTxwyPassport.feedDelegete m_feed_delegete;
	public SDKTxwyPassport.guestUpgradeDelegete m_guestupgrade_delegete;
	public SDKTxwyPassport.GetExchangeDelegete m_exchange_delegete;
	public SDKTxwyPassport.snsGetDelegete m_snsget_delegete;
	public SDKTxwyPassport.snsRewardsDelegete m_snsrewards_delegete;
	public int m_third_pay_level;
	public String line_content;
	public static Activity PushIncoming;

	// Maps an app id to the locale used for its UI; unknown ids fall back to traditional Chinese.
	public static Locale GetLang(String appId){
		// appId must not be null, since equals is called on it first. Branches are tried top to
		// bottom and the first match wins, so an id listed twice only ever reaches its first
		// branch.
		if(appId.equals("141714"))
		{
			return Locale.TAIWAN;								
		 }			
		else if(appId.equals("1424"))
		{
			return Locale.CHINA;								
		 }
		else if(appId.equals("2405"))
		{
			return Locale.ENGLISH;								
		 }
		else if(appId.equals("24051"))
		{
			return Locale.ENGLISH;								
		 }
		else if(appId.equals("141715"))				
		{
			return Locale.TAIWAN;									
		}
		else if(appId.equals("1418"))
		{
			return Locale.CHINA;							
		}		
		else if(appId.equals("150614")||appId.equals("150615"))
		{
			return Locale.TAIWAN;							
		}
		else if(appId.equals("3508"))
		{
			return Locale.CHINA;							
		}
		else if(appId.equals("640514"))
		{
			// The one-argument Locale constructor takes the whole string as the language, so this
			// locale has no country part; the same holds for the dny, vi_vn and th_th branches
			// below.
			return new Locale("tr_tr");							 		
		}
		else if(appId.equals("451014"))
		{
			return new Locale("dny");							 		
		}		
		else if(appId.equals("451015"))
		{
			return new Locale("dny");							 		
		}	
		else if(appId.equals("351314"))
		{
			return Locale.CHINA;							 		
		}
		else if(appId.equals("34051"))
		{
			return Locale.CHINA;							 		
		}
		else if(appId.equals("251014"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("251015"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("251016"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("251018"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("252514"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("350014"))
		{
			return Locale.CHINA;							 		
		}
		else if(appId.equals("351914"))
		{
			return Locale.CHINA;							 		
		}
		else if(appId.equals("651014"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("651015"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("651018"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("651019"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("651020"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("651016"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("653914"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("252814"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("650314"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("650315"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("654214"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("650316"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("650317"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("851014"))
		{
			return Locale.GERMANY;							 		
		}
		else if(appId.equals("653414"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("351414"))
		{
			return Locale.CHINA;							 		
		}
		else if(appId.equals("653417"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("653416"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("553414"))
		{
			return Locale.JAPAN;							 		
		}
		else if(appId.equals("653418"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("653419"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("654614")||appId.equals("654617")||appId.equals("654618"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("655314"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("655316"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("654518"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("655317"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("653419"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("654514"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("651011"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("955114")||appId.equals("955115"))
		{
			return new Locale("vi_vn");							 		
		}
		else if(appId.equals("554614"))
		{
			return Locale.JAPAN;							 		
		}
		else if(appId.equals("656114"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("656118"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("655114"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("655117"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("155218"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("653514"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("157314")||appId.equals("157315"))
		{
			return new Locale("th_th");							 		
		}
		else if(appId.equals("653518"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("157614"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("157714")||appId.equals("157715")||
				appId.equals("157718"))
		{
			return Locale.KOREA;							 		
		}
		else if(appId.equals("156414")||appId.equals("156415"))
		{
			return new Locale("vi_vn");							 		
		}
		else if(appId.equals("155214")||appId.equals("155215")||appId.equals("155216"))
		{
			return Locale.ENGLISH;							 		
		}
		else if(appId.equals("158114")||appId.equals("158115")||appId.equals("158118"))
		{
			return Locale.ENGLISH;							 		
		}
		// Reached for any id that no branch lists.
		return Locale.TRADITIONAL_CHINESE;

	}
	/**
	 * Returns the one shared instance, building it on first use. The context given on that first
	 * call is the one kept in ctx, and contexts passed later are ignored. Example: model(a) then
	 * model(b) both return the instance whose ctx is a, and b is never stored or read.
	 */
	public static PassportHelper model(Context context) {
		if (mHelper == null)
			mHelper = new PassportHelper(context);

		return mHelper;
	}

	/**
	 * Private, so instances come only from model. Each field takes the given default when no value
	 * has been saved. A first run therefore yields empty strings, zero counters and ids, false
	 * flags and a web pay level of 9999.
	 */
	private PassportHelper(Context context) {
		ctx = context;
		// Load persisted state from preferences
		 m_appid = UPreference.getString(ctx, "m_appid", "");
		 m_appkey = UPreference.getString(ctx, "m_appkey", "");
		 m_fuid = UPreference.getString(ctx, "m_fuid", "");
		 m_facebook_app_id= UPreference.getString(ctx, "m_facebook_app_id", "");
		 m_uid = UPreference.getString(ctx, "m_uid", "");
		 m_uname = UPreference.getString(ctx, "m_uname", "");
		 m_sid = UPreference.getString(ctx, "m_sid", "");
		 m_third_pay = UPreference.getInt(ctx, "m_third_pay",0);
		 m_inviter_uid = UPreference.getInt(ctx, "m_inviter_uid",0);
		 m_products = UPreference.getString(ctx, "m_products","");
		 m_isGuest = UPreference.getBoolean(ctx, "m_isGuest",false);
		 m_isBindPhoneNum = UPreference.getBoolean(ctx, "m_isBindPhoneNum", false);
		 m_tapjoy_appid = UPreference.getString(ctx,"m_tapjoy_appid","");
		 m_tapjoy_appkey = UPreference.getString(ctx,"m_tapjoy_appkey","");
		 m_pubkey = UPreference.getString(ctx,"m_pubkey","");
		 m_serverId = UPreference.getString(ctx,"m_serverId","");
		 m_mark = UPreference.getString(ctx,"m_mark","");
		 m_update_code = UPreference.getInt(ctx, "m_update_code", 0);
		 m_update_url = UPreference.getString(ctx, "m_update_url","");
		 m_update_msg = UPreference.getString(ctx, "m_update_msg","");
		 m_advertising_id = UPreference.getString(ctx, "m_advertising_id","");
		 m_google_thirdpay = UPreference.getInt(ctx, "m_google_thirdpay",0);
		 m_facebook_id = UPreference.getLong(ctx, "m_facebook_id", 0);
		 m_access_token = UPreference.getString(ctx,"m_access_token", "");
		 // The key here is m_web_pay, not the field name. finalize writes the same key, and the
		 // two must stay in step, or the saved value is never read back and the 9999 default
		 // returns.
		 m_web_pay_level = UPreference.getInt(ctx,"m_web_pay",9999);
		 m_set_language = UPreference.getString(ctx,"m_set_language", "");
		 m_ad_callback = UPreference.getString(ctx,"m_ad_callback", "");
	}

	/**
	 * Runs when the garbage collector finalizes the object. It first writes back every field the
	 * constructor reads, each under the same key, so a later instance reloads them, and only then
	 * cancels the alarms.
	 */
	@Override
	public void finalize() {
		// Logged at error level so the teardown stands out in the log.
		Log.e("PassportHelper", "the object is going!");
		// Persist state to preferences
		 UPreference.putString(ctx, "m_appid", m_appid);
		 UPreference.putString(ctx, "m_appkey", m_appkey);
		 UPreference.putString(ctx, "m_fuid", m_fuid);
		 UPreference.putString(ctx, "m_facebook_app_id", m_facebook_app_id);
		 UPreference.putString(ctx, "m_uid", m_uid);
		 UPreference.putString(ctx, "m_uname", m_uname);
		 UPreference.putString(ctx, "m_sid", m_sid);
		 UPreference.putString(ctx, "m_products", m_products);
		 UPreference.putString(ctx,"m_tapjoy_appid",m_tapjoy_appid);
		 UPreference.putString(ctx,"m_tapjoy_appkey",m_tapjoy_appkey);
		 UPreference.putString(ctx,"m_pubkey",m_pubkey);
		 UPreference.putString(ctx,"m_serverId",m_serverId);
		 UPreference.putString(ctx,"m_mark",m_mark);
		 UPreference.putInt(ctx, "m_third_pay", m_third_pay);
		 UPreference.putInt(ctx, "m_inviter_uid", m_inviter_uid);
		 UPreference.putInt(ctx, "m_google_thirdpay", m_google_thirdpay);
		 // These two are boxed Booleans that are unboxed or passed on here; after construction
		 // they hold the loaded value or false.
		 UPreference.putBoolean(ctx, "m_isGuest", m_isGuest);
		 UPreference.putBoolean(ctx, "m_isBindPhoneNum", m_isBindPhoneNum);
		 UPreference.putInt(ctx, "m_update_code", m_update_code);
		 UPreference.putString(ctx, "m_update_url",m_update_url);
		 UPreference.putString(ctx, "m_update_msg",m_update_msg);
		 UPreference.putString(ctx, "m_advertising_id", m_advertising_id);
		 UPreference.putLong(ctx, "m_facebook_id", m_facebook_id);
		 UPreference.putString(ctx, "m_access_token", m_access_token);
		 // Uses the same m_web_pay key the constructor reads, keeping the round trip intact.
		 UPreference.putInt(ctx,"m_web_pay",m_web_pay_level);
		 UPreference.putString(ctx, "m_set_language", m_set_language);
		 UPreference.putString(ctx, "m_ad_callback", m_ad_callback);

		// Cancel the pending AdMob, Reply and TxwyAd alarms
		Intent AdmobIntent = new Intent();
		// The FLAG extra tells the receiver which alarm this is; extras play no part in matching a
		// PendingIntent.
		AdmobIntent.putExtra("FLAG", "AdMob");
		AdmobIntent.setClass(ctx, TxwyBroadcastReceiver.class);
		// With flags 0, getBroadcast returns the matching PendingIntent if one exists, or creates
		// one. Matching compares the intent's component, action, data and request code but not its
		// extras. So the request codes 0, 2 and 3 are what keep these three apart, and a cancel
		// only reaches an alarm that was scheduled with the same receiver and request code.
		PendingIntent AdmobPendingIntent = PendingIntent.getBroadcast(
				ctx, 0, AdmobIntent, 0);
		
		Intent ReplyIntent = new Intent();
		ReplyIntent.putExtra("FLAG", "Reply");
		ReplyIntent.setClass(ctx, TxwyBroadcastReceiver.class);
		// Request code 2 must stay equal to the one used when the Reply alarm was set, or this
		// PendingIntent will not match it.
		PendingIntent ReplyPendingIntent = PendingIntent.getBroadcast(
				ctx, 2, ReplyIntent, 0);
		
		Intent TxwyAdIntent = new Intent();
		TxwyAdIntent.putExtra("FLAG", "TxwyAd");
		TxwyAdIntent.setClass(ctx, TxwyBroadcastReceiver.class);
		// Request code 3 plays the same role for the TxwyAd alarm.
		PendingIntent TxwyAdPendingIntent = PendingIntent.getBroadcast(
				ctx, 3, TxwyAdIntent, 0);

		// Each PendingIntent passed here is rebuilt from the receiver class and request code
		// rather than stored from when its alarm was set, which is why those two values must not
		// drift apart from the scheduling code.
		CometPassport.TxwyAlarmCancel(ctx, AdmobPendingIntent);
		CometPassport.TxwyAlarmCancel(ctx, ReplyPendingIntent);
		CometPassport.TxwyAlarmCancel(ctx, TxwyAdPendingIntent);

	}
}
