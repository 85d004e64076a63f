/*
 * Holds the shared state of a state-list drawable: its children, the state set of each child, and
 * cached size, padding and opacity values with flags saying whether they are valid. The copy
 * constructor shares the state sets and caches with the original. Children that have a
 * ConstantState are kept as pending states at their index, and are turned into live drawables
 * either one at a time by getChild or all at once by mutateConstants. addChild grows the arrays
 * and clears the cached values, and newDrawable builds a StateListDrawable on top of this state.
 */
package drawable.state;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.StateSet;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** 带有状态的图片恒定状态类 */
public final class StateListDrawableState extends Drawable.ConstantState
{
	/** 所属的创建此实例的 DrawableContainer 实例 */
	public final DrawableContainer owner;
	public int[][] stateSets;
	public Drawable[] drawables;
	public int count;
	public int ownChangingConfigurations;
	public int childChangingConfigurations;
	public boolean variablePadding;
	public boolean constantSize;
	public boolean dither = true;
	public int inheritedFirst;
	public int inheritedSecond;
	public int constantWidth;
	public int constantHeight;
	public int constantMinWidth;
	public int constantMinHeight;
	public Rect constantPadding;
	public ColorStateList tintList;
	public PorterDuff.Mode tintMode;
	public int layoutDirection;
	public boolean autoMirrored;
	public boolean hasConstantPadding;
	public boolean hasConstantSize;
	public boolean hasLayoutDirection;
	public boolean hasOpacity;
	public boolean hasColorFilter;
	public boolean hasTint;
	public boolean hasTintMode;
	public int constantOpacity;
	public LongSparseArray stateCache;
	public SparseArrayCompat stateCacheList;
	public ColorFilter colorFilter;
	public Resources resources;
	public int density;
	public SparseArray constantStates; // 图片恒定状态集合

	public boolean cacheValid;
	public boolean cacheEnabled;

	public StateListDrawableState(StateListDrawableState orig, StateListDrawable owner, Resources res)
	{
		this.owner = owner;
		// Given resources win; otherwise the original's resources are reused, and with neither the
		// field is null.
		resources = res != null ? res : (orig != null ? orig.resources : null);
		// Density comes from the given resources if any, else from the original; a result of 0
		// falls back to DENSITY_DEFAULT, so with no original and no resources it is 160.
		int resolvedDensity = orig != null ? orig.density : 0;
		if (res != null) resolvedDensity = res.getDisplayMetrics().densityDpi;
		if (resolvedDensity == 0) resolvedDensity = DisplayMetrics.DENSITY_DEFAULT;
		density = resolvedDensity;
		if (orig != null)
		{
			// 复制 orig 中的属性
			ownChangingConfigurations = orig.ownChangingConfigurations;
			childChangingConfigurations = orig.childChangingConfigurations;
			cacheValid = true;
			cacheEnabled = true;
			variablePadding = orig.variablePadding;
			constantSize = orig.constantSize;
			dither = orig.dither;
			layoutDirection = orig.layoutDirection;
			inheritedFirst = orig.inheritedFirst;
			inheritedSecond = orig.inheritedSecond;
			autoMirrored = orig.autoMirrored;
			colorFilter = orig.colorFilter;
			hasColorFilter = orig.hasColorFilter;
			tintList = orig.tintList;
			tintMode = orig.tintMode;
			hasTint = orig.hasTint;
			hasTintMode = orig.hasTintMode;
			// Padding and sizes are pixel values at the original's density, so they are copied
			// only when the densities match; otherwise their has-flags stay false.
			if (orig.density == density)
			{
				if (orig.hasConstantPadding)
				{
					// A new Rect, so changing this padding does not change the original's.
					constantPadding = orig.constantPadding != null ? new Rect(orig.constantPadding) : null;
					hasConstantPadding = true;
				}
				if (orig.hasConstantSize)
				{
					constantWidth = orig.constantWidth;
					constantHeight = orig.constantHeight;
					constantMinWidth = orig.constantMinWidth;
					constantMinHeight = orig.constantMinHeight;
					hasConstantSize = true;
				}
			}
			if (orig.hasOpacity)
			{
				constantOpacity = orig.constantOpacity;
				hasOpacity = true;
			}
			if (orig.hasLayoutDirection)
			{
				hasLayoutDirection = true;
			}
			// 更新图片集合为前的部分
			final Drawable[] origDr = orig.drawables;
			// The array has the original's full length, not just count, so the spare slots remain
			// for addChild.
			drawables = new Drawable[origDr.length];
			count = orig.count;
			final SparseArray origCs = orig.constantStates;
			// The pending states are cloned so that taking entries out here does not drain the
			// original's map. Each child with a ConstantState is stored as a pending state at its
			// index, and a child without one is shared as the same Drawable object.
			constantStates = origCs != null ? origCs.clone() : new SparseArray(count);
			final int N = count;
			for (int i = 0; i < N; i++)
			{
				final Drawable dr = origDr[i];
				if (dr != null)
				{
					final Drawable.ConstantState cs = dr.getConstantState();
					if (cs != null)
					{
						constantStates.put(i, cs);
					}
					else
						drawables[i] = origDr[i];
				}
			}
		}
		else
		{
			drawables = new Drawable[10];
			count = 0;
		}
		// These three are assigned by reference from the original, not copied.
		stateSets = orig != null ? orig.stateSets : new int[drawables.length][];
		stateCache = orig != null ? orig.stateCache : new LongSparseArray();
		stateCacheList = orig != null ? orig.stateCacheList : new SparseArrayCompat();
	}

