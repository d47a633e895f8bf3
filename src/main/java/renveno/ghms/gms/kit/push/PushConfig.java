/*
 * Holds one mutable in-focus display choice for notifications, starting at None; the setter stores
 * whatever value it is given, null included.
 */
package renveno.ghms.gms.kit.push;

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

    public void setDisplayOption(OSInFocusDisplayOption option) {
        displayOption = option;
    }
}
