/*
 * Pairs a status code with the list of labels already chosen; each label is a SetTagsBean holding
 * an id and a name.
 */
package com.zennorix.huijiao.bean;

import java.util.List;

/** The signed-in user's label state: status (0, 1 or 2) and the labels set so far. */
public class LabelStatusBean {
    private int status;
    /**
     * Null until setSet_tags is called; the setter keeps the given list by reference rather than
     * copying it.
     */
    private List<SetTagsBean> set_tags;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SetTagsBean> getSet_tags() {
        return set_tags;
    }

    public void setSet_tags(List<SetTagsBean> set_tags) {
        this.set_tags = set_tags;
    }

    public static class SetTagsBean {
        private int tag_id;
        private String tag_name;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
         * explicit constructor is needed by any code that creates the bean by reflection.
         */
        public SetTagsBean() {
        }

        public SetTagsBean(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
