/*
 * Describes one game type by an int game id, a name, a colour string and a detail-page URL. The
 * colour is kept as text, so it must be parsed before it can be used as a colour value.
 */
package com.zennorix.huijiao.bean;

public class PlayType {
    private int gameId;
    private String name;
    private String color;
    private String detailUrl;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
