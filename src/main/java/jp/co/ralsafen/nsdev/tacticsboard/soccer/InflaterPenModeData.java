/*
 * Holds one pen-mode list row. It carries display fields plus a PgCommon.PenSelectInfo whose two
 * visibility flags the adapter reads and writes.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.graphics.Bitmap;

public class InflaterPenModeData
{
	private int index = 0;
	private boolean bCheck = false;
	private boolean bCheck2 = false;
	private int iNo = 0;
	private int iColor = 0;
	private String sName = "";
	/**
	 * Has no initializer, so it stays null until set. The adapter passes it straight to setText.
	 */
	private	String sContents;
	private Bitmap bmp = null;
	/**
	 * The row's background when it is the selected index in the pen-mode list.
	 */
	private int iAllBackSelectColor = 0;
	/**
	 * The adapter dereferences this without a null check, so it must be set before the row is
	 * bound.
	 */
	private PgCommon.PenSelectInfo penSelectInfo;

	public int getIndex()
	{
		return index;
	}

	public void setIndex( int index )
	{
		this.index = index;
	}

	public boolean getCheck()
	{
		return bCheck;
	}

	public void setCheck( boolean bCheck )
	{
		this.bCheck = bCheck;
	}

	public boolean getCheck2()
	{
		return bCheck2;
	}

	public void setCheck2( boolean bCheck2 )
	{
		this.bCheck2 = bCheck2;
	}

	public int getColor()
	{
		return iColor;
	}

	public void setColor( int iColor )
	{
		this.iColor = iColor;
	}

	public int getAllBackSelectColor()
	{
		return iAllBackSelectColor;
	}

	public void setAllBackSelectColor( int iAllBackSelectColor )
	{
		this.iAllBackSelectColor = iAllBackSelectColor;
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

	public String getContents()
	{
		return sContents;
	}

	public void setContents( String sContents )
	{
		this.sContents = sContents;
	}

	public Bitmap getBmp()
	{
		return bmp;
	}

	public void setBmp( Bitmap bmp )
	{
		this.bmp = bmp;
	}

	public PgCommon.PenSelectInfo getPenSelectInfo()
	{
		return penSelectInfo;
	}

	public void setPenSelectInfo( PgCommon.PenSelectInfo penSelectInfo )
	{
		this.penSelectInfo = penSelectInfo;
	}


}
