/*
 * Holds a batch user lookup reply: a result string plus id and nickname pairs.
 */
package com.zennorix.huijiao.hotline.bean;

import java.util.List;

public class BatchQueryUserInfoResponse
{
    public String result;

    public List<User> users;

    public static class User
    {
        public int id;

        public String nickname;
    }
}
