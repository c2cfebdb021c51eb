/*
 * Builds the query URLs the client sends to the game server and parses the server's account
 * replies. Each query method starts from SERVER_URL, appends an action parameter and URL-encoded
 * arguments, and returns the finished string for a caller to fetch. Only syncAccount fetches a
 * query itself, through MWHttpConnection, and stores the parsed result in the global game data.
 * Replies wrap their payload under ACCOUNT_RESPONSE, and parseResponse renames the server's keys
 * to AccountUser's keys so that AccountUser.parseJsonString can read them. A static map, shared by
 * every caller, caches AccountUser objects by rds id.
 */
package com.mw.rouletteroyale.user;

import com.mw.rouletteroyale.BaseConnectionCallback;
import com.mw.rouletteroyale.MWHttpConnection;
import com.mw.rouletteroyale.RRApplication;
import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.data.GameData;
import com.mw.rouletteroyale.server.RdsServerInfo;
import com.mw.rouletteroyale.utils.ErrorHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class to manage account operations.
 *
 */

public class AccountManager {
	/**
	 * Key under which every server reply wraps its payload: an object for single-account replies
	 * and an array for the opponent list.
	 */
	public static String ACCOUNT_RESPONSE = "ActResp";
	
	/**
	 * Key names as the server sends them; parseResponse maps them onto AccountUser's own key
	 * names, so for example fbid becomes facebookId and emailid becomes emailId.
	 */
	private static String USER_ID = "id";
	private static String USER_FB_ID = "fbid";
	private static String USER_DISPLAY_NAME = "displayName";
	private static String USER_EMAIL_ID = "emailid";
	private static String USER_IMG_URL = "imgurl";
	private static String USER_LAST_ACTIVITY = "last_login_timestamp";
	private static String ACCOUNT_RDS_ID = "rds_id";
	private static String ACCOUNT_RDS_SERVER = "server";
	private static String CHAT_RDS_SERVER = "chat_server";
	
	private static String USER_NAME_AVAILABLE_RESPONSE = "Available";
    
	/**
	 * Base of every query this class builds; each builder appends a leading ?action=... and then
	 * &-joined parameters.
	 */
	public static final String SERVER_URL = "https://game-server.example/gameserver_roul";
	/**
	 * Ends with rdsid=, so a caller appends an rds id to get an image address.
	 */
	public static final String IMAGE_SERVER_URL = "http://game-server.example/gameserver_roul?action=rdr_img&rdsid=";

    /**
     * Static, so the cache is shared no matter which instance is used; it is keyed by rds id, so
     * adding a second user with the same rds id replaces the first.
     */
    private static HashMap<String, AccountUser> userAccountsCache = new HashMap<String, AccountUser>();
    
    private static AccountManager selfInstance;
    
    // private constructor for singleton.
    private AccountManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccountManager getInstance() {
        if (selfInstance == null) {
            selfInstance = new AccountManager();
        }
        
        return selfInstance;
    }
    
    /**
     * Works in two steps: parseResponse renames the server keys, then AccountUser.parseJsonString
     * builds the user. If the reply is malformed, parseResponse yields "{}", which lacks userId,
     * so parseJsonString returns null and callers must handle a null result.
     */
    public static AccountUser parseAccountResponse(String responseString) {
    	return AccountUser.parseJsonString(parseResponse(responseString));
    }

