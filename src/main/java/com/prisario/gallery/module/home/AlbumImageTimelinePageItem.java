/*
 * Shows an album's items newest first, split by date titles. loadInBackground takes the base
 * page's list and sorts it by time. buildRows then walks the sorted list and puts a title string
 * before the first item of each new day or month, so the rows mix String titles and ImageEntity
 * items. A date view change reloads the page, which sorts and titles again.
 */
package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import events.DateViewChangedEvent;
import subscriber.OnEvent;

/**
 * The album's items newest first, under a title for each day, or each month in the month view.
 */
public class AlbumImageTimelinePageItem extends AlbumImageBasePageItem {

    public AlbumImageTimelinePageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity, group, dataType);
    }

    @Override
    protected Object loadInBackground() {
        @SuppressWarnings("unchecked")
        List<ImageEntity> images = (List<ImageEntity>) super.loadInBackground();
        // Sorted descending by timeOf, so items that share a title sit next to each other and
        // buildRows only needs to compare with the title before; the base list is sorted in place.
        images.sort(Comparator.comparingLong(AlbumImageTimelinePageItem::timeOf).reversed());
        return images;
    }

    @Override
    protected List<Object> buildRows(List<ImageEntity> images) {
        // Month mode titles by month and year in the device locale; any other mode uses the medium
        // date format, so there is one title per day.
        DateFormat format = GallerySettings.dateViewMode == GallerySettings.dateViewMonth
                ? new SimpleDateFormat("MMMM yyyy", Locale.getDefault()) : DateFormat.getDateInstance(DateFormat.MEDIUM);
        List<Object> rows = new ArrayList<>();
        String last = null;
        for (ImageEntity image : images) {
            String title = format.format(new Date(timeOf(image)));
            // Example: items titled A, A, B give the rows A, item, item, B, item. last starts
            // null, so the first item always gets a title; an empty list gives no rows.
            if (!title.equals(last)) {
                rows.add(title);
                last = title;
            }
            rows.add(image);
        }
        return rows;
    }

    /**
     * When the item was taken, in ms; the modification time when the date taken is unknown.
     */
    private static long timeOf(ImageEntity image) {
        // The date taken is used as ms as it stands, while the modification time is taken as
        // seconds, hence the ×1000. Example: date taken 0 and modified 1,000 give 1,000,000 ms.
        return image.getDateTaken() > 0 ? image.getDateTaken() : image.getDateModified() * 1000;
    }

    @OnEvent
    public void onDateViewChange(DateViewChangedEvent event) {
        // A new date view changes the titles, so the page loads and builds its rows again.
        load();
    }
}
