// Stand-in for the YY cloud SDK's ProtoMgrImpl (its native protocol transport): there is no
// transport or server here, so every send fails with -1. The token helpers convert between binary
// and hex as the SDK does.
package com.zalvinor.protomgr;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class ProtoMgrImpl {
    private static final int ERR_NO_TRANSPORT = -1;
    private static final ProtoMgrImpl instance = new ProtoMgrImpl();

    public static ProtoMgrImpl instance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void deInit() {
    }

    public int sendRequest(byte[] data) {
        return ERR_NO_TRANSPORT;
    }

    public int sendData2SrvName(String srvName, boolean srvType, int seq, byte[] data) {
        return ERR_NO_TRANSPORT;
    }

    public int sendUserBroadcastMsg(int topSid, int subSid, int srvType, byte[] data) {
        return ERR_NO_TRANSPORT;
    }

    public int pingSdkWithDataBin(byte[] data) {
        return ERR_NO_TRANSPORT;
    }

    /** Binary token to its lower-case hex text. */
    public byte[] getYCTokenHex(byte[] bin) {
        StringBuilder sb = new StringBuilder(bin.length * 2);
        for (byte b : bin) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Hex text back to the binary token; an odd or non-hex input gives an empty array. */
    public byte[] getYCTokenBin(byte[] hex) {
        if (hex.length % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[2 * i], 16);
            int lo = Character.digit(hex[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
