/*
 * Records game achievement unlocks, sending them to Google Play Games when the client is signed in
 * and queueing them in SharedPreferences when it is not. A lazily created singleton holds the
 * application and one preferences file. That file stores a boolean unlocked flag per achievement
 * name and a JSON queue under LOCAL_SAVED_ACHVMNTS. unlockAchievement either queues the name or
 * tracks an analytics event and calls unlockGoogleApiAchievement, and pushAccomplishments later
 * drains the queue through that same method.
 */
package com.mw.rouletteroyale.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRApplication;
import com.mw.rouletteroyale.RRRefreshActivity;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

import com.google.android.gms.games.Games;

import com.google.android.gms.common.api.GoogleApiClient;

public class RRAchievements
{
	private static RRAchievements selfInstance = null;
	
	/**
	 * The app argument is used only on the first call; later calls return the existing instance
	 * whatever they pass.
	 */
	public static RRAchievements getInstance(RRApplication app )
	{
		if( selfInstance == null )
			selfInstance = new RRAchievements(app);
		
		return selfInstance;
	}
	
	private RRApplication  mApplication= null;
	
	private RRAchievements(RRApplication app )
	{
		mApplication = app;
		
		try
		{
			// If this throws, mPrefs stays null, and each method that reads it catches the
			// resulting exception, so nothing is stored and isAchievementUnlocked reports false.
			mPrefs = app.getSharedPreferences( ACHIEVEMENTS_FILE,
					Context.MODE_PRIVATE);
		}catch( Throwable ex)
		{
			
		}
		
		// The outbox is created after mPrefs is set because loadLocal reads mPrefs immediately.
		moutbox = new AccomplishmentsOutbox();
		
		moutbox.loadLocal( app );
	}
	
	public static final String LOCAL_SAVED_ACHVMNTS = "LOCAL_SAVED_ACHVMNTS";
	
	public AccomplishmentsOutbox moutbox = null;
	
	/*** 
	 * Keeps achievements unlocked while signed out, to be pushed after sign-in
	 */
	public class AccomplishmentsOutbox
	{
		/**
		 * Holds the queue as an object with one "achvmnts" array; it stays null if loading failed,
		 * in which case saveLocal does nothing.
		 */
		JSONObject jo = null;
		 
		public void loadLocal( Context ctx )
		{
			try
			{
				// With nothing saved yet, the default string gives an empty queue.
				jo = new JSONObject(mPrefs.getString(LOCAL_SAVED_ACHVMNTS, "{\"achvmnts\":[]}"));
			}catch( Throwable tw )
			{
				
			}
		}
		
		public void pushAccomplishments(GoogleApiClient apiclient)
		{
			try
			{
				// While signed out the method returns early and the queued names are kept for a
				// later call.
				if (!RRRefreshActivity.isSignedIn( apiclient))
				{
					return;
				}

				// If jo is null this throws, the catch swallows it and the saved queue is left as
				// it was.
				JSONArray queued = jo.getJSONArray( "achvmnts" );
				
				// Each queued name goes through unlockGoogleApiAchievement, which skips names
				// already flagged as unlocked.
				for(int t = queued.length()-1; t >= 0 ; t-- )
				{
					 unlockGoogleApiAchievement(apiclient, queued.getString(t));
				}
				 
				// The queue is emptied once every entry has been passed on, since
				// unlockGoogleApiAchievement catches its own errors.
				saveLocal(mApplication, null, true);
			}catch( Throwable tw )
			{
				
			}
			
		}
		
		public void saveLocal( Context ctx, String achievement, boolean removeall )
		{
			 
			if( jo != null )
			{
				try
				{
					// With removeall, achievement is ignored. Otherwise it is appended without checking
					// for duplicates.
					if( removeall )
						jo.put("achvmnts", new JSONArray() );
					else
						jo.getJSONArray( "achvmnts" ).put( achievement );

					// The whole JSON object is rewritten under one key in the same file that holds
					// the per-name flags.
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString(LOCAL_SAVED_ACHVMNTS, jo.toString());
					
					editor.commit();
				}catch( Throwable tw )
				{
					
				}
			}
				
		}
	}
	
	public void unlockAchievement(GoogleApiClient apiclient, String achievement ) 
	{
		try
		{
			if ( !RRRefreshActivity.isSignedIn(apiclient) )
			{
				// Only names equal to one of the local_unlock strings are queued; for example an
				// achievement matching R.string.achievement_debutante is saved, while any other
				// name is dropped.
				for( int t = 0; t < local_unlock.length ; t++ )
				{
					if( mApplication.getString(local_unlock[t]).equals( achievement) )
					{
						moutbox.saveLocal( mApplication,achievement, false );
						
						return;
					}
				}
				
				return;
			}
	
			// The analytics event is sent only on the signed-in path, with the achievement name as
			// its action.
			Tracker.instance().track( Structured.builder().category("Achievements").action( achievement ).build() );
			
			unlockGoogleApiAchievement( apiclient, achievement );
			
		}catch( Throwable tw )
		{
			
		}
	}
	
	/***
	 * Set Achievement becomes UNLOCKED in SharedPreferences
	 * @param achievement
	 * @param value
	 */
	private void commitAchievement( String achievement, boolean value )
	{
		// The preference key is the achievement name itself, sharing the file with the
		// LOCAL_SAVED_ACHVMNTS queue key.
		try
		{
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean( achievement , value );
			editor.commit();
		}catch( Throwable tw )
		{
			
		}
	}
	
	public boolean isAchievementUnlocked( String achievement  )
	{
		try
		{
			// Names never unlocked read as false.
			return mPrefs.getBoolean( achievement , false );
		}catch( Throwable tw )
		{
			
		}
		
		return false;
	}
	
	public void unlockGoogleApiAchievement( GoogleApiClient apiclient, String achievement   )
	{
		try
		{
			// The local flag stops repeat calls for the same name. It is set only after
			// Games.Achievements.unlock returns without throwing.
			if( !isAchievementUnlocked(achievement) )
			{
				Games.Achievements.unlock(apiclient, achievement); 
				
				commitAchievement( achievement,true );
			}
				
			
		}catch( Throwable tw )
		{
			
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * value the constructor assigns.
	 */
	private SharedPreferences mPrefs = null;
	
	public static final String ACHIEVEMENTS_FILE = "_SurrogateActivity_achievements_File_";
	
	private static final String signedIn_key = "Debutante";
	
	private static final String columnBet_key = "Column Charge 2X";

	private static final String dozenBet_key = "Dozen Dash 2X";
	
	private static final String betAndSpin_key = "Baby's First Steps";
	
	private static final String changeBetChip_key = "Chip Switch";
	
	private static final String firstShopper_key = "Bon Vivant";
	
	private static final String inviter_key = "The Influencer";
	
	private static final String leaderboardUser_key = "The Contender";
	
	private static final String oneToOne_key = "One on One Toss 1X";

	private static final String lineBet_key = "Line Shooter 5X";

	private static final String squareBet_key = "Square Shooter 8X";
	
	private static final String splitBet_key = "Split Shooter 17X";
	
	private static final String streetBet_key = "Street Shooter 11X";
	
	private static final String straightBet_key = "Straight Shooter 35X";
	
	/**
	 * Resource IDs, resolved with getString at comparison time, of the achievements that may be
	 * queued while signed out.
	 */
	public static final int local_unlock[] = {R.string.achievement_babys_first_steps, R.string.achievement_debutante};
}
