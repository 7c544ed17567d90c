/*
 * Static lookup tables that turn an app id string (or, in getProductID, a product key) into
 * per-app settings: a default sub channel, key strings, id and key pairs for several integrations,
 * and yes/no feature flags. Most methods walk an if-else chain comparing the argument with
 * String.equals, so the first matching branch decides, and an unmatched id falls to that method's
 * default, which is "", false, null or the input itself. The class keeps no fields, and the tables
 * are independent: an id added to one method still gets the default from every other method until
 * it is listed there as well. Only getRatingKo and isMultilanguage look beyond their arguments,
 * reading the model returned by PassportHelper.model(CometOptions.appActivity), so their answers
 * follow that shared state at call time. Matching is exact and case-sensitive, so "651014 " with a
 * trailing space matches nothing.
 */
package com.soldevel.passport.model;

/**
 * Holds only static methods and no state, so callers use GameInfo.method(...) directly. Calls
 * don't depend on one another's order; the two model-reading methods depend only on what the model
 * holds when they run.
 */
public class GameInfo {


    /**
     * Returns false for every input. Neither appID nor intPayCount is read, so null arguments pass
     * without an exception.
     */
    public static boolean IsVietnamPay(String appID, Integer intPayCount){
        boolean blnResult = false;

        // The flag is never set between its declaration and this return, so the result is fixed at
        // false.
        return blnResult;
    }


    /**
     * Returns the same fixed string for every appid. The argument is never read, so a null appid
     * is accepted.
     */
    public static String getAFId(String appid) {
        String strResult = "YOUR_APPSFLYER_DEV_KEY";

        return strResult;
    }

