/*
 * Looks up a version type for an item type code in a fixed table filled at class load. 2007, 2012
 * and 2019 map to 3; 2011, 2005 and 2018 map to 2; 2004 and any unlisted code give 1.
 */
package countdown;

import java.util.HashMap;

public class VersionTypeMap {

    private static HashMap<Integer, Integer> typeMap = new HashMap<>();

    static {
        typeMap.clear();
        typeMap.put(2007, 3);
        typeMap.put(2012, 3);
        typeMap.put(2019, 3);
        typeMap.put(2011, 2);
        typeMap.put(2005, 2);
        typeMap.put(2018, 2);
        typeMap.put(2004, 1);
    }

    public static int getVersionType(int type) {
        if (typeMap.containsKey(type)) {
            return typeMap.get(type);
        }
        return 1;
    }

}
