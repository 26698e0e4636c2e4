/*
 * Animation listener that sets the given overlay view to View.GONE when the animation ends, so it
 * no longer takes up layout space; start and repeat events do nothing.
 */
package com.valrovik.activity;

import android.view.View;
import android.view.animation.Animation;

import com.valrovik.activity.util.Logger;

class ViewHideAnimationListener implements Animation.AnimationListener {
    final SaftHandActivity activity;

    private int viewId;
    private View overlay;

    /**
     * Both views must be non-null: helpButton's id is read here, and overlay is dereferenced when
     * the animation ends.
     */
    public ViewHideAnimationListener(SaftHandActivity activity, View helpButton, View overlay) {
        this.activity = activity;
        this.viewId = helpButton.getId();
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.info("SaftHandActivity", "onAnimationEnd start");
        overlay.setVisibility(View.GONE);
        Logger.info("SaftHandActivity", "onAnimationEnd end");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