    /**
     * Sets the rds id and RDS server on the given user from a reply and returns true, or returns
     * false after reporting any failure. Fields are set in order, so if rds_id parses but server
     * is missing, the user keeps the new rds id while false is returned.
     */
    public static boolean parseAndSetUserRdsIdResponse(String responseString, AccountUser user) {
        try {
            JSONObject jsonObject = new JSONObject(responseString); 
            jsonObject = jsonObject.getJSONObject(ACCOUNT_RESPONSE);

            user.setRdsId(jsonObject.getString(ACCOUNT_RDS_ID));
            user.setRdsServerInfo(RdsServerInfo.parseJsonString(jsonObject.getString(ACCOUNT_RDS_SERVER)));
            return true;
        }
        catch (JSONException jsonException) {
        	ErrorHandler.handleException(jsonException);
        }
        catch (Exception exception) {
        	ErrorHandler.handleException(exception);
        }

        return false;
    }

    
    /**
     * Reads the array under ACCOUNT_RESPONSE into a map keyed by rds id; each element must have
     * rds_id, displayName, imgurl and last_login_timestamp.
     */
    public static HashMap<String, AccountUser> parseOpponentUsers(String responseString) {
        HashMap<String, AccountUser> allOpponents = new HashMap<String, AccountUser>();

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray friendDetailsArray = jsonObject.getJSONArray(ACCOUNT_RESPONSE);

            // On the first malformed element the loop stops, and the map holds only the opponents
            // read before it; an empty array gives an empty map, and a repeated rds id keeps the
            // later entry.
            for(int i=0; i<friendDetailsArray.length(); i++) {
                AccountUser accountUser = new AccountUser();
                JSONObject opponentObject = friendDetailsArray.getJSONObject(i);
                accountUser.setRdsId(opponentObject.getString(ACCOUNT_RDS_ID));
                accountUser.setDisplayName(opponentObject.getString(USER_DISPLAY_NAME));
                accountUser.setImageUrl(opponentObject.getString(USER_IMG_URL));
                accountUser.setLastPlayedTimeStamp(opponentObject.getString(USER_LAST_ACTIVITY));
                allOpponents.put(accountUser.getRdsId(), accountUser);
            }
        }
        catch (JSONException jsonException) {
        	ErrorHandler.handleException(jsonException);
        }
        catch (Exception exception) {
        	ErrorHandler.handleException(exception);
        }

