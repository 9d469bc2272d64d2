/*
 * Immutable value holder for one album entry. All five fields are final and set once in the
 * constructor, and they are only read back through getters.
 */
package com.prisario.photoeditor.entity;

/**
 * An album the editor's photo picker can show: a gallery group's id, bucket id, name, photo count
 * and cover path.
 */
public class Album {

    private final int id;
    /**
     * Kept next to id, so a picker can tell an ordinary bucket from a fixed group.
     */
    private final int bucketId;
    private final String name;
    /**
     * The photo count as given to the constructor; nothing here checks it against the album's
     * actual photos.
     */
    private final int count;
    private final String coverPath;

    public Album(int id, int bucketId, String name, int count, String coverPath) {
        this.id = id;
        this.bucketId = bucketId;
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
    }

    /**
     * The gallery group's id: 0 for an ordinary bucket, otherwise a fixed group's number.
     */
    public int getId() {
        return id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Path of the cover photo, or null for an empty album.
     */
    public String getCoverPath() {
        return coverPath;
    }
}
