/*
 * Runs a login screen. When it is created, it picks a landscape, special-portrait or
 * plain-portrait layout from the screen's pixel size and scales each control by a factor from
 * CometUtility. It then fills a username drop-down from names stored comma-separated in private
 * preferences. On start it may try an automatic sign-in from stored preferences, may send the user
 * to a terms screen, and shows or hides the social buttons by locale and app id. Most button
 * handlers pass a shared three-second click guard before handing off to CometPassport, the
 * Facebook or Google helpers, or another activity. Results return through onActivityResult, and
 * the lifecycle methods keep this instance registered in the static CometOptions fields.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.model.AbstractSpinerAdapter.IOnItemSelectListener;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as click listener for the drop-down button and as item listener for the username pop-up;
 * setupViews registers it for both.
 */
public class MainActivity extends Activity implements OnClickListener, IOnItemSelectListener {
	/**
	 * Time in whole seconds of the last click that checkLastClickTime accepted; the starting value
	 * of zero lets the first click through.
	 */
	public long lastClick = 0;
	private View mRootView;
	/**
	 * Static, and only read in this class, so it stays true for the process; it gates the keyboard
	 * toggle in onCreate and auto-login in onStart.
	 */
	private static boolean isAutoLogin = true;
	private EditText username;
	/**
	 * Static, so taps on the splash line add up across instances of this activity;
	 * onSplashLineClick resets it to zero on the tenth tap.
	 */
	public static long splashLineClick = 0;
	private ImageButton mBtnDropDown;
	private TextView mTView;
	/**
	 * Saved usernames in stored order; the position that onItemClick receives is used directly as
	 * an index into this list.
	 */
	private List<String> nameList = new ArrayList<String>();
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Both setupViews (read) and onSaveContent (write) use this preference file, always under the
	 * key "username".
	 */
	private static final String FILE_NAME = "saveUserName";//保存用户名的文件名

	/**
	 * Registers the instance in CometOptions as soon as it is constructed, before onCreate runs,
	 * so code reading those fields can reach it before any layout exists.
	 */
	public MainActivity() {
		super();
		CometOptions.appActivity = this;
		CometOptions.mainActivity = this;
	}
	
	/**
	 * Dividing by 1000 makes the test work in whole seconds. A click at 100.9 s after one accepted
	 * at 98.0 s gives 100 - 98 = 2 and is refused, while one at 101.0 s gives 3 and passes. Only
	 * accepted clicks move lastClick, so refused taps do not extend the wait.
	 */
	private boolean checkLastClickTime() {
	    long now = System.currentTimeMillis()/1000;
	    //防止连续点击，间隔为3秒
	    if( now - lastClick < 3 ) {
	        return false;
	    }

	    lastClick = now;
	    return true;
	}
	/**
	 * Finds a view by resource name instead of an R constant; getIdentifier returns 0 when the
	 * name is unknown.
	 */
	private View findView(String name, String type) {
		return findViewById(this.getIdentifier(name, type));
	}

