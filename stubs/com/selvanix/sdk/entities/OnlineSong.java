// Stand-in for the Xiami music SDK's OnlineSong model (filled from the API's JSON).
package com.selvanix.sdk.entities;

public class OnlineSong {

    public enum Quality {
        L
    }

    private long songId;
    private String songName;
    private String singers;
    private String albumName;
    private String artistName;
    private int cdSerial;
    private int track;
    private String lyricFile;

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingers() {
        return singers;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getCdSerial() {
        return cdSerial;
    }

    public int getTrack() {
        return track;
    }

    public String getLyricFile() {
        return lyricFile;
    }
}
