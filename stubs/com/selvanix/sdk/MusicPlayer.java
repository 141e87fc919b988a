// Stand-in for the Xiami music SDK's online music player (nothing calls into it).
package com.selvanix.sdk;

public class MusicPlayer {
}
