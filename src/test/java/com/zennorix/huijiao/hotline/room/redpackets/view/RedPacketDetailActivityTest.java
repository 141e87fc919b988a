/*
 * Builds a red packet detail in memory and passes it as the KEY_PACKETS_DETAIL_INFO extra. The
 * detail has sender uid 5, a base info naming uid 7 as lucky, and two grabs: uid 7 with 30 and uid
 * 8 with 10. The test then reads the rows the detail page lays out. The luckiest tag follows
 * lucky_uid matching a grab's uid, so only the first row shows it, and the page's own tag stays
 * hidden because user 77 has no grab.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.GrabInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.PacketBaseInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.PacketInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.TuHaoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The red packet detail lists each grabber in a row of its own; 手气最佳 marks only the luckiest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RedPacketDetailActivityTest {

    @Test
    public void eachGrabberGetsOneRowAndOnlyTheLuckiestIsTagged() {
        TuHaoInfo sender = new TuHaoInfo();
        sender.setUid(5);
        sender.setNick("Tom");
        PacketBaseInfo base = new PacketBaseInfo();
        // Only uid 7 is marked lucky, though that grab's 30 would also be the larger amount; the
        // two checks cannot tell which rule decides.
        base.setLucky_uid(7);
        PacketInfo info = new PacketInfo();
        info.setTuhaoInfo(sender);
        info.setBaseInfo(base);
        // Rows are read by child index, so the uid-7 grab must come first to land at child 0 and
        // the uid-8 grab at child 1.
        info.setGrabList(Arrays.asList(grab(7, "Alice", 30), grab(8, "Bob", 10)));
        GetLuckyMoneyDetailRsp detail = new GetLuckyMoneyDetailRsp();
        detail.setLuckyMoneyInfo(info);
        // Passing the response object through putExtra requires GetLuckyMoneyDetailRsp to be
        // Serializable or Parcelable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class)
                .putExtra("KEY_PACKETS_DETAIL_INFO", detail);

        RedPacketDetailActivity page = Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();

        // I grabbed nothing, so the page's own 手气最佳 stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.packets_my_grab_lucky_tv).getVisibility());
        RecyclerView list = page.findViewById(R.id.packets_detail_user_list_rv);
        View alice = list.getChildAt(0), bob = list.getChildAt(1);
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.packets_detail_user_nick_tv)).getText().toString());
        // A grabber row carries no close view, so the lookup returns null; this tells grabber rows
        // apart from any row type that does have one.
        assertNull(alice.findViewById(R.id.packets_detail_close_tv));
        assertEquals(View.VISIBLE, alice.findViewById(R.id.packets_detail_user_grab_luckiest_tv).getVisibility());
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.packets_detail_user_nick_tv)).getText().toString());
        assertEquals(View.GONE, bob.findViewById(R.id.packets_detail_user_grab_luckiest_tv).getVisibility());
    }

    /**
     * Builds one grab entry from a uid, a nickname and an amount, which is just enough for a row's
     * name and luckiest tag.
     */
    private static GrabInfo grab(int uid, String nick, int money) {
        GrabInfo grab = new GrabInfo();
        grab.setUid(uid);
        grab.setNick(nick);
        grab.setMoney(money);
        return grab;
    }
}
