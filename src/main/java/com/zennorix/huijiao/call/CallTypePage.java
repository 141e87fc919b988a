/*
 * Page holding a ViewPager of call types. getLocalPlayTypes builds a list from fixed entries with
 * game ids 1001 and 1002, where the 1001 entry is included only when requested. It then appends
 * the entries parsed from the JSON array stored under GAME_INFO. initView stores that list in the
 * static callTypes field and gives it, together with the listener, to CallTypeAdapter. getCallType
 * searches a freshly built copy of the same list by game id.
 */
package com.zennorix.huijiao.call;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.CallTypeAdapter;
import com.zennorix.huijiao.bean.PlayType;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class CallTypePage extends BaseCallPage
{
    /**
     * Static and replaced on every initView, so it holds the list built by the most recently
     * initialised page.
     */
    public static List<PlayType> callTypes;
    private ViewPager viewPager;
    private CallTypeAdapter adapter;
    private CallTypeListener listener;

    public interface CallTypeListener
    {
        public void clickCallType(int position);

        public void clickUp();
    }

    /**
     * Returns the first entry whose game id matches, or null when none does. Because the fixed
     * entries come first, 1001 and 1002 always resolve to them, even if stored data repeats those
     * ids.
     */
    public static PlayType getCallType(int gameId)
    {
        List<PlayType> localCallTpyes = getLocalPlayTypes(true);
        if (localCallTpyes != null && localCallTpyes.size() > 0)
        {
            for (PlayType type : localCallTpyes)
            {
                if (gameId == type.getGameId())
                {
                    return type;
                }
            }
        }

        return null;
    }

    public CallTypePage(CallActivity activity, CallTypeListener listener)
    {
        super(activity);
        this.listener = listener;
        // Inflating here triggers initView through setContentView, so listener has to be assigned
        // before this line for the adapter to receive it.
        setContentView(View.inflate(activity, R.layout.activity_call_r_page_type_viewpager, null));
    }

    public static List<PlayType> getLocalPlayTypes(boolean showBianlian)
    {
        ArrayList<PlayType> callTypes = new ArrayList<PlayType>();
        PlayType type = new PlayType();
        type.setName("\u968f\u4fbf\u804a\u804a");
        type.setGameId(1001);
        type.setColor("237,211,30");

        PlayType type2 = new PlayType();
        type2.setName("\u6d82\u9e26");
        type2.setColor("255,131,171");
        type2.setGameId(1002);

        if (showBianlian)
        {
            callTypes.add(type);
        }
        callTypes.add(type2);

        // An empty or blank stored string skips parsing and leaves targets null. In that case only
        // the fixed entries are returned.
        String json = ContextUtil.getSP().getString("GAME_INFO", "");

        List<PlayType> targets = null;

        if (json != null && json.trim().length() > 0)
        {
            targets = JSON.parseArray(json, PlayType.class);
        }

        if (targets != null && callTypes.size() > 0)
        {
            for (PlayType tmpPlayType : targets)
            {
                // Stored entries whose color is the literal "bgcolor" are left out. The rest keep
                // their stored order after the fixed entries.
                if (!"bgcolor".equals(tmpPlayType.getColor()))
                {
                    callTypes.add(tmpPlayType);
                }
            }
        }

        return callTypes;
    }

    @Override
    protected void initView()
    {
        // Builds a new list rather than clearing the old one, so a list held from an earlier page
        // is not changed.
        callTypes = new ArrayList<>();

        //本地通话类型
        callTypes.addAll(getLocalPlayTypes(true));

        adapter = new CallTypeAdapter(callTypes, activity, listener);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
    }

}
