package com.soldevel.passport.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.Session;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class WebViewActivity extends Activity {
	/**
	 * Views and layouts are resolved by name against the running app's package instead of through
	 * compiled ids, so the layout must define the names used here.
	 */
	private View findView(String viewName, String type) 
	{
		return findViewById(getIdentifier(viewName, type));
	}
	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists.
	 */
	private int getIdentifier(String viewName, String type) 
	{
		return getApplicationContext().getResources().getIdentifier(viewName, type, getPackageName());
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(this.getIdentifier("activity_txwy_passport_web", "layout"));

		// The intent must carry extras with a "url" string, which is loaded further down.
		Bundle bundle = getIntent().getExtras();
		
		WebView view = (WebView)findView("webView", "id");
		view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		view.getSettings().setJavaScriptEnabled(true);
		// With both the app cache and the HTTP cache off, every load goes to the network.
		view.getSettings().setAppCacheEnabled(false);
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		view.getSettings().setDatabaseEnabled(true);
		view.getSettings().setDomStorageEnabled(true);
		view.getSettings().setLoadWithOverviewMode(true);
		view.getSettings().setUseWideViewPort(true);
		view.getSettings();
		view.setBackgroundColor(Color.TRANSPARENT);

		// This shared static is read by the URL handlers and the close button below, and by the
		// SDK calls they make.
		CometOptions.appActivity = this;
		
		// The wait indicator stays up until onPageFinished or a configuration change hides it.
		NotifyWnd.showWait(CometOptions.appActivity.getString(this.getIdentifier("MSG_LOADING", "string")));
		final WebViewActivity activity = this;
		view.setWebViewClient(new WebViewClient(){
			@Override
		    public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				NotifyWnd.hideWait();
		    }
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
				Log.e("notice", "show");
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				Uri uri = Uri.parse(url);
				// Authority compares host plus port, and "api_third_signin" may appear anywhere in
				// the lowercased path. The activity finishes before signing in with the "sid"
				// query value, which is null when that parameter is absent.
				if (CometOptions.getHost().equals(uri.getAuthority()) && uri.getPath().toLowerCase(Locale.CHINESE).indexOf("api_third_signin") != -1) 
				{
					Intent data = new Intent();
					activity.setResult(RESULT_OK, data);
					activity.finish();

					CometPassport.model().signWithSid(uri.getQueryParameter("sid"), CometOptions.appActivity);
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_payment_callback") == 0) 
				{
					Intent data = new Intent();
					activity.setResult(RESULT_OK, data);
					activity.finish();
					// 通知计费成功
					Activity appActivity = CometOptions.appActivity;
					
					Log.e("WebView" , "sdk txwyDidPay start" );
				
			
					// Each delegate is called only when set, and it receives empty and zero
					// values, because no data is read from the callback URL.
					if( PassportHelper.model(appActivity).m_pay_delegete != null )
					{
						PassportHelper.model(appActivity).m_pay_delegete.txwyDidPay("", 0, "", 0);
					}
					if( PassportHelper.model(appActivity).m_passport_delegete != null ) 
					{
						PassportHelper.model(appActivity).m_passport_delegete.txwyDidPay("", 0, "", 0, "");
					}
					Log.e("WebView" , "sdk txwyDidPay end" );
				}
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_question_callback") == 0) 
				 {
				 	Intent data = new Intent();
					activity.setResult(RESULT_OK, data);
					activity.finish();
				 }
				 else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_googleplay_payment") == 0) 
				{
					// The purchase screen is started from the shared activity and carries the
					// server id and mark held by PassportHelper. This web view then closes.
					Intent intent = new Intent(CometOptions.appActivity, InventoryActivity.class);
					intent.putExtra("svrId", PassportHelper.model(CometOptions.appActivity).m_serverId);
					intent.putExtra("mark", PassportHelper.model(CometOptions.appActivity).m_mark);
					CometOptions.appActivity.startActivityForResult(intent, 1);
					activity.finish();
				} 
				
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_close") == 0) 
				{
					activity.finish();
				}
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://display_ads?u3d") == 0) 
				{
					UnityAds.show(CometOptions.appActivity);
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://display_ads?applovin") == 0) 
				{
					// When the interstitial is dismissed, adHidden opens a new WebViewActivity on
					// the ad callback URL stored in PassportHelper.
					AppLovinSdk sdk = AppLovinSdk.getInstance(WebViewActivity.this.getApplicationContext());
					AppLovinInterstitialAdDialog ad = AppLovinInterstitialAd.create(sdk, CometOptions.appActivity);
					ad.setAdDisplayListener(new AppLovinAdDisplayListener() {
						
						@Override
						public void adHidden(AppLovinAd hiddenAd) 
						{
							String url = PassportHelper.model(CometOptions.appActivity).m_ad_callback;
							Intent intent = new Intent(CometOptions.appActivity, WebViewActivity.class);
							intent.putExtra("url", url);
							intent.setClass(CometOptions.appActivity, WebViewActivity.class);
							CometOptions.appActivity.startActivityForResult(intent, 1);
							Log.e("Ad Dismissed","Ad Dismissed");
						}
						
						@Override
						public void adDisplayed(AppLovinAd displayedAd) 
						{
							Log.e("Ad Displayed","Ad Displayed");
						}
					});
					ad.show();
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("sdk_target_outside") >= 0) 
				{
			        CometPassport.startBrowser(CometOptions.appActivity, uri);
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_take_photos") == 0) 
				{
					// Answers the page by running its JavaScript function with the fixed argument
					// "ok".
					view.loadUrl(String.format("javascript:sdk_should_take_snapshot('%s');", "ok"));
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_facebook") == 0) 
				{
					view.loadUrl(String.format("javascript:sdk_should_guest_bind_facebook('%s');", "ok"));
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_facebook") == 0) 
				{
					SDKTxwyPassport.guestbinding(CometOptions.appActivity);
					
				} 
				else if ((uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_google") == 0)) 
				{
					view.loadUrl(String.format("javascript:sdk_should_guest_bind_google('%s');", "ok"));			
				} 
				else if ((uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_google") == 0)) 
				{
					SDKTxwyPassport.googlebinding(CometOptions.appActivity);
					
				} 
				else if ((uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_bind_phone") == 0)) 
				{
					// Marks the phone as bound on the shared helper, then tells the bind-phone
					// delegate.
					PassportHelper.model(CometOptions.appActivity).m_isBindPhoneNum = true;
					PassportHelper.model(CometOptions.appActivity).m_bind_phone_delegete.txwyDidBindPhone();
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_request_photos") == 0) 
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// Request code 5002 is matched in onActivityResult, which returns the chosen
					// image to the page.
					startActivityForResult(intent, 5002);
				} 
				else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://") != 0) 
				{
					view.loadUrl(url);
				}
				return true;
			}
		});
			 
		view.loadUrl(bundle.getString("url"));
		// When the activity was opened with the "pay" extra set to true, the close button reports
		// a cancelled payment to each delegate that is set before finishing.
		findView("imageView2", "id").setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getIntent().getExtras().getBoolean("pay", false)) 
				{
					Log.e("close" , "sdk txwyPayCancelled start" );
					if( PassportHelper.model(CometOptions.appActivity).m_pay_delegete != null )
					{
						CometPassport.model().payCancelled();
					}
					if( PassportHelper.model(CometOptions.appActivity).m_passport_delegete != null ) 
					{
						CometPassport.model().passportPayCancelled("");
					}
					Log.e("close" , "sdk txwyPayCancelled end" );
				}
				activity.finish();
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Hides a wait indicator that could otherwise stay on screen after rotation.
		NotifyWnd.hideWait();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		WebView view = (WebView)findView("webView", "id");
		// Back steps through the page history first. Only when there is no history does default
		// key handling run.
		if(keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) 
		{
			view.goBack();
			result = true;
		} 
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A null result means the picker returned no data, for example when it was cancelled, so
		// nothing is sent.
		if(requestCode == 5002)
		{
			if(data == null)
				return; 
			Uri imageUri = data.getData();
			Log.d("uri", imageUri.toString());
			final ContentResolver contentResolver = getContentResolver();
			try 
			{
				InputStream in = contentResolver.openInputStream(imageUri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// The image is re-encoded as JPEG at quality 85. NO_WRAP keeps line breaks out of
				// the Base64 text, which is placed inside a single-quoted JavaScript string.
				bitmap.compress(CompressFormat.JPEG, 85, os);
				String imageBase64 = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
				WebView view = (WebView)findView("webView", "id");
				view.loadUrl(String.format("javascript:sdk_snapshot('%s');",  imageBase64));
			} 
			catch (Exception e) 
			{
				// Decode, stream or JavaScript errors are only logged, and the page gets no reply.
				Log.e("Exception", e.getMessage(), e);
			}

		}
		// Google sign-in results use code 1001. An active Facebook session receives every result,
		// whatever its code.
		if (requestCode == 1001) 
		{
	        GoogleHelper.onActivityResult(this, requestCode, resultCode, data);
	    }
		if (Session.getActiveSession() != null) 
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
