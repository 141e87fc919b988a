/*
 * UiMsg reporting a status code, member ids and a random count and ratio. Only _random_ratio has a
 * setter.
 */
package com.renviren.ndk.dto;

public class ProtocolStatusMsg extends UiMsg
{

    private int _status;
    private String _random_ratio;
    private int[] _member_ids;
    private int _random_num;
    
    public String get_random_ratio() {
        return _random_ratio;
    }

    public void set_random_ratio(String _random_radio) {
        this._random_ratio = _random_radio;
    }

    public int get_status()
    {
        return _status;
    }

    public int[] get_member_ids()
    {
        return _member_ids;
    }

    public int getRandomNum() {
        return _random_num;
    }

    /**
     * Starts from the base UiMsg text and omits _random_ratio. Member ids {7, 9} add ", uid[0]:7,
     * uid[1]:9", and a null array adds nothing.
     */
    @Override
    public String toString()
    {
        String s = super.toString();
        s += ",ui_status:" + this._status;
        if (null != _member_ids)
        {
            for (int i = 0; i < _member_ids.length; i++)
            {
                s += ", uid[" + i + "]:" + _member_ids[i];
            }
        }
        s += ",_random_num:" + this._random_num;
        return s;
    }

}
