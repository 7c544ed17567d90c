/*
 * Static entry points through which a game drives account sign-in, payments, social sharing and
 * event tracking. Most calls log their arguments, store any per-request inputs and delegate on the
 * shared PassportHelper model for the context, and then hand off to CometPassport, FacebookHelper
 * or the Amazon purchasing service. Payment calls wrap the caller's PayDelegete or
 * OtherPayDelegete in a PassportPayDelegete adapter, and payWithProductIDv2 picks one payment
 * channel from the app id, level and third-pay settings. The static lastClick timestamp is shared
 * by signIn and payWithProductIDv2, so an accepted call to one resets the wait window for the
 * other.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.soldevel.passport.model.AmazonIapHelper;
import com.soldevel.passport.model.AmazonPurchasingListener;
import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.CometPreferences;
import com.soldevel.passport.model.CometUtility;
import com.soldevel.passport.model.FBFeedActivity;
import com.soldevel.passport.model.FBInviteActivity;
import com.soldevel.passport.model.FacebookHelper;
import com.soldevel.passport.model.GameInfo;
import com.soldevel.passport.model.GoogleHelper;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.wxapi.WXEntryActivity;

import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * The class extends Application, but every API member here is static and keeps no instance state.
 */
public class SDKTxwyPassport extends Application {

	/**
	 * Time of the last accepted call in whole seconds (milliseconds divided by 1000), used as a
	 * debounce mark. Zero means no call has been accepted yet.
	 */
	public static long lastClick = 0;
	/**
	 * Log tag prefix. Each method appends its own name, for example "SDK TxwyPassport pay".
	 */
	public static final String TAG = "SDK TxwyPassport ";

	// passport sdk api
	/**
	 * feedWithImageFile
	 * 
	 * @param ctx
	 *            Activity
	 * @param url
	 *            URL
	 * @param caption
	 *            String
	 * @param path
	 *            String
	 * @param delegete
	 *            feedDelegete
	 */
	public static final void feedWithImageFile(Activity ctx, URL url, String caption, String path,
			feedDelegete delegete) {
		Log.d(TAG + "feedWithImageFile", "sdk:message:" + caption);
		Log.d(TAG + "feedWithImageFile", "sdk:path:" + path);
		// BitmapFactory.decodeFile returns null when the path cannot be read or decoded, so in
		// that case a null image is stored and the feed is still shown.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		// The image, URL and delegate are written to the shared model before showfeed runs, so
		// they are already in place when the feed flow starts.
		PassportHelper.model(ctx).m_image = bmp;
		PassportHelper.model(ctx).m_url = url;
		PassportHelper.model(ctx).m_feed_delegete = delegete;
		FacebookHelper.showfeed(ctx, url, caption, "image");
	}

	/**
	 * feedWithImage
	 * 
	 * @param ctx
	 *            Activity
	 * @param url
	 *            URL
	 * @param caption
	 *            String
	 * @param image
	 *            Bitmap
	 */
	public static final void feedWithImage(Activity ctx, URL url, String caption, Bitmap image,
			feedDelegete delegete) {

		Log.d(TAG + "feedWithImage", "sdk:message:" + caption);
		PassportHelper.model(ctx).m_image = image;
		PassportHelper.model(ctx).m_url = url;
		PassportHelper.model(ctx).m_feed_delegete = delegete;
		// "image" selects the image feed type, the same type feedWithImageFile uses once it has
		// decoded the file.
		FacebookHelper.showfeed(ctx, url, caption, "image");
	}

	/**
	 * feedWithImageAndTags
	 * 
	 * @param ctx
	 *            Activity
	 * @param url
	 *            URL
	 * @param caption
	 *            String
	 * @param image
	 *            Bitmap
	 * @param tags
	 *            JSONArray
	 */
	public static final void feedWithImageAndTags(Activity ctx, URL url, String caption, Bitmap image, JSONArray tags,
			feedDelegete delegete) {

		Log.d(TAG + "feedWithImageAndTags", "sdk:message:" + caption);
		// The tags are stored with the image, and the "tags" type passed to showfeed selects the
		// tagged variant.
		PassportHelper.model(ctx).m_tags = tags;
		PassportHelper.model(ctx).m_image = image;
		PassportHelper.model(ctx).m_url = url;
		PassportHelper.model(ctx).m_feed_delegete = delegete;
		FacebookHelper.showfeed(ctx, url, caption, "tags");
	}

