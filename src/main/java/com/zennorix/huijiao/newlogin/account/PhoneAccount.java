/*
 * Keeps one process-wide phone number; getInstance lazily creates the single instance under a
 * class lock, and any set raises a modified flag that nothing here clears.
 */
package com.zennorix.huijiao.newlogin.account;

public class PhoneAccount {

    private static PhoneAccount instance = null;

    private String mPhoneNum;

    private boolean tagModify;

    private PhoneAccount(){

    }

    public static PhoneAccount getInstance(){
        synchronized (PhoneAccount.class){
            if(instance == null){
                instance = new PhoneAccount();
            }
            return instance;
        }
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
        // Any call marks the account modified, even when it passes the same number or null.
        tagModify = true;
    }

    public boolean isTagModify() {
        return tagModify;
    }
}
