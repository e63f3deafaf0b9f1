package hindi.santabanta.com;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application class. Screen tracking is a stand-in: the analytics service it reported
 * to is not served here, so trackScreenView only writes a log line.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void trackScreenView(String screenName) {
        Log.i("MyApplication", "screen view: " + screenName);
    }
}
