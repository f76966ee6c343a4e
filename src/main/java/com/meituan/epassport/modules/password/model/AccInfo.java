/*
 * A Gson-filled wrapper of one list; getList returns null when the answer has no list.
 */
package com.meituan.epassport.modules.password.model;

import java.util.List;

/**
 * The accounts bound to a phone number, for the user to pick the one to reset.
 */
public class AccInfo {
    private List<Account> list;

    public List<Account> getList() {
        return list;
    }

    /**
     * Public fields named as the JSON keys, read directly.
     */
    public static class Account {
        public String login;
        public String part_key;
    }
}
