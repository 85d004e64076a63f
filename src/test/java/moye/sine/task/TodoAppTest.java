/*
 * End-to-end tests that seed rows through the activity's store, drive the list with taps, long
 * presses and dialog input, and check both the rows on screen and the stored columns. settle is
 * called after every action, so posted work, dialog transactions and a fixed-size layout finish
 * before the next assertion. JUnit builds a new instance, and so a new activity, for each test.
 */
package moye.sine.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dialog.TodoActionFragment;
import dialog.TodoCreateFragment;
import dialog.TodoEditFragment;
import moye.sine.task.activity.MainActivity;

/** 待办应用的测试：经由 MainActivity 驱动 */
@RunWith(RobolectricTestRunner.class)
public class TodoAppTest
{
	/**
	 * A fixed time, so the formatted row time can be asserted; GregorianCalendar months count from
	 * zero.
	 */
	static final long TIME = new GregorianCalendar(2026, 11, 16, 9, 5).getTimeInMillis();

	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity activity = controller.get();

	long insert(String content, long parentId, boolean done)
	{
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("time", TIME);
		values.put("parent_id", parentId);
		values.put("done", done ? 1 : 0);
		// Returns the new row id; the table's AUTOINCREMENT makes consecutive inserts get
		// consecutive ids.
		return activity.dbHelper.getWritableDatabase().insert("todos", null, values);
	}

	/** Lets posted work, dialogs and layout run. */
	void settle()
	{
		shadowOf(Looper.getMainLooper()).idle();
		// An exact 480 x 2000 pass makes the RecyclerView lay out and bind every row, so row
		// positions can be looked up.
		activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		activity.recyclerView.layout(0, 0, 480, 2000);
	}

