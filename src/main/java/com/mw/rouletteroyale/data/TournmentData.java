/*
 * Holds buy-in, prize and cv amounts plus a room type string, which is kept split on '$' for
 * getRoomType.
 */
package com.mw.rouletteroyale.data;

public class TournmentData
{
	private String mRoomType, names[];
	private long mBuyIn;
	private long mCv;
	private long mPrize;
	
	
	
	public TournmentData(String roomType, long buyIn, long prize, long cv)
	{
		super();
		mRoomType = roomType;
		mBuyIn = buyIn;
		mCv = cv;
		mPrize = prize;
		// The escape is needed because a bare $ in a regex matches end of input; "x$y" gives
		// {"x","y"}.
		names = roomType.split("\\$");
	}
	public long getBuyIn()
	{
		return mBuyIn;
	}
	public long getCv()
	{
		return mCv;
	}
	
	public long getPrize()
	{
		return mPrize;
	}
	public String[] getRoomType()
	{
		return names;
	}
	public void setBuyIn(long buyIn)
	{
		mBuyIn = buyIn;
	}
	public void setPrize(long prize)
	{
		mPrize = prize;
	}
	
	public void setRoomType(String roomType)
	{
		// A null keeps the previous type and names.
		if (roomType == null)
		{
			return;
		}
		mRoomType = roomType;
		names = roomType.split("\\$");
	}	
}
