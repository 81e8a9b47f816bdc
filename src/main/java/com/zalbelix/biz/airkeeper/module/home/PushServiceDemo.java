/*
 * Push service that hands a Binder to clients, whose getService returns this service instance
 * directly to in-process callers.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.iflytek.home.sdk.push.OsPushService;

import org.jetbrains.annotations.Nullable;

public class PushServiceDemo extends OsPushService {
    /**
     * A single binder per service instance, returned for every bind regardless of the intent.
     */
    private ServiceBinder binder = new ServiceBinder();
    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        return binder;
    }

    public class ServiceBinder extends Binder{
        public PushServiceDemo getService() {
            return PushServiceDemo.this;
        }
    }
}