	View row(int position)
	{
		// Throws if the position is not laid out, for example a child of a collapsed root.
		return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	String title(int position)
	{
		return ((TextView) row(position).findViewById(R.id.text_view)).getText().toString();
	}

	void tap(int position)
	{
		row(position).performClick();
		settle();
	}

	/** A long press as a finger gives it: down, held past the timeout, up. */
	void longPress(int position)
	{
		View card = row(position);
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Holding past the long-press timeout lets the view's long-click callback fire before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		card.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
	}

	Fragment dialog()
	{
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		// The newest fragment, or null once every dialog has been dismissed.
		return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
	}

	void type(String text)
	{
		((EditText) dialog().getView().findViewById(R.id.edit_text)).setText(text);
		dialog().getView().findViewById(R.id.confirm).performClick();
		settle();
	}

	String column(long id, String column)
	{
		// Reads one column as text, so done comes back as "0" or "1"; null if the row is gone.
		try (Cursor c = activity.dbHelper.getReadableDatabase().rawQuery("SELECT " + column + " FROM todos WHERE _id = ?",
				new String[]{String.valueOf(id)}))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	long rootWithChildren()
	{
		long root = insert("root", 0, false);
		insert("child one", root, false);
		insert("child two", root, false);
		// Children get ids root + 1 and root + 2, which later checks rely on.
		return root;
	}

	@Test
	public void openShowsSavedRowsInOrderAndAfterRestart()
	{
		insert("done root", 0, true);
		insert("first", 0, false);
		insert("second", 0, false);
		activity.refreshList();
		settle();

		assertEquals(3, activity.recyclerView.getChildCount());
		assertEquals("first", title(0));
		assertEquals("second", title(1));
		// Inserted first but shown last: done roots sort below undone ones.
		assertEquals("done root", title(2));
		assertEquals("12-16 09:05", ((TextView) row(0).findViewById(R.id.time_text_view)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.image_view).getVisibility());
		// The divider stays hidden on root rows; the sub-task test shows it on child rows.
		assertEquals(View.GONE, row(0).findViewById(R.id.divider).getVisibility());
		TextView done = row(2).findViewById(R.id.text_view);
		assertTrue((done.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue(((CheckBox) row(2).findViewById(R.id.checkbox)).isChecked());
		assertEquals(0, ((TextView) row(0).findViewById(R.id.text_view)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		// A new activity over the same database must show the same rows.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
		assertEquals(3, activity.adapter.getItemCount());
		assertEquals("first", title(0));
	}

	@Test
	public void addWritesARootRowAndClosesTheDialogButBlankDoesNothing()
	{
		activity.findViewById(R.id.add).performClick();
		settle();
		assertTrue(dialog() instanceof TodoCreateFragment);

		// Whitespace-only text saves nothing and leaves the create dialog open.
		type("   ");
		assertTrue(dialog() instanceof TodoCreateFragment);
		assertEquals(0, activity.adapter.getItemCount());

		type("buy milk");
		// A valid entry closes the dialog and the list reloads with the new root.
		assertNull(dialog());
		assertEquals(1, activity.adapter.getItemCount());
		assertEquals("buy milk", title(0));
		long id = activity.adapter.items.get(0).id;
		assertEquals("buy milk", column(id, "content"));
		assertEquals("0", column(id, "parent_id"));
		assertEquals("0", column(id, "done"));
	}

	@Test
	public void longPressOpensTheActionDialogAndTogglesNothing()
	{
		rootWithChildren();
		insert("plain", 0, false);
		activity.refreshList();
		settle();

		// Row 1 is "plain", since the root is still collapsed.
		longPress(1);
		TodoActionFragment action = (TodoActionFragment) dialog();
		assertEquals("plain", action.item.content);
		assertEquals(View.VISIBLE, action.getView().findViewById(R.id.sub_task).getVisibility());
		// The long press must not toggle the item as a tap would.
		assertFalse(((CheckBox) row(1).findViewById(R.id.checkbox)).isChecked());

		((DialogFragment) dialog()).dismiss();
		tap(0);
		// The tap expanded the root, and the long press must not collapse it again.
		longPress(0);
		assertTrue(activity.adapter.items.get(0).expanded);
		longPress(1);
		// Row 1 is now a child, and children get no sub-task button.
		assertEquals(View.GONE, dialog().getView().findViewById(R.id.sub_task).getVisibility());
	}

	@Test
	public void editSavesByIdAndRedrawsThatRowAfterRowsShifted()
	{
		rootWithChildren();
		long plain = insert("plain", 0, false);
		activity.refreshList();
		settle();
		tap(0);
		// Expanding moved "plain" from row 1 to row 3.
		assertEquals("plain", title(3));

		longPress(3);
		dialog().getView().findViewById(R.id.edit).performClick();
		settle();
		TodoEditFragment edit = (TodoEditFragment) dialog();
		assertEquals("plain", ((EditText) edit.getView().findViewById(R.id.edit_text)).getText().toString());

		// Empty text keeps the same edit dialog open.
		type("");
		assertSame(edit, dialog());
		type("changed");
		assertNull(dialog());
		assertEquals("changed", column(plain, "content"));
		assertEquals("changed", title(3));
		// Only row 3 changed; its neighbor still shows its own text.
		assertEquals("child two", title(2));
	}

	@Test
	public void subTaskIsSavedUnderItsRootAndShownWhenExpanded()
	{
		long root = insert("root", 0, false);
		activity.refreshList();
		settle();

		longPress(0);
		dialog().getView().findViewById(R.id.sub_task).performClick();
		settle();
		assertEquals(root, ((TodoCreateFragment) dialog()).parentId);
		type("sub");
		assertNull(dialog());
		// The new child is stored but hidden, since the root is collapsed after the reload.
		assertEquals(1, activity.adapter.getItemCount());

		tap(0);
		assertEquals("sub", title(1));
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.divider).getVisibility());
		// The child row's parent_id column holds the root's id.
		assertEquals(String.valueOf(root), column(activity.adapter.items.get(1).id, "parent_id"));
	}

	@Test
	public void tapExpandsAndCollapsesARootAndTogglesOtherCards()
	{
		rootWithChildren();
		long plain = insert("plain", 0, false);
		activity.refreshList();
		settle();

		tap(0);
		// Expanded: the root, its two children and "plain".
		assertEquals(4, activity.recyclerView.getChildCount());
		assertEquals("child one", title(1));
		assertSame(activity.adapter.collapsedIcon, ((ImageView) row(0).findViewById(R.id.image_view)).getDrawable());

		tap(1);
		// Tapping a child card toggles its done flag and saves it.
		assertTrue(activity.adapter.items.get(1).done);
		assertEquals("1", column(activity.adapter.items.get(1).id, "done"));

		tap(0);
		// Collapsing hides both children again.
		assertEquals(2, activity.recyclerView.getChildCount());
		assertSame(activity.adapter.expandedIcon, ((ImageView) row(0).findViewById(R.id.image_view)).getDrawable());

		tap(1);
		// Tapping a plain root card toggles it as well.
		assertEquals("1", column(plain, "done"));
	}

	@Test
	public void checkSavesDoneOnTheRowsOwnItemAndARootWithItsChildren()
	{
		long root = rootWithChildren();
		long plain = insert("plain", 0, false);
		activity.refreshList();
		settle();

		// "plain" was bound at row 1; expanding the root moves it to row 3 without binding it again.
		tap(0);
		((CheckBox) row(3).findViewById(R.id.checkbox)).performClick();
		settle();
		assertEquals("1", column(plain, "done"));
		// The tap must change "plain", not the child that now sits at adapter index 1.
		assertFalse(activity.adapter.items.get(1).done);
		((CheckBox) row(3).findViewById(R.id.checkbox)).performClick();
		settle();
		assertEquals("0", column(plain, "done"));

		((CheckBox) row(0).findViewById(R.id.checkbox)).performClick();
		settle();
		assertEquals("1", column(root, "done"));
		// Checking a root also saves its children as done.
		assertEquals("1", column(root + 1, "done"));
		assertEquals("1", column(root + 2, "done"));
		assertEquals("plain", title(0));
		// The now-done root moves below "plain", and its children are no longer listed between
		// them.
		assertEquals("root", title(1));
	}
}
