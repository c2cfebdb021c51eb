/*
 * Plain holder for a Facebook user's id, name, picture, email and last-played time stamp,
 * converted to and from JSON text under the five key constants. parseJsonString fills a new user
 * from whatever keys are present. toJsonString writes them back as indented JSON, and toString
 * gives the lower-cased name.
 */
package com.mw.rouletteroyale.user;

import com.mw.rouletteroyale.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUser {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PICTURE = "picture";
	public static final String EMAIL = "email";
	public static final String LAST_PLAYED_TIMESTAMP = "lastPlayedTimeStamp";

	private String id;
	private String name;
	private String picture;
	private String email = "";

	private String lastPlayedTimeStamp = "";

	/**
	 * Always returns a user, never null. If the text is not valid JSON, every field keeps its
	 * default: id, name and picture stay null and email stays empty. Errors go to ErrorHandler
	 * instead of reaching the caller.
	 */
	public static FacebookUser parseJsonString(String userJsonString) {
		FacebookUser facebookUser = new FacebookUser();
		try {

			JSONObject jsonobject = new JSONObject(userJsonString);
			if (jsonobject.has(ID)) {
				facebookUser.id = jsonobject.getString(ID);
			}
			if (jsonobject.has(NAME)) {
				facebookUser.name = jsonobject.getString(NAME);
			}
			if (jsonobject.has(PICTURE)) {
				facebookUser.picture = jsonobject.getString(PICTURE);
			}
			if (jsonobject.has(EMAIL)) {
				facebookUser.email = jsonobject.getString(EMAIL);
			}
			
			// Unlike the keys above, this one is read without a has check. If the key is missing,
			// getString throws and the handler below catches it. The fields already read are kept,
			// and the time stamp stays empty.
			facebookUser.lastPlayedTimeStamp = jsonobject.getString(LAST_PLAYED_TIMESTAMP);
			
		} catch (JSONException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		return facebookUser;
	}
	
	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public String getLastPlayedTimeStamp() {
		return lastPlayedTimeStamp;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastPlayedTimeStamp(String lastPlayedTimeStamp) {
		this.lastPlayedTimeStamp = lastPlayedTimeStamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String toJsonString() {
		
		try {
			
			JSONObject jsonobject = new JSONObject();
			// org.json drops a key whose value is null, so an unset id, name or picture is left
			// out of the output rather than written as null.
			jsonobject.put(ID, this.getId());
			jsonobject.put(NAME, this.getName());
			jsonobject.put(PICTURE, this.getPicture());
			jsonobject.put(EMAIL, this.getEmail());
			jsonobject.put(LAST_PLAYED_TIMESTAMP, this.getLastPlayedTimeStamp());
			// The argument 4 indents nested members by four spaces.
			return jsonobject.toString(4);
			
		} catch (JSONException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		// Reached only when building or printing the object threw.
		return "{}";
	}
	
	@Override
	public String toString() {
		// A null name gives an empty string, so this never throws.
		String returnString = this.name != null ? this.name : "";
		return returnString.toLowerCase();
	}
}
