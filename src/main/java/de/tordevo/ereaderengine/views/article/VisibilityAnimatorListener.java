package de.tordevo.ereaderengine.views.article;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the visibility state of disappearing views. Requires API 11!
 * 
 */
@TargetApi(11)
public class VisibilityAnimatorListener implements Animator.AnimatorListener {

	// view to change visibility of, when animation stops
	private WeakReference<View> view;
	
	// visibility to set on animation end
	private int visibility;
	
	/**
	 * @param view View to change visibility for.
	 * @param visibility Visibility to set.
	 */
	public VisibilityAnimatorListener(final View view, final int visibility) {
		// With a null view the reference stays null, and applyVisibility does nothing.
		if( view != null ) {
			this.view = new WeakReference<View>(view);
		}
		this.visibility = visibility;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		applyVisibility();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Cancel applies the same target visibility as end, so an interrupted animation still
		// leaves the view in its final state.
		applyVisibility();
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
	
	/**
	 * Apply visibility state.
	 */
	private synchronized void applyVisibility() {
		// The view may already have been garbage collected.
		if( view != null ) {
			View v = view.get();
			if( v != null ) {
				v.setVisibility(visibility);
			}
		}
	}

}
