/*
 * Login parameters handed to NativeInterface.loginConSrv: session, timing, client type and
 * version, device model, OS version, terminal version, IMEI and MAC. Only _terminal_ver has a
 * getter, so from Java the other fields are only written. Unset fields stay null or 0.
 */
package com.renviren.ndk.dto;

public class LoginInfoDto {
    private String _session;  ///< 为登陆服务器分配的合法会话
    private String _os_ver; ///< 操作系统版本号
    private String _phone_type; ///< 手机型号
    private String _terminal_ver; ///< 终端版本号
    /**
     * IMEI and MAC are held as long numbers, so callers must turn them into numbers before calling
     * the setters.
     */
    private long _imei; ///< IMEI
    private long _mac_addr; ///< MAC地址
    private long _time_session;
    
    
    public String get_terminal_ver() {
        return _terminal_ver;
    }
    public void set_terminal_ver(String _terminal_ver) {
        this._terminal_ver = _terminal_ver;
    }
    private int _userid;
    private int _client_type;   ///< 终端标识
    private int _client_ver;
    public void set_userid(int userid) {
        _userid = userid;
    }
    public void set_session(String session) {
        this._session = session;
    }
    public void set_time_session(long time) {
        this._time_session = time;
    }
    public void set_client_type(int clientType) {
        this._client_type = clientType;
    }
    public void set_client_ver(int clientVer) {
        this._client_ver = clientVer;
    }
    public void set_phone_type(String phoneType) {
        this._phone_type = phoneType;
    }
    public void set_os_ver(String os_ver) {
        this._os_ver = os_ver;
    }
    public void set_imei(long imei) {
        this._imei = imei;
    }
    public void set_mac_addr(long mac_addr) {
        this._mac_addr = mac_addr;
    }
    /**
     * Lists the fields from uid to mac_addr in a fixed order. _terminal_ver is not included.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("uid:")
        .append(this._userid)
        .append(", sesson:")
        .append(this._session)
        .append(",_time_session")
        .append(this._time_session)
        .append(",clientType:")
        .append(this._client_type)
        .append(",clientVer:")
        .append(this._client_ver)
        .append(",phoneType:")
        .append(this._phone_type)
        .append(",os_ver:")
        .append(this._os_ver)
        .append(",imei:")
        .append(this._imei)
        .append(",mac_addr:")
        .append(this._mac_addr);
        return sb.toString();
    }
    
}
