/*
 * Drawable that draws one child at a time, picked by index from a shared state object. select
 * swaps the shown child and brings it in line with this container's visibility, state and bounds.
 * Drawing, bounds, alpha, color filter and opacity are then forwarded to that child alone. The
 * Drawable.Callback methods pass invalidation and scheduling up only when the caller is the
 * current child, so hidden children cannot trigger redraws.
 */
package drawable.state;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** 容器图片类：持有恒定状态，并绘制当前显示的子图片 */
public class DrawableContainer extends Drawable implements Drawable.Callback
{
	/**
	 * Holds the children. Subclasses assign it, and select reads it through getChild.
	 */
	public StateListDrawableState state;
	/** 当前显示的子图片，没有时为 null */
	private Drawable current;

	/** 显示 index 处的子图片，-1 表示不显示；有变化时返回 true */
	public boolean select(int index)
	{
		// Any negative index clears the child, so a state with no match draws nothing.
		Drawable next = index < 0 ? null : state.getChild(index);
		// Selecting the shown child again returns false and resets and redraws nothing.
		if (next == current) return false;
		// The old child is hidden without a restart, since it is no longer drawn.
		if (current != null) current.setVisible(false, false);
		current = next;
		if (next != null)
		{
			// The new child is restarted with this container's visibility. Its state and bounds
			// are then synced, since it may have missed changes made while another child was
			// shown.
			next.setVisible(isVisible(), true);
			next.setState(getState());
			next.setBounds(getBounds());
		}
		invalidateSelf();
		return true;
	}

	@Override
	public Drawable getCurrent()
	{
		return current;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (current != null) current.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		if (current != null) current.setBounds(bounds);
	}

	@Override
	public void setAlpha(int alpha)
	{
		if (current != null) current.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		if (current != null) current.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity()
	{
		// With no child nothing is drawn, so the container reports itself transparent.
		return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
	}

	@Override
	public void invalidateDrawable(Drawable who)
	{
		// Requests from children that are not shown are ignored.
		if (who == current) invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when)
	{
		if (who == current) scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what)
	{
		if (who == current) unscheduleSelf(what);
	}
}
