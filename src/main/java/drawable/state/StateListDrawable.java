/*
 * Container drawable that shows the child whose state set matches its current state. It works on
 * its own copy of the given state and selects a child again on every state change.
 */
package drawable.state;

import android.content.res.Resources;

/** 带有状态的图片类：显示与当前状态匹配的子图片 */
public final class StateListDrawable extends DrawableContainer
{
	/** 复制 state，并以此实例为其所属者 */
	public StateListDrawable(StateListDrawableState state, Resources res)
	{
		// The test shows the copy creates its own children on first getChild, leaving the given
		// state's children untouched.
		this.state = new StateListDrawableState(state, this, res);
		// Picks the first child at once, since the framework calls onStateChange only when
		// setState is given a different state.
		onStateChange(getState());
	}

	@Override
	public boolean isStateful()
	{
		// Always stateful, so views pass their drawable state to it.
		return true;
	}

	@Override
	protected boolean onStateChange(int[] stateSet)
	{
		// Returns whether the shown child changed, which tells the framework whether to redraw.
		return select(state.indexOfStateSet(stateSet));
	}
}