	/**
	 * Lookup is limited to this app's own package name, so resources must be declared under
	 * getPackageName().
	 */
	private int getIdentifier(String name, String type) {
		return this.getApplicationContext().getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * Lays out the login controls for landscape by multiplying fixed numbers by the scale from
	 * getLandViewScale. With a rate of 1.5, for example, the form becomes 831 by 525 pixels and
	 * sits 780 pixels from the left.
	 */
	private void landView() {
		DisplayMetrics pDM = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(pDM);
		int width = pDM.widthPixels;
		int height = pDM.heightPixels;
		double rate = CometUtility.getLandViewScale(width, height);

		// 横向

		Button signButton = (Button) this.findView("signBtn", "id");
		Button signUpButton = (Button) this.findView("signUpBtn", "id");

		Button qqLoginButton = (Button) this.findView("btnQQLogin", "id");
		Button sinaLoginButton = (Button) this.findView("btnSinaLogin", "id");

		Button facebookButton = (Button) this.findView("btnFacebook", "id");
		Button googleButton = (Button) this.findView("btnGoogle", "id");

		EditText editUsername = (EditText) this.findView("editUsername", "id");
		EditText editPassword = (EditText) this.findView("editPassword", "id");

		RelativeLayout loginForm = (RelativeLayout) this.findView("loginForm", "id");

		// Each value is scaled and then truncated to int, so small gaps can fall to zero at low
		// scales: a rate of 0.05 turns 14 into 0.
		int startLeft = (int) (520 * rate);
		int startTop = (int) (245 * rate);
		int seith = (int) (24 * rate);
		int seacond = (int) (14 * rate);
		int rightEdit = (int) (20 * rate);
		int secondRowTop = (int) (24 * rate);
		int sithRowTop = (int) (130 * rate);
		int socialTop = (int) (370 * rate);
		int secondSocial = (int) (80 * rate);

		// Sizes are set before the margins that follow because several margins are derived from
		// these new widths.
		signButton.getLayoutParams().width = (int) (308 * rate);
		signButton.getLayoutParams().height = (int) (92 * rate);
		signUpButton.getLayoutParams().width = (int) (206 * rate);
		signUpButton.getLayoutParams().height = (int) (92 * rate);

		qqLoginButton.getLayoutParams().width = (int) (420 * rate);
		qqLoginButton.getLayoutParams().height = (int) (76 * rate);
		sinaLoginButton.getLayoutParams().width = (int) (267 * rate);
		sinaLoginButton.getLayoutParams().height = (int) (81 * rate);

		// Facebook and Google share one row. Google's left margin is Facebook's start plus this
		// width plus one gap, for example 520 + 267 + 14 = 801 at rate 1.
		facebookButton.getLayoutParams().width = (int) (267 * rate);
		facebookButton.getLayoutParams().height = (int) (81 * rate);
		googleButton.getLayoutParams().width = (int) (267 * rate);
		googleButton.getLayoutParams().height = (int) (81 * rate);

		// The button margins below are derived from this form width. At rate 1 the sign button's
		// left margin is 554 - 308 - 14 = 232, and sign-up's right margin is 554 - 206 - 24 = 324.
		loginForm.getLayoutParams().width = (int) (554 * rate);
		loginForm.getLayoutParams().height = (int) (350 * rate);

		editUsername.getLayoutParams().width = (int) (514 * rate);
		editUsername.getLayoutParams().height = (int) (88 * rate);
		// setTextSize gets a truncated value, so at rate 1.3 the size 15 × 1.3 = 19.5 becomes 19.
		editUsername.setTextSize((int) (15 * rate));

		editPassword.getLayoutParams().width = (int) (514 * rate);
		editPassword.getLayoutParams().height = (int) (88 * rate);
		editPassword.setTextSize((int) (15 * rate));

		((MarginLayoutParams) signUpButton.getLayoutParams()).leftMargin = seacond;
		((MarginLayoutParams) signUpButton.getLayoutParams()).topMargin = startTop;
		((MarginLayoutParams) signUpButton.getLayoutParams()).rightMargin = loginForm.getLayoutParams().width - signUpButton.getLayoutParams().width - seith;

		((MarginLayoutParams) signButton.getLayoutParams()).leftMargin = loginForm.getLayoutParams().width - signButton.getLayoutParams().width - seacond;
		((MarginLayoutParams) signButton.getLayoutParams()).topMargin = startTop;
		((MarginLayoutParams) signButton.getLayoutParams()).rightMargin = seith;

		((MarginLayoutParams) loginForm.getLayoutParams()).leftMargin = startLeft;

		((MarginLayoutParams) editUsername.getLayoutParams()).topMargin = secondRowTop;
		((MarginLayoutParams) editUsername.getLayoutParams()).leftMargin = seacond;
		((MarginLayoutParams) editUsername.getLayoutParams()).rightMargin = rightEdit;

		((MarginLayoutParams) editPassword.getLayoutParams()).topMargin = sithRowTop;
		((MarginLayoutParams) editPassword.getLayoutParams()).leftMargin = seacond;
		((MarginLayoutParams) editPassword.getLayoutParams()).rightMargin = rightEdit;

		((MarginLayoutParams) facebookButton.getLayoutParams()).leftMargin = startLeft;
		((MarginLayoutParams) facebookButton.getLayoutParams()).topMargin = socialTop;

		((MarginLayoutParams) googleButton.getLayoutParams()).leftMargin = startLeft + googleButton.getLayoutParams().width + seacond;
		((MarginLayoutParams) googleButton.getLayoutParams()).topMargin = socialTop;
		((MarginLayoutParams) qqLoginButton.getLayoutParams()).leftMargin = startLeft + secondSocial;
		((MarginLayoutParams) qqLoginButton.getLayoutParams()).topMargin = socialTop;

		((MarginLayoutParams) sinaLoginButton.getLayoutParams()).leftMargin = startLeft + sinaLoginButton.getLayoutParams().width + seith;
		((MarginLayoutParams) sinaLoginButton.getLayoutParams()).topMargin = socialTop;

		// The back button may be absent from the layout, so it is sized only when the lookup finds
		// it.
		ImageView back = (ImageView) this.findView("back_btn", "id");
		if (back != null) {
			back.getLayoutParams().width = (int) (70 * rate);
			back.getLayoutParams().height = (int) (70 * rate);
		}
	}
	
	/**
	 * Used in portrait only, for app ids that GameInfo.isSpecialMain accepts. It sizes just the
	 * two large buttons, so the layout loaded for those ids must contain both.
	 */
	private void portSpecialView() {
		DisplayMetrics pDM = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(pDM);
		int width = pDM.widthPixels;
		int height = pDM.heightPixels;

		double rate = CometUtility.getPortViewScale(width, height);
		
		ImageView splashLine = (ImageView) this.findView("SplashLine", "id");
		
		Button btnSpecialFacebook = (Button) this.findView("btnSpecialFacebook", "id");
		Button btnTxwyGuest = (Button) this.findView("btnTxwyGuest", "id");
		
		// The top gap is 15 scaled and the bottom gap is twice that, for example 30 and 60 at rate
		// 2.
		int socialTop = (int) (15 * rate);
		
		btnSpecialFacebook.getLayoutParams().width = (int) (460 * rate);
		btnSpecialFacebook.getLayoutParams().height = (int) (96 * rate);
		btnTxwyGuest.getLayoutParams().width = (int) (460 * rate);
		btnTxwyGuest.getLayoutParams().height = (int) (96 * rate);
		
		((MarginLayoutParams) btnSpecialFacebook.getLayoutParams()).topMargin = socialTop;
		((MarginLayoutParams) btnSpecialFacebook.getLayoutParams()).bottomMargin = socialTop * 2;
		
		((MarginLayoutParams)btnTxwyGuest.getLayoutParams()).bottomMargin = (int) (200 * rate);
	}

	/**
	 * Portrait counterpart of landView, scaled by getPortViewScale, with the same order of widths
	 * first and margins after. Its numbers differ: the form starts 14 in, text is 17, and
	 * sign-up's right margin uses the 14 gap, giving 554 - 206 - 14 = 334 at rate 1.
	 */
	private void portView() {
		DisplayMetrics pDM = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(pDM);
		int width = pDM.widthPixels;
		int height = pDM.heightPixels;

		double rate = CometUtility.getPortViewScale(width, height);

		Button signButton = (Button) this.findView("signBtn", "id");
		Button signUpButton = (Button) this.findView("signUpBtn", "id");

		Button qqLoginButton = (Button) this.findView("btnQQLogin", "id");
		Button sinaLoginButton = (Button) this.findView("btnSinaLogin", "id");

		Button facebookButton = (Button) this.findView("btnFacebook", "id");
		Button googleButton = (Button) this.findView("btnGoogle", "id");

		EditText editUsername = (EditText) this.findView("editUsername", "id");
		EditText editPassword = (EditText) this.findView("editPassword", "id");

		RelativeLayout loginForm = (RelativeLayout) this.findView("loginForm", "id");
		// Only portrait moves this image. Its bottom margin is secondSocial - seacond, which is 40
		// - 14 = 26 at rate 1.
		ImageView txwy = (ImageView) this.findView("ImageViewTxwy", "id");

		int startLeft = (int) (14 * rate);
		int startTop = (int) (245 * rate);
		int seith = (int) (24 * rate);
		int seacond = (int) (14 * rate);
		int rightEdit = (int) (20 * rate);
		int secondRowTop = (int) (22 * rate);
		int sithRowTop = (int) (124 * rate);
		int socialTop = (int) (6 * rate);
		int secondSocial = (int) (40 * rate);

		int socialButtonTop = (int) (20 * rate);

		signButton.getLayoutParams().width = (int) (308 * rate);
		signButton.getLayoutParams().height = (int) (92 * rate);
		signUpButton.getLayoutParams().width = (int) (206 * rate);
		signUpButton.getLayoutParams().height = (int) (92 * rate);

		// The QQ button is wider in portrait (460) than in landscape (420).
		qqLoginButton.getLayoutParams().width = (int) (460 * rate);
		qqLoginButton.getLayoutParams().height = (int) (76 * rate);
		sinaLoginButton.getLayoutParams().width = (int) (267 * rate);
		sinaLoginButton.getLayoutParams().height = (int) (81 * rate);

		facebookButton.getLayoutParams().width = (int) (267 * rate);
		facebookButton.getLayoutParams().height = (int) (81 * rate);
		googleButton.getLayoutParams().width = (int) (267 * rate);
		googleButton.getLayoutParams().height = (int) (81 * rate);

		loginForm.getLayoutParams().width = (int) (554 * rate);
		loginForm.getLayoutParams().height = (int) (350 * rate);

		editUsername.getLayoutParams().width = (int) (514 * rate);
		editUsername.getLayoutParams().height = (int) (88 * rate);
		editUsername.setTextSize((int) (17 * rate));

		editPassword.getLayoutParams().width = (int) (514 * rate);
		editPassword.getLayoutParams().height = (int) (88 * rate);
		editPassword.setTextSize((int) (17 * rate));

		((MarginLayoutParams) signUpButton.getLayoutParams()).leftMargin = seacond;
		((MarginLayoutParams) signUpButton.getLayoutParams()).topMargin = startTop;
		((MarginLayoutParams) signUpButton.getLayoutParams()).rightMargin = loginForm.getLayoutParams().width - signUpButton.getLayoutParams().width - seacond;

		((MarginLayoutParams) signButton.getLayoutParams()).leftMargin = loginForm.getLayoutParams().width - signButton.getLayoutParams().width - seacond;
		((MarginLayoutParams) signButton.getLayoutParams()).topMargin = startTop;
		((MarginLayoutParams) signButton.getLayoutParams()).rightMargin = seith;

		((MarginLayoutParams) loginForm.getLayoutParams()).leftMargin = startLeft;

		((MarginLayoutParams) editUsername.getLayoutParams()).topMargin = secondRowTop;
		((MarginLayoutParams) editUsername.getLayoutParams()).leftMargin = seacond;
		((MarginLayoutParams) editUsername.getLayoutParams()).rightMargin = rightEdit;

		((MarginLayoutParams) editPassword.getLayoutParams()).topMargin = sithRowTop;
		((MarginLayoutParams) editPassword.getLayoutParams()).leftMargin = seacond;
		((MarginLayoutParams) editPassword.getLayoutParams()).rightMargin = rightEdit;

		((MarginLayoutParams) facebookButton.getLayoutParams()).leftMargin = startLeft;
		((MarginLayoutParams) facebookButton.getLayoutParams()).topMargin = socialButtonTop;

		((MarginLayoutParams) googleButton.getLayoutParams()).leftMargin = startLeft + googleButton.getLayoutParams().width + seacond;
		((MarginLayoutParams) googleButton.getLayoutParams()).topMargin = socialButtonTop;
		((MarginLayoutParams) qqLoginButton.getLayoutParams()).leftMargin = startLeft + secondSocial;
		((MarginLayoutParams) qqLoginButton.getLayoutParams()).topMargin = socialButtonTop;
		((MarginLayoutParams) sinaLoginButton.getLayoutParams()).leftMargin = sinaLoginButton.getLayoutParams().width + startLeft + seacond;
		((MarginLayoutParams) sinaLoginButton.getLayoutParams()).topMargin = socialButtonTop;
		((MarginLayoutParams) txwy.getLayoutParams()).bottomMargin = secondSocial - seacond;

		ImageView back = (ImageView) this.findView("back_btn", "id");
		if (back != null) {
			back.getLayoutParams().width = (int) (71 * rate);
			back.getLayoutParams().height = (int) (71 * rate);
		}
	}

	/**
	 * Chooses the layout routine from raw pixel size: width greater than height means landscape,
	 * and a square screen falls to portrait. The special-main check matters only in portrait.
	 */
	@SuppressWarnings("deprecation")
	private void resetView() {
		DisplayMetrics pDM = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(pDM);
		int width = pDM.widthPixels;
		int height = pDM.heightPixels;
		if (width > height) {
			landView();
		} else if (GameInfo.isSpecialMain(PassportHelper.model(MainActivity.this).m_appid)){
			portSpecialView();
		}else{
			portView();	
		}
	}
	
	//初始化用户名下拉框
		private void setupViews() {
		    // mTView and username both point at the editUsername view: picks from the pop-up are
		    // written through mTView, and onSaveContent reads username.
		    mRootView = this.findView("mainLayout", "id");
		    mTView = (TextView)this.findView("editUsername", "id");
			mBtnDropDown = (ImageButton)this.findView("bt_dropdown", "id");
			mBtnDropDown.setOnClickListener(this);
		    username = (EditText) this.findView("editUsername", "id");
		    	
		    SharedPreferences read = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
		    	
			// With nothing saved, getString returns "" and splitting it gives one empty element,
			// so the list then holds a single empty name; a stored "amy,bob" gives two names.
			String savedNames = read.getString("username","");
		    String[] names = savedNames.split(",");
									
			for(int i=0;i<names.length;i++)
			{
				nameList.add(names[i]);
					
			}

			// The pop-up is built only after nameList is filled; picks come back through
			// onItemClick because this activity is set as its listener.
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(this);
	}
		
		
		//点击下拉框事件
		private void showSpinWindow() {
			// The width is read from the text field at click time, so the pop-up matches the
			// field's laid-out width.
			mSpinerPopWindow.setWidth(mTView.getWidth());
			mSpinerPopWindow.showAsDropDown(mTView);
		}
		
		private void setUsername(int pos){
			if (pos >= 0 && pos <= nameList.size()) {
				String value = nameList.get(pos);
				mTView.setText(value);
			}
		}

	@Override
	public void onClick(View view) {
		// Compares against the drop-down's id, so any other view routed to this handler is
		// ignored.
		if (view.getId() == this.findView("bt_dropdown", "id").getId()) {
			showSpinWindow();
		}
	}

	@Override
	public void onItemClick(int pos) {
		setUsername(pos);
	}

	// 退出处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press counts (repeat count 0). Instead of closing, it opens
		// SplashActivity and consumes the key, so this activity is not finished.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			Intent intent = new Intent();
			intent.setClass(this, SplashActivity.class);
			startActivityForResult(intent, 1);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Always opens SplashActivity first, then starts one sign-in route chosen by the stored login
	 * type: "fb" starts Facebook login, "guest" signs in as guest, and otherwise stored
	 * credentials that pass verifyPassword lead to device sign-in. It returns true when a route
	 * was started, which makes onStart skip the rest of its setup.
	 */
	public boolean autoLogin() {
		boolean bIssignLogin = false;
		
		Intent intent = new Intent();
		intent.setClass(this, SplashActivity.class);
		startActivityForResult(intent, 1);
		
		if( CometPreferences.getType().equals("fb") ) {
			PassportHelper.model(MainActivity.this).m_facebook_button_login = true;
			FacebookHelper.model().doLogin(this);
			bIssignLogin = true;
		} else if( CometPreferences.getType().equals("guest") ) {
			// The "login" guest marker is written by onTxwyGuestClick; it is cleared here before
			// the automatic guest sign-in.
			if( CometPreferences.getGuest().equals("login") ) {
				CometPreferences.saveGuest("");
			}
			CometPassport.model().signWithGuest(MainActivity.this);
			bIssignLogin = true;
		} else if( CometPassport.verifyPassword(CometPreferences.getUsername(), CometPreferences.getPassword()) ) {
			CometPassport.model().signWithDevice(MainActivity.this);
			bIssignLogin = true;
		}else{
			bIssignLogin = false;
		}
		return bIssignLogin;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, so the
		// no-title and fullscreen settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getIdentifier("activity_txwy_passport_main", "layout"));
		
		// Tapping empty space in the root layout hides the soft keyboard.
		FrameLayout layout = (FrameLayout)findView("mainLayout", "id");
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
			} 
		});

		// The autologin key is read here from the saved-state bundle, while onStart reads it from
		// the launch intent's extras.
		if( savedInstanceState != null && savedInstanceState.getBoolean("autologin", false) == true && isAutoLogin == true ) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
		}

		// Runs after setContentView so the named views exist. setupViews comes last, after the
		// layout has been sized.
		resetView();
		
		FacebookHelper.model().onCreate(this, savedInstanceState);
		// Registers this instance again as the current activity, as onResume also does.
		CometOptions.appActivity = this;
		
		setupViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		// Lets the Facebook helper put its own state into the same bundle it receives later in
		// onCreate.
		FacebookHelper.model().onSaveInstanceState(savedInstanceState);
	
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent i = getIntent();
		Bundle args = i.getExtras();
		if (args != null && args.getBoolean("autologin", false) == true && isAutoLogin == true
				&& !GameInfo.isSpecialMain(PassportHelper.model(MainActivity.this).m_appid)) {
			// The extra is removed before the attempt, so a later onStart with the same intent
			// does not try auto-login again.
			i.removeExtra("autologin");
			// A started sign-in returns early, which skips the terms check, the Facebook helper's
			// onStart and the button setup below.
			if( autoLogin() ) {
				return ;
			}
		}
		
		// When the language is "kr" or GameInfo.getIsTerms accepts the app id, a user who has not
		// agreed is sent to TermsActivity. The launch intent itself is reused with its target
		// class changed.
		if( PassportHelper.model(MainActivity.this).m_set_language.equals("kr") ||
			GameInfo.getIsTerms(PassportHelper.model(MainActivity.this).m_appid) ) {
			if ( CometPreferences.getAgree() == false ) {
				i.setClass(this, TermsActivity.class);
				startActivityForResult(i, 1);
			}
		}
		
		FacebookHelper.model().onStart();
		
		// Skipped for special-main app ids, matching the portSpecialView branch in resetView.
		if(!GameInfo.isSpecialMain(PassportHelper.model(MainActivity.this).m_appid)) {
			// A logo id of zero or less keeps the image set in the layout.
			if ( CometOptions.logoSrcId > 0 ) {
				ImageView logo = (ImageView) this.findView("imageLogo", "id");
				logo.setImageDrawable(getResources().getDrawable(CometOptions.logoSrcId));
			}
	
			// Only when no login type is stored are the saved username and password filled into
			// the form.
			if( CometPreferences.getType().equals("") ) {
				EditText editUsername = (EditText) this.findView("editUsername", "id");
				editUsername.setText(CometPreferences.getUsername());
	
				EditText editPassword = (EditText) this.findView("editPassword", "id");
				editPassword.setText(CometPreferences.getPassword());
			}
			
			// CometOptions.lang must be the Locale.CHINA instance itself, because == compares
			// references. In that case, or for ids that GameInfo.isTaptap accepts, only QQ is
			// shown; otherwise Facebook and Google are shown. Sina stays hidden either way.
			if( CometOptions.lang == Locale.CHINA || GameInfo.isTaptap(PassportHelper.model(MainActivity.this).m_appid) ) {
				Button facebook = (Button) this.findView("btnFacebook", "id");
				facebook.setVisibility(View.INVISIBLE);
	
				Button google = (Button) this.findView("btnGoogle", "id");
				google.setVisibility(View.INVISIBLE);
				
				Button qqLogin = (Button) this.findView("btnQQLogin", "id");
				qqLogin.setVisibility(View.VISIBLE);
				
				Button sinaLogin = (Button) this.findView("btnSinaLogin", "id");
				sinaLogin.setVisibility(View.INVISIBLE);
			} else {
				Button facebook = (Button) this.findView("btnFacebook", "id");
				facebook.setVisibility(View.VISIBLE);
	
				Button google = (Button) this.findView("btnGoogle", "id");
				google.setVisibility(View.VISIBLE);
				
				Button qqLogin = (Button) this.findView("btnQQLogin", "id");
				qqLogin.setVisibility(View.INVISIBLE);
				
				Button sinaLogin = (Button) this.findView("btnSinaLogin", "id");
				sinaLogin.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	@Override
	public void onStop() {
		super.onStop();
		FacebookHelper.model().onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Points CometOptions.appActivity back at this instance each time it comes to the front.
		CometOptions.appActivity = this;		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds nothing to the menu.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every returning activity re-enables the Facebook button that onFBLoginClick disables.
		Button facebook = (Button) this.findView("btnFacebook", "id");
		facebook.setEnabled(true);

		// The Google button is re-enabled, and GoogleHelper receives the result, only when the
		// Facebook helper reports that it did not handle it.
		if ( FacebookHelper.model().onActivityResult(this, requestCode, resultCode, data) == false ) {
			Button google = (Button) this.findView("btnGoogle", "id");
			google.setEnabled(true);
			
			GoogleHelper.onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	public void onGuestLoginClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		
		CometPassport.model().signWithGuest(this);
	}

	/**
	 * Passes the click guard first. An empty username shows a prompt, looked up through the
	 * current CometOptions.appActivity, and moves focus to the field.
	 */
	public void onLoginClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		EditText usernameObj = (EditText) this.findView("editUsername", "id");
		EditText passwordObj = (EditText) this.findView("editPassword", "id");

		if (usernameObj.getText().length() == 0) {
			usernameObj.setFocusable(true);
			usernameObj.requestFocus();
			NotifyWnd.show(CometOptions.appActivity.getString(this.getIdentifier("MSG_INPUT_USERNAME", "string")));
		} else {
			// Credentials that verifyPassword accepts go to device sign-in. Anything else goes to
			// signIn, and only in that branch is the typed name added to the saved list.
			if (CometPassport.verifyPassword(usernameObj.getText().toString(), passwordObj.getText().toString())) {
				CometPassport.model().signWithDevice(this);
			} else {
				CometPassport.model().signIn(this, usernameObj.getText().toString(), passwordObj.getText().toString());
				//保存用户名
				onSaveContent();
			}
		}
	}

	/**
	 * With both fields filled, it signs up directly. If either field is empty, it logs two keys
	 * and opens RegActivity instead.
	 */
	public void onRegClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		EditText usernameObj = (EditText) this.findView("editUsername", "id");
		EditText passwordObj = (EditText) this.findView("editPassword", "id");

		if (usernameObj.getText().length() != 0 && passwordObj.getText().length() != 0) {
			CometPassport.model().signUp(usernameObj.getText().toString(), passwordObj.getText().toString(), this);
		}else{
			Log.i("Facebook Hash Key", SDKTxwyPassportEx.getFacebookHashKey(this));
			Log.i("IABPubKey", PassportIabHelper.getIABPubKey(PassportHelper.model(CometOptions.appActivity).m_appid));
			Intent intent = new Intent(this, RegActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	public void onFBLoginClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		// Stays disabled until onActivityResult re-enables it, so repeated taps cannot start a
		// second Facebook login meanwhile.
		Button facebook = (Button) this.findView("btnFacebook", "id");
		facebook.setEnabled(false);
		
		PassportHelper.model(MainActivity.this).m_facebook_button_login = true;
		FacebookHelper.model().doLogin(MainActivity.this);
	}
	
	public void onGoogleLoginClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		Button google = (Button) this.findView("btnGoogle", "id");
		google.setEnabled(false);
		
		GoogleHelper.getUsername(this);
	}

	/**
	 * No click guard here: every tenth tap builds a query of app and device identifiers and opens
	 * the internal/appcheck page on CometOptions.getHost() in WebViewActivity.
	 */
	public void onSplashLineClick(View view) {
		splashLineClick++;
		
		if( splashLineClick < 10 ) {
			return ;
		}
		
		splashLineClick = 0;
		
        String app_id = PassportHelper.model(MainActivity.this).m_appid;
        String fuid = PassportHelper.model(MainActivity.this).m_fuid;
        String facebook_app_id = PassportHelper.model(MainActivity.this).m_facebook_app_id;
        int ver = CometOptions.version;
        String device_id = DeviceHelper.getDeviceID();
        
        // Only the first entry of each returned array is sent; a null array leaves the value
        // empty.
        String[] arrtapjoy = Advertise.getTapjoy(app_id);
        String tapjoy = "";
        if (arrtapjoy != null && arrtapjoy.length >= 0){
        	tapjoy = arrtapjoy[0];
        }
        
        String[] arrparty = GameInfo.getParty(app_id);
    	String party = "";
    	if ( arrparty != null && arrparty.length >= 0 ) {
    		party = arrparty[0];
    	}
    	
    	String ga_id = CometPassport.getGaTrackingId(app_id);
    	
        String chartboostID = "";
        // A missing string resource makes getString throw, and the empty catch then leaves
        // chartboostID as "".
        try {
			chartboostID = CometOptions.appActivity.getString(this.getIdentifier("Chartboost_id", "string"));
		} catch (Exception e) {
			
		}
        
        String afID = GameInfo.getAFId(app_id);
        
        String stTyrant = GameInfo.getTyrant(app_id);
        String stMetaps = GameInfo.getMetaps(app_id);
        
        
        // The talkingdata field is always empty. appid, facebookappid and fuid are inserted as
        // they are, while each later string value passes through urlencode.
        String strPostParam = String.format(Locale.CHINESE, "appid=%s&facebookappid=%s&ver=%d&talkingdata=%s&fuid=%s&" +
				"packagename=%s&gatrackerid=%s&sdkver=%s" +
				"&device_id=%s&tapjoy=%s&imei=%s&mac=%s&InternalAD=Support&party=%s&ChartboostID=%s&appsflyerid=%s&ShortCut=Support" +
				"&tyrant=%s&metaps=%s", app_id, facebook_app_id, ver, "", fuid,
				CometPassport.urlencode(getPackageName()), CometPassport.urlencode(ga_id), CometPassport.urlencode(CometPassport.SDK_Ver),
				CometPassport.urlencode(device_id), CometPassport.urlencode(tapjoy), CometPassport.urlencode(CometPassport.getIMEI(this)), CometPassport.urlencode(CometPassport.getLocalMacAddress(this)),
				CometPassport.urlencode(party), CometPassport.urlencode(chartboostID), CometPassport.urlencode(afID)
				,CometPassport.urlencode(stTyrant),CometPassport.urlencode(stMetaps));
        
        
		
		// The URL carries whatever setPost returns, not the raw parameter string.
		String strPost = CometPassport.model().setPost(strPostParam, this);
        String strUrl = String.format(Locale.CHINESE, "https://%s/internal/appcheck?%s", CometOptions.getHost(), strPost);
        
        Log.e("url",strUrl);
		
        Intent intent = new Intent();
		intent.putExtra("url", strUrl);
		intent.setClass(this, WebViewActivity.class);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Like Back in onKeyDown, this opens SplashActivity, but without the click guard.
	 */
	public void onTxwyBackClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SplashActivity.class);
		startActivityForResult(intent, 1);
	}
	
	public void onTxwyGuestClick(View view){
		if( checkLastClickTime() == false ) {
			return ;
		}
		Button btnTxwyGuest = (Button) this.findView("btnTxwyGuest", "id");
		btnTxwyGuest.setEnabled(false);
		
		// Writes the "login" guest marker before signing in; autoLogin clears it the next time it
		// signs in automatically as guest.
		CometPreferences.saveGuest("login");
		CometPassport.model().signWithGuest(this);
	}
	
	public void onQQLoginClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		QqHelper.login(this);
		
	}
	
	public void onSinaLoginClick(View view) {
		if( checkLastClickTime() == false ) {
			return ;
		}
		// Sina login runs inside WebViewActivity on the URL that CometPassport builds for "sina".
		Intent intent = new Intent();
		intent.putExtra("url", CometPassport.model().getThirdURL("sina"));
		intent.setClass(this, WebViewActivity.class);
		startActivityForResult(intent, 1);
	}

	
	//保存数据
		@SuppressWarnings("deprecation")
		protected void onSaveContent(){
			int i,size,flag;
			flag = 0;
			
			// username is assigned in setupViews, so this must run only after onCreate has
			// finished.
			String input = username.getText().toString();
						
			SharedPreferences preferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
			//SharedPreferences就是保存用户名的文件，用户输入的用户名，开始在这个当前文件查找，如果没有，添加到末尾。	
						
			String str = preferences.getString("username", "");
			//str中保存的就是所有用户名。
						
			SharedPreferences.Editor editor = preferences.edit();
						
			if (str != "")
			{			
				// A saved name containing a comma is split here, and in setupViews, into separate
				// names.
				String []stringArr = str.split(",");
				//stringArr为以逗号切开的所有用户名。
							
				size = stringArr.length;
							
				for (i=0;i<size;i++)
				{
					if (stringArr[i].equals(input))
					{
						flag = 1;
						break;
					}
				}
								
				if(flag == 0) {
					str = str + "," + input;					
				}
				editor.putString("username", str);			
			}
			else 
			{
				editor.putString("username", input);							 
			}		
			// commit writes to storage before returning, so setupViews in a new instance reads the
			// updated list.
			editor.commit();
		}
}
