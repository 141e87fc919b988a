/*
 * Plain server data with getters and setters. @Keep keeps the class and its members from being
 * stripped or renamed by code shrinking. equals and hashCode both cover all six fields, so entries
 * that differ in any field, version included, are unequal.
 */
package com.zennorix.huijiao.ui.maintabs.drawer;

import android.support.annotation.Keep;

import java.util.Objects;

/**
 * An activity entry of the drawer (contentEntrance / taskEntrance): its title, text, icon, the
 * page it opens and a version whose increase marks it as new.
 */
@Keep
public class MyActivity {
    private int id;
    private String title;
    private String content;
    private String iconUrl;
    private String targetUrl;
    /**
     * Part of equals, so a version change alone makes two otherwise identical entries unequal.
     */
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** Same entry, shown the same way: every field is equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyActivity)) {
            return false;
        }
        MyActivity other = (MyActivity) o;
        // Objects.equals treats two null strings as equal. The int fields are compared first and
        // end the check early.
        return id == other.id && version == other.version && Objects.equals(title, other.title)
                && Objects.equals(content, other.content) && Objects.equals(iconUrl, other.iconUrl)
                && Objects.equals(targetUrl, other.targetUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal entries always hash alike.
        return Objects.hash(id, title, content, iconUrl, targetUrl, version);
    }
}
