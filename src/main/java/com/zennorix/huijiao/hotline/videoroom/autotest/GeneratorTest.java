/*
 * Drives a repeating test on top of LoopTimer. Each trigger bumps testIndex and calls the
 * registered RealTestInterface, and toStop ends the loop once the tick count derived from interval
 * and duration is reached. A static registry keyed by concrete class allows one running generator
 * per class: startGeneratorTest creates and starts one if none is registered, and
 * stopGeneratorTest stops the registered one.
 */
package com.zennorix.huijiao.hotline.videoroom.autotest;

import android.util.Log;

import com.zennorix.huijiao.timer.LoopTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * Periodic generator for event (like gift) tests
 */
public class GeneratorTest extends LoopTimer {
    public static final int INFINITE = -1;
    private final int defaultInterval = 1000; // one second
    private final int defaultDuration = 5; // 5 minutes

    private static final String TAG = "GeneratorTest";
    private static Map<Class, GeneratorTest> generatorTests = new HashMap<>();

    public interface RealTestInterface {
        void realTest();
    }

    protected int testIndex = 0;
    protected int testCount;

    public GeneratorTest() {
        // Looks up this subclass's parameters, so AutoTest.initialize must have run; a class
        // without an entry gets one-second ticks for five minutes.
        AutoTest.TestParameter parameter = AutoTest.testParameterMap.get(this.getClass());
        if (parameter != null) {
            init(parameter.interval, parameter.duration);
        } else {
            init(defaultInterval, defaultDuration);
        }
    }

    protected GeneratorTest(int intervalMillis, int duration) {
        init(intervalMillis, duration);
    }

    private void init(int intervalMillis, int duration) {
        this.intervalMillis = intervalMillis;

        if (duration == INFINITE) {
            testCount = INFINITE;
        } else {
            // Converts minutes to ticks with integer division, e.g. 10 minutes at 1000 ms gives
            // 600000 / 1000 = 600 ticks.
            testCount = duration * 60 * 1000 / intervalMillis;
        }
    }

    @Override
    protected boolean toStop() {
        // INFINITE never stops on its own; otherwise it stops after testCount triggers.
        return testCount == INFINITE ? false : testIndex >= testCount;
    }

    private RealTestInterface realTest;

    @Override
    protected void onTrigger() {
        doTest();
    }

    private void doTest() {
        testIndex++;

        if (realTest != null) {
            realTest.realTest();
        }
    }

    @Override
    public void start() {
        Log.i(TAG, "start test");
        // A second instance of an already running class does nothing, leaving the registered one
        // running.
        if (!generatorTests.containsKey(getClass())) {
            testIndex = 0;
            super.start();
            generatorTests.put(this.getClass(), this);
        }
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop test");
        // Only the registered instance may stop and unregister, so stopping a duplicate leaves the
        // running one intact.
        if (generatorTests.get(getClass()) == this) {
            super.stop();
            generatorTests.remove(getClass());
        }
    }

    public void setRealTestInterface(RealTestInterface realTest) {
        this.realTest = realTest;
    }

    static public <T extends GeneratorTest> GeneratorTest startGeneratorTest(Class<T> clazz,
                                                                             RealTestInterface realTest) {
        // An already running instance is returned as is, without attaching the realTest passed
        // here. If creation fails, the error is logged and the lookup below returns null because
        // nothing was registered.
        if (!generatorTests.containsKey(clazz)) {
            try {
                GeneratorTest instance = clazz.newInstance();
                instance.setRealTestInterface(realTest);
                instance.start();

                return instance;
            } catch (Exception e) {
                Log.e("generator test ", e.toString());
            }
        }

        return generatorTests.get(clazz);
    }

    static public <T extends GeneratorTest> void stopGeneratorTest(Class<T> clazz) {
        if (generatorTests.containsKey(clazz)) {
            generatorTests.get(clazz).stop();
        }
    }
}
