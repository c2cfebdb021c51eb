/*
 * Stand-in for the game's old game server (a RedDwarf / Project Darkstar server application), which is
 * not part of this project. The app reaches it through com.mw.rouletteroyale.server.RemoteGameServer and
 * the served client library sgs-client 0.10.2. It listens on 127.0.0.1 only and speaks:
 *
 * - the RedDwarf simple-client protocol as that client speaks it (SimpleSgsProtocol version 5): every
 *   message is a big-endian u16 length and that many bytes, the first being the opcode; strings are
 *   u16 length + modified UTF-8 (DataOutput.writeUTF). LOGIN_REQUEST (version, user, password) is
 *   answered with LOGIN_SUCCESS (a reconnect key) or LOGIN_FAILURE (reason); SESSION_MESSAGE carries
 *   the application's messages both ways; CHANNEL_JOIN / CHANNEL_LEAVE put the session on a table's
 *   channel and take it off, CHANNEL_MESSAGE sends to it; LOGOUT_REQUEST is answered with LOGOUT_SUCCESS.
 * - the game's messages over it: every payload is gzip'd UTF-8 text. The client sends
 *   "OPCODE@@@{json}" (each json with a "packetid"); the server answers with a json object whose string
 *   "op" names it, "status" 0 for success, anything else for a failure, and "msgid" the request's packetid.
 *
 * A guest logs in with any user name and the password "guest"; a user name already logged in is refused,
 * as a RedDwarf server does by default. JOIN seats the player at the table named by "channel" or, when it
 * is empty, at the first world table "L<n>" with a free seat: the session joins that table's channel,
 * the reply is the table's game state (op OP_GAME_STATE: the channel and every seated player with the
 * NAME, SCORE, HIGHESTWORTH, IM and BET they joined with), and the others at the table get a JOINED
 * message on the channel. A player who leaves (JOIN elsewhere, logout, dropped connection) is taken off
 * the table and the others get LEFT. OP_SYNC_TIME is answered with the server's time; any other opcode
 * gets status 1. Nothing is kept on disk.
 *
 * Start it in process:
 *     RedDwarfServer s = new RedDwarfServer(0); s.start(); ... s.getPort() ... s.stop();
 * and have the backend stand-in hand it out (system properties rr.rds.host=127.0.0.1, rr.rds.port=<port>).
 */
