/*
 * Holds a final key and value string pair, both assigned in the constructor.
 */
package models;

public class TextPair extends BaseModel{
    private final String value;
    private final String key;

    public TextPair(String key,String value){
        this.key = key;this.value=value;
    }
}
