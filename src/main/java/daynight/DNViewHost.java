/*
 * Implemented by screens so that a dialog can hide their day/night view and later restore it.
 */
package daynight;

/**
 * A screen with a day/night view that dialogs hide while they show.
 */
public interface DNViewHost {

    void setDNViewVisibility(int visibility);
}
