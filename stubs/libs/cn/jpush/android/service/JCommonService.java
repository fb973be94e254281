/**
 * Stand-in for JPush's JCommonService (not served by Maven; the push service itself cannot be had
 * here): a plain Service the app's manifest declares. It does no work and cannot be bound; a push
 * reaches the app as the broadcast its receiver gets.
 */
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
