/*
 * Plain holder pairing an int plugin id with its name, with only getters and setters.
 */
package com.zennorix.huijiao.call.random.bean.content;

public class SkillPlugin {

    private int plugin_id;
    private String plugin_name;

    public void setPlugin_id(int plugin_id) {
        this.plugin_id = plugin_id;
    }

    public int getPlugin_id() {
        return plugin_id;
    }

    public void setPlugin_name(String plugin_name) {
        this.plugin_name = plugin_name;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

}
