/*
 * Holds one player's session settings: server URL, account user, an optional Facebook user with
 * access token and expiry, an avatar id and a use-Facebook-image flag. It converts them to and
 * from JSON. toJsonString writes the two user objects as nested JSON strings produced by their own
 * toJsonString, and parseJsonString feeds those strings back to their parseJsonString. Server URL
 * and account user are required when parsing; the other fields are optional and keep constructor
 * defaults. Errors are passed to ErrorHandler.handleException rather than thrown.
 */
package com.mw.rouletteroyale.data;

import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.user.FacebookUser;
import com.mw.rouletteroyale.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GameData
{
	public static final String ACCOUNT_SERVER_URL = "serverUrl";
	public static final String FACEBOOK_USER = "facebookUser";
	public static final String ACCOUNT_USER = "accountUser";
	public static final String FB_ACCESS_TOKEN = "FB_ACCESS_TOKEN";
	public static final String FB_ACCESS_EXPIRES = "FB_ACCESS_EXPIRES";
	
	private static final String PLAYER_AVATAR_ID = "playerAvatarId";
	private static final String USE_FACEBOOK_IMAGE = "useFacebookImage";
	
	
	private String serverUrl = "";
	private AccountUser accountUser = null;
	private FacebookUser facebookUser = null;
	private String accesstoken = null;
	private long accessexpires = 0;
	private int playerAvatarId = 0;
	private boolean useFacebookImage = false;

	public GameData()
	{
		try
		{
			// Math.random() is in [0,1), so this picks an avatar id from 0 to 6.
			playerAvatarId = (int)(Math.random()*7);
			if(playerAvatarId<0)
			{
				playerAvatarId = 0;
			}
			if(playerAvatarId>7)
			{
				playerAvatarId = 7;
			}
		}
		catch (Throwable e)
		{
			ErrorHandler.handleException(e);
		}
	}
	public int getPlayerAvatarId()
	{
		return playerAvatarId;
	}
	public void setPlayerAvatarId(int playerAvatarId)
	{
		this.playerAvatarId = playerAvatarId;
	}
	public boolean isUseFacebookImage()
	{
		return useFacebookImage;
	}
	public void setUseFacebookImage(boolean useFacebookImage)
	{
		this.useFacebookImage = useFacebookImage;
	}
	public long getAccessExpires()
	{
		return accessexpires;
	}

	public String getAccessToken()
	{
		return accesstoken;
	}

	public FacebookUser getFacebookUser()
	{
		return facebookUser;
	}

	public String getServerUrl()
	{
		return serverUrl;
	}

	public AccountUser getUser()
	{
		return accountUser;
	}

	public void setAccessExpires(long access_expires)
	{
		this.accessexpires = access_expires;
	}

	public void setAccessToken(String access_token)
	{
		this.accesstoken = access_token;
	}

	public void setFacebookUser(FacebookUser facebookUser)
	{
		this.facebookUser = facebookUser;
	}

	public void setServerUrl(String serverUrl)
	{
		this.serverUrl = serverUrl;
	}

	public void setUser(AccountUser user)
	{
		this.accountUser = user;
	}

	public String toJsonString()
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put(ACCOUNT_SERVER_URL, this.getServerUrl());
			obj.put(FB_ACCESS_TOKEN, this.getAccessToken());
			obj.put(FB_ACCESS_EXPIRES, this.getAccessExpires());
			// A null accountUser throws here, and the method then returns "{}".
			obj.put(ACCOUNT_USER, accountUser.toJsonString());
			obj.put(PLAYER_AVATAR_ID, playerAvatarId);
			obj.put(USE_FACEBOOK_IMAGE, useFacebookImage);
			// Separate try so a Facebook serialization failure still leaves the other fields in
			// the output.
			try
			{
				if (facebookUser != null)
				{
					obj.put(FACEBOOK_USER, facebookUser.toJsonString());
				} else
				{
					// Writes "" so the key is always present; parseJsonString then hands "" to
					// FacebookUser.parseJsonString.
					obj.put(FACEBOOK_USER, "");
				}
			} catch (Exception ex)
			{
				ErrorHandler.handleException(ex);
			}
			// Pretty-printed with an indent of 4.
			return obj.toString(4);

		} catch (JSONException ex)
		{
			ErrorHandler.handleException(ex);
		} catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
		}

		return "{}";
	}

	public static GameData parseJsonString(String jsonString)
	{
		// Starts from a new instance, so absent optional fields keep a random avatar id, a false
		// flag, a null token and 0 expiry.
		GameData data = new GameData();
		JSONObject obj;
		try
		{
			obj = new JSONObject(jsonString);
			// Required key; if it is missing, the catch returns data with the optional fields
			// unread.
			data.serverUrl = obj.getString(ACCOUNT_SERVER_URL);
			data.accountUser = AccountUser.parseJsonString(obj.getString(ACCOUNT_USER));
			if (obj.has(FACEBOOK_USER))
			{
				data.facebookUser = FacebookUser.parseJsonString(obj.getString(FACEBOOK_USER));
			}
		} catch (JSONException ex)
		{
			ErrorHandler.handleException(ex);
			return data;
		} catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
			return data;
		}
		// Each optional field has its own try, so one missing or mistyped key does not stop the
		// rest.
		try
		{
			data.accesstoken = obj.getString(FB_ACCESS_TOKEN);
		} catch (Throwable th)
		{
		}
		try
		{
			data.accessexpires = obj.getLong(FB_ACCESS_EXPIRES);
		} catch (Throwable th)
		{
		}
		try
		{
			data.playerAvatarId = obj.getInt(PLAYER_AVATAR_ID);
		} catch (Throwable th)
		{
		}
		try
		{
			data.useFacebookImage = obj.getBoolean(USE_FACEBOOK_IMAGE);
		} catch (Throwable th)
		{
		}

		return data;
	}

	@Override
	public String toString()
	{
		// Returns the pretty-printed JSON form, or "{}" when serialization fails.
		return toJsonString();
	}
}
