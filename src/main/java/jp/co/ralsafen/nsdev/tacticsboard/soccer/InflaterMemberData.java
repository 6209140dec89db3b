/*
 * Holds one member-list row: number, name and status text, shown by InflaterMemberListAdapter.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

public class InflaterMemberData
{
	private String sCheck = "";
	/**
	 * Treated as one-based: the adapter stores iNo - 1 as the player index.
	 */
	private int iNo = 0;
	private String sName = "";

	public String getsCheck()
	{
		return sCheck;
	}

	public void setsCheck( String sCheck )
	{
		this.sCheck = sCheck;
	}

	public int getNo()
	{
		return iNo;
	}

	public void setNo( int iNo )
	{
		this.iNo = iNo;
	}

	public String getName()
	{
		return sName;
	}

	public void setName( String sName )
	{
		this.sName = sName;
	}

}
