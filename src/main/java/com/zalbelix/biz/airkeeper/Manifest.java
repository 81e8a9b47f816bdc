/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.zalbelix.biz.airkeeper;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.zalbelix.biz.airkeeper.permission.JPUSH_MESSAGE";

    }

}
