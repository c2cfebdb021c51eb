/*
 * Shows an in-app shop window that lists store items filtered by an access path taken from the
 * launching intent, and starts the Play Billing flow for the item the user picks. onCreate sizes
 * the window, reads the intent extras and calls showGridView with the application's inventory.
 * While that inventory is null it shows a progress dialog and calls prepareInAppData;
 * inventoryQueryStatus later calls showGridView again, or shows an alert that closes the activity.
 * The adapter draws each row differently per access path, and the click listener starts a
 * purchase, spends gems to set an unlock expiry, or opens a new shop on the gems path.
 */
package com.mw.rouletteroyale;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.mw.commonutils.MWDeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONException;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

/**
 * Also acts as its own click listener, used only for the OK button.
 */
public class PurchaseActivity extends AbstractMasterActivity implements View.OnClickListener {

	public static final String 					__NAME__ 							= 		"PurchaseActivity";
	public static final String 					ACCESS_PATH							= 		"ACCESS_PATH";
	static final int RC_REQUEST = 10241;

	/**
	 * Source and result labels for analytics and purchase calls; only __CHIPSSRC, __SUCCESS,
	 * __LIST__, __HOTDEALSRC and __LISTPURCHASESRC are read in this class.
	 */
	public static final String __CHIPSSRC = "+CHIPS"; 
	public static final String __CHIPSTORUNAMENTENDSRC = "TOURNAMENT END"; 
	public static final String __CHIPSTOURNAMENTDIALOGSRC = "TORUNAMENT DIALOG"; 
	public static final String __CHIPSLESSSTAKESSRC = "LESS STAKES"; 
	public static final String __CHIPSQUITSRC = "GAME QUIT"; 
	public static final String __CHIPSAUTOSRC = "AUTO BUYIN"; 
	public static final String __MAINGAMECHIPSRC = "MAIN GAME CHIP"; 
	public static final String __CHIPS1000SRC = "AUTO 1000"; 
	public static final String __HOTDEALSRC = "GET DEAL"; 
	public static final String __LISTPURCHASESRC = "LIST ITEM CLICK"; 
	public static final String __START = "Start"; 
	public static final String __FAIL = "Fail"; 
	public static final String __SUCCESS = "Success"; 
	public static final String BEST_DEAL= "BEST_DEAL";
	public static final String SPECIAL= "SPECIAL";
	public static final String BEST_DEAL_SKU = "BEST_DEAL_SKU";
	public static final String __LIST__ =  "Show_Purchase_List";
	/**
	 * Shown by showAlertAndFinishOnOk; the same text is written inline in the click listener's
	 * toasts.
	 */
	public static final String  purchasesNotAvailableProgress = "In Progress! Getting Available Packs... Internet Required. Try later.";
	/**
	 * One span instance is reused to strike the reference price in every row.
	 */
	public final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
	
	/**
	 * Returns the stored time in milliseconds, or 0 when the key is missing or not a number,
	 * because getLong throws JSONException in those cases.
	 */
	public static long  bestdealshowntime(){
		try
		{
			return MWDeviceGlobals.config.getLong("#inapp_deal_shown");
		}
		catch (JSONException e) 
		{
			return 0;
		}
	}
	


	/**
	 * False when the flag has never been stored, since getBoolean throws for a missing key.
	 */
	public static boolean  purchasedone(){
		try
		{
			return MWDeviceGlobals.config.getBoolean("#inapp_purch_once");
		}
		catch (JSONException e) 
		{
			return false;
		}
	}

	/**
	 * Records the current time under the key that bestdealshowntime reads; a JSONException is
	 * ignored and nothing is stored.
	 */
	public static void  setbestdealshowntime(){
		try
		{
			MWDeviceGlobals.config.put("#inapp_deal_shown",System.currentTimeMillis());
		}
		catch (JSONException e) 
		{
		}
	}
	
	/**
	 * Points to the GridView on access path 0 and to the ListView on every other path.
	 */
	private AbsListView inAppItemsListView;
	private InAppItemsAdapter itemsAdapter;

