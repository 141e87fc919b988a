package com.renviren.ndk.dto;

/**
 * A user in a hot-line room's audience lists.
 */
public class HotLineBaseUser {
}
