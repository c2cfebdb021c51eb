/*
 * Runs the overlay of a multiplayer roulette table: a horizontal player strip bound to the
 * application's shared GameRoom, one dialog area (viewContainer inside dialogParent) that shows a
 * single screen at a time, and a chat button with a dropdown menu. The activity builds it, then
 * calls init, then beginGame when play starts, and forwards pause, resume and destroy to it.
 * addPlayer and removePlayer keep the strip and the waiting grid in step with GameRoom.players.
 * The tag on viewContainer records which screen is open, and removePopup reads it to decide what
 * closing means. showTimer turns the room's latency durations into a progress value from 0 to 100,
 * with -100 when time is up.
 */
package com.mw.rouletteroyale;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.mw.commonutils.LinearLayoutManagerWrapper;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.PLayersListAdapter;
import com.mw.rouletteroyale.utils.RounderCorners;

import java.util.Collections;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

/**
 * Handles clicks on both close buttons, the chat button and the dialog backdrop, and touches on
 * the backdrop while the stats popup is open.
 */
public class TournamentOverlay implements View.OnClickListener,View.OnTouchListener
{
	private RRGameActivity mActivity;
	private RelativeLayout mParent;
	private RelativeLayout playerlistparent;
	private RelativeLayout dialogParent;
	private FrameLayout viewContainer;
	/**
	 * Only one round timer runs at a time, because showTimer cancels the previous one before it
	 * starts a new one.
	 */
	CountDownTimer mCountDownTimer;
	private ChatManager mChatManager;
	/**
	 * Null until init runs. addPlayer and removePlayer dereference it, so they must not be called
	 * earlier, and the info rotation stops rescheduling itself while it is null.
	 */
	PLayersListAdapter mAdapter;
	RecyclerView mRecyclerView;
	RecyclerView.LayoutManager mLayoutManager;
	RelativeLayout recyclerParent;
	/**
	 * Looked up by the same id as mRecyclerView, so both fields refer to one view. This typed copy
	 * is the one that gets scrolled and resized.
	 */
	RRRecyclerView recyclerView;

	/**
	 * Set by resizeLayout to 80 scaled units and stays 0 until init runs.
	 */
	private int itemHeight=0;
	public int targetWidth=0;

	public int mGameType=MultiplayerPopupManager.LIVE_ROULETTE;

	/**
	 * True until beginGame runs. While it is true, init opens the waiting screen and each roster
	 * change also refreshes the waiting grid.
	 */
	private boolean showWaiting=true;

	/**
	 * These values are stored as viewContainer's tag so that removePopup can tell which screen is
	 * showing.
	 */
	public static final String RESULTS_TAG="resultswindow";
	public static final String WAITING_TAG="waitingwindow";
	public static final String PLAYERSTATS_TAG="statswindow";
	public static final String NOWINDOW_TAG="nowindow";
	public static final String CHAT_TAG="chatwindow";

	public final int PLAYER_NAME=0;
	public final int PLAYER_CHIPS=1;
	/**
	 * Switches between PLAYER_NAME and PLAYER_CHIPS through playerInfoHandler.
	 */
	public int nameType=PLAYER_NAME;

	/**
	 * Set to true once the results popup is built. Nothing in this class sets it back to false.
	 */
	public boolean tournamentEnd=false;

	private Button chatButton;
	private PopupWindow chatDropdownPopup;
	private boolean isDropdownVisible = false;

