/*
 * Shows an album's items as a flat grid: the base page loads and sorts them, and buildRows hands
 * them on unchanged, with no date titles between them.
 */
package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's items as a plain grid, in the chosen sort.
 */
public class AlbumImageGridPageItem extends AlbumImageBasePageItem {

    public AlbumImageGridPageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity, group, dataType);
    }

    @Override
    protected List<Object> buildRows(List<ImageEntity> images) {
        // A new list, so later changes to the rows do not reach the loaded list.
        return new ArrayList<Object>(images);
    }
}
