package com.zennorix.huijiao.relation;

import com.zennorix.huijiao.notify.RelationStatusNotifier;

/** Relation change listeners under the name UserRelationManager; the methods are RelationStatusNotifier's. */
public class UserRelationManager extends RelationStatusNotifier {

    public interface RelationListener extends RelationStatusNotifier.RelationStatusListener {
    }
}
