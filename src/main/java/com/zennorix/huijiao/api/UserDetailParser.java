package com.zennorix.huijiao.api;

/** The user detail parser under the name api.UserDetailParser; it is request.UserDetailParser. */
public class UserDetailParser extends com.zennorix.huijiao.request.UserDetailParser {
}
