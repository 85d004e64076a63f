package todo.list;

import android.view.View;

import e.h_2;

import dialog.TodoActionFragment;
import model.TodoItem;

/** 项目长按处理类 */
public final class ItemLongClickListener implements View.OnLongClickListener
{
	public final TodoAdapter adapter;
	public final TodoItem item;
	public final int position;

	public ItemLongClickListener(TodoAdapter adapter, TodoItem item, int position)
	{
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v)
	{
		TodoAdapter wrapper = adapter;
		// The adapter's context must be an h_2, or this cast throws.
		h_2 activity = (h_2) wrapper.context;
		TodoActionFragment frag = new TodoActionFragment();
		frag.item = item;
		frag.position = position;
		frag.F(activity.i());
		// Returning false reports the long press as not consumed.
		return false;
	}
}
