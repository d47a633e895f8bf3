/*
 * Looks up strings by integer token index and checks whether one is present.
 */
package bytes;

public interface IndexedStrings {
	boolean contains(int tokenIndex);
	String getString(int tokenIndex);
}
