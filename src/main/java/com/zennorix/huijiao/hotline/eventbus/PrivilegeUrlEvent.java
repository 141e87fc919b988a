/*
 * Carries one privilege URL string, set once and read through its getter.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class PrivilegeUrlEvent {
    private String privileageUrl;

    public PrivilegeUrlEvent( String privileageUrl) {
        this.privileageUrl = privileageUrl;
    }


    public String getPrivileageUrl() {
        return privileageUrl;
    }
}
