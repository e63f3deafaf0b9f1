package favourite;

/**
 * Case-blind comparison of two names, such as a row type "sms" and RSSNode.SMS.
 */
public class Is {
    public static boolean True(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }
}
