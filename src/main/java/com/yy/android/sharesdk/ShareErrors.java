/*
 * Turns a numeric share error code into a Chinese message, for example 27 into a
 * network-unavailable text and 12 into a not-installed text. Any code not listed, such as 0 or a
 * negative value, falls to the default unknown-error text, so the result is never empty.
 * ShareSdk.getErrorDesc uses this table only when the token store has no description for the code.
 */
package com.yy.android.sharesdk;

public class ShareErrors {

	public static String getErrorMsg(int code){
		String errorMsg = "";
		switch (code) {
		case 10:
			errorMsg = "分享出现错误";
			break;
        case 9:
            errorMsg = "token过期";
            break;
        case 21:
            errorMsg = "没有登录认证";
            break;
        case 26:
            errorMsg = "没有引入包";
            break;
        case 28:
            errorMsg = "appKey信息为空";
            break;
        case 23:
            errorMsg = "认证失败";
            break;
        case 24:
            errorMsg = "分享内容是空的";
            break;
        case 13:
            errorMsg = "安装的微信版本过低";
            break;
        case 12:
            errorMsg = "没有安装微信";
            break;
        case 25:
            errorMsg = "取消分享";
            break;
        case 20:
            errorMsg = "不支持查询，目前没接口";
            break;
        case 27:
            errorMsg = "当前网络不可用";
            break;
        case 29:
            errorMsg = "没有在Manifest中注册";
            break;
        case 35:
        	errorMsg = "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本";
        	break;
		default://未知错误
			errorMsg = "未知错误";
			break;
		}
		
		return errorMsg;
	}
}
