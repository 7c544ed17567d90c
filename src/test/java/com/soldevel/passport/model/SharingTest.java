/*
 * Drives each sharing call the game can make and checks what reaches the Facebook, WeChat and Line
 * stubs or the passport server, and what the game's callback hears. Facebook feed posts land in
 * the Request.posts list, WeChat shares in WXAPIFactory.shared, server requests in the stub
 * server's log. Screens the SDK starts are only queued by Robolectric, so each test rebuilds the
 * next started activity with started() before the share can go on. Invites, friends, rewards and
 * the share prompt need a signed-in player first. Dialogs and toasts are awaited on the main
 * looper because the SDK answers from worker threads.
 */
package com.soldevel.passport.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.facebook.Request;
import com.facebook.Session;
import com.soldevel.passport.PassportTestCase;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Feeds, invites, friends and shares, from the game's SDK call to Facebook, WeChat, Line or the server. */
public class SharingTest extends PassportTestCase {
	/**
	 * Results the game's callback received, in order, such as "success" or "session not open".
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Link every share carries; set in putFacebookUser so each test starts with the same value.
	 */
	private URL url;

	/**
	 * Static state in the stubs and the SDK outlives a test in the same JVM, so every counter,
	 * list and time mark is reset here before setAppInfo runs.
	 */
	@Before
	public void putFacebookUser() throws Exception {
		// Empties the Facebook post log, so post(0) is always the first post of this test.
		Request.posts.clear();
		// Empties the WeChat share log, which shareToLineReachesLineWeChatAndMomentsOrCancels
		// counts.
		WXAPIFactory.shared.clear();
		// Zero puts the last feed far outside the thirty-second window, so no feed here is dropped
		// unless a test sets a recent time itself.
		FacebookHelper.lastTime = 0;
		// lastPost is private and static, so reflection is the only way to zero it; a value left
		// by an earlier test could make a Facebook sign-in look like a repeat.
		Field lastPost = CometPassport.class.getDeclaredField("lastPost");
		lastPost.setAccessible(true);
		lastPost.set(null, 0L);
		// No session carries over; the SDK opens a new one for the user put below.
		Session.setActiveSession(null);
		// Ann (501) is the signed-in Facebook user and Bob (11) and Cat (22) her friends; the
		// invite and reward tests expect exactly these ids.
		Session.putUser(new JSONObject("{\"id\":\"501\",\"name\":\"Ann\",\"gender\":\"female\",\"age_range\":{\"min\":21}}"),
				new JSONArray("[{\"id\":\"11\",\"name\":\"Bob\"},{\"id\":\"22\",\"name\":\"Cat\"}]"));
		// Registers the app so every SDK call below has an app id and key.
		SDKTxwyPassport.setAppInfo(game, APP_ID, APP_KEY, "");
		// /opts/data.php is the last start-up request, so once it is logged the init answer has
		// been applied and start-up traffic can't be mistaken for a test's own request.
		waitFor(() -> server.last("/opts/data.php") != null); // the SDK's start-up requests are done
		url = new URL("http://game.example/event");
	}

	/**
	 * Registers alice and signs her in through the login screen, waiting until the model holds her
	 * user name.
	 */
	private void signIn() throws Exception {
		server.register("alice", "secret");
		MainActivity login = openLogin(() -> {});
		((EditText) view(login, "editUsername")).setText("alice");
		((EditText) view(login, "editPassword")).setText("secret");
		view(login, "signBtn").performClick();
		waitFor(() -> "alice".equals(PassportHelper.model(game).m_uname));
		// getNextStartedActivity removes each queued activity, so this loop drains whatever the
		// login screen started; afterwards started() sees only what the tested call opens.
		while (shadowOf(game).getNextStartedActivity() != null) {
			// the login screen's own screens (terms) are not looked at here
		}
	}

	/**
	 * Finds a view by its resource id name, so tests can use layout names instead of generated R
	 * constants.
	 */
	private static View view(Activity screen, String name) {
		return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}

	/**
	 * Fails if the next started activity isn't of the given class, then builds it from the real
	 * intent with setup(), so its create and resume code runs and it can post, answer or finish.
	 */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The i-th Facebook post recorded by the stub, as JSON with a "path" and its "params".
	 */
	private static JSONObject post(int i) throws Exception {
		return Request.posts.get(i);
	}

