/*
 * Holds a final label string paired with an AuthData source; the class declares no accessors.
 */
package models;

import auth.data.AuthData;

public class ItemPair extends BaseModel{
    private final String label;private final AuthData source;

    public ItemPair(String label,AuthData source){
        this.label=label;this.source=source;
    }
}
