package app.model.holder;

import data.country.Region;

/**
 * Holds a fixed four-element Region array whose slots all start null.
 */
public class SlotArrayHolder {
    public Region[] slot;

    public SlotArrayHolder() {
        this.slot = new Region[4];
    }
}
