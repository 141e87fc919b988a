// Stand-in for the YY cloud SDK's SdkConfig: the app's id and a user's login details.
package com.privonix.config;

public class SdkConfig {

    public static class AppConfig {
        public String appId;
    }

    public static class LoginInfo {
        public String account;
        public String credential;
        public String token;
        public int type;
    }
}
