/*
 * Holds two closing-notice texts for a room, one for the host and one for the audience. The
 * constructor sets both and setters can replace them.
 */
package com.zennorix.huijiao.hotline.room.refactor;

public class ClosedRoomEvent {

    private String hostnotifytext;
    private String audiencenotifytext;

    public String getHostnotifytext() {
        return hostnotifytext;
    }

    public void setHostnotifytext(String hostnotifytext) {
        this.hostnotifytext = hostnotifytext;
    }

    public String getAudiencenotifytext() {
        return audiencenotifytext;
    }

    public void setAudiencenotifytext(String audiencenotifytext) {
        this.audiencenotifytext = audiencenotifytext;
    }

    /**
     * Both texts are stored as given, including null.
     */
    public ClosedRoomEvent(String hostnotifytext, String audiencenotifytext){
        this.hostnotifytext = hostnotifytext;
        this.audiencenotifytext = audiencenotifytext;
    }
}
