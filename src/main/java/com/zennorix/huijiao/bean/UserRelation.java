/*
 * Pairs a relation value with a remark name, both strings, so the relation is text here while
 * RelationResponse keeps it as an int.
 */
package com.zennorix.huijiao.bean;

public class UserRelation {
    private String relation;
    private String remarkName;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
