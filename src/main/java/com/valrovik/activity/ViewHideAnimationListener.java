package com.valrovik.activity;

import android.view.View;
import android.view.animation.Animation;

import com.valrovik.activity.util.Logger;

class ViewHideAnimationListener implements Animation.AnimationListener {
    final SaftHandActivity activity;

    private int viewId;
    private View view;

    public ViewHideAnimationListener(SaftHandActivity activity, View view, View helpButton) {
        this.activity = activity;
        this.viewId = view.getId();
        this.view = helpButton;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.info("SaftHandActivity", "onAnimationEnd start");
        view.setVisibility(View.GONE);
        Logger.info("SaftHandActivity", "onAnimationEnd end");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
