/*
 * Robolectric tests that fill a test media store with three image folders and check the album list
 * that GroupUtil builds. Few holds one image dated 9000, Mid holds two dated 5000 and 4000, and
 * Many holds three dated 1000 to 3000. setUp first resets the sort type, the reverse flag and the
 * pinned and excluded sets, because GalleryPreferences is a singleton whose values outlive a
 * single test.
 */
package album;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryFileUtil;
import com.prisario.gallery.util.GalleryPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/** How the album page groups the media store into albums and orders them. */
@RunWith(RobolectricTestRunner.class)
public class GroupUtilTest {

    private File pictures;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        GalleryPreferences.getInstance().setAlbumSortType(0);
        // The reverse flag can only be toggled, so it is flipped only when a previous test left it
        // set.
        if (GalleryPreferences.getInstance().isAlbumSortReverse()) {
            GalleryPreferences.getInstance().toggleAlbumSortReverse();
        }
        GalleryPreferences.getInstance().setPinnedBuckets(new HashSet<>());
        GalleryPreferences.getInstance().setExcludedBuckets(new HashSet<>());
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        TestMediaStore.add(new File(pictures, "Few"), "f1.jpg", 9000);
        TestMediaStore.add(new File(pictures, "Many"), "m1.jpg", 1000);
        TestMediaStore.add(new File(pictures, "Many"), "m2.jpg", 2000);
        TestMediaStore.add(new File(pictures, "Many"), "m3.jpg", 3000);
        TestMediaStore.add(new File(pictures, "Mid"), "d1.jpg", 5000);
        TestMediaStore.add(new File(pictures, "Mid"), "d2.jpg", 4000);
    }

    @Test
    public void eachSortTypeOrdersAlbumsAndPinnedComeFirst() {
        // Sort type 0 gives Few, Mid, Many; this data gives the same order by newest image (9000,
        // 5000, 3000) as by fewest items (1, 2, 3), so the test does not tell those two apart.
        assertEquals("Few Mid Many", names(load()));
        GalleryPreferences.getInstance().setAlbumSortType(2);
        // Type 2 gives the opposite order.
        assertEquals("Many Mid Few", names(load()));
        GalleryPreferences.getInstance().setAlbumSortType(1);
        assertEquals("Few Many Mid", names(load()));
        GalleryPreferences.getInstance().toggleAlbumSortReverse();
        // The reverse flag turns type 1's alphabetical order around.
        assertEquals("Mid Many Few", names(load()));
        List<GroupEntity> albums = load();
        // In the reversed order index 2 is Few; once pinned it moves to the front, and the rest
        // keep their reversed order.
        GalleryFileUtil.setPinned(Collections.singletonList(albums.get(2)), true);
        assertEquals("Few Mid Many", names(load()));
    }

    @Test
    public void albumsTakeNewestCoverUnlessChosenAndLeaveOutExcludedFolders() {
        List<GroupEntity> albums = load();
        // With sort type 0 from setUp, index 2 is Many.
        GroupEntity many = albums.get(2);
        assertEquals(3, many.getCount());
        // With no cover chosen, the cover is Many's newest image, m3, dated 3000.
        assertEquals(new File(pictures, "Many/m3.jpg").getAbsolutePath(), many.getCoverPath());
        MediaRepository.getInstance().setCover(many, new File(pictures, "Many/m1.jpg").getAbsolutePath());
        // Index 0 is Few, and excluded bucket ids are stored as strings.
        GalleryPreferences.getInstance().setExcludedBuckets(
                Collections.singleton(String.valueOf(albums.get(0).getBucketId())));
        albums = load();
        assertEquals("Mid Many", names(albums));
        // The chosen cover survives the reload.
        assertEquals(new File(pictures, "Many/m1.jpg").getAbsolutePath(), albums.get(1).getCoverPath());
    }

    @Test
    public void videosMakeAFixedGroupAheadOfTheFolders() throws Exception {
        // Dates 100 and 200 are older than every image.
        TestMediaStore.add(new File(pictures, "Many"), "v1.mp4", 100);
        TestMediaStore.add(new File(pictures, "Clips"), "v2.mp4", 200);
        List<GroupEntity> albums = load();
        // Loading images also yields a videos group in first place, counting the videos from both
        // folders, while the folder albums keep their order.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.videos) + " Few Mid Many", names(albums));
        assertEquals(2, albums.get(0).getCount());
        // getVideoGroups lists one group per folder that holds videos.
        assertEquals("Clips Many", names(GroupUtil.getVideoGroups()));
    }

    private static List<GroupEntity> load() {
        return GroupUtil.loadAlbums(RuntimeEnvironment.getApplication(), MediaRepository.TYPE_IMAGE);
    }

    private static String names(List<GroupEntity> groups) {
        StringBuilder text = new StringBuilder();
        for (GroupEntity group : groups) {
            text.append(text.length() == 0 ? "" : " ").append(group.getBucketName());
        }
        return text.toString();
    }
}