	/**
	 * feed
	 * 
	 * @param ctx
	 *            Activity
	 * @param url
	 *            URL
	 * @param caption
	 *            String
	 */
	public static final void feed(Activity ctx, URL url, String caption, feedDelegete delegete) {

		Log.d(TAG + "feed", "sdk:message:" + caption);
		// Only the URL and delegate are set here. The "feed" type is used with no image assigned
		// by this method.
		PassportHelper.model(ctx).m_url = url;
		PassportHelper.model(ctx).m_feed_delegete = delegete;
		FacebookHelper.showfeed(ctx, url, caption, "feed");
	}

	public static final void snsInviteWithTitle(Activity ctx, String title, String message) {
		Log.d(TAG + "snsInviteWithTitle", "sdk:title:" + title);
		Log.d(TAG + "snsInviteWithTitle", "sdk:message:" + message);
		FacebookHelper.showinvite(ctx, title, message);
	}
	
	public static final void snsGetFriend(Activity ctx, snsGetDelegete delegete) {
		// The delegate is stored on the model before the request starts, so snsGet has it ready
		// when friends are returned.
		PassportHelper.model(ctx).m_snsget_delegete = delegete;
		CometPassport.model().snsGet(ctx);
	}

	public static final void snsRewards(Activity ctx, String svrID, snsRewardsDelegete delegete) {
		// The server id and delegate are both kept on the model, and snsRewards is called with
		// only the context.
		PassportHelper.model(ctx).m_rewards_svrID = svrID;
		PassportHelper.model(ctx).m_snsrewards_delegete = delegete;
		CometPassport.model().snsRewards(ctx);
	}

	/*
	* 用户中心
	* svrID : 游戏服务器ID
	* svrName : 昵称
	* addidion : 版本
	*/
	public static final void userCenter(Activity ctx, String svrID, String svrName, String addidion) {
		Log.d(TAG + "userCenter", "sdk:svrId:" + svrID);
		Log.d(TAG + "userCenter", "sdk:nickname:" + svrName);
		Log.d(TAG + "userCenter", "sdk:version:" + addidion);
		CometPassport.model().userCenter(ctx, svrID, svrName, addidion);
	}

	
	/*
	* 初始化
	* appID : 游戏ID
	* appKey : 游戏Key
	* fuid : fuid
	*/
	public static final void setAppInfo(Activity ctx, String appID, String appKey, String fuid) {
		Log.d(TAG + "setAppInfo", "sdk:appId:" + appID);
		Log.d(TAG + "setAppInfo", "sdk:AppKey:" + appKey);
		Log.d(TAG + "setAppInfo", "sdk:fuid:" + fuid);
		// The app id given here is the m_appid that signIn and the payment methods compare against
		// later, so it should be set before those calls.
		CometPassport.model().setAppInfo(ctx, appID, appKey, fuid);

	}
	
	/**
	 * Simple pass-through to the CometPassport singleton.
	 */
	public static final SDKTxwyPassportInfo getPassportInfo(Activity ctx) {
		return CometPassport.model().getPassportInfo(ctx);
	}
	
	/*
	* id : 服务器 ID 
	* nickname : 昵称
	* delegte: 异步返回
	*/
	public static void iLikeWithSvrID(Activity ctx, String id, String nickname, ILikeDelegete delegte) {
		Log.d(TAG + "iLikeWithSvrID", "sdk:svrId:" + id);
		Log.d(TAG + "iLikeWithSvrID", "nickname:" + nickname);
		CometPassport.model().iLikeWithSvrID(ctx, id, nickname, delegte);
	}

	public static void setLanguage(Activity ctx, String langID) {
		Log.d(TAG + "setLanguage", "langID:" + langID);
		CometUtility.setLanguage(ctx, langID);
	}
	
	/*等级跟踪*/
	public static void trackAccount(Activity ctx, String svrID, Integer level) {
		Log.d(TAG + "trackAccount", "svrId:" + svrID);
		Log.d(TAG + "trackAccount", "level:" + level);
		// The "role.level" event is saved to preferences before the level is forwarded to
		// trackAccount.
		CometPreferences.saveRoleEvt("role.level");
		CometPassport.model().trackAccount(ctx, svrID, level);
	}
	
