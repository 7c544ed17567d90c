package com.soldevel.passport.model;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The SDK's settings and the Activities it is showing. A game may assign every public setting
 * before it calls SDKTxwyPassport.setAppInfo; each host is read through its getter.
 */
public class CometOptions {
	public static Activity appActivity;
	public static Activity mainActivity;
	public static Activity regActivity;
	public static Activity splashActivity;
	public static Activity inventoryActivity;
	public static Activity FBFeedActivity;
	public static Activity InviteActivity;
	public static Activity WXEntryActivity;

	/** 0 is the legacy request format; 1 and 2 select the signed-answer layouts. */
	public static int version = 2;
	public static Locale lang = Locale.TRADITIONAL_CHINESE;
	public static boolean enable_iab = true;
	/** A drawable id shown as the login screen's logo, or 0 for the default. */
	public static int logoSrcId = 0;

	// Hosts, as host[:port]; host is reached over HTTPS; inviteHost carries its scheme.
	public static String host = "passport.example";
	public static String userHost = "user.example";
	public static String thirdPayHost = "pay.example";
	public static String serviceCenterHost = "service.example";
	public static String replyHost = "reply.example";
	public static String shareHost = "share.example";
	public static String userCenterHost = "usercenter.example";
	public static String adHost = "adhost.example";
	public static String pushHost = "pushhost.example";
	public static String inviteHost = "https://invitehost.example";

	public static String getHost() {
		return host;
	}

	/** The page that forwards the player to the URL appended to it. */
	public static String getUserHost() {
		return String.format(Locale.CHINESE, "http://%s/?url=", userHost);
	}

	public static String getThirdPayHost() {
		return thirdPayHost;
	}

	public static String getServiceCenterHost() {
		return serviceCenterHost;
	}

	public static String getReplyHost() {
		return replyHost;
	}

	public static String getShareHost() {
		return shareHost;
	}

	public static String getUserCenterHost() {
		return userCenterHost;
	}

	public static String getAdHost() {
		return adHost;
	}

	public static String getPushHost() {
		return pushHost;
	}

	public static String getInviteHost() {
		return inviteHost;
	}

	public static String getBugUrl(String svrId, String nickname, String version, String appid, String fuid)
			throws UnsupportedEncodingException {
		return String.format(Locale.CHINESE, "http://%s/bug?appid=%s&s=%s&nickname=%s&ver=%s&fuid=%s",
				serviceCenterHost, URLEncoder.encode(appid, "UTF-8"), URLEncoder.encode(svrId, "UTF-8"),
				URLEncoder.encode(nickname, "UTF-8"), URLEncoder.encode(version, "UTF-8"),
				URLEncoder.encode(fuid, "UTF-8"));
	}

	public static String getILikeUrl(String svrid, String nickname, String appid, String lang)
			throws UnsupportedEncodingException {
		return String.format(Locale.CHINESE, "http://%s/like?appid=%s&s=%s&nickname=%s&l=%s", serviceCenterHost,
				URLEncoder.encode(appid, "UTF-8"), URLEncoder.encode(svrid, "UTF-8"),
				URLEncoder.encode(nickname, "UTF-8"), URLEncoder.encode(lang, "UTF-8"));
	}
}
