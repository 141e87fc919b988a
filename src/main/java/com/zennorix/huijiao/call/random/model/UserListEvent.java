package com.zennorix.huijiao.call.random.model;

import bilin.Push;

import java.util.List;

/** The users of one match: name is the match id. */
public class UserListEvent {
    public String name;
    public List<Push.MatchedUser> users;

    public UserListEvent(String name, List<Push.MatchedUser> users) {
        this.name = name;
        this.users = users;
    }
}
