package com.zennorix.huijiao.ui.maintabs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ScratchDbgTest {
    @Test
    public void dbg() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalApi api = new LocalApi();
        api.answer("v1/live/categoryList", v1("{\"hotlineDirectTypeList\":[{\"typeId\":5,\"typeName\":\"情感电台\"}]}"))
                .answer("v1/live/recHotLineListV2", v1("{\"recommand_living_list\":"
                        + "[{\"live_id\":9,\"title\":\"深夜聊天室\",\"type_id\":5,\"user_count\":3}]}"));
        api.answer("queryAllDynamicList.html", "{\"result\":\"success\",\"lastTimestamp\":5,\"exhausted\":1,"
                + "\"DynamicList\":[{\"dynamicId\":41,\"dynamicUserId\":3005,\"content\":\"今天去爬山了\",\"dynamicUser\":{\"userId\":3005,\"nickname\":\"小赵\"},"
                + "\"dynamicCreateOn\":5,\"imgList\":[]}]}");
        com.zennorix.network.httpresponse.BiLinResponse r = com.zennorix.huijiao.utils.JsonUtil.toObject(v1("{\"hotlineDirectTypeList\":[{\"typeId\":5,\"typeName\":\"x\"}]}"), com.zennorix.network.httpresponse.BiLinResponse.class);
        System.out.println("DBG PARSE " + (r == null ? "null" : r.succeed() + " body=" + r.getBody()));
        if (r != null) { Object o = com.zennorix.huijiao.utils.JsonUtil.toObject(r.getBody(), com.zennorix.huijiao.hotline.creation.HotLineDirectTypeListInfo.class); System.out.println("DBG PARSE2 " + (o == null ? null : ((com.zennorix.huijiao.hotline.creation.HotLineDirectTypeListInfo) o).getHotlineDirectTypeList())); }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        main.findViewById(R.id.tab_room).performClick();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        dumpFrag(main, "LiveFragment");
        main.findViewById(R.id.tab_dynamic).performClick();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        dumpFrag(main, "DynamicFragment");
    }

    static void dumpFrag(MainActivity main, String name) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.getClass().getSimpleName().equals(name)) continue;
            System.out.println("DBG FRAG " + f.getClass().getSimpleName() + " hidden=" + f.isHidden());
            dump(f.getView(), "  ");
        }
    }

    private static String v1(String body) {
        return "{\"code\":0,\"body\":" + JSON.toJSONString(body) + "}";
    }

    static void dump(View v, String ind) {
        if (v == null) return;
        String extra = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v instanceof RecyclerView) extra += " count=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount());
        if (v instanceof AdapterView) extra += " count=" + (((AdapterView) v).getAdapter() == null ? -1 : ((AdapterView) v).getAdapter().getCount());
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
