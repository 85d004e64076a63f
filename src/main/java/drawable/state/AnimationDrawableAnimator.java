/*
 * Drives an AnimationDrawable's frames by animating its "currentIndex" property with an
 * ObjectAnimator, whose duration and interpolator come from a FrameInterpolator built from the
 * same drawable and direction.
 */
package drawable.state;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

/** 图片帧动画状态类 */
public final class AnimationDrawableAnimator extends Transition {
	public final boolean reversed;
	public final ObjectAnimator animator;

	public AnimationDrawableAnimator(AnimationDrawable drawable, boolean reversing, boolean reversed) {
		final int from, to;
		final int numFrames = drawable.getNumberOfFrames();
		// Reversing runs the index from the last frame down to 0; with 5 frames that is 4 to 0,
		// otherwise 0 to 4.
		if(reversing) {
			from = numFrames - 1;
			to = 0;
		} else {
			from = 0;
			to = numFrames - 1;
		}
		FrameInterpolator interpolator = new FrameInterpolator(drawable, reversing);
		ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", from, to);
		// Starting this animator cancels any other running ObjectAnimator on the same drawable and
		// property.
		animator.setAutoCancel(true);
		animator.setDuration(interpolator.totalDuration);
		animator.setInterpolator(interpolator);

		this.reversed = reversed;
		this.animator = animator;
	}

	@Override
	public void reverse() {
		animator.reverse();
	}

	@Override
	public boolean canReverse() {
		// Answers with the constructor's reversed flag, which is separate from the reversing
		// direction used to build the animator.
		return reversed;
	}

	@Override
	public void start() {
		animator.start();
	}

	@Override
	public void stop() {
		animator.cancel();
	}
}
