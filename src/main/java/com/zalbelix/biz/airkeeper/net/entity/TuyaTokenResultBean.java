/*
 * Nests pairing data under the base result: data holds a token, a region, a secret, a t value and
 * an extension object, which in turn holds two strings. All values are strings kept as given, and
 * each nested object is null until set, so reads go getData(), then getExtension(), with a null
 * check at each step.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Pairing token for a gateway, with the time the pairing starts.
 */
public class TuyaTokenResultBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String token;
        private String region;
        private String secret;
        // 配网开始的时间
        private String t;
        private ExtensionBean extension;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        /**
         * Returns t as a String, so whatever time format the server sends is kept unparsed;
         * comparing it with a clock needs parsing first.
         */
        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public ExtensionBean getExtension() {
            return extension;
        }

        public void setExtension(ExtensionBean extension) {
            this.extension = extension;
        }

        public static class ExtensionBean {

            /**
             * Named with an underscore, so the getter and setter become getEncrypt_key and
             * setEncrypt_key.
             */
            private String encrypt_key;
            private String random;

            public String getEncrypt_key() {
                return encrypt_key;
            }

            public void setEncrypt_key(String encrypt_key) {
                this.encrypt_key = encrypt_key;
            }

            public String getRandom() {
                return random;
            }

            public void setRandom(String random) {
                this.random = random;
            }
        }
    }
}
