/*
 * Builds and runs the in-game chat popup. showChatWindow inflates the chat layout into the
 * supplied container, sizes it, finds its widgets and wires the listeners, so it has to run before
 * the methods that touch those widgets. Text the player types or picks from the quick-message list
 * is added to the local transcript by updateChat and sent through the application's GameRoom by
 * sendChat. Incoming text can be passed to updateChat as well. chatString holds the transcript as
 * HTML, so it outlasts each popup and is shown again when the window is rebuilt.
 */
package com.mw.rouletteroyale;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.ErrorHandler;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class ChatManager implements View.OnClickListener {

	private RRGameActivity mActivity;

	private RelativeLayout mChatViewParent;
	private FrameLayout mChatViewContainer;

	private EditText mPlayer_message;

	private ListView frequent_msg_list_view;

	/**
	 * The transcript as HTML. It only grows. If updateChat runs before showChatWindow, it still
	 * appends here before failing on the null chatMsg, so those lines show up when the window is
	 * next built.
	 */
	final StringBuffer chatString = new StringBuffer("");
	private TextView chatMsg;
	private ScrollView chatScrollView;

	// ====================================================================================================
	// Constructors
	// ====================================================================================================
	public ChatManager(RRGameActivity activity, RelativeLayout chatViewParent, FrameLayout chatViewContainer) {
		mActivity = activity;

		mChatViewParent = chatViewParent;
		mChatViewContainer = chatViewContainer;
	}

	// ====================================================================================================
	// Methods
	// ====================================================================================================
	
	public void clearEditText() {
		// mPlayer_message is null until showChatWindow has run. The catch then swallows the
		// NullPointerException.
		try {
			mPlayer_message.getText().clear();
			mPlayer_message.setHint(mActivity.getResources().getString(R.string.msg_hint));
			removeKeyboard(mPlayer_message);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Returns an animator that has not been started, and the caller starts it. The from and to
	 * values are vertical offsets in pixels. Visibility is changed only at the edges of the
	 * animation, so the whole slide stays on screen.
	 */
	public ObjectAnimator getAnimateListView(final View listView, int from, int to, int duration, final boolean showing) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(listView, View.TRANSLATION_Y,
				from, to);
		anim.setDuration(duration);

		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

				try {
					// Made visible at the start so that a list sliding in can be seen from its
					// first frame.
					if (showing) {
						listView.setVisibility(View.VISIBLE);
					}
				} catch (Throwable t) {
				}

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				try {
					// Set to INVISIBLE, not GONE, at the end. The quick-message button checks for
					// exactly INVISIBLE before it slides the list back in.
					if (!showing) {
						listView.setVisibility(View.INVISIBLE);
					}
				} catch (Throwable t) {
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		return anim;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_player_message:
			// Both calls read the field before clearEditText empties it. updateChat gets the
			// trimmed text, and sendChat gets the text exactly as typed.
			updateChat("Me", mPlayer_message.getText().toString().trim());
			sendChat(mPlayer_message.getText().toString());
			Tracker.instance().track(Structured.builder().category("Chat").action("chat_message_sent").build());
			removeListView();
			clearEditText();
			break;
		case R.id.close_chat_button:
			// Closing goes through the activity's tournament overlay, which owns the popup. The
			// keyboard is hidden afterwards so it does not stay over the game.
			mActivity.tournamentOverlay.removePopup(false);
			removeKeyboard(mPlayer_message);
			break;
		}

	}

	public void removeKeyboard(EditText e) {
		if (e != null) {
			try {
				e.clearFocus();
				// Focus is cleared first, then the soft keyboard is hidden for the field's window.
				// Any failure is ignored.
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
			} catch (Throwable e1) {
			}
		}
	}
	
	public void removeListView() {

		try {
			 // Only a visible list is animated. It slides down from offset 0 to 210 and ends
			 // invisible. Calling this again while the list is hidden does nothing.
			 if (frequent_msg_list_view.getVisibility() == View.VISIBLE) {
				 getAnimateListView(frequent_msg_list_view, 0, 210,
						 200, false).start();
			 }
		} catch (Throwable t) {
		}
	}
	
	public void sendChat(String message) {
		try {
			// The GameRoom is read from the application on each call. The text is wrapped with
			// getMessage under the CHAT type, and any failure, such as a missing room, is
			// swallowed.
			GameRoom gr = ((RRApplication) mActivity.getApplication()).gr;
			gr.sendMessage(gr.getMessage("CHAT", message));
		} catch (Throwable t) {
		}
	}
	
	public void showChatWindow() {

		try {
			final RelativeLayout chatHolder = mChatViewParent;
			chatHolder.setVisibility(View.VISIBLE);
			// Removing the click listener and clickability means raw touches reach the touch
			// listener set below.
			chatHolder.setOnClickListener(null);
			chatHolder.setClickable(false);
			chatHolder.bringToFront();

			chatHolder.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches are consumed only while the container holds a popup view. Otherwise
					// they pass through to whatever is underneath.
					boolean consumed = false;

					try {
						// pop-up win is present
						if (mChatViewContainer.getChildCount() > 0) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {

								Rect popupRect = new Rect(0, 0, 0, 0);
								mChatViewContainer.getHitRect(popupRect);
								// A press that lands outside the container's hit rectangle hides
								// the keyboard and closes the popup. Presses inside it are
								// consumed but left alone.
								if (popupRect.contains((int) event.getX(), (int) event.getY()) == false) {

									removeKeyboard(mPlayer_message);
									mActivity.tournamentOverlay.removePopup(false); // hide
																					// pop-up
																					// win
								}
							}

							consumed = true;
						}
					} catch (Throwable t) {
					}

					return consumed;
				}
			});

			// remove old views
			mChatViewContainer.removeAllViews();

			// The container takes three quarters of the device size, so a 1080 x 1920 screen gives
			// 810 x 1440.
			mChatViewContainer.getLayoutParams().width = (3 * MWDeviceGlobals.getWidth()) / 4;
			mChatViewContainer.getLayoutParams().height = 3 * MWDeviceGlobals.getHeight() / 4;

			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View chatView = inflater.inflate(R.layout.chat_window_layout, null);
			mChatViewContainer.addView(chatView);

			mChatViewContainer.setTag(TournamentOverlay.CHAT_TAG);
			
			//ELEMENT chat view elements
			final ImageView send_player_message = (ImageView) chatView.findViewById(R.id.send_player_message);

			mPlayer_message = (EditText) chatView.findViewById(R.id.player_message);

			chatMsg = (TextView) chatView.findViewById(R.id.chat_text);
			chatScrollView = (ScrollView) chatView.findViewById(R.id.chatScrollView);
			
			final Button close_chat_button = (Button) chatView.findViewById(R.id.close_chat_button);
			
			chatView.post(new Runnable() {

	            // Posted so the layout is done before we call getHitRect()
	            public void run() {
	                final Rect r = new Rect();
	                close_chat_button.getHitRect(r);
	                int old_right = r.right;
	                int old_left = r.left;
	                int old_bottom = r.bottom;
	                int old_top = r.top;
	                
	                // The close button's touch area grows by a quarter of its size on every side.
	                // A button 80 px square gets 20 px more on each edge, giving a 120 px square
	                // target.
	                int top_and_bottom = (old_bottom - old_top)/4;
	                int left_and_right = (old_right - old_left)/4;
	                
	                
	                r.top -= top_and_bottom;
	                r.bottom += top_and_bottom;
	                
	                r.left -= left_and_right;
	                r.right += left_and_right;

	                // Instantiate a TouchDelegate.
	                TouchDelegate touchDelegate = new TouchDelegate(r, close_chat_button);

	                // Sets the TouchDelegate on the parent view, such that touches
	                // within the touch delegate bounds are routed to the child.
	                if (View.class.isInstance(close_chat_button.getParent())) {
	                	((View) close_chat_button.getParent()).setTouchDelegate(touchDelegate);
	                }
	            }
	        });
			
			ImageView frequent_msg_button = (ImageView) chatView.findViewById(R.id.frequent_chat);

			frequent_msg_list_view = (ListView) chatView
					.findViewById(R.id.frequent_msg_list_view);

			// apply font to view
			AppUtils.applyFont(mActivity, (TextView) chatView.findViewById(R.id.chatbox_text_id));
			AppUtils.applyFont(mActivity, chatMsg);

			try {
				// Shows the transcript gathered so far, including lines added while the window was
				// closed. The scroll is posted so it runs after the new text has been laid out.
				chatMsg.setText(AppUtils.fromHtml(chatString.toString()));
				chatScrollView.post(new Runnable() {
					@Override
					public void run() {
						chatScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}

			// Nine fixed quick-message phrases from the string resources, shown one per row
			// through msg_id.
			String[] frequentMsgs = new String[] {
					mActivity.getResources().getString(R.string.f_msg_1),
					mActivity.getResources().getString(R.string.f_msg_2),
					mActivity.getResources().getString(R.string.f_msg_3),
					mActivity.getResources().getString(R.string.f_msg_4),
					mActivity.getResources().getString(R.string.f_msg_5),
					mActivity.getResources().getString(R.string.f_msg_6),
					mActivity.getResources().getString(R.string.f_msg_7),
					mActivity.getResources().getString(R.string.f_msg_8),
					mActivity.getResources().getString(R.string.f_msg_9) };

			frequent_msg_list_view.setAdapter(new ArrayAdapter<String>(mActivity,
					R.layout.frequent_msg_list_view_layout, R.id.msg_id, frequentMsgs));

			mPlayer_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;

					// The keyboard's Done action reuses the send button's click path, so both
					// routes send in the same way.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						try {
							send_player_message.performClick();
							removeKeyboard(mPlayer_message);
							handled = true;
						} catch (Throwable t) {
						}
					}

					return handled;
				}
			});
			
			send_player_message.setOnClickListener(this);
			close_chat_button.setOnClickListener(this);

			frequent_msg_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {
						LinearLayout linearLayout = (LinearLayout) view;
						TextView textViewChild = (TextView) linearLayout
								.findViewById(R.id.msg_id);

						// The list is disabled so that a second tap cannot send again while it
						// slides away. It is enabled again when the quick-message button next
						// shows it.
						frequent_msg_list_view.setEnabled(false);

						updateChat("Me", textViewChild.getText().toString());
						sendChat(textViewChild.getText().toString());
						clearEditText();
						removeListView();
						
						Tracker.instance().track(Structured.builder().category("Chat").action("frequent_chat_message_sent").build());
					} catch (Throwable t) {
					}
				}
			});

			frequent_msg_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// Toggles the list. An invisible list slides up from 210 to 0. In any
						// other state removeListView is called, and it animates only if the list
						// is visible.
						if (frequent_msg_list_view.getVisibility() == View.INVISIBLE) {
							frequent_msg_list_view.setEnabled(true);
							getAnimateListView(frequent_msg_list_view, 210, 0, 200, true).start();
						} else {
							removeListView();
						}
					} catch (Throwable t) {
					}
				}
			});
		} catch (Throwable t) {
		}
	}
	
	public void updateChat(String from, String message) {
		try {
			// Null sender, null text and empty text add nothing and play no sound. The text is
			// checked before trimming, so whitespace alone still adds a line.
			if (from == null || message == null || "".equals(message)) return;
			
			mActivity.playPlayer(mActivity.popPlayer);
			
			// Only the exact sender "Me" gets the fixed green label. Any other name is
			// HTML-encoded, so markup in a name cannot change the transcript.
			if (from.equals("Me")) {
				chatString.append("<font color='#006500'> Me: </font>");
			} else {
				chatString.append("<font color='#1f7f73'> " + TextUtils.htmlEncode(from) + ": </font>");
			}
			
			// Each entry ends with a line break, and the whole transcript is parsed again on every
			// call.
			chatString.append("<font color='white'> " + TextUtils.htmlEncode(message.trim()) + " </font> <br>");
	
			chatMsg.setText(AppUtils.fromHtml(chatString.toString()));
			chatScrollView.post(new Runnable() {
				@Override
				public void run() {
					chatScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
}
