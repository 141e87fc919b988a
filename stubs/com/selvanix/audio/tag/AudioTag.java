// Stand-in for the Xiami audio library's AudioTag: the tag fields the app reads and writes.
package com.selvanix.audio.tag;

public class AudioTag {
    public enum Field {
        TITLE, SINGER, ALBUM, ARTIST, DISC, TRACK
    }
}
