package com.renviren.ndk.dto;

/**
 * One player's result of a multi-user call game.
 */
public class GameResult {
}
