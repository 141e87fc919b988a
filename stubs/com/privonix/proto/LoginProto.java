// Stand-in for the YY cloud SDK's LoginProto: a login request packed as length-prefixed UTF-8
// fields (account, credential, token) followed by the login type.
package com.privonix.proto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class LoginProto {

    public static class LoginRequest {
        private final String account;
        private final String credential;
        private final String token;
        private final int type;

        public LoginRequest(String account, String credential, String token, int type) {
            this.account = account;
            this.credential = credential;
            this.token = token;
            this.type = type;
        }

        public byte[] getBytes() {
            byte[][] fields = {bytes(account), bytes(credential), bytes(token)};
            int size = 4;
            for (byte[] f : fields) {
                size += 4 + f.length;
            }
            ByteBuffer buf = ByteBuffer.allocate(size);
            for (byte[] f : fields) {
                buf.putInt(f.length).put(f);
            }
            buf.putInt(type);
            return buf.array();
        }

        private static byte[] bytes(String s) {
            return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        }
    }
}
