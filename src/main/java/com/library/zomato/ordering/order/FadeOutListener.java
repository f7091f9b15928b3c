/*
 * Ends the fade-out of ImageLoadTask's placeholder view. When the animation finishes it detaches
 * itself, clears the task's view reference, drops the bitmap and removes the view from its parent,
 * which must be a ViewGroup.
 */
package com.library.zomato.ordering.order;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

class FadeOutListener implements Animator.AnimatorListener {
    final ImageLoadTask task;
    final ImageView view;

    FadeOutListener(ImageLoadTask task, ImageView view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener first keeps later animations on this view from running this
        // removal again.
        view.animate().setListener(null);
        // With imageView null, any later showBitmap on this task skips the crossfade.
        task.imageView = null;
        view.setImageBitmap(null);
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
