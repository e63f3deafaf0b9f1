package hindi.santabanta.com;

/**
 * Receives the 19:00 alarm.
 */
public class AlarmReceiver3 extends AlarmReceiver {
}
