/*
 * An immutable set of choices, fixed at construction and read through public final fields by
 * whatever shows the explanation.
 */
package dialog;

/**
 * How a permission request explains itself: its style, and whether it may be cancelled and shows
 * a settings button.
 */
public class PermissionDialogParams {
    public final int style;
    public final boolean cancelable;
    public final boolean settingsButton;

    public PermissionDialogParams(int style, boolean cancelable, boolean settingsButton) {
        this.style = style;
        this.cancelable = cancelable;
        this.settingsButton = settingsButton;
    }
}