	/**
	 * Read from the BEST_DEAL extra; when true, onCreate starts the purchase of BEST_DEAL_SKU at
	 * once.
	 */
	private boolean fromBestDeal = false;
	/**
	 * Read from the SPECIAL extra; on access path 3 it limits the list to unlock items with
	 * ad_free_value of at least 360.
	 */
	private boolean isspecial = false;

	/**
	 * Called when the inventory query ends. On success it redraws with showAlertAndDismiss set to
	 * true, so a still-null inventory now ends in the closing alert instead of another
	 * prepareInAppData request.
	 */
	@Override
	public void inventoryQueryStatus(boolean success){
		super.inventoryQueryStatus(success);
		this.hidePurchaseProgressDialog();
		if(success)
			this.showGridView(((RRApplication) getApplication()).getInventory(), true);
		else
			showAlertAndFinishOnOk();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View clickedView){
		try {
			if(clickedView.getId()==R.id.okButton){
				finish();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// A failure to set the rounded background is ignored, and the layout still loads.
		try {
			getWindow().setBackgroundDrawableResource(R.drawable.roundedrect_bg);
		} catch (Throwable e1) {
		}
		setContentView(R.layout.activity_inapp_shop);
		AppUtils.applyFont(this, (TextView) findViewById(R.id.act_tit_text));
		AppUtils.applyFont(this, (TextView) findViewById(R.id.desc_text));

		android.view.ViewGroup.LayoutParams lp = findViewById(R.id.purchaseactivity_parent).getLayoutParams();
		// Integer math, so a 1080 by 1920 screen gives 945 by 1680 pixels.
		lp.width = MWDeviceGlobals.getWidth() * 7 / 8;
		lp.height = MWDeviceGlobals.getHeight() * 7 / 8;

		// getExtras() must not be null here, so every launcher has to put at least one extra.
		isspecial	 = getIntent().getExtras().getBoolean(SPECIAL, false);
		fromBestDeal = getIntent().getExtras().getBoolean(BEST_DEAL, false);
		// Defaults to 0, which selects the ads grid.
		accessPath	 = getIntent().getExtras().getInt(ACCESS_PATH, 0);
		String source = getIntent().getExtras().getString("SRC", __HOTDEALSRC);
		// Passes false so a null inventory triggers prepareInAppData rather than the closing
		// alert.
		showGridView(((RRApplication) getApplication()).getInventory(), false);
		if(fromBestDeal){
			try {
				showPurchaseProgressDialog();
				startPurchase(getIntent().getExtras().getString(BEST_DEAL_SKU), source);			
				// Clears the flag so later reads of this intent see false.
				getIntent().putExtra(BEST_DEAL, false);
			} catch (Throwable e) {}
		}
		
		
		Button okBut = (Button) this.findViewById(R.id.okButton);
		okBut.setOnClickListener(this);
		findViewById(R.id.purchaseactivity_parent).post(new Runnable() {
			// Post in the parent's message queue to make sure the parent lays out its children before we call getHitRect()
			@Override
			public void run() {
				// Enlarge the OK button's touch area by a quarter of its size on each side
				Rect bounds = new Rect();
				View delegate = okBut;
				delegate.getHitRect(bounds);
				// For an 80 by 40 pixel button this adds 20 and 10 pixels per side, giving a 120
				// by 60 touch area.
				int extraW = (bounds.right-bounds.left)/4;
				int extraH = (bounds.bottom-bounds.top)/4;
				bounds.top -= extraH;
				bounds.bottom += extraH;
				bounds.left -= extraW;
				bounds.right += extraW;
				TouchDelegate touchDelegate = new TouchDelegate( bounds, delegate);
				// The delegate is only set when the parent is a View, since the root view's parent
				// may not be one.
				if (View.class.isInstance(delegate.getParent())) 
				{
					((View) delegate.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Shows the alert whose OK tap closes the activity. When isresumed is false, the activity
	 * finishes at once without waiting for the tap.
	 */
	public void showAlertAndFinishOnOk(){
		alert(purchasesNotAvailableProgress, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					PurchaseActivity.this.finish();
				}catch(Throwable e){}
			}
		});
		try{
			if(!isresumed)
				PurchaseActivity.this.finish();
		}catch(Throwable e){}
	}

	/**
	 * Fills the list or grid with the items for the current access path, or defers when the
	 * inventory is not loaded yet. Any exception is swallowed, so the list then stays as it was.
	 */
	public void showGridView(List<ProductDetails> inventory, boolean showAlertAndDismiss){
		try {
			if(inventory == null){
				showPurchaseProgressDialog();
				if(showAlertAndDismiss){
					showAlertAndFinishOnOk();
					return;
				}
				this.prepareInAppData();
				return;
			}
			ArrayList<MWSkuDetails> inAppProductsListToShow = new ArrayList<MWSkuDetails>();
			// Filters by sku_type: path 0 takes "ads", 1 "chips", 2 "gems" and 3 "unlock"; any
			// other path value takes nothing.
			for (MWSkuDetails inApp_item : inAppProductsList) {
				if((accessPath==0) && "ads".equals(inApp_item.sku_type)){
					inAppProductsListToShow.add(inApp_item);
				}
				else
				if((accessPath==1) && "chips".equals(inApp_item.sku_type)){
					inAppProductsListToShow.add(inApp_item);
				}
				else
				if((accessPath==2) && "gems".equals(inApp_item.sku_type)){
					inAppProductsListToShow.add(inApp_item);
				}
				else
				if((accessPath==3) && "unlock".equals(inApp_item.sku_type)){
					if(!isspecial || inApp_item.ad_free_value>=360)
						inAppProductsListToShow.add(inApp_item);
				}
			}
			if(accessPath==0){
				((TextView) findViewById(R.id.act_tit_text)).setText("REMOVE ADS. BEST DEALS!");
				((TextView) findViewById(R.id.desc_text)).setText(inAppProductsListToShow.get(0).long_desc);
				inAppItemsListView = (GridView)findViewById(R.id.inAppItemsGrid);
			}
			else{
				if(accessPath==3){
					((TextView) findViewById(R.id.act_tit_text)).setText("UNLOCK BIG CHIPS, SHOP BULK PURCHASES etc!");
					((TextView) findViewById(R.id.desc_text)).setText("Buy & Use Premium Chips!");
				}
				else if(accessPath==2){
					((TextView) findViewById(R.id.act_tit_text)).setText("BUY GEMS!");
					((TextView) findViewById(R.id.desc_text)).setText("");
				}
				else
					((TextView) findViewById(R.id.desc_text)).setVisibility(View.GONE);
				inAppItemsListView = (ListView)findViewById(R.id.inAppItemsList);
			}
			inAppItemsListView.setVisibility(View.VISIBLE);
			// The adapter and the click listener share the same filtered list, so a clicked
			// position indexes the item that was drawn there.
			itemsAdapter = new InAppItemsAdapter(inAppProductsListToShow);
			if(accessPath==0)
				((GridView)inAppItemsListView).setAdapter(itemsAdapter);
			else
				((ListView)inAppItemsListView).setAdapter(itemsAdapter);
			inAppItemsListView.setOnItemClickListener(new InAppItemsClickListener(inAppProductsListToShow));
		} catch (Throwable e) {
		}
	}

	/**
	 * Launches Play Billing for the item whose SKU equals productID. Nothing is launched when
	 * billing setup is not done; showPurchaseInitateFail runs instead.
	 */
	public void startPurchase(String productID, String source){
		try {
			if(!getBiller().setUpDone()){
				showPurchaseInitateFail();
				return;
			}
			List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>();
			// Only the first matching entry is added. If none matches, the list stays empty, and
			// any exception from building or launching is caught and printed.
			for (MWSkuDetails sku_item : inAppProductsList) {
				if(sku_item.getSku().equals(productID)){
					products.add(
							BillingFlowParams.ProductDetailsParams.newBuilder()
							.setProductDetails(sku_item.getSkuDetails())
							.build());
					break;
				}
			}

			BillingFlowParams flowParams = BillingFlowParams
					.newBuilder()
					.setProductDetailsParamsList(products)
					.build();
			getBiller().getBillingClient().launchBillingFlow(this, flowParams);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adapter over the filtered items; it draws grid cells on path 0 and list rows on the other
	 * paths.
	 */
	private class InAppItemsAdapter extends BaseAdapter {
		protected ArrayList<MWSkuDetails> data_list;

		public InAppItemsAdapter(ArrayList<MWSkuDetails> data_list) {
			this.data_list = data_list;
		}

		@Override
		public int getCount(){
			return data_list.size();
		}

		@Override
		public MWSkuDetails getItem(int position){
			return data_list.get(position);
		}

		@Override
		public long getItemId(int position){
			// Ids are not used; the click listener looks items up by position.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent){
			ViewGroup vg;
			// Each activity uses one access path, so a recycled view always comes from the same
			// layout that this branch inflates.
			if(accessPath == 0){
				vg = view != null ? (ViewGroup)view : (ViewGroup)getLayoutInflater().inflate(R.layout.inapp_item_view, parent, false);
				try{
					MWSkuDetails data = getItem(position);
					if(data != null){
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemLogo));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemLogo2));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemTitle));
						((TextView) vg.findViewById(R.id.itemLogo)).setText(data.abbr);
						String priceToPrint = data.getSkuDetails().getOneTimePurchaseOfferDetails().getFormattedPrice();
						int start;
						// A multiple other than 1.0 appends a higher reference price and strikes
						// it. With micros 1990000 and multiple 2.0, "$1.99" becomes "$1.99   3.98
						// ", with start at 7, so " 3.98 " is struck. String.format uses the
						// default locale.
						if(data.real_price_multiple != 1.0){
							priceToPrint += "   ";
							start = priceToPrint.length() - 1;
							priceToPrint += String.format("%.2f", (double)data.getSkuDetails().getOneTimePurchaseOfferDetails().getPriceAmountMicros()*data.real_price_multiple/1000000) + " ";
							((TextView) vg.findViewById(R.id.itemTitle)).setVisibility(View.VISIBLE);
						}
						else{
							// Start equals the length, so the span is empty and nothing is struck.
							start = priceToPrint.length();
							((TextView) vg.findViewById(R.id.itemTitle)).setVisibility(View.INVISIBLE);
						}
						TextView itemPriceView = (TextView) vg.findViewById(R.id.itemPrice);
						// SPANNABLE makes getText return a Spannable, which the cast on the next
						// line relies on.
						itemPriceView.setText(priceToPrint, TextView.BufferType.SPANNABLE);
						Spannable spannable = (Spannable) itemPriceView.getText();
						spannable.setSpan(STRIKE_THROUGH_SPAN, start, priceToPrint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if(data.promoted)
							vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_bluebg);
						else
							vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_beigebg);
					}
				} catch(Throwable e){}
			}else{
				vg = view != null ? (ViewGroup)view : (ViewGroup)getLayoutInflater().inflate(R.layout.inapp_list_item_view, parent, false);
				try{
					MWSkuDetails data = getItem(position);
					if(data != null){
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemLogo));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemLogo2));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemTitle));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemDesc));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemDescAnd));
						AppUtils.applyFont(PurchaseActivity.this, (TextView) vg.findViewById(R.id.itemVIPPoints));
						((TextView) vg.findViewById(R.id.itemLogo)).setText(data.abbr);
						((TextView) vg.findViewById(R.id.itemTitle)).setText(RRGameActivity.insertCommas(data.chip_value)+" Chips");
						// VIP points and their badge appear only when the item carries a positive
						// VIP value.
						if(data.getVip()>0){
							((TextView) vg.findViewById(R.id.itemVIPPoints)).setText(RRGameActivity.insertCommas(data.getVip())+"  ");
							((ImageView)vg.findViewById(R.id.vipbadge_image)).setVisibility(View.VISIBLE);
							((TextView) vg.findViewById(R.id.itemVIPPoints)).setVisibility(View.VISIBLE);
							((TextView) vg.findViewById(R.id.itemDescAnd)).setVisibility(View.VISIBLE);
						}
						else{
							((ImageView)vg.findViewById(R.id.vipbadge_image)).setVisibility(View.GONE);
							((TextView) vg.findViewById(R.id.itemVIPPoints)).setVisibility(View.GONE);
							((TextView) vg.findViewById(R.id.itemDescAnd)).setVisibility(View.GONE);
						}
						((TextView) vg.findViewById(R.id.itemDesc)).setText(data.short_desc);
						if(data.bestDeal())
							vg.findViewById(R.id.itemBest).setVisibility(View.VISIBLE);
						else
							vg.findViewById(R.id.itemBest).setVisibility(View.INVISIBLE);
						// Rewarded items get no store price here; the path 3 and path 2 blocks
						// below set their price text.
						if(!data.rewarded){
							String priceToPrint = "";
							int start = 0;
							// In list rows the struck price comes first. With micros 1990000 and
							// multiple 2.0, priceToPrint is "3.98  " and start is 5, so "3.98 " is
							// struck before the store price. At multiple 1.0 start stays 0, giving
							// an empty span.
							if(data.real_price_multiple != 1.0){
								priceToPrint += String.format("%.2f", (double)data.getSkuDetails().getOneTimePurchaseOfferDetails().getPriceAmountMicros()*data.real_price_multiple/1000000) + "  ";
								start = priceToPrint.length() - 1;
							}
							priceToPrint += data.getSkuDetails().getOneTimePurchaseOfferDetails().getFormattedPrice();
							TextView itemPriceView = (TextView) vg.findViewById(R.id.itemPrice);
							itemPriceView.setText(priceToPrint, TextView.BufferType.SPANNABLE);
							Spannable spannable = (Spannable) itemPriceView.getText();
							spannable.setSpan(STRIKE_THROUGH_SPAN, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						if(data.promoted)
							vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_bluebg);
						else
							vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_beigebg);
						// Path 3 hides the VIP fields set above and relabels the row as a gem
						// spend or a full unlock.
						if(accessPath == 3){
							((ImageView)vg.findViewById(R.id.vipbadge_image)).setVisibility(View.GONE);
							((TextView) vg.findViewById(R.id.itemVIPPoints)).setVisibility(View.GONE);
							((TextView) vg.findViewById(R.id.itemDescAnd)).setVisibility(View.GONE);
							if(data.rewarded){
								vg.findViewById(R.id.gemImg).setVisibility(View.VISIBLE);
								((TextView) vg.findViewById(R.id.itemTitle)).setText("Use "+data.chip_value+" Gems");
								// When the player holds fewer gems than the item costs, the row
								// turns blue and offers to buy gems instead.
								if(RRGameActivity.getGemsValue()<data.chip_value){
									vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_bluebg);
									((TextView) vg.findViewById(R.id.itemPrice)).setText("GET GEMS");
									((TextView) vg.findViewById(R.id.itemTitle)).setText("You do not have "+data.chip_value+" Gems. Tap to Buy!");
								}else{
									((TextView) vg.findViewById(R.id.itemPrice)).setText("USE GEMS");
								}
								((TextView) vg.findViewById(R.id.itemLogo)).setText(""+data.chip_value);
								((TextView) vg.findViewById(R.id.itemLogo2)).setText("GEMS");
								((TextView) vg.findViewById(R.id.itemLogo2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
							}else{
								vg.findViewById(R.id.gemImg).setVisibility(View.GONE);
								if(data.promoted)
									vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_bluebg);
								else
									vg.findViewById(R.id.itemImg).setBackgroundResource(R.drawable.ref2_beigebg);

								((TextView) vg.findViewById(R.id.itemLogo)).setText("ALL");
								((TextView) vg.findViewById(R.id.itemLogo2)).setText("UNLOCK");
								((TextView) vg.findViewById(R.id.itemTitle)).setText("Enable All Features");
								((TextView) vg.findViewById(R.id.itemLogo2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
							}
						}
						// Path 2 shows gem packs; rewarded rows read as earning gems, and the
						// others as buying them.
						if(accessPath == 2){
							((ImageView)vg.findViewById(R.id.vipbadge_image)).setVisibility(View.GONE);
							((TextView) vg.findViewById(R.id.itemVIPPoints)).setVisibility(View.GONE);
							((TextView) vg.findViewById(R.id.itemDescAnd)).setVisibility(View.GONE);
							vg.findViewById(R.id.gemImg).setVisibility(View.VISIBLE);
							if(data.rewarded){
								((TextView) vg.findViewById(R.id.itemPrice)).setText("EARN GEMS");
								((TextView) vg.findViewById(R.id.itemTitle)).setText("Earn "+data.chip_value+" Gems");
							}else{
								((TextView) vg.findViewById(R.id.itemTitle)).setText("Buy "+data.chip_value+" Gems");
							}
							((TextView) vg.findViewById(R.id.itemLogo)).setText(""+data.chip_value);
							((TextView) vg.findViewById(R.id.itemLogo2)).setText("GEMS");
						}
					}
				} catch(Throwable e){e.printStackTrace();}
			}
			return vg;
		}
	}

	/**
	 * Handles taps on the list, looking items up by position in the same list the adapter draws.
	 */
	private class InAppItemsClickListener implements AdapterView.OnItemClickListener {
		protected ArrayList<MWSkuDetails> data_list;

		public InAppItemsClickListener(ArrayList<MWSkuDetails> data_list) {
			this.data_list = data_list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			try{
				MWSkuDetails product = data_list.get(position);
				// A rewarded gems item sets the static playrewardedVideo flag on RRGameActivity
				// and closes the shop without starting a purchase.
				if(accessPath == 2 && product.rewarded){
					RRGameActivity.playrewardedVideo = true;
					PurchaseActivity.this.finish();
					return;
				}
				if(accessPath == 3 && product.rewarded){
					// Too few gems: when purchases are allowed, a new shop opens on the gems path
					// (2); otherwise a toast is shown and the event is tracked.
					if(RRGameActivity.getGemsValue()<product.chip_value){
						playGenericAudio(R.raw.click3);
						if(((RRApplication) getApplication()).allowPurchases()){
							((RRApplication) getApplication()).trackEvent(__NAME__, __LIST__, __CHIPSSRC, __SUCCESS);
							Intent purchaseIntent = new Intent(PurchaseActivity.this, PurchaseActivity.class);
							purchaseIntent.putExtra(BEST_DEAL, false);
							purchaseIntent.putExtra(PurchaseActivity.ACCESS_PATH, 2);
							startActivity(purchaseIntent);
						}else{
							Toast.makeText(PurchaseActivity.this, "In Progress! Getting Available Packs... Internet Required. Try later.", Toast.LENGTH_LONG).show();
							Tracker.instance().track(Structured.builder().category("BuyChips").action("from_buy_gems").label("In Progress! Getting Available Packs").build());
						}
						// This shop closes in both cases, so the gems shop replaces it rather than
						// stacking on top of it.
						PurchaseActivity.this.finish();
						return;
					}else{
						try{
							Toast.makeText(PurchaseActivity.this, "Thank you! Successfully used \""+product.chip_value+"\" Gems to unlock for " +product.ad_free_value+" day(s).", Toast.LENGTH_LONG).show();
							
							// Deducts the gem cost, then stores the expiry as now plus
							// ad_free_value days. The L suffix keeps the product in long math: 360
							// days is 31,104,000,000 ms, beyond the int range. The toast is shown
							// before these writes.
							RRGlobalData.config.put("##s_gemworth_s##", RRGlobalData.config.getLong("##s_gemworth_s##")-product.chip_value);
							// Unlock expires after ad_free_value days
							RRGlobalData.config.put("unlock", System.currentTimeMillis()+product.ad_free_value*86400000L);
							// Persists the changed gem balance and unlock time.
							PurchaseActivity.this.commitData();
						}catch(Throwable e){}
						PurchaseActivity.this.finish();
						return;
					}
				}
				// The default path for all other taps: show progress, launch billing, then track
				// the start with value 1.0 for a best-deal item and 0.0 otherwise.
				PurchaseActivity.this.showPurchaseProgressDialog();
				PurchaseActivity.this.startPurchase(product.getSku(), __LISTPURCHASESRC);
				Tracker.instance().track(Structured.builder().category("BuyChips").action("Start Purchase").label(product.abbr)
						.value(product.bestDeal()?1.0:0.0).build());
			} catch(Exception e){
				Toast.makeText(PurchaseActivity.this, "In Progress! Getting Available Packs... Internet Required. Try later.", Toast.LENGTH_LONG).show();
				Tracker.instance().track(Structured.builder().category("BuyChips").action("exception_thrown_on_click").build());
			}
		}
	}
}
