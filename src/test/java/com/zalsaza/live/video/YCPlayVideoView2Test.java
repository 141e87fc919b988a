/*
 * Creates two views and gives each its own scale mode. Reading the first one back after the second
 * is set catches a mode held in state that the instances share.
 */
package com.zalsaza.live.video;

import static org.junit.Assert.assertEquals;

import com.zalsaza.live.YCConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hardware-decode player view: each one on screen keeps its own settings. */
@RunWith(RobolectricTestRunner.class)
public class YCPlayVideoView2Test {

    @Test
    public void eachViewKeepsItsOwnScaleMode() {
        YCPlayVideoView2 watch = new YCPlayVideoView2(RuntimeEnvironment.getApplication(), true);
        YCPlayVideoView2 preview = new YCPlayVideoView2(RuntimeEnvironment.getApplication(), true);
        watch.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
        preview.setScaleMode(YCConstant.ScaleMode.AspectFit);
        assertEquals(YCConstant.ScaleMode.ClipToBounds, watch.getScaleMode());
    }
}
