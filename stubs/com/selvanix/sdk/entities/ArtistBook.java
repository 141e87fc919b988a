// Stand-in for the Xiami music SDK's ArtistBook model (a region's artists).
package com.selvanix.sdk.entities;

import java.util.List;

public class ArtistBook {
    private List<OnlineArtist> artists;

    public List<OnlineArtist> getArtists() {
        return artists;
    }
}
