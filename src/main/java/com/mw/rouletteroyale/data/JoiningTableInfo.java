package com.mw.rouletteroyale.data;

public class JoiningTableInfo
{
	public int boot = 0;
	public int playerMax = 0;
	public int tableMax = 0;
	public int firstRoomTableMax = 0;
	
	/**
	 * usernum fills playerMax, tableNum fills tableMax, and the last argument fills
	 * firstRoomTableMax.
	 */
	public JoiningTableInfo(int boot, int usernum,
			int tableNum, int usernumAccordingToTableLast)
	{
		super();
		this.boot = boot;
		this.playerMax = usernum;
		this.tableMax = tableNum;
		this.firstRoomTableMax = usernumAccordingToTableLast;
	}
}
