/*
 * Facade over the protocol implementation, the handler registry and platform info, held by a
 * lazily created singleton. init stores the context statically, sets the app id and platform
 * context, starts the implementation and configures platform info. When login info is given, it
 * then sends a login request through sendRequest. The send and token methods return a fallback (-1
 * or "".getBytes()) while the implementation reference is null, which holds after deInit until the
 * next init.
 */
package com.zalvinor.outlet;

import android.content.Context;
import android.util.Log;

import com.privonix.config.SdkConfig;
import com.privonix.platform.PlatformInfo;
import com.privonix.proto.LoginProto;
import com.zalvinor.base.YYHandler;
import com.zalvinor.protomgr.ProtoMgrImpl;
import com.zalvinor.protomgr.YYHandlerMgr;

/**
 * @brief
 *		在项目的Application的OnCreate()相应处, 做以下动作:
 *			1). 调用init()做初始化;
 *			2). 调用addHandlerWatcher()设置其观察类, 其类要继承于 YYHandler;
 *			3). 调用sendRequest()传输要发送的数据即可
 *			4). 退出时调用deInit();
 */
public class IProtoMgr {
    private YYHandlerMgr mHandler = null;
    private static IProtoMgr mInstance = null;
    private static Context mContext = null;
    private PlatformInfo mPlat = null;
    private ProtoMgrImpl mProtoMgrImpl = null;

    /**
     * Takes the handler registry and the implementation from their own singletons, so these
     * collaborators come from shared instances.
     */
    private IProtoMgr(){
        mHandler = YYHandlerMgr.instance();
        mProtoMgrImpl = ProtoMgrImpl.instance();
        mPlat = new PlatformInfo();
    }

    public static IProtoMgr instance(){
        if(mInstance == null) mInstance = new IProtoMgr();
        return mInstance;
    }

    /**
     * @brief
     * 			初始化. appConfig为空时不做任何事.
     * @param	context: 当前APP的上下文
     * @param	appConfig: 当前SDK的配置, 由调用方创建并赋值.
     * @param	loginInfo: 当前用户的登录信息, 由调用方创建并赋值, 不为空时会发送登录请求.
     */
    public void init(Context context, SdkConfig.AppConfig appConfig, SdkConfig.LoginInfo loginInfo){
        // Returns before touching anything, so a null config leaves the context unset and sends no
        // login.
        if(appConfig == null) { return; }
        mContext = context;
        PlatformInfo.setAppId(appConfig.appId);
        PlatformInfo.setContext(context);

        // deInit clears this reference, so a later init fetches the implementation again and the
        // send methods work again.
        if(mProtoMgrImpl == null) mProtoMgrImpl = ProtoMgrImpl.instance();
        mProtoMgrImpl.init(context);
        mPlat.init(context, appConfig);

        // Runs last, after the implementation and platform are initialized; a null loginInfo sends
        // nothing.
        login(loginInfo);
    }

    /**
     * Releases only the implementation; registered handlers and platform info stay in place for a
     * later init.
     */
    public void deInit(){
        if(mProtoMgrImpl != null){
            mProtoMgrImpl.deInit();
            mProtoMgrImpl = null;
        }
    }


    /**
     * @brief
     *			注册Handler的监听类, 用于监听网络包的回调, 这里的handler要是继承于 YYHandler.java的
     * @param	handler: 上层注册的Handler.
     */
    public void addHandlerWatcher(YYHandler handler){
        if(mHandler != null) mHandler.add(handler);
    }

    public void removeHandlerWatcher(YYHandler handler){
        if(mHandler != null) mHandler.remove(handler);
    }


    /**
     * @brief
     * 		发送请求到后台, 具体的打包操作, 由调用方负责.
     * @param	bytes:传递的数据.
     * @return: 未初始化时返回-1.
     */
    public int sendRequest(byte[] bytes){
        return (mProtoMgrImpl == null) ? -1 : mProtoMgrImpl.sendRequest(bytes);
    }

    /**
     * @brief
     * 			设置本应用程序的前后台状态.
     * @param	bForeground:false, 不是前台应用; true: 设置为前台应用.
     */
    public void sendAppStatus(boolean bForeground){
        if(mPlat != null)
            mPlat.sendAppStatus(bForeground);
    }

    public boolean isForeGround(Context context){
        return (mPlat == null) ? false : mPlat.isForeGround(context);
    }



    public int sendData2SrvName(String srvName, boolean srvType, int seq, byte[] data){
        // Also returns -1 before reaching the implementation when the service name or payload is
        // null or the payload is empty.
        if(srvName == null || data == null || data.length <= 0 || mProtoMgrImpl == null)
            return -1;
        return mProtoMgrImpl.sendData2SrvName(srvName, srvType, seq, data);
    }

	public int sendUserBroadcastMsg(int topSid, int subSid, int srvType, byte[] data){
        return (mProtoMgrImpl == null) ? -1 : mProtoMgrImpl.sendUserBroadcastMsg(topSid, subSid, srvType, data);
    }

    public int pingSdkWithDataBin(byte[] data){
        return (mProtoMgrImpl == null) ? -1 : mProtoMgrImpl.pingSdkWithDataBin(data);
    }

    public static Context getAppContext(){
        return mContext;
    }

    /**
     * @brief
    *         把二进制序列号转换成16进制. 未初始化时返回空数组.
    * @param   bytes:需要转换的二进制.
     **/
    public byte[] getYCTokenHex(byte[] bytes){
        return (mProtoMgrImpl == null) ? "".getBytes() : mProtoMgrImpl.getYCTokenHex(bytes);
    }

    public byte[] getYCTokenBin(byte[] bytes){
        return (mProtoMgrImpl == null) ? "".getBytes() : mProtoMgrImpl.getYCTokenBin(bytes);
    }

    private void login(SdkConfig.LoginInfo loginInfo){
        if(loginInfo != null){
            // Builds the request from the four login fields and serializes it; the result of
            // sendRequest is not checked.
            LoginProto.LoginRequest request = new LoginProto.LoginRequest(loginInfo.account, loginInfo.credential, loginInfo.token, loginInfo.type);
            byte[] bytes = request.getBytes();
            sendRequest(bytes);
            Log.i("YCSdk", "IProtoMgr::login: account=" + loginInfo.account + ", type:" + loginInfo.type);
        }
    }

}