    // Falls back to m_set_sub_channel when subChannel is empty; a per-app default applies when both are empty.
    public static String getFuid(String appid, String m_set_sub_channel, String subChannel) {
        // subChannel wins whenever it is non-empty: it overwrites m_set_sub_channel here, and each
        // default branch below requires an empty channel, so that value is returned as given. For
        // example, getFuid("130014", "abc", "xyz") returns "xyz". A null subChannel throws
        // NullPointerException at this length() call.
        if(subChannel.length()>0) {
            m_set_sub_channel = subChannel;
        }
        // Each branch pairs one exact app id with an empty-channel test. If the id matches but the
        // channel is non-empty, this test fails; no later branch can match either, because the id
        // equals only one string, so the channel falls through unchanged. Traced:
        // getFuid("130014", "", "") gives "sxd_googleplay", while getFuid("130014", "ios", "")
        // gives "ios".
        if(appid.equals("130014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "sxd_googleplay";
        } else if(appid.equals("130016") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "sxd_txwy";
        } else if(appid.equals("24051") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "dhh_playcomet";
        } else if(appid.equals("2405") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "dhh_google";
        } else if(appid.equals("143514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "sgz2014_google";
        } else if(appid.equals("1443") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "ppl_google";
        } else if(appid.equals("150014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "aoshi_google";
        } else if(appid.equals("150214") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "dhh2_google";
        } else if(appid.equals("130017") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "sxd_googleplay1";
        } else if(appid.equals("130018") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "sxd_google_hk";
        } else if(appid.equals("150015") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "aoshi_google_beta";
        } else if(appid.equals("150017") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)){
            m_set_sub_channel = "aoshi_txwy";
        } else if((appid.equals("150414") || appid.equals("150415")) && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttrz_android";
        } else if(appid.equals("150514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "xgc_android";
        } else if(appid.equals("150516") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "xgc_googleplay2";
        } else if(appid.equals("150515") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "xgc_txwy";
        } else if(appid.equals("141715") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "js_txwy";
        } else if(appid.equals("150714") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "rzcq_android";
        } else if(appid.equals("1418") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "qd1_mfjs";
        } else if(appid.equals("150614") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "jssgz_google";
        } else if(appid.equals("150615") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "jssgz_google";
        } else if(appid.equals("3508") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "mlkwy_android";
        } else if(appid.equals("150914") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "jm2048_android";
        } else if(appid.equals("150314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "sgmjz_and";
        } else if(appid.equals("15014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "whmj_android";
        } else if(appid.equals("151014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttgj_android";
        } else if(appid.equals("15101") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttgj_txwy";
        } else if(appid.equals("151114") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttyx_android";
        } else if(appid.equals("640514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "dhh_tr_and";
        } else if(appid.equals("351314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "bw_android";
        } else if(appid.equals("251014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttgj_anden";
        } else if(appid.equals("350014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "aoshi_cn";
        } else if(appid.equals("351514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ygys_android";
        } else if(appid.equals("151514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ygys_android";
        } else if(appid.equals("451014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttgj_asian";
        } else if(appid.equals("150141") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "whmj_andgw";
        } else if(appid.equals("151614") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "hhol_android";
        } else if(appid.equals("451014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttgj_asian_txwy";
        } else if(appid.equals("151016") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "ttgj_android2";
        } else if(appid.equals("151714") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "lmsh_android";
        } else if(appid.equals("151715") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "lmsh_txwy";
        } else if(appid.equals("151814") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "zsjzz_android";
        } else if(appid.equals("251015") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "eternal_autobattle";
        } else if(appid.equals("151615") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "hhol_txwy";
        } else if(appid.equals("152014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "lbhm_android";
        } else if(appid.equals("152015") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "lbhm_txwy";
        } else if(appid.equals("151616") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "hhol_android2";
        } else if(appid.equals("251016") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "awesome_autobattle";
        } else if(appid.equals("152114") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "wjzg_android";
        } else if(appid.equals("15031") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "sgmjz_and";
        } else if(appid.equals("251018") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "magic_autobattle";
        } else if(appid.equals("151914") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "com.soldevel.sgcq";
        } else if(appid.equals("151915") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "com.txwygw.sgcq";
        } else if(appid.equals("152214") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "spzr_android";
        } else if(appid.equals("152215") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "spzr_txwy";
        } else if(appid.equals("152314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "dbsg_android";
        } else if(appid.equals("152315") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "dbsg_txwy";
        } else if(appid.equals("152414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "jqrdz_android";
        } else if(appid.equals("152415") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "jqrdz_txwy";
        } else if(appid.equals("152714") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_sxws";
        } else if(appid.equals("152715") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_sxws";
        } else if(appid.equals("152716") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_yjq";
        } else if(appid.equals("152717") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_yjq";
        } else if(appid.equals("152814") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "hsym_android";
        } else if(appid.equals("153014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "aoshi_google_new";
        } else if(appid.equals("153114") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_gjcs";
        } else if(appid.equals("153115") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_gjcs";
        } else if(appid.equals("252814") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "afpgame_android";
        } else if(appid.equals("152914") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_lzzg";
        } else if(appid.equals("152915") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_lzzg";
        } else if(appid.equals("151018") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "hsgj_android";
        } else if(appid.equals("153314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "sszj_txwy";
        } else if(appid.equals("152016") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "yhxm_android";
        } else if(appid.equals("651016") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_247rpg";
        } else if(appid.equals("153414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_dnsg";
        } else if(appid.equals("153415") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_dnsg";
        } else if(appid.equals("143515") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "sgz2015_google";
        } else if(appid.equals("153514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ademx";
        } else if(appid.equals("153515") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_ademx";
        } else if(appid.equals("252514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "infinity_android";
        } else if(appid.equals("651014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_sk_ttgj";
        } else if(appid.equals("651015") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_nhn_ttgj";
        } else if(appid.equals("153614") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_dtlm";
        } else if(appid.equals("153615") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_dtlm";
        } else if(appid.equals("153714") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_qmjx";
        } else if(appid.equals("153715") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_qmjx";
        } else if(appid.equals("150517") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "oxgcy_googleplay";
        } else if(appid.equals("153116") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_hmdcs";
        } else if(appid.equals("151020") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "hsgj_android";
        } else if(appid.equals("150316") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "sgmjz_andhk";
        } else if(appid.equals("153416") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "beta_dnsg";
        } else if(appid.equals("651018") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_247orig";
        } else if(appid.equals("651019") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_247orig_naver";
        } else if(appid.equals("154014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tkdz";
        } else if(appid.equals("651020") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_247orig_sk";
        } else if(appid.equals("653914") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_gtqz";
        } else if(appid.equals("650314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_sgmjz";
        } else if(appid.equals("650315") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_ko_sgmjz";
        } else if(appid.equals("654214") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_bgzg";
        } else if(appid.equals("154114") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_xjlx";
        } else if(appid.equals("154214") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_bgzg";
        } else if(appid.equals("650316") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_nhn_sgmjz";
        } else if(appid.equals("650317") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_sk_sgmjz";
        } else if(appid.equals("154314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_ttdbl";
        } else if(appid.equals("150019") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_sgzsaga";
        } else if(appid.equals("151617") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "zxjz_android";
        } else if(appid.equals("851014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_de_ttgj";
        } else if(appid.equals("154414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_nbaftx";
        } else if(appid.equals("153417") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_wdsg";
        } else if(appid.equals("154215") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_bgzg";
        } else if(appid.equals("154116") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_gp_xjlx";
        } else if(appid.equals("154115") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_xjlx";
        } else if(appid.equals("154514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_sgxz";
        } else if(appid.equals("154614") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_kssg";
        } else if(appid.equals("154216") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_plsg";
        }  else if(appid.equals("154315") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_ttdbl";
        } else if(appid.equals("154814") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_qmby";
        } else if(appid.equals("153516") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_gp_ademx";
        } else if(appid.equals("153418") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_dnsg3";
        } else if(appid.equals("653414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_mmdsg";
        } else if(appid.equals("154914") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "tw.txwy.and.xxd";
        } else if(appid.equals("154515") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_sgxz";
        } else if(appid.equals("154415") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_nbaftx";
        } else if(appid.equals("351414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "zfsg_cn_android";
        } else if(appid.equals("155014") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_yxyz";
        } else if(appid.equals("155015") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_yxyz";
        } else if(appid.equals("154316") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_gp_ttdbl";
        } else if(appid.equals("154416") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_gp_nbaftx";
        } else if(appid.equals("653417") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_sk_mmdsg";
        } else if(appid.equals("653416") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_nhn_mmdsg";
        } else if(appid.equals("553414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_jp_mmdsg";
        } else if(appid.equals("154916") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_gp_xxd";
        } else if(appid.equals("653418") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_sk2_mmdsg";
        } else if(appid.equals("155114") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_mrbj";
        } else if(appid.equals("154317") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_gp2_ttdbl";
        } else if(appid.equals("155115") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "txwy_tw_mrbj";
        } else if(appid.equals("155514") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_hsqj";
        } else if(appid.equals("155414") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_cyxy";
        } else if(appid.equals("654614") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_kssg";
        } else if(appid.equals("654618") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_sk_kssg";
        } else if(appid.equals("654617") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_nhn_kssg";
        } else if(appid.equals("655314") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_mxw2";
        } else if(appid.equals("155714") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_tw_xwgsg";
        } else if(appid.equals("653419") && (m_set_sub_channel.length()==0 || m_set_sub_channel==null)) {
            m_set_sub_channel = "android_ko_mmdsg2";
        }

        // The result is subChannel if non-empty, otherwise the caller's m_set_sub_channel if
        // non-empty, otherwise the listed default for the id, otherwise the empty input. For
        // example, getFuid("999", "", "") returns "".
        return m_set_sub_channel;
    }


    /**
     * The argument is compared against app id values, not channel names.
     * Unknown ids return "". Several ids share one key: "10000000" and "153614" both give
     * KEY_01, and KEY_17 is returned from several separate branches.
     */
    public static String getTyrant(String strAppId) {

        // Stays "" unless a branch below assigns it, so an id matching no branch returns the empty
        // string. The chain stops at the first match.
        String strTyrant = "";

        if (strAppId.equals("10000000")) {
            strTyrant = "YOUR_TYRANT_KEY_01";
        } else if (strAppId.equals("153614")) {
            strTyrant = "YOUR_TYRANT_KEY_01";
        } else if (strAppId.equals("150316")) {
            strTyrant = "YOUR_TYRANT_KEY_02";
        } else if (strAppId.equals("154014")) {
            strTyrant = "YOUR_TYRANT_KEY_03";
        } else if (strAppId.equals("154114")) {
            strTyrant = "YOUR_TYRANT_KEY_04";
        } else if (strAppId.equals("653914")) {
            strTyrant = "YOUR_TYRANT_KEY_05";
        } else if (strAppId.equals("154214")) {
            strTyrant = "YOUR_TYRANT_KEY_06";
        } else if ((strAppId.equals("153514")) || (strAppId.equals("153515")) || (strAppId.equals("153516"))) {
            strTyrant = "YOUR_TYRANT_KEY_07";
        } else if ((strAppId.equals("650314")) || (strAppId.equals("650315")) || (strAppId.equals("650316")) || (strAppId.equals("650317"))) {
            strTyrant = "YOUR_TYRANT_KEY_08";
        } else if (strAppId.equals("150019")) {
            strTyrant = "YOUR_TYRANT_KEY_09";
        } else if (strAppId.equals("151617")) {
            strTyrant = "YOUR_TYRANT_KEY_10";
        } else if (strAppId.equals("154414")) {
            strTyrant = "YOUR_TYRANT_KEY_11";
        } else if (strAppId.equals("154514")) {
            strTyrant = "YOUR_TYRANT_KEY_12";
        } else if (strAppId.equals("654214")) {
            strTyrant = "YOUR_TYRANT_KEY_13";
        } else if (strAppId.equals("154116")) {
            strTyrant = "YOUR_TYRANT_KEY_04";
        } else if (strAppId.equals("154614")) {
            strTyrant = "YOUR_TYRANT_KEY_14";
        } else if (strAppId.equals("154216")) {
            strTyrant = "YOUR_TYRANT_KEY_06";
        } else if (strAppId.equals("154314")) {
            strTyrant = "YOUR_TYRANT_KEY_15";
        } else if (strAppId.equals("154814")) {
            strTyrant = "YOUR_TYRANT_KEY_16";
        } else if (strAppId.equals("653414")) {
            // KEY_17 is the widest-shared key. This branch and those for the five 1534xx ids,
            // "653417"/"653418" and "653416"/"653419" together give it to ten ids.
            strTyrant = "YOUR_TYRANT_KEY_17";
        } else if (strAppId.equals("251019")) {
            strTyrant = "YOUR_TYRANT_KEY_18";
        } else if (strAppId.equals("651017")) {
            strTyrant = "YOUR_TYRANT_KEY_18";
        } else if (strAppId.equals("154914")) {
            strTyrant = "YOUR_TYRANT_KEY_19";
        } else if ((strAppId.equals("153414")) || (strAppId.equals("153416")) || (strAppId.equals("153417")) || (strAppId.equals("153418")) || (strAppId.equals("153419"))) {
            strTyrant = "YOUR_TYRANT_KEY_17";
        } else if (strAppId.equals("155014")) {
            strTyrant = "YOUR_TYRANT_KEY_20";
        } else if (strAppId.equals("154316")) {
            strTyrant = "YOUR_TYRANT_KEY_15";
        } else if (strAppId.equals("154416")) {
            strTyrant = "YOUR_TYRANT_KEY_11";
        } else if ((strAppId.equals("653417")) || (strAppId.equals("653418"))) {
            strTyrant = "YOUR_TYRANT_KEY_17";
        } else if ((strAppId.equals("653416")) || (strAppId.equals("653419"))) {
            strTyrant = "YOUR_TYRANT_KEY_17";
        } else if (strAppId.equals("553414")) {
            strTyrant = "YOUR_TYRANT_KEY_21";
        } else if (strAppId.equals("154916")) {
            strTyrant = "YOUR_TYRANT_KEY_19";
        } else if (strAppId.equals("155114")) {
            strTyrant = "YOUR_TYRANT_KEY_22";
        } else if (strAppId.equals("154317")) {
            strTyrant = "YOUR_TYRANT_KEY_15";
        } else if ((strAppId.equals("155514")) || (strAppId.equals("155515"))) {
            strTyrant = "YOUR_TYRANT_KEY_23";
        } else if (strAppId.equals("155414")) {
            strTyrant = "YOUR_TYRANT_KEY_24";
        } else if ((strAppId.equals("654614")) || (strAppId.equals("654617")) || (strAppId.equals("654618"))) {
            strTyrant = "YOUR_TYRANT_KEY_25";
        } else if ((strAppId.equals("655314")) || (strAppId.equals("655312"))) {
            strTyrant = "YOUR_TYRANT_KEY_26";
        } else if (strAppId.equals("155714")) {
            strTyrant = "YOUR_TYRANT_KEY_27";
        } else if (strAppId.equals("654514")) {
            strTyrant = "YOUR_TYRANT_KEY_28";
        } else if (strAppId.equals("155614")) {
            strTyrant = "YOUR_TYRANT_KEY_29";
        } else if ((strAppId.equals("155214")) || (strAppId.equals("155215")) || (strAppId.equals("155216")) || (strAppId.equals("155218"))) {
            strTyrant = "YOUR_TYRANT_KEY_30";
        } else if ((strAppId.equals("155814")) || (strAppId.equals("155815"))) {
            strTyrant = "YOUR_TYRANT_KEY_31";
        } else if (strAppId.equals("655316")) {
            strTyrant = "YOUR_TYRANT_KEY_26";
        } else if (strAppId.equals("554614")) {
            strTyrant = "YOUR_TYRANT_KEY_32";
        } else if (strAppId.equals("654518")) {
            strTyrant = "YOUR_TYRANT_KEY_28";
        }else if ((strAppId.equals("955114")) || (strAppId.equals("955115")))  {
            strTyrant = "YOUR_TYRANT_KEY_33";
        }else if ((strAppId.equals("656114")) || (strAppId.equals("656118")))  {
            strTyrant = "YOUR_TYRANT_KEY_34";
        }else if ((strAppId.equals("156214")) || (strAppId.equals("156215")))  {
            strTyrant = "YOUR_TYRANT_KEY_35";
        }else if ((strAppId.equals("655117")))  {
            strTyrant = "YOUR_TYRANT_KEY_36";
        }else if ((strAppId.equals("156014")) || (strAppId.equals("156015")) || (strAppId.equals("156016")))  {
            strTyrant = "YOUR_TYRANT_KEY_37";
        }else if ((strAppId.equals("156614")) || (strAppId.equals("156615")))  {
            strTyrant = "YOUR_TYRANT_KEY_38";
        }else if ((strAppId.equals("156314")))  {
            strTyrant = "YOUR_TYRANT_KEY_36";
        }else if ((strAppId.equals("653514")) || strAppId.endsWith("653518")) {
            strTyrant = "YOUR_TYRANT_KEY_39";
        }else if ((strAppId.equals("156814")) || (strAppId.equals("156815")))  {
            strTyrant = "YOUR_TYRANT_KEY_40";
        }else if ((strAppId.equals("156414")) || (strAppId.equals("156415")))  {
            strTyrant = "YOUR_TYRANT_KEY_41";
        }else if ((strAppId.equals("157014")) || (strAppId.equals("157015")) || (strAppId.equals("157016")))  {
            strTyrant = "YOUR_TYRANT_KEY_42";
        }else if ((strAppId.equals("156514")) || (strAppId.equals("156515")))  {
            strTyrant = "YOUR_TYRANT_KEY_43";
        }else if ((strAppId.equals("157314")) || (strAppId.equals("157315")))  {
            strTyrant = "YOUR_TYRANT_KEY_44";
        }else if ((strAppId.equals("156914"))) {
            strTyrant = "YOUR_TYRANT_KEY_45";
        }else if ((strAppId.equals("157514")) || (strAppId.equals("157515")))  {
            strTyrant = "YOUR_TYRANT_KEY_46";
        }else if ((strAppId.equals("157614")) || (strAppId.equals("157618")))  {
            strTyrant = "YOUR_TYRANT_KEY_47";
        }else if ((strAppId.equals("157714")) || (strAppId.equals("157715"))|| (strAppId.equals("157718")))  {
            strTyrant = "YOUR_TYRANT_KEY_48";
        }else if ((strAppId.equals("156714")) || (strAppId.equals("156715")))  {
            strTyrant = "YOUR_TYRANT_KEY_49";
        }else if ((strAppId.equals("158014")) || (strAppId.equals("158015"))) {
            strTyrant = "YOUR_TYRANT_KEY_50";
        }else if ((strAppId.equals("157914")) || (strAppId.equals("157915"))) {
            strTyrant = "YOUR_TYRANT_KEY_51";
        }else if ((strAppId.equals("158114")) || (strAppId.equals("158115"))|| (strAppId.equals("158118"))) {
            strTyrant = "YOUR_TYRANT_KEY_52";
        }

        return strTyrant;
    }


    /**
     * Returns true only for "1000001". That same id is also one of the five that return true from
     * getNoLoginID.
     */
    public static boolean getIsClose(String appId) {
        boolean blnResult = false;

        // Returns immediately on a match. Otherwise control reaches the final return with the
        // untouched false.
        if (appId.equals("1000001")) {
            return true;
        }

        return blnResult;
    }


    /**
     * Membership test over 40 ids. Each branch assigns the same true, so the order of the branches
     * does not affect the result, and a new id can be added anywhere in the chain.
     */
    public static boolean getIsTerms(String appId) {
        boolean blnResult = false;

        // "10000000" heads several tables in this class (getIsTerms, getTyrant, isGooglePay,
        // isOldGame, isApplovin, getKoreaSKAppid, getWXId, getMetaps), so it returns a non-default
        // value from each of them.
        if (appId.equals("10000000")) {
            blnResult = true;
        } else if (appId.equals("651014")) {
            blnResult = true;
        } else if (appId.equals("651015")) {
            blnResult = true;
        } else if (appId.equals("651016")) {
            blnResult = true;
        } else if (appId.equals("651018")) {
            blnResult = true;
        } else if (appId.equals("651019")) {
            blnResult = true;
        } else if (appId.equals("653914")) {
            blnResult = true;
        } else if (appId.equals("651020")) {
            blnResult = true;
        } else if (appId.equals("650314")) {
            blnResult = true;
        } else if (appId.equals("650315")) {
            blnResult = true;
        } else if (appId.equals("654214")) {
            blnResult = true;
        } else if (appId.equals("650316")) {
            blnResult = true;
        } else if (appId.equals("650317")) {
            blnResult = true;
        } else if (appId.equals("653414")) {
            blnResult = true;
        } else if (appId.equals("653416")) {
            blnResult = true;
        } else if (appId.equals("653419")) {
            blnResult = true;
        } else if (appId.equals("653417")) {
            blnResult = true;
        } else if (appId.equals("653418")) {
            blnResult = true;
        } else if (appId.equals("654614")) {
            blnResult = true;
        } else if (appId.equals("654617")) {
            blnResult = true;
        } else if (appId.equals("654618")) {
            blnResult = true;
        } else if (appId.equals("655314")) {
            blnResult = true;
        } else if (appId.equals("654514")) {
            blnResult = true;
        } else if (appId.equals("651011")) {
            blnResult = true;
        } else if (appId.equals("655316")) {
            blnResult = true;
        } else if (appId.equals("655317")) {
            blnResult = true;
        } else if (appId.equals("654518")) {
            blnResult = true;
        } else if (appId.equals("656114")) {
            blnResult = true;
        } else if (appId.equals("656118")) {
            blnResult = true;
        } else if (appId.equals("655114")) {
            blnResult = true;
        } else if (appId.equals("655117")) {
            blnResult = true;
        } else if (appId.equals("155218")) {
            blnResult = true;
        } else if (appId.equals("653514")) {
            blnResult = true;
        } else if (appId.equals("655312")) {
            blnResult = true;
        } else if (appId.equals("653518")) {
            blnResult = true;
        } else if (appId.equals("157614")) {
            blnResult = true;
        } else if (appId.equals("157618")) {
            blnResult = true;
        } else if (appId.equals("157714")) {
            blnResult = true;
        } else if (appId.equals("157715")) {
            blnResult = true;
        } else if (appId.equals("157718")) {
            blnResult = true;
        }

        return blnResult;
    }


    /**
     * True for five ids, false otherwise. Every branch assigns the same value, so the chain is a
     * plain membership check.
     */
    public static boolean getNoLoginID(String appId) {
        boolean blnResult = false;

        // "351514" and "151514" appear together here, as they do in getFuid, getParty and getWXId.
        if(appId.equals("351514")) {
            blnResult = true;
        } else if(appId.equals("151514")) {
            blnResult = true;
        } else if(appId.equals("1000001")) {
            blnResult = true;
        } else if(appId.equals("152314")) {
            blnResult = true;
        } else if(appId.equals("152315")) {
            blnResult = true;
        }

        return blnResult;
    }



    /**
     * Returns true either when the current model language is "kr" or when appId is in the fixed
     * list. The language check runs first, so the result can change between calls with the same
     * appId if the model's language changes.
     */
    public static boolean getRatingKo(String appId){
        boolean blnResult = false;

        // Looks up the model on each call and compares m_set_language case-sensitively, so "KR"
        // does not match. When this branch is taken, appId is never read, so a null appId returns
        // true here without an exception.
        if(PassportHelper.model(CometOptions.appActivity).m_set_language.equals("kr")) {
            blnResult = true;
        } else if((appId.equals("651014"))||(appId.equals("651015"))||(appId.equals("651016"))||(appId.equals("651018"))||(appId.equals("651019"))||(appId.equals("653914"))||(appId.equals("651020"))||(appId.equals("654214"))||(appId.equals("653414"))||(appId.equals("653416"))||(appId.equals("653419"))||(appId.equals("653417"))||(appId.equals("653418"))||(appId.equals("654614"))||(appId.equals("654617"))||(appId.equals("654618"))||(appId.equals("655314"))||(appId.equals("654514"))||(appId.equals("651011"))||(appId.equals("655316"))||(appId.equals("655317"))||(appId.equals("654518")) || (appId.equals("656114")) || (appId.equals("656118")) || (appId.equals("655114")) || (appId.equals("655117")) || (appId.equals("155218")) || (appId.equals("653514")) || (appId.equals("655312")) || (appId.equals("653518")) || (appId.equals("157614")) || (appId.equals("157618")) || (appId.equals("157714")) || (appId.equals("157715")) || (appId.equals("157718"))){
            blnResult = true;
        }

        return blnResult;
    }

    /**
     * Single boolean expression; Java's || stops at the first equal id, and the result is false
     * when none match. Some ids with a getFuid default, such as "130016" and "150017", are absent
     * here and so return false.
     */
    public static boolean isGooglePay(String appId) {

        return (appId.equals("10000000")) || (appId.equals("143514")) || (appId.equals("14051")) || (appId.equals("130014")) || (appId.equals("130017")) || (appId.equals("130018")) || (appId.equals("33001")) || (appId.equals("141714")) || (appId.equals("2405")) || (appId.equals("1443")) || (appId.equals("1438"))  || (appId.equals("150014")) || (appId.equals("150214")) || (appId.equals("150015")) || (appId.equals("150414")) || (appId.equals("150514")) || (appId.equals("150714")) || (appId.equals("150614")) || (appId.equals("150314")) || (appId.equals("150615")) || (appId.equals("15014")) || (appId.equals("151014")) || (appId.equals("151114")) || (appId.equals("640514")) || (appId.equals("150415")) || (appId.equals("251014")) || (appId.equals("150516")) || (appId.equals("150516")) || (appId.equals("451014")) || (appId.equals("151614")) || (appId.equals("151714")) || (appId.equals("151814")) || (appId.equals("251015")) || (appId.equals("151615")) || (appId.equals("152014")) || (appId.equals("151616")) || (appId.equals("251016")) || (appId.equals("152114")) || (appId.equals("251018")) || (appId.equals("151914")) || (appId.equals("152214")) || (appId.equals("152314")) || (appId.equals("152414")) || (appId.equals("152714")) || (appId.equals("152716")) || (appId.equals("152814")) || (appId.equals("153014")) || (appId.equals("153114")) || (appId.equals("252814")) || (appId.equals("152914")) || (appId.equals("151018")) || (appId.equals("153314")) || (appId.equals("152016")) || (appId.equals("651016")) || (appId.equals("153414")) || (appId.equals("153515")) || (appId.equals("252514")) || (appId.equals("150517")) || (appId.equals("150316")) || (appId.equals("150019"))  ;

    }

    /**
     * Returns true for every appId; the argument is never read.
     */
    public static boolean getNotifyText(String appId) {

        return true;
    }

    /**
     * Returns the same string for four ids and "" for any other. Three of those ids, "155214"
     * through "155216", also return true from isApplovin.
     */
    public static String getUnityAds(String appId){
        String strResult = "";

        // The fourth id here has nine digits and is compared as its own exact string, so it does
        // not match "10000000" or any shorter id.
        if((appId.equals("155214"))||(appId.equals("155215"))||(appId.equals("155216"))||(appId.equals("100000001"))){
            strResult = "YOUR_UNITY_ADS_GAME_ID";
        }

        return strResult;
    }



    /**
     * Returns true for every appId; the argument is never read.
     */
    public static boolean guestOpen(String appId) {
        return true;
    }

    /**
     * Returns false for every appId; the argument is never read.
     */
    public static boolean isTaptap(String appId){
        return false;
    }

    /**
     * Takes no argument and instead reads the app id from the shared model on each call. Callers
     * therefore get the answer for whatever id the model holds at that moment.
     */
    public static boolean isMultilanguage() {
        boolean isMultilanguage = false;
        // Fetched fresh rather than cached, so a change to the model's m_appid shows up on the
        // next call. A null m_appid would throw NullPointerException at the first equals below.
        String m_appid = PassportHelper.model(CometOptions.appActivity).m_appid;
        // Fifteen ids qualify. "155218" is included here but is not one of the getUnityAds or
        // isApplovin ids, so membership in one of these lists says nothing about the others.
        if((m_appid.equals("155214")) || (m_appid.equals("155215")) || (m_appid.equals("155216")) || (m_appid.equals("155218")) || (m_appid.equals("156614")) || (m_appid.equals("156615")) || (m_appid.equals("156314")) || (m_appid.equals("156914")) || (m_appid.equals("157914")) || (m_appid.equals("157915")) || (m_appid.equals("158014")) || (m_appid.equals("158015")) || (m_appid.equals("158114")) || (m_appid.equals("158115")) || (m_appid.equals("158118"))) {
            isMultilanguage = true;
        }

        return isMultilanguage;
    }

    /**
     * Returns a tracking id string for twelve ids and "" for all others. First match wins, though
     * each id appears only once here.
     */
    public static String getGaTrackingId(String appId){
        String strResult = "";

        if(appId.equals("151616")) {
            strResult = "YOUR_GA_TRACKING_ID_1";
        } else if(appId.equals("251016")) {
            strResult = "YOUR_GA_TRACKING_ID_2";
        } else if(appId.equals("251018")) {
            strResult = "YOUR_GA_TRACKING_ID_2";
        } else if(appId.equals("153014")) {
            strResult = "YOUR_GA_TRACKING_ID_3";
        } else if(appId.equals("651014")) {
            strResult = "YOUR_GA_TRACKING_ID_4";
        } else if(appId.equals("651015")) {
            strResult = "YOUR_GA_TRACKING_ID_5";
        } else if(appId.equals("651018")) {
            strResult = "YOUR_GA_TRACKING_ID_6";
        } else if(appId.equals("651019")) {
            strResult = "YOUR_GA_TRACKING_ID_6";
        } else if(appId.equals("651020")){
            strResult = "YOUR_GA_TRACKING_ID_6";
        }else if(appId.equals("655316")){
            strResult = "YOUR_GA_TRACKING_ID_7";
        }else if(appId.equals("654518")){
            strResult = "YOUR_GA_TRACKING_ID_8";
        }else if(appId.equals("656118")){
            strResult = "YOUR_GA_TRACKING_ID_9";
        }

        return strResult;
    }



    /**
     * Returns a two-element array with an id at index 0 and a key at index 1, or null for an
     * unlisted id. Every matching branch fills both slots, so a caller never sees a half-filled
     * array, but it must check for null before indexing.
     */
    public static String[] getParty(String appId){
        // Allocated up front and filled in place by whichever branch matches; the final else drops
        // it for null.
        String[] strResult = new String[2];

        // "15014" and "150141" share the _01 pair, the same two ids that get "whmj_android" and
        // "whmj_andgw" in getFuid.
        if(appId.equals("15014")){
            strResult[0] = "YOUR_PARTY_APP_ID_01";
            strResult[1] = "YOUR_PARTY_APP_KEY_01";
        }else if(appId.equals("150141")){
            strResult[0] = "YOUR_PARTY_APP_ID_01";
            strResult[1] = "YOUR_PARTY_APP_KEY_01";
        }else if(appId.equals("151614")){
            strResult[0] = "YOUR_PARTY_APP_ID_02";
            strResult[1] = "YOUR_PARTY_APP_KEY_02";
        }else if(appId.equals("151814")){
            strResult[0] = "YOUR_PARTY_APP_ID_03";
            strResult[1] = "YOUR_PARTY_APP_KEY_03";
        }else if((appId.equals("151714")) || (appId.equals("151715"))){
            strResult[0] = "YOUR_PARTY_APP_ID_04";
            strResult[1] = "YOUR_PARTY_APP_KEY_04";
        }else if(appId.equals("151615")){
            strResult[0] = "YOUR_PARTY_APP_ID_02";
            strResult[1] = "YOUR_PARTY_APP_KEY_02";
        }else if(appId.equals("151616")){
            strResult[0] = "YOUR_PARTY_APP_ID_05";
            strResult[1] = "YOUR_PARTY_APP_KEY_05";
        }else if((appId.equals("152014")) || (appId.equals("152015"))){
            strResult[0] = "YOUR_PARTY_APP_ID_06";
            strResult[1] = "YOUR_PARTY_APP_KEY_06";
        }else if(appId.equals("351514")){
            strResult[0] = "YOUR_PARTY_APP_ID_07";
            strResult[1] = "YOUR_PARTY_APP_KEY_07";
        }else if(appId.equals("151514")){
            strResult[0] = "YOUR_PARTY_APP_ID_07";
            strResult[1] = "YOUR_PARTY_APP_KEY_07";
        }else if(appId.equals("151914")){
            strResult[0] = "YOUR_PARTY_APP_ID_08";
            strResult[1] = "YOUR_PARTY_APP_KEY_08";
        }else if((appId.equals("152214")) || (appId.equals("152215"))){
            strResult[0] = "YOUR_PARTY_APP_ID_09";
            strResult[1] = "YOUR_PARTY_APP_KEY_09";
        }else if((appId.equals("152314")) || (appId.equals("152315"))){
            strResult[0] = "YOUR_PARTY_APP_ID_10";
            strResult[1] = "YOUR_PARTY_APP_KEY_10";
        }else if((appId.equals("152414")) || (appId.equals("152415"))){
            strResult[0] = "YOUR_PARTY_APP_ID_11";
            strResult[1] = "YOUR_PARTY_APP_KEY_11";
        }else if((appId.equals("152714")) || (appId.equals("152715"))){
            strResult[0] = "YOUR_PARTY_APP_ID_12";
            strResult[1] = "YOUR_PARTY_APP_KEY_12";
        }else if((appId.equals("152716")) || (appId.equals("152717"))){
            strResult[0] = "YOUR_PARTY_APP_ID_13";
            strResult[1] = "YOUR_PARTY_APP_KEY_13";
        }  else if(appId.equals("153114")){
            strResult[0] = "YOUR_PARTY_APP_ID_14";
            strResult[1] = "YOUR_PARTY_APP_KEY_14";
        }  else if(appId.equals("152914")){
            strResult[0] = "YOUR_PARTY_APP_ID_15";
            strResult[1] = "YOUR_PARTY_APP_KEY_15";
        }  else if(appId.equals("153314")){
            strResult[0] = "YOUR_PARTY_APP_ID_16";
            strResult[1] = "YOUR_PARTY_APP_KEY_16";
        }  else if(appId.equals("152016")){
            strResult[0] = "YOUR_PARTY_APP_ID_17";
            strResult[1] = "YOUR_PARTY_APP_KEY_17";
        }  else if(appId.equals("153414")){
            strResult[0] = "YOUR_PARTY_APP_ID_18";
            strResult[1] = "YOUR_PARTY_APP_KEY_18";
        }  else if(appId.equals("153416")){
            strResult[0] = "YOUR_PARTY_APP_ID_19";
            strResult[1] = "YOUR_PARTY_APP_KEY_19";
        }  else if(appId.equals("143515")){
            strResult[0] = "YOUR_PARTY_APP_ID_20";
            strResult[1] = "YOUR_PARTY_APP_KEY_20";
        }  else if(appId.equals("153514")){
            strResult[0] = "YOUR_PARTY_APP_ID_21";
            strResult[1] = "YOUR_PARTY_APP_KEY_21";
        }  else if(appId.equals("153614")){
            strResult[0] = "YOUR_PARTY_APP_ID_22";
            strResult[1] = "YOUR_PARTY_APP_KEY_22";
        }  else if(appId.equals("651014")){
            strResult[0] = "YOUR_PARTY_APP_ID_23";
            strResult[1] = "YOUR_PARTY_APP_KEY_23";
        }  else if(appId.equals("651015")){
            strResult[0] = "YOUR_PARTY_APP_ID_24";
            strResult[1] = "YOUR_PARTY_APP_KEY_24";
        }  else if(appId.equals("153714")){
            strResult[0] = "YOUR_PARTY_APP_ID_25";
            strResult[1] = "YOUR_PARTY_APP_KEY_25";
        }  else if(appId.equals("153116")){
            strResult[0] = "YOUR_PARTY_APP_ID_26";
            strResult[1] = "YOUR_PARTY_APP_KEY_26";
        }  else if(appId.equals("653914")){
            strResult[0] = "YOUR_PARTY_APP_ID_27";
            strResult[1] = "YOUR_PARTY_APP_KEY_27";
        }  else if(appId.equals("154014")){
            strResult[0] = "YOUR_PARTY_APP_ID_28";
            strResult[1] = "YOUR_PARTY_APP_KEY_28";
        }  else if(appId.equals("654214")){
            strResult[0] = "YOUR_PARTY_APP_ID_29";
            strResult[1] = "YOUR_PARTY_APP_KEY_29";
        }  else if(appId.equals("154114")){
            strResult[0] = "YOUR_PARTY_APP_ID_30";
            strResult[1] = "YOUR_PARTY_APP_KEY_30";
        }  else if(appId.equals("154214")){
            strResult[0] = "YOUR_PARTY_APP_ID_31";
            strResult[1] = "YOUR_PARTY_APP_KEY_31";
        }  else if(appId.equals("154314")){
            strResult[0] = "YOUR_PARTY_APP_ID_32";
            strResult[1] = "YOUR_PARTY_APP_KEY_32";
        }  else if(appId.equals("151617")){
            strResult[0] = "YOUR_PARTY_APP_ID_33";
            strResult[1] = "YOUR_PARTY_APP_KEY_33";
        }  else if(appId.equals("154414")){
            strResult[0] = "YOUR_PARTY_APP_ID_34";
            strResult[1] = "YOUR_PARTY_APP_KEY_34";
        }  else if(appId.equals("153417")){
            strResult[0] = "YOUR_PARTY_APP_ID_35";
            strResult[1] = "YOUR_PARTY_APP_KEY_35";
        }  else if(appId.equals("154514")){
            strResult[0] = "YOUR_PARTY_APP_ID_36";
            strResult[1] = "YOUR_PARTY_APP_KEY_36";
        }  else if(appId.equals("154614")){
            strResult[0] = "YOUR_PARTY_APP_ID_37";
            strResult[1] = "YOUR_PARTY_APP_KEY_37";
        }  else if(appId.equals("154216")){
            strResult[0] = "YOUR_PARTY_APP_ID_38";
            strResult[1] = "YOUR_PARTY_APP_KEY_38";
        }  else if(appId.equals("154116")){
            strResult[0] = "YOUR_PARTY_APP_ID_39";
            strResult[1] = "YOUR_PARTY_APP_KEY_39";
        }  else if(appId.equals("154814")){
            strResult[0] = "YOUR_PARTY_APP_ID_40";
            strResult[1] = "YOUR_PARTY_APP_KEY_40";
        }  else if(appId.equals("153516")){
            strResult[0] = "YOUR_PARTY_APP_ID_41";
            strResult[1] = "YOUR_PARTY_APP_KEY_41";
        }  else if(appId.equals("153418")){
            strResult[0] = "YOUR_PARTY_APP_ID_42";
            strResult[1] = "YOUR_PARTY_APP_KEY_42";
        }  else if(appId.equals("154914")){
            strResult[0] = "YOUR_PARTY_APP_ID_43";
            strResult[1] = "YOUR_PARTY_APP_KEY_43";
        }  else if(appId.equals("155014")){
            strResult[0] = "YOUR_PARTY_APP_ID_44";
            strResult[1] = "YOUR_PARTY_APP_KEY_44";
        }  else if(appId.equals("154316")){
            strResult[0] = "YOUR_PARTY_APP_ID_45";
            strResult[1] = "YOUR_PARTY_APP_KEY_45";
        }  else if(appId.equals("653414")){
            strResult[0] = "YOUR_PARTY_APP_ID_46";
            strResult[1] = "YOUR_PARTY_APP_KEY_46";
        }  else if(appId.equals("154416")){
            strResult[0] = "YOUR_PARTY_APP_ID_47";
            strResult[1] = "YOUR_PARTY_APP_KEY_47";
        }  else if(appId.equals("653416")){
            strResult[0] = "YOUR_PARTY_APP_ID_48";
            strResult[1] = "YOUR_PARTY_APP_KEY_48";
        }  else if((appId.equals("653417")) || (appId.equals("653418"))){
            strResult[0] = "YOUR_PARTY_APP_ID_49";
            strResult[1] = "YOUR_PARTY_APP_KEY_49";
        }  else if(appId.equals("553414")){
            strResult[0] = "YOUR_PARTY_APP_ID_50";
            strResult[1] = "YOUR_PARTY_APP_KEY_50";
        }  else if(appId.equals("154916")){
            strResult[0] = "YOUR_PARTY_APP_ID_51";
            strResult[1] = "YOUR_PARTY_APP_KEY_51";
        }  else if(appId.equals("155114")){
            strResult[0] = "YOUR_PARTY_APP_ID_52";
            strResult[1] = "YOUR_PARTY_APP_KEY_52";
        }  else if(appId.equals("154317")){
            strResult[0] = "YOUR_PARTY_APP_ID_53";
            strResult[1] = "YOUR_PARTY_APP_KEY_53";
        } else if(appId.equals("155514")){
            strResult[0] = "YOUR_PARTY_APP_ID_54";
            strResult[1] = "YOUR_PARTY_APP_KEY_54";
        } else if(appId.equals("155414")){
            strResult[0] = "YOUR_PARTY_APP_ID_55";
            strResult[1] = "YOUR_PARTY_APP_KEY_55";
        } else if(appId.equals("654614")){
            strResult[0] = "YOUR_PARTY_APP_ID_56";
            strResult[1] = "YOUR_PARTY_APP_KEY_56";
        } else if(appId.equals("654618")){
            strResult[0] = "YOUR_PARTY_APP_ID_57";
            strResult[1] = "YOUR_PARTY_APP_KEY_57";
        } else if(appId.equals("654617")){
            strResult[0] = "YOUR_PARTY_APP_ID_58";
            strResult[1] = "YOUR_PARTY_APP_KEY_58";
        } else if(appId.equals("655314")){
            strResult[0] = "YOUR_PARTY_APP_ID_59";
            strResult[1] = "YOUR_PARTY_APP_KEY_59";
        } else if(appId.equals("155714")){
            strResult[0] = "YOUR_PARTY_APP_ID_60";
            strResult[1] = "YOUR_PARTY_APP_KEY_60";
        } else if(appId.equals("653419")){
            strResult[0] = "YOUR_PARTY_APP_ID_61";
            strResult[1] = "YOUR_PARTY_APP_KEY_61";
        } else if(appId.equals("654514")){
            strResult[0] = "YOUR_PARTY_APP_ID_62";
            strResult[1] = "YOUR_PARTY_APP_KEY_62";
        } else if(appId.equals("155614")){
            strResult[0] = "YOUR_PARTY_APP_ID_63";
            strResult[1] = "YOUR_PARTY_APP_KEY_63";
        } else if((appId.equals("155214")) || (appId.equals("155215"))){
            strResult[0] = "YOUR_PARTY_APP_ID_64";
            strResult[1] = "YOUR_PARTY_APP_KEY_64";
        } else if((appId.equals("155814")) || (appId.equals("155815"))){
            strResult[0] = "YOUR_PARTY_APP_ID_65";
            strResult[1] = "YOUR_PARTY_APP_KEY_65";
        } else if(appId.equals("655316")) {
            strResult[0] = "YOUR_PARTY_APP_ID_66";
            strResult[1] = "YOUR_PARTY_APP_KEY_66";
        } else if(appId.equals("554614")){
            strResult[0] = "YOUR_PARTY_APP_ID_67";
            strResult[1] = "YOUR_PARTY_APP_KEY_67";
        }else if(appId.equals("654518")){
            strResult[0] = "YOUR_PARTY_APP_ID_68";
            strResult[1] = "YOUR_PARTY_APP_KEY_68";
        }else if((appId.equals("955114")) || (appId.equals("955115"))){
            strResult[0] = "YOUR_PARTY_APP_ID_69";
            strResult[1] = "YOUR_PARTY_APP_KEY_69";
        }else if(appId.equals("155216")){
            strResult[0] = "YOUR_PARTY_APP_ID_70";
            strResult[1] = "YOUR_PARTY_APP_KEY_70";
        }else if(appId.equals("656114")){
            strResult[0] = "YOUR_PARTY_APP_ID_71";
            strResult[1] = "YOUR_PARTY_APP_KEY_71";
        }else if(appId.equals("656118")){
            strResult[0] = "YOUR_PARTY_APP_ID_72";
            strResult[1] = "YOUR_PARTY_APP_KEY_72";
        }else if((appId.equals("156214")) || (appId.equals("156215"))){
            strResult[0] = "YOUR_PARTY_APP_ID_73";
            strResult[1] = "YOUR_PARTY_APP_KEY_73";
        }else if(appId.equals("655114")){
            strResult[0] = "YOUR_PARTY_APP_ID_74";
            strResult[1] = "YOUR_PARTY_APP_KEY_74";
        }else if(appId.equals("655117")){
            strResult[0] = "YOUR_PARTY_APP_ID_75";
            strResult[1] = "YOUR_PARTY_APP_KEY_75";
        }else if((appId.equals("156014")) || (appId.equals("156015")) || (appId.equals("156016"))){
            strResult[0] = "YOUR_PARTY_APP_ID_76";
            strResult[1] = "YOUR_PARTY_APP_KEY_76";
        }else if(appId.equals("155218")){
            strResult[0] = "YOUR_PARTY_APP_ID_77";
            strResult[1] = "YOUR_PARTY_APP_KEY_77";
        }else if((appId.equals("156514")) || (appId.equals("156515"))){
            strResult[0] = "YOUR_PARTY_APP_ID_78";
            strResult[1] = "YOUR_PARTY_APP_KEY_78";
        }else if((appId.equals("156614")) || (appId.equals("156615"))){
            strResult[0] = "YOUR_PARTY_APP_ID_79";
            strResult[1] = "YOUR_PARTY_APP_KEY_79";
        }else if((appId.equals("156314"))){
            strResult[0] = "YOUR_PARTY_APP_ID_80";
            strResult[1] = "YOUR_PARTY_APP_KEY_80";
        }else if((appId.equals("653514"))){
            strResult[0] = "YOUR_PARTY_APP_ID_81";
            strResult[1] = "YOUR_PARTY_APP_KEY_81";
        }else if((appId.equals("156814")) || (appId.equals("156815"))){
            strResult[0] = "YOUR_PARTY_APP_ID_82";
            strResult[1] = "YOUR_PARTY_APP_KEY_82";
        }else if((appId.equals("156414")) || (appId.equals("156415"))){
            strResult[0] = "YOUR_PARTY_APP_ID_83";
            strResult[1] = "YOUR_PARTY_APP_KEY_83";
        }else if((appId.equals("157014")) || (appId.equals("157015"))){
            strResult[0] = "YOUR_PARTY_APP_ID_85";
            strResult[1] = "YOUR_PARTY_APP_KEY_85";
        }else if((appId.equals("157016"))){
            strResult[0] = "YOUR_PARTY_APP_ID_86";
            strResult[1] = "YOUR_PARTY_APP_KEY_86";
        }else if((appId.equals("655314"))){
            strResult[0] = "YOUR_PARTY_APP_ID_84";
            strResult[1] = "YOUR_PARTY_APP_KEY_84";
        }else if((appId.equals("157314")) || (appId.equals("157315"))){
            strResult[0] = "YOUR_PARTY_APP_ID_87";
            strResult[1] = "YOUR_PARTY_APP_KEY_87";
        }else if((appId.equals("156914"))){
            strResult[0] = "YOUR_PARTY_APP_ID_88";
            strResult[1] = "YOUR_PARTY_APP_KEY_88";
        }else if((appId.equals("653518"))){
            strResult[0] = "YOUR_PARTY_APP_ID_89";
            strResult[1] = "YOUR_PARTY_APP_KEY_89";
        }else if((appId.equals("157514")) || (appId.equals("157515"))){
            strResult[0] = "YOUR_PARTY_APP_ID_90";
            strResult[1] = "YOUR_PARTY_APP_KEY_90";
        }else if((appId.equals("157614")) || (appId.equals("157618"))){
            strResult[0] = "YOUR_PARTY_APP_ID_91";
            strResult[1] = "YOUR_PARTY_APP_KEY_91";
        }else if((appId.equals("157714")) || (appId.equals("157715")) || (appId.equals("157718"))){
            strResult[0] = "YOUR_PARTY_APP_ID_92";
            strResult[1] = "YOUR_PARTY_APP_KEY_92";
        }else if((appId.equals("156714")) || (appId.equals("156715"))){
            strResult[0] = "YOUR_PARTY_APP_ID_93";
            strResult[1] = "YOUR_PARTY_APP_KEY_93";
        }else if((appId.equals("158014")) || (appId.equals("158015"))) {
            strResult[0] = "YOUR_PARTY_APP_ID_94";
            strResult[1] = "YOUR_PARTY_APP_KEY_94";
        }else if((appId.equals("157914")) || (appId.equals("157915"))) {
            strResult[0] = "YOUR_PARTY_APP_ID_95";
            strResult[1] = "YOUR_PARTY_APP_KEY_95";
        }else if((appId.equals("158114")) || (appId.equals("158115")) || (appId.equals("158118"))) {
            strResult[0] = "YOUR_PARTY_APP_ID_96";
            strResult[1] = "YOUR_PARTY_APP_KEY_96";
        }else {
            // The caller receives null, not an empty array, so indexing the result without a null
            // check throws NullPointerException.
            strResult = null;
        }

        return strResult;
    }


    /**
     * True for four ids, false otherwise. Every branch assigns the same value, so the branch order
     * doesn't matter.
     */
    public static boolean isApplovin(String appId){
        boolean blnResult = false;

        if(appId.equals("10000000")) {
            blnResult = true;
        } else if(appId.equals("155214")) {
            blnResult = true;
        } else if(appId.equals("155215")) {
            blnResult = true;
        } else if(appId.equals("155216")) {
            blnResult = true;
        }


        return blnResult;
    }


    /**
     * Returns a three-element array for four ids, or null. Index 1 and index 2 hold the same two
     * strings in every branch; only index 0 differs between ids.
     */
    public static String[] getKoreaNHNAppid(String strAppid){
        // Filled by the matching branch below; the else replaces it with null, so callers must
        // null-check before reading any index.
        String[] strResult = new String[3];

        if(strAppid.equals("651015")) {
            strResult[0] = "YOUR_NHN_APP_ID_1";
            strResult[1] = "YOUR_NHN_GAME_ID";
            strResult[2] = "YOUR_NHN_GAME_AUTHKEY";
        } else if(strAppid.equals("651019")) {
            strResult[0] = "YOUR_NHN_APP_ID_2";
            strResult[1] = "YOUR_NHN_GAME_ID";
            strResult[2] = "YOUR_NHN_GAME_AUTHKEY";
        } else if(strAppid.equals("650316")) {
            strResult[0] = "YOUR_NHN_APP_ID_3";
            strResult[1] = "YOUR_NHN_GAME_ID";
            strResult[2] = "YOUR_NHN_GAME_AUTHKEY";
        } else if(strAppid.equals("653416")) {
            strResult[0] = "YOUR_NHN_APP_ID_4";
            strResult[1] = "YOUR_NHN_GAME_ID";
            strResult[2] = "YOUR_NHN_GAME_AUTHKEY";
        }else {
            strResult = null;
        }

        return strResult;
    }

    /**
     * Returns an array for "651011" alone, null otherwise. The array has three slots, but only
     * index 0 and index 1 are assigned, so index 2 stays null even on a match.
     */
    public static String[] getKoreaCSAppid(String strAppid){
        String[] strResult = new String[3];

        // "651011" is also listed in getIsTerms and getRatingKo but has no getFuid default, so
        // getFuid returns an empty channel for it when none is passed.
        if(strAppid.equals("651011")) {
            strResult[0] = "YOUR_CS_APP_ID";
            strResult[1] = "YOUR_CS_APP_KEY";
        } else {
            strResult = null;
        }

        return strResult;
    }

    /**
     * The argument is compared against app id strings such as "651014", whatever its parameter
     * name suggests. Thirteen different values can come back; unmatched input returns "".
     */
    public static String getKoreaSKAppid(String m_set_sub_channel) {

        String strTyrant = "";

        // "10000000" and "651014" return the same _01 value; every other listed id has its own.
        if (m_set_sub_channel.equals("10000000")) {
            strTyrant = "YOUR_SK_APP_ID_01";
        } else if (m_set_sub_channel.equals("651014")) {
            strTyrant = "YOUR_SK_APP_ID_01";
        } else if (m_set_sub_channel.equals("651020")) {
            strTyrant = "YOUR_SK_APP_ID_02";
        } else if (m_set_sub_channel.equals("651017")) {
            strTyrant = "YOUR_SK_APP_ID_03";
        } else if (m_set_sub_channel.equals("650317")) {
            strTyrant = "YOUR_SK_APP_ID_04";
        } else if (m_set_sub_channel.equals("653417")) {
            strTyrant = "YOUR_SK_APP_ID_05";
        } else if (m_set_sub_channel.equals("653418")) {
            strTyrant = "YOUR_SK_APP_ID_06";
        } else if (m_set_sub_channel.equals("655316")) {
            strTyrant = "YOUR_SK_APP_ID_07";
        } else if (m_set_sub_channel.equals("654518")) {
            strTyrant = "YOUR_SK_APP_ID_08";
        } else if (m_set_sub_channel.equals("656118")) {
            strTyrant = "YOUR_SK_APP_ID_09";
        } else if (m_set_sub_channel.equals("655117")) {
            strTyrant = "YOUR_SK_APP_ID_10";
        } else if (m_set_sub_channel.equals("155218")) {
            strTyrant = "YOUR_SK_APP_ID_11";
        } else if (m_set_sub_channel.equals("653518")) {
            strTyrant = "YOUR_SK_APP_ID_12";
        } else if (m_set_sub_channel.equals("157718")) {
            strTyrant = "YOUR_SK_APP_ID_13";
        }

        return strTyrant;
    }

    /**
     * True only for "656114" and "656118", the same pair that shares KEY_34 in getTyrant.
     */
    public static boolean isSpecialMain(String appId) {
        boolean blnResult = false;

        if(appId.equals("656114")) {
            blnResult = true;
        } else if(appId.equals("656118")) {
            blnResult = true;
        }

        return blnResult;
    }

    /**
     * Membership test over twenty ids. Every branch assigns the same true, so the chain order
     * doesn't matter; unlisted ids return false.
     */
    public static boolean isOldGame(String appId) {
        boolean blnResult = false;

        if(appId.equals("130014")) {
            blnResult = true;
        } else if(appId.equals("130016")) {
            blnResult = true;
        } else if(appId.equals("1443")) {
            blnResult = true;
        } else if(appId.equals("141714")) {
            blnResult = true;
        } else if(appId.equals("143514")) {
            blnResult = true;
        } else if(appId.equals("141715")) {
            blnResult = true;
        } else if(appId.equals("1424")) {
            blnResult = true;
        } else if(appId.equals("14051")) {
            blnResult = true;
        } else if(appId.equals("1418")) {
            blnResult = true;
        } else if(appId.equals("24051")) {
            blnResult = true;
        } else if(appId.equals("2405")) {
            blnResult = true;
        } else if(appId.equals("150214")) {
            blnResult = true;
        } else if(appId.equals("10000000")) {
            blnResult = true;
        } else if(appId.equals("130017")) {
            blnResult = true;
        } else if(appId.equals("130018")) {
            blnResult = true;
        } else if(appId.equals("150614")) {
            blnResult = true;
        } else if(appId.equals("150615")) {
            blnResult = true;
        } else if(appId.equals("640514")) {
            blnResult = true;
        } else if(appId.equals("34051")) {
            blnResult = true;
        } else if(appId.equals("143515")) {
            blnResult = true;
        }

        return blnResult;
    }





    /**
     * Returns a two-element array with only index 0 set, so index 1 is null even on a match.
     * Unlisted ids get null for the whole array, not an empty one.
     */
    public static String[] getWXId(String appId) {
        String[] info = new String[2];
        if(appId.equals("10000000")){
            info[0] = "YOUR_WX_APP_ID_1";
        }else if(appId.equals("351514")){
            info[0] = "YOUR_WX_APP_ID_2";
        }else if(appId.equals("151616")){
            info[0] = "YOUR_WX_APP_ID_3";
        }else if(appId.equals("151514")){
            info[0] = "YOUR_WX_APP_ID_2";
        }else{
            info = null;
        }
        return info;
    }


    /**
     * Returns straight from each branch rather than through a variable. "154414" and "154416"
     * share _2, and any other id gets "".
     */
    public static String getMetaps(String appid){
        if(appid.equals("10000000")) {
            return "YOUR_METAPS_APP_ID_1";
        }else if(appid.equals("154414")) {
            return "YOUR_METAPS_APP_ID_2";
        }else if(appid.equals("154416")) {
            return "YOUR_METAPS_APP_ID_2";
        }else{
            return "";
        }
    }

    // Maps a store product key to its product id; unknown keys are returned unchanged.
    public static String getProductID(String productId){
        // Reassigns only the local parameter; Java strings are immutable, so the caller's variable
        // keeps its original value. Traced: "sxdkr10" returns "0910067720", and "sxdkr60" returns
        // "0910067725".
        if(productId.equals("sxdkr10")) {
            productId = "0910067720";
        } else if(productId.equals("sxdkr20")) {
            productId = "0910067721";
        } else if(productId.equals("sxdkr30")) {
            productId = "0910067722";
        } else if(productId.equals("sxdkr40")) {
            productId = "0910067723";
        } else if(productId.equals("sxdkr50")) {
            productId = "0910067724";
        } else if(productId.equals("sxdkr60")) {
            productId = "0910067725";
        } else if(productId.equals("sxdkrzs")) {
            // The last two keys are not in numeric order: "sxdkrzs" maps to the value ending 27
            // and "sxdkryk2" to the one ending 26.
            productId = "0910067727";
        } else if(productId.equals("sxdkryk2")) {
            productId = "0910067726";
        }

        // Either the mapped product id, or the unchanged input when no key matched.
        return productId;
    }
}