	/*服务区ID*/
	public static final void setServerID(Activity ctx, String serverID) {
		// Only stores the id on the shared model. No request is sent.
		PassportHelper.model(ctx).m_serverId = serverID;
	}
	
	/*bug 报告*/
	public static final void bugReport(Activity ctx, String svrId, String nickName, String addidion) {
		Log.d(TAG + "bugReport", "sdk:svrId:" + svrId);
		Log.d(TAG + "bugReport", "sdk:nickname:" + nickName);
		Log.d(TAG + "bugReport", "sdk:version:" + addidion);
        // Forwards to serviceCenter, not to a method named after bug reports.
        CometPassport.model().serviceCenter(ctx, svrId, nickName, addidion);
	}
	
	/*登录*/
	public static final void signIn(Activity ctx, SignInDelegete delegete) {

		/*三国要加一个短时间内多次点击不起作用的处理。*/
		if (PassportHelper.model(ctx).m_appid.equals("155814") || PassportHelper.model(ctx).m_appid.equals("155815")) {
			// Whole seconds. For example, 1999 ms gives 1 and 2000 ms gives 2, so two taps 1 ms
			// apart can land in different seconds.
			long clickIntervel = (System.currentTimeMillis() / 1000);
			// Only a repeat in the same whole second is dropped. It returns without calling the
			// delegate, and an accepted tap also starts the 8-second window used by
			// payWithProductIDv2.
			if (clickIntervel - lastClick < 1) {
				return;
			} else {
				lastClick = clickIntervel;
			}
		}
		CometPassport.model().showSignIn(ctx, delegete);
	}

	public static final void signOut(Activity ctx) {
		CometPassport.model().signOut(ctx);
	}
	
	/*支付*/
	public static final void pay(Activity ctx, String svrID, Integer golds, Double totalfee, String mark, Integer level,
			PayDelegete delegete) {
		Log.d(TAG + "pay", "sdk:svrId:" + svrID);
		Log.d(TAG + "pay", "sdk:golds:" + golds);
		Log.d(TAG + "pay", "sdk:totalfee:" + totalfee);
		Log.d(TAG + "pay", "sdk:mark:" + mark);
		Log.d(TAG + "pay", "sdk:level:" + level);
		// Adapter from PassportPayDelegete to the caller's PayDelegete. The receipt and the
		// cancelled order id are dropped, and the third argument passed on is the callback's mark.
		CometPassport.model().pay(ctx, svrID, golds, totalfee, mark, level, new PassportPayDelegete() {
			@Override
			public void txwyDidPay(String orderID, Number totalFee, String mark, Number level, String receipt) {
				delegete.txwyDidPay(orderID, totalFee, mark, level);
			}

			@Override
			public void txwyWillPay(String orderID, Number totalFee, String mark, Number level) {
				delegete.txwyWillPay(orderID, totalFee, mark, level);
			}

			@Override
			public void txwyPayCancelled(String orderID) {
				delegete.txwyPayCancelled();
			}

			@Override
			public void txwyDidBindAdExchange(String orderID, Number totalFee, String mark, Number level) {
				delegete.txwyDidBindAdExchange(orderID, totalFee, mark, level);
			}
		});
	}

	public static final void payWithProductID(Activity ctx, String productid, String svrID, String mark, Integer level,
			PayDelegete pay_delegete) {
		Log.d(TAG + "payWithProductID", "sdk:products:" + productid);
		Log.d(TAG + "payWithProductID", "sdk:svrId:" + svrID);
		Log.d(TAG + "payWithProductID", "sdk:mark:" + mark);
		Log.d(TAG + "payWithProductID", "sdk:level:" + level);
		Log.d(TAG + "payWithProductID", "sdk:m_third_pay:" + PassportHelper.model(ctx).m_third_pay);
		
		// For this app id, the delegate is kept on the model and the Amazon purchase path is used
		// instead of payWithProductIDv2. That means the 8-second debounce is skipped.
		if (PassportHelper.model(ctx).m_appid.equals("251016")) {
			// The activity is published in CometOptions before the Amazon purchase starts.
			CometOptions.appActivity = ctx;
			PassportHelper.model(ctx).m_pay_delegete = pay_delegete;
			CometPassport.model().amazonPay(ctx, productid, svrID, mark);
		} else {
			// This flag is cleared before delegating, and payWithProductIDv2 clears it again on
			// its non-Korean branch.
			PassportHelper.model(ctx).m_isclose_m_ctx = false;
			payWithProductIDv2(ctx, productid, svrID, mark, level, new PassportPayDelegete() {
				@Override
				public void txwyDidPay(String orderID, Number totalFee, String mark, Number level, String receipt) {
					pay_delegete.txwyDidPay(orderID, totalFee, mark, level);
				}

				@Override
				public void txwyWillPay(String orderID, Number totalFee, String mark, Number level) {
					pay_delegete.txwyWillPay(orderID, totalFee, mark, level);
				}

				@Override
				public void txwyPayCancelled(String orderID) {
					pay_delegete.txwyPayCancelled();
				}

				@Override
				public void txwyDidBindAdExchange(String orderID, Number totalFee, String mark, Number level) {

				}
			});
		}
	}

