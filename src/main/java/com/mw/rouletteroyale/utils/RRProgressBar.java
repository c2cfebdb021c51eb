/*
 * Shows one progress overlay, inflated from a layout into a caller-supplied container, and removes
 * it with a fade. Callers take the shared instance from get, which sets the message and whether
 * Back may dismiss it, then call show. show first releases any overlay it is still tracking, so at
 * most one is tracked at a time. release fades the view out over 300 ms, and the listener detaches
 * it from its parent when the fade ends.
 */
package com.mw.rouletteroyale.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.R;

public class RRProgressBar 
{
	/**
	 * Removes the faded view from its parent at the end of the animation; failures such as a view
	 * with no parent are ignored.
	 */
	private class AnimationListener extends AnimatorListenerAdapter 
	{
	     ViewGroup view;

	     public AnimationListener( ViewGroup view) 
	     {
	     	super();
	         this.view = view;
	         
	     }

	     @Override
	     public void onAnimationEnd(Animator animation) 
	     {
	         super.onAnimationEnd(animation);
	         
	         try
	         {
	        	 ViewGroup parent = (ViewGroup)view.getParent();
	        	 
	        	 parent.removeView(view);
	         }catch( Throwable tw )
	         {
	        	 
	         }
	         
	     }
    }
	
	public void show(Activity activity, ViewGroup intoView )
	{
		show( activity, intoView, true);
	}
	
	public void show(Activity activity, ViewGroup intoView, boolean showBackground)
	{
		release();
		
		try
		  {
		      final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      
		      pdialog  =  (RelativeLayout) layoutInflater.inflate(R.layout.rr_pdialog, intoView, false );
		      // Making the overlay clickable keeps touches from reaching the views beneath it.
		      pdialog.setClickable( true );
		      // A null text leaves the layout's own label; the default empty string clears it.
		      if( text != null )
		    	  ((TextView)pdialog.findViewById(R.id.myTextProgress)).setText( text );
		      
		      intoView.addView( pdialog );
		      
		      // Passing false makes the overlay's background transparent, so only its content is
		      // drawn.
		      if( !showBackground )
		    	  pdialog.findViewById(R.id.rrdialog_parent).setBackgroundColor(AppUtils.getColor( activity, android.R.color.transparent));
		      
		  }catch( Throwable tw )
		  {
			  
		  }
	}
	
	public void hide(Activity activity )
	{
		release();
	}
	
	private void release()
	{
		try
		{
			  	// With no overlay shown, pdialog is null and the exception is caught, so hide does
			  	// nothing.
			  	AnimationListener listener = new  AnimationListener( pdialog );
    			pdialog.animate().setDuration(300).alpha( 0.0f ).setListener(listener );
    			pdialog.setClickable( false );
		}catch( Throwable tw )
		{
			
		}
		 
		// The reference is cleared at once while the faded view stays in the layout until its
		// animation ends.
		pdialog = null;
	}
	
	private RelativeLayout pdialog = null;
	
	/**
	 * Returns true only when it dismissed a skippable overlay, telling the caller Back was
	 * consumed.
	 */
	public boolean onBackPressed()
	{
		if( skippable )
		{
			if( pdialog != null )
			{
				release();
				return true;
			}
		}
		
		return false;
	}
	
	String text = "";
	
	boolean skippable = true;
	
	public static RRProgressBar _instance = null;
	
	
	
	/**
	 * Each call reuses the one instance and overwrites its text and skippable settings.
	 */
	public static RRProgressBar get( String text, boolean skippable )
	{
		if( _instance == null )
			_instance = new RRProgressBar();
		
		_instance.text = text;
		_instance.skippable = skippable;
		return _instance;
	}
}
