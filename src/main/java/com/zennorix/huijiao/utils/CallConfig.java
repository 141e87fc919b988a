package com.zennorix.huijiao.utils;

public class CallConfig {

    /** The pairing type chosen in the call pair switch, kept in the settings. */
    public static class PairSettings {
        public static void setSelectType(int type) {
            ContextUtil.setIntConfig("CALL_PAIR_SELECT_TYPE", type);
        }
    }
}
