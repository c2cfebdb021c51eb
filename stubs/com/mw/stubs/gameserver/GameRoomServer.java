/*
 * Stand-in for the game's multiplayer room server, which is not part of this project. It speaks
 * the protocol of com.mw.rouletteroyale.GameRoom: STOMP 1.2 over a WebSocket (subprotocol
 * v12.stomp), listening on 127.0.0.1 only. It holds rooms (world tables "L<n>", friends' tables
 * named by their code, tournaments "T<n>" by buy-in and wheel type), seats the players who JOIN,
 * relays their bets and chat to the others at the table, and runs the rounds on a timer: betting,
 * no more bets, the winning number from its own random draw, the next round. A tournament starts
 * once enough players sit and ends after its rounds. Nothing is kept on disk.
 *
 * Start it in process:
 *     GameRoomServer s = new GameRoomServer(0); s.bettingMs = 2000; s.startServer(); ... s.getUrl() ...
 *
 * Frames. The client SENDs JSON bodies to /app/join, /app/bets, /app/chat, /app/disconnect after
 * CONNECT and SUBSCRIBE to /user/queue/game, where every reply and room event comes as a MESSAGE
 * whose JSON "type" is STATE, BEGIN, JOINED, LEFT, BETS, CHAT, CLOSED, RESULT, END or ERROR.
 */
