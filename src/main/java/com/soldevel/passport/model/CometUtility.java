/*
 * Static helpers for the passport screens. They add a launcher shortcut for an installed package,
 * sign bug reports with a double MD5 through CometPassport.md5, and map between CometOptions.lang
 * and the short language codes kept in the PassportHelper model. They also compute a scale factor
 * for fixed-size portrait or landscape layouts. setDefaultLanguage fills the model's language code
 * only when it is empty, while setLanguage always overwrites it and also switches the Activity's
 * resource locale and CometOptions.lang. Calling setLanguage with a non-empty code therefore makes
 * any later setDefaultLanguage do nothing.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class CometUtility {

    private static CometUtility m_obj = null;

    /**
     * @return CometUtility
     */
    public static CometUtility model() {
        // Creates the instance on the first call and returns that same object on every later call.
        // The class has no instance fields, so the object carries no state.
        if (m_obj != null) return m_obj;
        m_obj = new CometUtility();
        return m_obj;
    }

    /**
     * Finds the launcher activity of packageName among all ACTION_MAIN/CATEGORY_LAUNCHER
     * activities, stopping at the first match, and takes its label, class name and application
     * icon id. It then broadcasts an INSTALL_SHORTCUT intent that launches that activity. Returns
     * false without broadcasting when no launcher activity of the package exists.
     */
    public static boolean addShortcut(Context context, String packageName) {
        // 默认传空则先获取快捷图标的activity类
        String shortcutActivity = null;
        // 默认快捷图标的名称
        String shortcutName = "unknown";
        // 用于获取包对应的程序使用
        PackageManager pm = context.getPackageManager();
        // 生成隐式Intent，用于获取快捷图标的activity类
        Intent baseIntent = new Intent(Intent.ACTION_MAIN, null);
        baseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 这边根据传入的包名来筛选出我要添加快捷图标的软件
        List<ResolveInfo> eApps = pm.queryIntentActivities(baseIntent, PackageManager.GET_ACTIVITIES);
        // 默认快捷图标的ID
        int shortcutIconId = 0;
        // 开始循环筛选出相对应的那个软件对应的包名，类名，名称和图标信息
        for (int i = 0; i < eApps.size(); i++) {
            ResolveInfo candidate = eApps.get(i);
            // 如果传入的包名与遍历的这个满足，说明就是这个软件了
            if (candidate.activityInfo.packageName.equals(packageName)) {
                // 获取程序名称
                shortcutName = candidate.loadLabel(pm).toString();
                // 获取快捷图标的activity类
                shortcutActivity = candidate.activityInfo.name;
                // 获取图标
                shortcutIconId = candidate.activityInfo.applicationInfo.icon;
                break;
            }
        }
        if (shortcutActivity != null)
        {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            // Asks the launcher not to add a second copy when an identical shortcut already
            // exists.
            shortcut.putExtra("duplicate", false);
            // 获取程序的完整名ComponentName
            ComponentName comp = new ComponentName(packageName, shortcutActivity);
            // 生成快捷图标所对应的要启动的意图
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    new Intent(Intent.ACTION_MAIN).setComponent(comp));

            // 通过PackageManager根据包名得到Context，因为context不是系统apk
            // 那么获取图标有点特殊点
            Context targetC =
                    context.getPackageName().equals(packageName) ?
                            context : null;
            // For another package, the icon resource has to be resolved in that package's own
            // context. If the package cannot be found, the exception is printed and the shortcut
            // is still sent, without an icon extra.
            if (targetC == null)
                try {
                    targetC =
                            context.createPackageContext(packageName,
                                    Context.CONTEXT_INCLUDE_CODE
                                            | Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            if (targetC != null) {
                Parcelable iconResource =
                        Intent.ShortcutIconResource.fromContext(targetC, shortcutIconId);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            }
            // The return value only means the broadcast was sent; whether a launcher actually
            // added the shortcut is not reported back.
            context.sendBroadcast(shortcut);
            return true;
        }
        return false;
    }




    /**
     * 获得bug回报签名串。
     *
     * @return 签名串
     */
    public static String getBugReportSig(Context ctx, String svrId, String nickname, long timestamp, String appId, String uid, String uname) {
        // Joins appId, svrId, uid, uname, nickname and this key with "|" in that order and hashes
        // the result. It then appends the decimal timestamp to the digest and hashes again; with
        // timestamp 1234, the second input is the first digest followed by "1234". ctx is not
        // used. Changing the field order, separator or key changes every signature, so the
        // checking side must use the same recipe.
        String key = "BUG_REPORT_SALT_PLACEHOLDER";
        String sig = appId + "|" + svrId + "|" + uid + "|" + uname + "|" + nickname + "|" + key;
        sig = CometPassport.md5(sig);
        sig += timestamp;
        sig = CometPassport.md5(sig);
        return sig;
    }



    /**
     * Checks CometOptions.lang against the JDK locale constants first, then against
     * Locale.toString forms such as "vi_VN", compared case-insensitively. Any other locale falls
     * back to "en". Locale.ENGLISH, whose toString is "en", matches no branch and so also ends up
     * as "en".
     */
    public static void setDefaultLanguage(Activity activity) {
        if ((PassportHelper.model(activity).m_set_language == null) || (PassportHelper.model(activity).m_set_language.length() <= 0)) {
            Log.e("aaa", "aaaaa");

            if (CometOptions.lang.equals(Locale.TRADITIONAL_CHINESE)) {
                PassportHelper.model(activity).m_set_language = "tw";
            } else if (CometOptions.lang.equals(Locale.JAPAN)) {
                PassportHelper.model(activity).m_set_language = "jp";
            } else if (CometOptions.lang.equals(Locale.KOREA)) {
                PassportHelper.model(activity).m_set_language = "kr";
            } else if (CometOptions.lang.equals(Locale.CHINA)){
                PassportHelper.model(activity).m_set_language = "cn";
            }else if (CometOptions.lang.toString().equalsIgnoreCase("vi_vn")){
                PassportHelper.model(activity).m_set_language = "vi";
            }else if (CometOptions.lang.toString().equalsIgnoreCase("th_th")){
                PassportHelper.model(activity).m_set_language = "th";
            }else if (CometOptions.lang.toString().equalsIgnoreCase("es_es")){
                PassportHelper.model(activity).m_set_language = "es";
            }else if (CometOptions.lang.toString().equalsIgnoreCase("ru_ru")){
                PassportHelper.model(activity).m_set_language = "ru";
            } else if (CometOptions.lang.toString().equalsIgnoreCase("tr_tr")){
                PassportHelper.model(activity).m_set_language = "tr";
            } else if (CometOptions.lang.toString().equalsIgnoreCase("de_de")){
                PassportHelper.model(activity).m_set_language = "de";
            } else if (CometOptions.lang.toString().equalsIgnoreCase("fr_fr")){
                PassportHelper.model(activity).m_set_language = "fr";
            }else {
                PassportHelper.model(activity).m_set_language = "en";
            }


        }
    }



    /**
     * Stores langID in the model unchanged, even when it is unrecognised, then sets a resource
     * locale and a value for CometOptions.lang. The resource locale follows the requested
     * language, but CometOptions.lang only takes four values: TRADITIONAL_CHINESE for "tw" and
     * "cn", JAPAN, KOREA, and ENGLISH for every other code. langID must not be null, because
     * equals is called on it.
     */
    public static void setLanguage(Activity activity, String langID) {

        Log.d("setLanguage", "langID:" + langID);
        Resources resources = activity.getResources();//app現使用的資源
        Configuration config = resources.getConfiguration();//app現在配置
        DisplayMetrics dm = resources.getDisplayMetrics();//app螢幕密度

        PassportHelper.model(activity).m_set_language = langID;

        if (langID.equals("tw")) {
            config.locale = Locale.TRADITIONAL_CHINESE;
            resources.updateConfiguration(config, dm); //更新app當前的語言
            CometOptions.lang = Locale.TRADITIONAL_CHINESE;
        }
        else if (langID.equals("en")) {
            config.locale = Locale.ENGLISH;
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        } else if (langID.equals("jp")) {
            config.locale = Locale.JAPAN;
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.JAPAN;
        } else if (langID.equals("kr")) {
            config.locale = Locale.KOREA;
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.KOREA;
        }else if (langID.equals("vi")){
            config.locale = new Locale("vi","VN");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        }else if (langID.equals("th")){
            config.locale = new Locale("th","TH");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        }else if (langID.equals("cn")){
            config.locale = Locale.CHINA;
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.TRADITIONAL_CHINESE;
        } else if (langID.equals("es")) {
            config.locale = new Locale("es", "ES");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;

        } else if (langID.equals("ru")) {
            config.locale = new Locale("ru", "RU");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        } else if (langID.equals("tr")) {
            config.locale = new Locale("tr", "TR");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        } else if (langID.equals("de")) {
            config.locale = new Locale("de", "DE");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        } else if (langID.equals("fr")){
            config.locale = new Locale("fr","FR");
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        }
        else
        {
            config.locale = Locale.ENGLISH;
            resources.updateConfiguration(config, dm);
            CometOptions.lang = Locale.ENGLISH;
        }
    }

    /**
     * Divides the screen size by the 756x1008 design size, rounds each ratio to two decimals,
     * keeps the smaller one and shrinks it by 10%. For 1080x1920: 1080/756 gives 1.43 and
     * 1920/1008 gives 1.90, so the result is 1.43 × 0.9 = 1.287.
     */
    public static  double getPortViewScale(int width, int height) {

        int designWidth      = 756;
        int designHeight     = 1008;

        // The float cast is what makes this a real division; in int arithmetic 1080/756 would be 1
        // and the scale would lose its fraction.
        double scaleWidth = Math.round(((float)width/designWidth)*100.0)/100.0;
        double scaleHeight = Math.round(((float)height/designHeight)*100.0)/100.0;

        // Picks the smaller ratio so the design fits in both dimensions; on a tie the width ratio
        // is used, which is the same value.
        if(scaleWidth > scaleHeight) {
            scaleWidth = scaleHeight * 0.9;
        } else {
            scaleWidth = scaleWidth * 0.9;
        }
        return scaleWidth;
    }

    /**
     * Mirrors getPortViewScale with a 1008x756 design. For 1920x1080: 1920/1008 gives 1.90 and
     * 1080/756 gives 1.43, so the height ratio wins and the result is 1.287. A zero width or
     * height gives 0.
     */
    public static  double getLandViewScale(int width, int height) {

        int designWidth      = 1008;
        int designHeight     = 756;

        double scaleWidth = Math.round(((float)width/designWidth)*100.0)/100.0;
        double scaleHeight = Math.round(((float)height/designHeight)*100.0)/100.0;

        if(scaleWidth > scaleHeight) {
            scaleWidth = scaleHeight * 0.9;
        } else {
            scaleWidth = scaleWidth * 0.9;
        }
        return scaleWidth;

    }



}
