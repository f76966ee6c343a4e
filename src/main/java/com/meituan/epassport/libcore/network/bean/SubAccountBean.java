/*
 * A Gson-filled holder of one sub account, with read-only getters and no setters.
 */
package com.meituan.epassport.libcore.network.bean;

/**
 * A sub account the signed-in account registered, with its account info.
 */
public class SubAccountBean {
    private BizAcctInfoTOBean bizAcctInfoTO;

    public BizAcctInfoTOBean getBizAcctInfoTO() {
        return bizAcctInfoTO;
    }

    /**
     * The account's id, login name, display name, area code and phone; absent JSON fields leave id
     * 0 and the strings null.
     */
    public static class BizAcctInfoTOBean {
        private int id;
        private String login;
        private String name;
        private String interCode;
        private String phone;

        public int getId() {
            return id;
        }

        public String getLogin() {
            return login;
        }

        public String getName() {
            return name;
        }

        public String getInterCode() {
            return interCode;
        }

        public String getPhone() {
            return phone;
        }
    }
}
