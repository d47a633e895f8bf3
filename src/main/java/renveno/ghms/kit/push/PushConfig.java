/*
 * Holds one mutable setting for how a push arriving while the app is in focus should be displayed;
 * it starts at None until setDisplayOption changes it.
 */
package renveno.ghms.kit.push;

public class PushConfig {
    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.None;


    public OSInFocusDisplayOption getDisplayOption() {
        return displayOption;
    }

    public void setDisplayOption(OSInFocusDisplayOption displayOption) {
        this.displayOption = displayOption;
    }
}
