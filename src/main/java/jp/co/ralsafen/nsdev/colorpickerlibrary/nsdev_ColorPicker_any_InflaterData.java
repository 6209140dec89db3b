/*
 * Holds the twelve colors of one list row, indexed 0 to 11, each starting at 0.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

public class nsdev_ColorPicker_any_InflaterData{

    private int[] _iColor = new int[12];

    public int getColor(int index){
        return _iColor[index];
    }
    public void setColor(int index, int color){
        _iColor[index] = color;
    }

}