	// Alternates the displayed player info every 8 seconds while the adapter exists
	private Handler playerInfoHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled. (n+1)%2 switches nameType 0→1→0, every row is redrawn,
			// and the message posts itself again 8 s later. Every caller that starts the chain
			// removes pending messages first, so that two chains never run together and double the
			// rate.
			if (msg.what==1)
			{
				nameType=(nameType+1)%2;
				if (mAdapter!=null)
				{
					mAdapter.notifyDataSetChanged();
					playerInfoHandler.sendMessageDelayed(playerInfoHandler.obtainMessage(1),8000);
				}
			}
		}
	};

	public TournamentOverlay(RRGameActivity act, RelativeLayout parent,
							 RelativeLayout playerlistparent, RelativeLayout dialogParent, int gameType)
	{
		this.mActivity= act;
		this.mParent =parent;
		this.mGameType=gameType;
		this.playerlistparent=playerlistparent;
		this.dialogParent=dialogParent;
		// Every popup (waiting, stats, results) is drawn into this container, and ChatManager
		// shares it too.
		viewContainer=(FrameLayout)dialogParent.findViewById(R.id.chat_container);
		mChatManager=new ChatManager(mActivity,dialogParent,viewContainer);

		// Initialize chat button
		chatButton = (Button) mActivity.findViewById(R.id.chatButton);
		// The chat button comes from the activity's layout, not from this overlay, and must exist
		// there or the constructor throws.
		chatButton.setVisibility(View.VISIBLE);
		chatButton.setOnClickListener(this);
	}

	/**
	 * Calls playPlayer with the activity's clickPlayer, then invites friends using the same room
	 * id that the dropdown label shows.
	 */
	private void handleShareTableCode() {
		mActivity.playPlayer(mActivity.clickPlayer);
		mActivity.inviteFriend(mActivity.gr.user_room_id);
	}

	private void hideChatDropdownMenu() {
		if (chatDropdownPopup != null && chatDropdownPopup.isShowing()) {
			chatDropdownPopup.dismiss();
		}
		// Cleared even when no popup is showing, so that the next tap on the chat button opens the
		// menu instead of closing it.
		isDropdownVisible = false;
	}

	public void addPlayer(GameRoom.GamePlayer pl, int pos)
	{
		mAdapter.notifyItemInserted(pos);
		// Scrolls to a position equal to the current player count, after the insert at pos has
		// been announced.
		recyclerView.scrollToPosition(mAdapter.gr.players.size());

		// The waiting grid exists only until beginGame, so it is refreshed only while showWaiting
		// is true.
		if (showWaiting) {
			GridView gridView = (GridView) viewContainer.findViewById(R.id.gridView);
			((CustomGrid)gridView.getAdapter()).notifyDataSetChanged();
		}

		((RRApplication)mActivity.getApplication()).gr.removeChats();
		((RRApplication)mActivity.getApplication()).gr.calculateRanks();
	}

	/**
	 * Clears showWaiting first, then force-closes the waiting screen. It queues audio message 0
	 * after 2 s, and message 1 after 5 s only for tournament rooms. Then it starts the round timer
	 * and restarts the name/chips rotation from a clean queue.
	 */
	public void beginGame()
	{
		showWaiting=false;
		// force=true skips the WAITING_TAG branch, which would otherwise show dialog 8192 instead
		// of closing. With an empty container the dialog is still shown.
		removePopup(true);
		Message msg= new Message();
		msg.what=0;
		mActivity.audioStartHandler.sendMessageDelayed(msg,2000);
		if (mActivity.gameType== MultiplayerPopupManager.TOURNAMENT_ROULETTE)
		{
			// A new Message is built for the second send because the first one is already queued
			// and cannot be queued again.
			msg= new Message();
			msg.what=1;
			mActivity.audioStartHandler.sendMessageDelayed(msg,5000);
		}
		showTimer();
		playerInfoHandler.removeCallbacksAndMessages(null);
		playerInfoHandler.sendMessageDelayed(playerInfoHandler.obtainMessage(1),8000);
	}
	public void disconnect()
	{
		// DISCONNECT is sent only while the room reports a connection, but the listener is cleared
		// either way. Any exception is swallowed so that teardown goes on.
		try {
			if (mActivity.gr.mGameRoomConnected) {
				mActivity.gr.sendMessage(mActivity.gr.getMessage("DISCONNECT", null));
				mActivity.gr.disconnectStomp();
			}
			mActivity.gr.listener=null;
		}catch (Throwable t){}
	}
	/**
	 * Fills a stats popup. For the local player the values come from the activity's session
	 * fields, the stored chip worth in config and the level manager. For anyone else they come
	 * from the GamePlayer fields. The avatar, the fonts and the VIP badge are applied in both
	 * cases, and tier -1 is passed for the local player.
	 */
	public void fillInfo(View pv, GameRoom.GamePlayer pl)
	{
		if (((RRApplication)mActivity.getApplication()).gr.me==pl)
		{
			// The Glide signature is keyed on the account's picture URL, so a new profile picture
			// gets a new cache entry instead of the old cached image.
			RequestBuilder<Drawable> request=Glide.with(mActivity).load(pl.getImurl()).signature(new ObjectKey(AccountUser.getPicUrl()));

			(request.apply(RequestOptions.bitmapTransform(new RounderCorners(getActivity(), 30, 0, RounderCorners.CornerType.ALL)))
					.placeholder(R.drawable.ref_user_50)).into((android.widget.ImageView)pv.findViewById(R.id.image_view));

		}
		else {
			RequestBuilder<Drawable> request=Glide.with(mActivity).load(pl.getImurl());
			(request.apply(RequestOptions.bitmapTransform(new RounderCorners(getActivity(), 30, 0, RounderCorners.CornerType.ALL)))
					.placeholder(R.drawable.ref_user_50)).into((android.widget.ImageView)pv.findViewById(R.id.image_view));
		}
		
		if (pl.equals(((RRApplication)mActivity.getApplication()).gr.me))
		{
			((TextView)pv.findViewById(R.id.player_name)).setText(RRGlobalData.gamedata.getUser().getDisplayName());
			((TextView)pv.findViewById(R.id.player_worth)).setText(RRGameActivity.insertCommas(MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0)));
			((TextView)pv.findViewById(R.id.level_val)).setText(RRGameActivity.insertCommas(((RRApplication)mActivity.getApplication()).mLevelManager.get_level()));

			((TextView)pv.findViewById(R.id.last_win_value)).setText(RRGameActivity.insertCommas(mActivity.last_win));
			((TextView)pv.findViewById(R.id.last_bets_value)).setText(RRGameActivity.insertCommas(mActivity.last_bet));
			((TextView)pv.findViewById(R.id.net_last_win_value)).setText(RRGameActivity.insertCommas(mActivity.net_last_win));
			((TextView)pv.findViewById(R.id.session_win_value)).setText(RRGameActivity.insertCommas(mActivity.session_win));
			((TextView)pv.findViewById(R.id.hit_percent_value)).setText(RRGameActivity.insertCommas((long)mActivity.hit_percent)+"%");
			((TextView)pv.findViewById(R.id.miss_percent_value)).setText(RRGameActivity.insertCommas((100-(long)mActivity.hit_percent))+"%");
			((TextView)pv.findViewById(R.id.roundsPlayed_value)).setText(RRGameActivity.insertCommas(mActivity.roundsPlayed));

			((RRApplication)getActivity().getApplication()).mVipTierManager.set_tierImage((ImageView)pv.findViewById(R.id.player_badge),-1);
		} else
		{
			((TextView)pv.findViewById(R.id.player_name)).setText(pl.getName());
			((TextView)pv.findViewById(R.id.player_worth)).setText(RRGameActivity.insertCommas(pl.getChips()));
			((TextView)pv.findViewById(R.id.level_val)).setText(String.valueOf(pl.getLevel()));

			((TextView)pv.findViewById(R.id.last_win_value)).setText(RRGameActivity.insertCommas(pl.last_win));
			((TextView)pv.findViewById(R.id.last_bets_value)).setText(RRGameActivity.insertCommas(pl.last_bet));
			((TextView)pv.findViewById(R.id.net_last_win_value)).setText(RRGameActivity.insertCommas(pl.net_last_win));
			((TextView)pv.findViewById(R.id.session_win_value)).setText(RRGameActivity.insertCommas(pl.session_win));
			((TextView)pv.findViewById(R.id.hit_percent_value)).setText(RRGameActivity.insertCommas((long)pl.hit_percent)+"%");
			// Miss percent is 100 minus the hit percent. A player with no bets shows 0% instead,
			// for example hit 0 with totalbets 0 shows 0% rather than 100%.
			long missPercent=100-(long)pl.hit_percent;
			if (pl.totalbets<=0)
				missPercent=0;
			((TextView)pv.findViewById(R.id.miss_percent_value)).setText(RRGameActivity.insertCommas(missPercent)+"%");
			((TextView)pv.findViewById(R.id.roundsPlayed_value)).setText(RRGameActivity.insertCommas(pl.roundsPlayed));

			((RRApplication)getActivity().getApplication()).mVipTierManager.set_tierImage((ImageView)pv.findViewById(R.id.player_badge),pl.tier);
		}
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.last_win_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.last_win_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.last_bets_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.last_bets_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.net_last_win_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.net_last_win_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.session_win_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.session_win_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.hit_percent_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.hit_percent_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.miss_percent_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.miss_percent_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.roundsPlayed_text));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.roundsPlayed_value));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.player_worth));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.player_name));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.level_val));
	}
	public RRGameActivity getActivity()
	{
		return mActivity;
	}

	public ChatManager getChatManager()
	{
		return mChatManager;
	}

	public int getItemHeight()
	{
		return itemHeight;
	}

	/**
	 * Returns null when the row is not laid out (for example off-screen) or when the lookup
	 * throws.
	 */
	public View getViewOfPlayer(int pos)
	{
		try {
			return mLayoutManager.findViewByPosition(pos);
		}catch (Throwable t){return null;}
	}
	public void init()
	{
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View overlayView;

		// Inflated without attaching to mParent, then added to playerlistparent, so mParent only
		// supplies the layout params.
		overlayView = inflater.inflate(R.layout.tournament_overlay, mParent, false);
		playerlistparent.addView(overlayView);

		GameRoom gr=((RRApplication)mActivity.getApplication()).gr;

		mAdapter=new PLayersListAdapter(this, gr);
		mRecyclerView = (RecyclerView) playerlistparent.findViewById(R.id.recycler_view);

		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		mRecyclerView.setHasFixedSize(true);
		// Horizontal with reverseLayout set to true, so position 0 sits at the end edge of the
		// strip. setXY's fallback for position 0 places it near the right of the screen.
		mLayoutManager = new LinearLayoutManagerWrapper(mActivity,RecyclerView.HORIZONTAL,true);// use a linear layout manager
		mRecyclerView.setLayoutManager(mLayoutManager);

		mRecyclerView.setAdapter(mAdapter);
		// These lookups must come before resizeLayout, which sets the widths of both views.
		recyclerParent=(RelativeLayout)playerlistparent.findViewById(R.id.recyclerParent);
		recyclerView=(RRRecyclerView)playerlistparent.findViewById(R.id.recycler_view);
		
		resizeLayout();

		if (showWaiting)
		{
			showWaitingScreen();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both close buttons go through removePopup(false). From the results screen this finishes
		// the activity, and from the waiting screen it shows dialog 8192.
		case R.id.close_tournment_results_button:
			removePopup(false);
			break;
			
		case R.id.closeButton:
			removePopup(false);
			break;

		case R.id.chatButton:
			showChatDropdownMenu();
			break;
		}
	}

	public void onDestroy()
	{
		// Disconnects from the room before dismissing the dropdown. Both steps can run even if
		// init never ran.
		disconnect();
		hideChatDropdownMenu();
	}

	public void onPause()
	{
		// Stops the name/chips rotation so that no adapter refresh runs while the activity is
		// paused.
		playerInfoHandler.removeCallbacksAndMessages(null);
		hideChatDropdownMenu();
	}
	public void onResume()
	{
		try {
			((RRApplication)mActivity.getApplication()).gr.processMsgQueue();
			playerInfoHandler.removeCallbacksAndMessages(null);
			playerInfoHandler.sendMessageDelayed(playerInfoHandler.obtainMessage(1),8000);
		}catch (Throwable t){}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result=false;
		try {
			// While a popup is present, every touch on the backdrop is consumed (returns true). A
			// down-press outside viewContainer's hit rect closes the popup as a normal close. With
			// no popup the touch is not consumed.
			if (viewContainer.getChildCount() > 0) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Rect clientRect = new Rect(0,0,0,0);
						viewContainer.getHitRect(clientRect);
						if (!clientRect.contains((int) event.getX(), (int) event.getY())) {
							removePopup(false);
						}
					}
					result = true;
				}
		}
		catch (Throwable t){}
		return result;
	}

	public void removePlayer(GameRoom.GamePlayer pl, int position)
	{
		mAdapter.notifyItemRemoved(position);
		// Rows from position onward are rebound so that each one shows its new position after the
		// removal.
		mAdapter.notifyItemRangeChanged(position,mAdapter.gr.players.size());

		if (showWaiting) {
			GridView gridView = (GridView) viewContainer.findViewById(R.id.gridView);
			((CustomGrid)gridView.getAdapter()).notifyDataSetChanged();
		}
		((RRApplication)mActivity.getApplication()).gr.removeChats();
		((RRApplication)mActivity.getApplication()).gr.calculateRanks();
	}

	/**
	 * Decides what closing means from the tag. Results finishes the activity. Waiting without
	 * force shows dialog 8192 and keeps the screen. Any other tag hides the backdrop, removes its
	 * click handling, empties the container and tags it NOWINDOW_TAG. An empty container also
	 * shows dialog 8192. Returns false only when something throws.
	 */
	public boolean removePopup(boolean force)
	{
		try
		{
			if (viewContainer != null && viewContainer.getChildCount() > 0) {
				// The tag is cast to String. A tag of any other type throws, which makes the
				// method return false.
				if (viewContainer.getTag()!=null && ((String)viewContainer.getTag()).equals(RESULTS_TAG))
				{
					mActivity.finish();
					return true;
				}

				if (viewContainer.getTag()!=null && ((String)viewContainer.getTag()).equals(WAITING_TAG) && !force)
				{
					mActivity.myShowDialog(8192);
					return true;
				}
				dialogParent.setVisibility(View.INVISIBLE);
				dialogParent.setOnClickListener(null);
				dialogParent.setClickable(false);
				viewContainer.removeAllViews();
				viewContainer.setTag(NOWINDOW_TAG);
				return true;
			}else
			{
				mActivity.myShowDialog(8192);
				return true;
			}
		}
		catch (Throwable e)
		{
			return false;
		}
	}
	/**
	 * The strip's parent gets the screen width minus 96 scaled units, and the recycler and its
	 * parent get the width minus 190. The difference of 94 units in the parent is left outside the
	 * list.
	 */
	public void resizeLayout()
	{
		int w;
		itemHeight=(int) RRGameActivity.SCALE_SIZE(80, false);
		w = MWDeviceGlobals.getWidth() - (int)RRGameActivity.SCALE_SIZE(96, true);
		targetWidth=(MWDeviceGlobals.getWidth() - (int)RRGameActivity.SCALE_SIZE(190, true));
		
		playerlistparent.getLayoutParams().width=w;
		recyclerParent.getLayoutParams().width=targetWidth;
		recyclerView.getLayoutParams().width=targetWidth;
	}

	/**
	 * Stores the row's window coordinates in p.xy so that chat bubbles are drawn over that player.
	 * If the row is not laid out, position 0 gets x = width − SCALE_SIZE(BASE_VIEW_WID−562), later
	 * positions get x = 0, and both get y = SCALE_SIZE(245). With no items, xy is left unchanged.
	 */
	public void setXY(GameRoom.GamePlayer p, int position)
	{
		try
		{
			View v = mLayoutManager.findViewByPosition(position);
			if (v!=null) {
				v.getLocationInWindow(p.xy);
				return;
			}
			if (mAdapter.getItemCount()>0)
			{
				if (position > 0) {
					p.xy[0] = 0;
					p.xy[1] =(int) RRGameActivity.SCALE_SIZE(245, false);
				}
				else {
					p.xy[0] = (int) (MWDeviceGlobals.getWidth() - RRGameActivity.SCALE_SIZE((RRGameActivity.BASE_VIEW_WID-562), false));
					p.xy[1] = (int) RRGameActivity.SCALE_SIZE(245, false);
				}
			}

		}catch (Throwable t){}
	}

	public void showChatDropdownMenu() {
		// A second tap on the chat button closes the open menu instead of building another one.
		if (isDropdownVisible) {
			hideChatDropdownMenu();
			return;
		}

		View dropdownView = mActivity.getLayoutInflater().inflate(R.layout.chat_dropdown_menu, null);

		TextView shareTableCodeText = (TextView) dropdownView.findViewById(R.id.share_drop_down_share_table_code);
		shareTableCodeText.setText(mActivity.getResources().getString(R.string.share_table_code) + " [ " +mActivity.gr.user_room_id + " ]");

		LinearLayout shareTableCodeItem = (LinearLayout) dropdownView.findViewById(R.id.share_table_code_item);
		LinearLayout chatHereItem = (LinearLayout) dropdownView.findViewById(R.id.chat_here_item);

		// Tournament rooms have no shareable table code, so that item is hidden and gets no
		// listener.
		if (mGameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
			shareTableCodeItem.setVisibility(View.GONE);
		} else {
			shareTableCodeItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideChatDropdownMenu();
					handleShareTableCode();
				}
			});
		}

		chatHereItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideChatDropdownMenu();
				mChatManager.showChatWindow();
				Tracker.instance().track(Structured.builder().category("Chat").action("chat_popup_opened").build());
			}
		});

		chatDropdownPopup = new PopupWindow(dropdownView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		chatDropdownPopup.setBackgroundDrawable(null);
		// The popup is focusable and takes outside touches, so it can close without the button.
		// onDismiss then clears the visibility flag.
		chatDropdownPopup.setOutsideTouchable(true);
		chatDropdownPopup.setFocusable(true);

		// The flag is set only when the popup was actually anchored and shown.
		if (chatButton != null) {
			chatDropdownPopup.showAsDropDown(chatButton, 0, 0);
			isDropdownVisible = true;
		}

		chatDropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isDropdownVisible = false;
			}
		});
	}

	/**
	 * Same as the five-argument form with clientSide 0. Note that send and position come in a
	 * different order here.
	 */
	public void showMessage(final GameRoom.GamePlayer pl, final String msg, boolean send,final int position)
	{
		showMessage(pl, msg, position, send, 0);
	}


	public void showPlayerPopup(final GameRoom.GamePlayer pl)
	{
		if (pl==null)
			return;

		RRApplication app=(RRApplication)mActivity.getApplication();
		Tracker.instance().track(Structured.builder().category("Multiplayer").action("show_player_popup").label(pl.getImurl()).value((pl==app.gr.me)?(1.0):(0.0)).build());
		dialogParent.setVisibility(View.VISIBLE);
		dialogParent.bringToFront();
		// Only the stats popup closes on outside taps. The waiting and results screens clear this
		// listener.
		dialogParent.setOnTouchListener(this);

		viewContainer.removeAllViews();
		// Like the other popups, the container takes three quarters of the screen in each
		// dimension, for example 1920×1080 gives 1440×810.
		viewContainer.getLayoutParams().width=MWDeviceGlobals.getWidth()*3/4;
		viewContainer.getLayoutParams().height=MWDeviceGlobals.getHeight()*3/4;

		LayoutInflater factory = mActivity.getLayoutInflater();
		View pv=factory.inflate(R.layout.player_popup, viewContainer, false);
		viewContainer.addView(pv);
		viewContainer.setTag(PLAYERSTATS_TAG);

		// fillInfo must run after pv is inflated into the container, since it looks up every field
		// inside pv.
		this.fillInfo(pv,pl);

		Button closeButton = (Button) pv.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
	}
	/**
	 * Set to 100 at start, kept between 0 and 100 while ticking, and set to -100 when time runs
	 * out.
	 */
	int progress=100;
	/**
	 * Counts down the room's total duration (getTDu) with a tick every 300 ms. Each tick rescales
	 * the remaining time to a percentage, for example 4500 of 9000 ms gives 50, and asks progView
	 * to redraw.
	 */
	public void showTimer()
	{
		final GameRoom gr=((RRApplication)mActivity.getApplication()).gr;
		progress=100;
		mActivity.progView.myinvalidate();

		try{if (mCountDownTimer != null) mCountDownTimer.cancel();}catch(Throwable e){}
		mCountDownTimer = new CountDownTimer(gr.latency.getTDu(), 300) {
			long timelost=0;
			long seenServerTimeLeft=-1;
			public void onTick(long millisUntilFinished) {
				try {
					// Both values come from getDu. serverTimeLeft tracks drift and timeLeft
					// detects the end.
					long serverTimeLeft=gr.latency.getDu();
					long timeLeft=gr.latency.getDu();
					if (timeLeft<=0)
					{
						progress=-100;
						mCountDownTimer.cancel();
						return;
					}
					// When the server time left first drops below the local countdown, the gap is
					// stored in timelost and taken off every later tick, so the bar follows the
					// server. It is only recomputed when serverTimeLeft changes. Example: local 9000,
					// server 8000 gives timelost 1000.
					if (serverTimeLeft<millisUntilFinished && seenServerTimeLeft!=serverTimeLeft)
					{
						timelost=millisUntilFinished-serverTimeLeft;
						seenServerTimeLeft=serverTimeLeft;
					}
					millisUntilFinished-=timelost;
					// Clamped so that a drift larger than the local remaining time gives 0 instead
					// of a negative percentage.
					millisUntilFinished=(millisUntilFinished>0?millisUntilFinished:0);
					progress= (int) (millisUntilFinished*100/gr.latency.getTDu());
					if (mActivity.progView!=null)
						mActivity.progView.myinvalidate();
				}catch (Throwable t){}
			}

			public void onFinish() {
				progress=-100;
			}
		}.start();
	}
	
	/**
	 * Shows the final standings with RESULTS_TAG, so any close finishes the activity. A bankrupt
	 * player is never shown as the winner, even if sorted first. A winner's jackpot is added to
	 * the stored chip worth and today's score. The result message reads bankrupt, lose with the
	 * player's rank, or win.
	 */
	public void showTournamentEndPopup(boolean bankrupt)
	{
		tournamentEnd=true;
		dialogParent.setVisibility(View.VISIBLE);
		dialogParent.setClickable(true);
		dialogParent.setOnClickListener(this);
		dialogParent.bringToFront();
		// The touch listener is removed so that taps outside the results box do not go through
		// onTouch.
		dialogParent.setOnTouchListener(null);

		viewContainer.removeAllViews();
		viewContainer.getLayoutParams().width=MWDeviceGlobals.getWidth()*3/4;
		viewContainer.getLayoutParams().height=MWDeviceGlobals.getHeight()*3/4;
		
		LayoutInflater factory = LayoutInflater.from(mActivity);
		final View pv=factory.inflate(R.layout.tounament_end_popup, null);
		viewContainer.addView(pv);
		viewContainer.setTag(RESULTS_TAG);
		
		TextView tournamentHeader = (TextView) pv.findViewById(R.id.tournament_header);
		AppUtils.applyFont(mActivity, tournamentHeader);

		final Button close_tournament_popup=(Button)pv.findViewById(R.id.close_tournment_results_button);
		close_tournament_popup.setOnClickListener(this);

		//increase the clickable area of close button
		pv.post(new Runnable() {
			// Posted so that it runs after pv has been laid out. Before layout the button's hit
			// rect would be all zeros.
			@Override
			public void run() {
				// Define a new Rect object for the hit area
				Rect touchableArea = new Rect();
				// Retrieve the button's current hit rectangle
				close_tournament_popup.getHitRect(touchableArea);

				// Increase the size of the hit rectangle by half in each dimension
				int widthIncrease = (touchableArea.right - touchableArea.left) / 4;  // 25% wider on each side
				int heightIncrease = (touchableArea.bottom - touchableArea.top) / 4; // 25% taller on each side

				// Example: an 80×40 button gains 20 px on the left and on the right and 10 px
				// above and below, giving a 120×60 touch area.
				touchableArea.top -= heightIncrease;
				touchableArea.bottom += heightIncrease;
				touchableArea.left -= widthIncrease;
				touchableArea.right += widthIncrease;

				// Create a new TouchDelegate and set it to the button's parent view
				TouchDelegate touchDelegate = new TouchDelegate(touchableArea, close_tournament_popup);

				//TouchDelegate can only be set on View parents
				if (View.class.isInstance(close_tournament_popup.getParent())) {
					((View) close_tournament_popup.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});

		ListView playerlist=(ListView)pv.findViewById(R.id.listView);
		playerlist.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		GameRoom gr=((RRApplication)mActivity.getApplication()).gr;
		playerlist.setAdapter(new PlayersList(mActivity,gr.players));
		playerlist.setSelector(new StateListDrawable());
		// Sorts the shared GameRoom list in place, so the player strip and anything else holding
		// gr.players sees the new order too. The winner is whoever the GamePlayer ordering puts
		// first.
		Collections.sort(gr.players);
		boolean win=gr.me.equals(gr.players.get(0));
		if (!bankrupt)
		{
			if (win)
			{
				RelativeLayout wish = (RelativeLayout) pv.findViewById(R.id.tournament_end_wish_layout);
				ImageView firework_2 = (ImageView) pv.findViewById(R.id.firework_2);
				firework_2.setScaleX(-1f);
				wish.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.wish_anim));
				mActivity.playGenericAudio(R.raw.win_bingo);
				Tracker.instance().track(Structured.builder().category("MyActivity").action("win_tournament").build());
				AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.won_chops_text) );
				AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.won_chops_back_text) );
				((TextView)pv.findViewById(R.id.won_chops_text)).setText(RRGameActivity.insertCommas(mActivity.jackpot));
				((TextView)pv.findViewById(R.id.won_chops_back_text)).setText(RRGameActivity.insertCommas(mActivity.jackpot));
				try
				{
					// The chip worth, today's score and the highest-worth label are updated in
					// sequence inside one try, so an exception skips the steps that follow it.
					MWDeviceGlobals.config.put("##s_chipworth_s##", MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0)+ mActivity.jackpot);
					RRGameActivity.todayScore+=mActivity.jackpot;
					RRGameActivity.setTodaysScore();

					if (MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0)> MWDeviceGlobals.config.optLong("##s_highestworth_s##", 0)) {
						// The label is reset to 0 and then animated up to the new chip worth.
						mActivity.highestEverWorthLabel.setText(0L);
						mActivity.highestEverWorthLabel.startAnimationWithAdd(MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0));
					}
				}catch (Throwable t){}
			}else
			{
				RelativeLayout wish=(RelativeLayout)pv.findViewById(R.id.tournament_end_wish_layout);
				wish.setVisibility(View.INVISIBLE);
				mActivity.playGenericAudio(R.raw.final_losing);
			}
		}else
		{
			RelativeLayout wish=(RelativeLayout)pv.findViewById(R.id.tournament_end_wish_layout);
			wish.setVisibility(View.INVISIBLE);
			mActivity.playGenericAudio(R.raw.final_losing);
		}
		if (bankrupt)
		{
			TextView resultsTv=(TextView)pv.findViewById(R.id.bankrupt_results_msg);
			resultsTv.setText(R.string.bankrupt_results);
			resultsTv.setVisibility(View.VISIBLE);
			AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.bankrupt_results_msg) );
		}else
		{
			if (!win)
			{
				TextView resultsTv=(TextView)pv.findViewById(R.id.bankrupt_results_msg);
				resultsTv.setVisibility(View.VISIBLE);
				resultsTv.setText(mActivity.getString(R.string.results_lose)+" "+gr.me.rank);
				AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.bankrupt_results_msg) );
			}else
			{
				if(win)
				{
					TextView resultsTv=(TextView)pv.findViewById(R.id.bankrupt_results_msg);
					resultsTv.setVisibility(View.VISIBLE);
					resultsTv.setText(R.string.results_win);
					AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.bankrupt_results_msg) );
				}
			}
		}
	}
	
	/**
	 * Tagged WAITING_TAG, so a normal close shows dialog 8192 until beginGame force-closes it. The
	 * grid shares gr.players and is refreshed by addPlayer and removePlayer.
	 */
	public void showWaitingScreen()
	{
		dialogParent.setVisibility(View.VISIBLE);
		dialogParent.setClickable(true);
		dialogParent.setOnClickListener(this);
		dialogParent.bringToFront();
		dialogParent.setOnTouchListener(null);
		viewContainer.removeAllViews();
		viewContainer.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
		viewContainer.getLayoutParams().height = MWDeviceGlobals.getHeight() * 3 / 4;

		LayoutInflater factory = LayoutInflater.from(mActivity);
		final View pv = factory.inflate(R.layout.waiting_screen, null);
		viewContainer.addView(pv);
		viewContainer.setTag(WAITING_TAG);

		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.waiting_title));
		AppUtils.applyFont(mActivity,(TextView)pv.findViewById(R.id.waiting_description));

		GameRoom gr = ((RRApplication) mActivity.getApplication()).gr;
		CustomGrid grid=new CustomGrid(mActivity, gr.players);
		GridView gridView = (GridView) pv.findViewById(R.id.gridView);
		gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		gridView.setAdapter(grid);
		gridView.setSelector(new StateListDrawable());
	}

	public void spin(final int number) {
		// The timer restarts first, so the bar measures the new round, and then the number goes to
		// the activity.
		showTimer();
		mActivity.spin(number);
	}
	public void updateBetSummary(BETINFO bi, long selbet, boolean deleteall, long total)
	{
		// Forwards to the room, and any exception is swallowed.
		try {
			((RRApplication) mActivity.getApplication()).gr.updateBetSummary(bi, selbet, deleteall, total);
		} catch (Throwable t) {}
	}

	public void showMessage(final GameRoom.GamePlayer pl, final String msg, final int position,boolean send, final int clientSide)
	{
		// The bubble's position is captured first so that it appears over the player's current
		// row. Only when send is true is the text also added to the chat history under the
		// player's name.
		setXY(pl,position);

		pl.showChatBubble(mActivity, playerlistparent,msg, clientSide);
		if (send)
			mChatManager.updateChat(pl.getName(), msg);
	}


}
