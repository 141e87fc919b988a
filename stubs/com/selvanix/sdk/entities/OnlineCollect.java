// Stand-in for the Xiami music SDK's OnlineCollect model (a song list, filled from the API's JSON).
package com.selvanix.sdk.entities;

import java.util.List;

public class OnlineCollect {
    private long listId;
    private List<OnlineSong> songs;

    public long getListId() {
        return listId;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }
}
