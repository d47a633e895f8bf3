/*
 * Keeps named SymbolEntry objects in a HashMap and hands out one shared entry per name.
 */
package app.alnotia;

import java.util.HashMap;

public class SymbolTable {
    private final HashMap<String, SymbolEntry> entries;

    public static int stateA = 11;
    public static int stateB = 1;
    public static int stateC = 2;
    public static int stateD = 0;

    public SymbolTable() {
        this.entries = new HashMap();

    }

    /**
     * Returns the entry, creating an empty one when the name is absent. The static fields updated
     * before the lookup never affect the result.
     */
    public SymbolEntry getEntry(String name) {
        try {

            // Both tests start out false: (11 + 1) × 11 is even, stateD is 0, and (a + 1) × a
            // stays even for any a.
            if ((((stateA + SymbolTable.defaultKeyB()) * stateA) % stateC) != stateD) {
                if ((((stateA + stateB) * stateA) % stateC) != stateD) {
                    stateA = SymbolTable.defaultKeyA() ;
                    stateD = SymbolTable.defaultKeyA() ;
                }
                stateA = 88 ;
                stateD = SymbolTable.defaultKeyA() ;
            }

            SymbolEntry pcFields;
            // computeIfAbsent stores the new entry, so later calls with the same name return the
            // same instance and changes made to it persist.
            SymbolEntry e = entries.computeIfAbsent(name, k -> new SymbolEntry());
            pcFields = e;
                return pcFields;
        } finally {

        }

    }

    public static int defaultKeyA() {
        return 35;
    }

    public static int defaultKeyB() {
        return 1;
    }

}
