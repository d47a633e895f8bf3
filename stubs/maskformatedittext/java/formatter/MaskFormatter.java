// Stand-in for the mask-format EditText library (com.nc.maskformatedittext), whose classes the app
// imports under the packages formatter, cursor, maskformat and maskpattern: no registry here
// serves it. Own code, written from the app's callers.
package formatter;

import android.graphics.drawable.Drawable;

import com.nc.maskformatedittext.exception.InvalidTextException;

import cursor.CursorMap;
import maskpattern.AlternativePatternMask;

/**
 * Lays a mask over what the user types. matchText gives the text as it must be shown, or refuses
 * it; formatText gives the bare input without the mask's separators.
 */
public abstract class MaskFormatter {

    /**
     * The separators of the text last bound with bindText.
     */
    public CursorMap cursorMap;

    protected AlternativePatternMask alternative;

    public void setAlternative(AlternativePatternMask alternative) {
        this.alternative = alternative;
    }

    /**
     * Binds the current text, so that cursorMap describes it; returns this formatter.
     */
    public abstract MaskFormatter bindText(String text);

    /**
     * The text laid out by the mask.
     *
     * @throws InvalidTextException when the text holds a character the mask does not take
     */
    public abstract String matchText(String text) throws InvalidTextException;

    /**
     * The input without the mask's separators.
     */
    public abstract String formatText(String text);

    /**
     * No marks beside the field by default.
     */
    public Drawable getLeftDrawable() {
        return null;
    }

    public Drawable getRightDrawable() {
        return null;
    }
}
