/*
 * The private constructor leaves create as the only way to build one; listMode is true for list
 * view and false for grid view.
 */
package events;

/**
 * Posted when albums switched between list and grid view.
 */
public class ListModeChangeEvent {

    public final boolean listMode;

    private ListModeChangeEvent(boolean listMode) {
        this.listMode = listMode;
    }

    public static ListModeChangeEvent create(boolean listMode) {
        return new ListModeChangeEvent(listMode);
    }
}
