package dialog;

/**
 * One row of a list or choice dialog. Only the label is shown; the dialog reports the row's
 * position and this item back to its listener.
 */
public class DialogItem {

    public String text;

    public DialogItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