	public static final void OtherPayWithProductID(Activity ctx, String productID, String mark,
			OtherPayDelegete delegete) {
		Log.d(TAG, String.format("OtherPayWithProductID(%s, %s)", productID, mark));
		// The server id is fixed to "0" and the level to 0, so third-pay routing that compares the
		// level against a threshold sees level 0.
		payWithProductIDv2(ctx, productID, "0", mark, 0, new PassportPayDelegete() {
			@Override
			public void txwyDidPay(String orderID, Number totalFee, String mark, Number level, String receipt) {
				delegete.txwyDidPay(orderID, totalFee, mark, level, receipt);
			}

			@Override
			public void txwyWillPay(String orderID, Number totalFee, String mark, Number level) {

			}

			@Override
			public void txwyPayCancelled(String orderID) {
				delegete.txwyPayCancelled(orderID);
			}

			@Override
			public void txwyDidBindAdExchange(String orderID, Number totalFee, String mark, Number level) {

			}
		});
	}

	public static final void amazonInventory(Activity ctx, String inventoryId, String inventoryInfo, Set<String> skus,
			AmazonInventoryDelegete delegete) {
		CometOptions.appActivity = ctx;
		// A fresh helper is wrapped by the listener, while activate is called on the shared
		// AmazonIapHelper model.
		AmazonIapHelper helper = new AmazonIapHelper();
		Log.d("inventory", inventoryId);
		Log.d("inventory", inventoryInfo);
		AmazonIapHelper.model().activate(ctx);
		AmazonPurchasingListener listener = new AmazonPurchasingListener(helper);
		// The listener is registered with the application context before product data is
		// requested.
		PurchasingService.registerListener(ctx.getApplicationContext(), listener);
		// The delegate is stored on the model before getProductData is called, so it is set by the
		// time the request goes out.
		PassportHelper.model(ctx).m_amazon_inventory_delegete = delegete;
		PurchasingService.getProductData(skus);
	}

	public static final void bindFB(Activity ctx, String fbid, String email, BindFBDelegete delegete) {
		Log.d(TAG + "bindFB", "sdk:fbid:" + fbid);
		Log.d(TAG + "bindFB", "sdk:email:" + email);
		CometPassport.model().bindfb(ctx, fbid, email, delegete);
	}

	public static final void bindPhone(Activity ctx, BindPhoneDelegete delegete) {
		CometPassport.model().bindPhone(ctx, delegete);
	}

	public static final void exchange(Activity ctx, String products, String svrID, String mark, Integer level,
			PassportPayDelegete delegete) {
		Log.d(TAG + "exchange", "sdk:products:" + products);
		Log.d(TAG + "exchange", "sdk:svrId:" + svrID);
		Log.d(TAG + "exchange", "sdk:mark:" + mark);
		Log.d(TAG + "exchange", "sdk:level:" + level);
		Log.d(TAG + "exchange", "sdk:m_third_pay:" + PassportHelper.model(ctx).m_third_pay);
		// The argument order changes here: svrID comes before products in the call to exchange.
		CometPassport.model().exchange(ctx, svrID, products, mark, delegete);
	}

	public static final void getExchangeProduct(Activity ctx, GetExchangeDelegete delegete) {
		CometPassport.model().getExchangeProduct(ctx, delegete);
	}

