package drawable.state;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/** Animatable 过渡动画控制类 */
public final class AnimatableControl extends Transition
{
	public final int kind;
	public final Animatable drawable;

	/**
	 * Kind 0 drives the drawable through Animatable. Any other kind casts it to AnimatedVectorDrawableCompat, so it must be
	 * one.
	 */
	public AnimatableControl(Animatable drawable, int kind)
	{
		super();
		this.kind = kind;
		this.drawable = drawable;
	}

	@Override
	public void start()
	{
		switch(kind) {
			case 0:
		drawable.start();
		break;
			default:
		((AnimatedVectorDrawableCompat) drawable).start();
		}
	}

	@Override
	public void stop()
	{
	switch(kind) {
			case 0:
		drawable.stop();
		break;
			default:
		((AnimatedVectorDrawableCompat) drawable).stop();
		}
	}
}