package com.mw.stubs.gameserver;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRoomServer extends WebSocketServer
{
	public static final String	GAME_QUEUE				= "/user/queue/game";

	// Settings: set them before startServer().
	/** Length of a betting period. */
	public volatile long		bettingMs				= 25000;
	/** From "no more bets" to the winning number. */
	public volatile long		stopMs					= 3000;
	/** Heart-beat the server offers and wants (STOMP heart-beat header); 0 turns them off. */
	public volatile long		heartbeatMs				= 10000;
	/** How long a seat whose socket dropped is kept for the player to join again. */
	public volatile long		seatGraceMs				= 20000;
	/** Seats at one table. */
	public volatile int			maxSeats				= 8;
	/** Rounds of a tournament. */
	public volatile int			tournamentRounds		= 10;
	/** Players a tournament waits for, and then how long it waits for more before it starts. */
	public volatile int			tournamentMinPlayers	= 2;
	public volatile long		tournamentWaitMs		= 15000;
	/** Rounds without a bet after which a live table's player loses the seat; 0 never. */
	public volatile int			inactiveRounds			= 10;

	private final ScheduledExecutorService	loop;
	private final Random					random		= new Random();
	private final CountDownLatch			started		= new CountDownLatch(1);
	private volatile Exception				startError	= null;
	private final Map<String, Room>			rooms		= new LinkedHashMap<String, Room>();
	private final List<Session>				sessions	= new ArrayList<Session>();
	private int								lastSession	= 0, lastPlayer = 0, lastRoom = 0, lastMessage = 0;

	/** port 0 takes a free port (see getPort() after startServer()). */
	public GameRoomServer(final int port)
	{
		super(new InetSocketAddress("127.0.0.1", port), Collections.<Draft> singletonList(new Draft_6455(
				Collections.<IExtension> emptyList(), List.<IProtocol> of(new Protocol("v12.stomp"), new Protocol("")))));
		setReuseAddr(true);
		loop = Executors.newSingleThreadScheduledExecutor(r -> {
			final Thread t = new Thread(r, "gameroom-server");
			t.setDaemon(true);
			return t;
		});
	}

	/** Starts listening and returns once the port is open. */
	public GameRoomServer startServer() throws Exception
	{
		start();
		if (!started.await(10, TimeUnit.SECONDS))
		{
			throw new IllegalStateException("game room server did not start");
		}
		if (startError != null)
		{
			throw startError;
		}
		loop.scheduleAtFixedRate(this::heartbeats, 1000, 1000, TimeUnit.MILLISECONDS);
		return this;
	}

	public String getUrl()
	{
		return "ws://127.0.0.1:" + getPort() + "/stomp";
	}

	// ---------------------------------------------------------------- WebSocket

	@Override
	public void onStart()
	{
		started.countDown();
	}

	@Override
	public void onOpen(final WebSocket conn, final ClientHandshake handshake)
	{
		final Session s = new Session(conn);
		conn.setAttachment(s);
		loop.execute(() -> {
			s.id = "s" + (++lastSession);
			sessions.add(s);
		});
	}

	@Override
	public void onMessage(final WebSocket conn, final String message)
	{
		final Session s = conn.getAttachment();
		if (s != null)
		{
			loop.execute(() -> received(s, message));
		}
	}

	@Override
	public void onClose(final WebSocket conn, final int code, final String reason, final boolean remote)
	{
		final Session s = conn.getAttachment();
		if (s != null)
		{
			loop.execute(() -> closed(s));
		}
	}

	@Override
	public void onError(final WebSocket conn, final Exception ex)
	{
		if (conn == null)
		{
			// the server socket itself failed (e.g. the port is taken)
			startError = ex;
			started.countDown();
		}
	}

	// ---------------------------------------------------------------- STOMP

	private static final class Frame
	{
		String				command;
		Map<String, String>	headers	= new HashMap<String, String>();
		String				body	= "";
	}

	private static final class Session
	{
		final WebSocket	conn;
		String			id			= "";
		boolean			connected	= false;
		String			subscription;
		long			sendEvery	= 0, expectEvery = 0, lastIn = System.currentTimeMillis(), lastOut = 0;
		Seat			seat;

		Session(final WebSocket conn)
		{
			this.conn = conn;
		}
	}

	private static String escape(final String value)
	{
		return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
	}

	private static String unescape(final String value)
	{
		final StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			final char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length())
			{
				final char n = value.charAt(++i);
				out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
			}
			else
			{
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Each WebSocket message is split into frames at NUL characters and content-length is never
	 * read, so unlike STOMP 1.2, where content-length lets a body hold NULs, a body ends at its
	 * first NUL; a frame spread over two messages is read as two separate frames.
	 */
	private static List<Frame> parse(final String data)
	{
		final List<Frame> frames = new ArrayList<Frame>();
		int pos = 0;
		while (pos < data.length())
		{
			while (pos < data.length() && (data.charAt(pos) == '\n' || data.charAt(pos) == '\r'))
			{
				pos++;
			}
			if (pos >= data.length())
			{
				break;
			}
			int end = data.indexOf('\0', pos);
			if (end < 0)
			{
				end = data.length();
			}
			final String text = data.substring(pos, end);
			pos = end + 1;
			int bodyAt = text.indexOf("\n\n");
			int skip = 2;
			final int crlf = text.indexOf("\r\n\r\n");
			if (crlf >= 0 && (bodyAt < 0 || crlf < bodyAt))
			{
				bodyAt = crlf;
				skip = 4;
			}
			final String head = bodyAt < 0 ? text : text.substring(0, bodyAt);
			final Frame f = new Frame();
			f.body = bodyAt < 0 ? "" : text.substring(bodyAt + skip);
			final String[] lines = head.split("\r?\n");
			f.command = lines[0].trim();
			final boolean escaped = !"CONNECT".equals(f.command);
			for (int i = 1; i < lines.length; i++)
			{
				final int colon = lines[i].indexOf(':');
				if (colon > 0)
				{
					final String name = escaped ? unescape(lines[i].substring(0, colon)) : lines[i].substring(0, colon);
					if (!f.headers.containsKey(name))
					{
						final String value = lines[i].substring(colon + 1);
						f.headers.put(name, escaped ? unescape(value) : value);
					}
				}
			}
			frames.add(f);
		}
		return frames;
	}

	private static String frame(final String command, final String[] headers, final String body)
	{
		final boolean escaped = !"CONNECTED".equals(command);
		final StringBuilder out = new StringBuilder(command).append('\n');
		for (int i = 0; i + 1 < headers.length; i += 2)
		{
			if (headers[i + 1] == null)
			{
				continue;
			}
			out.append(escaped ? escape(headers[i]) : headers[i]).append(':')
					.append(escaped ? escape(headers[i + 1]) : headers[i + 1]).append('\n');
		}
		if (body != null)
		{
			out.append("content-length:").append(body.getBytes(StandardCharsets.UTF_8).length).append('\n');
		}
		out.append('\n');
		if (body != null)
		{
			out.append(body);
		}
		return out.append('\0').toString();
	}

	private void send(final Session s, final String data)
	{
		try
		{
			if (s.conn.isOpen())
			{
				s.conn.send(data);
				s.lastOut = System.currentTimeMillis();
			}
		}
		catch (final RuntimeException e)
		{
		}
	}

	/** An ERROR frame; the connection is closed after it (STOMP 1.2). */
	private void error(final Session s, final String message, final String receipt)
	{
		send(s, frame("ERROR", new String[]{"message", message, "receipt-id", receipt, "content-type", "text/plain"},
				message));
		s.conn.close(CloseFrame.NORMAL, message);
	}

	private void received(final Session s, final String data)
	{
		s.lastIn = System.currentTimeMillis();
		for (final Frame f : parse(data))
		{
			final String receipt = f.headers.get("receipt");
			if (!s.connected && !"CONNECT".equals(f.command))
			{
				error(s, "not connected", receipt);
				return;
			}
			switch (f.command)
			{
				// Only CONNECT opens a session: the STOMP command, which STOMP 1.2 lets a client
				// send in its place, gets an ERROR here, and the host header STOMP 1.2 requires is
				// not checked.
				case "CONNECT":
					connect(s, f);
					if (!s.connected)
					{
						return;
					}
					break;
				case "SUBSCRIBE":
					if (!GAME_QUEUE.equals(f.headers.get("destination")) || f.headers.get("id") == null)
					{
						error(s, "unknown destination " + f.headers.get("destination"), receipt);
						return;
					}
					// One subscription per session: a later SUBSCRIBE replaces the id, and the ack
					// header is ignored, so MESSAGE frames never wait for an ACK.
					s.subscription = f.headers.get("id");
					break;
				case "SEND":
					if (!sendFrame(s, f, receipt))
					{
						return;
					}
					break;
				// The connection closes without a RECEIPT, although STOMP 1.2 has the server
				// answer a receipt header on DISCONNECT with one.
				case "DISCONNECT":
					s.conn.close(CloseFrame.NORMAL, "disconnect");
					return;
				// UNSUBSCRIBE, ACK, NACK, BEGIN, COMMIT and ABORT, which a STOMP 1.2 server
				// accepts, end here in an ERROR that closes the connection.
				default:
					error(s, "unsupported frame " + f.command, receipt);
					return;
			}
			if (receipt != null)
			{
				send(s, frame("RECEIPT", new String[]{"receipt-id", receipt}, null));
			}
		}
	}

	private void connect(final Session s, final Frame f)
	{
		final String versions = f.headers.get("accept-version");
		if (versions == null || !("," + versions.replace(" ", "") + ",").contains(",1.2,"))
		{
			error(s, "supported protocol version is 1.2", null);
			return;
		}
		long clientSends = 0, clientWants = 0;
		final String hb = f.headers.get("heart-beat");
		if (hb != null)
		{
			try
			{
				final String[] parts = hb.split(",");
				clientSends = Long.parseLong(parts[0].trim());
				clientWants = Long.parseLong(parts[1].trim());
			}
			catch (final RuntimeException e)
			{
			}
		}
		final long hbMs = heartbeatMs;
		s.sendEvery = (hbMs > 0 && clientWants > 0) ? Math.max(hbMs, clientWants) : 0;
		s.expectEvery = (hbMs > 0 && clientSends > 0) ? Math.max(hbMs, clientSends) : 0;
		s.connected = true;
		send(s, frame("CONNECTED", new String[]{"version", "1.2", "heart-beat", hbMs + "," + hbMs, "session", s.id,
				"server", "gameroom-standin/1.0"}, null));
	}

	private boolean sendFrame(final Session s, final Frame f, final String receipt)
	{
		final String destination = f.headers.get("destination");
		final JSONObject m;
		try
		{
			m = new JSONObject(f.body);
		}
		catch (final JSONException e)
		{
			error(s, "body is not JSON", receipt);
			return false;
		}
		if ("/app/join".equals(destination))
		{
			join(s, m);
		}
		else if ("/app/bets".equals(destination))
		{
			bets(s, m);
		}
		else if ("/app/chat".equals(destination))
		{
			chat(s, m);
		}
		else if ("/app/disconnect".equals(destination))
		{
			if (s.seat != null)
			{
				leave(s.seat, "left");
			}
		}
		else
		{
			error(s, "unknown destination " + destination, receipt);
			return false;
		}
		return true;
	}

	private void heartbeats()
	{
		final long now = System.currentTimeMillis();
		for (final Session s : new ArrayList<Session>(sessions))
		{
			if (!s.connected)
			{
				continue;
			}
			if (s.sendEvery > 0 && now - s.lastOut >= s.sendEvery)
			{
				send(s, "\n");
			}
			if (s.expectEvery > 0 && now - s.lastIn > 2 * s.expectEvery)
			{
				s.conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "heart-beat timeout");
			}
		}
	}

	private void closed(final Session s)
	{
		sessions.remove(s);
		final Seat seat = s.seat;
		s.seat = null;
		if (seat != null && seat.session == s)
		{
			// keep the seat for a while: the player may join it again
			seat.session = null;
			seat.dropTimer = loop.schedule(() -> {
				if (seat.session == null && seat.room.seats.contains(seat))
				{
					leave(seat, "dropped");
				}
			}, seatGraceMs, TimeUnit.MILLISECONDS);
		}
	}

	/** A MESSAGE on the session's /user/queue/game subscription. */
	private void deliver(final Session s, final JSONObject m)
	{
		if (s == null || s.subscription == null)
		{
			return;
		}
		send(s, frame("MESSAGE", new String[]{"destination", GAME_QUEUE, "subscription", s.subscription, "message-id",
				"m" + (++lastMessage), "content-type", "application/json;charset=utf-8"}, m.toString()));
	}

	// ---------------------------------------------------------------- rooms

	private static final class Seat
	{
		final String	id;
		final Room		room;
		Session			session;
		String			rdsId, name, image;
		int				level, vip;
		long			chips;
		JSONArray		bets	= new JSONArray();
		boolean			betThisRound;
		int				idleRounds;
		ScheduledFuture<?>	dropTimer;

		Seat(final String id, final Room room)
		{
			this.id = id;
			this.room = room;
		}

		JSONObject json() throws JSONException
		{
			return new JSONObject().put("id", id).put("rds_id", rdsId).put("name", name).put("image", image)
					.put("level", level).put("vip", vip).put("chips", chips);
		}
	}

	private static final class Room
	{
		final String		id, name;
		final boolean		eu, tournament;
		final long			buyin;
		final int			rounds;
		final List<Seat>	seats		= new ArrayList<Seat>();
		boolean				started, ended, betting;
		int					round;
		long				bettingEnds;
		ScheduledFuture<?>	timer;
		final int[]			freq		= new int[38];
		final LinkedList<Integer>	last	= new LinkedList<Integer>();
		int					total;

		Room(final String id, final String name, final boolean eu, final boolean tournament, final long buyin,
				final int rounds)
		{
			this.id = id;
			this.name = name;
			this.eu = eu;
			this.tournament = tournament;
			this.buyin = buyin;
			this.rounds = rounds;
		}
	}

	/** Adds the betting time left and the betting period's length. */
	private JSONObject timed(final Room r, final JSONObject m) throws JSONException
	{
		final long left = r.betting ? Math.max(0, r.bettingEnds - System.currentTimeMillis()) : 0;
		return m.put("du", left).put("tdu", bettingMs);
	}

	private void broadcast(final Room r, final JSONObject m, final Seat except)
	{
		for (final Seat seat : new ArrayList<Seat>(r.seats))
		{
			if (seat != except)
			{
				deliver(seat.session, m);
			}
		}
	}

	private void join(final Session s, final JSONObject m)
	{
		try
		{
			if (m.optBoolean("rejoin", false))
			{
				rejoin(s, m);
				return;
			}
			if (s.seat != null)
			{
				leave(s.seat, "left");
			}
			final boolean eu = m.optBoolean("eu", true);
			final String code = m.optString("room", "");
			final String channel = m.optString("channel", "");
			final long buyin = m.optLong("buyin", 0);
			final Room r;
			if (code.length() > 0 || channel.length() > 0)
			{
				r = table(code.length() > 0 ? code : channel, eu);
			}
			else if (buyin > 0)
			{
				r = tournament(buyin, eu);
			}
			else
			{
				r = worldTable(eu);
			}
			if (r == null || r.seats.size() >= maxSeats)
			{
				deliver(s, new JSONObject().put("type", "ERROR").put("message", r == null ? "table closed" : "table full"));
				return;
			}
			final Seat seat = new Seat("p" + (++lastPlayer), r);
			seat.session = s;
			seat.rdsId = m.optString("rds_id", "");
			seat.name = m.optString("name", "Player");
			seat.image = m.optString("image", "");
			seat.level = m.optInt("level", 1);
			seat.vip = m.optInt("vip", 0);
			seat.chips = m.optLong("chips", 0);
			r.seats.add(seat);
			s.seat = seat;
			deliver(s, state(r, seat, false));
			broadcast(r, new JSONObject().put("type", "JOINED").put("player", seat.json()), seat);
			if (r.tournament)
			{
				if (!r.started && r.seats.size() >= Math.max(1, tournamentMinPlayers) && r.timer == null)
				{
					r.timer = loop.schedule(() -> begin(r), r.seats.size() >= maxSeats ? 0 : tournamentWaitMs,
							TimeUnit.MILLISECONDS);
				}
				else if (!r.started && r.seats.size() >= maxSeats && r.timer != null)
				{
					r.timer.cancel(false);
					r.timer = loop.schedule(() -> begin(r), 0, TimeUnit.MILLISECONDS);
				}
			}
			else if (!r.started)
			{
				begin(r);
			}
			else
			{
				deliver(s, timed(r, new JSONObject().put("type", "BEGIN")));
			}
		}
		catch (final JSONException e)
		{
			error(s, "bad JOIN: " + e.getMessage(), null);
		}
	}

	private void rejoin(final Session s, final JSONObject m) throws JSONException
	{
		final Room r = rooms.get(m.optString("room", ""));
		Seat seat = null;
		if (r != null)
		{
			for (final Seat x : r.seats)
			{
				if (x.id.equals(m.optString("id", "")))
				{
					seat = x;
				}
			}
		}
		if (seat == null)
		{
			deliver(s, new JSONObject().put("type", "ERROR").put("message", "seat lost"));
			return;
		}
		if (seat.dropTimer != null)
		{
			seat.dropTimer.cancel(false);
			seat.dropTimer = null;
		}
		if (seat.session != null && seat.session != s)
		{
			seat.session.seat = null;
		}
		seat.session = s;
		s.seat = seat;
		deliver(s, state(r, seat, true));
	}

	private JSONObject state(final Room r, final Seat seat, final boolean rejoin) throws JSONException
	{
		final JSONArray players = new JSONArray();
		for (final Seat x : r.seats)
		{
			players.put(x.json());
		}
		final JSONObject freq = new JSONObject();
		for (int i = 0; i < r.freq.length; i++)
		{
			freq.put(String.valueOf(i), r.freq[i]);
		}
		final JSONObject history = new JSONObject().put("total", r.total).put("last", new JSONArray(r.last))
				.put("freq", freq);
		final JSONObject room = new JSONObject().put("id", r.id).put("name", r.name).put("eu", r.eu)
				.put("buyin", r.buyin).put("rounds", r.rounds).put("round", r.round);
		return timed(r, new JSONObject().put("type", "STATE").put("rejoin", rejoin).put("you", seat.id).put("room", room)
				.put("players", players).put("history", history));
	}

	/** A friends' table by its code (or the room a friend's channel names). */
	private Room table(final String id, final boolean eu)
	{
		Room r = rooms.get(id);
		if (r == null)
		{
			r = new Room(id, "Table " + id, eu, false, 0, 0);
			rooms.put(id, r);
		}
		return (r.tournament && r.started) ? null : r;
	}

	private Room worldTable(final boolean eu)
	{
		for (final Room r : rooms.values())
		{
			if (!r.tournament && r.id.startsWith("L") && r.eu == eu && r.seats.size() < maxSeats)
			{
				return r;
			}
		}
		final String id = "L" + (++lastRoom);
		final Room r = new Room(id, "World Table " + lastRoom, eu, false, 0, 0);
		rooms.put(id, r);
		return r;
	}

	private Room tournament(final long buyin, final boolean eu)
	{
		for (final Room r : rooms.values())
		{
			if (r.tournament && !r.started && r.buyin == buyin && r.eu == eu && r.seats.size() < maxSeats)
			{
				return r;
			}
		}
		final String id = "T" + (++lastRoom);
		final Room r = new Room(id, "Tournament " + buyin, eu, true, buyin, Math.max(1, tournamentRounds));
		rooms.put(id, r);
		return r;
	}

	private void begin(final Room r)
	{
		if (r.started || r.seats.isEmpty())
		{
			r.timer = null;
			return;
		}
		r.started = true;
		startBetting(r);
		try
		{
			broadcast(r, timed(r, new JSONObject().put("type", "BEGIN")), null);
		}
		catch (final JSONException e)
		{
		}
	}

	private void startBetting(final Room r)
	{
		r.betting = true;
		r.bettingEnds = System.currentTimeMillis() + bettingMs;
		r.timer = loop.schedule(() -> closeBetting(r), bettingMs, TimeUnit.MILLISECONDS);
	}

	private void closeBetting(final Room r)
	{
		if (r.ended)
		{
			return;
		}
		r.betting = false;
		try
		{
			broadcast(r, timed(r, new JSONObject().put("type", "CLOSED")), null);
		}
		catch (final JSONException e)
		{
		}
		r.timer = loop.schedule(() -> result(r), stopMs, TimeUnit.MILLISECONDS);
	}

	private void result(final Room r)
	{
		if (r.ended)
		{
			return;
		}
		final int number = random.nextInt(r.eu ? 37 : 38);
		r.round++;
		r.total++;
		r.freq[number]++;
		r.last.addFirst(number);
		while (r.last.size() > 9)
		{
			r.last.removeLast();
		}
		final boolean last = r.tournament && r.round >= r.rounds;
		if (!last)
		{
			startBetting(r);
		}
		try
		{
			broadcast(r, timed(r, new JSONObject().put("type", "RESULT").put("number", number).put("round", r.round)
					.put("rounds", r.rounds)), null);
			if (last)
			{
				r.ended = true;
				r.timer = null;
				broadcast(r, new JSONObject().put("type", "END"), null);
				rooms.remove(r.id);
				return;
			}
			final List<Seat> idle = new ArrayList<Seat>();
			for (final Seat seat : r.seats)
			{
				seat.idleRounds = seat.betThisRound ? 0 : seat.idleRounds + 1;
				seat.betThisRound = false;
				seat.bets = new JSONArray();
				if (!r.tournament && inactiveRounds > 0 && seat.idleRounds >= inactiveRounds)
				{
					idle.add(seat);
				}
			}
			for (final Seat seat : idle)
			{
				final Session s = seat.session;
				leave(seat, "inactive");
				deliver(s, new JSONObject().put("type", "LEFT").put("id", seat.id).put("reason", "inactive"));
			}
		}
		catch (final JSONException e)
		{
		}
	}

	private void bets(final Session s, final JSONObject m)
	{
		final Seat seat = s.seat;
		if (seat == null)
		{
			return;
		}
		seat.bets = m.optJSONArray("bets") != null ? m.optJSONArray("bets") : new JSONArray();
		seat.chips = m.optLong("chips", seat.chips);
		if (seat.bets.length() > 0)
		{
			seat.betThisRound = true;
		}
		try
		{
			broadcast(seat.room, new JSONObject().put("type", "BETS").put("id", seat.id).put("chips", seat.chips)
					.put("bets", seat.bets), seat);
		}
		catch (final JSONException e)
		{
		}
	}

	private void chat(final Session s, final JSONObject m)
	{
		final Seat seat = s.seat;
		if (seat == null)
		{
			return;
		}
		try
		{
			broadcast(seat.room, new JSONObject().put("type", "CHAT").put("id", seat.id).put("text",
					m.optString("text", "")), seat);
		}
		catch (final JSONException e)
		{
		}
	}

	private void leave(final Seat seat, final String reason)
	{
		final Room r = seat.room;
		if (!r.seats.remove(seat))
		{
			return;
		}
		if (seat.session != null && seat.session.seat == seat)
		{
			seat.session.seat = null;
		}
		if (seat.dropTimer != null)
		{
			seat.dropTimer.cancel(false);
		}
		try
		{
			broadcast(r, new JSONObject().put("type", "LEFT").put("id", seat.id).put("reason", reason), null);
		}
		catch (final JSONException e)
		{
		}
		if (r.seats.isEmpty())
		{
			if (r.timer != null)
			{
				r.timer.cancel(false);
			}
			r.ended = true;
			rooms.remove(r.id);
		}
	}
}
