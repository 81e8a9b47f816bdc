// Stand-in for the device SDK's soft-AP configuration (uSDKSoftApConfigInfo and its Builder): the
// router SSID and password handed to the device, encryption, timeout and background flag.
package com.galdarix.uhome.usdk.api;

public class uSDKSoftApConfigInfo {
    final String routerSsid;
    final String routerPassword;
    final boolean security;
    final int configTimeout;
    final boolean timerValidInBackground;

    private uSDKSoftApConfigInfo(Builder builder) {
        this.routerSsid = builder.routerSsid;
        this.routerPassword = builder.routerPassword;
        this.security = builder.security;
        this.configTimeout = builder.configTimeout;
        this.timerValidInBackground = builder.timerValidInBackground;
    }

    public static class Builder {
        private String routerSsid;
        private String routerPassword;
        private boolean security;
        private int configTimeout;
        private boolean timerValidInBackground;

        public Builder routerInfo(String ssid, String password) {
            this.routerSsid = ssid;
            this.routerPassword = password;
            return this;
        }

        public Builder security(boolean security) {
            this.security = security;
            return this;
        }

        /**
         * In seconds.
         */
        public Builder configTimeout(int configTimeout) {
            this.configTimeout = configTimeout;
            return this;
        }

        public Builder timerValidInBackground(boolean timerValidInBackground) {
            this.timerValidInBackground = timerValidInBackground;
            return this;
        }

        public uSDKSoftApConfigInfo build() {
            return new uSDKSoftApConfigInfo(this);
        }
    }
}
