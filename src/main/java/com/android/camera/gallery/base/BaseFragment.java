package com.android.camera.gallery.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments the video player shows over its picture.
 */
public abstract class BaseFragment extends Fragment {
}
