/*
 * Lists template categories as a vertical feed in which each category has a clickable title row
 * followed by a horizontal strip of its templates. Template data comes from TemplateManager and is
 * reloaded or redrawn when TemplateUpdateEvent or TemplateRefreshEvent arrives on the app bus.
 * Template cells download archives, unzip them and post TemplateSelectedEvent when a ready
 * template is tapped; onSelectedTemplate either opens TemplateActivity or, when launched through
 * changeSelect, returns the template as the activity result. Title rows open
 * TemplateDetailsActivity for their category, and the category button opens
 * TemplateCategoryActivity.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.entity.TemplateBean.Type;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.TemplateTitles;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.recycler.decoration.LinearSpaceItemDecoration;
import com.prisario.photoeditor.view.template.TemplateFilter;
import com.lb.library.ActivityTracker;
import com.lb.library.DisplayUtil;
import com.lb.library.NetworkUtils;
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

public class TemplateListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default mode: a selected template opens the editor with the PosterParams passed to
     * openActivity.
     */
    public static final int TYPE_SELECT = 0;
    /**
     * Change mode: a selected template is returned to the caller via setResult instead of opening
     * the editor.
     */
    public static final int TYPE_CHANGE_SELECT = 1;
    private static final String OPEN_TYPE = "open_type";

    private int openType;
    private RecyclerView recyclerView;
    private TypeListAdapter templateListAdapter;
    /**
     * Only set in TYPE_SELECT mode; changeSelect passes no PosterParams, and it is only read on
     * the TYPE_SELECT branch.
     */
    private PosterParams posterParams;
    /**
     * Data behind every row; replaced on TemplateUpdateEvent and read by the adapters and holders
     * at bind time.
     */
    private TemplateBean templateBean;
    /**
     * Most recent download dialog, shared by all template cells on this screen.
     */
    private DialogTemplateDownload dialogDownload;

    /**
     * No OPEN_TYPE extra is added, so bindView falls back to TYPE_SELECT.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams posterParams) {
        Intent intent = new Intent(activity, TemplateListActivity.class);
        intent.putExtra(PosterParams.EXTRA_KEY, posterParams);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void changeSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TemplateListActivity.class);
        intent.putExtra(OPEN_TYPE, TYPE_CHANGE_SELECT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_list;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Missing extra defaults to TYPE_SELECT.
        openType = getIntent().getIntExtra(OPEN_TYPE, TYPE_SELECT);
        if (openType == TYPE_SELECT)
            this.posterParams = getIntent().getParcelableExtra(PosterParams.EXTRA_KEY);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View btnTemplateAll = findViewById(R.id.btn_category);
        btnTemplateAll.setOnClickListener(this);

        // Must be loaded before the adapter is attached, since getItemCount reads its types.
        templateBean = TemplateManager.getTemplateBean(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        templateListAdapter = new TypeListAdapter();
        recyclerView.setAdapter(templateListAdapter);
        // Update requests are handled through onTemplateUpdate, which reloads the bean and redraws
        // the feed when a TemplateUpdateEvent arrives.
        TemplateManager.checkUpdate();
    }

    @OnEvent
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        templateBean = TemplateManager.getTemplateBean(this);
        templateListAdapter.notifyDataSetChanged();
    }

    @OnEvent
    public void onTemplateRefresh(TemplateRefreshEvent event) {
        // Full redraw with no payload, so every row rebinds and rereads each template's download
        // state, e.g. after TemplateDetailsActivity finishes.
        templateListAdapter.notifyDataSetChanged();
    }

    @OnEvent
    public void onSelectedTemplate(TemplateSelectedEvent event) {
        // Counts TemplateActivity instances still alive in the tracker.
        int activityTemplateCount = 0;
        List<Activity> activities = ActivityTracker.getInstance().getActivities();
        for (Activity activity : activities) {
            if (activity instanceof TemplateActivity) {
                activityTemplateCount++;
            }
        }

        // In select mode the editor opens only when none is already running; otherwise the event
        // is ignored here.
        if (openType == TYPE_SELECT && activityTemplateCount == 0) {
            // setTemplate is called on posterParams and its return value is passed on as the
            // launch parameters.
            TemplateActivity.openActivity(this, 0, posterParams.setTemplate(event.getTemplate()));
        } else if (openType == TYPE_CHANGE_SELECT) {
            Intent data = new Intent();
            // The selected template goes back under "key_template" so the caller can read it from
            // the result intent.
            data.putExtra("key_template", event.getTemplate());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_category registers this listener, so every click opens the category screen.
        startActivity(new Intent(this, TemplateCategoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Holders register themselves with DownloadRegistry in refreshCheckState; the registry's
        // listeners are cleared when this screen is destroyed.
        DownloadRegistry.clearListeners();
    }

    /**
     * Each category takes two adapter positions: an even title row and the odd strip row after it.
     */
    public class TypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Even positions are titles (type 0), odd positions are strips (type 1).
            if (position % 2 == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Two rows per category, e.g. 3 categories give 6 positions.
            return templateBean.getTypes().size() * 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type picks the holder cast, which matches what onCreateViewHolder built for
            // that type.
            if (getItemViewType(position) == 0) {
                ((TemplateTitleHolder) holder).bind(position);
            } else {
                ((TypeRowHolder) holder).bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new TemplateTitleHolder(
                        LayoutInflater.from(TemplateListActivity.this).inflate(R.layout.item_template_title, parent, false));
            } else {
                return new TypeRowHolder(
                        LayoutInflater.from(TemplateListActivity.this).inflate(R.layout.item_template_type, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payload updates reach only strip rows, which refresh their cells' download state;
            // title rows have nothing to refresh.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (getItemViewType(position) == 1) {
                ((TypeRowHolder) holder).refreshCheckState();
            }
        }
    }


    private class TemplateTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle;

        /**
         * Category of this title, kept for the click handler.
         */
        private Type type;

        TemplateTitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // position / 2 maps both rows of a pair to one category, e.g. position 4 → index 2.
            type = templateBean.getTypes().get(position / 2);
            tvTitle.setText(TemplateTitles.getTitle(TemplateListActivity.this, type.getType()));
        }

        @Override
        public void onClick(View v) {
            TemplateDetailsActivity.openActivity(TemplateListActivity.this, type.getType());
        }
    }

    private class TypeRowHolder extends RecyclerView.ViewHolder {

        /**
         * Horizontal list nested inside this row, with its own adapter.
         */
        private RecyclerView recyclerView;
        private TemplateItemAdapter adapter;
        private Type type;

        TypeRowHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            int dp8 = DisplayUtil.dpToPx(TemplateListActivity.this, 8);
            // 8dp spacing between the horizontal cells.
            recyclerView.addItemDecoration(new LinearSpaceItemDecoration(dp8, true, false, dp8, dp8));
            recyclerView.setLayoutManager(new LinearLayoutManager(TemplateListActivity.this, RecyclerView.HORIZONTAL, false));
            adapter = new TemplateItemAdapter(TemplateListActivity.this);
            recyclerView.setAdapter(adapter);
        }

        public void bind(int position) {
            // Same index mapping as the title row: the odd position after a title, e.g. 5 → index
            // 2, shows that title's templates.
            type = templateBean.getTypes().get(position / 2);
            adapter.setTemplates(TemplateFilter.getTemplates(templateBean, type.getType()));
        }

        public void refreshCheckState() {
            // Passes the refresh on as a payload update so cells reread their state without a full
            // rebind.
            adapter.refreshCheckStates();
        }
    }

    private class TemplateItemAdapter extends RecyclerView.Adapter<TemplateHolder> {

        private List<Template> templates;
        private LayoutInflater inflater;

        public TemplateItemAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // Before setTemplates is called the strip has no items.
            return templates == null ? 0 : templates.size();
        }

        public void refreshCheckStates() {
            // The "check" payload makes each cell take the state-only branch of onBindViewHolder
            // below.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            // Empty payload means a full bind; any payload only refreshes the download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.item_template_list, parent, false));
        }

        public void setTemplates(List<Template> templates) {
            this.templates = templates;
            // Each strip is fully redrawn when its row is rebound.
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

        public void bind(Template model) {
            mTemplate = model;
            // Paths are written onto the Template so later readers share them; the archive and
            // unzip paths differ only by the getFileName flag.
            model.setDownloadPath(DownloadConfig.BASE_URL + model.getTemplate());
            model.setSavePath(DownloadConfig.TEMPLATE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), true));
            model.setUnzipPath(DownloadConfig.TEMPLATE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), false));
            ImageLoader.loadImage(TemplateListActivity.this, DownloadConfig.BASE_URL + model.getPreview(), ivPreview, 8);

            // Downloaded archive whose unzipped folder is missing gets unzipped again
            if (DownloadHelper.getDownloadState(model.getDownloadPath(), model.getSavePath()) == 3 && !FileUtils.pathExists(model.getUnzipPath())) {
                ZipUtils.unzip(model.getSavePath(), mTemplate.getUnzipPath());
            }

            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // States 1 and 2 ignore the click, 0 starts a download, and anything else is treated
            // as downloaded.
            int stateType = DownloadHelper.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (stateType == 2 || stateType == 1) {
                return;
            } else if (stateType == 0) {
                if (!NetworkUtils.isConnected(TemplateListActivity.this)) {
                    ToastUtil.show(TemplateListActivity.this, R.string.network_unavailable);
                    return;
                }
                // Marked 1 immediately so repeated taps return early until the download reports
                // back.
                downloadProgressView.setState(1);
                DownloadHelper.startDownload(mTemplate.getDownloadPath(),
                        mTemplate.getSavePath(), true, this);
                // The dialog is optional; when shown it is stored on the activity so every cell's
                // callbacks can update it.
                if (PhotoEditorLauncher.showDownloadDialog) {
                    TemplateListActivity.this.dialogDownload = DialogTemplateDownload.create(mTemplate);
                    TemplateListActivity.this.dialogDownload.show(TemplateListActivity.this.getSupportFragmentManager(),
                            TemplateListActivity.this.dialogDownload.getTag());
                }
                return;
            }

            // No selection until the unzipped folder is in place.
            if (!ZipUtils.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                return;
            }

            // Unlike TemplateDetailsActivity this screen stays open; its own onSelectedTemplate
            // handles the event while registered on the bus.
            EventCenter.getInstance().post(new TemplateSelectedEvent(mTemplate));
        }

        public void refreshCheckState() {
            int downloadStateType = DownloadHelper.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(downloadStateType);
            // Registration happens on every bind and payload refresh, so the holder's latest path
            // is the one it listens to.
            DownloadRegistry.registerListener(mTemplate.getDownloadPath(), this);
            // The progress view is hidden only for state 3.
            downloadProgressView.setVisibility(downloadStateType == 3 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            // Callbacks for paths other than the bound template's are ignored, so a recycled cell
            // does not show another template's progress.
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }

            // Result 2 resets to 0 and runs the shared error handling, result 0 sets state 3 and
            // unzips, any other result resets to 0.
            if (result == 2) {
                downloadProgressView.setState(0);
                DownloadHelper.handleDownloadError(TemplateListActivity.this);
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
            // The float multiply avoids integer division, e.g. 300 of 1200 bytes gives 0.25.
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
            // Progress restarts from zero when a download begins.
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadStart(path);
            }
        }
    }
}
