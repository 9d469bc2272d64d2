package com.prisario.photoeditor.entity;

/**
 * A photo the editor can open, known by its file path.
 */
public class Photo {

    private final String data;

    public Photo(String data) {
        this.data = data;
    }

    /**
     * The photo's file path.
     */
    public String getData() {
        return data;
    }
}
