/*
 * Plays one video whose path arrives as a parcelable ImageEntity extra, with a title bar that
 * appears and disappears along with the playback controls. openVideo launches the screen.
 * interceptBeforeSetContentView checks the extra and applies any requested orientation before the
 * layout is set, and then bindView attaches VideoPlayerController to the root layout. Pause and
 * resume are passed on to the controller, and its show and hide callbacks toggle the title bar.
 */
package com.android.camera.gallery.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.android.camera.gallery.module.video.MyController;
import com.android.camera.gallery.module.video.VideoPlayerController;
import com.prisario.photoeditor.utils.FileUtils;

import photo.selfie.beauty.hd.camera.R;

public class OldVideoPlayActivity extends BaseActivity implements View.OnClickListener, MyController.HideOrShowListener
{
    /**
     * Key shared by openVideo and interceptBeforeSetContentView for the parcelable entity.
     */
    public static String IMAGE = "imageEntity";
    public static void openVideo(BaseActivity activity, ImageEntity imageEntity)
    {
        Intent intent = new Intent(activity, OldVideoPlayActivity.class);
        intent.putExtra(IMAGE, imageEntity);
        activity.startActivity(intent);
    }

    private VideoPlayerController mVideoController;

    private ImageEntity mImageEntity;
    private LinearLayout mTitleLayout;
    
    
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState)
    {
        super.bindView(rootView, savedInstanceState);
        View root = findViewById(R.id.root_layout);
        TextView name = findViewById(R.id.title_play);
        name.setText(FileUtils.getFileName(mImageEntity.getPath(), true));
        findViewById(R.id.surface_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        
        // The entity's path is parsed as a Uri for playback, and the controller's onExit closes
        // the activity.
        mVideoController = new VideoPlayerController(root, this, Uri.parse(mImageEntity.getPath()))
        {
            @Override
            public void onExit()
            {
                finish();
            }
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                return super.onError(mp, what, extra);
            }
        };
        // Lets the controller call show() and hide() below so the title bar follows the controls.
        mVideoController.getMediaController().setHideOrShowListener(this);
        mTitleLayout=findViewById(R.id.title_layout);
        // The title starts hidden and only appears once the controller calls show().
        mTitleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_video_play_old;
    }
    
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        // Finishing and returning true when the intent or entity is missing stops the setup, so
        // bindView never reads a null mImageEntity.
        if(intent == null)
        {
            finish();
            return true;
        }
        
        mImageEntity = intent.getParcelableExtra(IMAGE);
        if(mImageEntity == null)
        {
            finish();
            return true;
        }
        
        // A caller may request an orientation through this extra. It is applied only when it
        // differs from the current request, and -1 is used if the extra holds no int.
        if(intent.hasExtra("android.intent.extra.screenOrientation"))
        {
            int orientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if(orientation != getRequestedOrientation())
            {
                setRequestedOrientation(orientation);
            }
        }
        
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        // The controller is paused before super.onPause and resumed before super.onResume; both
        // rely on bindView having created it.
        mVideoController.pause();
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        mVideoController.resume();
        super.onResume();
    }

    @Override
    protected boolean isTranslucentStatusStyle()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Only the back button acts here and closes the player. Clicks on the surface layout reach
        // this method but do nothing.
        if(v.getId()==R.id.back)
        {
            finish();
            return;
        }
    }

    @Override
    public void show()
    {
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide()
    {
        mTitleLayout.setVisibility(View.INVISIBLE);
    }
}
