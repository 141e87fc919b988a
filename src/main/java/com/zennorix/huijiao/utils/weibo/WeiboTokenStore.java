package com.zennorix.huijiao.utils.weibo;

import com.zennorix.huijiao.utils.share.TokenStore;

/** The Weibo token store under the name WeiboTokenStore; the methods are TokenStore's. */
public class WeiboTokenStore extends TokenStore {
}
