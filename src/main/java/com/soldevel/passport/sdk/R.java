package com.soldevel.passport.sdk;

public final class R {

	public static final class attr {
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 2131099648;
		public static final int ga_reportUncaughtExceptions = 2131099649;
	}

	public static final class drawable {
		public static final int txwysdk_ad_exchange = 2130837504;
		public static final int txwysdk_ad_exchange_click = 2130837505;
		public static final int txwysdk_ad_wall = 2130837506;
		public static final int txwysdk_ad_wall_click = 2130837507;
		public static final int txwysdk_background = 2130837508;
		public static final int txwysdk_bind_no = 2130837509;
		public static final int txwysdk_bind_no_on = 2130837510;
		public static final int txwysdk_bind_notify = 2130837511;
		public static final int txwysdk_bind_text = 2130837512;
		public static final int txwysdk_close = 2130837513;
		public static final int txwysdk_dropdown_default = 2130837514;
		public static final int txwysdk_dropdown_pressed = 2130837515;
		public static final int txwysdk_dropdown_selector = 2130837516;
		public static final int txwysdk_editbox_background = 2130837517;
		public static final int txwysdk_facebook = 2130837518;
		public static final int txwysdk_facebook_click = 2130837519;
		public static final int txwysdk_facebook_login_selector = 2130837520;
		public static final int txwysdk_facebook_selector = 2130837521;
		public static final int txwysdk_fb = 2130837522;
		public static final int txwysdk_fb_login = 2130837523;
		public static final int txwysdk_fb_login_click = 2130837524;
		public static final int txwysdk_google = 2130837525;
		public static final int txwysdk_google_click = 2130837526;
		public static final int txwysdk_google_login = 2130837527;
		public static final int txwysdk_google_login_click = 2130837528;
		public static final int txwysdk_google_login_selector = 2130837529;
		public static final int txwysdk_google_selector = 2130837530;
		public static final int txwysdk_guest_btn_bd_off = 2130837531;
		public static final int txwysdk_guest_btn_bd_on = 2130837532;
		public static final int txwysdk_guest_btn_nobd_off = 2130837533;
		public static final int txwysdk_guest_btn_nobd_on = 2130837534;
		public static final int txwysdk_guest_shiwan = 2130837535;
		public static final int txwysdk_guest_ts = 2130837536;
		public static final int txwysdk_invite_gift = 2130837537;
		public static final int txwysdk_line = 2130837538;
		public static final int txwysdk_login = 2130837539;
		public static final int txwysdk_login_push = 2130837540;
		public static final int txwysdk_loginform = 2130837541;
		public static final int txwysdk_logo_default = 2130837542;
		public static final int txwysdk_others = 2130837543;
		public static final int txwysdk_pay_btn = 2130837544;
		public static final int txwysdk_pay_btn_down = 2130837545;
		public static final int txwysdk_pay_btn_up = 2130837546;
		public static final int txwysdk_pay_icon = 2130837547;
		public static final int txwysdk_pay_ui = 2130837548;
		public static final int txwysdk_pay_ui_head = 2130837549;
		public static final int txwysdk_pay_ui_item_bg = 2130837550;
		public static final int txwysdk_pay_ui_title = 2130837551;
		public static final int txwysdk_paybtn_selector = 2130837552;
		public static final int txwysdk_qq_login = 2130837553;
		public static final int txwysdk_qqbutton = 2130837554;
		public static final int txwysdk_rating_kor = 2130837555;
		public static final int txwysdk_register = 2130837556;
		public static final int txwysdk_register_push = 2130837557;
		public static final int txwysdk_registerform = 2130837558;
		public static final int txwysdk_returnbtn = 2130837559;
		public static final int txwysdk_share_wechat = 2130837560;
		public static final int txwysdk_share_weixin = 2130837561;
		public static final int txwysdk_shareline = 2130837562;
		public static final int txwysdk_sinabutton = 2130837563;
		public static final int txwysdk_small_login = 2130837564;
		public static final int txwysdk_small_login_push = 2130837565;
		public static final int txwysdk_small_reg = 2130837566;
		public static final int txwysdk_small_reg_push = 2130837567;
		public static final int txwysdk_tapjoy_offer_select = 2130837568;
		public static final int txwysdk_textview_terms = 2130837569;
		public static final int txwysdk_topjoy_offer_adexchange_select = 2130837570;
		public static final int txwysdk_txwy = 2130837571;
		public static final int txwysdk_txwy_login = 2130837572;
		public static final int txwysdk_welcome = 2130837573;
	}

