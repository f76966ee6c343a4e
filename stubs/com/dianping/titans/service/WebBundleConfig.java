package com.dianping.titans.service;

/**
 * Stand-in for one web bundle update: its scope, group, whether its scope is registered with the
 * service worker, and who hears the outcome.
 */
public class WebBundleConfig {

    public interface WebBundleUpdateListener {
        void onBundleUpdated(WebBundleConfig config, Throwable t);
    }

    String scope;
    String group;
    boolean autoRegister;
    WebBundleUpdateListener listener;

    public static class WebBundleConfigBuilder {
        private final WebBundleConfig config = new WebBundleConfig();

        public WebBundleConfigBuilder setScope(String scope) {
            config.scope = scope;
            return this;
        }

        public WebBundleConfigBuilder setGroup(String group) {
            config.group = group;
            return this;
        }

        public WebBundleConfigBuilder setAutoRegister(boolean autoRegister) {
            config.autoRegister = autoRegister;
            return this;
        }

        public WebBundleConfigBuilder setListener(WebBundleUpdateListener listener) {
            config.listener = listener;
            return this;
        }

        public WebBundleConfig build() {
            return config;
        }
    }
}
