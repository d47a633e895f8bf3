/*
 * Immutable pairing of an int index with a String label, both fixed at construction and exposed
 * only through getters.
 */
package data.pair;

/*
 * int和string类型的组合类
 */
public class IntStringPair {
    private final int index;
    private final String label;

    public IntStringPair(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
