/*
 * Reply body for a props list, kept by @Keep so that build-time shrinking leaves its class and
 * members in place.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import android.support.annotation.Keep;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

import java.util.List;

/**
 * The props (gifts) list of a props-list reply.
 */
@Keep
public class PropsListRespData extends TurnoverProtocolBase.ApiRespData {
    /**
     * Null until set; the list is stored and handed out as is, not copied.
     */
    private List<Props> propsList;

    public List<Props> getPropsList() {
        return propsList;
    }

    public void setPropsList(List<Props> propsList) {
        this.propsList = propsList;
    }
}
