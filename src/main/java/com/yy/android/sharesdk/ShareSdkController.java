/*
 * Owns the platform controllers and token storage, and acts as the AppConfig host handed to every
 * controller it creates. The constructor builds one controller for each type code 7, 3, 5, 6 and
 * 8, and getController rebuilds and re-stores an entry for any of those codes if the lookup finds
 * none, returning null for other codes. Token saves, reads and clears go to AccountManager
 * together with the context set by initContext.
 */
package com.yy.android.sharesdk;

import android.content.Context;

import com.yy.android.sharesdk.model.ErrorEntry;
import com.yy.android.sharesdk.qqweibo.QWeiboSdkController;
import com.yy.android.sharesdk.qzone.QZoneV2Controller;
import com.yy.android.sharesdk.sina.SinaPlatform;
import com.yy.android.sharesdk.account.AccountManager;
import com.yy.android.sharesdk.user.AppConfig;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.weixin.WeixinSdkController;

import java.util.WeakHashMap;

public class ShareSdkController implements AppConfig{
    private AccountManager tokenStore;
    /**
     * As a WeakHashMap, an entry can vanish once its key object is no longer reachable, which is
     * why getController must handle a null lookup.
     */
    private WeakHashMap<Integer, AbsSdkController> controllerMap = new WeakHashMap<Integer, AbsSdkController>();
    
    private Context context;
    
    public ShareSdkController(){
        tokenStore = new AccountManager();
        registerControllers();
    }
    
    private void registerControllers(){
        //sina sdk
        SinaPlatform sinaController = new SinaPlatform(this, 7);
        controllerMap.put(7, sinaController);
        //腾讯微博  sdk
        QWeiboSdkController qWeiboController = new QWeiboSdkController(this, 3);
        controllerMap.put(3, qWeiboController);
        //微信sdk
        WeixinSdkController wxController = new WeixinSdkController(this, 5);
        controllerMap.put(5, wxController);
        //腾讯qzone v2 sdk
        QZoneV2Controller qzoneController = new QZoneV2Controller(this, 6);
        controllerMap.put(6, qzoneController);
        //腾讯空间 sdk
        QZoneV2Controller qqController = new QZoneV2Controller(this, 8);
        controllerMap.put(8, qqController);
    }
    
    public AbsSdkController getController(int controller){
        AbsSdkController absSdkController = controllerMap.get(controller);
        if(absSdkController == null){
            switch (controller) {
            case 7:
                absSdkController = new SinaPlatform(this, 7);
                controllerMap.put(7, absSdkController);
                break;
            case 3:
            	absSdkController = new QWeiboSdkController(this, 3);
                controllerMap.put(3, absSdkController);
                break;
            case 5:
                absSdkController = new WeixinSdkController(this, 5);
                controllerMap.put(5, absSdkController);
                break;
            case 8:
                absSdkController = new QZoneV2Controller(this, 8);
                controllerMap.put(8, absSdkController);
                break;
            case 6:
                absSdkController = new QZoneV2Controller(this, 6);
                controllerMap.put(6, absSdkController);
                break;
            default:
                break;
            }
        }
        return absSdkController;
    }
    
    @Override
    public void saveToken(Token token, int sdkType) {
        // Passes whatever context initContext last set; before that call the context handed to
        // AccountManager is null.
        tokenStore.saveToken(context, sdkType, token);
    }

    @Override
    public Token obtainToken(int sdkType) {
    		return tokenStore.getToken(context, sdkType);
    }
    
    @Override
    public boolean clearToken(int sdkType) {
        return this.tokenStore.clearToken(context, sdkType);
    }

    public void initContext(Context context){
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void addErrorEntry(ErrorEntry errorEntry) {
        this.tokenStore.addErrorEntry(errorEntry);
    }
    
    /**
     * After the token store's key is replaced, each controller currently in the map is reset and
     * asked to reload its bind state with no callback to notify.
     */
    public void setStoreKey(String key) {
        tokenStore.updateKey(key);
        //重置store
        for(Integer controllerType : controllerMap.keySet()){
        		AbsSdkController absSdkController = getController(controllerType);
        		absSdkController.reset();
        		absSdkController.loadBindState(null);//登录state
        }
    }

    public void getKey(){
        tokenStore.getKey();
    }

    /**
     * May return null or empty when no entry is stored for the code; ShareSdk.getErrorDesc then
     * falls back to ShareErrors.
     */
    public String getErrorDesc(int code) {
        return tokenStore.getErrorDescByCode(code);
    }
}
