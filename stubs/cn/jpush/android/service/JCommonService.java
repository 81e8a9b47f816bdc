// Stand-in for JPush's common service (cn.jpush.android.service.JCommonService): the service the app
// subclasses so the push service can run in its process; this stand-in keeps no connection, so it
// only runs and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
