package com.renviren.ndk.dto;

/**
 * The call status of one discussion group.
 */
public class GroupStatus {
}
