/*
 * UiMsg reporting an action with a source action code and a description. Neither has a setter.
 */
package com.renviren.ndk.dto;

public class InvokeErrMsg extends UiMsg
{
    private int _src_action;
    /**
     * Starts as an empty string, so getActionDesc returns "" rather than null when nothing sets
     * it.
     */
    private String _action_desc = "";
    public int getSrcAction() {
        return _src_action;
    }
    public String getActionDesc() {
        return _action_desc;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(",_src_action:"+_src_action);
        sb.append(",_action_desc:"+_action_desc);
        return sb.toString();
    };
    
}
