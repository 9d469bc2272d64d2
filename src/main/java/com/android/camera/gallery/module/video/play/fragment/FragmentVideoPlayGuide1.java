/*
 * Inflates the guide layout and closes the guide through the host activity when the view is
 * tapped.
 */
package com.android.camera.gallery.module.video.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.camera.gallery.activity.VideoPlayActivity;
import com.android.camera.gallery.base.BaseFragment;

import photo.selfie.beauty.hd.camera.R;

/**
 * The player's first-use guide over the picture; a tap closes it.
 */
public class FragmentVideoPlayGuide1 extends BaseFragment {

    public static BaseFragment create() {
        return new FragmentVideoPlayGuide1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play_guide1, container, false);
        // The cast means this fragment only works when hosted by VideoPlayActivity; any other host
        // fails with a ClassCastException on the first tap.
        view.setOnClickListener(v -> ((VideoPlayActivity) requireActivity()).closePlayGuide());
        return view;
    }
}
