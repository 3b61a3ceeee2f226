/*
 * Hides the club gallery layer once its closing animation finishes; the start and repeat callbacks
 * do nothing.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.R;
import android.view.View;
import android.view.animation.Animation;

/**
 * End of the club gallery's closing animation: the gallery layer goes away.
 */
class ZoomAnimationListener implements Animation.AnimationListener {

    private final HomeFragment owner;

    ZoomAnimationListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The gallery and its background both have their animations cleared before the whole layer
        // goes GONE, which takes it out of layout and touch handling.
        owner.clubGallery.clearAnimation();
        owner.clubGalleryView.findViewById(R.id.clubGallery_bg).clearAnimation();
        owner.clubGalleryView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
