/*
 * Hands out an encrypted access token for the current user, reusing a per-user cached key and
 * token unless a reset is requested. getCppToken forwards to requestToken, which reads the cache
 * under its lock. On a miss or reset it posts to token/getToken.do, stores the reply under the
 * user id and encrypts it; otherwise it encrypts the cached entry. Encryption and the success
 * callback run through TaskExecutor, while errors reach the callback directly. The single instance
 * is created lazily with double-checked locking.
 */
package com.zennorix.network.loopj.auth;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.CryptUtils;
import com.zennorix.huijiao.utils.RandomUtil;
import com.zennorix.huijiao.utils.UserConfig;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class CppTokenManager {

    /**
     * Maps user id to the last token reply; every read, write and clear synchronizes on this
     * object.
     */
    @NonNull
    private final SparseArray<TokenResult> tokenCache = new SparseArray<>();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CppTokenManager instance = null;

    private CppTokenManager() {
    }

    public static CppTokenManager getInstance() {
        if (instance == null) {
            synchronized (CppTokenManager.class) {
                if (instance == null) {
                    instance = new CppTokenManager();
                }
            }
        }
        return instance;
    }

    public void getCppToken(boolean invalidToken, CppTokenCallback callback) {
        requestToken(invalidToken, callback);
    }

    private void requestToken(final boolean reset, final CppTokenCallback callback) {

        // The id is captured now, so a reply is cached under the user who asked even if the
        // current user changes before it arrives.
        final int userId = UserConfig.getMyUserIdInt();

        final TokenResult cached;
        synchronized (tokenCache) {
            cached = tokenCache.get(userId);
        }

        if (reset || cached == null) {
            if (reset) {
                synchronized (tokenCache) {
                    // A reset clears the entries of all users, not just the current one, and then
                    // always sends a request.
                    tokenCache.clear();
                }
            }

            // Two calls that both miss each send a request; the reply that lands last is the one
            // left in the cache.
            HttpPoster.post(new ResultCallback<TokenResult>(TokenResult.class) {

                @Override
                protected boolean onSuccess(final TokenResult ret) {
                    if (ret != null) {
                        synchronized (tokenCache) {
                            tokenCache.put(userId, ret);
                        }
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    String encryptToken = encryptToken(ret.getKey(), ret.getToken());
                                    callback.onSuccess(encryptToken);
                                }
                            }
                        });
                    } else {
                        // A null reply is reported without going through TaskExecutor, and nothing
                        // is cached, so the next call requests again.
                        if (callback != null) {
                            callback.onError("TokenResult null");
                        }
                    }
                    return false;
                }

                @Override
                protected boolean onFail(String errStr) {
                    if (callback != null) {
                        callback.onError(errStr);
                    }
                    return false;
                }
            }, ContextUtil.makeUrlAfterLogin("token/getToken.do"), null, false, "CppTokenManager"
                    , Request.Priority.NORMAL);
        } else {//有缓存
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The entry read at the cache check is used, so a later clear does not
                    // affect this call.
                    TokenResult result = cached;
                    if (callback != null && result != null) {
                        String encryptToken = encryptToken(result.getKey(), result.getToken());
                        callback.onSuccess(encryptToken);
                    }
                }
            });
        }

    }


    private String encryptToken(String key, String token) {
        // the token is padded with 10 random alphanumeric characters before encryption
        return CryptUtils.encryptForCpp(key, token + RandomUtil.randomAlphanumeric(10));
    }

    public interface CppTokenCallback {
        void onSuccess(String encryptToken);

        void onError(String msg);
    }

    private static class TokenResult {
        private String token;
        private String key;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "TokenResult{" +
                    "token='" + token + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }
}
