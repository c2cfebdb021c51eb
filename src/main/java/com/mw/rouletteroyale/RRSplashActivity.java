/*
 * Shows a splash layout, then after 1500 ms starts the next screen and closes itself. The target
 * is RRRefreshActivity when the tutorial is done or isUserPresentBefore20 holds, otherwise
 * RRGameActivity with the __TUTORIAL extra set to true. The delay is a Handler message with what
 * 0, and onDestroy removes it.
 */
package com.mw.rouletteroyale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.activity.EdgeToEdge;

import com.mw.commonutils.MWDeviceGlobals;

public class RRSplashActivity extends AbstractMasterActivity
{
	public static final String __TUTORIAL = "__tut";
	
	public RRSplashActivity()
	{
		RRActivity.init1();
	}
	
	/**
	 * Message 0 is the only one handled; it launches the next screen and finishes the splash.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case 0:
						startActivity(getNextActivity());
						finish();
					break;
			}
		}
	};
	
	private Intent getNextActivity()
	{
		// Either condition skips the tutorial.
		if(RRGlobalData.isTutorialDone() || RRGlobalData.isUserPresentBefore20())
		{
			return new Intent(this,RRRefreshActivity.class);
		}
		else
		{
			Intent i = new Intent(this,RRGameActivity.class);
			i.putExtra(__TUTORIAL, true);
			return i;
		}
	}
	
	public void create()
	{
		RRActivity.init2(this);

		Message msg = new Message();
		msg.what = 0;
		// Delay before leaving the splash, in milliseconds.
		mHandler.sendMessageDelayed(msg, 1500);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		RRActivity.init2(this);
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sr_splash_layout);
		create();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		((RRApplication)getApplication()).trackScreen("RRSplashScreen");
	}

	@Override
	protected void onDestroy()
	{
		// Closed before the delay ends (back): the next screen is not started.
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Called each time the splash stops, including after the next screen starts.
		RRActivity.playBg(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(MWDeviceGlobals.isApi19andAbove())
		{
			if(hasFocus)
			{
				getWindow().getDecorView().setSystemUiVisibility(5894);
			}
		}
	}
}
