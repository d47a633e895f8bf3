/*
 * Represents a block as a Region whose id and name come from blocks_id and blocks_name.
 */
package com.telmetix.client.module.address.bean;

import data.country.Region;

import java.io.Serializable;

public class BlockBean implements Serializable, Region {

    public String blocks_id;

    public String blocks_name;

    @Override
    public String getId() {
        return blocks_id;
    }

    @Override
    public String getName() {
        return blocks_name;
    }

    /**
     * Blocks are always leaves, with no level beneath them.
     */
    @Override
    public boolean haveNextLevel() {
        return false;
    }
}
