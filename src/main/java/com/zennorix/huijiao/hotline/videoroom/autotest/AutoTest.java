/*
 * Holds a per-class table of parameters for the periodic event generators. initialize fills it
 * once from integer resources, keyed by the empty GeneratorTest subclasses declared here, and
 * GeneratorTest's no-argument constructor reads its own class's interval and duration from it.
 * Every entry built by initialize starts disabled, so isTestEnable reports true only after
 * setTestParameter stores a parameter with enable set. initialize must run before setTestParameter
 * or a no-argument generator constructor, since both use the map directly.
 */
package com.zennorix.huijiao.hotline.videoroom.autotest;

import android.content.res.Resources;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

import java.util.HashMap;
import java.util.Map;

public class AutoTest {
    /**
     * Null until initialize runs; isTestEnable treats null as every test disabled.
     */
    public static Map<Class, TestParameter> testParameterMap;

    /**
     * Interval is in milliseconds and duration in minutes, the units GeneratorTest uses to turn
     * them into a tick count.
     */
    public static class TestParameter implements Cloneable {
        @Override
        public TestParameter clone() throws CloneNotSupportedException {
            return (TestParameter) super.clone();
        }

        public boolean enable = false;

        public int interval;

        public int duration;

        public TestParameter() {
            this(1000, 10, false);
        }

        /**
         * Reads both values from integer resources through the application's Resources; enable
         * keeps its default false.
         */
        public TestParameter(int intervalRes, int durationRes) {
            Resources res = BLHJApplication.app.getResources();
            interval = res.getInteger(intervalRes);
            duration = res.getInteger(durationRes);
        }

        public TestParameter(int interval, int duration, boolean enable) {
            this.enable = enable;
            this.interval = interval;
            this.duration = duration;
        }
    }

    /**
     * The empty subclasses act as distinct map keys, so each can have its own parameters and its
     * own running instance in GeneratorTest's registry.
     */
    public static class GiftSendGenerator extends GeneratorTest {
    }

    public static class GiftSuccessiveSendGenerator extends GeneratorTest {
    }

    public static class ValuableGiftSendGenerator extends GeneratorTest {
    }

    public static class PraiseSendGenerator extends GeneratorTest {
    }

    public static class MsgSendGenerator extends GeneratorTest {
    }

    public static class ReenterRoomGenerator extends GeneratorTest {
    }

    public static void initialize() {
        // Repeated calls keep the existing map, including parameters changed through
        // setTestParameter.
        if (testParameterMap != null) {
            return;
        }

        testParameterMap = new HashMap<>();
        testParameterMap.put(GiftSendGenerator.class, new TestParameter(R.integer.test_gift_of_generate_period,
                R.integer.test_gift_of_generate_minute));
        testParameterMap.put(GiftSuccessiveSendGenerator.class, new TestParameter(R.integer.test_gift_successive_send_period,
                R.integer.test_gift_successive_send_minute));
        testParameterMap.put(PraiseSendGenerator.class, new TestParameter(R.integer.test_praise_of_generate_period,
                R.integer.test_praise_of_generate_minute));
        testParameterMap.put(MsgSendGenerator.class, new TestParameter(R.integer.test_send_msg_period,
                R.integer.test_send_msg_minute));
        testParameterMap.put(ValuableGiftSendGenerator.class, new TestParameter(R.integer.test_valuable_gift_of_generate_period,
                R.integer.test_valuable_gift_of_generate_minute));
        testParameterMap.put(ReenterRoomGenerator.class, new TestParameter(R.integer.test_reenter_room_period,
                R.integer.test_reenter_room_minute));
    }

    public static void setTestParameter(Class testClass, TestParameter parameter) {
        testParameterMap.put(testClass, parameter);
    }

    public static boolean isTestEnable(Class testClass) {
        boolean ret = false;

        if (testParameterMap != null) {
            TestParameter parameter = testParameterMap.get(testClass);
            if (parameter != null && parameter.enable) {
                ret = true;
            }
        }
        return ret;
    }
}
