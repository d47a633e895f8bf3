/*
 * Plain settings for a spacer row: heights, an optional line, and colors given as color resource
 * ids.
 */
package com.telmetix.client.module.common.bean;

import com.telmetix.client.R;

public class ItemCommonSpace {

    public boolean showLine = false;
    public int height = 1;
    public int lineHeight = 1;

    public int bgColor = R.color.white;
    public int lineColor = R.color.common_line_color;
}
