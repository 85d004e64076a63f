/*
 * Maps elapsed animation time to frame positions for frame animations whose frames last for
 * different times. The constructor copies each frame's duration, in reverse frame order when
 * reversed is set, and sums them. getInterpolation then walks those durations to find the frame
 * holding the elapsed time.
 */
package drawable.state;

import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;

/**
 * 帧动画插值器：按每帧自己的时长把经过的时间映射到帧。
 * The animator moves an int over the frame indexes in playing order and truncates the distance
 * covered, so the fraction returned lies half a frame past the frame shown, clear of float rounding.
 */
public final class FrameInterpolator implements TimeInterpolator
{
	/** 每帧时长，按播放顺序排列 */
	public final int[] durations;
	/** 全部帧的总时长（毫秒） */
	public final int totalDuration;

	public FrameInterpolator(AnimationDrawable drawable, boolean reversed)
	{
		final int N = drawable.getNumberOfFrames();
		durations = new int[N];
		int total = 0;
		for (int i = 0; i < N; i++)
		{
			// When reversed is set, durations[0] belongs to the last frame, so index 0 always
			// means the first frame played.
			durations[i] = drawable.getDuration(reversed ? N - 1 - i : i);
			total += durations[i];
		}
		totalDuration = total;
	}

	@Override
	public float getInterpolation(float input)
	{
		final int N = durations.length;
		// With zero or one frame there is nothing to step through, and N - 1 below would be zero.
		if (N < 2) return 0;
		// Turns the fraction into milliseconds: with frames of 100, 200 and 300 ms, input 0.25
		// gives 150.
		float remaining = input * totalDuration;
		int frame = 0;
		// Stops at the last frame, so input 1.0 still lands inside it. Example: 150 passes frame 0
		// with 50 left, then 50 < 200 stops in frame 1.
		while (frame < N - 1 && remaining >= durations[frame])
		{
			remaining -= durations[frame];
			frame++;
		}
		// Frame 1 of 3 gives 1.5 / 2 = 0.75, and the last frame gives 2.5 / 2 = 1.25, so results
		// can exceed 1.
		return (frame + 0.5f) / (N - 1);
	}
}
