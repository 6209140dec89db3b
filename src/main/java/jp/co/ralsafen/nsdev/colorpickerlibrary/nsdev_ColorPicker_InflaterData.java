/*
 * Holds the single color shown by one list row, starting at 0.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

public class nsdev_ColorPicker_InflaterData{

    private int _iColor = 0;

    public int getColor(){
        return _iColor;
    }
    public void setColor(int color){
        _iColor = color;
    }

}
