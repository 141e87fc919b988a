/*
 * A serializable wrapper around a list of chat tags. The snake_case fields and getters, such as
 * getChat_tags, set the property names a JSON mapper uses, so renaming them changes which keys are
 * read. Each tag holds server data plus two flags kept only on the client.
 */
package com.zennorix.huijiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签列表 实体类
 *
 */
public class LabelListBean implements Serializable{
    private static final long serialVersionUID = -1222429051118770619L;

    private List<ChatTagsBean> chat_tags;

    public List<ChatTagsBean> getChat_tags() {
        return chat_tags;
    }

    public void setChat_tags(List<ChatTagsBean> chat_tags) {
        this.chat_tags = chat_tags;
    }

    /**
     * Nested static class, so tags can be built and serialized without an outer instance.
     */
    public static class ChatTagsBean implements Serializable {
        private static final long serialVersionUID = -2112429051118770619L;

        private String color;
        private int tag_id;
        private String tag_name;
        private int total_tag_num;

        public boolean isMove() {
            return isMove;
        }

        public void setMove(boolean move) {
            isMove = move;
        }

        // 是否拖拽
        private boolean isMove;
        // 是否已经选中
        private boolean isSelected;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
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

        public int getTotal_tag_num() {
            return total_tag_num;
        }

        public void setTotal_tag_num(int total_tag_num) {
            this.total_tag_num = total_tag_num;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
