/*
 * Builds one shortcut description per album, with an id keyed by bucket id, and uses the platform
 * ShortcutManager to pin new shortcuts and to refresh or disable existing ones. parseGroup turns
 * the packed extra back into an album.
 */
package shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * Launcher shortcuts to albums. A shortcut opens AlbumImageActivity with the album in the extra
 * "extra_data" as "id|bucketId|albumPath|bucketName". Callers check ShortcutSupport first.
 */
public final class ShortcutManager {

    /**
     * Ids are this prefix plus the bucket id, so update can tell album shortcuts from others and
     * match them to albums.
     */
    private static final String ID_PREFIX = "album_";

    private ShortcutManager() {
    }

    /**
     * Asks the launcher to pin a shortcut to the album.
     */
    public static void create(Context context, GroupEntity group) {
        // The null callback means the app is not told whether the user accepted the pin.
        manager(context).requestPinShortcut(info(context, group), null);
    }

    /**
     * Brings the pinned album shortcuts in step with the albums: a renamed album's shortcut takes
     * its new name, and the shortcut of an album that is gone is disabled.
     */
    public static void update(Context context, List<GroupEntity> albums) {
        List<ShortcutInfo> updated = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        for (ShortcutInfo pinned : manager(context).getPinnedShortcuts()) {
            // Pinned shortcuts of other kinds are left alone.
            if (!pinned.getId().startsWith(ID_PREFIX)) {
                continue;
            }
            GroupEntity album = null;
            // The whole list is scanned, and the last album with a matching bucket id wins.
            for (GroupEntity group : albums) {
                if (pinned.getId().equals(ID_PREFIX + group.getBucketId())) {
                    album = group;
                }
            }
            if (album == null) {
                gone.add(pinned.getId());
            } else {
                updated.add(info(context, album));
            }
        }
        // Refreshed and disabled shortcuts are sent as two batches after the loop.
        manager(context).updateShortcuts(updated);
        manager(context).disableShortcuts(gone);
    }

    private static ShortcutInfo info(Context context, GroupEntity group) {
        // The name goes last so that parseGroup's split limit of 4 keeps any '|' inside it. A null
        // path is written as "null", which parseGroup turns back into null. For example, id 5,
        // bucket 12, path /sdcard/DCIM and name Camera give "5|12|/sdcard/DCIM|Camera".
        String data = group.getId() + "|" + group.getBucketId() + "|" + group.getAlbumPath() + "|" + group.getBucketName();
        Intent intent = new Intent(context, AlbumImageActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("extra_data", data);
        return new ShortcutInfo.Builder(context, ID_PREFIX + group.getBucketId())
                .setShortLabel(group.getBucketName())
                .setIcon(Icon.createWithResource(context, R.drawable.ic_gallery_default))
                .setIntent(intent)
                .build();
    }

    private static android.content.pm.ShortcutManager manager(Context context) {
        return context.getSystemService(android.content.pm.ShortcutManager.class);
    }

    /**
     * Whether the intent came from an album shortcut.
     */
    public static boolean isShortcutIntent(Intent intent) {
        // Any intent carrying this extra counts, whatever its action or target.
        return intent.hasExtra("extra_data");
    }

    /**
     * The album of a shortcut's "extra_data"; an album without a name when the data is not in the
     * shortcut's form.
     */
    public static GroupEntity parseGroup(String data) {
        // Null data becomes an empty array and takes the same fallback as data with too few
        // fields.
        String[] parts = data == null ? new String[0] : data.split("\\|", 4);
        if (parts.length < 4) {
            return new GroupEntity();
        }
        try {
            GroupEntity group = new GroupEntity(Integer.parseInt(parts[0]), parts[3]);
            group.setBucketId(Integer.parseInt(parts[1]));
            group.setAlbumPath("null".equals(parts[2]) ? null : parts[2]);
            return group;
        } catch (NumberFormatException e) {
            return new GroupEntity();
        }
    }
}