	public static final class id {
		public static final int ImageViewRegTxwy = 2131296283;
		public static final int ImageViewTxwy = 2131296260;
		public static final int RegForm = 2131296286;
		public static final int RegbtnQQLogin = 2131296284;
		public static final int RegbtnSinaLogin = 2131296285;
		public static final int RegeditPassword = 2131296289;
		public static final int RegeditUsername = 2131296288;
		public static final int RegsignInBtn = 2131296290;
		public static final int RegsignUpBtn = 2131296287;
		public static final int SplashLine = 2131296274;
		public static final int TermsLayout = 2131296299;
		public static final int back_btn = 2131296272;
		public static final int bt_dropdown = 2131296266;
		public static final int btnAgree = 2131296314;
		public static final int btnFBLogin = 2131296295;
		public static final int btnFacebook = 2131296270;
		public static final int btnGoogle = 2131296271;
		public static final int btnGoogleLogin = 2131296296;
		public static final int btnQQLogin = 2131296268;
		public static final int btnSinaLogin = 2131296269;
		public static final int btnSpecialFacebook = 2131296273;
		public static final int btnTopTitle = 2131296301;
		public static final int btnTxwyGuest = 2131296275;
		public static final int btnTxwyLogin = 2131296297;
		public static final int cancelButton = 2131296281;
		public static final int cbTerms1 = 2131296312;
		public static final int cbTerms2 = 2131296313;
		public static final int center_list = 2131296293;
		public static final int editPassword = 2131296264;
		public static final int editUsername = 2131296263;
		public static final int fbButton = 2131296278;
		public static final int fbinvite = 2131296257;
		public static final int imageLogo = 2131296267;
		public static final int imageView2 = 2131296316;
		public static final int imageViewBack = 2131296259;
		public static final int imageViewRegBack = 2131296282;
		public static final int invitelayout = 2131296256;
		public static final int layout_root = 2131296276;
		public static final int linearBody = 2131296307;
		public static final int linearBottom = 2131296311;
		public static final int linearLayout1 = 2131296306;
		public static final int linearTitle = 2131296302;
		public static final int linearTopTitle = 2131296300;
		public static final int listview = 2131296326;
		public static final int loginForm = 2131296261;
		public static final int mainLayout = 2131296258;
		public static final int other_pay_id = 2131296322;
		public static final int pay_btn_id = 2131296324;
		public static final int pay_get_id = 2131296320;
		public static final int pay_icon_id = 2131296323;
		public static final int pay_pay_id = 2131296321;
		public static final int rating_iv = 2131296298;
		public static final int signBtn = 2131296262;
		public static final int signUpBtn = 2131296265;
		public static final int splashLayout = 2131296294;
		public static final int textView = 2131296325;
		public static final int thirdButton = 2131296277;
		public static final int toast_layout_root = 2131296327;
		public static final int toast_linear = 2131296328;
		public static final int toast_text = 2131296329;
		public static final int top_btn = 2131296292;
		public static final int top_linear = 2131296291;
		public static final int topjoy_offer_adexchange_btn = 2131296319;
		public static final int topjoy_offer_btn = 2131296318;
		public static final int tvTerms1 = 2131296308;
		public static final int tvTerms2 = 2131296310;
		public static final int tvTitle1 = 2131296303;
		public static final int tvTitle2 = 2131296305;
		public static final int vLine = 2131296309;
		public static final int vLine1 = 2131296304;
		public static final int webLayout = 2131296315;
		public static final int webView = 2131296317;
		public static final int weixinButton = 2131296280;
		public static final int wxButton = 2131296279;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131165184;
	}

	public static final class layout {
		public static final int activity_txwy_passport_fbdialog = 2130903040;
		public static final int activity_txwy_passport_main = 2130903041;
		public static final int activity_txwy_passport_main_splash123 = 2130903042;
		public static final int activity_txwy_passport_paypopup = 2130903043;
		public static final int activity_txwy_passport_reg = 2130903044;
		public static final int activity_txwy_passport_rewards = 2130903045;
		public static final int activity_txwy_passport_splash = 2130903046;
		public static final int activity_txwy_passport_terms = 2130903047;
		public static final int activity_txwy_passport_web = 2130903048;
		public static final int layout_charge = 2130903049;
		public static final int layout_list_header = 2130903050;
		public static final int layout_list_item = 2130903051;
		public static final int rewards_list_item = 2130903052;
		public static final int spiner_item_layout = 2130903053;
		public static final int spiner_window_layout = 2130903054;
		public static final int txwy_adview = 2130903055;
		public static final int txwy_passport_toast_layout = 2130903056;
	}