	public int addChild(Drawable dr)
	{
		final int pos = count;
		// When full, both arrays grow by ten together and keep the same length; for example, count
		// 10 with length 10 gives arrays of length 20 with the first 10 entries copied.
		if (pos >= drawables.length)
		{
			final int N = pos + 10; // 扩容十个
			Drawable[] drawables = new Drawable[N];
			final Drawable[] origDr = this.drawables;
			if (origDr != null) System.arraycopy(origDr, 0, drawables, 0, pos);
			this.drawables = drawables;
			int[][] stateSets = new int[N][];
			final int[][] origStateSets = this.stateSets;
			System.arraycopy(origStateSets, 0, stateSets, 0, pos);
			this.stateSets = stateSets;
		}
		// The child is mutated so its changes do not reach other drawables built from its state.
		// It starts hidden and reports invalidation to the owner.
		dr.mutate();
		dr.setVisible(false, true);
		dr.setCallback(owner);
		drawables[pos] = dr;
		count++;
		childChangingConfigurations |= dr.getChangingConfigurations();
		// A new child can change opacity, direction, padding and size, so every cached value is
		// marked invalid; the return value is the child's index.
		hasOpacity = false;
		hasLayoutDirection = false;
		constantPadding = null;
		hasConstantPadding = false;
		hasConstantSize = false;
		cacheValid = false;
		return pos;
	}

	/** 获取最大的尺寸 */
	public void computeIntrinsicSize()
	{
		hasConstantSize = true;

		// Pending states must become live drawables first, because the loop calls methods on every
		// slot up to count.
		mutateConstants();

		final int N = count;
		final Drawable[] dr = drawables;
		// Width and height start at -1, so they stay -1 only if every child reports -1; for widths
		// 24 and -1 the result is 24. Minimums start at 0.
		constantHeight = constantWidth = -1;
		constantMinHeight = constantMinWidth = 0;
		for (int i = 0; i < N; i++)
		{
			final Drawable d = dr[i];
			final int s = d.getIntrinsicWidth();
			if (s > constantWidth) constantWidth = s;
			final int t = d.getIntrinsicHeight();
			if (t > constantHeight) constantHeight = t;
			final int u = d.getMinimumWidth();
			if (u > constantMinWidth) constantMinWidth = u;
			final int v = d.getMinimumHeight();
			if (v > constantMinHeight) constantMinHeight = v;
		}
	}

	/** 由存放的恒定状态创建出全部图片 */
	public void mutateConstants()
	{
		// Each pending state is inflated with this state's resources, given the layout direction
		// on API 23 and up, mutated and attached to the owner. The map is then set to null so
		// getChild does not inflate it again.
		if (constantStates != null)
		{
			for (int i = 0, size = constantStates.size(); i < size; i++)
			{
				int k = constantStates.keyAt(i);
				final Drawable.ConstantState cs = (Drawable.ConstantState) constantStates.valueAt(i);
				Drawable created = cs.newDrawable(resources);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					DrawableCompat.setLayoutDirection(created, layoutDirection);
				drawables[k] = created.mutate();
				drawables[k].setCallback(owner);
			}
			constantStates = null;
		}
	}

	@Override
	public boolean canApplyTheme()
	{
		// True if any live child, or any pending state in an empty slot, can apply a theme; below
		// API 21 live children never count.
		final int N = count;
		final Drawable[] dr = drawables;
		for (int i = 0; i < N; i++)
		{
			final Drawable d = dr[i];
			if (d != null)
			{
				// 检测图片能否应用主题
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? d.canApplyTheme() : false) return true;
			}
			else
			{
				final Drawable.ConstantState state = (Drawable.ConstantState) constantStates.get(i);
				// 检测恒定状态能否应用主题
				if (state != null && state.canApplyTheme()) return true;
			}
		}
		return false;
	}

	public Drawable getChild(int index)
	{
		// A live child is returned as it is. Otherwise a pending state at this index is inflated
		// once, stored in the slot and removed from the map, and the map becomes null once it is
		// empty. With neither, the result is null.
		Drawable result = drawables[index];
		if (result != null)
		{
			return result;
		}
		if (constantStates != null)
		{
			int keyIndex = constantStates.indexOfKey(index);
			if (keyIndex >= 0)
			{
				Drawable prepared = ((Drawable.ConstantState) constantStates.valueAt(keyIndex)).newDrawable(resources);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					DrawableCompat.setLayoutDirection(prepared, layoutDirection);
				prepared = prepared.mutate();
				prepared.setCallback(owner);
				drawables[index] = prepared;
				constantStates.removeAt(keyIndex);
				if (constantStates.size() == 0)
				{
					constantStates = null;
				}
				return prepared;
			}
		}
		return null;
	}

	/** 返回第一个与给定状态集合匹配的状态集合的索引 */
	public int indexOfStateSet(int[] stateSet)
	{
		final int[][] stateSets = this.stateSets;
		final int N = this.count;
		// 遍历状态集合，如果有匹配的状态集合，则返回索引，否则返回-1
		for (int i = 0; i < N; i++)
		{
			// The first match wins, so children added earlier take priority; the result is -1 when
			// nothing matches, including when there are no children.
			if (StateSet.stateSetMatches(stateSets[i], stateSet)) return i;
		}
		return -1;
	}

	@Override
	public int getChangingConfigurations()
	{
		// The union of this state's own configuration bits and those collected from every added
		// child.
		return ownChangingConfigurations | childChangingConfigurations;
	}

	@Override
	public Drawable newDrawable()
	{
		// Builds a new StateListDrawable that uses this state, with null resources.
		return new StateListDrawable(this, null);
	}

	@Override
	public Drawable newDrawable(Resources res)
	{
		return new StateListDrawable(this, res);
	}
}