package com.mw.stubs.reddwarf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedDwarfServer
{
	// SimpleSgsProtocol (sgs-shared 1.12), the opcodes this server reads or writes.
	static final int	VERSION				= 5;
	static final int	LOGIN_REQUEST		= 0x10;
	static final int	LOGIN_SUCCESS		= 0x11;
	static final int	LOGIN_FAILURE		= 0x12;
	static final int	SESSION_MESSAGE		= 0x30;
	static final int	LOGOUT_REQUEST		= 0x40;
	static final int	LOGOUT_SUCCESS		= 0x41;
	static final int	CHANNEL_JOIN		= 0x50;
	static final int	CHANNEL_LEAVE		= 0x51;
	static final int	CHANNEL_MESSAGE		= 0x52;
	static final int	MAX_MESSAGE_LENGTH	= 65535;

	/** The password every guest logs in with (RemoteGameServer.SimpleCallbacks). */
	public static final String	GUEST_PASSWORD	= "guest";
	/** The separator between opcode and json in the client's messages (RemoteGameServer.sendRequest). */
	public static final String	DELIMITER		= "@@@";

	// Settings: set them before start().
	/** Seats at a world table "L<n>"; a table named by the client takes any number. */
	public volatile int			seatsPerTable	= 5;

	private final int			requestedPort;
	private ServerSocket		serverSocket;
	private Thread				acceptThread;
	private final List<Session>	sessions		= new ArrayList<Session>();
	/** Tables by channel name, in the order they were opened. */
	private final Map<String, Table>	tables	= new LinkedHashMap<String, Table>();
	private long				nextChannelId	= 1;
	private final SecureRandom	random			= new SecureRandom();

	/** A table: its channel's name and id, and the seated sessions in the order they sat. */
	static final class Table
	{
		final String		name;
		final byte[]		id;
		final List<Session>	players	= new ArrayList<Session>();

		Table(String name, long id)
		{
			this.name = name;
			this.id = BigInteger.valueOf(id).toByteArray();
		}
	}

	/** One client connection; user is null until it has logged in. */
	final class Session
	{
		final Socket			socket;
		final DataOutputStream	out;
		String					user;
		Table					table;
		/** What the player joined with: NAME, SCORE, HIGHESTWORTH, IM, BET, invited. */
		JSONObject				seat;

		Session(Socket socket) throws IOException
		{
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		/** Writes one message: u16 length, then the bytes. */
		void write(byte[] message) throws IOException
		{
			synchronized (out)
			{
				out.writeShort(message.length);
				out.write(message);
				out.flush();
			}
		}

		void close()
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * @param port the port on 127.0.0.1; 0 takes a free one (see getPort()).
	 */
	public RedDwarfServer(int port)
	{
		this.requestedPort = port;
	}

	/** Opens the socket and starts accepting connections. */
	public synchronized void start() throws IOException
	{
		if (serverSocket != null)
		{
			return;
		}
		final ServerSocket lSocket = new ServerSocket();
		lSocket.setReuseAddress(true);
		lSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
		serverSocket = lSocket;
		acceptThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				acceptLoop(lSocket);
			}
		}, "reddwarf-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** The port it listens on, once started. */
	public synchronized int getPort()
	{
		return serverSocket == null ? -1 : serverSocket.getLocalPort();
	}

	/** Closes the socket and every connection; the tables are emptied. */
	public void stop()
	{
		final List<Session> lOpen;
		synchronized (this)
		{
			if (serverSocket == null)
			{
				return;
			}
			try
			{
				serverSocket.close();
			}
			catch (IOException e)
			{
			}
			serverSocket = null;
			lOpen = new ArrayList<Session>(sessions);
			sessions.clear();
			tables.clear();
		}
		for (final Session lSession : lOpen)
		{
			lSession.close();
		}
		try
		{
			acceptThread.join(2000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** The user names logged in now. */
	public synchronized List<String> getUsers()
	{
		final List<String> lUsers = new ArrayList<String>();
		for (final Session lSession : sessions)
		{
			if (lSession.user != null)
			{
				lUsers.add(lSession.user);
			}
		}
		return lUsers;
	}

	private void acceptLoop(ServerSocket socket)
	{
		while (!socket.isClosed())
		{
			final Socket lClient;
			try
			{
				lClient = socket.accept();
			}
			catch (IOException e)
			{
				return;
			}
			final Session lSession;
			try
			{
				lClient.setTcpNoDelay(true);
				lSession = new Session(lClient);
			}
			catch (IOException e)
			{
				try
				{
					lClient.close();
				}
				catch (IOException e2)
				{
				}
				continue;
			}
			synchronized (this)
			{
				if (serverSocket != socket)
				{
					lSession.close();
					return;
				}
				sessions.add(lSession);
			}
			final Thread lThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					serve(lSession);
				}
			}, "reddwarf-session");
			lThread.setDaemon(true);
			lThread.start();
		}
	}

	/** Reads the session's messages until it logs out or the connection ends. */
	private void serve(Session session)
	{
		try
		{
			final DataInputStream lIn = new DataInputStream(session.socket.getInputStream());
			while (true)
			{
				final int lLength;
				try
				{
					lLength = lIn.readUnsignedShort();
				}
				catch (EOFException e)
				{
					break;
				}
				final byte[] lMessage = new byte[lLength];
				lIn.readFully(lMessage);
				if (lLength == 0)
				{
					continue;
				}
				if (!handle(session, lMessage))
				{
					break;
				}
			}
		}
		catch (IOException e)
		{
			// the connection ended or timed out
		}
		finally
		{
			synchronized (this)
			{
				leaveTable(session);
				sessions.remove(session);
			}
			session.close();
		}
	}

	/** Handles one message; false ends the connection. */
	private boolean handle(Session session, byte[] message) throws IOException
	{
		final DataInputStream lIn = new DataInputStream(new ByteArrayInputStream(message, 1, message.length - 1));
		final int lOpcode = message[0] & 0xFF;
		if (session.user == null)
		{
			if (lOpcode != LOGIN_REQUEST)
			{
				return false;
			}
			return login(session, lIn);
		}
		switch (lOpcode)
		{
			case SESSION_MESSAGE:
				request(session, gunzip(message, 1));
				return true;
			case LOGOUT_REQUEST:
				synchronized (this)
				{
					leaveTable(session);
				}
				session.write(new byte[] { (byte) LOGOUT_SUCCESS });
				return false;
			// Any other opcode after login, a client's CHANNEL_MESSAGE among them, ends the
			// connection in this stub, whereas a RedDwarf server keeps the session open and passes
			// the message on to its channel service.
			default:
				// channel messages from the client, reconnect, relocation and suspension are not served
				return false;
		}
	}

	private boolean login(Session session, DataInputStream in) throws IOException
	{
		final int lVersion = in.readUnsignedByte();
		final String lUser = in.readUTF();
		final String lPassword = in.readUTF();
		String lReason = null;
		if (lVersion != VERSION)
		{
			lReason = "protocol version mismatch: " + lVersion;
		}
		else if (lUser.length() == 0)
		{
			lReason = "no user name";
		}
		else if (!GUEST_PASSWORD.equals(lPassword))
		{
			lReason = "wrong password";
		}
		else
		{
			synchronized (this)
			{
				for (final Session lOther : sessions)
				{
					if (lUser.equals(lOther.user))
					{
						lReason = "user already logged in: " + lUser;
					}
				}
				if (lReason == null)
				{
					session.user = lUser;
				}
			}
		}
		if (lReason != null)
		{
			final ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
			final DataOutputStream lOut = new DataOutputStream(lBytes);
			lOut.writeByte(LOGIN_FAILURE);
			lOut.writeUTF(lReason);
			session.write(lBytes.toByteArray());
			return false;
		}
		final byte[] lKey = new byte[9];
		random.nextBytes(lKey);
		lKey[0] = (byte) LOGIN_SUCCESS;
		session.write(lKey);
		return true;
	}

	/** Answers one "OPCODE@@@{json}" request. */
	private void request(Session session, String text) throws IOException
	{
		final int lAt = text == null ? -1 : text.indexOf(DELIMITER);
		final String lOpcode = lAt < 0 ? (text == null ? "" : text.trim()) : text.substring(0, lAt);
		JSONObject lBody;
		try
		{
			lBody = lAt < 0 ? new JSONObject() : new JSONObject(text.substring(lAt + DELIMITER.length()));
		}
		catch (JSONException e)
		{
			lBody = null;
		}
		final JSONObject lReply = new JSONObject();
		try
		{
			lReply.put("op", lOpcode);
			if (lBody != null && lBody.has("packetid"))
			{
				lReply.put("msgid", String.valueOf(lBody.opt("packetid")));
			}
			if (lBody == null)
			{
				lReply.put("status", 1);
				lReply.put("error", "bad json");
			}
			else if ("JOIN".equals(lOpcode))
			{
				join(session, lBody, lReply);
				return;
			}
			else if ("OP_SYNC_TIME".equals(lOpcode))
			{
				lReply.put("status", 0);
				lReply.put("time", System.currentTimeMillis());
			}
			else
			{
				lReply.put("status", 1);
				lReply.put("error", "unknown op " + lOpcode);
			}
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
		sendSession(session, lReply.toString());
	}

	/** Seats the player, sends the channel join and the game state, and tells the others. */
	private void join(Session session, JSONObject body, JSONObject reply) throws JSONException, IOException
	{
		synchronized (this)
		{
			String lName = body.optString("channel", "");
			leaveTable(session);
			Table lTable;
			if (lName.length() == 0)
			{
				lTable = null;
				for (int n = 1; lTable == null; n++)
				{
					final Table lWorld = tables.get("L" + n);
					if (lWorld == null)
					{
						lTable = openTable("L" + n);
					}
					else if (lWorld.players.size() < seatsPerTable)
					{
						lTable = lWorld;
					}
				}
			}
			else
			{
				lTable = tables.get(lName);
				if (lTable == null)
				{
					lTable = openTable(lName);
				}
			}
			final JSONObject lSeat = new JSONObject();
			lSeat.put("id", session.user);
			for (final String lKey : new String[] { "NAME", "SCORE", "HIGHESTWORTH", "IM", "BET", "invited" })
			{
				if (body.has(lKey))
				{
					lSeat.put(lKey, body.get(lKey));
				}
			}
			session.seat = lSeat;
			session.table = lTable;
			lTable.players.add(session);

			final ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
			final DataOutputStream lOut = new DataOutputStream(lBytes);
			lOut.writeByte(CHANNEL_JOIN);
			lOut.writeUTF(lTable.name);
			lOut.write(lTable.id);
			session.write(lBytes.toByteArray());

			final JSONArray lPlayers = new JSONArray();
			for (final Session lPlayer : lTable.players)
			{
				lPlayers.put(lPlayer.seat);
			}
			reply.put("op", "OP_GAME_STATE");
			reply.put("status", 0);
			reply.put("channel", lTable.name);
			reply.put("player", session.user);
			reply.put("players", lPlayers);
			reply.put("time", System.currentTimeMillis());
			sendSession(session, reply.toString());

			final JSONObject lJoined = new JSONObject();
			lJoined.put("op", "JOINED");
			lJoined.put("channel", lTable.name);
			lJoined.put("player", lSeat);
			sendToTable(lTable, session, gzip(lJoined.toString()));
		}
	}

	private Table openTable(String name)
	{
		final Table lTable = new Table(name, nextChannelId++);
		tables.put(name, lTable);
		return lTable;
	}

	/** Takes the session off its table (caller holds the lock): a channel leave to it, LEFT to the others. */
	private void leaveTable(Session session)
	{
		final Table lTable = session.table;
		if (lTable == null)
		{
			return;
		}
		session.table = null;
		lTable.players.remove(session);
		try
		{
			final byte[] lLeave = new byte[1 + lTable.id.length];
			lLeave[0] = (byte) CHANNEL_LEAVE;
			System.arraycopy(lTable.id, 0, lLeave, 1, lTable.id.length);
			session.write(lLeave);
		}
		catch (IOException e)
		{
			// the connection is already gone
		}
		try
		{
			final JSONObject lLeft = new JSONObject();
			lLeft.put("op", "LEFT");
			lLeft.put("channel", lTable.name);
			lLeft.put("player", session.user);
			sendToTable(lTable, session, gzip(lLeft.toString()));
		}
		catch (JSONException e)
		{
		}
		if (lTable.players.isEmpty())
		{
			tables.remove(lTable.name);
		}
	}

	/** Sends a channel message (payload already gzip'd) to everyone at the table but the sender. */
	private void sendToTable(Table table, Session sender, byte[] payload)
	{
		for (final Session lPlayer : new ArrayList<Session>(table.players))
		{
			if (lPlayer == sender)
			{
				continue;
			}
			try
			{
				final ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
				final DataOutputStream lOut = new DataOutputStream(lBytes);
				lOut.writeByte(CHANNEL_MESSAGE);
				lOut.writeShort(table.id.length);
				lOut.write(table.id);
				lOut.write(payload);
				lPlayer.write(lBytes.toByteArray());
			}
			catch (IOException e)
			{
				lPlayer.close();
			}
		}
	}

	private static void sendSession(Session session, String text) throws IOException
	{
		final byte[] lPayload = gzip(text);
		final byte[] lMessage = new byte[1 + lPayload.length];
		lMessage[0] = (byte) SESSION_MESSAGE;
		System.arraycopy(lPayload, 0, lMessage, 1, lPayload.length);
		if (lMessage.length > MAX_MESSAGE_LENGTH)
		{
			throw new IOException("message too long: " + lMessage.length);
		}
		session.write(lMessage);
	}

	static byte[] gzip(String text)
	{
		try
		{
			final ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
			final GZIPOutputStream lZip = new GZIPOutputStream(lBytes);
			lZip.write(text.getBytes(StandardCharsets.UTF_8));
			lZip.close();
			return lBytes.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The text of a gzip'd payload starting at offset; null when it is not gzip. */
	static String gunzip(byte[] message, int offset)
	{
		try
		{
			final InputStream lZip = new GZIPInputStream(new ByteArrayInputStream(message, offset, message.length - offset));
			final ByteArrayOutputStream lText = new ByteArrayOutputStream();
			final byte[] lBuffer = new byte[4096];
			int lRead;
			while ((lRead = lZip.read(lBuffer)) > 0)
			{
				lText.write(lBuffer, 0, lRead);
			}
			return new String(lText.toByteArray(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
