package app.download.parse;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class SingletonHolder {
    public static SingletonHolder instance;

    /**
     * Creates the single instance on first call under the class lock; later calls return it
     * without locking.
     */
    public static SingletonHolder getInstance() {
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }

    /**
     * True when the user lets this app post notifications, which the quick-download bar needs.
     */
    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

}
