package com.renviren.ndk.dto;

/**
 * A user on a hot-line room's stage.
 */
public class HotLineStageUser {
}
