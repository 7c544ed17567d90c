/*
 * Wraps the Facebook Android SDK's Session and Request API for login, guest binding, friend lists,
 * invites, wall and photo posts, and app event logging. The class works as a singleton reached
 * through model(), and most of its state lives in statics outside it: CometOptions.appActivity,
 * the PassportHelper.model(...) fields, and lastTime. onCreate sets up the active session and
 * onStart/onStop attach the shared callback. doLogin opens the session, and SessionStatusCallback
 * then fetches /me and hands the result to CometPassport to bind or sign in. The static helpers
 * open the active session themselves and chain asynchronous Graph requests whose callbacks pass
 * results to CometPassport or the feed delegate. Most entry points first check isEnable; auth,
 * showShare and the screen launchers do not.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from model() with new rather than from an Intent, so the overridden lifecycle
 * methods run only when a host activity calls them directly.
 */
public class FacebookHelper extends Activity{
    /**
     * Callback with a single boolean. me() calls onFinish(true) only after /me returns a user with
     * an id. invite passes its own listener to inviteQueryStatus, and that listener ignores the
     * flag.
     */
    public interface FacebookInviteListener {
        void onFinish(boolean state);     
    }

    /**
     * Shared listener used for login opens, restored sessions, and onStart/onStop registration.
     * onCreate replaces it with a fresh instance, so onCreate must run before onStart: that way
     * addCallback and removeCallback see the same object.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    /**
     * Overload that the host activity calls. It does not override the lifecycle method. It builds
     * a session only when the SDK has no active one: first from the saved bundle, then with the
     * configured app id, then with the SDK's default id.
     */
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        // Assigned before the enable check, so the callbacks and static helpers that read
        // CometOptions.appActivity have an activity even when Facebook is disabled.
        CometOptions.appActivity = activity;

        if (!this.isEnable())
        {
            return;
        }

        this.statusCallback = new SessionStatusCallback();
        Session session = Session.getActiveSession();

