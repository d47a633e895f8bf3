// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: the card (container) types and how many columns each lays its cells out in.
package component;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
    /** Every column count divides this, so one grid holds all the cards. */
    public static final int SPAN = 60;

    private final Map<String, Integer> columns = new HashMap<>();

    public ComponentRegistry() {
        columns.put("container-oneColumn", 1);
        columns.put("container-twoColumn", 2);
        columns.put("container-threeColumn", 3);
        columns.put("container-fourColumn", 4);
        columns.put("container-fiveColumn", 5);
    }

    /** Columns of a card type; 1 for a type it does not know. */
    public int columns(String cardType) {
        Integer n = columns.get(cardType);
        return n == null ? 1 : n;
    }
}
