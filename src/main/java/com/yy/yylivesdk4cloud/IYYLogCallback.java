package com.yy.yylivesdk4cloud;

/** Receives the engine's log lines. */
public interface IYYLogCallback {
    void onYYLogWithLevel(int level, String tag, String text);
}
