// Stand-in for material-dialogs (com.afollestad.materialdialogs), whose served builds need the old
// support library: the button of a dialog that was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