	public static final void payWithProducts(Activity ctx, String products, String svrID, String mark, Integer level,
			PayDelegete delegete) {
		Log.d(TAG + "payWithProducts", "products:" + products);
		Log.d(TAG + "payWithProducts", "svrId:" + svrID);
		Log.d(TAG + "payWithProducts", "mark:" + mark);
		Log.d(TAG + "payWithProducts", "level:" + level);
		// Same adapter pattern as pay, but the products string is passed after level.
		CometPassport.model().payWithProducts(ctx, svrID, mark, level, products, new PassportPayDelegete() {
			@Override
			public void txwyDidPay(String orderID, Number totalFee, String mark, Number level, String receipt) {
				delegete.txwyDidPay(orderID, totalFee, mark, level);
			}

			@Override
			public void txwyWillPay(String orderID, Number totalFee, String mark, Number level) {
				delegete.txwyWillPay(orderID, totalFee, mark, level);
			}

			@Override
			public void txwyPayCancelled(String orderID) {
				delegete.txwyPayCancelled();
			}

			@Override
			public void txwyDidBindAdExchange(String orderID, Number totalFee, String mark, Number level) {
				delegete.txwyDidBindAdExchange(orderID, totalFee, mark, level);
			}
		});
	}
	
	/**
	 * @param productID
	 *            String
	 * @param svrID
	 *            String
	 * @param mark
	 *            String
	 * @param level
	 *            Integer
	 * @param delegete
	 *            PassportPayDelegete
	 */
	public static final void payWithProductIDv2(Activity ctx, String productID, String svrID, String mark, Integer level,
			PassportPayDelegete delegete) {
		Log.d(TAG + "payWithProductIDv2", "sdk:products:" + productID);
		Log.d(TAG + "payWithProductIDv2", "sdk:svrId:" + svrID);
		Log.d(TAG + "payWithProductIDv2", "sdk:mark:" + mark);
		Log.d(TAG + "payWithProductIDv2", "sdk:level:" + level);
		Log.d(TAG + "payWithProductIDv2", "sdk:m_third_pay:" + PassportHelper.model(ctx).m_third_pay);

		// 8 秒内重复点击不处理
		long now = System.currentTimeMillis() / 1000;
		// Debounce of 8 whole seconds. With lastClick = 95, a call at second 100 gives 5 < 8 and
		// returns silently with no delegate callback. A call at 103 is accepted and sets lastClick
		// to 103, so the next accepted call is at 111 or later.
		if (now - lastClick < 8) {
			return;
		}
		lastClick = now;

		/**韩国 skt 韩国 ***/
		if (GameInfo.getKoreaSKAppid(PassportHelper.model(ctx).m_appid).length() > 0){
			// Only for this app id is the product id first mapped through GameInfo.getProductID
			// before the SK payment.
			if (PassportHelper.model(ctx).m_appid.equals("157718")){
				productID = GameInfo.getProductID(productID);
				Log.d(TAG + "", "sk:products:" + productID);
			}
			Log.d(TAG + "", "passportSKPay");
			CometPassport.model().passportKoreaSKPay(ctx, svrID, productID, mark,delegete);
		}else if (GameInfo.getKoreaNHNAppid(PassportHelper.model(ctx).m_appid) != null) {
			Log.d(TAG + "", "passportNHNPay");
			CometPassport.model().passportKoreaNHNPay(ctx, svrID, productID, mark,delegete);
		}else if (GameInfo.getKoreaCSAppid(PassportHelper.model(ctx).m_appid) != null) {
			Log.d(TAG + "", "passportCSPay");
			CometPassport.model().passportKoreaCSPay(ctx, svrID, productID, mark,delegete);
		} else {
			PassportHelper.model(ctx).m_isclose_m_ctx = false;
			// The Vietnam check comes first, so it wins over any m_third_pay setting.
			if (GameInfo.IsVietnamPay(PassportHelper.model(ctx).m_appid, level)) {
				CometPassport.model().passportShowPayOptions(ctx, productID, svrID, mark, level, delegete);
			} else if (PassportHelper.model(ctx).m_third_pay == 2) {
				// With m_third_pay 2, the web third-party pay is used at any level, and golds and
				// fee are passed as 0 and 0.0.
				CometPassport.model().passportThirdPay(ctx, svrID, 0, 0.0, mark, level, delegete);
			} else if (PassportHelper.model(ctx).m_third_pay == 1
					&& level > PassportHelper.model(ctx).m_third_pay_level) {
				CometPassport.model().passportShowPayOptions(ctx, productID, svrID, mark, level, delegete);
			} else if (PassportHelper.model(ctx).m_third_pay == 3
					&& level > PassportHelper.model(ctx).m_third_pay_level) {
				CometPassport.model().passportThirdPay(ctx, svrID, 0, 0.0, mark, level, delegete);
			} else {
				// The fallback covers every other case, including m_third_pay 0 and levels at or
				// below the threshold.
				SDKTxwyPassportEx.passportGooglePay(ctx, svrID, productID, mark, delegete);
			}
		}
	}

