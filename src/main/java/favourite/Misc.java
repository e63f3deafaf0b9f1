package favourite;

import java.util.HashMap;

/**
 * Gives a favourite row's RSSNode.ItemAtt value back as a map.
 */
public class Misc {
    @SuppressWarnings("unchecked")
    public static HashMap<Object, Object> hashMap(Object value) {
        return (HashMap<Object, Object>) value;
    }
}
