/*
 * Shows every template of one category in a two-column staggered grid and lets the user download a
 * template or pick one that is already downloaded. The category string arrives in the launching
 * intent and feeds both the toolbar title and TemplateFilter whenever the template data is
 * reloaded. Each grid cell derives its download, archive and unzip paths, registers with
 * DownloadRegistry and mirrors progress into its DownloadProgressView and the optional download
 * dialog. Picking a ready template closes the screen and posts TemplateSelectedEvent on
 * EventCenter; closing in any way also posts TemplateRefreshEvent.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.TemplateTitles;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.prisario.photoeditor.view.template.TemplateFilter;
import com.lb.library.DisplayUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import eventbus.EventCenter;
import lib.editor.download.DownloadListener;
import lib.editor.download.DownloadRegistry;
import photo.selfie.beauty.hd.camera.R;
import lib.editor.main.template.event.TemplateSelectedEvent;
import lib.editor.main.template.event.TemplateRefreshEvent;
import lib.editor.main.template.event.TemplateUpdateEvent;
import lib.editor.main.template.manager.TemplateManager;
import subscriber.OnEvent;

import java.util.List;

public class TemplateDetailsActivity extends BaseActivity {

    /**
     * Intent extra holding the category string; written by openActivity and read once in bindView.
     */
    private static final String KEY_TYPE = "key_type";

    private RecyclerView recyclerView;
    private DetailsAdapter templateAdapter;
    /**
     * Category string from the intent; used again on every template update to filter the bean.
     */
    private String type;
    /**
     * Most recently opened download dialog, shared by all holders; their download callbacks
     * forward to it only while it is visible.
     */
    private DialogTemplateDownload dialogDownload;

    public static void openActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, TemplateDetailsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_details;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Must be read before the toolbar title and the first onTemplateUpdate call, both of which
        // use it.
        type = getIntent().getStringExtra(KEY_TYPE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TemplateTitles.getTitle(this, type));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        int dp8 = DisplayUtil.dpToPx(this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp8));
        // Two vertical columns of a staggered grid, so cells whose previews have different aspect
        // ratios can have different heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        templateAdapter = new DetailsAdapter(this);
        recyclerView.setAdapter(templateAdapter);
        // The event argument is unused, so passing null fills the list through the same path later
        // bus updates take.
        onTemplateUpdate(null);
    }

    @Override
    public void finish() {
        // Posted before super.finish, on every way out of this screen, so listeners such as
        // TemplateListActivity.onTemplateRefresh redraw their rows with any downloads made here.
        EventCenter.getInstance().post(new TemplateRefreshEvent());
        super.finish();
    }

    @OnEvent
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        // Reloads the whole bean each time and keeps only the templates of this screen's category.
        TemplateBean templateBean = TemplateManager.getTemplateBean(this);
        templateAdapter.setTemplates(TemplateFilter.getTemplates(templateBean, type));
    }

    private class DetailsAdapter extends RecyclerView.Adapter<TemplateHolder> {

        private List<Template> templates;
        private LayoutInflater inflater;

        public DetailsAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // Before the first setTemplates the list is null and the grid is empty.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            // An empty payload means a full bind; any payload only refreshes the download state,
            // without reloading the preview or recomputing paths.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.item_template_details, parent, false));
        }

        public void setTemplates(List<Template> templates) {
            this.templates = templates;
            // Replaces the list and redraws every cell; there is no item-level diffing.
            notifyDataSetChanged();
        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        /**
         * Template currently bound; download callbacks compare against its download path.
         */
        private Template mTemplate;

        TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);

            downloadProgressView = itemView.findViewById(R.id.download_progress);

            itemView.setOnClickListener(this);
        }

        public void bind(Template template) {
            mTemplate = template;
            // Paths are stored on the Template itself, so the dialog and selection receivers see
            // them; archive and unzip paths differ only in the getFileName flag.
            template.setDownloadPath(DownloadConfig.BASE_URL + template.getTemplate());
            template.setSavePath(DownloadConfig.TEMPLATE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), true));
            template.setUnzipPath(DownloadConfig.TEMPLATE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), false));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // The float cast keeps the fraction, e.g. a 600×800 template gives 0.75 rather than 0.
            float ratio = (float) mTemplate.getWidth() / mTemplate.getHeight();
            // Half the screen minus 32dp of spacing, e.g. 1080px wide at 3px per dp gives (1080 −
            // 96) / 2 = 492px; with ratio 0.75 the height becomes 656px.
            layoutParams.width = (ScreenUtil.getScreenWidth(TemplateDetailsActivity.this)
                    - DisplayUtil.dpToPx(TemplateDetailsActivity.this, 32)) / 2;
            layoutParams.height = (int) (layoutParams.width / ratio);
            ivPreview.setLayoutParams(layoutParams);

            ImageLoader.loadImage(TemplateDetailsActivity.this, DownloadConfig.BASE_URL + template.getPreview(), ivPreview, 8);

            // Downloaded archive whose unzipped folder is missing gets unzipped again
            if (DownloadHelper.getDownloadState(template.getDownloadPath(), template.getSavePath()) == 3 && !FileUtils.pathExists(template.getUnzipPath())) {
                ZipUtils.unzip(template.getSavePath(), template.getUnzipPath());
            }

            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // States 1 and 2 ignore the click, 0 starts a download, and any other state falls
            // through to selection.
            int stateType = DownloadHelper.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (stateType == 2 || stateType == 1) {
                return;
            } else if (stateType == 0) {
                if (!NetworkUtils.isConnected(TemplateDetailsActivity.this)) {
                    ToastUtil.show(TemplateDetailsActivity.this, R.string.network_unavailable);
                    return;
                }
                // Set to 1 at once so a second click before the download starts returns early.
                downloadProgressView.setState(1);
                DownloadHelper.startDownload(mTemplate.getDownloadPath(),
                        mTemplate.getSavePath(), true, this);
                if (PhotoEditorLauncher.showDownloadDialog) {
                    TemplateDetailsActivity.this.dialogDownload = DialogTemplateDownload.create(mTemplate);
                    TemplateDetailsActivity.this.dialogDownload.show(TemplateDetailsActivity.this.getSupportFragmentManager(),
                            TemplateDetailsActivity.this.dialogDownload.getTag());
                }
                return;
            }

            // Selection goes ahead only once the unzipped folder is in place.
            if (!ZipUtils.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                return;
            }

            // finish runs first, so TemplateRefreshEvent is posted before TemplateSelectedEvent.
            TemplateDetailsActivity.this.finish();
            EventCenter.getInstance().post(new TemplateSelectedEvent(mTemplate));
        }

        public void refreshCheckState() {
            int downloadStateType = DownloadHelper.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(downloadStateType);
            // Registered on every bind and payload refresh so this holder receives the callbacks
            // below for its current path.
            DownloadRegistry.registerListener(mTemplate.getDownloadPath(), this);
            // The progress view is hidden only in state 3; every other state keeps it visible.
            downloadProgressView.setVisibility(downloadStateType == 3 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            // Callbacks for any other path are ignored, so a holder rebound to another template
            // does not show an earlier template's progress.
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }

            // Result 2 resets the cell and runs the shared error handling, result 0 marks it ready
            // and unzips, any other result just resets to 0.
            if (result == 2) {
                downloadProgressView.setState(0);
                DownloadHelper.handleDownloadError(TemplateDetailsActivity.this);
            } else if (result == 0) {
                downloadProgressView.setState(3);
                ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadEnd(path, result);
            }
        }

        @Override
        public void onDownloadProgress(String path, long currentLength, long totalLength) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // Float division gives a 0–1 fraction, e.g. 512 of 2048 bytes gives 0.25.
            downloadProgressView.setProgress((currentLength * 1f / totalLength));
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadProgress(path, currentLength, totalLength);
            }
        }

        @Override
        public void onDownloadStart(String path) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // A new download starts the bar from zero even if the view still shows an earlier
            // value.
            downloadProgressView.setProgress(0);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadStart(path);
            }
        }
    }
}
