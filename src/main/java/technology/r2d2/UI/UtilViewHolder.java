/*
 * RecyclerView view holder that plays a view animation on one child of its item, either at once or
 * after a delay; the animation is pop_up unless another resource is given. startAnimation attaches
 * the listener that keeps animationComplete up to date, and stopAnimation reads that flag so it
 * cancels only an animation still running.
 */
package technology.r2d2.UI;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import r2d2.technology.capo.R;

public class UtilViewHolder extends RecyclerView.ViewHolder {
	Animation animation;
	View animatedView;
	boolean animationComplete = false;

	public UtilViewHolder(View itemView, int animatedViewId, int animationResource) {
		super(itemView);
		this.animatedView = itemView.findViewById(animatedViewId);
		this.animation = AnimationUtils.loadAnimation(itemView.getContext(), animationResource);
	}

	public UtilViewHolder(View itemView, int animatedViewId) {
		this(itemView, animatedViewId, R.anim.pop_up);
	}

	/**
	 * Replaces the view found by id in the constructor, so later start calls animate this one
	 * instead.
	 */
	public void setAnimatedView(View animatedView) {
		this.animatedView = animatedView;
	}

	public void startAnimation() {
		this.animatedView.startAnimation(this.animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animationComplete = false;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationComplete = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	public void startAnimationDelay(long delay) {
		// postDelayed runs startAnimation on the view's UI thread once delay milliseconds have
		// passed.
		this.animatedView.postDelayed(this::startAnimation, delay);
	}

	public void stopAnimation() {
		if (!animationComplete)
			animation.cancel();
	}
}
