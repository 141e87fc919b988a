package com.zennorix.huijiao.relation;

/** Following under the name RelationActions; the methods are RelationPoster's. */
public class RelationActions extends RelationPoster {
}
