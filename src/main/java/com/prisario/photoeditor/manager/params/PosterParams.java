package com.prisario.photoeditor.manager.params;

/**
 * Options for opening the poster template screens.
 */
public class PosterParams {
}
