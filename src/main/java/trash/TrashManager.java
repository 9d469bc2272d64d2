/*
 * Moves gallery files into a trash folder under the app's internal files dir and back again,
 * keeping per-file records in the "trash_records" SharedPreferences. Each trashed file is renamed
 * with a millisecond prefix, and two records are keyed by that new name: one holds the original
 * absolute path, and the name plus ".date" holds the date taken. moveToTrash writes both records
 * and deletes the media store row. restore reads the path record, moves the file back, inserts a
 * new row and forgets both records, while deletePermanently only deletes and forgets. Every
 * operation posts EventCenter events.
 */
package trash;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.ContextHolder;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import eventbus.EventCenter;
import events.DataChangedEvent;
import events.DataDeleteEvent;
import events.FolderChangedEvent;

/**
 * The gallery's trash: files moved into the app's "trash" folder instead of being deleted. It
 * remembers where each came from and when it was taken, so restore puts it back in its folder and
 * in the media store.
 */
public class TrashManager {

    /**
     * The instance has no fields; all state lives in the trash folder and the records, so every
     * call reads them anew.
     */
    private static final TrashManager INSTANCE = new TrashManager();

    /**
     * FolderChangedEvent types posted when items leave the trash: restored, deleted for good.
     */
    public static final int EVENT_RESTORED = 8;
    public static final int EVENT_DELETED = 10;

    public static TrashManager getInstance() {
        return INSTANCE;
    }

    /**
     * The files in the trash, each with the date it was taken.
     */
    public List<ImageEntity> getTrashItems() {
        List<ImageEntity> items = new ArrayList<>();
        // listFiles returns null while the folder does not exist yet, which gives an empty list.
        File[] files = trashFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                ImageEntity item = new ImageEntity();
                item.setPath(file.getAbsolutePath());
                // A file with no ".date" record gets 0 as its date taken.
                item.setDateTaken(records().getLong(file.getName() + ".date", 0));
                // Videos are recognised only by the .mp4 suffix, the same test that table uses.
                item.setVideo(file.getName().endsWith(".mp4"));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Moves the items' files into the trash and out of the media store; false when a file could
     * not be moved. The tag names nothing kept.
     */
    public boolean moveToTrash(List<ImageEntity> items, String tag) {
        boolean moved = true;
        List<ImageEntity> trashed = new ArrayList<>();
        File folder = trashFolder();
        folder.mkdirs();
        for (ImageEntity item : items) {
            File file = new File(item.getPath());
            // The time prefix keeps files of the same name from different folders apart: a.jpg
            // trashed at time 123 becomes 123_a.jpg.
            File target = new File(folder, System.currentTimeMillis() + "_" + file.getName());
            // A failed rename leaves the file, its records and its media store row untouched; the
            // result turns false and the loop goes on.
            if (!file.renameTo(target)) {
                moved = false;
                continue;
            }
            // apply writes in the background, but later reads in this process already see the new
            // values.
            records().edit().putString(target.getName(), file.getAbsolutePath())
                    .putLong(target.getName() + ".date", item.getDateTaken()).apply();
            // The row is matched by its DATA path in the images or videos table, chosen by the
            // file's suffix.
            context().getContentResolver().delete(table(file), MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            trashed.add(item);
        }
        // Both events are posted even when nothing moved; DataDeleteEvent carries only the items
        // that were actually trashed.
        EventCenter.getInstance().post(new DataDeleteEvent(trashed));
        EventCenter.getInstance().post(new DataChangedEvent());
        return moved;
    }

    /**
     * Puts the items back in the folders they came from and in the media store.
     */
    public void restore(List<ImageEntity> items) {
        for (ImageEntity item : items) {
            File file = new File(item.getPath());
            // Only files with a path record can be restored; any others are skipped and stay in
            // the trash.
            String original = records().getString(file.getName(), null);
            if (original == null) {
                continue;
            }
            File target = new File(original);
            // The original folder is recreated in case it was removed while the file sat in the
            // trash.
            target.getParentFile().mkdirs();
            if (!file.renameTo(target)) {
                continue;
            }
            File parent = target.getParentFile();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
            // The bucket id is the hash of the lower-cased folder path, so "/x/DCIM" and "/x/dcim"
            // give the same id.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase().hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, item.getDateTaken());
            // lastModified is in milliseconds but the column takes seconds, so 1500 ms becomes 1.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, target.lastModified() / 1000);
            context().getContentResolver().insert(table(target), values);
            // Records are dropped only after a successful rename, so a failed restore can be tried
            // again.
            forget(file);
        }
        // This is posted even when no item was restored.
        EventCenter.getInstance().post(FolderChangedEvent.create(EVENT_RESTORED));
        EventCenter.getInstance().post(new DataChangedEvent());
    }

    /**
     * Deletes the items' files for good.
     */
    public void deletePermanently(List<ImageEntity> items) {
        for (ImageEntity item : items) {
            File file = new File(item.getPath());
            // A file that cannot be deleted keeps its records, so it is still listed with its
            // date.
            if (file.delete()) {
                forget(file);
            }
        }
        EventCenter.getInstance().post(FolderChangedEvent.create(EVENT_DELETED));
    }

    private void forget(File trashFile) {
        records().edit().remove(trashFile.getName()).remove(trashFile.getName() + ".date").apply();
    }

    private static Uri table(File file) {
        return file.getName().endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * The folder lives under the internal files dir and is created only by moveToTrash.
     */
    private static File trashFolder() {
        return new File(context().getFilesDir(), "trash");
    }

    private static SharedPreferences records() {
        return context().getSharedPreferences("trash_records", Context.MODE_PRIVATE);
    }

    /**
     * Every method reaches the context through ContextHolder, so it must already hold a context
     * before any call.
     */
    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }
}