	public static final void payWithWeb(Activity ctx, String svrID, String mark, Integer level,
			PassportPayDelegete delegete) {
		// Goes straight to third-party pay with no debounce or routing, and passes zero golds and
		// fee.
		CometPassport.model().passportThirdPay(ctx, svrID, 0, 0.0, mark, level, delegete);
	}

	public static final boolean isSupportWebPayment(Activity ctx, Integer level) {
		Log.d(TAG + "isSupportWebPayment", "level:" + level);
		// The comparison is inclusive, unlike the strict check in payWithProductIDv2. With a web
		// pay level of 20, level 20 returns true and level 19 returns false.
		return level >= PassportHelper.model(ctx).m_web_pay_level;
	}

	public static void guestBind(Activity ctx) {
		Log.d(TAG + "guestBind", "sdk:guestBind begin");
		CometPassport.model().guestBind(ctx);
		Log.d(TAG + "guestBind", "sdk:guestBind end");
	}
	
	/**
	 * Callback for the sign-in flow started by signIn.
	 */
	public interface SignInDelegete {
		void txwyDidPassport();
	}
	
	/**
	 * Caller-facing payment callbacks. Adapters in this class fill the parameter named currency
	 * with the mark value.
	 */
	public interface PayDelegete {
		void txwyDidPay(String orderID, Number totalFee, String currency, Number level);

		void txwyWillPay(String orderID, Number totalFee, String currency, Number level);

		void txwyPayCancelled();

