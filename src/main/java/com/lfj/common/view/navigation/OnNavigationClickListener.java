/*
 * A single-method callback whose position is the zero-based index used by getChildAt.
 */
package com.lfj.common.view.navigation;

/**
 * Told the index of the NavigationLayout child that was tapped.
 */
public interface OnNavigationClickListener {

    void onNavigationClick(int position);
}
