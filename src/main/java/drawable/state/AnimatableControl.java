package drawable.state;

import android.graphics.drawable.Animatable;

import f0.g_2;

/** Animatable 过渡动画控制类 */
public final class AnimatableControl extends Z0.a_2
{
	public final int kind;
	public final Animatable drawable;

	/**
	 * Kind 0 drives the drawable through Animatable. Any other kind casts it to g_2, so it must be
	 * one.
	 */
	public AnimatableControl(Animatable drawable, int kind)
	{
		super();
		this.kind = kind;
		this.drawable = drawable;
	}

	@Override
	public void I()
	{
		switch(kind) {
			case 0:
		drawable.start();
		break;
			default:
		((g_2) drawable).start();
		}
	}

	@Override
	public void J()
	{
	switch(kind) {
			case 0:
		drawable.stop();
		break;
			default:
		((g_2) drawable).stop();
		}
	}
}
