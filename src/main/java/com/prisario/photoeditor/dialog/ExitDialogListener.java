/*
 * Callback interface with a single method, onExit, for the exit confirmation.
 */
package com.prisario.photoeditor.dialog;

/**
 * Told when the user confirms leaving an editor.
 */
public interface ExitDialogListener {

    void onExit();
}
