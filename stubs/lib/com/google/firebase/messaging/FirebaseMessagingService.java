/*
 * Stand-in for Firebase's FirebaseMessagingService (Firebase is not served). A subclass overrides
 * onMessageReceived and onNewToken. A message is delivered as FCM would, by starting the service:
 * an Intent with action ACTION_MESSAGING_EVENT whose extras form the RemoteMessage (see
 * RemoteMessage for the keys). The local token never changes, so onNewToken is not called.
 * The callbacks run one at a time on a background thread; the service stops itself when done.
 * A test may also call onMessageReceived(new RemoteMessage(bundle)) on the service directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private static final String TAG = "FirebaseMessaging";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(() -> {
            try {
                if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "handling " + intent + " failed", e);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
