/*
 * Plain mutable record for one multi-call member, not a UiMsg. Its fields match GroupMemberInfo,
 * with the head URL stored as _header_url instead of callHeadUrl. Each setter stores its argument
 * unchanged, and unset strings stay null.
 */
package com.renviren.ndk.dto;

public class MultiCallMemberInfo
{
    private int _user_id;
    private int _role;
    private int _user_status;
    private String _nick_name;
    private int _pos;
    private int _sex;
    /**
     * The head URL is kept as a plain string; nothing here checks its format.
     */
    private String _header_url; //群语聊昵称头像

    public int get_user_id()
    {
        return _user_id;
    }
    
    public void set_user_id(int userId)
    {
        _user_id = userId;
    }

    public int get_role()
    {
        return _role;
    }
    public void set_role(int role)
    {
        _role = role;
    }

    public int get_user_status()
    {
        return _user_status;
    }
    public void set_user_status(int userStatus)
    {
        _user_status = userStatus;
    }
    public String get_nick_name()
    {
        return _nick_name;
    }
    public void set_nick_name(String nickName)
    {
        _nick_name = nickName;
    }
    public int get_pos()
    {
        return _pos;
    }
    public void set_pos(int pos)
    {
        _pos = pos;
    }
    public int get_sex()
    {
        return _sex;
    }
    public void set_sex(int sex)
    {
        _sex = sex;
    }

    public String get_header_url() {
        return _header_url;
    }

    public void set_header_url(String _header_url) {
        this._header_url = _header_url;
    }

    /**
     * Uses readable labels such as userId and headerUrl instead of the raw field names, so its
     * output differs from GroupMemberInfo.toString for the same data.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("MultiCallMemberInfo [");
        builder.append("userId:").append(_user_id).append(", ");
        builder.append("role:").append(_role).append(", ");
        builder.append("userStatus:").append(_user_status).append(", ");
        builder.append("nickName:").append(_nick_name).append(", ");
        builder.append("pos:").append(_pos).append(", ");
        builder.append("sex:").append(_sex).append(", ");
        builder.append("headerUrl:").append(_header_url);
        return builder.toString();
    }

    
}
