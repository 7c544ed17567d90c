package com.soldevel.passport.sdk;

import org.json.JSONObject;

/**
 * The signed-in player, as SDKTxwyPassport.getPassportInfo returns it to the game.
 */
public class SDKTxwyPassportInfo {
	public String sid;
	public int uid;
	public String uname;
	public String fuid;
	public boolean isGuest;
	public JSONObject data;
	public int inviter_uid;
	public String nickname;
	public long facebookid;
	public String facebookAccessToken;
	public boolean isBindPhoneNum;
}
