/*
 * Keeps one room session alive across socket loss and passes its events to the game in order.
 * Three threads touch it: the WebSocket thread parses frames, a Timer thread sends heart-beats and
 * watches for silence, and the main thread, reached through mainHandler, owns the seats, the queue
 * and the room state. Each socket callback checks that it still belongs to the current socket, so
 * late events from a retired socket are dropped. A caller runs connectStomp, waits for connected,
 * sends a JOIN, then drives performStep and processMsgQueue. A joined socket that drops is
 * rejoined automatically, and serverTimeout is reported only when those attempts fail.
 */
package com.mw.rouletteroyale;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The multiplayer room client: a STOMP 1.2 session over a WebSocket to the game server, which
 * seats the player at a live table, a friend's table or a tournament and runs the rounds.
 *
 * After CONNECT the client subscribes to /user/queue/game, where the server delivers every room
 * event as a MESSAGE with a JSON body whose "type" is STATE (the JOIN was accepted), BEGIN,
 * JOINED, LEFT, BETS, CHAT, CLOSED (no more bets), RESULT (the winning number), END (the
 * tournament is over) or ERROR. The client SENDs JSON bodies to /app/join, /app/bets, /app/chat
 * and /app/disconnect (the destination is /app/ plus the message type in lower case).
 *
 * Network callbacks arrive on the socket's thread and are handed to the main thread. Room events
 * are queued there and handed to the listener only while it is ready for them
 * (isGameReadyForMsgs), so a spinning wheel or a screen that is still starting never misses one.
 */
public class GameRoom
{
	/**
	 * Where the game server listens. The system property "rr.gameroom.url" or the key
	 * "gameroom_url" in the downloaded config (cfg_net, cfg) replaces it.
	 */
	private static final String		GAMEROOM_URL		= "wss://gameroom.example/stomp";
	/**
	 * Subscribed once per STOMP session, right after CONNECTED, ahead of any SEND.
	 */
	private static final String		GAME_QUEUE			= "/user/queue/game";
	/** Heart-beat asked for in CONNECT, both ways, in ms. */
	private static final int		HEARTBEAT			= 10000;
	/** A room that drops its socket is joined again this many times, this far apart. */
	private static final int		RETRY_MAX			= 3;
	private static final int		RETRY_DELAY			= 2000;

	/**
	 * Receives every room callback on the main thread and is set at construction; while it is
	 * null, events are dropped and the queue is not drained.
	 */
	public GameRoomListener			listener;
	/**
	 * This class only clears it, in disconnectStomp; it never sets it true.
	 */
	public boolean					mGameRoomConnected	= false;
	/** Seats of the room. The local player is always at index 0. */
	public Vector<GamePlayer>		players				= new Vector<GamePlayer>();
	/**
	 * The local seat, also players.get(0); it stays null until a STATE lists the player's own id.
	 */
	public GamePlayer				me					= null;
	public String					name				= "";
	public long						buyin				= 0;
	public boolean					eu					= true;
	public String					user_room_id		= "";
	public Latency					latency				= new Latency();

	private final Handler			mainHandler			= new Handler(Looper.getMainLooper());
	/**
	 * The current socket. Other threads compare against it, and replacing or nulling it is how an
	 * older socket is retired.
	 */
	private volatile WebSocketClient	socket			= null;
	/**
	 * Written on the socket thread and read on the main and timer threads, like lastReceived and
	 * lastSent.
	 */
	private volatile boolean		stompConnected		= false;
	private volatile long			lastReceived		= 0;
	private volatile long			lastSent			= 0;
	private Timer					heartbeatTimer		= null;
	/**
	 * True from disconnectStomp until the next connectStomp; while it is set, socketClosed and the
	 * retry runnable do nothing.
	 */
	private boolean					closing				= false;
	/**
	 * True from an accepted STATE until a DISCONNECT is sent, a LEFT with our own id arrives or
	 * retries give up; it decides whether a lost socket is rejoined.
	 */
	private boolean					joined				= false;
	private boolean					begun				= false;
	private boolean					ended				= false;
	/**
	 * While this is true, stompSessionStarted sends a rejoin instead of calling connected.
	 */
	private boolean					retrying			= false;
	private int						retryCount			= 0;
	private String					lastError			= null;
	private String					myId				= "";
	private int						round				= 0;
	private int						rounds				= 0;
	/**
	 * Gives each receipt-requesting SEND a distinct id: msg-1, msg-2 and so on.
	 */
	private int						receiptCount		= 0;
	/**
	 * Room events waiting for the listener to be ready; filled and drained on the main thread.
	 */
	private final Vector<JSONObject>	msgQueue		= new Vector<JSONObject>();
	/** The local player's bets by spot, sent on the next lock-step. */
	private final HashMap<BETINFO, Long>	myBets		= new HashMap<BETINFO, Long>();
	/**
	 * Set on every bet change and on a rejoin, so the next performStep sends the whole bet set.
	 */
	private boolean					betsChanged			= false;
	private long					myChips				= 0;

	/**
	 * Each run counts one reconnection attempt. It checks retrying and closing again because a
	 * disconnect or a successful rejoin can happen during the delay.
	 */
	private final Runnable			retryRunnable		= new Runnable()
														{
															@Override
															public void run()
															{
																if (GameRoom.this.retrying && !GameRoom.this.closing)
																{
																	GameRoom.this.retryCount++;
																	GameRoom.this.openSocket();
																}
															}
														};

	public GameRoom(final RRApplication app)
	{
		this.listener = app;
	}

	/**
	 * Precedence is the system property, then the downloaded config, then the built-in address;
	 * any missing config key falls through the catch.
	 */
	private static String getServerUrl()
	{
		final String lUrl = System.getProperty("rr.gameroom.url");
		if (lUrl != null && lUrl.length() > 0)
		{
			return lUrl;
		}
		try
		{
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getString("gameroom_url");
		}
		catch (final Throwable t)
		{
			return GAMEROOM_URL;
		}
	}

	// //////////////////////////////// CONNECTION

