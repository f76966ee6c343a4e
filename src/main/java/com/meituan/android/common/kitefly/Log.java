/*
 * All fields but status are final, and a Log is made only through Builder, which defaults status
 * to 1. Fields are package-private, so LogConvertor and LogCacher read them directly when building
 * JSON and rows. Only the token has a public getter, which Babel's filter uses.
 */
package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * One record for the collector. status tells the processors what to do with it: 1 batches it and
 * uploads it later, 2 keeps it on the device for a pickup, 4 uploads it at once.
 */
public class Log {
    final String raw;
    final String tag;
    final double value;
    final String reportChannel;
    final String token;
    final String details;
    final Map<String, Object> optional;
    final Map<String, Object> env;
    final long ts;
    int status;

    public String getToken() {
        return token;
    }

    private Log(Builder builder) {
        raw = builder.raw;
        tag = builder.tag;
        value = builder.value;
        reportChannel = builder.reportChannel;
        token = builder.token;
        details = builder.details;
        optional = builder.optional;
        env = builder.env;
        // A ts of 0 or below means unset, e.g. ts(-5) and no ts call both give the build time.
        ts = builder.ts > 0 ? builder.ts : System.currentTimeMillis();
        status = builder.status;
    }

    public static class Builder {
        private String raw;
        private String tag;
        private double value;
        private String reportChannel;
        private String token;
        private String details;
        private Map<String, Object> optional;
        private Map<String, Object> env;
        private long ts;
        /**
         * Default 1 means batched; KiteFly.submit overwrites the status with 1 or 4 anyway.
         */
        private int status = 1;

        /**
         * raw can be set here or through raw(); the later call wins.
         */
        public Builder(String raw) {
            this.raw = raw;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public Builder optional(Map<String, Object> optional) {
            // The map is stored as given, not copied, so later changes to it show in the log.
            this.optional = optional;
            return this;
        }

        public Builder env(Map<String, Object> env) {
            this.env = env;
            return this;
        }

        public Builder ts(long ts) {
            this.ts = ts;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
