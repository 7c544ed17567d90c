/*
 * Keeps login details, a saved session, pending payment records, one-way flags and small settings
 * as key/value entries in one private SharedPreferences file. The file is opened through
 * CometOptions.appActivity, which must be set before any method here runs. Each method reopens the
 * file and either reads with a fixed default (empty string, false or 0) or writes through an
 * editor and commits synchronously, so the next getter sees the new value at once. Save and clear
 * methods come in pairs over the same keys. The clear methods write empty or false values instead
 * of removing keys, so a getter cannot tell a cleared entry from one that was never written.
 * savePassportInfo and getPassportInfo copy the PassportHelper model's session fields to and from
 * the file, with a timestamp that limits how long a saved session can be restored.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CometPreferences {
    /**
     * Stores the whole account record in one commit; u, p, b, t and uid go to the keys read back
     * by getUsername, getPassword, getBind, getType and getUid. SharedPreferences treats a null
     * string as a removal, so the matching getter then returns its empty-string default.
     */
    public static void save(String u, String p, String b, String t,String uid) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.u", u);
        shpe.putString("txwy.p", p);
        shpe.putString("txwy.b", b);
        shpe.putString("txwy.t", t);
        shpe.putString("txwy.uid", uid);
        shpe.commit();
    }

    /**
     * Returns an empty string until saveCheckUrl has stored a value.
     */
    public static String getCheckUrl() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.checkurl", "");
    }

    public static void saveCheckUrl(String checkUrl) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.checkurl", checkUrl);
        shpe.commit();
    }
    public static String getFacebookID() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.fbid", "");
    }

    public static String getFacebookName() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.fbname", "");
    }

    /**
     * Also overwrites the account type key that save writes as t, so getType returns "fb" after
     * this call until save or clearPassword changes it again.
     */
    public static void saveFacebookID(String ID) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.fbid", ID);
		shpe.putString("txwy.t", "fb");
        shpe.commit();
	}

    public static void saveFacebookName(String name) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.fbname", name);
        shpe.commit();
    }

    /**
     * Reads a one-way flag. saveFacebookInviteReward below only ever writes true and nothing here
     * writes false, so once set this stays true for the life of the file.
     */
    public static boolean getFacebookInviteReward() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getBoolean("txwy.invitereward", false);
    }
    public static void saveFacebookInviteReward() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putBoolean("txwy.invitereward", true);
        shpe.commit();
    }

    /**
     * The guest type is kept under its own key and is not touched by save or clearPassword.
     */
    public static void saveGuest(String type) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.guest", type);

        shpe.commit();
    }

    public static String getGuest() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.guest", "");
    }

    public static String getPushService() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.pushService", "");
    }

    public static void savePushService(String uri) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.pushService", uri);
        shpe.commit();
    }




    /**
     * One-way flag read by getAgree; no method here resets it to false.
     */
    public static void saveAgree() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putBoolean("txwy.agree", true);
        shpe.commit();
    }


    public static void saveOrder(String order) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.order", order);
        shpe.commit();
    }

    /**
     * Writes an empty string instead of removing the key, so getOrder returns "" both after a
     * clear and when no order was ever saved.
     */
    public static void clearOrder() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.order", "");
        shpe.commit();
    }

    public static String getOrder() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.order", "");
    }

    public static String getOtherPayId() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.oPay", "");
    }

    public static void saveOtherPayId(String oPayId) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.oPay", oPayId);
        shpe.commit();
    }

    public static String getUsername() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.u", "");
    }

    /**
     * Returns the password exactly as save stored it; clearPassword empties it.
     */
    public static String getPassword() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.p", "");
    }

    public static String getType() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.t", "");
    }
    public static String getUid() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.uid", "");
    }

    public static String getBind() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.b", "");
    }

    public static boolean getAgree() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getBoolean("txwy.agree", false);
    }

    /**
     * Clears password, Facebook ID, type and uid in one commit but leaves username, bind, guest
     * and Facebook name in place, so getUsername still returns the last saved name afterwards.
     */
    public static void clearPassword() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.p", "");
        shpe.putString("txwy.fbid", "");
        shpe.putString("txwy.t", "");
        shpe.putString("txwy.uid", "");
        shpe.commit();
    }





    /**
     * A single pending sequence id; the save method below overwrites it and the clear method
     * empties it, so only the latest value is kept.
     */
    public static String getPayforNHN() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.nhnseqid","");
    }


    public static void savePayforNHN(String nhnseqid) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.nhnseqid", nhnseqid);
        shpe.commit();
    }

    public static void clearPayforNHN() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.nhnseqid", "");
        shpe.commit();
    }

    /**
     * Returns the four payment fields in the order savePayforSK takes them: index 0 server id, 1
     * product id, 2 receipt, 3 transaction id. Each is "" when unset or cleared, so an array of
     * four empty strings means no pending record.
     */
    public static String[] getPayforSK() {
        String skSvrId;
        String skProductID;
        String skReceipt;
        String skTxid;
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        skSvrId = shpref.getString("txwy.skSvrId","");
        skProductID = shpref.getString("txwy.skProductID","");
        skReceipt = shpref.getString("txwy.skReceipt","");
        skTxid = shpref.getString("txwy.skTxid","");
        return new String[]{skSvrId,skProductID,skReceipt,skTxid};
    }
    /**
     * All four keys go into one editor and one commit, so they change together instead of one at a
     * time.
     */
    public static void savePayforSK(String skSvrId,String skProductID,String skReceipt,String skTxid) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.skSvrId", skSvrId);
        shpe.putString("txwy.skProductID", skProductID);
        shpe.putString("txwy.skReceipt", skReceipt);
        shpe.putString("txwy.skTxid", skTxid);
        shpe.commit();
    }

    public static void clearPayforSK() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.skSvrId", "");
        shpe.putString("txwy.skProductID", "");
        shpe.putString("txwy.skReceipt", "");
        shpe.putString("txwy.skTxid", "");
        shpe.commit();
    }


    /**
     * Unlike the invite reward flag, this flag can be reset through clearIsShared.
     */
    public static boolean getIsShared() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getBoolean("txwy.share", false);
    }

    public static void saveIsShared() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putBoolean("txwy.share", true);
        shpe.commit();
    }

    public static void clearIsShared() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putBoolean("txwy.share", false);
        shpe.commit();
    }

    /**
     * Order and point are written in one commit, while getAdOrder and getAdPoint read them
     * separately.
     */
    public static void saveAdOrder(String adOrder, String adPoint) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.adOrder", adOrder);
        shpe.putString("txwy.adPoint", adPoint);
        shpe.commit();
    }

    public static void clearAdOrder() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.adOrder", "");
        shpe.putString("txwy.adPoint", "");
        shpe.commit();
    }

    public static String getAdOrder() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.adOrder", "");
    }

    public static String getAdPoint() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.adPoint", "");
    }

    public static String getAddress() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getString("txwy.address", "");
    }

    public static void saveAddress(String address) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.address",address);
        shpe.commit();
    }

    /**
     * Restores the session into the PassportHelper model only while the saved snapshot is recent.
     * It returns false without touching the model when the snapshot is too old, and true after
     * copying every field.
     */
    public static boolean getPassportInfo() {

        long prevTime = 0;

        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);

        prevTime = shpref.getLong("txwy.passportInfo.timestamp",0);
        // Both sides are in epoch seconds, and 82800 seconds is 23 hours. For example, with a
        // snapshot saved at second 1000, the check passes up to second 83800 and fails at 83801.
        // After clearPassportInfo the stored 0 makes the age equal the current epoch seconds, so
        // it fails.
        if((System.currentTimeMillis() / 1000) - prevTime <= 82800 ) {
            PassportHelper.model(CometOptions.appActivity).m_sid = shpref.getString("txwy.passportInfo.sid", "");
            PassportHelper.model(CometOptions.appActivity).m_uid = shpref.getString("txwy.passportInfo.uid", "");
            PassportHelper.model(CometOptions.appActivity).m_uname = shpref.getString("txwy.passportInfo.uname", "");
            PassportHelper.model(CometOptions.appActivity).m_isGuest = shpref.getBoolean("txwy.passportInfo.isGuest", false);
            PassportHelper.model(CometOptions.appActivity).m_inviter_uid = shpref.getInt("txwy.passportInfo.inviter_uid", 0);

            // m_uname is assigned twice, and the nickname key read here is the value that stays.
            // savePassportInfo writes both keys from m_uname, so after a save they hold the same
            // text.
            PassportHelper.model(CometOptions.appActivity).m_uname = shpref.getString("txwy.passportInfo.nickname", "");
            PassportHelper.model(CometOptions.appActivity).m_facebook_id = shpref.getLong("txwy.passportInfo.facebookid", 0);
            PassportHelper.model(CometOptions.appActivity).m_access_token  = shpref.getString("txwy.passportInfo.facebookAccessToken", "");
            PassportHelper.model(CometOptions.appActivity).m_isBindPhoneNum = shpref.getBoolean("txwy.passportInfo.isBindPhoneNum", false);
            Log.d("getPassportInfo", "getPassportInfo");
            return true;

        } else {
            return false;
        }


    }

    /**
     * Resets every session key and sets the timestamp to 0, so getPassportInfo returns false until
     * the next savePassportInfo.
     */
    public static void clearPassportInfo() {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        shpe.putString("txwy.passportInfo.sid", "");
        shpe.putString("txwy.passportInfo.uid", "");
        shpe.putString("txwy.passportInfo.uname", "");
        shpe.putBoolean("txwy.passportInfo.isGuest", false);
        shpe.putInt("txwy.passportInfo.inviter_uid", 0);
        shpe.putString("txwy.passportInfo.nickname", "");
        shpe.putLong("txwy.passportInfo.facebookid", 0);
        shpe.putString("txwy.passportInfo.facebookAccessToken", "");
        shpe.putBoolean("txwy.passportInfo.isBindPhoneNum", false);
        shpe.putLong("txwy.passportInfo.timestamp", 0);

        shpe.commit();
    }

    /**
     * Snapshots the model's session fields and stamps the current time. The timestamp has to stay
     * in seconds to match the 82800-second check in getPassportInfo.
     */
    public static void savePassportInfo() {

        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();

        shpe.putString("txwy.passportInfo.sid", PassportHelper.model(CometOptions.appActivity).m_sid);
        shpe.putString("txwy.passportInfo.uid", PassportHelper.model(CometOptions.appActivity).m_uid);
        shpe.putString("txwy.passportInfo.uname", PassportHelper.model(CometOptions.appActivity).m_uname);
        shpe.putBoolean("txwy.passportInfo.isGuest", PassportHelper.model(CometOptions.appActivity).m_isGuest);
        shpe.putInt("txwy.passportInfo.inviter_uid", PassportHelper.model(CometOptions.appActivity).m_inviter_uid);

        shpe.putString("txwy.passportInfo.nickname", PassportHelper.model(CometOptions.appActivity).m_uname);
        shpe.putLong("txwy.passportInfo.facebookid", PassportHelper.model(CometOptions.appActivity).m_facebook_id);
        shpe.putString("txwy.passportInfo.facebookAccessToken", PassportHelper.model(CometOptions.appActivity).m_access_token);
        shpe.putBoolean("txwy.passportInfo.isBindPhoneNum", PassportHelper.model(CometOptions.appActivity).m_isBindPhoneNum);

        shpe.putLong("txwy.passportInfo.timestamp", System.currentTimeMillis() / 1000);
        shpe.commit();

        Log.e("savePassportInfo", "savePassportInfo");
    }

    /**
     * The caller's string is used as the key itself, in the same file as every other entry. The
     * result is 1 after saveRoleEvt for that key and 0 otherwise. If the key already holds a
     * non-integer value, such as one of the string keys above, SharedPreferences throws
     * ClassCastException.
     */
    public static int getRoleEvt(String roleEvt) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        return shpref.getInt(roleEvt,0);
    }

    /**
     * Writes 1 for the given key and nothing here writes it back to 0, so each event key goes from
     * 0 to 1 once.
     */
    public static void saveRoleEvt(String roleEvt) {
        SharedPreferences shpref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE);
        SharedPreferences.Editor shpe = shpref.edit();
        Log.e("aa",roleEvt+"==");
        shpe.putInt(roleEvt, 1);
        shpe.commit();
    }

}
