/*
 * Carries one signed request's random value, request and key timestamps and hex signature from
 * SignatureProcessor to its callback.
 */
package com.zennorix.network.loopj.auth;

public class SignatureInfo {
    private String randNum;
    private long reqTimestamp;
    private long keyTimestamp;
    private String signatureStr;

    public void setRandNum(String randNum) {
        this.randNum = randNum;
    }

    public void setReqTimestamp(long reqTimestamp) {
        this.reqTimestamp = reqTimestamp;
    }

    public void setKeyTimestamp(long keyTimestamp) {
        this.keyTimestamp = keyTimestamp;
    }

    public void setSignatureStr(String signatureStr) {
        this.signatureStr = signatureStr;
    }

    public String getRandNum() {
        return randNum;
    }

    public long getReqTimestamp() {
        return reqTimestamp;
    }

    public long getKeyTimestamp() {
        return keyTimestamp;
    }

    public String getSignatureStr() {
        return signatureStr;
    }

    @Override
    public String toString() {
        // Starts from Object's default text, the class name and hash code, then appends each
        // field; the signature itself is included in the output.
        StringBuffer paramBuffer = new StringBuffer(super.toString());
        paramBuffer.append(",rand_num:" + randNum);
        paramBuffer.append(",req_timestamp:" + reqTimestamp);
        paramBuffer.append(",key_timestamp:" + keyTimestamp);
        paramBuffer.append(",signature_str:" + signatureStr);
        return paramBuffer.toString();
    }


}
