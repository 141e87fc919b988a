package com.zennorix.huijiao.relation;

/** Following under the name RelationApi: MeRelationManager's instance; RelationCallback is its AttentionCallback. */
public class RelationApi {

    public interface RelationCallback extends MeRelationManager.AttentionCallback {
    }

    public static MeRelationManager getInstance() {
        return MeRelationManager.getInstance();
    }
}
