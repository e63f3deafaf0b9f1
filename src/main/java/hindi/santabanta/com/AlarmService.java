package hindi.santabanta.com;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

/**
 * Started by the alarm receivers. Reads the picture/text SMS feed that IMAGES shows and, when its
 * newest item is newer than the id IMAGES stored, posts notification 300 while the main screen is
 * not in front; the tap opens MainActivity on its first tab.
 */
public class AlarmService extends IntentService {

    public static int newoldid;
    static final String FEED_URL = "http://www.feeds.example/rss/m/a/j4.asp?ctype=sms&parent=hindi";
    static final int NOTIFICATION_ID = 300;
    static final String CHANNEL_ID = "new_content";

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        XMLParser parser = new XMLParser(this);
        Document doc = parser.getDomElement(parser.getXmlFromUrl(FEED_URL));
        if (doc == null) {
            return;
        }
        NodeList nl = doc.getElementsByTagName(RSSNode.Item);
        if (nl.getLength() == 0) {
            return;
        }
        int newest = Integer.parseInt(parser.getValue((Element) nl.item(0), RSSNode.Guid));
        SharedPreferences pref = getSharedPreferences("imageSharedPrefs", Context.MODE_PRIVATE);
        if (newest > pref.getInt("my old id", newoldid)) {
            // MainActivity sets activityVisible to false while it is in front, true once it pauses.
            if (MainActivity.activityVisible) {
                notifyNewContent();
            }
            pref.edit().putInt("my old id", newest).commit();
            newoldid = newest;
        }
    }

    private void notifyNewContent() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, MainActivity.class);
        open.putExtra("engimage", NOTIFICATION_ID);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent tap = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon_active)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.new_content))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
