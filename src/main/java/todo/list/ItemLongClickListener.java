package todo.list;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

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
		// The adapter's context must be an AppCompatActivity, or this cast throws.
		AppCompatActivity activity = (AppCompatActivity) wrapper.context;
		TodoActionFragment frag = new TodoActionFragment();
		frag.item = item;
		// The row is looked up now instead of using the bind-time position, because rows may have
		// moved since; the lookup gives -1 if the item is no longer listed.
		frag.position = wrapper.items.indexOf(item);
		frag.show(activity.getSupportFragmentManager(), null);
		// Returning true consumes the long press.
		return true;
	}
}
