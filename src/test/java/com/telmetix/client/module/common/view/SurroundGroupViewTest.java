/*
 * Measures a SurroundGroupView that holds a 100-pixel picture and a SurroundView, under AT_MOST
 * specs. It checks that the container comes out square, at the picture's size plus the ring on
 * both sides.
 */
package com.telmetix.client.module.common.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square ring container, sized around its picture when its own width is not fixed. */
@RunWith(RobolectricTestRunner.class)
public class SurroundGroupViewTest {

    @Test
    public void aWrappedContainerIsSizedAroundItsPictureAndRing() {
        SurroundGroupView group = new SurroundGroupView(RuntimeEnvironment.getApplication(), null);
        ImageView picture = new ImageView(RuntimeEnvironment.getApplication());
        // The minimum sizes give the empty ImageView a measured size of 100 under wrap_content.
        picture.setMinimumWidth(100);
        picture.setMinimumHeight(100);
        group.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        group.addView(new SurroundView(RuntimeEnvironment.getApplication(), null));

        // AT_MOST 400 leaves the container free to size itself, which is the wrapped case, whereas
        // an EXACTLY spec would fix its width.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));

        // The picture's 100 and a ring of two radii (20) on each side.
        assertEquals(100, picture.getMeasuredWidth());
        // 100 plus two radii of 20 on each side: 100 + 2 × 40 = 180, the same in width and in
        // height.
        assertEquals(180, group.getMeasuredWidth());
        assertEquals(180, group.getMeasuredHeight());
    }
}
