/*
 * Robolectric tests for the state drawables. The first test checks how a StateListDrawableState
 * matches state sets, measures its children, grows its arrays, and copies children on demand into
 * a new StateListDrawable. The second drives an AnimationDrawableAnimator by play time and checks
 * which frame is current, forward and reversed. The last starts and stops an AnimatableControl
 * over a frame animation and over a vector animation inflated from a library resource.
 */
package drawable.state;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;
import android.util.Xml;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** drawable.state 包的测试 */
@RunWith(RobolectricTestRunner.class)
public class DrawableStateTest
{
	/**
	 * Shared so the identity checks can see that the same array is kept.
	 */
	static final int[] CHECKED = {android.R.attr.state_checked};

	/**
	 * A shape with a set intrinsic size, used to test size measurement.
	 */
	static GradientDrawable sized(int width, int height)
	{
		GradientDrawable d = new GradientDrawable();
		d.setSize(width, height);
		return d;
	}

	@Test
	public void stateListMatchesMeasuresAndCopiesChildrenLazily()
	{
		// A state built from nothing; no source, owner or resources.
		StateListDrawableState state = new StateListDrawableState(null, null, null);
		ColorDrawable checked = new ColorDrawable(0xFFFF0000);
		// addChild returns the new child's index, which is used here to attach its state set.
		state.stateSets[state.addChild(checked)] = CHECKED;
		state.stateSets[state.addChild(sized(30, 10))] = StateSet.WILD_CARD;
		// This third child gets no state set and only adds its 20 x 40 size.
		state.addChild(sized(20, 40));

		assertEquals(0, state.indexOfStateSet(CHECKED));
		// An empty state skips the checked child and falls to the wildcard at index 1.
		assertEquals(1, state.indexOfStateSet(new int[0]));
		state.computeIntrinsicSize();
		// Width is the widest child, 30, and height the tallest, 40; the ColorDrawable adds no
		// size.
		assertEquals(30, state.constantWidth);
		assertEquals(40, state.constantHeight);

		for (int i = 3; i < 11; i++) state.addChild(new ColorDrawable());
		// After eight more children, 11 in all, both arrays have length 20, and the first entry
		// survived the growth.
		assertEquals(20, state.drawables.length);
		assertEquals(20, state.stateSets.length);
		assertSame(CHECKED, state.stateSets[0]);

		Drawable drawable = state.newDrawable();
		assertTrue(drawable instanceof StateListDrawable);
		StateListDrawableState copy = ((StateListDrawable) drawable).state;
		assertSame(drawable, copy.owner);
		// The copy leaves slot 2 empty until getChild creates its own drawable and caches it.
		assertNull(copy.drawables[2]);
		Drawable child = copy.getChild(2);
		assertNotNull(child);
		assertNotSame(state.drawables[2], child);
		assertSame(child, copy.getChild(2));

		// The new drawable never shows the original children, only copies of them.
		assertNotSame(checked, drawable.getCurrent());
		drawable.setState(CHECKED);
		// The copied checked child keeps the original's red color.
		assertEquals(0xFFFF0000, ((ColorDrawable) drawable.getCurrent()).getColor());
		assertSame(copy.getChild(0), drawable.getCurrent());
		drawable.setState(new int[0]);
		assertSame(copy.getChild(1), drawable.getCurrent());
	}

	/**
	 * Three frames of 100, 200 and 300 ms, 600 ms in all.
	 */
	static AnimationDrawable frames()
	{
		AnimationDrawable d = new AnimationDrawable();
		d.addFrame(new ColorDrawable(1), 100);
		d.addFrame(new ColorDrawable(2), 200);
		d.addFrame(new ColorDrawable(3), 300);
		return d;
	}

	/**
	 * Sets each play time directly on the animator and checks which frame the drawable is showing.
	 */
	static void assertFrames(AnimationDrawableAnimator animator, AnimationDrawable drawable, long[] times, int... expected)
	{
		for (int i = 0; i < times.length; i++)
		{
			animator.animator.setCurrentPlayTime(times[i]);
			assertSame("at " + times[i] + " ms", drawable.getFrame(expected[i]), drawable.getCurrent());
		}
	}

	@Test
	public void animatorPlaysEachFrameForItsOwnDuration()
	{
		AnimationDrawable drawable = frames();
		AnimationDrawableAnimator forward = new AnimationDrawableAnimator(drawable, false, true);
		// Duration is the sum of the three frame times.
		assertEquals(600, forward.animator.getDuration());
		assertTrue(forward.canReverse());
		forward.start();
		assertTrue(forward.animator.isRunning());
		assertSame(drawable.getFrame(0), drawable.getCurrent());
		forward.stop();
		assertFalse(forward.animator.isRunning());
		// Reversed from rest, the animator plays from its end, the last frame.
		forward.reverse();
		assertTrue(forward.animator.isRunning());
		assertSame(drawable.getFrame(2), drawable.getCurrent());
		forward.stop();
		// 50, 150 and 350 ms fall inside frames 0 (0-100), 1 (100-300) and 2 (300-600).
		assertFrames(forward, drawable, new long[]{50, 150, 350}, 0, 1, 2);

		// Reversing plays frames 2, 1, 0 for 300, 200 and 100 ms.
		AnimationDrawableAnimator backward = new AnimationDrawableAnimator(drawable, true, false);
		assertFalse(backward.canReverse());
		// 250, 450 and 550 ms fall inside 0-300, 300-500 and 500-600.
		assertFrames(backward, drawable, new long[]{250, 450, 550}, 2, 1, 0);
	}

	@Test
	public void controlStartsAndStopsEitherKind() throws Exception
	{
		AnimationDrawable frames = frames();
		AnimatableControl plain = new AnimatableControl(frames, 0);
		plain.start();
		assertTrue(frames.isRunning());
		plain.stop();
		assertFalse(frames.isRunning());

		Context context = RuntimeEnvironment.getApplication();
		// Inflates a real AnimatedVectorDrawableCompat from a Material library resource, so the
		// control drives an actual vector animation.
		XmlResourceParser parser = context.getResources().getXml(com.google.android.material.R.drawable.avd_hide_password);
		AnimatedVectorDrawableCompat vector = AnimatedVectorDrawableCompat.createFromXmlInner(context, context.getResources(),
				parser, Xml.asAttributeSet(parser), null);
		AnimatableControl compat = new AnimatableControl(vector, 1);
		compat.start();
		assertTrue(vector.isRunning());
		compat.stop();
		assertFalse(vector.isRunning());
	}
}