        return allOpponents;
    }

    /**
     * Returns a JSON string in AccountUser's key layout, or "{}" after reporting the error when
     * the reply cannot be read.
     */
    private static String parseResponse(String response) {
        String converted;

        try {
            JSONObject result = new JSONObject();
            // All six string fields are read with getString, so a reply missing any of them,
            // including fbid or emailid, falls to the catch and yields "{}".
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject(ACCOUNT_RESPONSE);

            result.put(AccountUser.USER_ID, jsonObject.getString(USER_ID));
            result.put(AccountUser.USER_FACEBOOK_ID, jsonObject.getString(USER_FB_ID));
            result.put(AccountUser.USER_DISPLAY_NAME, jsonObject.getString(USER_DISPLAY_NAME));
            result.put(AccountUser.USER_EMAIL_ID, jsonObject.getString(USER_EMAIL_ID));
            // Uses get rather than getString, so the image value is copied with whatever JSON type
            // it has, yet it must still be present.
            result.put(AccountUser.USER_IMAGE_URL, jsonObject.get(USER_IMG_URL));

            result.put(AccountUser.ACCOUNT_RDS_ID, jsonObject.getString(ACCOUNT_RDS_ID));
            // The server value stays a string here; AccountUser.parseJsonString later hands it to
            // RdsServerInfo.parseJsonString.
            result.put(AccountUser.ACCOUNT_RDS_SERVER, jsonObject.getString(ACCOUNT_RDS_SERVER));
            converted = result.toString();
        }
        catch (JSONException jsonException) {
        	ErrorHandler.handleException(jsonException);
            converted = "{}";
        }
        catch (Exception exception) {
        	ErrorHandler.handleException(exception);
            converted = "{}";
        }

        return converted;
    }

    /**
     * Static variant of the push registration query that uses the rdsid and regid parameter names;
     * getGCMQuery builds the same action with rds_id, reg_id and a push_accepted flag.
     */
    public static String updateNotificationIdQuery(AccountUser accountUser, String registrationId) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=save_gcm_regid&device_type=ANDROID");
        query.append("&rdsid=");
        query.append(URLEncoder.encode(accountUser.getRdsId()));
        query.append("&regid=");
        query.append(URLEncoder.encode(registrationId));
		return query.toString();
    }

    /**
     * Null users are ignored; otherwise the user is cached under its current rds id, so that id
     * should be set before adding.
     */
    public void addAccountUser(AccountUser accountUser) {
        if ( accountUser == null) {
            return;
        }
        
        userAccountsCache.put(accountUser.getRdsId(), accountUser);
    }

    /**
     * The rds id is appended without encoding. Example: rds id 42 and score 500 give
     * SERVER_URL?action=update_score&rdsid=42&score=500.
     */
    public String buildSaveScoreQuery(AccountUser accountUser, long newScore) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=update_score&rdsid=");
        query.append(accountUser.getRdsId());

        query.append("&score=");
        query.append(newScore);

        return query.toString();
    }

    /**
     * Sends only the rds id; getSynchronizeUserQuery builds the same action with the device udid
     * as well.
     */
    public String buildSyncAccountQuery(AccountUser accountUser) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=sync_account&rdsid=");
        query.append(accountUser.getRdsId());
        return query.toString();
    }

    /**
     * Empties the shared cache for every caller, since the map is static.
     */
    public void clearAccountUsers() {
        userAccountsCache.clear();    
    }

    /**
     * Returns null when nothing is cached under rdsId; addAccountUser never stores a null user, so
     * null here always means absent.
     */
    public AccountUser getAccountUser(String rdsId) {
        return userAccountsCache.get(rdsId);
    }
    
    /**
     * Builds the guest sign-up query from the udid passed in and the user name held in
     * RRGlobalData, with both values UTF-8 encoded.
     */
    public String getCreateUserQuery(String udid) {
        StringBuilder createQuery = new StringBuilder(SERVER_URL);
        String user_name = RRGlobalData.getUserName();

        // Normally gets called for guest account.
        {
            try {
            	createQuery.append("?action=create_guest");            	
                createQuery.append("&udid=");
                createQuery.append(URLEncoder.encode(udid, "utf8"));
            } catch(UnsupportedEncodingException ue) {
                // The requested charset is UTF-8, which every Java runtime must support, so this
                // fallback to the platform default encoding is not expected to run; the action and
                // udid key are already appended by the time encode throws.
                createQuery.append(URLEncoder.encode(udid));
            }
        }
        {
            try {

                createQuery.append("&un=");
                createQuery.append(URLEncoder.encode(user_name, "utf8"));
            } catch(UnsupportedEncodingException ue) {
                createQuery.append("&un=");
                createQuery.append(URLEncoder.encode(user_name));
            }
        }

        return createQuery.toString();
    }
    
    /**
     * Builds the Facebook sign-up query. Every parameter key is always present, and a null or
     * blank value sends the key with an empty value; for example, facebook_name "  " gives
     * &fbname= with nothing after it.
     */
    public String getCreateUserQuery(String udid,String facebook_id,String facebook_name,String facebook_image_url, String facebook_email) {
        StringBuilder createQuery = new StringBuilder(SERVER_URL);

        {
            try {
            	createQuery.append("?action=create_fb");            	
                createQuery.append("&udid=");
                createQuery.append(URLEncoder.encode(udid, "utf8"));
            } catch(UnsupportedEncodingException ue) {
            	createQuery.append("?action=create_fb");              	           	
                createQuery.append("&udid=");
                createQuery.append(URLEncoder.encode(udid));
            }
        }
        
        // Because of trim(), a value made only of whitespace counts as blank.
        if(facebook_id != null && facebook_id.trim().length() >0 ) {
	          {
	              try {
	              	createQuery.append("&fbid=");
	              	createQuery.append(URLEncoder.encode(facebook_id, "utf8"));
	              } catch(UnsupportedEncodingException ue) {
                  	createQuery.append("&fbid=");
                  	createQuery.append(URLEncoder.encode(facebook_id)); 	              	
	              }
	          }
        } else {
        	createQuery.append("&fbid=");
        }
        
        if(facebook_name != null && facebook_name.trim().length() >0 ) {
	          {
	              try {
	              	createQuery.append("&fbname=");
	              	createQuery.append(URLEncoder.encode(facebook_name, "utf8"));
	              } catch(UnsupportedEncodingException ue) {
	              	createQuery.append("&fbname=");
	              	createQuery.append(URLEncoder.encode(facebook_name)); 	              	
	              }
	          }
        } else {
        	createQuery.append("&fbname=");
        }
        
        // The image url is guarded by facebook_id, not by facebook_image_url, so whenever
        // facebook_id is non-blank, facebook_image_url must be non-null.
        if(facebook_id != null && facebook_id.trim().length() >0 ) {
	          {
	              try {
	              	createQuery.append("&imgurl=");
	              	createQuery.append(URLEncoder.encode(facebook_image_url, "utf8"));
	              } catch(UnsupportedEncodingException ue) {
	              	createQuery.append("&imgurl=");
	              	createQuery.append(URLEncoder.encode(facebook_image_url));
	              }
	          }
        } else {
        	createQuery.append("&imgurl=");
        }
        
        if(facebook_email != null && facebook_email.trim().length() >0 ) {
	          {
	              try {
	              	createQuery.append("&email=");
	              	createQuery.append(URLEncoder.encode(facebook_email, "utf8"));
	              } catch(UnsupportedEncodingException ue) {
	              	createQuery.append("&email=");
	              	createQuery.append(URLEncoder.encode(facebook_email));
	              }
	          }
        } else {
        	createQuery.append("&email=");
        }
        
        return createQuery.toString();
    }

    /**
     * Reads the push registration id and the notification-accepted flag from RRApplication; the
     * registration id is appended without encoding, and the rds id key here is rds_id.
     */
    public String getGCMQuery(AccountUser accountUser) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=save_gcm_regid&device_type=ANDROID");
        
        query.append("&rds_id=" + URLEncoder.encode(accountUser.getRdsId()));
        
      	query.append("&reg_id=");
       	query.append(RRApplication.getRegid());
       	query.append("&push_accepted=");
       	query.append(RRApplication.getNotificationAccepted());
		return query.toString();
    }
    
    /**
     * udId and the user's rds id are encoded with the platform default charset and have no null
     * guard, so both must be non-null.
     */
    public String getSynchronizeUserQuery(String udId,AccountUser accountUser) {
        StringBuilder createQuery = new StringBuilder(SERVER_URL);

        createQuery.append("?action=sync_account");            	
        createQuery.append("&udid=");
        createQuery.append(URLEncoder.encode(udId));

        createQuery.append("&rdsid=");
        createQuery.append(URLEncoder.encode(accountUser.getRdsId()));

        return createQuery.toString();
    }

    /**
     * Asks whether a user name is free; the name goes in the uid parameter.
     */
    public String getUserAvailableQuery(String username) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=unique_uid_check");

        query.append("&uid=");
        query.append(URLEncoder.encode(username));

        return query.toString();
    }
    
    public String getUserProfileByFbIdQuery(String fb_id) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_rdsid_for_fbid");

        query.append("&fbid=");
        query.append(URLEncoder.encode(fb_id));

        return query.toString();
    }

    public String getUserProfileByUserIdQuery(String userId) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_rdsid_for_uid");

        query.append("&uid=");
        query.append(URLEncoder.encode(userId));

        return query.toString();
    }

    /**
     * rdsIds is encoded as one value, so any separators inside it, such as commas, are sent
     * percent-encoded.
     */
    public String getUserProfilesQuery(String rdsIds) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_user_details");

        query.append("&rdsids=");
        query.append(URLEncoder.encode(rdsIds));

        return query.toString();
    }

    public boolean hasAccountUser(String rdsId) {
        return userAccountsCache.containsKey(rdsId);
    }

    /**
     * The sender's rds id goes in rdsid and the recipient id in fbid, with the message encoded as
     * msg.
     */
    public String sendNotificationQuery(AccountUser fromAccountUser, String toRdsId, String message) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=send_notification");

        query.append("&rdsid=");
        query.append(URLEncoder.encode(fromAccountUser.getRdsId()));
        
        query.append("&fbid=");
        query.append(URLEncoder.encode(toRdsId));
        
        query.append("&msg=");
        query.append(URLEncoder.encode(message));
        return query.toString();
    }
    
    
    /**
     * Addresses the recipient only by fbid; no sender rds id is sent.
     */
    public String sendNotificationUsingFbIdQuery(String fbId, String message) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=send_notification");

        query.append("&fbid=");
        query.append(URLEncoder.encode(fbId));
        
        query.append("&msg=");
        query.append(URLEncoder.encode(message));
        
        
        return query.toString();
    }
    
    /**
     * Addresses the recipient by rdsid, with a fixed non-empty fbid value in the query.
     */
    public String sendNotificationUsingRdsIdQuery(String rdsId, String message) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=send_notification");

        query.append("&fbid=abc");
        
        query.append("&rdsid=");
        query.append(URLEncoder.encode(rdsId));
        
        query.append("&msg=");
        query.append(URLEncoder.encode(message));
        
        
        return query.toString();
    }
    
    /**
     * Builds the sync query, fetches it and, on success, replaces the user in
     * RRGlobalData.gamedata with the parsed account; a malformed reply reaches setUser as null
     * because parseAccountResponse returns null in that case.
     */
    public void syncAccount(AccountUser accountUser) {
        String query = buildSyncAccountQuery(accountUser);

        MWHttpConnection connection = new MWHttpConnection(query, new BaseConnectionCallback() {

            @Override
            public void connectionSuccessful(MWHttpConnection connection, String response) {
                try {
                	GameData gamedata = RRGlobalData.gamedata;
                    gamedata.setUser(parseAccountResponse(response));
                }
                catch (Exception exception) {
                	// Failures here, such as gamedata not being set, are reported rather than
                	// propagated out of the callback.
                	ErrorHandler.handleException(exception);
                }
            }
        }); 

        connection.fetch();
    }

    /**
     * The three poker friend queries differ only in the action; each one encodes the caller's rds
     * id.
     */
    public String getPokerOnlineFriendsQuery(String rdsid) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_pkr_online_friends&rdsid=");
        query.append(URLEncoder.encode(rdsid));
        
        return query.toString();
    }
    
    public String getPokerFriendRequestsQuery(String rdsid) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_pkr_friend_requests&rdsid=");
        query.append(URLEncoder.encode(rdsid));
        
        return query.toString();
    }
    
    public String getPokerFriendsQuery(String rdsid) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_pkr_friends&rdsid=");
        query.append(URLEncoder.encode(rdsid));
        
        return query.toString();
    }
    
    /**
     * Builds the account update query with the same always-present-key rule as the Facebook
     * sign-up query: null or blank values are sent as empty parameters.
     */
    public String getUpdateFacebookQuery(String udid, String rdsid, String fbid,String fbname,String imgurl, String email) {
        StringBuilder createQuery = new StringBuilder(SERVER_URL);

        {
            try {
            	createQuery.append("?action=update_user");            	
                createQuery.append("&udid=");
                createQuery.append(URLEncoder.encode(udid, "utf8"));
            } catch(UnsupportedEncodingException ue) {
            	createQuery.append("?action=update_user");              	           	
                createQuery.append("&udid=");
                createQuery.append(URLEncoder.encode(udid));
            }
        }
        
        if(rdsid == null || rdsid.trim().length() <= 0 ) {
        	createQuery.append("&rdsid=");
        } else { 
          {
              try {
              	createQuery.append("&rdsid=");
              	createQuery.append(URLEncoder.encode(rdsid, "utf8"));
              } catch(UnsupportedEncodingException ue) {
              	createQuery.append("&rdsid=");
              	createQuery.append(URLEncoder.encode(rdsid)); 	              	
              }
          }
        }
        
        if(fbid == null || fbid.trim().length() <= 0 ) {
        	createQuery.append("&fbid=");
        } else { 
          {
              try {
              	createQuery.append("&fbid=");
              	createQuery.append(URLEncoder.encode(fbid, "utf8"));
              } catch(UnsupportedEncodingException ue) {
              	createQuery.append("&fbid=");
              	createQuery.append(URLEncoder.encode(fbid)); 	              	
              }
          }
        }
        
        if(fbname == null || fbname.trim().length() <= 0) {
        	createQuery.append("&fbname=");
        } else { 
          {
              try {
              	createQuery.append("&fbname=");
              	createQuery.append(URLEncoder.encode(fbname, "utf8"));
              } catch(UnsupportedEncodingException ue) {
              	createQuery.append("&fbname=");
              	createQuery.append(URLEncoder.encode(fbname)); 	              	
              }
          }
        }

        // The image url is sent only when fbid is non-blank, and in that case imgurl must be
        // non-null.
        if(fbid == null || fbid.trim().length() <= 0) {
        	createQuery.append("&imgurl=");
        } else { 
          {
              try {
              	createQuery.append("&imgurl=");
              	createQuery.append(URLEncoder.encode(imgurl, "utf8"));
              } catch(UnsupportedEncodingException ue) {
              	createQuery.append("&imgurl=");
              	createQuery.append(URLEncoder.encode(imgurl)); 	              	
              }
          }
        }

        if(email == null || email.trim().length() <= 0) {
        	createQuery.append("&email=");
        } else { 
          {
              try {
            	  createQuery.append("&email=");
            	  createQuery.append(URLEncoder.encode(email, "utf8"));
              } catch(UnsupportedEncodingException ue) {
            	  createQuery.append("&email=");
            	  createQuery.append(URLEncoder.encode(email)); 	              	
              }
          }
        }
        
        return createQuery.toString();
    }
    
    /**
     * imgpath is appended as given, without encoding, so the caller must pass a value that is
     * already valid in a URL query.
     */
    public String getUpdateImageQuery(AccountUser accountUser,String imgpath) {
        StringBuilder createQuery = new StringBuilder(SERVER_URL);

        createQuery.append("?action=update_im_url");            	
        createQuery.append("&rdsid=");
        createQuery.append(URLEncoder.encode(accountUser.getRdsId()));
        createQuery.append("&imgurl=");
        createQuery.append(imgpath);

        return createQuery.toString();
    }
    
    /**
     * The new display name comes from RRGlobalData.getUserName(), not from accountUser, so it must
     * be set there before this query is built.
     */
    public String getUpdateNameQuery(AccountUser accountUser) {
        StringBuilder updateQuery = new StringBuilder(SERVER_URL);

	      updateQuery.append("?action=update_un");
	      updateQuery.append("&rdsid=");
		  updateQuery.append(URLEncoder.encode(accountUser.getRdsId()));
		  try {
		      updateQuery.append("&displayname=");
	          updateQuery.append(URLEncoder.encode(RRGlobalData.getUserName(), "utf8"));
          }
	      catch(UnsupportedEncodingException uie) {
	          updateQuery.append("&displayname=");
	          updateQuery.append(URLEncoder.encode(RRGlobalData.getUserName()));
	      }
        return updateQuery.toString();
    }
    
    /**
     * The image url is always sent empty, and the user name is sent only when it differs, ignoring
     * case, from the stored userId; for example, stored "Alice" and userName "alice" give &uid=
     * with no value.
     */
    public String getUpdateUserQuery(String udid,String userName,String displayName, String emailId,String fbid,AccountUser accountUser) {
        StringBuilder updateQuery = new StringBuilder(SERVER_URL);

        updateQuery.append("?action=update_user");
        updateQuery.append("&udid=");
        // udid, the stored regId, displayName and emailId are encoded without a null guard, so
        // they must be non-null.
        updateQuery.append(URLEncoder.encode(udid));
        updateQuery.append("&rdsid=");
        updateQuery.append(URLEncoder.encode(accountUser.getRdsId()));
        updateQuery.append("&regid=");
        updateQuery.append(URLEncoder.encode(accountUser.getRegId()));
        updateQuery.append("&fbid=");
		// Any failure while encoding fbid, such as a null fbid, is swallowed, which leaves &fbid=
		// empty.
		try {
			updateQuery.append(URLEncoder.encode(fbid));
		} catch (Throwable ue) { 
		} 
        updateQuery.append("&imgurl=");
        if(!accountUser.getUserId().equalsIgnoreCase(userName) ) {
        	updateQuery.append("&uid=");
        	updateQuery.append(URLEncoder.encode(userName));
        } else {
        	updateQuery.append("&uid=");
        }
        updateQuery.append("&displayname=");
        updateQuery.append(URLEncoder.encode(displayName));
        
        updateQuery.append("&emailid=");
        updateQuery.append(URLEncoder.encode(emailId));
        return updateQuery.toString();
    }

    public String getUpdateTimeStampQuery(String rdsid) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=update_timestamp&rdsid=");
        query.append(URLEncoder.encode(rdsid));
        
        return query.toString();
    }

    /**
     * Uses rds_id, not rdsid, as the parameter key.
     */
    public String getOfferPack(AccountUser accountUser) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_standing_offer&rds_id=");
        query.append(URLEncoder.encode(accountUser.getRdsId()));
        
        return query.toString();
    }

    public String getOnlineRoomsQuery(String rdsid) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=get_table_online_friends&rdsid=");
        query.append(URLEncoder.encode(rdsid));
        
        return query.toString();
    }
    
    /**
     * The lobby name is sent as the channel parameter, and both values are encoded.
     */
    public String getTableAddRoomQuery(String rdsid,String lobby_name) {
        StringBuilder query = new StringBuilder(SERVER_URL);
        query.append("?action=add_table&rdsid=");
        query.append(URLEncoder.encode(rdsid));
        query.append("&channel=");
        query.append(URLEncoder.encode(lobby_name));
        return query.toString();
    }
    
}
