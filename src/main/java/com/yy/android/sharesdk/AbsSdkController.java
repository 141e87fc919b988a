/*
 * Serves as the common base for the per-platform share controllers: it holds the host AppConfig,
 * the platform type code, app credentials with extra AuthInfo2 config, and a Handler on the main
 * looper that subclasses can post UI work to. Credentials arrive through initApp or the setters
 * and are then available to the abstract bind, share and state operations. Helper checks classify
 * an image path as an existing local file or an http-prefixed URL, and validate share text before
 * sending.
 */
package com.yy.android.sharesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.log.Logger2;
import com.yy.android.sharesdk.model.AuthInfo2;
import com.yy.android.sharesdk.model.ShareContent;
import com.yy.android.sharesdk.user.AppConfig;
import com.yy.android.sharesdk.user.AuthListener;

import java.io.File;

public abstract class AbsSdkController {
	protected Handler mainHandler;
    private int sdkType;
    protected AppConfig host;
    protected String appKey;
    protected String appSecret;
    protected String redirectUrl;
    protected AuthInfo2 otherConfig;
    
    public AbsSdkController(AppConfig host, int sdkType){
    		this.host = host;
    		this.sdkType = sdkType;
    		mainHandler = new Handler(Looper.getMainLooper());
    }
    
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public AuthInfo2 getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(AuthInfo2 otherConfig) {
        this.otherConfig = otherConfig;
    }

    /**
     * Stores all four values as given; ShareSdk.initKeyInfo already swaps a null secret or
     * redirect URL for an empty string before calling this.
     */
    public void initApp(String appKey, String appSecret, String redirectUrl,
            AuthInfo2 otherConfig)
    {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.redirectUrl = redirectUrl;
        this.otherConfig = otherConfig;
    }
	public abstract void bind(Activity activity, AuthListener authListener);
	
	public abstract void clearToken(AuthListener authListener);
	
	public abstract void share(Activity activity, final ShareContent shareContent, AuthListener callback);
	
	public abstract boolean isAppInstalled();
	
	public abstract boolean reset();
	
	public abstract void bindUserInfo(Activity activity, AuthListener authListener);

	public abstract void loadBindState(AuthListener callback);
	
	public boolean isLocalFile(String localPath){
		if(TextUtils.isEmpty(localPath)){
			return false;
		}
		File f = new File(localPath);
		
		// Only existence is checked, so a path naming a directory also returns true.
		return f.exists();
	}

    /**
     * 是否是网络地址
     */
    public boolean isNetUrl(String image) {
        if (TextUtils.isEmpty(image)) {
            return false;
        }

        if (image.startsWith("http")) {
            return true;
        }

        return false;
    }
    
    /**
     * Returns true when the content must be rejected, after sending code 4 (empty) or 5 (too long)
     * to the listener if one is given; false means it may be shared. A 140-character text passes,
     * while 141 characters fails with 5.
     */
    protected boolean checkContent(AuthListener listener, String content){
        if (TextUtils.isEmpty(content)) {
            Logger2.error("AbsSdkController", "-- content empty--");
            if (listener != null) {
                if (listener != null) {
                    listener.onFail(4);//内容为空
                }
            }      
            return true;
        }
        
        if(content.length() > 140){
        		Logger2.info("AbsSdkController", "-- content is over max length--");
	          if (listener != null) {
	              listener.onFail(5);//内容超长
	          }
	          return true;
        }
        
        return false;
    }
    
    protected int getSdkType(){
        return sdkType;
    }
}
