package app.dialog3;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telmetix.client.R;

/**
 * One text field in a BaseDialog. The positive button closes the dialog and hands the field's
 * text, untrimmed, to the input listener, then runs its own action if one was given; checking the
 * text is left to the listener.
 */
public class InputDialog extends BaseDialog {

    /** Receives the field's text when the positive button is pressed. */
    public interface InputListener {
        void onInput(String text);
    }

    // Set in setupContent, which runs inside the BaseDialog constructor, so it has no initializer.
    private EditText inputView;
    private InputListener inputListener;

    public InputDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupContent(LinearLayout parent) {
        inputView = (EditText) LayoutInflater.from(context).inflate(R.layout.dialog_orders_input, parent, false);
        parent.addView(inputView);
    }

    /** Caps how many characters the field accepts. Zero or less removes the cap. */
    public void setMaxLength(int maxLength) {
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            inputView.setFilters(new InputFilter[0]);
        }
    }

    /**
     * Prefills the field (cut to the length cap if one is set), sets its hint and input type and
     * keeps the listener for the positive button. The cursor goes to the end of the text.
     */
    public void setInput(String text, String hint, int inputType, InputListener listener) {
        this.inputListener = listener;
        inputView.setInputType(inputType);
        inputView.setHint(hint);
        inputView.setText(text == null ? "" : text);
        inputView.setSelection(inputView.getText().length());
    }

    /** The positive action is wrapped so that it first closes the dialog and delivers the text. */
    @Override
    public void setupDialog(String title, String message, String positiveText, String negativeText,
                            Runnable onPositive, Runnable onNegative) {
        super.setupDialog(title, message, positiveText, negativeText, () -> onSave(onPositive), onNegative);
    }

    public String getInput() {
        return inputView.getText() == null ? "" : inputView.getText().toString();
    }

    private void onSave(Runnable onPositive) {
        String text = getInput();
        dismiss();
        if (inputListener != null) {
            inputListener.onInput(text);
        }
        if (onPositive != null) {
            onPositive.run();
        }
    }
}
