/*
 * Drives a view's height from a ValueAnimator. Each frame writes the animated value into shared
 * layout params, reapplies them to the view and asks the owning FloatingImage to refresh its
 * layout.
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Applies the animated value as the view's height.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FloatingImage owner;

    private RelativeLayout.LayoutParams params;
    private View view;

    public HeightUpdateListener(FloatingImage owner, View view, RelativeLayout.LayoutParams param) {
        this.owner = owner;
        this.params = param;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Integer values; any other value type throws
        // ClassCastException.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
        owner.refreshLayout();
    } // end onAnimationUpdate
}