        if (session == null) {

            if (savedInstanceState != null) {
                // The restored session gets statusCallback, so its later state changes reach the
                // login handling in SessionStatusCallback.
                session = Session.restoreSession(activity, null, statusCallback,
                        savedInstanceState);
            }
            if (session == null) {

            	String facebookAppId = PassportHelper.model(activity).m_facebook_app_id;
            	
            	// A null or empty configured id falls back to Session(activity), which takes the
            	// application id from the SDK's own configuration.
            	if(facebookAppId!=null && facebookAppId.length()>0){
                	session = new Session.Builder(activity).setApplicationId(facebookAppId).build();
                }
            	else{
                	session = new Session(activity);
                }
            }
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {

            }
            // fbsession is set only on this path. If an active session already existed when
            // onCreate ran, the stored reference is left as it was.
            PassportHelper.model(activity).fbsession = session;
         
        }
    }

    // Facebook features are disabled for the China locale
    private boolean isEnable() {
        return (CometOptions.lang != Locale.CHINA);
    }

    @Override
    public void onStart() {
        if (!this.isEnable())
        {
            return;
        }

        // Relies on onCreate having already set an active session while Facebook was enabled. With
        // no session, getActiveSession returns null here.
        Session.getActiveSession().addCallback(this.statusCallback);
    }

    @Override
    public void onStop() {
        if (!this.isEnable())
        {
            return;
        }

        // Removes the instance that onStart added. If onCreate replaced statusCallback in between,
        // the earlier instance stays registered.
        Session.getActiveSession().removeCallback(this.statusCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!this.isEnable())
        {
            return;
        }

        // Writes the active session into the bundle so that the next onCreate can rebuild it with
        // restoreSession instead of starting a new login.
        Session.saveSession(Session.getActiveSession(), outState);
    }

    /**
     * Forwards the result to the session using the singleton itself as the activity. It returns
     * false when Facebook is disabled, when model() was never called, or when there is no active
     * session. Otherwise it returns whatever the SDK reports for this request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.isEnable() && m_obj != null && Session.getActiveSession() != null)
        {
            return Session.getActiveSession().onActivityResult(m_obj, requestCode, resultCode, data);
        }

        return false;
    }

    /**
     * Same forwarding as handleActivityResult, but through the caller's activity, so it does not
     * depend on model() having been called.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.isEnable() && Session.getActiveSession() != null)
        {
            return Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        }

        return false;
    }

    public void doLogin(Activity activity) {
        Log.d("doLogin", "doLogin");
        
        String appid = PassportHelper.model(activity).m_appid;
        
        // For this one app id, login goes through WebViewActivity, which loads the "facebook"
        // third-party URL from CometPassport with request code 1. The SDK session is not used on
        // this path, and it runs even when isEnable is false.
        if(appid.equals("143514")){
        	Intent intent = new Intent();
        	intent.putExtra("url", CometPassport.model().getThirdURL("facebook"));
            intent.setClass(activity, WebViewActivity.class);
            activity.startActivityForResult(intent, 1);
        }else{
        	
        	if (!this.isEnable())
        	{
        		return;
        	}
        	Session session = Session.getActiveSession();
        	// A session without an application id is discarded and rebuilt, using the same
        	// id-or-default rule as onCreate, and becomes the new active session.
        	if (session == null||session.getApplicationId() == null) {

        		String facebookAppId = PassportHelper.model(activity).m_facebook_app_id;

        		if(facebookAppId!=null && facebookAppId.length()>0){
        			session = new Session.Builder(activity).setApplicationId(facebookAppId).build();
        		}
        		else{
        			session = new Session(activity);
        		}
        		Session.setActiveSession(session);
        	}

        	// A freshly built session (neither opened nor closed) is opened for read with the
        	// user_friends permission. Any other state goes through openActiveSession. Both paths
        	// report to statusCallback, which starts the /me lookup once the session is open.
        	if (!session.isOpened() && !session.isClosed()) {
        		Log.d("facebook", "openForRead");
        		List<String> permissions = new ArrayList<String>();
        		permissions.add("user_friends");
        		session.openForRead(new Session.OpenRequest(activity).setCallback(this.statusCallback).setPermissions(permissions));
        	} else {
        		Log.d("facebook", "openActiveSession");
        		Session.openActiveSession(activity, true, this.statusCallback);
        	}
        }
        
    }

    /**
     * Handles every state change of the login session. On open it asks for /me and decides between
     * binding the guest account, signing in, or refusing login. On close it only shuts the feed
     * screen.
     */
    private class SessionStatusCallback implements Session.StatusCallback {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Log.d("facebook", "state:" + (state!=null?state.toString():""));
            Log.d("facebook", "onCompleted0");

            if (session.isOpened()) 
            {
            	Log.d("facebook", "onCompleted1");
            	// Captured here because the /me callback runs later and passes this token on to
            	// signWithFbid.
            	final String accessToken = session.getAccessToken();
                Request.GraphUserCallback requestCallback = new Request.GraphUserCallback() {

                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                    	Log.d("facebook", "onCompleted2");
                        if (user != null && user.getId() != null) {
                        	final String fbid = user.getId();
                        	// When binding is requested, the Facebook id is attached to the
                        	// current guest account once and no sign-in happens.
                        	if(PassportHelper.model(CometOptions.appActivity).m_facebook_bind){
                        		PassportHelper.model(CometOptions.appActivity).m_facebook_bind = false;
                        		CometPassport.model().guestBindFB(fbid);
                        	}else{
                        		
                            	// Sign-in needs two things: either no uid yet or a pending button
                            	// login, and an app id not on GameInfo's no-login list. Then
                            	// is_facebook_login must also be false. Example: m_uid is "", the
                            	// app is not listed and is_facebook_login is false, so the user
                            	// data is stored and signWithFbid runs.
                            	if((PassportHelper.model(CometOptions.appActivity).m_uid.isEmpty()||
                            			(PassportHelper.model(CometOptions.appActivity).m_facebook_button_login))&&(!GameInfo.getNoLoginID(PassportHelper.model(CometOptions.appActivity).m_appid))){
                            		if(!PassportHelper.model(CometOptions.appActivity).is_facebook_login){
                            			// Cleared before signing in, so a later state change with
                            			// a uid already set does not reach the sign-in branch
                            			// again.
                            			PassportHelper.model(CometOptions.appActivity).m_facebook_button_login = false;
                                    	// getGraphObject holds the fields requested below: id,
                                    	// name, age_range and gender.
                                    	JSONObject data = response.getGraphObject().getInnerJSONObject();
                                    	Log.d("login fb data", data.toString());
                                    	PassportHelper.model(CometOptions.appActivity).m_data = data;
                                        PassportHelper.model(CometOptions.appActivity).m_fb_name = user.getName();
                                        
                                        // Both reads share one try block. A missing "gender"
                                        // throws before age_range is read, so m_fb_age keeps its
                                        // previous value. A missing age_range leaves only the
                                        // gender stored.
                                        try {
											PassportHelper.model(CometOptions.appActivity).m_fb_gender = data.getString("gender");
											PassportHelper.model(CometOptions.appActivity).m_fb_age = data.getJSONObject("age_range").getInt("min");
										} catch (JSONException e) {
										}
                                        
                                        CometPreferences.saveFacebookName(user.getName());
                                        CometPassport.model().signWithFbid(fbid, accessToken, CometOptions.appActivity);
                            		}
                            	}else{
                                    Log.e("facebook", "SDK no login");
                            		// Reached when the user is already signed in or the app is on
                            		// the no-login list. Only the no-login case with an open feed
                            		// screen shows the MSG_FACEBOOK_LOGIN string, looked up by
                            		// resource name, and finishes that screen.
                            		if(GameInfo.getNoLoginID(PassportHelper.model(CometOptions.appActivity).m_appid)){
                            			if(CometOptions.FBFeedActivity!=null){
                                			NotifyWnd.show(CometOptions.appActivity.getString(CometOptions.appActivity.getApplicationContext().getResources().getIdentifier("MSG_FACEBOOK_LOGIN", "string", CometOptions.appActivity.getPackageName())));
                                			CometOptions.FBFeedActivity.finish();
                                		}
                            		}
                            	}
                        		
                        	}
                        }

                    }
                };

                // The fields parameter limits /me to the four values the callback reads.
                // executeBatchAsync sends the request without blocking this callback.
                Request request = Request.newMeRequest(session, requestCallback);
    	        Bundle parameters = new Bundle();
    	        parameters.putString("fields", "id,name,age_range,gender");
    	        request.setParameters(parameters);
    	        Request.executeBatchAsync(request);
                
            } else if (session.isClosed() && CometOptions.FBFeedActivity != null) {
            	// The login was cancelled or failed: its screen (facebookLogin) is closed.
            	CometOptions.FBFeedActivity.finish();
            }

        }

    }

    /**
     * Opens the active session with user_friends and fetches /me. On success it stores the raw
     * data, name, token and numeric id in the PassportHelper model before calling onFinish(true).
     * If the session does not open or no user comes back, the listener is not called.
     */
    public static void me(final Activity activity, final FacebookInviteListener fblistener) {
        if (FacebookHelper.model().isEnable()) {
        	List<String> permissions = new ArrayList<String>();
    		permissions.add("user_friends");
      	    Session.openActiveSession(activity, true, permissions, new Session.StatusCallback() {
      	        @Override
      	        public void call(Session session, SessionState state, Exception exception) {
      	            if (session.isOpened()) {
      	            	final String accessToken = session.getAccessToken();
      	            	Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
      	            	      // callback after Graph API response with user object
      	            	      @Override
      	            	      public void onCompleted(GraphUser user, Response response) {
      	            	        if (user != null&&user.getId()!=null) {
      	            	        	String fbid = user.getId();
      	            	        	JSONObject graph_data = response.getGraphObject().getInnerJSONObject();
      	            				PassportHelper.model(CometOptions.appActivity).m_data = graph_data;
      	            				PassportHelper.model(CometOptions.appActivity).m_fb_name = user.getName();
      		                        PassportHelper.model(CometOptions.appActivity).m_access_token = accessToken;
      		                        // Long.valueOf requires the Graph id to be all digits;
      		                        // anything else throws NumberFormatException before the
      		                        // listener runs.
      		                        PassportHelper.model(CometOptions.appActivity).m_facebook_id = Long.valueOf(fbid);
      		                      
      		                        fblistener.onFinish(true);
      	            	        }
      	            	      }
      	            	    });
      	            	Request.executeBatchAsync(request);
          		    }
      	        }
      	      }
      	    );
		}

    }

    /**
     * Fetches the user's friends, joins their ids with commas and passes the list to
     * rewardForFriends together with the session token and the given fbId. A Graph error is only
     * logged and no reward call is made.
     */
    public static void MyFriends(final String fbId)
    {
    	 Activity appActivity = CometOptions.appActivity;

         if (FacebookHelper.model().isEnable()) {
             
         	Session.openActiveSession(appActivity, true, new Session.StatusCallback() {
         		  @Override
         		  public void call(Session session, SessionState state, Exception exception) {
         		    if (session.isOpened()) {
         		    	 final String access_token = session.getAccessToken();
         		      Request.executeBatchAsync(Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {

         				       @Override 
         				       public void onCompleted(
         				    		   java.util.List<com.facebook.model.GraphUser> listuser,
         				    		   Response response
         				    		   ) {
         				    	   FacebookRequestError error = response.getError();
         				    	   if (error != null) {
         				    	    Log.e("MyFriends","error"+error.toString());
         				    	   } else {    
         				    	 Log.d("MyFriends","fbId"+fbId);
         				    	 Log.d("MyFriends","users"+listuser.toString());
       				    	      JSONObject new_friend_data = response.getGraphObject().getInnerJSONObject();
			  				      // Declared outside the try block, so a JSON error partway
			  				      // through still sends the ids collected up to that point. An
			  				      // empty list sends "".
			  				      String friendIds = "";
         				    	          try {
			  								  JSONArray	friendlist = new_friend_data.getJSONArray("data");
			  				    	          
		    					        	   for (int i = 0; i < friendlist.length(); i++) {
										            JSONObject index_data = friendlist.getJSONObject(i);
										            // The first id is written without a separator.
										            // Example: friends with ids 11, 22 and 33 give
										            // "11,22,33".
										            if(i==0){
										            	friendIds+=index_data.get("id");
										            }else{
										            	friendIds+=","+index_data.get("id");
										            }
        	     			           			  }
         				    	         } catch (JSONException e) {
         				    	    	       e.printStackTrace();
         				    	         }
		    					        	CometPassport.model().rewardForFriends(friendIds,access_token,fbId);
         				    	      }
         				    	        }

         				   }));
         		     
         		    } 
         		  }
         		});
         }
    }
    /**
     * Opens the session with user_friends and requests up to 200 invitable friends. It joins their
     * ids with commas and asks inviteQueryStatus for the status; that call's listener then opens
     * FBInviteActivity with svrId, roleId and the id list under "to".
     */
    public static void invite(final Activity activity,final String svrId,final String roleId) {
        if (FacebookHelper.model().isEnable()) {
        	List<String> permissions = new ArrayList<String>();
    		permissions.add("user_friends");
      	    Session.openActiveSession(activity, true, permissions, new Session.StatusCallback() {
      	        @Override
      	        public void call(Session session, SessionState state, Exception exception) {
      	            if (session.isOpened()) {
      	            
      	            	Bundle params = new Bundle();
      	            	params.putString("limit","200" );
      	  		    	    	          
      	            	Request request = Request.newGraphPathRequest(session,"/me/invitable_friends",new Request.Callback() {
      	            	    @Override
      	            	    public void onCompleted(Response response) {
      	            	    	// Runs before the response is checked, so a signed-in user who has
      	            	    	// not yet been rewarded triggers MyFriends even when this request
      	            	    	// fails.
      	            	    	if((!CometPreferences.getFacebookInviteReward())&&(!PassportHelper.model(CometOptions.appActivity).m_uid.isEmpty())){
      	            	    		MyFriends("" + PassportHelper.model(activity).m_facebook_id);
      	            	    	}
      	            	      // A failed request has no graph object, so neither the status query
      	            	      // nor the invite screen runs.
      	            	      if(response.getGraphObject()!=null){
      	            	    	  JSONObject new_friend_data = response.getGraphObject().getInnerJSONObject();
      	    				     String friendIds = "";
      				    	      try {
	      				    	      JSONArray	friendlist = new_friend_data.getJSONArray("data");
		    					        	   for (int i = 0; i < friendlist.length(); i++) {
										            JSONObject index_data = friendlist.getJSONObject(i);
										            if(i==0){
										            	friendIds+=index_data.get("id");
										            }else{
										            	friendIds+=","+index_data.get("id");
										            }
        	     	  				        	  }
      	            	    		  } catch (JSONException e) {
	    					        	    e.printStackTrace();
	    					        	  }
		    					        	   
		                                	final String final_to = friendIds;
				                             // The listener ignores the state flag: the invite
				                             // screen opens whenever inviteQueryStatus calls
				                             // onFinish, with request code 1.
				                             CometPassport.model().inviteQueryStatus(svrId, roleId, final_to, new FacebookInviteListener(){
				                            	@Override
				                            	public void onFinish(boolean state) {
				                            		Intent intent = new Intent(activity, FBInviteActivity.class);
				                            		intent.putExtra("svrId", svrId);
				                            		intent.putExtra("roleId", roleId);
				                            		intent.putExtra("to",final_to);
				                            		intent.setClass(activity, FBInviteActivity.class);
				                                	activity.startActivityForResult(intent, 1);
				                            	}
				                            });
      	            	      }
      	            	    }
      	            	}); 
      	            	request.setParameters(params);
      	            	request.executeAsync();
          		    }
      	        }
      	      }
      	    );
		}

    }

    /**
     * Stores the caller in PassportHelper.DeepAct for other code to use. Nothing Facebook-related
     * happens here.
     */
    public static void passinfo(Activity context) {
        PassportHelper.DeepAct = context;
    }

    /**
     * setClass replaces the component given to the constructor, so FBFeedActivity starts with the
     * "message" and "type" extras and request code 1.
     */
    public static void showfeed(Activity context, URL feed_url, String feed_text, String recommend) {
    	Intent intent = new Intent(context, FBInviteActivity.class);
    	intent.putExtra("message", feed_text);
    	intent.putExtra("type", recommend);
    	intent.setClass(context, FBFeedActivity.class);
    	context.startActivityForResult(intent, 1);
    }


    /**
     * Starts FBInviteActivity with type "show", plus the title and message extras.
     */
    public static void showinvite(Activity context, String title, String content) {
    	Log.d("showinvite", "showinvite");
    	Intent intent = new Intent(context, FBInviteActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("message", content);
    	intent.putExtra("type", "show");
    	intent.setClass(context, FBInviteActivity.class);
    	context.startActivityForResult(intent, 1);
    }

    /**
     * Created lazily on the first model() call and reused afterwards. handleActivityResult returns
     * false until it exists.
     */
    private static FacebookHelper m_obj = null;

    public static FacebookHelper model() {
        if (m_obj != null) {
            return m_obj;
        }
        m_obj = new FacebookHelper();
        
        return m_obj;
    }
    
    /**
     * Returns true only when the configured app id equals this one literal; every other id gives
     * false.
     */
    private static boolean snsIsOpen(){
    	boolean snsIsOpen = false ;
		String thirdGameId = PassportHelper.model(CometOptions.appActivity).m_appid;
		if(thirdGameId.equals("1443")){
			snsIsOpen = true;
		}
		return snsIsOpen ;
    }
    
    /**
     * Fetches the friend list and converts entries to {thirdid, thirdname} objects. With type
     * "update" every friend is sent to snsUpdate. Any other type keeps only friends whose id
     * appears in friendsIdList and sends them to snsInvite. Example: friends 11 and 22 with list
     * ["22"] send one object, for 22.
     */
    public static void upload(final String type,final ArrayList<String> friendsIdList) {
        Activity appActivity = CometOptions.appActivity;

        if (FacebookHelper.model().isEnable()) {
           
        	Session.openActiveSession(appActivity, true, new Session.StatusCallback() {
        		  @Override
        		  public void call(Session session, SessionState state, Exception exception) {
        		    if (session.isOpened()) {
        		    	     		    	
        		      Request.executeBatchAsync(Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
          				       @Override 
          				       public void onCompleted(
          				    		   java.util.List<com.facebook.model.GraphUser> listuser,
          				    		   Response response
          				    		   ) {
          				    	   FacebookRequestError error = response.getError();
          				    	   if (error != null) {
          				    	    Log.e("friendlist",error.toString());
          				    	   } else {    
          				    	          try {
        				    	              JSONObject new_friend_data = response.getGraphObject().getInnerJSONObject();
			  				    	          Log.d("data",new_friend_data.toString(0));
			  								  JSONArray	friendlist = new_friend_data.getJSONArray("data");
			  				    	          JSONArray friendarray = new JSONArray();
			  					         
			  				    	          // The unbraced if governs only the next for loop,
			  				    	          // and the else governs the for loop after it, so
			  				    	          // exactly one of the two loops runs.
			  				    	          if(type.equals("update"))
			  				    	          for (int i = 0; i < friendlist.length(); i++) {
									            JSONObject index_data = friendlist.getJSONObject(i);
									            JSONObject friend_detail = new JSONObject();
									            
										    	friend_detail.put("thirdid",index_data.get("id"));
										    	friend_detail.put("thirdname",index_data.get("name"));
											    friendarray.put(friend_detail);
       	     			           			  }
			  				    	          else
		    					        	   for (int i = 0; i < friendlist.length(); i++) {
										            JSONObject index_data = friendlist.getJSONObject(i);
										            JSONObject friend_detail = new JSONObject();
										            // Ids are compared as strings. A duplicate id in
										            // friendsIdList puts the same friend object into the
										            // array twice.
										            for (String user_id : friendsIdList) {
										            	if(user_id.equals(index_data.get("id").toString())){
												            		friend_detail.put("thirdid",index_data.get("id"));
												            		friend_detail.put("thirdname",index_data.get("name"));
												            		
									        					   friendarray.put(friend_detail);
										            		
										            	}
									        	   }
										          
        	     			           			  }
			  					          
	  					         // A JSONException anywhere above skips both snsUpdate and
	  					         // snsInvite, so the server receives nothing for that call.
	  					         Log.e("turn json",friendarray.toString());
	  					      if(type.equals("update"))
    					         	 CometPassport.snsUpdate(friendarray);
	  					      else
	  					    	 CometPassport.snsInvite(friendarray);
          				    	         } catch (JSONException e) {
          				    	    	       e.printStackTrace();
          				    	         }
          				    	       }
          				    	        }
          				   
           				   }));
         		     
        		    } 
        		    
        		  }
        		});
        }
    }
    /**
     * Builds a new session with the configured app id, makes it the active session and opens it
     * for publish_actions while a wait notice shows. Once the session is open, it posts the bitmap
     * to /me/photos with link and message. On either outcome it hides the notice, finishes
     * InviteActivity, shows a message, notifies m_feed_delegete and closes the session.
     */
    public  void feedWithImage(final Activity context,final URL feed_url,final String feed_text, final Bitmap images) {
   	 Log.e("feed image2", "enter");
        if (this.isEnable()) {
        	
            Session.OpenRequest newRequest = new Session.OpenRequest(context);
          
	  	        List<String> permissions = new ArrayList<String>();
	  	        permissions.add("publish_actions");
	  	        newRequest.setPermissions(permissions);
	  	        
	  	        String facebookAppId = PassportHelper.model(context).m_facebook_app_id;
	  	        Log.e("feed image2", facebookAppId);
	  	      NotifyWnd.showWait(context.getString(context.getApplicationContext().getResources().getIdentifier("MSG_LOADING", "string", context.getPackageName())));
        	 Session session = new Session.Builder(context).setApplicationId(facebookAppId).build();
        	 Session.setActiveSession(session);
        	 session.openForPublish(newRequest);
           	 // The anonymous subclass overrides call, so the login and bind handling of
           	 // SessionStatusCallback does not run for this publish session.
           	 session.addCallback( new SessionStatusCallback() {
           		@Override
                public void call(Session session, SessionState state, Exception exception) {
           			Log.e("feed image2", session.getPermissions().toString());
           			
           			 if (session.isOpened()) {
           				 Log.e("feed image3", session.getPermissions().toString());
                              
                              Bundle postParams = new Bundle();
                			    	postParams.putString("link", feed_url.toString());
                			    	postParams.putString("message", feed_text);
                			    	postParams.putParcelable("source", images);
                			    	Request request = new Request(session, "/me/photos", postParams, HttpMethod.POST, new Request.Callback() {
                			            @Override
                			            public void onCompleted(Response response) {
                			            	Log.e("feed image2", response.toString());
                			            	// Success passes "success" to the delegate, while
                			            	// failure passes the Graph error message. Both run
                			            	// through runOnUiThread on this helper instance.
                			            	if(response.getError()==null){
                			            		FacebookHelper.this.runOnUiThread(new Runnable()
                			            		 { 
                			            		   public void run()
                			            		   {
                			            			   NotifyWnd.hideWait();
                			            			   
                			            			    CometOptions.InviteActivity.finish();
                			            			    Log.e("feed_delegete", "txwyDidFeed start");
                			            			    NotifyWnd.show(context.getString(context.getApplicationContext().getResources().getIdentifier("MSG_SHARE_SUCCESS", "string", context.getPackageName())));
                      								    
                      								    PassportHelper.model(context).m_feed_delegete.txwyDidFeed("success");
                      								    Log.e("feed_delegete", "txwyDidFeed end");
                      								   // Closing the session after one post means each
                      								   // feedWithImage call builds and opens a new session.
                      								   session.close();
                      								   
                			            		   }
                			            		 });
                			            		
                			            	}else{
                			            		FacebookHelper.this.runOnUiThread(new Runnable()
                			                   		 { 
                			                   		   public void run()
                			                   		   {
                			                   			NotifyWnd.hideWait();
                			                   			CometOptions.InviteActivity.finish();
                			                   			Log.e("feed_delegete", "txwyDidFeed start");
                         								    NotifyWnd.show(context.getString(context.getApplicationContext().getResources().getIdentifier("MSG_SHARED_ERROR", "string", context.getPackageName())));
                         								    PassportHelper.model(context).m_feed_delegete.txwyDidFeed(response.getError().getErrorMessage());
                         								    Log.e("feed_delegete", "txwyDidFeed end");
                         								   session.close();
                			                   		   }
                			                   		 });
                         						
                			            	}
                			            }
                			        });
                			    	request.executeAsync();
                			        
           			 }
           		}
           	});
          
       }
    }
    
   /**
    * Posts the photo with link and message, then tags friends on it by posting the tags array as a
    * string to "<photo id>/tags". The delegate receives "success" only after both requests
    * succeed; a failure in either passes that error message. No user notice is shown here.
    */
   public  void feedWithImageAndTags(final Activity context,final URL feed_url,final String feed_text, final Bitmap images, final JSONArray tags) {
  	
       if (this.isEnable()) {
    	   Session.openActiveSession(context, true, new Session.StatusCallback() {
   		    	  
           // respond to the session open
           @Override
           public void call(Session session, SessionState state, Exception exception) {
               if (session.isOpened()) {
   				    										  
   				   // Granting publish_actions calls back again; the photo goes out on that call only.
   				   if (!session.getPermissions().contains("publish_actions")) {
   				   session.requestNewPublishPermissions(new Session.NewPermissionsRequest(context, Arrays.asList("publish_actions")));
   				   return;
   				   }
   				       Bundle postParams = new Bundle();
    			    	postParams.putString("link", feed_url.toString());
    			    	postParams.putString("message", feed_text);
    			    	postParams.putParcelable("source", images);
    			    	Request request = new Request(session, "/me/photos", postParams, HttpMethod.POST, new Request.Callback() {
    			            @Override
    			            public void onCompleted(Response response) {
    			            	Log.e("feed image2", response.toString());
    			            	if(response.getError()==null){
    			            		JSONObject json = response.getGraphObject().getInnerJSONObject();
    			            		Log.e("feed image3",json.toString());
    			            		try {
									Log.e("photo id",json.get("id").toString());
     	    	  				       //add tag friends to photo
  				    					   String tags_url = json.get("id").toString()+"/tags";
  				    					   Bundle postParams2 = new Bundle();
  				    					   Log.e("tags1",tags.toString());
  				    					   postParams2.putString("tags",tags.toString());
  								    	  
  								    				Request tags_request = new Request(session, tags_url, postParams2, HttpMethod.POST, new Request.Callback() {
			            	    					  			@Override
			            	    					  			public void onCompleted(Response response) {
			            	    					  				
			            	    					  				if(response.getError()==null){
			            	    					  					
			            	    	    		              		  FacebookHelper.this.runOnUiThread(new Runnable()
			            	    					            		 { 
			            	    				                		   public void run()
			            	    				                		   {
			            	    				                				CometOptions.InviteActivity.finish();
			            	                          					Log.e("feed_delegete", "txwyDidFeed start");
			            	                          					
			            	                          					PassportHelper.model(context).m_feed_delegete.txwyDidFeed("success");
			            	                          					Log.e("feed_delegete", "txwyDidFeed end");
			            	    				                		   }
			            	    					            		 });
			            	    					  					
			            	    					  				}else{
			            	    					  					FacebookHelper.this.runOnUiThread(new Runnable()
			            		                      		 { 
			            		             		               public void run()
			            		             		               {
			            		            				CometOptions.InviteActivity.finish();
			            	    			            		    Log.e("feed_delegete", "txwyDidFeed start");
			            	    				                    
			            	    				                    PassportHelper.model(context).m_feed_delegete.txwyDidFeed(response.getError().getErrorMessage());
			            	    				                    Log.e("feed_delegete", "txwyDidFeed end");
			            		    				                		   }
			            		    					            		 });
			            	    					  				}
			            	    					  			}
			            	    					  		});
			            	    					  		tags_request.executeAsync();
							} catch (JSONException e) {
								e.printStackTrace();
							}
    			            		
    			            	}else{
    			            		FacebookHelper.this.runOnUiThread(new Runnable()
    			                      		 { 
    			             		               public void run()
    			             		               {
    			            				CometOptions.InviteActivity.finish();
	    			            		    Log.e("feed_delegete", "txwyDidFeed start");
	    				                    
	    				                    PassportHelper.model(context).m_feed_delegete.txwyDidFeed(response.getError().getErrorMessage());
	    				                    Log.e("feed_delegete", "txwyDidFeed end");
    				                		   }
    					            		 });
    			            	}
    			            	
    			            }
    			        });
    			    	request.executeAsync();
                 
               }
           }  
       }
		   
		   );
       }
       
    }
   /**
    * Opens the active session, makes sure publish_actions is granted, then posts link and message
    * to /me/feed, subject to the throttle on lastTime. Success shows a notice, reports "success",
    * resets the throttle and closes WXEntryActivity when it is open. Failure reports the Graph
    * error.
    */
   public void feed(final Activity context,final URL feed_url,final String feed_text) {
      	
       if (this.isEnable()) {
          Session.openActiveSession(context, true, new Session.StatusCallback() {

            // respond to the session open
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (session.isOpened()) {
                	// Granting publish_actions calls back again; the post goes out on that call only.
                	if (!session.getPermissions().contains("publish_actions")) {
        	        	session.requestNewPublishPermissions(new Session.NewPermissionsRequest(context, Arrays.asList("publish_actions")));
        	        	return;
                	}
                	// at most one feed post every 30 seconds
                	long feedtime=System.currentTimeMillis()/1000;
        	        // Example: lastTime 0 lets a call at second 1000 through and sets lastTime to
        	        // 1000. A call at 1020 (20 < 30) is dropped without notifying the delegate,
        	        // and one at 1030 is allowed.
        	        if(feedtime-lastTime>=30){
        	        	
        	        	// Set before the request is sent, so repeated taps while a post is in
        	        	// flight fall inside the 30-second window.
        	        	lastTime=feedtime;
                    			     
             			    	Bundle postParams = new Bundle();
             			    	postParams.putString("link", feed_url.toString());
             			    	postParams.putString("message", feed_text);
             			    	
             			    	Request request = new Request(session, "/me/feed", postParams, HttpMethod.POST, new Request.Callback() {
             			            @Override
             			            public void onCompleted(Response response) {
             			            	Log.e("feed image2", response.toString());
             			            	if(response.getError()==null){
             			            		 FacebookHelper.this.runOnUiThread(new Runnable()
                      		                 { 
                      		                    public void run()
                      		                    {
                      		                	CometOptions.InviteActivity.finish();
                      		            		    Log.e("feed_delegete", "txwyDidFeed start");
                      		            		    NotifyWnd.show(context.getString(context.getApplicationContext().getResources().getIdentifier("MSG_SHARE_SUCCESS", "string", context.getPackageName())));
                      		                    
                      		                    PassportHelper.model(context).m_feed_delegete.txwyDidFeed("success");
                      		                    // A successful post lifts the throttle, so the next
                      		                    // share can go out at once. After an error, lastTime
                      		                    // keeps its value until the 30 seconds pass.
                      		                    lastTime=0;
                      		                    Log.e("feed_delegete", "txwyDidFeed end");
                      		                    
                      		                    if(CometOptions.WXEntryActivity!=null){
                                        			 CometOptions.WXEntryActivity.finish();
                                        		}
                      		                    }
                      		                 });
                      		                 
             			            	}else{
             			            		 FacebookHelper.this.runOnUiThread(new Runnable()
             		                      		 { 
             		             		               public void run()
             		             		               {
             		             		            	CometOptions.InviteActivity.finish();
         		            		    			    Log.e("feed_delegete", "txwyDidFeed start");
         		    				                    PassportHelper.model(context).m_feed_delegete.txwyDidFeed(response.getError().getErrorMessage());
         		    				                    Log.e("feed_delegete", "txwyDidFeed end");
         		             		               }
         		             		            });
             		            	      }
             			            }
             			        });
             			    	request.executeAsync();
                       
        	        }     
                    
                }else if (session.isClosed()) {
                	// A session that closed without opening (for example a cancelled login) is
                	// reported to the delegate as "session not open", and the share screen is
                	// finished.
                	CometOptions.InviteActivity.finish();
	    			Log.e("feed_delegete", "txwyDidFeed start");
				    PassportHelper.model(context).m_feed_delegete.txwyDidFeed("session not open");
				    Log.e("feed_delegete", "txwyDidFeed end");
                }
            }  
        });
        
    }
    }
   /**
    * Time of the last allowed post in seconds since the epoch, shared by all instances. Zero lets
    * the next feed call through.
    */
   public static long lastTime=0;
   
    /**
     * Logs an app activation for the given application id through the SDK's event logger.
     */
    public void activateApp(Context context, String applicationId) {
        if (this.isEnable())
        {
            AppEventsLogger.activateApp(context, applicationId);
        }
    }
   
    /**
     * progress is used as a format string with no arguments: "%%" prints "%", while a specifier
     * such as "%d" throws MissingFormatArgumentException. Both buttons mark the prompt as shared.
     * doneShare runs only when the delegate reports "success". The dialog cannot be dismissed
     * without choosing a button.
     */
    public void showShare(final Activity context, String progress, final String feedText,final URL feedUrl,final String svrId) { 
	  	  Dialog dlg = null;
	  	  String progressMessage = String.format(CometOptions.lang, progress); //Show Dialog:
	  	  AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(progressMessage);
	  	  
	  	 // Both buttons save the shared flag before anything else, so the prompt counts as handled
	  	 // whether or not the post succeeds.
	  	 builder.setPositiveButton(context.getString(CometIabHelper.model().getIdentifier("MSG_SHARE_COMFIRM", "string")), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	CometPreferences.saveIsShared();
	            	SDKTxwyPassport.feed(context, feedUrl, feedText, new SDKTxwyPassport.feedDelegete() {
		   			    public void txwyDidFeed(String error) {
		   			    	 Log.e("feed err is", error);
		   			    	 if(error.equals("success")){
		   			    		 NotifyWnd.show(context.getString(CometIabHelper.model().getIdentifier("MSG_SHARE_SUCCESS", "string")));
		   			    		 CometPassport.model().doneShare(svrId);
		   			    	 }else{
		   			    		 NotifyWnd.show(context.getString(CometIabHelper.model().getIdentifier("MSG_SHARED_ERROR", "string")));
		   			    	 }
		   			    }
		   			 });
	            }
	        });
	  	  
	  	 builder.setNegativeButton(context.getString(CometIabHelper.model().getIdentifier("MSG_SHARE_CANCEL", "string")), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	CometPreferences.saveIsShared();
	            }
	        });
	  	  
	  	  // The dialog is created and shown at once. setCancelable is applied afterwards, while it
	  	  // is already on screen.
	  	  dlg = builder.create();
	  	  dlg.show();
	  	  dlg.setCancelable(false);
	  	  return;
	  }
    /**
     * Builds a new session with the configured app id, replaces the active session with it and
     * opens it for publish_actions. The callback is null, so no handler sees the result. There is
     * no isEnable check.
     */
    public  void auth(final Activity activity,final String feed_text) {
    	
        Session.OpenRequest newRequest = new Session.OpenRequest(activity);
       
         newRequest.setCallback(null);
  	        List<String> permissions = new ArrayList<String>();
  	        permissions.add("publish_actions");
  	        newRequest.setPermissions(permissions);
  	        
  	        String facebookAppId = PassportHelper.model(activity).m_facebook_app_id;
  	        
  	      Session newSession = new Session.Builder(activity).setApplicationId(facebookAppId).build();
  	      Session.setActiveSession(newSession);
            newSession.openForPublish(newRequest);
    	 
    }
    /**
     * The amount is logged as given: 499 with "USD" records 499, with no conversion from minor
     * units. currencyType must be an ISO 4217 code, or Currency.getInstance throws
     * IllegalArgumentException.
     */
    public void onChargeSuccess(Context context, int currencyAmount, String currencyType) {
        if (this.isEnable())
        {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logPurchase(BigDecimal.valueOf(currencyAmount), Currency.getInstance(currencyType));
        }
    }
    
    /**
     * Logs the SDK's standard registration-complete event under the configured app id, with no
     * access token.
     */
    public void completedRegistration(Context context) {
        if (this.isEnable()) {
        	String facebookAppId = PassportHelper.model(context).m_facebook_app_id;
        	
        	AppEventsLogger logger = AppEventsLogger.newLogger(context,facebookAppId,null);
            logger.logEvent("fb_mobile_complete_registration");
        }
    }
    
   /**
    * accountLevel becomes the event's value. A null Integer throws NullPointerException at
    * intValue.
    */
   public void trackAccount(Activity activity, String accountId, Integer accountLevel) {
        if (this.isEnable()) {
        	String facebookAppId = PassportHelper.model(activity).m_facebook_app_id;
        	
            AppEventsLogger logger = AppEventsLogger.newLogger(activity,facebookAppId,null);
            logger.logEvent("fb_mobile_level_achieved",accountLevel.intValue());
        }
    }
    
    /**
     * Logs the standard achievement-unlocked event with a value of 0.0 under the configured app
     * id.
     */
    public void evtUnlockedAchievement(Activity activity) {

        if (this.isEnable()) {
        	String facebookAppId = PassportHelper.model(activity).m_facebook_app_id;
        	
            AppEventsLogger.newLogger(activity,facebookAppId,null).logEvent("fb_mobile_achievement_unlocked", 0.0);
        }
    }
   /**
    * Logs the standard tutorial-completion event with a value of 0.0 under the configured app id.
    */
   public void evtCompletedTutorial(Activity activity) {

        if (this.isEnable()) {
        	String facebookAppId = PassportHelper.model(activity).m_facebook_app_id;
        	
            AppEventsLogger.newLogger(activity,facebookAppId,null).logEvent("fb_mobile_tutorial_completion", 0.0);
        } 	
    }
    
    /**
     * Closes the active session and clears its cached token, so the next doLogin has to log in
     * again. With no active session it does nothing.
     */
    public void signOut() {
        if (this.isEnable()) {
        	Session session = Session.getActiveSession();
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
        }
    }
}
