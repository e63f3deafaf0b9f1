package hindi.santabanta.com;

/**
 * Receives the 16:00 alarm.
 */
public class AlarmReceiver2 extends AlarmReceiver {
}
