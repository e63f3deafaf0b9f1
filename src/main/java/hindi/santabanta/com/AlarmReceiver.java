package hindi.santabanta.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the 13:00 alarm and starts the new-content check. AlarmReceiver2 and AlarmReceiver3
 * receive the 16:00 and 19:00 alarms; three classes keep the three PendingIntents apart.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService.class));
    }
}
