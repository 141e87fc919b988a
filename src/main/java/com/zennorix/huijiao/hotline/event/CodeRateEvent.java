package com.zennorix.huijiao.hotline.event;

import java.util.Collection;

/**
 * The code rates a video stream is offered in.
 */
public class CodeRateEvent {
    private final Collection<Integer> codeRateList;

    public CodeRateEvent(Collection<Integer> codeRateList) {
        this.codeRateList = codeRateList;
    }

    public Collection<Integer> getCodeRateList() {
        return codeRateList;
    }
}
