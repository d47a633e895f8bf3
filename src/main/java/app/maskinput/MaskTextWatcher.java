/*
 * Keeps an EditText's text matching a MaskFormatter's mask and moves the cursor to a sensible
 * place after each edit. beforeTextChanged records the old text and cursor. onTextChanged asks the
 * formatter to match the new text; if the result differs, it works out a target cursor and calls
 * setText, which runs the watcher again. The restoreCursor flag makes that nested pass only set
 * the selection. An InvalidTextException puts back the recorded text and cursor, and
 * afterTextChanged applies any pending selection and rebinds the formatter to the current text.
 */
package app.maskinput;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.nc.maskformatedittext.exception.InvalidTextException;

import cursor.CursorMap;

import formatter.MaskFormatter;

public class MaskTextWatcher implements TextWatcher {

    private MaskFormatter maskFormatter;

    private EditText editText;

    private int cursorTarget; //New cursor position
    private int previousCursor; //Old cursor position

    private String previousText; //Old text

    private boolean restoreCursor; //Flag for when new cursor needs to be set

    /**
     * itemsAdded is the count of newly inserted characters, so 0 means a pure deletion; an empty
     * result always puts the cursor at 0.
     */
    private int computeCursor(final int itemsAdded, final String text, final CursorMap cursorMap) {
        if (text.length() == 0) {
            return 0;
        } else if (itemsAdded < 1) {
            // Deleting
            return cursorAfterDelete(text,cursorMap);
        } else {
            return cursorAfterInsert(text,cursorMap);
        }
    }

    //After insertion/modification, compute cursor position indexing off old cursor position
    //Cursor position after modification must be at least one character ahead
    private int cursorAfterInsert(String text, CursorMap cursorMap) {
        // An old cursor at or past the end of the matched text goes to its end. Example:
        // previousCursor 2, text "12-3" and maskCharAt(2) is "-": the result is min(4, 4) = 4, so
        // the cursor lands after the inserted digit.
        if (previousCursor >= text.length()) {
            return text.length();
        } else if ((""+text.charAt(previousCursor)).equals(cursorMap.maskCharAt(previousCursor))) {
            // Also skip the mask character at the old cursor position
            return Math.min(previousCursor + 2, text.length());
        } else {
            return previousCursor + 1;
        }
    }

    /**
     * Moves the cursor back one step, or clamps it to the end when the text got shorter than it.
     * It also writes the result into previousCursor. Example: previousCursor 4 and text "12-": 4 >
     * 3, so the cursor becomes 3; if charAt(2) matches maskCharAt(2), 2 is returned, so the cursor
     * stays before the mask character.
     */
    private int cursorAfterDelete(String text, CursorMap cursorMap) {
        // Cursor is moved back to offset for deletion
        if (previousCursor > text.length()) {
            previousCursor = text.length();
        } else {
            previousCursor--;
        }
        if (previousCursor < 0) {
            return 0;
        } else {
            if (previousCursor - 1 >= 0 && (""+text.charAt(previousCursor-1)).equals(cursorMap.maskCharAt(previousCursor-1) )) {
                // Also skip any mask characters when needed
                return previousCursor-1;
            } else {
                return previousCursor;
            }
        }
    }

    /**
     * getCompoundDrawables gives left, top, right and bottom. Only the left and right slots are
     * replaced, and only when the formatter supplies a drawable, so top and bottom and any
     * drawable not supplied stay as they are.
     */
    private void applyDrawables(MaskFormatter maskFormatter) {
        Drawable[] drawables;
        drawables = editText.getCompoundDrawables();
        if (maskFormatter.getLeftDrawable() != null) {
            drawables[0] = maskFormatter.getLeftDrawable();
        }
        if (maskFormatter.getRightDrawable() != null) {
            drawables[2] = maskFormatter.getRightDrawable();
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Binds the formatter to any text already in the field. The watcher gets no callbacks until it
     * is added to the EditText.
     */
    public MaskTextWatcher(MaskFormatter maskFormatter, EditText editText) {
        this.maskFormatter = maskFormatter;
        this.editText = editText;
        formatCurrentText();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (editText == null) return;
        previousText = charSequence.toString();
        previousCursor = editText.getSelectionEnd();
    }

    /**
     * Clears the recorded cursor, text and pending-restore flag, so the next edit does not start
     * from stale state.
     */
    public void reset() {
        previousCursor = cursorTarget = 0;
        previousText = "";
        restoreCursor = false;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (editText == null) {
            return;
        }
        // This is the nested pass run by the setText below. It only places the cursor and clears
        // the flag, so the rewritten text is not matched again.
        if (restoreCursor) {
            editText.setSelection(cursorTarget);
            restoreCursor = false;
            return;
        }
        try {
            // bindText is given the field's current text, which already holds the edit; the
            // formatter it returns also supplies the cursorMap used below.
            MaskFormatter maskFormatter = this.maskFormatter.bindText(editText.getText().toString());
            String matchString = maskFormatter.matchText(charSequence.toString());
            Log.e("onTextChanged","matchString length:" + matchString.length() + " charSequence length:" + charSequence.length());
            // When the matched text equals what was typed, nothing is rewritten and the cursor
            // stays where the edit left it.
            if (!matchString.equals(charSequence.toString())) {
                restoreCursor = true;
                cursorTarget = computeCursor(i2, matchString, maskFormatter.cursorMap);
                editText.setText(matchString);
            }
            applyDrawables(maskFormatter);
        } catch (InvalidTextException e) {
            // Rejected input puts back the text and cursor from beforeTextChanged. restoreCursor
            // stops the nested pass from matching that text again.
            restoreCursor = true;
            cursorTarget = previousCursor;
            editText.setText(previousText);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editText == null) {
            return;
        }
        // Places the cursor when a rewrite is still pending at this point; the formatter is
        // rebound after every change.
        if (restoreCursor) {
            editText.setSelection(cursorTarget);
        }
        formatCurrentText();
    }

    private void formatCurrentText() {
        maskFormatter.bindText(editText.getText().toString());
        editText.getSelectionEnd();
    }

    /**
     * Formats the field's current text with the formatter, without changing the field.
     */
    public String getFormattedText() {
        return maskFormatter.formatText(editText.getText().toString());
    }
}
