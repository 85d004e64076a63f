package Z0;

/** 过渡动画抽象类 */
public abstract class a_2
{
	/** 开始 */
	public abstract void I();

	/** 停止 */
	public abstract void J();

	/** 反向播放，默认不做任何事 */
	public void G()
	{
	}

	/** 能否反向播放，默认不能 */
	public boolean e()
	{
		return false;
	}
}