	/**
	 * ProgressDialog extends AlertDialog, so a spinner shown during a request would also pass a
	 * plain check; the wait therefore holds out for a showing dialog that is not a progress
	 * dialog.
	 */
	private static AlertDialog shownDialog() throws Exception {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Looks up a string resource by name, for comparing with toasts.
	 */
	private String text(String name) {
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}

	/**
	 * shareToLine opens the share chooser screen; it is built so its buttons can be tapped.
	 */
	private WXEntryActivity shareScreen(String message) {
		SDKTxwyPassport.shareToLine(game, message, url);
		return started(game, WXEntryActivity.class);
	}

	@Test
	public void feedPostsTheLinkAndTellsTheGame() throws Exception {
		// The feed screen posts to /me/feed with the link and message, reports "success" once, and
		// finishes.
		SDKTxwyPassport.feed(game, url, "Come", heard::add);
		FBFeedActivity screen = started(game, FBFeedActivity.class);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[success]", heard.toString());
		assertEquals(1, Request.posts.size());
		assertEquals("/me/feed", post(0).getString("path"));
		assertEquals(url.toString(), post(0).getJSONObject("params").getString("link"));
		assertEquals("Come", post(0).getJSONObject("params").getString("message"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedWithImagePostsThePhoto() throws Exception {
		// The stub records a bitmap source as width x height, so a 4x3 bitmap shows up as "4x3".
		SDKTxwyPassport.feedWithImage(game, url, "Look", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), heard::add);
		started(game, FBFeedActivity.class);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[success]", heard.toString());
		assertEquals("/me/photos", post(0).getString("path"));
		assertEquals("4x3", post(0).getJSONObject("params").getString("source"));
	}

	@Test
	public void feedWithImageAndTagsPostsThePhotoOnceThenItsTags() throws Exception {
		JSONArray tags = new JSONArray("[{\"tag_uid\":\"11\"}]");
		// A tagged photo takes two posts: the photo first, then its tags under the photo's id.
		SDKTxwyPassport.feedWithImageAndTags(game, url, "Us", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), tags, heard::add);
		started(game, FBFeedActivity.class);
		waitFor(() -> !heard.isEmpty());
		// The sleep gives a duplicate photo post time to arrive before the count of two posts is
		// checked.
		Thread.sleep(300); // a repeated photo post would land meanwhile
		waitFor(() -> true);
		assertEquals("[success]", heard.toString());
		assertEquals(2, Request.posts.size());
		assertEquals("/me/photos", post(0).getString("path"));
		// The tags path begins with the photo id; stripping the leading digits turns, for example,
		// "123/tags" into "/tags".
		assertEquals("/tags", post(1).getString("path").replaceAll("^[0-9]+", ""));
		assertEquals(tags.toString(), post(1).getJSONObject("params").getString("tags"));
	}

	@Test
	public void feedWithImageFilePostsTheFileOrNoImage() throws Exception {
		File png = File.createTempFile("shot", ".png");
		png.deleteOnExit();
		// Writes a real 3x2 PNG, so the file path is decoded into a bitmap recorded as "3x2".
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		SDKTxwyPassport.feedWithImageFile(game, url, "Shot", png.getPath(), heard::add);
		started(game, FBFeedActivity.class);
		waitFor(() -> heard.size() == 1);
		assertEquals("3x2", post(0).getJSONObject("params").getString("source"));

		// Robolectric hands back a bitmap even for unreadable data by default; turning that off
		// makes the missing file decode to nothing, as it would on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
		SDKTxwyPassport.feedWithImageFile(game, url, "Shot", png.getPath() + ".missing", heard::add);
		started(game, FBFeedActivity.class);
		waitFor(() -> heard.size() == 2);
		assertEquals("[success, success]", heard.toString());
		// optString gives "null" here when source is absent or null, so the post went out with no
		// image and the callback still heard "success".
		assertEquals("null", post(1).getJSONObject("params").optString("source", "null"));
	}

	@Test
	public void aFeedInsideTheThirtySecondWindowIsDroppedAndAClosedSessionIsReported() throws Exception {
		// lastTime is in seconds; 20 seconds ago is inside the thirty-second window, so this feed
		// must be dropped.
		FacebookHelper.lastTime = System.currentTimeMillis() / 1000 - 20;
		SDKTxwyPassport.feed(game, url, "Again", heard::add);
		started(game, FBFeedActivity.class);
		// Waiting for the open session shows the screen got past Facebook login; the feed was
		// dropped after that, with no post and no callback.
		waitFor(() -> Session.getActiveSession().isOpened());
		assertTrue(heard.isEmpty());
		assertTrue(Request.posts.isEmpty());

		// A null user makes the stub's session fail to open, which the game hears as "session not
		// open" while the screen closes.
		Session.putUser(null, null);
		SDKTxwyPassport.feed(game, url, "Again", heard::add);
		FBFeedActivity screen = started(game, FBFeedActivity.class);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[session not open]", heard.toString());
		assertTrue(screen.isFinishing());
		assertTrue(Request.posts.isEmpty());
	}

	@Test
	public void snsInviteWithTitleSendsTheRequestAndUploadsThePickedFriends() throws Exception {
		signIn();
		SDKTxwyPassport.snsInviteWithTitle(game, "Invite", "Join me");
		FBInviteActivity screen = started(game, FBInviteActivity.class);
		AlertDialog dialog = shownDialog();
		assertFalse(screen.isFinishing());
		// Tapping list item 1 (Cat, id 22) leaves the request addressed to 22 alone, as the "to"
		// assertion shows.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("apprequests", post(0).getString("path"));
		assertEquals("Join me", post(0).getJSONObject("params").getString("message"));
		assertEquals("22", post(0).getJSONObject("params").getString("to"));
		// After the request, the picked friends go to the server as thirdid and thirdname pairs.
		waitFor(() -> server.last("/api/snsinvite") != null);
		assertEquals("[{\"thirdid\":\"22\",\"thirdname\":\"Cat\"}]", server.last("/api/snsinvite").get("friends"));
	}

	@Test
	public void snsInviteAsksTheStatusThenInvitesAndTakesTheReward() throws Exception {
		signIn();
		SDKTxwyPassport.snsInvite(game, "s1", "r1");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// Before any screen opens, the invite status is asked with the Facebook id from setup
		// (501).
		assertEquals("501", server.last("/fbreq/status").get("fid"));
		FBInviteActivity screen = started(game, FBInviteActivity.class);
		// Confirming without touching the list sends the request to both friends, "11,22".
		shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("11,22", post(0).getJSONObject("params").getString("to"));
		waitFor(() -> text("MSG_INVITE_CHEST_INFO").equals(ShadowToast.getTextOfLatestToast()));
		// The reward claim carries the role id and server id passed to snsInvite ("r1" and "s1").
		assertEquals("r1", server.last("/fbreq/sendaward").get("roleid"));
		assertEquals("s1", server.last("/fbreq/sendaward").get("sid"));
	}

	@Test
	public void anInviteStatusThatCanNotSendOrFailsOnlyShowsWhy() throws Exception {
		signIn();
		// With cansend false the player only sees the invites-over toast.
		server.set("/fbreq/status", "cansend", false);
		SDKTxwyPassport.snsInvite(game, "s1", "r1");
		waitFor(() -> text("MSG_INVITE_OVER_INFO").equals(ShadowToast.getTextOfLatestToast()));

		// A nonzero ret shows the server's msg as a toast; neither case starts the invite screen.
		server.set("/fbreq/status", "ret", 3);
		server.set("/fbreq/status", "msg", "invites are closed");
		SDKTxwyPassport.snsInvite(game, "s1", "r1");
		waitFor(() -> "invites are closed".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(game).peekNextStartedActivity());
	}

	@Test
	public void snsGetFriendHandsTheServersFriendsToTheGame() throws Exception {
		signIn();
		// The stub server's friend list is handed to the game's callback unchanged.
		server.set("/api/snsget", "friends", new JSONArray("[{\"thirdid\":\"11\",\"thirdname\":\"Bob\"}]"));
		List<JSONArray> got = new ArrayList<JSONArray>();
		SDKTxwyPassport.snsGetFriend(game, got::add);
		waitFor(() -> !got.isEmpty());
		assertEquals("Bob", got.get(0).getJSONObject(0).getString("thirdname"));
	}

	@Test
	public void snsRewardsHandsTheRewardsToTheGameAndSnsTakeSendsItsServer() throws Exception {
		signIn();
		server.set("/api/snsrewards", "rewards", new JSONArray("[{\"friend_id\":\"11\",\"gold\":50}]"));
		List<JSONArray> got = new ArrayList<JSONArray>();
		// snsRewards keeps its server id "s7"; snsTake, given only a friend id, sends that kept id
		// as serverid.
		SDKTxwyPassport.snsRewards(game, "s7", got::add);
		waitFor(() -> !got.isEmpty());
		assertEquals(50, got.get(0).getJSONObject(0).getInt("gold"));
		CometPassport.snsTake("11");
		waitFor(() -> server.last("/api/snsTake") != null);
		assertEquals("s7", server.last("/api/snsTake").get("serverid"));
		assertEquals("11", server.last("/api/snsTake").get("friend_id"));
	}

	@Test
	public void theFirstFacebookSignInEarnsTheFriendReward() throws Exception {
		// Tapping Facebook sign-in without a passport sign-in first triggers the one-time friend
		// reward.
		view(openLogin(() -> {}), "btnFacebook").performClick();
		waitFor(() -> CometPreferences.getFacebookInviteReward());
		// The reward request lists all of Ann's friends and her own Facebook id.
		assertEquals("11,22", server.last("/fbreq/frdaward").get("friends"));
		assertEquals("501", server.last("/fbreq/frdaward").get("fid"));
	}

	@Test
	public void theSharePromptFeedsAndTellsTheServer() throws Exception {
		signIn();
		// ret "0" makes getShare offer the share; feed_text and feed_url become the feed's message
		// and link.
		server.set("/interfaces/isshare.ashx", "ret", "0");
		server.set("/interfaces/isshare.ashx", "msg", "Share for gold");
		server.set("/interfaces/isshare.ashx", "feed_text", "I play");
		server.set("/interfaces/isshare.ashx", "feed_url", "http://game.example/s");
		CometPassport.model().getShare("s1", game);
		// The positive button opens the feed screen, and the server hears of the share with server
		// id s1.
		shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		started(game, FBFeedActivity.class);
		waitFor(() -> server.last("/interfaces/share.ashx") != null);
		assertEquals("s1", server.last("/interfaces/share.ashx").get("svrid"));
		assertEquals("http://game.example/s", post(0).getJSONObject("params").getString("link"));
		assertEquals("I play", post(0).getJSONObject("params").getString("message"));
	}

	@Test
	public void shareToLineReachesLineWeChatAndMomentsOrCancels() throws Exception {
		WXEntryActivity screen = shareScreen("Hi all");
		view(screen, "thirdButton").performClick();
		Intent line = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, line.getAction());
		// Line is reached by an ACTION_VIEW link holding the message, a space and the URL,
		// percent-encoded, hence the decode.
		assertEquals("line://msg/text/Hi all " + url, Uri.decode(line.getData().toString()));
		assertTrue(screen.isFinishing());

		// Each shareScreen call opens a fresh screen; wxButton shares to a WeChat chat and
		// weixinButton to Moments.
		view(shareScreen("Hi"), "wxButton").performClick();
		view(shareScreen("Hi"), "weixinButton").performClick();
		assertEquals(2, WXAPIFactory.shared.size());
		JSONObject chat = WXAPIFactory.shared.get(0);
		assertEquals("YOUR_WX_APP_ID_1", chat.getString("appId"));
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.getInt("scene"));
		assertEquals(url.toString(), chat.getString("url"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.shared.get(1).getInt("scene"));

		screen = shareScreen("Hi");
		// Cancel only closes the screen: nothing is started and the WeChat share count stays at 2.
		view(screen, "cancelButton").performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(2, WXAPIFactory.shared.size());
	}

	@Test
	public void shareToLineThroughFacebookFeedsAndCloses() throws Exception {
		WXEntryActivity screen = shareScreen("Hi all");
		// The Facebook button starts the feed screen from the share screen, not from the game, so
		// started() reads that screen's queue.
		view(screen, "fbButton").performClick();
		started(screen, FBFeedActivity.class);
		waitFor(() -> screen.isFinishing());
		assertEquals("/me/feed", post(0).getString("path"));
		assertEquals("Hi all", post(0).getJSONObject("params").getString("message"));
	}
}