	public static final class string {
		public static final int ERROR_CONFIRM = 2131034160;
		public static final int ERROR_INTERNAL = 2131034125;
		public static final int ERROR_NETWORD_FAILED = 2131034122;
		public static final int ERROR_PAY_FAILED = 2131034127;
		public static final int ERROR_PAY_RETRY = 2131034128;
		public static final int ERROR_QUIT_INFO = 2131034161;
		public static final int ERROR_SIGNAUTH_FAILED = 2131034126;
		public static final int ERROR_THIRD_INFO = 2131034162;
		public static final int MESSAGE_UPDATE_CANCEL = 2131034165;
		public static final int MESSAGE_UPDATE_CONFIRM = 2131034164;
		public static final int MESSAGE_UPDATE_VERSION = 2131034163;
		public static final int MSG_AD_EXCHANGE = 2131034133;
		public static final int MSG_AUTHING = 2131034146;
		public static final int MSG_BYE = 2131034145;
		public static final int MSG_CANCEL = 2131034131;
		public static final int MSG_CONFIRM = 2131034130;
		public static final int MSG_FACEBOOK_LOGIN = 2131034134;
		public static final int MSG_GOOGLEPLAY_NOT_LOGIN = 2131034152;
		public static final int MSG_INPUT_PASSWORD = 2131034124;
		public static final int MSG_INPUT_USERNAME = 2131034123;
		public static final int MSG_INVITE_CHEST_INFO = 2131034168;
		public static final int MSG_INVITE_MESSAGE = 2131034167;
		public static final int MSG_INVITE_OVER_INFO = 2131034169;
		public static final int MSG_INVITE_TITLE = 2131034166;
		public static final int MSG_LOADING = 2131034147;
		public static final int MSG_LOAD_FACEBOOK = 2131034148;
		public static final int MSG_NOT_GUEST = 2131034149;
		public static final int MSG_ORDER_RETRY = 2131034129;
		public static final int MSG_ORDER_TITLE = 2131034132;
		public static final int MSG_PAY_GOOGLE = 2131034142;
		public static final int MSG_PAY_OPTIONS = 2131034141;
		public static final int MSG_PAY_THIRD = 2131034143;
		public static final int MSG_PROMO_EXCHANGE = 2131034170;
		public static final int MSG_QUIT_ALERT_INFO = 2131034171;
		public static final int MSG_REPLY_CANCEL = 2131034140;
		public static final int MSG_REPLY_COMFIRM = 2131034139;
		public static final int MSG_SHARED_ERROR = 2131034136;
		public static final int MSG_SHARE_CANCEL = 2131034138;
		public static final int MSG_SHARE_COMFIRM = 2131034137;
		public static final int MSG_SHARE_SUCCESS = 2131034135;
		public static final int MSG_WELCOME = 2131034144;
		public static final int TERMS1 = 2131034158;
		public static final int TERMS2 = 2131034159;
		public static final int TERMS_AGREE = 2131034157;
		public static final int TERMS_CHECK = 2131034156;
		public static final int TERMS_TITLE1 = 2131034154;
		public static final int TERMS_TITLE2 = 2131034155;
		public static final int TERMS_TOP_TITLE = 2131034153;
		public static final int action_settings = 2131034113;
		public static final int app_name = 2131034112;
		public static final int facebook_app_id = 2131034114;
		public static final int fuid = 2131034117;
		public static final int ga_trackingId = 2131034116;
		public static final int password = 2131034119;
		public static final int pay_list_header_get = 2131034150;
		public static final int pay_list_header_pay = 2131034151;
		public static final int reg_password = 2131034121;
		public static final int reg_uesrname = 2131034120;
		public static final int txwysdk_ga_tracking = 2131034115;
		public static final int uesrname = 2131034118;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131230720;
		public static final int AppTheme = 2131230721;
		public static final int PayPopupTheme = 2131230723;
		public static final int Theme_Transparent = 2131230724;
		public static final int txwy_editbox_style = 2131230722;
	}
}
