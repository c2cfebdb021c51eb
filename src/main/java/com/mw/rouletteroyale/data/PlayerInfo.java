/*
 * Plain holder for one player's ids, name, image URL, cash, highest worth and chips, plus
 * table-joining limits; the constructor only copies its arguments.
 */
package com.mw.rouletteroyale.data;

public class PlayerInfo
{
	public String rdsid = "";
	public String unAlteredRdsId = "";
	public String playername = "";
	public String imgurl = "";
	public double playertotalcash = 0;
	public double highestWorth = 0;
	public double playertotalchips = 0;
	public JoiningTableInfo tableInfo;

	/**
	 * Argument order puts unAlteredRdsId before rdsid, unlike the field order, so check call sites
	 * when changing it.
	 */
	public PlayerInfo(String unAlteredRdsId, String rdsid, String playername,
			String imgurl, double playertotalcash, double highestWorth, double playertotalchips,
			JoiningTableInfo tableInfo)
	{
		this.unAlteredRdsId = unAlteredRdsId;
		this.rdsid = rdsid;
		this.playername = playername;
		this.imgurl = imgurl;
		this.playertotalcash = playertotalcash;
		this.highestWorth = highestWorth;
		this.playertotalchips = playertotalchips;
		this.tableInfo = tableInfo;
	}
}
