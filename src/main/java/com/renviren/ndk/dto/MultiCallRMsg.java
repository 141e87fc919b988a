/*
 * Read-only UiMsg describing a multi-call session: a MultiCallMemberInfo list, a meeting topic,
 * empty seat numbers and a total. No setters exist, so from Java every field keeps its default.
 */
package com.renviren.ndk.dto;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiCallRMsg extends UiMsg
{
    private ArrayList<MultiCallMemberInfo> _multi_rand_member_list;
    private String _meeting_topic;
    private int[] _empty_seats;

    private int _total_num;

    public ArrayList<MultiCallMemberInfo> get_multi_rand_member_list()
    {
        return _multi_rand_member_list;
    }
    public String get_meeting_topic()
    {
        return _meeting_topic;
    }
    public int[] get_empty_seats()
    {
        return _empty_seats;
    }
    public int get_total_num()
    {
        return _total_num;
    }

    /**
     * Prints the seat array with Arrays.toString, for example "[1, 2]", and the member list
     * through MultiCallMemberInfo.toString.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("MultiCallRMsg [");
        builder.append("_multi_rand_member_list=")
               .append(_multi_rand_member_list);
        builder.append(", _meeting_topic=").append(_meeting_topic);
        builder.append(", _empty_seats=").append(Arrays.toString(_empty_seats));
        builder.append(", _total_num=").append(_total_num).append("]");
        return builder.toString();
    }
    
    /**
     * Formats ids with " ," between them: {1,2,3} gives "[1 ,2 ,3]", an empty array gives "[]" and
     * null gives "". It builds the text by string concatenation on each step.
     */
    public String intArrStr(int [] ids)
    {
        String s = "";
        if (null == ids)
            return s;
        
        s = "[";
        for (int i = 0; i < ids.length; i++) {
            s += ids[i];
            if (i != (ids.length - 1))
                s += " ,";
        }
        s += "]";
        return s;
    }
}
