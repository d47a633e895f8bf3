/*
 * Holds display state for a selectable entry, which starts enabled, visible and not selected.
 */
package com.telmetix.client.module.detail.adapterbean;

public class SelectionState
{
    public int count;
    public String title;
    public String subtitle;
    public boolean enabled = true;
    public boolean selected = false;
    public boolean visible = true;
}
