/*
 * Holds the state of one row in the alert list drawn by InflaterAlertListAdapter: its label, an
 * optional bitmap, an optional colour swatch, a radio or checkbox selection state and a click
 * callback. The adapter reads these flags on every bind to decide which parts of the row to show.
 * It also writes the selection state back here when the user taps.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.graphics.Bitmap;

public class InflaterAlertData
{
	/**
	 * Called by the adapter with getIndex() when the row's radio, checkbox or whole-row touch is
	 * used.
	 */
	public interface MethodInfo
	{
		public void ItemClick(int iPosition);
	}

	public MethodInfo getMethodInfo()
	{
		return methodInfo;
	}

	/**
	 * Public field that the adapter reads directly. Null means the row fires no callback and gets
	 * no whole-row touch handler.
	 */
	public MethodInfo methodInfo = null;

	private boolean bEnabled = true;
	private boolean bCheckView = false;
	/**
	 * Checkbox state for check style 1. The adapter's checkbox listener writes it back.
	 */
	private boolean bChecked = false;
	/**
	 * The checkbox is shown only when both this and bCheckView are true.
	 */
	private boolean bCheckedView = false;
	private boolean bBmpView = false;
	private boolean bColorView = false;

	/**
	 * Radio selection state for check style 0. A radio tap clears this on every row, then sets it
	 * on the tapped row.
	 */
	private boolean brb_Check = false;
	/**
	 * Any value other than 0 or 1 hides both controls.
	 */
	private int iCheckStyle = 0;	//	0:ラジオボタン 1:チェックボックス
	/**
	 * Replaces the top byte of iColor when the swatch is drawn.
	 */
	private int iAlpha = 255;	//	カラーアルファチャンネル

	/**
	 * This value, not the list position, is what ItemClick receives.
	 */
	private int index = 0;
	private Bitmap bmp = null;
	private int iColor = 0;
	private String sName = "";

	public boolean getEnabled()
	{
		return bEnabled;
	}

	public void setEnabled(boolean b)
	{
		bEnabled = b;
	}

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
		return brb_Check;
	}

	public void setCheck( boolean bCheck )
	{
		this.brb_Check = bCheck;
	}
	public boolean getCheckView()
	{
		return bCheckView;
	}
	public void setCheckView( boolean b )
	{
		bCheckView = b;
	}
	public boolean getChecked()
	{
		return bChecked;
	}

	public void setChecked( boolean b )
	{
		bChecked = b;
	}

	public boolean getCheckedView()
	{
		return bCheckedView;
	}

	public void setCheckedView( boolean b )
	{
		bCheckedView = b;
	}

	public void setCheckStyle(int iCheckStyle )
	{
		this.iCheckStyle = iCheckStyle;
	}

	public int getCheckStyle()
	{
		return iCheckStyle;
	}

	public Bitmap getBmp()
	{
		return bmp;
	}

	public void setBmp( Bitmap bmp )
	{
		this.bmp = bmp;
	}

	public boolean getBmpView()
	{
		return bBmpView;
	}

	public void setBmpView( boolean b )
	{
		bBmpView = b;
	}

	public int getColor()
	{
		return iColor;
	}

	public void setColor( int iColor )
	{
		this.iColor = iColor;
	}

	public int getAlpha()
	{
		return iAlpha;
	}

	public void setAlpha( int iAlpha )
	{
		this.iAlpha = iAlpha;
	}

	public boolean getColorView()
	{
		return bColorView;
	}

	public void setColorView( boolean b )
	{
		bColorView = b;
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
