package com.zennorix.huijiao.utils.config;

public class EnvValue {

    final String productValue;
    final String testValue;

    public static EnvValue newInstance(String product, String test) {
        return new EnvValue(product, test);
    }

    public EnvValue(String product, String test) {
        productValue = product;
        testValue = test;
    }

    @Override
    public String toString() {
        // Chosen on every call, so the result follows the latest DebugConfig.init without
        // re-creating values.
        return DebugConfig.productUri ? productValue : testValue();
    }

    /** Constant's values override this to read their DebugConfig setting, so a changed setting is seen. */
    protected String testValue() {
        return testValue;
    }
}
