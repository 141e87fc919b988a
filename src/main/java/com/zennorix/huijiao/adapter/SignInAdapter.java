/*
 * Backs a grid of sign-in cells with its own copy of the SignInfo list. setData replaces that
 * copy, addData appends to it, and setCurrentDay picks which day's cell is selected.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/** The sign-in board's cells: one per signed day with its flowers; today's cell is selected. */
public class SignInAdapter extends BaseAdapter {

    private final Context context;
    private final List<SignInfo> signInfos = new ArrayList<>();
    /**
     * Starts at 0, so until setCurrentDay is called only a SignInfo whose day is 0 would be
     * selected.
     */
    private int currentDay;

    public SignInAdapter(Context context, int type) {
        this.context = context;
    }

    /**
     * Copies the items rather than keeping the caller's list, and null just empties it. Neither
     * this nor addData calls notifyDataSetChanged, so the grid redraws only when the caller does.
     */
    public void setData(List<SignInfo> infos) {
        signInfos.clear();
        if (infos != null) {
            signInfos.addAll(infos);
        }
    }

    public void addData(SignInfo info) {
        signInfos.add(info);
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    @Override
    public int getCount() {
        return signInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return signInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // Gravity is set only when the cell is created, because a recycled cell keeps it.
            cell.setGravity(Gravity.CENTER);
        }
        SignInfo info = signInfos.get(position);
        // For day 3 with 5 flowers the cell reads "第3天", a line break, then "5朵".
        cell.setText("第" + info.getDay() + "天\n" + info.getFlowerNum() + "朵");
        // Set on every bind, so a recycled cell never keeps an earlier day's selection.
        cell.setSelected(info.getDay() == currentDay);
        return cell;
    }
}
