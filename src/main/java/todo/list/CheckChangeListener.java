package todo.list;

import android.widget.CompoundButton;

import model.TodoItem;

/** 复选框选中改变监听类 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final TodoAdapter adapter;
	public final TodoItem item;
	public final int position;

	public CheckChangeListener(TodoAdapter adapter, TodoItem item, int position)
	{
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		TodoAdapter wrapper = adapter;
		TodoItem item = this.item;
		item.done = isChecked;
		wrapper.store.update(item);

		// Only checking a root cascades, and only to its direct children. Unchecking leaves the
		// children as they are.
		if (item.parentId == 0 && isChecked)
		{
			for (TodoItem child : item.children)
			{
				child.done = true;
				wrapper.store.update(child);
			}
		}

		// Rebuilding moves roots that now count as completed behind the others.
		wrapper.rebuildItems();
	}
}
