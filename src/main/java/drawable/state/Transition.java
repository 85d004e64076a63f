/*
 * Base for transition animations; subclasses must start and stop, and reversing is off unless
 * overridden.
 */
package drawable.state;

/** 过渡动画抽象类 */
public abstract class Transition
{
	/** 开始 */
	public abstract void start();

	/** 停止 */
	public abstract void stop();

	/** 反向播放，默认不做任何事 */
	public void reverse()
	{
	}

	/** 能否反向播放，默认不能 */
	public boolean canReverse()
	{
		return false;
	}
}