	public void connectStomp()
	{
		// Clears a flag that an earlier disconnectStomp left set; otherwise socketClosed would
		// ignore the new socket.
		this.closing = false;
		this.openSocket();
	}

	public void disconnectStomp()
	{
		// Order matters: closing is raised and the socket field is nulled before close(), so the
		// onClose that follows matches neither check in socketClosed and neither retries nor
		// reports.
		this.closing = true;
		this.retrying = false;
		this.joined = false;
		this.mainHandler.removeCallbacks(this.retryRunnable);
		this.stopHeartbeats();
		final WebSocketClient lSocket = this.socket;
		this.socket = null;
		if (lSocket != null)
		{
			try
			{
				// DISCONNECT is sent only over a live STOMP session; the socket is closed either
				// way.
				if (lSocket.isOpen() && this.stompConnected)
				{
					lSocket.send(frame("DISCONNECT", new String[]{}, null));
				}
				lSocket.close();
			}
			catch (final Throwable t)
			{
			}
		}
		this.stompConnected = false;
		this.mGameRoomConnected = false;
		// Events still queued for the old room are dropped so they cannot reach the next room's
		// game.
		this.msgQueue.clear();
	}

	private void openSocket()
	{
		final URI lUri;
		try
		{
			// A malformed address fails here, before any socket exists. The failure goes through
			// socketClosed on the main thread, so it is counted and reported like any lost
			// connection.
			lUri = new URI(getServerUrl());
		}
		catch (final Throwable t)
		{
			this.lastError = t.toString();
			this.mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Passing null matches a null socket field, which is the state at first
					// connect and during a retry, so this failure is handled there.
					GameRoom.this.socketClosed(null);
				}
			});
			return;
		}
		final List<IProtocol> lProtocols = new ArrayList<IProtocol>();
		// Offers the STOMP 1.2 subprotocol in the WebSocket handshake.
		lProtocols.add(new Protocol("v12.stomp"));
		final WebSocketClient lSocket = new WebSocketClient(lUri, new Draft_6455(
				Collections.<IExtension> emptyList(), lProtocols))
		{
			@Override
			public void onOpen(final ServerHandshake handshake)
			{
				// Events from a socket that was replaced or dropped after it was opened are
				// ignored.
				if (this != GameRoom.this.socket)
				{
					return;
				}
				// CONNECT asks for heart-beats every HEARTBEAT ms in both directions; the server's
				// CONNECTED reply is handled in frameReceived.
				GameRoom.this.sendFrame(this, frame("CONNECT", new String[]{"accept-version", "1.2", "host",
						lUri.getHost(), "heart-beat", HEARTBEAT + "," + HEARTBEAT}, null));
			}

			@Override
			public void onMessage(final String data)
			{
				if (this != GameRoom.this.socket)
				{
					return;
				}
				// Any incoming text, heart-beats included, refreshes the timer's silence check.
				GameRoom.this.lastReceived = System.currentTimeMillis();
				GameRoom.this.received(this, data);
			}

			@Override
			public void onClose(final int code, final String reason, final boolean remote)
			{
				final WebSocketClient lClosed = this;
				// Keeps an earlier cause, from an ERROR frame, onError or the heart-beat timeout;
				// the close reason is used only when none was recorded.
				if (GameRoom.this.lastError == null)
				{
					GameRoom.this.lastError = reason;
				}
				// The closed socket is passed along so that socketClosed, on the main thread, can
				// tell whether it is still current.
				GameRoom.this.mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						GameRoom.this.socketClosed(lClosed);
					}
				});
			}

			@Override
			public void onError(final Exception ex)
			{
				GameRoom.this.lastError = String.valueOf(ex);
			}
		};
		// Cleared before connecting so that an error from the previous socket is not reported for
		// this one.
		this.lastError = null;
		// Made current before connect(), so this socket's onOpen passes the this != socket check.
		this.socket = lSocket;
		lSocket.connect();
	}

	/** Runs on the main thread once a socket is closed, by either side or by a failed connect. */
	private void socketClosed(final WebSocketClient closed)
	{
		// Ignores closes of retired sockets and closes caused by disconnectStomp.
		if (closed != this.socket || this.closing)
		{
			return;
		}
		this.stopHeartbeats();
		// Read before it is cleared: it separates a session that reached CONNECTED, reported as
		// disconnected, from one that never did, reported as connection_error.
		final boolean lWasConnected = this.stompConnected;
		this.stompConnected = false;
		this.socket = null;
		if (this.retrying)
		{
			// retryCount counts attempts already made. With RETRY_MAX 3 the runnable opens sockets
			// at counts 1, 2 and 3, and the third failure ends in retryFailed, so there are at
			// most three reconnects, RETRY_DELAY apart.
			if (this.retryCount < RETRY_MAX)
			{
				this.mainHandler.postDelayed(this.retryRunnable, RETRY_DELAY);
			}
			else
			{
				this.retryFailed();
			}
			return;
		}
		if (this.listener == null)
		{
			return;
		}
		if (this.joined)
		{
			// The seat is kept by the server for a while: join it again.
			this.retrying = true;
			this.retryCount = 0;
			this.listener.internalRetryStarted();
			this.mainHandler.postDelayed(this.retryRunnable, RETRY_DELAY);
		}
		else if (lWasConnected)
		{
			this.listener.disconnected();
		}
		else
		{
			this.listener.connection_error(this.lastError != null ? this.lastError : "connection failed");
		}
	}

	/**
	 * Gives up the kept seat: the listener first leaves its retry state and then hears
	 * serverTimeout.
	 */
	private void retryFailed()
	{
		this.retrying = false;
		this.joined = false;
		if (this.listener != null)
		{
			this.listener.internalRetryFinish();
			this.listener.serverTimeout();
		}
	}

	private void startHeartbeats(final WebSocketClient ws, final String serverHeartBeat)
	{
		// The server's heart-beat header is "sends,wants" in ms; if it is missing or malformed,
		// both stay 0 and no timer starts.
		long lServerSends = 0, lServerWants = 0;
		try
		{
			final String[] lParts = serverHeartBeat.split(",");
			lServerSends = Long.parseLong(lParts[0].trim());
			lServerWants = Long.parseLong(lParts[1].trim());
		}
		catch (final Throwable t)
		{
		}
		// STOMP 1.2: each side beats at the larger of what one offers and the other wants.
		final long lSendEvery = lServerWants > 0 ? Math.max(HEARTBEAT, lServerWants) : 0;
		// Example: a server header of "5000,20000" means send every max(10000, 20000) = 20000 ms
		// and expect every max(10000, 5000) = 10000 ms; a 0 from the server turns that direction
		// off.
		final long lExpectEvery = lServerSends > 0 ? Math.max(HEARTBEAT, lServerSends) : 0;
		if (lSendEvery == 0 && lExpectEvery == 0)
		{
			return;
		}
		// A daemon timer that ticks once a second; the intervals are enforced by comparing
		// timestamps, not by the tick rate.
		final Timer lTimer = new Timer("gameroom-heartbeat", true);
		lTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// The timer belongs to one socket and stops itself once that socket is no longer
				// current.
				if (ws != GameRoom.this.socket)
				{
					this.cancel();
					return;
				}
				final long lNow = System.currentTimeMillis();
				if (lSendEvery > 0 && lNow - GameRoom.this.lastSent >= lSendEvery)
				{
					// A bare line feed is a STOMP heart-beat; it goes out only when nothing has
					// been sent for a full interval.
					GameRoom.this.sendFrame(ws, "\n");
				}
				// Silence for twice the expected interval, such as 20000 ms when it is 10000,
				// counts as a dead link. Closing the socket runs the usual onClose and retry path,
				// with this message as the cause.
				if (lExpectEvery > 0 && lNow - GameRoom.this.lastReceived > 2 * lExpectEvery)
				{
					this.cancel();
					GameRoom.this.lastError = "heart-beat timeout";
					ws.closeConnection(CloseFrame.ABNORMAL_CLOSE, "heart-beat timeout");
				}
			}
		}, 1000, 1000);
		// Synchronized with stopHeartbeats, which can run on the main thread while this runs on
		// the socket thread.
		synchronized (this)
		{
			this.heartbeatTimer = lTimer;
		}
	}

	private synchronized void stopHeartbeats()
	{
		if (this.heartbeatTimer != null)
		{
			this.heartbeatTimer.cancel();
			this.heartbeatTimer = null;
		}
	}

	// //////////////////////////////// STOMP FRAMES

	private static String escape(final String value)
	{
		// Backslashes are replaced first so the ones added by later replacements are not doubled:
		// "a:b" becomes "a\cb".
		return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
	}

	private static String unescape(final String value)
	{
		final StringBuilder lOut = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			final char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length())
			{
				final char n = value.charAt(++i);
				// Reverses escape. An unknown pair keeps its second character, and a trailing lone
				// backslash is kept as it is.
				lOut.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
			}
			else
			{
				lOut.append(c);
			}
		}
		return lOut.toString();
	}

	/** headers holds name, value pairs. CONNECT headers are not escaped (STOMP 1.2). */
	private static String frame(final String command, final String[] headers, final String body)
	{
		// headers is read in pairs; an odd last entry is skipped.
		final boolean lEscape = !"CONNECT".equals(command);
		final StringBuilder lFrame = new StringBuilder(command).append('\n');
		for (int i = 0; i + 1 < headers.length; i += 2)
		{
			lFrame.append(lEscape ? escape(headers[i]) : headers[i]).append(':')
					.append(lEscape ? escape(headers[i + 1]) : headers[i + 1]).append('\n');
		}
		if (body != null)
		{
			// The length counts UTF-8 bytes, not chars, so a body with non-ASCII text is framed
			// correctly.
			lFrame.append("content-length:").append(body.getBytes(StandardCharsets.UTF_8).length).append('\n');
		}
		lFrame.append('\n');
		if (body != null)
		{
			lFrame.append(body);
		}
		// Every STOMP frame ends with a NUL octet.
		return lFrame.append('\0').toString();
	}

	private void sendFrame(final WebSocketClient ws, final String data)
	{
		try
		{
			ws.send(data);
			// Only a successful send resets the heart-beat send clock; a failure is swallowed here
			// and shows up later as a close.
			this.lastSent = System.currentTimeMillis();
		}
		catch (final Throwable t)
		{
		}
	}

	/** Runs on the socket's thread: splits the text into frames (bare line ends are heart-beats). */
	private void received(final WebSocketClient ws, final String data)
	{
		int lPos = 0;
		while (lPos < data.length())
		{
			// Leading line ends are heart-beats or padding between frames, and they are skipped.
			while (lPos < data.length() && (data.charAt(lPos) == '\n' || data.charAt(lPos) == '\r'))
			{
				lPos++;
			}
			if (lPos >= data.length())
			{
				return;
			}
			// A frame runs to the next NUL; text with no NUL is taken whole as one frame.
			int lEnd = data.indexOf('\0', lPos);
			if (lEnd < 0)
			{
				lEnd = data.length();
			}
			final String lFrame = data.substring(lPos, lEnd);
			// Steps past the NUL, so several frames in one text are all handled in turn.
			lPos = lEnd + 1;
			int lBodyAt = lFrame.indexOf("\n\n");
			int lSkip = 2;
			final int lCrlf = lFrame.indexOf("\r\n\r\n");
			// The headers end at the first blank line, in LF or CRLF form, whichever comes first;
			// lSkip is that separator's length, 2 or 4.
			if (lCrlf >= 0 && (lBodyAt < 0 || lCrlf < lBodyAt))
			{
				lBodyAt = lCrlf;
				lSkip = 4;
			}
			final String lHead = lBodyAt < 0 ? lFrame : lFrame.substring(0, lBodyAt);
			final String lBody = lBodyAt < 0 ? "" : lFrame.substring(lBodyAt + lSkip);
			// Header lines may end in CRLF or LF, and the first line is the command.
			final String[] lLines = lHead.split("\r?\n");
			final String lCommand = lLines[0].trim();
			final Map<String, String> lHeaders = new HashMap<String, String>();
			for (int i = 1; i < lLines.length; i++)
			{
				final int lColon = lLines[i].indexOf(':');
				// A line with no name before its colon is dropped; a value keeps any later colons
				// because only the first one splits.
				if (lColon > 0)
				{
					final String lName = unescape(lLines[i].substring(0, lColon));
					// the first of repeated headers counts
					if (!lHeaders.containsKey(lName))
					{
						lHeaders.put(lName, unescape(lLines[i].substring(lColon + 1)));
					}
				}
			}
			this.frameReceived(ws, lCommand, lHeaders, lBody);
		}
	}

	private void frameReceived(final WebSocketClient ws, final String command, final Map<String, String> headers,
			final String body)
	{
		if ("CONNECTED".equals(command))
		{
			// Set here on the socket thread, so sendMessage already accepts messages by the time
			// the posted stompSessionStarted runs.
			this.stompConnected = true;
			this.startHeartbeats(ws, headers.get("heart-beat"));
			// Sent from this thread ahead of the posted callback, so the subscription goes out
			// before the JOIN the listener sends on connected and no reply is missed.
			this.sendFrame(ws, frame("SUBSCRIBE", new String[]{"id", "sub-0", "destination", GAME_QUEUE, "ack", "auto"},
					null));
			this.mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					GameRoom.this.stompSessionStarted(ws);
				}
			});
		}
		else if ("MESSAGE".equals(command))
		{
			try
			{
				// A body that is not a JSON object is dropped here and never reaches the main
				// thread.
				final JSONObject lMessage = new JSONObject(body);
				this.mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Checked again on the main thread, because the socket may have been
						// replaced while the post was queued.
						if (ws == GameRoom.this.socket)
						{
							GameRoom.this.messageReceived(lMessage);
						}
					}
				});
			}
			catch (final JSONException e)
			{
			}
		}
		else if ("RECEIPT".equals(command))
		{
			// RECEIPT frames come only for receipt-requesting sends, and the receipt id is not
			// matched to a particular send.
			this.mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (GameRoom.this.listener != null)
					{
						GameRoom.this.listener.message_sent();
					}
				}
			});
		}
		else if ("ERROR".equals(command))
		{
			// The server closes the socket right after an ERROR frame.
			final String lError = headers.containsKey("message") ? headers.get("message") : body;
			// Stored so the close that follows reports this cause instead of the close reason; the
			// message header is preferred over the body.
			this.lastError = lError;
			// Only an error tied to a receipt is passed to the listener as a send error; other
			// errors surface through the close.
			if (headers.containsKey("receipt-id"))
			{
				this.mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (GameRoom.this.listener != null)
						{
							GameRoom.this.listener.send_msg_error(lError);
						}
					}
				});
			}
		}
	}

	private void stompSessionStarted(final WebSocketClient ws)
	{
		if (ws != this.socket)
		{
			return;
		}
		// On a reconnect the listener is not told connected again. A JOIN carrying rejoin, the
		// known room id and the seat id asks for the kept seat, and the answer is a STATE with
		// rejoin or an ERROR.
		if (this.retrying)
		{
			// take the kept seat again
			final JSONObject lRejoin = new JSONObject();
			try
			{
				lRejoin.put("type", "JOIN");
				lRejoin.put("rejoin", true);
				lRejoin.put("room", this.user_room_id);
				lRejoin.put("id", this.myId);
			}
			catch (final JSONException e)
			{
			}
			this.sendMessage(lRejoin);
			return;
		}
		// the listener (RRApplication.connected) sets mGameRoomConnected
		if (this.listener != null)
		{
			this.listener.connected();
		}
	}

	// //////////////////////////////// MESSAGES OUT

	public JSONObject getMessage(final String type, final String text)
	{
		// The base {"type", "text"} form, which the JOIN variant below extends.
		final JSONObject lMessage = new JSONObject();
		try
		{
			lMessage.put("type", type);
			lMessage.put("text", text);
		}
		catch (final JSONException e)
		{
		}
		return lMessage;
	}

	/**
	 * A JOIN: channel "" with buyIn 0 asks for a seat at the world table, a player's channel for a
	 * seat at that player's table, a buy-in for a seat in a tournament of that buy-in. roomCode
	 * names a friends' table to open or enter.
	 */
	public JSONObject getMessage(final String type, final String text, final String imageUrl, final String channel,
			final long chips, final long buyIn, final boolean european, final String roomCode)
	{
		final JSONObject lMessage = this.getMessage(type, text);
		try
		{
			lMessage.put("image", imageUrl);
			lMessage.put("channel", channel);
			lMessage.put("chips", chips);
			lMessage.put("buyin", buyIn);
			lMessage.put("eu", european);
			lMessage.put("room", roomCode);
			// The player's identity fields come from the listener and are left out when there is
			// no listener.
			if (this.listener != null)
			{
				lMessage.put("rds_id", this.listener.get_rds_id());
				lMessage.put("name", this.listener.getUserName());
				lMessage.put("level", this.listener.getLevel());
				lMessage.put("vip", this.listener.getVIP());
			}
		}
		catch (final Throwable t)
		{
		}
		return lMessage;
	}

	public void sendMessage(final JSONObject message)
	{
		this.sendMessage(message, false);
	}

	/** With receipt the server confirms the frame: message_sent(), or send_msg_error(String). */
	public void sendMessage(final JSONObject message, final boolean receipt)
	{
		final WebSocketClient lSocket = this.socket;
		// Without a live STOMP session the message is dropped; only a receipt request is told of
		// this through send_msg_error.
		if (message == null || lSocket == null || !this.stompConnected)
		{
			if (receipt && this.listener != null)
			{
				this.listener.send_msg_error("not connected");
			}
			return;
		}
		final String lType = message.optString("type", "");
		if ("DISCONNECT".equals(lType))
		{
			// leaving on purpose: the socket that closes next is not joined again
			this.joined = false;
		}
		final String lBody = message.toString();
		// The destination comes from the body's type, so type "BETS" goes to /app/bets, and a
		// message with no type goes to "/app/".
		final String[] lHeaders = receipt ? new String[]{"destination", "/app/" + lType.toLowerCase(Locale.ROOT),
				"content-type", "application/json;charset=utf-8", "receipt", "msg-" + (++this.receiptCount)}
				: new String[]{"destination", "/app/" + lType.toLowerCase(Locale.ROOT), "content-type",
						"application/json;charset=utf-8"};
		try
		{
			lSocket.send(frame("SEND", lHeaders, lBody));
			this.lastSent = System.currentTimeMillis();
		}
		catch (final Throwable t)
		{
			if (receipt && this.listener != null)
			{
				this.listener.send_msg_error(String.valueOf(t));
			}
		}
	}

	// //////////////////////////////// MESSAGES IN

	/** Main thread. */
	private void messageReceived(final JSONObject message)
	{
		// Any server message may carry round timing, so the clock is updated before dispatch.
		this.latency.received(message);
		final String lType = message.optString("type", "");
		// STATE, ERROR and a LEFT for our own id are handled at once; everything else waits in the
		// queue for the game.
		if ("STATE".equals(lType))
		{
			this.gameState(message);
			return;
		}
		if ("ERROR".equals(lType))
		{
			if (this.retrying)
			{
				// the seat is gone
				final WebSocketClient lSocket = this.socket;
				// The socket is retired before it is closed, so the onClose that follows is
				// ignored and schedules no further retry.
				this.socket = null;
				this.stopHeartbeats();
				this.stompConnected = false;
				if (lSocket != null)
				{
					lSocket.close();
				}
				this.retryFailed();
			}
			else if (this.listener != null)
			{
				this.listener.connection_error(message.optString("message", "error"));
			}
			return;
		}
		// Clearing joined means the close that follows is reported as disconnected rather than
		// rejoined.
		if ("LEFT".equals(lType) && this.myId.equals(message.optString("id")))
		{
			// the server took the seat away (inactive player)
			this.latency.disconnect = true;
			this.joined = false;
			return;
		}
		this.msgQueue.add(message);
		this.processMsgQueue();
	}

	private void gameState(final JSONObject state)
	{
		try
		{
			final JSONObject lRoom = state.getJSONObject("room");
			// A missing room id, "you" or "players" throws and is reported as connection_error;
			// the name falls back to the room id.
			this.user_room_id = lRoom.getString("id");
			this.name = lRoom.optString("name", this.user_room_id);
			this.eu = lRoom.optBoolean("eu", true);
			this.buyin = lRoom.optLong("buyin", 0);
			this.rounds = lRoom.optInt("rounds", 0);
			this.round = lRoom.optInt("round", 0);
			this.myId = state.getString("you");
			final JSONArray lPlayers = state.getJSONArray("players");
			// A rejoin keeps the seats and the game state. Only the difference is queued, as
			// JOINED for ids new to us and LEFT for seats no longer listed, and the same code that
			// handles live events processes them.
			if (state.optBoolean("rejoin", false))
			{
				// back in the same seat: bring the seats up to date through the queue
				final HashSet<String> lIds = new HashSet<String>();
				for (int i = 0; i < lPlayers.length(); i++)
				{
					final JSONObject lPlayer = lPlayers.getJSONObject(i);
					lIds.add(lPlayer.getString("id"));
					if (this.indexOf(lPlayer.getString("id")) < 0)
					{
						this.msgQueue.add(new JSONObject().put("type", "JOINED").put("player", lPlayer));
					}
				}
				for (final GamePlayer p : this.players)
				{
					if (!lIds.contains(p.id))
					{
						this.msgQueue.add(new JSONObject().put("type", "LEFT").put("id", p.id));
					}
				}
				this.joined = true;
				this.retrying = false;
				// Forces the next performStep to send the full current bet set again after the
				// gap.
				this.betsChanged = true;
				if (this.listener != null)
				{
					this.listener.internalRetryFinish();
				}
				this.processMsgQueue();
				return;
			}
			// A fresh join clears everything left from the previous room before the seats are
			// read.
			this.players.clear();
			this.msgQueue.clear();
			this.myBets.clear();
			this.betsChanged = false;
			this.me = null;
			this.begun = false;
			this.ended = false;
			for (int i = 0; i < lPlayers.length(); i++)
			{
				final GamePlayer p = readPlayer(lPlayers.getJSONObject(i));
				if (p.id.equals(this.myId))
				{
					this.me = p;
					// The local seat goes to index 0 wherever it appears in the server's list;
					// process() relies on this to skip our own LEFT and BETS.
					this.players.add(0, p);
				}
				else
				{
					this.players.add(p);
				}
			}
			this.myChips = this.me != null ? this.me.chips : 0;
			this.joined = true;
			// the history goes to the game once it is up
			final JSONObject lHistory = state.optJSONObject("history");
			// Queued rather than delivered directly, so the history waits until the game reports
			// it is ready.
			this.msgQueue.add(new JSONObject().put("type", "HISTORY").put("history",
					lHistory != null ? lHistory : new JSONObject()));
		}
		catch (final JSONException e)
		{
			if (this.listener != null)
			{
				this.listener.connection_error(String.valueOf(e));
			}
			return;
		}
		// Called directly, before any queued event, so the listener has the room before HISTORY,
		// JOINED or BETS reach it.
		if (this.listener != null)
		{
			this.listener.gamestateReceived(state);
			this.listener.lockStepStart();
		}
		this.processMsgQueue();
	}

	private static GamePlayer readPlayer(final JSONObject o) throws JSONException
	{
		// The server's "vip" is stored as tier. Absent optional fields give empty strings, 0 chips
		// and level 1.
		final GamePlayer p = new GamePlayer(o.optString("rds_id", ""), o.optString("name", ""),
				o.optString("image", ""), null, true);
		p.id = o.getString("id");
		p.chips = o.optLong("chips", 0);
		p.level = o.optInt("level", 1);
		p.tier = o.optInt("vip", 0);
		return p;
	}

	private int indexOf(final String id)
	{
		for (int i = 0; i < this.players.size(); i++)
		{
			if (this.players.get(i).id.equals(id))
			{
				return i;
			}
		}
		return -1;
	}

	/** Hands queued room events to the listener while the game is ready for them. */
	public void processMsgQueue()
	{
		// Stops as soon as the listener reports it is not ready, and the rest waits, so the game
		// must call this again once it is ready.
		while (this.msgQueue.size() > 0 && this.listener != null && this.listener.isGameReadyForMsgs())
		{
			// Removed before processing, so a message that throws is dropped and cannot block the
			// queue.
			final JSONObject lMessage = this.msgQueue.remove(0);
			try
			{
				this.process(lMessage);
			}
			catch (final JSONException e)
			{
			}
		}
	}

	private void process(final JSONObject message) throws JSONException
	{
		final String lType = message.getString("type");
		if ("HISTORY".equals(lType))
		{
			final JSONObject lHistory = message.getJSONObject("history");
			this.listener.initialiseHistory(lHistory.optInt("total", 0), lHistory.optJSONArray("last"),
					lHistory.optJSONObject("freq"), true);
		}
		else if ("BEGIN".equals(lType))
		{
			// BEGIN is passed on only once per room; a fresh STATE resets begun.
			if (!this.begun)
			{
				this.begun = true;
				this.listener.begin();
			}
		}
		else if ("JOINED".equals(lType))
		{
			final GamePlayer p = readPlayer(message.getJSONObject("player"));
			// A JOINED for a seat already present, such as a live one after one built during a
			// rejoin, adds the seat only once.
			if (this.indexOf(p.id) < 0)
			{
				this.players.add(p);
				this.listener.addPlayer(p, this.players.size() - 1);
			}
		}
		else if ("LEFT".equals(lType))
		{
			final int lIndex = this.indexOf(message.getString("id"));
			// The test is > 0, not >= 0, so the local seat at index 0 is never removed here; an
			// unknown id gives -1 and is ignored.
			if (lIndex > 0)
			{
				final GamePlayer p = this.players.remove(lIndex);
				p.removeChatBubble();
				this.listener.removePlayer(p, lIndex);
			}
		}
		else if ("BETS".equals(lType))
		{
			final int lIndex = this.indexOf(message.getString("id"));
			// The server's echo of our own bets at index 0 is ignored, because local bets are kept
			// in myBets.
			if (lIndex > 0)
			{
				final GamePlayer p = this.players.get(lIndex);
				p.chips = message.optLong("chips", p.chips);
				p.betsReceived(message.optJSONArray("bets"));
				this.listener.updatedBets(p, true, lIndex);
			}
		}
		else if ("CHAT".equals(lType))
		{
			final int lIndex = this.indexOf(message.getString("id"));
			// Unlike LEFT and BETS, chat from the local seat is shown too.
			if (lIndex >= 0)
			{
				this.listener.chat(this.players.get(lIndex), message.optString("text", ""), true, lIndex);
			}
		}
		else if ("CLOSED".equals(lType))
		{
			this.listener.stopBetting();
		}
		else if ("RESULT".equals(lType))
		{
			// When there is no "round" field, the counter advances by one.
			this.round = message.optInt("round", this.round + 1);
			this.rounds = message.optInt("rounds", this.rounds);
			// the bets of the round are settled by the game: the next round starts empty
			this.myBets.clear();
			this.betsChanged = false;
			this.listener.nextRound(message.getInt("number"));
		}
		else if ("END".equals(lType))
		{
			this.ended = true;
			this.listener.tournamentEnd();
		}
	}

	// //////////////////////////////// LOCK-STEP AND BETS

	/**
	 * Records a change of the local player's bets: the spot's new amount (0 removes it), or all
	 * bets cleared, and the chips left. The next lock-step sends them.
	 */
	public void updateBetSummary(final BETINFO bi, final long amount, final boolean deleteall, final long chips)
	{
		// Chips are recorded even when no bet changes, as when bi is null and deleteall is false.
		this.myChips = chips;
		if (deleteall)
		{
			this.myBets.clear();
		}
		else if (bi != null)
		{
			// Keyed by spot, so a new amount for a spot replaces the old one, and any BETINFO of
			// the same spot removes it, whatever its chip.
			if (amount > 0)
			{
				this.myBets.put(RRGameActivity.getBetCopy(bi, bi.betValue), amount);
			}
			else
			{
				this.myBets.remove(bi);
			}
		}
		this.betsChanged = true;
	}

	/** One lock-step: sends the local player's bets if they changed since the last step. */
	public void performStep()
	{
		// Nothing is sent while the bets are unchanged, the player is not seated or the session is
		// down. In the last two cases betsChanged stays set, so the bets go out on the first step
		// after reconnecting.
		if (!this.betsChanged || !this.joined || !this.stompConnected)
		{
			return;
		}
		final JSONObject lMessage = new JSONObject();
		try
		{
			final JSONArray lBets = new JSONArray();
			for (final Map.Entry<BETINFO, Long> e : this.myBets.entrySet())
			{
				lBets.put(betToJson(e.getKey(), e.getValue()));
			}
			lMessage.put("type", "BETS");
			lMessage.put("bets", lBets);
			lMessage.put("chips", this.myChips);
		}
		catch (final JSONException e)
		{
			return;
		}
		// Cleared before sending; each message carries the full bet set, not a difference.
		this.betsChanged = false;
		this.sendMessage(lMessage);
	}

	/** A bet on the wire: {"t": bet type, "n": the six covered numbers, "v": amount}. */
	private static JSONObject betToJson(final BETINFO b, final long amount) throws JSONException
	{
		final JSONArray lNums = new JSONArray();
		// Always six entries, -1 fillers included, so betFromJson can read indices 0 to 5 without
		// checks.
		for (int i = 0; i < 6; i++)
		{
			lNums.put(b.num[i]);
		}
		return new JSONObject().put("t", b.betType).put("n", lNums).put("v", amount);
	}

	private static BETINFO betFromJson(final JSONObject o) throws JSONException
	{
		final JSONArray lNums = o.getJSONArray("n");
		// Rebuilt from the type and the numbers, so the result equals the local BETINFO of that
		// spot and works as a key in the same maps.
		final BETINFO b = RRGameActivity.getBetInfo(o.getInt("t"), lNums.getInt(0), lNums.getInt(1), lNums.getInt(2),
				lNums.getInt(3), lNums.getInt(4), lNums.getInt(5), null);
		RRGameActivity.copyBoundsInto(b);
		return b;
	}

	// //////////////////////////////// ROUND AND TOURNAMENT

	/** rank 1 holds the most chips; equal chips share a rank. */
	public void calculateRanks()
	{
		// Example: chips of 500, 300, 300 and 100 give ranks 1, 2, 2 and 4.
		for (final GamePlayer p : this.players)
		{
			int lRank = 1;
			for (final GamePlayer o : this.players)
			{
				if (o.getChips() > p.getChips())
				{
					lRank++;
				}
			}
			p.rank = lRank;
		}
	}

	/** The tournament's progress, e.g. "3/10" while the third spin is bet on. */
	public String getSpinText()
	{
		if (this.rounds <= 0)
		{
			return "";
		}
		// round counts finished spins, and min caps the text once all are played: round 2 of 10
		// gives "3/10", and round 10 gives "10/10".
		return Math.min(this.round + 1, this.rounds) + "/" + this.rounds;
	}

	/** True once the tournament's last round has been played. */
	public boolean endTournament()
	{
		// An END event ends the game, and so does a RESULT count that reaches rounds; with rounds
		// 0 only END can end it.
		return this.ended || (this.rounds > 0 && this.round >= this.rounds);
	}

	// //////////////////////////////// CHAT BUBBLES

	public void removeChats()
	{
		for (final GamePlayer p : this.players)
		{
			p.removeChatBubble();
		}
	}

	public void hideAllChatBubbles()
	{
		for (final GamePlayer p : this.players)
		{
			if (p.chatBubble != null)
			{
				// The bubbles are only hidden, unlike in removeChats; the views stay in place and
				// can be shown again.
				p.chatBubble.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Round timing from the server: the length of a betting period and the time left of the current
	 * one, and when the server was last heard from.
	 */
	public static class Latency
	{
		/** Set when the server took the seat away for inactivity. */
		public boolean	disconnect		= false;
		public long		lastClientTS	= System.currentTimeMillis();
		/**
		 * 30000 ms until the server sends tdu.
		 */
		private long	tdu				= 30000;
		private long	du				= 0;
		private long	duAt			= 0;

		/** Length of a betting period, ms. */
		public long getTDu()
		{
			return this.tdu;
		}

		/** Betting time left, ms, as the server last told it and counted down since. */
		public long getDu()
		{
			// Example: du 20000 received at time t and read at t + 5000 gives 15000; from t +
			// 20000 on it stays 0.
			final long lLeft = this.du - (System.currentTimeMillis() - this.duAt);
			return lLeft > 0 ? lLeft : 0;
		}

		void received(final JSONObject message)
		{
			this.lastClientTS = System.currentTimeMillis();
			// Only the fields that are present change; a message without du leaves the countdown
			// running from its earlier start.
			if (message.has("tdu"))
			{
				this.tdu = message.optLong("tdu", this.tdu);
			}
			if (message.has("du"))
			{
				this.du = message.optLong("du", 0);
				this.duAt = this.lastClientTS;
			}
		}
	}

	public static class GamePlayer implements Comparable<GamePlayer>
	{
		private String					name;
		private String					imurl;
		private boolean					online;
		/** The seat's id in the room. */
		String							id				= "";
		long							chips			= 0;
		int								level			= 1;
		public String					channel;
		public int						rank			= 0;
		public int						tier			= 0;
		public int						lastChip		= -1;
		public long						total_bet_amount, last_win, last_bet, net_last_win, session_win, totalbets;
		public double					hit_percent		= 0;
		public int						roundsPlayed	= 0;
		public int[]					xy				= new int[2];
		/** This round's bets by spot: the totals, the last change, and the spots just added. */
		public HashMap<BETINFO, Long>	betSummary		= new HashMap<BETINFO, Long>();
		public HashMap<BETINFO, Long>	newSummary		= new HashMap<BETINFO, Long>();
		public HashMap<BETINFO, Long>	modSummary		= new HashMap<BETINFO, Long>();
		private TextView				chatBubble		= null;

		public GamePlayer(final String rdsId, final String name, final String imUrl, final String channel,
				final boolean online)
		{
			this.name = name;
			this.imurl = imUrl;
			this.channel = channel;
			this.online = online;
		}

		public String getName()
		{
			return this.name;
		}

		public String getImurl()
		{
			return this.imurl;
		}

		public long getChips()
		{
			return this.chips;
		}

		public int getLevel()
		{
			return this.level;
		}

		public boolean isOnline()
		{
			return this.online;
		}

		public void incrChips(final long amount)
		{
			this.chips += amount;
		}

		/**
		 * The player's whole set of bets as the server relayed it. Raised amounts and new spots go
		 * into modSummary (the change, animated from the seat), new spots also into newSummary.
		 */
		void betsReceived(final JSONArray bets) throws JSONException
		{
			final HashMap<BETINFO, Long> lNow = new HashMap<BETINFO, Long>();
			if (bets != null)
			{
				for (int i = 0; i < bets.length(); i++)
				{
					final JSONObject o = bets.getJSONObject(i);
					lNow.put(betFromJson(o), o.getLong("v"));
				}
			}
			this.modSummary.clear();
			this.newSummary.clear();
			// Spots no longer bet on are dropped from betSummary first. Example: old {A 10, B 20}
			// and new {B 30, C 5} give betSummary {B 30, C 5}, newSummary {C 5}, modSummary {B 10,
			// C 5} and a total of 35. A lowered amount updates betSummary but records no change.
			this.betSummary.keySet().retainAll(lNow.keySet());
			long lTotal = 0;
			for (final Map.Entry<BETINFO, Long> e : lNow.entrySet())
			{
				final BETINFO b = e.getKey();
				final long lAmount = e.getValue();
				lTotal += lAmount;
				final Long lOld = this.betSummary.get(b);
				if (lOld == null)
				{
					this.betSummary.put(b, lAmount);
					this.newSummary.put(b, lAmount);
					this.modSummary.put(b, lAmount);
				}
				else
				{
					this.betSummary.put(b, lAmount);
					if (lAmount > lOld)
					{
						this.modSummary.put(b, lAmount - lOld);
					}
				}
			}
			this.total_bet_amount = lTotal;
		}

		/** Same formula as RRGameActivity.setStats(BETINFO), with the bet's chips given. */
		public void setStats(final BETINFO b, final long chips)
		{
			// A null bet starts a round's stats: the round totals reset to 0 and one more round is
			// counted.
			if (b == null)
			{
				this.last_win = 0;
				this.last_bet = 0;
				this.net_last_win = 0;
				this.roundsPlayed++;
				return;
			}
			this.last_bet += chips;
			this.last_win += b.payoutVal;
			if (b.payoutVal > 0)
			{
				this.net_last_win += b.payoutVal;
				this.session_win += b.payoutVal;
				// Keeps a running hit rate over totalbets bets: after 1 hit in 3 bets (33.3%), a
				// win gives (1 + 1) / 4 = 50% and a loss gives 1 / 4 = 25%.
				this.hit_percent = ((this.hit_percent * this.totalbets / 100.0) + 1) / (this.totalbets + 1) * 100.0;
			}
			else
			{
				this.net_last_win -= chips;
				this.session_win -= chips;
				if (this.hit_percent > 0)
				{
					this.hit_percent = ((this.hit_percent * this.totalbets / 100.0)) / (this.totalbets + 1) * 100.0;
				}
			}
			// Held within 0 to 100.
			if (this.hit_percent < 0)
				this.hit_percent = 0;
			if (this.hit_percent > 100)
				this.hit_percent = 100;
			this.totalbets++;
		}

		/** The round's result: payout of the winning bets, whose stakes come back with it. */
		public void setLastWin(final long payout, final long totalBet)
		{
			this.last_win = payout;
			// Both the payout and the staked total are added back: payout 300 on a total bet of
			// 100 adds 400.
			this.chips += payout + totalBet;
		}

		/**
		 * Folds the finished chip animations into betSummary. True while a chip is still moving
		 * (at the round's end also the payout chips of betSummary).
		 */
		public boolean cleanUpTempSummary(final boolean roundEnd)
		{
			boolean lMoving = false;
			final Iterator<BETINFO> lIt = this.modSummary.keySet().iterator();
			while (lIt.hasNext())
			{
				final BETINFO b = lIt.next();
				// A spot whose tr.animating() is still true stays. Any other spot leaves
				// modSummary and newSummary, because its amount is already in betSummary.
				if (b.tr.animating())
				{
					lMoving = true;
				}
				else
				{
					lIt.remove();
					this.newSummary.remove(b);
				}
			}
			// Drops any new spot that has no pending change, so newSummary stays a subset of
			// modSummary.
			this.newSummary.keySet().retainAll(this.modSummary.keySet());
			if (roundEnd)
			{
				for (final BETINFO b : this.betSummary.keySet())
				{
					if (b.tr.animating())
					{
						lMoving = true;
					}
				}
			}
			return lMoving;
		}

		public void clearBetSummary()
		{
			this.betSummary.clear();
			this.newSummary.clear();
			this.modSummary.clear();
			this.total_bet_amount = 0;
			this.lastChip = -1;
		}

		/** A bubble at the seat (xy); style 0 chat, 1 a loss, 2 a win. It goes after 3 s. */
		public void showChatBubble(final RRGameActivity act, final RelativeLayout parent, final String msg,
				final int style)
		{
			// Each seat has one bubble at a time, so the previous one is removed first.
			this.removeChatBubble();
			final TextView lBubble = new TextView(act);
			lBubble.setText(msg);
			lBubble.setBackgroundResource(R.drawable.ref1_chatbubble);
			lBubble.setTextColor(style == 1 ? 0xFFAF0000 : style == 2 ? 0xFF00AF00 : Color.BLACK);
			lBubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.getResources().getDimension(R.dimen.chat_textsize));
			AppUtils.applyFont(act, lBubble);
			final int[] lParentXY = new int[2];
			parent.getLocationInWindow(lParentXY);
			final RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// xy is in window coordinates. Subtracting the parent's window position gives margins
			// inside parent, clamped at 0 so the bubble never starts before its left or top edge.
			lParams.leftMargin = Math.max(0, this.xy[0] - lParentXY[0]);
			lParams.topMargin = Math.max(0, this.xy[1] - lParentXY[1]);
			parent.addView(lBubble, lParams);
			this.chatBubble = lBubble;
			lBubble.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// A newer bubble may have replaced this one within the 3 s, and only the same
					// bubble is removed.
					if (GamePlayer.this.chatBubble == lBubble)
					{
						GamePlayer.this.removeChatBubble();
					}
				}
			}, 3000);
		}

		void removeChatBubble()
		{
			if (this.chatBubble != null)
			{
				final ViewGroup lParent = (ViewGroup) this.chatBubble.getParent();
				if (lParent != null)
				{
					lParent.removeView(this.chatBubble);
				}
				this.chatBubble = null;
			}
		}

		/** Most chips first. */
		@Override
		public int compareTo(final GamePlayer other)
		{
			// The arguments are swapped so sorting puts the most chips first, and Long.compare
			// avoids the overflow that subtraction could cause.
			return Long.compare(other.chips, this.chips);
		}
	}
}
