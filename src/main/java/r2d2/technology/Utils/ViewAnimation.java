/*
 * Both methods animate a height change through an anonymous Animation. On each frame,
 * applyTransformation writes the view's layout height and requests a layout, and willChangeBounds
 * returns true. Each duration is 1 ms per dp of height, so taller views take longer. expand
 * measures the view's natural height itself, while collapse uses the height from the last measure
 * pass. Only expand reports its end, through AnimListener.
 */
package r2d2.technology.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to its natural height, or shrinks it away.
 */
public class ViewAnimation {

    /**
     * Told when expand has finished.
     */
    public interface AnimListener {
        void onFinish();
    }

    /**
     * Shows v and grows it to its wrap-content height, then calls animListener.onFinish().
     */
    public static void expand(final View v, final AnimListener animListener) {
        // Measures with the parent's width exact and the height unspecified, which gives the
        // wrap-content height. The parent must already be laid out, or its width is 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view starts at 1 pixel before it becomes visible, so it does not show at full height
        // before the first frame runs.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets WRAP_CONTENT rather than the measured height, so the view
                // can still resize if its content changes later.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Called only when the animation ends, at which point the view's height is already
                // WRAP_CONTENT.
                animListener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 1 dp per millisecond
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its current height to nothing, then hides it (GONE).
     */
    public static void collapse(final View v) {
        // Relies on a finished layout pass. A view that was never measured gives 0 here, and a 0
        // duration.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame only hides the view. Its layout height keeps the last value it
                // was given, which expand overwrites when it runs again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // For example, 300 pixels at density 2 gives 150 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
