/*
 * Reads the photos and select type from its intent, keeps only photos whose bitmaps load, and
 * works out once where each photo sits in the output picture. refreshBitmap then draws every photo
 * into a new bitmap using those places and the configure's filter settings. It runs at start,
 * after each freestyle drag step and through its public override. The save button hands the last
 * composed bitmap to a CollageSaveTask named by select type. Back first goes to any open menu and
 * only then to the exit dialog. onDestroy clears the bitmap cache.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lb.library.ClickHelper;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ThemeManager;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.save.CollageSaveTask;
import com.prisario.photoeditor.manager.save.MultiFitSaveTask;
import com.prisario.photoeditor.ui.base.MenuActionListener;
import com.prisario.photoeditor.ui.base.MenuBase;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.ArrayList;
import java.util.List;

import cache.BitmapCache;
import photo.selfie.beauty.hd.camera.R;
import theme.ThemeUtils;

/**
 * The editor of beautify (0), collage (1), freestyle (2) and stitch (3): the photos composed by
 * select type into one picture, with the multi-fit editor's action bar, save and back question,
 * and for beautify its filter and adjust menus.
 */
public class CollageActivity extends BaseEditorActivity implements View.OnClickListener, View.OnTouchListener,
        OnNavigationClickListener, MenuActionListener {

    /**
     * Intent extra holding the select type; an absent extra means collage.
     */
    public static final String KEY_SELECT_TYPE = "key_select_type";
    private static final int TYPE_BEAUTIFY = 0;
    private static final int TYPE_COLLAGE = 1;
    private static final int TYPE_FREESTYLE = 2;
    /**
     * Indexed by select type to name the saved picture, so a select type outside 0 to 3 would
     * throw ArrayIndexOutOfBoundsException on save.
     */
    private static final String[] NAMES = {"Beautify", "Collage", "Freestyle", "Stitch"};
    /**
     * Side of the square output, also passed to every getBitmap call.
     */
    private static final int SIZE = MultiFitSaveTask.OUTPUT_SIZE;

    private MultiFitParams params;
    private int selectType;
    private final List<MultiFitPhoto> photos = new ArrayList<>();
    /**
     * Each photo's place in output pixels, at the same index as in photos. Later entries are drawn
     * on top.
     */
    private final List<RectF> places = new ArrayList<>();
    /**
     * Output size. It is square at SIZE, except for beautify and stitch, where placePhotos sets it
     * from the photos.
     */
    private int width;
    private int height;
    public MultiFitConfigure configure;
    private ImageView imageView;
    private Bitmap picture;
    private NavigationLayout navigationLayout;
    private MenuManager menuManager;
    private MultiFitFilterMenu filterMenu;
    /**
     * Index of the photo being dragged in freestyle, or -1 for none.
     */
    private int dragged = -1;
    /**
     * Last touch point in picture pixels, so each move offsets by the step since the previous
     * event.
     */
    private float lastX;
    private float lastY;

    public static void openActivity(Activity activity, int requestCode, int selectType, MultiFitParams params) {
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra(MultiFitParams.KEY_PARAMS, params);
        intent.putExtra(KEY_SELECT_TYPE, selectType);
        activity.startActivityForResult(intent, requestCode);
        // Passing 0, 0 switches off the window animation for the opening.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage;
    }

    @Override
    protected void bindView(View container, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(MultiFitParams.KEY_PARAMS);
        selectType = getIntent().getIntExtra(KEY_SELECT_TYPE, TYPE_COLLAGE);
        for (Photo photo : params.getPhotos()) {
            MultiFitPhoto multiFitPhoto = new MultiFitPhoto(this, photo);
            // A photo whose bitmap is null is dropped, so the indexes in photos and places cover
            // only photos that loaded.
            if (multiFitPhoto.getBitmap(SIZE) != null) {
                photos.add(multiFitPhoto);
            }
        }
        // Without a readable photo there is nothing to compose.
        if (photos.isEmpty()) {
            finish();
            return;
        }
        configure = new MultiFitConfigure(this, SIZE);
        placePhotos();
        imageView = findViewById(R.id.collage_image);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.saveButton).setOnClickListener(this);
        navigationLayout = findViewById(R.id.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        ThemeUtils.applyTheme(this, navigationLayout, ThemeManager.getInstance().getTheme().getPrimaryColor());
        // Only beautify has the filter and adjust menus; only freestyle photos are dragged about.
        navigationLayout.setVisibility(selectType == TYPE_BEAUTIFY ? View.VISIBLE : View.GONE);
        if (selectType == TYPE_FREESTYLE) {
            imageView.setOnTouchListener(this);
        }
        menuManager = new MenuManager(this, this);
        // Runs last, once places, configure and imageView all exist.
        refreshBitmap();
    }

    /**
     * Sets the picture's size and each photo's place in it: for a collage a grid of about as many
     * columns as rows in a square; for freestyle the photos shrunk into half the square and laid
     * overlapping across it; for beautify and stitch the photos at one width, top to bottom.
     */
    private void placePhotos() {
        int count = photos.size();
        width = SIZE;
        height = SIZE;
        if (selectType == TYPE_COLLAGE) {
            // With 5 photos, columns is 3 and rows is (5+2)/3 = 2, so each cell is SIZE/3 by
            // SIZE/2. Photo 4 lands in column 1, row 1, and the sixth cell stays white.
            int columns = (int) Math.ceil(Math.sqrt(count));
            int rows = (count + columns - 1) / columns;
            float w = (float) SIZE / columns;
            float h = (float) SIZE / rows;
            for (int i = 0; i < count; i++) {
                places.add(new RectF(i % columns * w, i / columns * h, (i % columns + 1) * w, (i / columns + 1) * h));
            }
        } else if (selectType == TYPE_FREESTYLE) {
            float box = SIZE / 2f;
            // step spreads the boxes so the last one starts halfway across. With one photo it is
            // 0, which avoids dividing by zero. With 4 photos, step is SIZE/6: lefts are 0,
            // SIZE/6, SIZE/3, SIZE/2 and tops are 0, SIZE/3, SIZE/3, 0.
            float step = count > 1 ? (SIZE - box) / (count - 1) : 0;
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = photos.get(i).getBitmap(SIZE);
                // Scales the longer side to the half-square box and keeps the aspect ratio: a
                // 400×200 bitmap with a box of 500 becomes 500×250.
                float scale = box / Math.max(bitmap.getWidth(), bitmap.getHeight());
                float left = i * step;
                float top = (i % 2 == 0 ? i : count - 1 - i) * step;
                places.add(new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale));
            }
        } else {
            for (MultiFitPhoto photo : photos) {
                // The narrowest photo sets the shared width, capped at SIZE, so wider photos are
                // scaled down to it.
                width = Math.min(width, photo.getBitmap(SIZE).getWidth());
            }
            height = 0;
            for (MultiFitPhoto photo : photos) {
                Bitmap bitmap = photo.getBitmap(SIZE);
                // Keeps each photo's aspect ratio at the shared width: 800×600 at width 400 gives
                // 300. The places stack downward, and height ends as their sum.
                int h = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
                places.add(new RectF(0, height, width, height + h));
                height += h;
            }
        }
    }

    /**
     * Composes the picture again: each photo, with the filter settings, centre-cropped into its
     * place on white.
     */
    @Override
    public void refreshBitmap() {
        // Builds a fresh bitmap on every call; this is the one that save hands on.
        picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < photos.size(); i++) {
            MultiFitPhoto photo = photos.get(i);
            configure.applyFilters(this, photo);
            Bitmap source = photo.getBitmap(SIZE);
            paint.setColorFilter(new ColorMatrixColorFilter(photo.getColorMatrix()));
            RectF place = places.get(i);
            // Drawn in list order, so where places overlap, as in freestyle, later photos cover
            // earlier ones.
            canvas.drawBitmap(source, MultiFitConfigure.cropRect(source.getWidth(), source.getHeight(), place), place, paint);
        }
        imageView.setImageBitmap(picture);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touch in the picture's pixels.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // If the image matrix cannot be inverted, invert returns false and leaves inverse as
        // identity, so view coordinates are used unchanged.
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The topmost photo under the finger is the one dragged.
            dragged = -1;
            // Searches from the last place, the one drawn on top, and stops at the first hit.
            for (int i = places.size() - 1; i >= 0 && dragged < 0; i--) {
                if (places.get(i).contains(point[0], point[1])) {
                    dragged = i;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged >= 0) {
            // Shifts the place by the finger's step since the last event, then recomposes the
            // whole picture. For example, a move from (100,100) to (110,95) moves it 10 right and
            // 5 up.
            places.get(dragged).offset(point[0] - lastX, point[1] - lastY);
            refreshBitmap();
        }
        // Stored for every event, including the down, so the first move measures from the touch
        // point.
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    @Override
    public void onClick(View view) {
        if (!ClickHelper.canClick()) {
            return;
        }
        if (view.getId() == R.id.backButton) {
            onBackPressed();
        } else if (view.getId() == R.id.saveButton) {
            // Saves the last composed picture under the name for its select type.
            save(new CollageSaveTask(picture, params.getSaveParams(), NAMES[selectType]), params);
        }
    }

    @Override
    public void onNavigationClick(int position) {
        if (!ClickHelper.canClick()) {
            return;
        }
        // Created on first use and reused for every later navigation tap.
        if (filterMenu == null) {
            filterMenu = new MultiFitFilterMenu(this, configure);
        }
        // Tags 100 (filters) and 101 (adjustments) share the one filter menu, told the tag.
        filterMenu.open((int) navigationLayout.getChildAt(position).getTag());
        menuManager.open(filterMenu);
    }

    @Override
    public void onMenuOpen(MenuBase menu) {
        // The filter menu leaves the action bar in place.
    }

    @Override
    public void onMenuClose(MenuBase menu) {
    }

    @Override
    public void onBackPressed() {
        // An open menu consumes back first. Only when none is open does the exit dialog appear.
        if (menuManager.onBack()) {
            return;
        }
        // super.onBackPressed is handed to the exit dialog as its action rather than called here.
        showExitDialog(false, CollageActivity.super::onBackPressed);
    }

    @Override
    protected void onDestroy() {
        BitmapCache.clear();
        super.onDestroy();
    }
}
