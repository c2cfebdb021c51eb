/*
 * Holds one player's account fields and converts them to and from JSON using the key names
 * declared at the top. parseJsonString requires userId, rdsId and server and treats the rest as
 * optional. toJsonString writes the server info as a JSON string value, so the two methods
 * round-trip, and AccountManager.parseResponse produces this same key layout from server replies.
 * Strings start as empty rather than null, and several getters also substitute "" for null.
 * setUserId fills an empty display name with the user id, so the order in which fields are set
 * matters.
 */
package com.mw.rouletteroyale.user;

import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.server.RdsServerInfo;
import com.mw.rouletteroyale.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUser {
    /**
     * Client-side key names used by toJsonString and parseJsonString; they differ from the
     * server's names handled in AccountManager.
     */
    public static final String USER_ID = "userId";
    public static final String USER_FACEBOOK_ID = "facebookId";
    public static final String USER_EMAIL_ID = "emailId";
    public static final String USER_IMAGE_URL = "imageUrl";
    public static final String USER_DISPLAY_NAME = "displayName";

    public static final String ACCOUNT_RDS_ID = "rdsId";
    public static final String ACCOUNT_RDS_SERVER = "server";
    
    public static final String LAST_PLAYED_TIMESTAMP = "lastPlayedTimeStamp";
    
    public static final String USER_ROOM_ID = "user_room_id";
    public static final String GCM_REGISTRATION_ID = "gcm_registration_id";

    private String userId;
    private String facebookId;
    private String displayName;
    private String emailId;
    private String imageUrl;
    private String lastPlayedTimeStamp;
    private String myRoomID = null;
    
    /**
     * Public fields that copyFrom, reset and toJsonString leave untouched.
     */
    public String gender = null;
    public String age_range = null;
    public String locale = null;
    public double timezone = 0.0;
    
    private String rdsId;
    
    private String regId;

    private RdsServerInfo rdsServerInfo;
    
    /**
     * Every string field except myRoomID starts as "", so a fresh object serializes with empty
     * values rather than nulls.
     */
    public AccountUser() {
        this.userId = "";
        this.facebookId = "";
        this.emailId = "";
        this.displayName = "";
        this.imageUrl = "";
        this.lastPlayedTimeStamp = "";

        this.rdsId = "";
        this.regId = "";
    }

    /**
     * A null source is ignored. regId, myRoomID and the public fields are not copied, and the
     * RdsServerInfo object is shared by reference rather than duplicated.
     */
    public void copyFrom(AccountUser accountUser) {
        if (accountUser == null) {
            return;
        }
        
        this.userId = accountUser.getUserId();
        this.facebookId = accountUser.getFacebookId();
        this.emailId = accountUser.getEmailId();
        this.displayName = accountUser.getDisplayName();
        this.imageUrl = accountUser.getImageUrl();
        this.lastPlayedTimeStamp = accountUser.getLastPlayedTimeStamp();
        this.rdsId = accountUser.getRdsId();
        this.rdsServerInfo = accountUser.getRdsServerInfo();
    }
    
    /**
     * Reads the fbPicUrl entry from the global config and returns "" on any failure, including a
     * missing entry.
     */
    public static String getPicUrl() {
        try { return RRGlobalData.config.getString("fbPicUrl");    } catch(Throwable t) { }
        return "";
    }
    
    /**
     * Returns null, after reporting, when the text is not JSON or lacks userId, rdsId or server;
     * for example, "{}" returns null.
     */
    public static AccountUser parseJsonString(String jsonString) {
        AccountUser accountUser = new AccountUser();
        
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // userId is set before displayName so that setUserId can fill an empty display name,
            // and a present displayName key then overwrites it. Example: {"userId":"u1",...} with
            // no displayName gives the display name u1.
            accountUser.setUserId(jsonObject.getString(AccountUser.USER_ID));
            accountUser.setRdsId(jsonObject.getString(AccountUser.ACCOUNT_RDS_ID));
            accountUser.setRdsServerInfo(RdsServerInfo.parseJsonString(jsonObject.getString(AccountUser.ACCOUNT_RDS_SERVER)));
            
            if (jsonObject.has(AccountUser.USER_FACEBOOK_ID)) {
                accountUser.setFacebookId(jsonObject.getString(AccountUser.USER_FACEBOOK_ID));
            }
            
            if (jsonObject.has(AccountUser.USER_DISPLAY_NAME)) {
                accountUser.setDisplayName(jsonObject.getString(AccountUser.USER_DISPLAY_NAME));
            }

            if (jsonObject.has(AccountUser.USER_EMAIL_ID)) {
                accountUser.setEmailId(jsonObject.getString(AccountUser.USER_EMAIL_ID));
            }
            
            if (jsonObject.has(AccountUser.USER_IMAGE_URL)) {
                accountUser.setImageUrl(jsonObject.getString(AccountUser.USER_IMAGE_URL));
            }
            
            if (jsonObject.has(AccountUser.LAST_PLAYED_TIMESTAMP)) {
                accountUser.setLastPlayedTimeStamp(jsonObject.getString(AccountUser.LAST_PLAYED_TIMESTAMP));
            }
            
            if (jsonObject.has(AccountUser.USER_ROOM_ID)) {
                accountUser.setMyRoomID(jsonObject.getString(AccountUser.USER_ROOM_ID));
            }
            
            return accountUser;
        }
        catch (JSONException jsonException) {
        	ErrorHandler.handleException(jsonException);
        }
        catch (Exception exception) {
        	ErrorHandler.handleException(exception);
        }
        
        return null;
    }

    /**
     * A null url is ignored, and any failure writing the config is swallowed.
     */
    public static void savePicUrl(String picUrl) {
        if (picUrl == null) return;
        try { RRGlobalData.config.put("fbPicUrl", picUrl); } catch(Throwable t) { }
    }

    public String getDisplayName() {
        if (displayName != null) {
            return displayName;
        }
        
        return "";
    }

    public String getEmailId() {
        if (emailId != null) {
            return emailId;
        }
        
        return "";
    }

    public String getFacebookId() {
        if (facebookId != null) {
            return facebookId;
        }
        
        return "";
    }
    
    /**
     * Unlike the getters above, these return the raw field, which can be null after a setter
     * stores null or, for myRoomID, until a room id is set.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastPlayedTimeStamp() {
        return lastPlayedTimeStamp;
    }

    public String getMyRoomID() {
        return myRoomID;
    }

    public String getRdsId() {
        return rdsId;
    }

    public RdsServerInfo getRdsServerInfo() {
        return rdsServerInfo;
    }
    
    public String getRegId() {
        return regId;
    }

    public String getUserId() {
        if (userId != null) {
            return userId;
        }
        
        return "";
    }
    
    /**
     * True only for a non-null, non-empty facebookId; a value made only of whitespace counts as
     * non-empty.
     */
    public boolean isFacebookLogin() {
        if (facebookId == null) {
            return false;
        }
        
        return (facebookId.length() > 0);
    }

    /**
     * Clears the string fields to "" and drops the server info; regId, myRoomID and the public
     * fields keep their values.
     */
    public void reset() {
        this.userId = "";
        this.facebookId = "";
        this.emailId = "";
        this.displayName = "";
        this.imageUrl = "";
        this.lastPlayedTimeStamp = "";
        this.rdsId = "";

        this.rdsServerInfo = null;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFacebookId(String fbId) {
        this.facebookId = fbId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastPlayedTimeStamp(String lastPlayedTimeStamp) {
        this.lastPlayedTimeStamp = lastPlayedTimeStamp;
    }
    
    public void setMyRoomID(String myRoomID) {
        this.myRoomID = myRoomID;
    }

    public void setRdsId(String rdsId) {
        this.rdsId = rdsId;
    }

    public void setRdsServerInfo(RdsServerInfo rdsServerInfo) {
        this.rdsServerInfo = rdsServerInfo;
    }
    
    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * If displayName is empty, the user id becomes the display name too. If displayName is null,
     * the length call throws, the handler reports it and displayName stays null, which
     * getDisplayName turns into "".
     */
    public void setUserId(String userId) {
        this.userId = userId;

        try {
            if (!"".equals(this.displayName) && (this.displayName.length() > 0)) {
                // do nothing.
            }
            else {
                this.displayName = this.userId;
            }
        } catch(Exception e) { ErrorHandler.handleException(e); }
    }
    
    /**
     * Returns the account as JSON indented by 4 spaces, or "{}" after reporting a failure.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(USER_ID, getUserId());
            jsonObject.put(USER_FACEBOOK_ID, getFacebookId());
            jsonObject.put(USER_EMAIL_ID, getEmailId());
            jsonObject.put(USER_DISPLAY_NAME, getDisplayName());
            jsonObject.put(USER_IMAGE_URL, getImageUrl());
            jsonObject.put(ACCOUNT_RDS_ID, getRdsId());
            
            if (getRdsServerInfo() != null) {
                // The server info goes in as a string, not a nested object, which matches
                // parseJsonString reading the same key with getString.
                jsonObject.put(ACCOUNT_RDS_SERVER, getRdsServerInfo().toJsonString());
            }
            
            // myRoomID is omitted when null, so parseJsonString then leaves it null.
            if(getMyRoomID() != null) {
            	jsonObject.put(USER_ROOM_ID, getMyRoomID());
            }            
            jsonObject.put(LAST_PLAYED_TIMESTAMP, getLastPlayedTimeStamp());

            return jsonObject.toString(4);
        }
        catch (JSONException jsonException) {
        	ErrorHandler.handleException(jsonException);
        }
        catch (Exception exception) {
        	ErrorHandler.handleException(exception);
        }
        
        return "{}";
    }

    @Override
    public String toString() {
        return toJsonString();
    }

}
