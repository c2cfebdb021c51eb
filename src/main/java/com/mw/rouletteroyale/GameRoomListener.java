/*
 * Declares the callbacks a game room uses to reach the game screen. They cover betting and round
 * flow, chat, players joining and leaving with their list index, connection and retry state,
 * history setup and tournament end. It also declares getters the room reads from the screen, such
 * as user name, level, VIP status and whether it is ready for messages.
 */
package com.mw.rouletteroyale;

import com.mw.rouletteroyale.GameRoom.GamePlayer;

import org.json.JSONArray;
import org.json.JSONObject;

public interface GameRoomListener {
	void begin();
	void stopBetting();
	public String get_rds_id();
	public void nextRound(int round);
	public boolean isGameReadyForMsgs();
	public void send_msg_error(String msg);
	public void message_sent();
	public void chat(final GamePlayer p, final String message, boolean linked, int index);
	public void updatedBets(final GamePlayer p, final boolean ad, final int index);
	public void removePlayer(final GamePlayer gp, final int index);
	public void addPlayer(final GamePlayer gp, final int index);

	public String getUserName();
	public int getLevel();
	public int getVIP();
	public void lockStepStart();
	public void gamestateReceived(final JSONObject message);
	public void connected();
	public void disconnected();
	public void connection_error(String error);
	public void initialiseHistory(int lastRound, JSONArray history, final JSONObject betHistory, boolean removeOlderPlayers);
	void tournamentEnd();
	void serverTimeout();
	public void internalRetryStarted();
	public void internalRetryFinish();
	
}
