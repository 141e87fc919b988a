/*
 * Read-only UiMsg for a pushed notice: sender id, tips count, voice flag, business type, body and
 * an extra parameter.
 */
package com.renviren.ndk.dto;

public class PushMsg extends UiMsg 
{
    private int _from_userid;
    private int _tips_count;
    private int _have_voice;
    private int _busi_type;
    private String _body;
    private String _param;

    public int getFromUserid() {
        return _from_userid;
    }

    public int getTipsCount() {
        return _tips_count;
    }
    /**
     * Exposes the _have_voice field under the name getVoiceType.
     */
    public int getVoiceType()
    {
        return _have_voice;
    }
    public int getBusiType()
    {
        return _busi_type;
    }
    public String getBody()
    {
        return _body;
    }
    
    public String getParam()
    {
        return _param;
    }

    /**
     * Appends each field as name:value right after the base UiMsg text, separated by commas and
     * ending with a period. For example, sender 3 gives "_from_userid:3," followed by the
     * remaining fields.
     */
    @Override
    public String toString()
    {
        String s = super.toString();
        StringBuilder sb = new StringBuilder(s);
        sb.append("_from_userid:")
                .append(this._from_userid)
                .append(",");
        sb.append("_tips_count:")
                .append(this._tips_count)
                .append(",");
        sb.append("_have_voice:")
                .append(this._have_voice)
                .append(",");
        sb.append("_busi_type:")
                .append(this._busi_type)
                .append(",");
        sb.append("_body:")
                .append(this._body)
                .append(",");
        sb.append("_param:")
                .append(this._param)
                .append(".");
        return sb.toString();
    }

}
