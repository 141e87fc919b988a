package com.zennorix.huijiao.event;

/** Relation change listeners under the name event.UserRelationManager; it is relation.UserRelationManager. */
public class UserRelationManager extends com.zennorix.huijiao.relation.UserRelationManager {
}