		void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level);
	}
	
	/**
	 * Internal payment callbacks. Compared with PayDelegete, these add the receipt on success and
	 * the order id on cancel.
	 */
	public interface PassportPayDelegete {
		void txwyDidPay(String orderID, Number totalFee, String currency, Number level,String receipt);

		void txwyWillPay(String orderID, Number totalFee, String currency, Number level);

		void txwyPayCancelled(String orderID);

		void txwyDidBindAdExchange(String orderID, Number totalFee, String currency, Number level);
	}

	public interface snsRewardsDelegete {
		void txwyDidRewards(JSONArray rewards);
	}

	public interface snsGetDelegete {
		void txwyDidGet(JSONArray friends);
	}
	
	public interface feedDelegete {
		void txwyDidFeed(String title);
	}

	/**
	 * Reduced payment callbacks used by OtherPayWithProductID: success with receipt, and
	 * cancellation.
	 */
	public interface OtherPayDelegete {
		void txwyDidPay(String orderID, Number totalFee, String currency, Number level,String receipt);

		void txwyPayCancelled(String orderID);
	}

	public interface BindPhoneDelegete {
		void txwyDidBindPhone();
	}

	public interface BindFBDelegete {
		void txwyDidBindFB(String fbid);
	}

	public interface guestUpgradeDelegete {
		void txwyDidUpgrade();
	}

	public interface ILikeDelegete {
		void islogin(boolean islogin);
	}

	/**
	 * Inventory callbacks for the Amazon product request. The delegate is stored by
	 * amazonInventory.
	 */
	public interface AmazonInventoryDelegete {
		void amazonDidInventory(Map<String, Product> products);
		void amazonDidInventory();
	}

	public interface GetExchangeDelegete {
		void onGetExchange(String exchange);
	}
	
	public static final void buy(Activity ctx, String svrId, String mark, Integer level, PayDelegete delegete) {
		Log.d(TAG + "buy", "sdk:svrId:" + svrId);
		Log.d(TAG + "buy", "sdk:mark:" + mark);
		Log.d(TAG + "buy", "sdk:level:" + level);
		// Calls pay with zero golds and a 0.0 fee, so only the server, mark and level describe the
		// purchase.
		CometPassport.model().pay(ctx, svrId, 0, 0.0, mark, level, new PassportPayDelegete() {
			@Override
			public void txwyDidPay(String orderID, Number totalFee, String mark, Number level, String receipt) {
				delegete.txwyDidPay(orderID, totalFee, mark, level);
			}

			@Override
			public void txwyWillPay(String orderID, Number totalFee, String mark, Number level) {
				delegete.txwyWillPay(orderID, totalFee, mark, level);
			}

			@Override
			public void txwyPayCancelled(String orderID) {
				delegete.txwyPayCancelled();

			}

			@Override
			public void txwyDidBindAdExchange(String orderID, Number totalFee, String mark, Number level) {

				delegete.txwyDidBindAdExchange(orderID, totalFee, mark, level);
			}
		});
	}
	
	public static void facebookLogin(Activity ctx) {

		// The intent is built for FBInviteActivity, but setClass replaces the target, so
		// FBFeedActivity is started with type "login" and request code 1.
		Intent intent = new Intent(ctx, FBInviteActivity.class);
		intent.putExtra("type", "login");
		intent.setClass(ctx, FBFeedActivity.class);
		ctx.startActivityForResult(intent, 1);
	}

	public static void googlebinding(Activity ctx) {

		Log.d(TAG + "googlebinding", "sdk:googlebinding begin");
		// Binding starts from GoogleHelper.getEmail. Nothing further is called here.
		GoogleHelper.getEmail(ctx);
	}

	public static void guestbinding(final Activity ctx) {

		Log.d(TAG + "guestbinding", "sdk:guestbinding begin");
		// A facebook id of 0 means none is known yet, so FacebookHelper.me is called first and
		// binding runs from its callback.
		if (PassportHelper.model(ctx).m_facebook_id == 0) {

			FacebookHelper.me(ctx, new FacebookHelper.FacebookInviteListener() {
				public void onFinish(boolean serviceError) {
					// Runs whether or not serviceError is set.
					CometPassport.model().guestbinding(ctx);
				}
			});

		} else {
			CometPassport.model().guestbinding(ctx);
		}
		// On the zero-id branch this log can be written before the callback has run.
		Log.d(TAG + "guestbinding", "sdk:guestbinding end");
	}

	public static void snsInvite(final Activity ctx, final String svrId, final String roleId) {

		Log.d(TAG + "snsInvite", "svrId:" + svrId);
		Log.d(TAG + "snsInvite", "roleId:" + roleId);
		// Same pattern as guestbinding: with no known facebook id, the invite is sent from the me
		// callback, which ignores serviceError.
		if (PassportHelper.model(ctx).m_facebook_id == 0) {
			FacebookHelper.me(ctx, new FacebookHelper.FacebookInviteListener() {
				public void onFinish(boolean serviceError) {
					FacebookHelper.invite(ctx, svrId, roleId);
				}
			});

		} else {
			FacebookHelper.invite(ctx, svrId, roleId);
		}
	}

	public static void shareToLine(Activity ctx, String message, URL url) {
		// The message and URL are stored on the model before WXEntryActivity is started with
		// request code 1.
		PassportHelper.model(ctx).line_content = message;
		PassportHelper.model(ctx).m_url = url;
		Intent intent = new Intent(ctx, WXEntryActivity.class);
		intent.setClass(ctx, WXEntryActivity.class);
		ctx.startActivityForResult(intent, 1);
	}

	/**********
	 * 
	 * @param ctx
	 *            Activity
	 * @param pingString
	 *            String
	 */
	public static final void ping(Activity ctx, String pingString) {
		// Static call on CometPassport. The activity is not used.
		CometPassport.ping(pingString);
	}

	public static String getObb(Activity ctx) {
		// The activity is passed through to getObb.
		return CometPassport.getObb(ctx);

	}

	public static void evtUnlockedAchievement(Activity ctx) {
		// Each evt method saves its role event to preferences before forwarding, the same order
		// trackAccount uses.
		CometPreferences.saveRoleEvt("role.achievement");
		CometPassport.model().evtUnlockedAchievement(ctx);
	}

	public static void evtCompletedTutorial(Activity ctx) {
		CometPreferences.saveRoleEvt("role.tutorial");
		CometPassport.model().evtCompletedTutorial(ctx);
	}

	public static void displayAds(Activity ctx, String svrID, String roleID, Integer level) {
		Log.d(TAG + "", String.format("displayAds(svrId: %s,roleID: %s,Integer: %s)", svrID, roleID, level));
		// Plain forward. The format call only builds the log line.
		CometPassport.model().displayAds(ctx, svrID, roleID, level);
	}
}
