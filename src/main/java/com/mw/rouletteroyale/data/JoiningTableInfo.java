package com.mw.rouletteroyale.data;

public class JoiningTableInfo
{
	public int boot = 0;
	public int playerMax = 0;
	public int tableMax = 0;
	public int firstRoomTableMax = 0;
	
	/**
	 * Each argument fills the field of the same name.
	 */
	public JoiningTableInfo(int boot, int playerMax,
			int tableMax, int firstRoomTableMax)
	{
		super();
		this.boot = boot;
		this.playerMax = playerMax;
		this.tableMax = tableMax;
		this.firstRoomTableMax = firstRoomTableMax;
	}
}
