package com.zennorix.huijiao.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.bean.BLGameDiceModel;
import com.zennorix.huijiao.call.random.bean.BLP2PMsgModel;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Job 27: the peer's dice messages open and close the dice on the talk page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, instrumentedPackages = "com.yy.yylivesdk4cloud.helper")
public class CallTalkPageTest {

    private static byte[] diceMessage(int event) {
        BLGameDiceModel dice = new BLGameDiceModel(event,
                Collections.singletonList(new BLGameDiceModel.BLGameDiceValue(2002)));
        return JSON.toJSONString(new BLP2PMsgModel(2002, 1002, JSON.toJSONString(dice)))
                .getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void peerDiceMessagesOpenAndCloseTheDice() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        UserDao.getInstance().saveUser(me);
        Intent intent = new Intent().putExtra("TARGET_USER_ID", 2002).putExtra("CALL_MODE", "OUT");
        DirectCallActivity activity = Robolectric.buildActivity(DirectCallActivity.class, intent).setup().get();
        CallTalkPage talk = activity.getPageController(CallTalkPage.class);
        shadowOf(Looper.getMainLooper()).idle();

        talk.setGameData(diceMessage(2001));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_dice_layout).getVisibility());
        talk.setGameData(diceMessage(2002));
        assertEquals(View.GONE, activity.findViewById(R.id.include_dice_layout).getVisibility());
    }
}
