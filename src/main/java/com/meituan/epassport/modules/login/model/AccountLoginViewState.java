/*
 * An immutable set of four flags made only through Builder: the builder starts every flag at true,
 * and build copies them into a new state.
 */
package com.meituan.epassport.modules.login.model;

/**
 * Which optional parts the account login form shows: the keep-password box, the tenant input, the
 * takeaway hint and the warning hint. Every part shows unless the builder turns it off.
 */
public class AccountLoginViewState {
    private final boolean keepPassword;
    private final boolean keepTenantInput;
    private final boolean keepWaimaiHint;
    private final boolean keepWarnHint;

    /**
     * Copies the flags, so changing the builder later does not affect states already built.
     */
    private AccountLoginViewState(Builder builder) {
        keepPassword = builder.keepPassword;
        keepTenantInput = builder.keepTenantInput;
        keepWaimaiHint = builder.keepWaimaiHint;
        keepWarnHint = builder.keepWarnHint;
    }

    public boolean isKeepPassword() {
        return keepPassword;
    }

    public boolean isKeepTenantInput() {
        return keepTenantInput;
    }

    public boolean isKeepWaimaiHint() {
        return keepWaimaiHint;
    }

    public boolean isKeepWarnHint() {
        return keepWarnHint;
    }

    /**
     * Each setter returns the builder so calls can be chained; for example, new
     * Builder().keepPassword(false).build() hides only the keep-password box.
     */
    public static class Builder {
        private boolean keepPassword = true;
        private boolean keepTenantInput = true;
        private boolean keepWaimaiHint = true;
        /**
         * Fields left untouched stay true at build time.
         */
        private boolean keepWarnHint = true;

        public Builder keepPassword(boolean keep) {
            keepPassword = keep;
            return this;
        }

        public Builder keepTenantInput(boolean keep) {
            keepTenantInput = keep;
            return this;
        }

        public Builder keepWaimaiHint(boolean keep) {
            keepWaimaiHint = keep;
            return this;
        }

        public AccountLoginViewState build() {
            return new AccountLoginViewState(this);
        }
    }
}
