/*
 * Interface the host app implements to give the editor its photos and albums and to learn about
 * new saves. SaveManager calls onPhotoSaved on the main thread.
 */
package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * Gives the photo editor the app's photos and albums, and hears about photos it saves. The list
 * methods query media, so call them off the main thread.
 */
public interface MediaProvider {

    List<Photo> getAllPhotos();

    List<Album> getAlbums();

    void onPhotoSaved(Photo photo);

    List<Photo> getAlbumPhotos(Album album);
}
