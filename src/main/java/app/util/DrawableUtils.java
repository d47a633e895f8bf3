/*
 * Builds view state resources in code: a color list and a drawable list keyed on enabled and
 * selected state, plus a filled, stroked rounded rectangle. Both state lists are matched top to
 * bottom, and the first matching entry is used.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;

public class DrawableUtils {

    public static ColorStateList createColorStateList(Context context, int selected, int normal, int disabled) {
        // Both arrays are sized for exactly three entries, so adding a state means growing both
        // sizes and keeping the indexes in step.
        int[][] states = new int[3][];
        int[] colors = new int[3];
        int i = 0;
        //disable
        states[i] = new int[]{-android.R.attr.state_enabled};
        colors[i] = disabled;
        i++;
        //selected
        states[i] = new int[]{android.R.attr.state_selected};
        colors[i] = selected;
        i++;
        // default enabled state
        states[i] = new int[]{};
        colors[i] = normal;
        i++;
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    public static StateListDrawable createStateListDrawable(Context context, @NonNull Drawable selectedDrawable, @NonNull Drawable defaultDrawable, Drawable disabledDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // With no disabled drawable, a disabled view falls through to the selected or default
        // entry.
        if (disabledDrawable != null)
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        // Catch-all entry, added last because any entry after it would never be reached.
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }


    public static GradientDrawable createRoundedDrawable(float radius, int strokeWidth, int strokeColor, int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius); // 这里可以去调整圆角大小
        shape.setStroke(strokeWidth, strokeColor); //第一个参数是'框'的粗度，第二个参数是颜色
        shape.setColor(backgroundColor); //这是内里的填充颜色
        return shape;
    }
}
