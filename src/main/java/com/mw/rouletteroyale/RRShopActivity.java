/*
 * Shows a grid of nine virtual luxury items priced in chips and lets the player buy one, or many
 * at once when the game is unlocked. Prices, images and names are fixed in initData, while owned
 * counts come from the "##shopitems##" JSON array in MWDeviceGlobals.config, and funds are the sum
 * of its "##s_cashworth_s##" and "##s_chipworth_s##" values. Tapping a cell stores its index in
 * pos, fills SPEND_MSG and opens a purchase or a failure dialog through myShowDialog, and the
 * grid's clickable flag blocks further taps until that dialog closes. A confirmed purchase deducts
 * funds, raises the owned count, rebuilds the list and refreshes the adapter. A Play Games client
 * is built in onCreate, connected in onStart when sign-in conditions hold, and used to unlock an
 * achievement.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.mw.commonutils.MWDeviceGlobals;

import java.util.ArrayList;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONArray;
import org.json.JSONException;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class RRShopActivity extends AbstractMasterActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    public final static String __NAME = "RRShopActivity";
	/**
	 * Stays null if building it in onCreate throws.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Index in this list is also the slot in the stored owned-counts array and the value kept in
	 * pos.
	 */
	private ArrayList<ShopData> shopItems;
	/**
	 * Set by the grid click handler just before myShowDialog, which copies it into the dialog
	 * text.
	 */
	public String SPEND_MSG = "";
	/**
	 * Set by the grid click handler and read later by the dialog setup and its PURCHASE handler.
	 */
	public int pos = 0;
	
	/**
	 * Both start at -1, so the first purchase always passes the two-second check in the PURCHASE
	 * handler.
	 */
	long lastpurchasemillis = -1;
	long lastpurchasepos = -1;
	
	/**
	 * Copies slider moves into the bulk amount text; the text watcher in myShowDialog does the
	 * opposite direction.
	 */
	private SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar view, int progress,boolean fromUser) {
			try{
				// A quantity of zero is not allowed, so the slider is pushed back to 1, and that
				// setProgress calls this listener again with fromUser false.
				if(progress == 0)
				{
					view.setProgress(1);
				}
				View v = (View)view.getParent();
				TextView theMax = (TextView) v.findViewById(R.id.bulkmax);

				String p = "" + view.getProgress();

				// An equal value needs no setText, which would otherwise fire the text watcher
				// again.
				if(p.equals(theMax.getText())) return;
				// Only user drags are written to the text, so slider changes made by the text
				// watcher are not written back.
				if(fromUser) theMax.setText(p);
		    } catch(Exception t){}
		}
		// The Boolean tag marks a drag in progress; the text watcher reads it and leaves the
		// slider alone during a drag.
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			seekBar.setTag(true);
		}
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			seekBar.setTag(false);
		}		
	};
	
	public RRShopActivity()
	{
		RRActivity.init1();
	}
	
	/**
	 * Builds the item list, binds it to the grid and starts the two side animations; it looks
	 * views up, so it must run after setContentView.
	 */
	public void create()
	{
		RRActivity.init2(this);
		
		shopItems = new ArrayList<ShopData>();		
		initData();
    	// The layout id given here is not used for cells, since getView inflates its own cell
    	// layout.
    	ShopDataAdapter adapter = new ShopDataAdapter(this, R.layout.ldbd_item, shopItems);
		
		GridView gv = (GridView)findViewById(R.id.shop_gridview);
		gv.setAdapter(adapter);
		
		
		View v = findViewById(R.id.shop_pardha1);
		
		Animation animationTranslate = AnimationUtils.loadAnimation(this, R.anim.shake_and_translate_left);
		v.startAnimation(animationTranslate);
		
		v = findViewById(R.id.shop_pardha2);
		animationTranslate = AnimationUtils.loadAnimation(this, R.anim.shake_and_translate_right);
		v.startAnimation(animationTranslate);
	}
	

	/* Grid adapter for the shop items */
    private class ShopDataAdapter extends ArrayAdapter<ShopData>
	{
		private ArrayList<ShopData> items;
		public ShopDataAdapter(Context context, int textViewResourceId, ArrayList<ShopData> items) 
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}
	        
		/**
		 * Recycled cells keep the click listener set when they were inflated, so that listener
		 * reads the index from the cell's tag instead of capturing position; the tag is rewritten
		 * on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
	        	
			if (convertView == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.shop_item, null);
				convertView.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								View gv = findViewById(R.id.shop_gridview);
								// A non-clickable grid means a dialog from an earlier tap is still
								// open; the dialogs' buttons and dismiss listeners turn the flag
								// back on.
								if(!gv.isClickable())
								{
									return;
								}
								gv.setClickable(false);
								pos = Integer.parseInt((String) v.getTag());
								final ShopData item = items.get(pos);
								
								try 
								{
									// Funds are cash plus chips: 150000 cash and 60000 chips give
									// 210000, enough for the first item at 200000 but not the
									// second at 400000.
									if(MWDeviceGlobals.config.getLong("##s_cashworth_s##")+MWDeviceGlobals.config.getLong("##s_chipworth_s##")<item.getCost())
									{
										SPEND_MSG = "You dont have enough chips to buy a "+item.getItemName()+".";
										myShowDialog(1);
									}
									else
									{
										SPEND_MSG = "Purchase a virtual "
												+ item.getItemName()
												+ " with $"
										+ RRGameActivity.insertCommas(item.getCost())
 + " chips?";
										myShowDialog(0);
									}
								} catch (Throwable e) 
								{
									// A failed config read opens no dialog, so the grid must be
									// re-enabled here or it would stay blocked.
									e.printStackTrace();
									gv.setClickable(true);
								}								
							}
						}
					);
					
					TextView tv = (TextView)convertView.findViewById(R.id.shop_text);
					AppUtils.applyFont(RRShopActivity.this, tv);
			}

			// Stored as a string because the click listener parses it back with Integer.parseInt.
			convertView.setTag(""+position);

			final ShopData aData = items.get(position);
			if (aData != null) 
			{
				ImageView iView = (ImageView)convertView.findViewById(R.id.shop_im);
				TextView ownedView = (TextView)convertView.findViewById(R.id.shop_text);

				if (ownedView != null) {
					// Only the first cell gets the longer "You own" wording.
					if(position == 0)
					{
						ownedView.setText("You own " + aData.getYouown() + " " + aData.getItemName() + "(s)");
					}
					else
					{
						ownedView.setText("" + aData.getYouown() + " " + aData.getItemName() + "(s)");
					}
				}
				
				if (iView != null)				
					iView.setImageResource(aData.getImId());
			}
			
			// Each cell is at least a third of the device height tall.
			convertView.setMinimumHeight(MWDeviceGlobals.getHeight() / 3);
			
			return convertView;
		}
	}
	
	/**
	 * Logs an analytics event, opens the unlock screen and closes the shop.
	 */
	public void enableBulk(View v)
	{
    	Tracker.instance().track(Structured.builder().category("Unlock").action("unlock_from_shop").build());

		launchUnlockAcitivity();
		finish();
	}
	/**
	 * Logs an analytics event, opens the chip purchase screen and closes the shop.
	 */
	public void getchips_but(View v)
	{
    	Tracker.instance().track(Structured.builder().category("BuyChips").action("buy_chips_from_shop").build());

		launchPurchaseAcitivity();
		finish();
	}
	
	public void handleShare(View v)
	{
		((RRApplication)getApplication()).trackEvent(RRShopActivity.class.getSimpleName(), "Share", "JackPotPopup", "ConnectionsIcon");
		Intent shareIntent = new Intent(this,ShareActivity.class);
		shareIntent.putExtra("##intent_from##", 1);
		startActivity(shareIntent);
	}
	
	/**
	 * Clears and refills shopItems; when "##shopitems##" is missing or not an array, getJSONArray
	 * throws and a nine-zero array is created and stored, so later purchases have a slot to
	 * update.
	 */
	public void initData()
	{
		shopItems.clear();
		JSONArray shopitems;
		try
		{
			shopitems = MWDeviceGlobals.config.getJSONArray("##shopitems##");
		} catch (JSONException e1) 
		{
			shopitems = new JSONArray();
			for(int i=0;i<9;i++)
			{
				shopitems.put(0);
			}
			
			try {
				MWDeviceGlobals.config.put("##shopitems##", shopitems);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			e1.printStackTrace();
		}
		
		// optInt gives 0 for a missing or non-numeric slot, so a shorter stored array still yields
		// nine items; costs are long because 5000000000 does not fit in an int.
		ShopData sd1 = new ShopData	( 200000L,		R.drawable.rolex,			"Rolex",			shopitems==null?0:shopitems.optInt(0, 0));	shopItems.add(sd1);
		ShopData sd2 = new ShopData	( 400000L,	R.drawable.pendant,		"Pendant",		shopitems==null?0:shopitems.optInt(1, 0));	shopItems.add(sd2);
		ShopData sd3 = new ShopData	(	500000L,		R.drawable.car,				"Limo",				shopitems==null?0:shopitems.optInt(2, 0));	shopItems.add(sd3);
		ShopData sd4 = new ShopData	(25000000L,			R.drawable.yacht,			"Yacht",			shopitems==null?0:shopitems.optInt(3, 0));	shopItems.add(sd4);
		ShopData sd5 = new ShopData	(80000000L,		R.drawable.mansion,			"Mansion",			shopitems==null?0:shopitems.optInt(4, 0));	shopItems.add(sd5);
		ShopData sd6 = new ShopData	(160000000L,		R.drawable.golfcourse,	"Golf Course",	shopitems==null?0:shopitems.optInt(5, 0));	shopItems.add(sd6);
		ShopData sd7 = new ShopData	(300000000L,		R.drawable.privatejet,	"Private Jet",	shopitems==null?0:shopitems.optInt(6, 0));	shopItems.add(sd7);
		ShopData sd8 = new ShopData	(500000000L,		R.drawable.island,			"Island",			shopitems==null?0:shopitems.optInt(7, 0));	shopItems.add(sd8);
		ShopData sd9 = new ShopData	(5000000000L,		R.drawable.shuttle,			"Shuttle",			shopitems==null?0:shopitems.optInt(8, 0));	shopItems.add(sd9);
		
	}
	
	/**
	 * Id 0 builds the purchase dialog and id 1 the not-enough-funds dialog; both show SPEND_MSG,
	 * and each way of closing either one makes the grid clickable again.
	 */
	protected void myShowDialog(int id)
	{
		switch(id)
		{
			case 0:
	    		LayoutInflater factory = LayoutInflater.from(this);
	            final View buyinfoview = factory.inflate(R.layout.shopbulk, null);
	            
				TextView spendText = (TextView) buyinfoview.findViewById(R.id.buy_info_view);

				final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
	            final SeekBar bulkslider = (SeekBar) buyinfoview.findViewById(R.id.bulkSlider); 
	            final TextView bulkmax =(TextView)buyinfoview.findViewById(R.id.bulkmax);
	            
	            bulkslider.setOnSeekBarChangeListener(changeListener);

	            // The slider starts as a one-item range at 1, so a locked game always buys exactly
	            // one; the unlocked branch widens the range.
	            bulkslider.setMax(1);
	            bulkslider.setProgress(1);
	            
	            // The text watcher casts this tag to boolean, so it must be set to false before
	            // any text change.
	            bulkslider.setTag(false);
	            	            
	            
	            if(RRGameActivity.unLocked())
	            {
	            	buyinfoview.findViewById(R.id.enableBulk).setVisibility(View.GONE);
	            	try
	            	{
	            		ShopData sd = shopItems.get(pos);
	            		
	            		long worth = MWDeviceGlobals.config.getLong("##s_cashworth_s##")+MWDeviceGlobals.config.getLong("##s_chipworth_s##");
	            		// Upper bound is how many the player can afford, capped at 500000: 1000000
	            		// in funds at 400000 each gives 2.
	            		final int maxvalue = (int) Math.min(500000, worth/sd.getCost());
	            		
	            		
	            		bulkmax.setText("1");
	            		bulkmax.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								int value;
								try
								{
									// Text that does not parse resets to 1; each setText here
									// re-enters this watcher, which then takes a valid path.
									value = Integer.parseInt(bulkmax.getText().toString());
								} catch(Throwable t)
								{
									bulkmax.setText(1+"");
									return;
								}
								
								if(value>maxvalue)
								{
									bulkmax.setText(""+maxvalue);
									return;
								}
								
								if(value<=0)
								{
									bulkmax.setText("1");
									return;
								}
								
								
								// The slider only follows the typed value when no drag is in
								// progress, so typing and dragging do not fight.
								if(bulkslider.getProgress() != value)
								{
									if(!(boolean)bulkslider.getTag())
									bulkslider.setProgress(value);
								}
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) 
							{
							}
						});
	            		// If anything above throws, this is skipped and the range stays at 1, so
	            		// the purchase buys a single item.
	            		bulkslider.setMax(maxvalue);
	            	}
	            	catch(Throwable t)
	            	{
	            	}
	            }
	            else
	            {
	            	buyinfoview.findViewById(R.id.bulkCont).setVisibility(View.GONE);
	            }
				alertDialog.setTitle("Got Swag?");
				spendText.setText(SPEND_MSG);
				alertDialog.setView(buyinfoview);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "PURCHASE", new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							// Re-enables the grid first, since dismissing the dialog is the last
							// step.
							final GridView gv = (GridView) findViewById(R.id.shop_gridview);
							gv.setClickable(true);
							final ShopData sd = shopItems.get(pos);
		            		
							try
							{
			            		long cash = MWDeviceGlobals.config.getLong("##s_cashworth_s##");
			            		long chip = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
			            		
			            		// Quantity comes from the slider, not the text field: 3 Pendants
			            		// cost 3 * 400000 = 1200000.
			            		long bulk = bulkslider.getProgress();
			            		
			            		long spend = bulk*sd.getCost();

								// Spend cash first, then take the rest from chips
								cash = cash - spend;
								// With 500000 cash and 1000000 chips, spending 1200000 makes cash
								// -700000, so chips drop to 300000 and cash becomes 0.
								if(cash<0)
								{
									chip = chip + cash;
									cash = 0;
								}
								
								MWDeviceGlobals.config.put("##s_cashworth_s##", cash);
								MWDeviceGlobals.config.put("##s_chipworth_s##", chip);
								
							
								try
								{
									JSONArray shopitems =  MWDeviceGlobals.config.getJSONArray("##shopitems##");

									// Replaces the owned count at pos with the old count plus the
									// bought quantity.
									shopitems.put(pos, shopitems.getInt(pos)+bulkslider.getProgress());
								}
								catch(JSONException e)
								{
									e.printStackTrace();
								}
							
							
								long cmillis = System.currentTimeMillis();
								
								// A repeated purchase of the same item within two seconds gets no toast and no achievement
								if(((cmillis-lastpurchasemillis)>2000) || lastpurchasepos != pos)
								{
									Toast.makeText(RRShopActivity.this, "Successful! You have just spent $"+RRGameActivity.insertCommas(spend)+"chips to buy "+(bulk == 1?"a":bulk)+" "+sd.getItemName()+"(s)", Toast.LENGTH_SHORT).show();
									lastpurchasemillis = System.currentTimeMillis();
									lastpurchasepos = pos;
									
									try 
									{
										mRRAchievements.unlockAchievement(mGoogleApiClient,getString(R.string.achievement_bon_vivant));
									} catch (Throwable e) {}
								}
							}
							catch(JSONException e)
							{
								e.printStackTrace();
								gv.setClickable(true);
							}
							
							
							
							// The list is rebuilt from config so the grid shows the new owned
							// count, then the adapter is told to redraw.
							initData();
							((ArrayAdapter)((GridView)findViewById(R.id.shop_gridview)).getAdapter()).notifyDataSetChanged();
							alertDialog.dismiss();
						}
					});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int whichButton) 
						{
			            	alertDialog.dismiss();
						}
					});
				// Closing by back press or an outside touch also re-enables the grid, since
				// setCancelable(true) allows both.
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						GridView gv = (GridView) findViewById(R.id.shop_gridview);
						gv.setClickable(true);
					}
				});
				alertDialog.setCancelable(true);
				alertDialog.show();
				break;
		case 1:
    		LayoutInflater factory1 = LayoutInflater.from(this);
            final View popupview = factory1.inflate(R.layout.shoppopupbuyview, null);
			TextView spendText1 = (TextView) popupview.findViewById(R.id.buy_info_view);
			final androidx.appcompat.app.AlertDialog alertDialog1 = new androidx.appcompat.app.AlertDialog.Builder(this).create();
			alertDialog1.setTitle("Purchase Failed");
			spendText1.setText(SPEND_MSG);
			alertDialog1.setView(popupview);
			// With in-app purchases disabled, the button that leads to the chip store is hidden.
			if(RRApplication.inapp_disabled(this))
			{
				try
				{
					popupview.findViewById(R.id.getchips_but).setVisibility(View.GONE);
				}
				catch(Throwable t)
				{}
			}
			alertDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				
				GridView gv = (GridView) findViewById(R.id.shop_gridview);
				gv.setClickable(true);
				alertDialog1.dismiss();
			}});
			alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					GridView gv = (GridView) findViewById(R.id.shop_gridview);
					gv.setClickable(true);							
				}
			});
			alertDialog1.setCancelable(true);
			alertDialog1.show();
			break;
		}
	}

	
	/**
	 * Holds one item's price, image resource, name and owned count; initData makes new instances
	 * each time instead of updating these.
	 */
	class ShopData
	{
		private long cost;
		private int imId;
		private String itemName;
		private int youown;
		public ShopData(long cost, int imId, String itemName, int youown) {
			super();
			this.cost = cost;
			this.imId = imId;
			this.itemName = itemName;
			this.youown = youown;
			
		}
		public long getCost() {
			return cost;
		}
		public int getImId() {
			return imId;
		}
		public String getItemName() {
			return itemName;
		}
		public int getYouown() {
			return youown;
		}
		public void setCost(int cost) {
			this.cost = cost;
		}
		public void setImId(int imId) {
			this.imId = imId;
		}
		public void setItemName(String itemName) {
			this.itemName = itemName;
		}
		public void setYouown(int youown) {
			this.youown = youown;
		}
	}
    
    @Override
    public void onClick(View v)
    {
        // Only the back button is handled; other views routed here do nothing.
        if(v.getId() == R.id.shop_back_but)
        {
			finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		// init2 runs before super.onCreate, and create needs the content view set first.
		RRActivity.init2(this);
		EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.sr_shop_layout);
    	create();
    	
    	AppUtils.applyFont(this, (TextView)findViewById(R.id.textView1));
    	AppUtils.applyFont(this, (TextView)findViewById(R.id.textView2));
    	AppUtils.applyFont(this, (TextView)findViewById(R.id.textView3));
    	AppUtils.applyFont(this, (TextView)findViewById(R.id.textView4));
    	
		try 
		{
	        mGoogleApiClient = new GoogleApiClient.Builder(this)
	        .addConnectionCallbacks(this)
	        .addOnConnectionFailedListener(this)
	        .addApi(Games.API)
	        .addScope(Games.SCOPE_GAMES)
	        .build();				
		} catch (Throwable t) {}		
    }

    
	@Override
	public void onResume() 
	{
		super.onResume();
        ((RRApplication)getApplication()).trackScreen(RRShopActivity.class.getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		
        // Connects only when the user has not explicitly signed out, is not already signed in, has
        // internet and has auto sign-in turned on.
        if(!RRGlobalData.isGoogleApiExplicitSignout() && !RRRefreshActivity.isSignedIn(mGoogleApiClient) && MWHttpConnection.haveInternet(this))
        {
        	if(MWDeviceGlobals.autoSignInPlayGames)
        	{
        		try {
					mGoogleApiClient.connect();
				} catch (Throwable t) {}
        	}
        }		
	}

	@Override
	public void onStop() {
		super.onStop();
		try 
		{
			// Disconnects only when signed in.
			if(RRRefreshActivity.isSignedIn(mGoogleApiClient))
			{
				mGoogleApiClient.disconnect();
			}
		} catch (Throwable t) {}
	}	
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// Once connected, the stored accomplishments are sent through the client.
		mRRAchievements.moutbox.pushAccomplishments(mGoogleApiClient);
	}
  
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}
	
	@Override
	public void onConnectionSuspended(int cause) {}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// On API 19 and above, the decor view's system UI flags are reapplied each time the window
		// regains focus.
		if(MWDeviceGlobals.isApi19andAbove())
		{
			if(hasFocus)
			{
				getWindow().getDecorView().setSystemUiVisibility(5894);
			}
		}
	}
}
