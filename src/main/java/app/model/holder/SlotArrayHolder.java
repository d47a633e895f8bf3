/*
 * Holds a public Region array created with four null slots.
 */
package app.model.holder;

import data.country.Region;

public class SlotArrayHolder {
    public Region[] slots;

    public SlotArrayHolder() {
        this.slots = new Region[4];
    }
}
