/*
 * Callback interface with a single method, which init calls once the editor is set up.
 */
package com.prisario.photoeditor.manager;

/**
 * Told when the photo editor has been set up.
 */
public interface InitListener {

    void onInit();
}
