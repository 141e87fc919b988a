package com.zennorix.huijiao.popUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.popUp.bean.adPopUp.PopUpBanner;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 18: a stored start-up ad becomes the pop-up to show, and an incomplete one is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PopUpTest {

    @Test
    public void aStoredAdBecomesAPopUpAndAnIncompleteOneIsDropped() {
        ContextUtil.getSP().edit()
                .putLong("POP_UP_ID", 42)
                .putInt("POP_UP_TARGET_TYPE", 3)
                .putString("POP_UP_BACKGROUND_URL", "http://cdn.example/ad.png")
                .putString("POP_UP_TARGET_URL", "renviren://live/hotline?hotlineId=7")
                .putInt("POP_UP_WIDTH", 600)
                .putInt("POP_UP_HEIGHT", 800)
                .commit();
        PopUpBanner banner = AdPopUpHelper.getConfigInfo(1);
        assertEquals(42, banner.id);
        assertNull(AdPopUpHelper.getConfigInfo(2));

        CashPrizeReport popUp = PopUpUtil.getPopUpInfo(banner);
        assertEquals("42", popUp.title);
        assertEquals("http://cdn.example/ad.png", popUp.subtitle);
        assertEquals(1, popUp.width);
        assertEquals("renviren://live/hotline?hotlineId=7", popUp.buttonText);
        assertEquals(600, popUp.height);
        assertEquals(800, popUp.showSeconds);

        banner.backgroudUrl = "";
        assertNull(PopUpUtil.getPopUpInfo(banner));
    }
}
