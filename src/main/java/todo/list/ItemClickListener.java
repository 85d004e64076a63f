package todo.list;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import dialog.TodoCreateFragment;
import dialog.TodoEditFragment;
import model.TodoItem;

import java.util.List;

import moye.sine.task.R;
import moye.sine.task.activity.MainActivity;

/** 项目点击处理类 */
public final class ItemClickListener implements View.OnClickListener
{
	public final Object target, holder;
	public final int kind;

	public ItemClickListener(Object target, Object holder, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		switch (kind)
		{
			case 0:
				TodoAdapter wrapper = (TodoAdapter) target;
				TodoViewHolder viewHolder = (TodoViewHolder) holder;
				// The position is read at click time rather than bind time, because expanding and
				// collapsing shift rows; NO_POSITION means the holder has no current adapter row.
				int position = viewHolder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) return;

				TodoItem item = wrapper.items.get(position);
				// Only a root with children expands or collapses. Any other row toggles its
				// checkbox, which fires the CheckChangeListener set at bind.
				if (item.parentId == 0 && !item.children.isEmpty())
				{
					item.expanded = !item.expanded;
					int parentPos = wrapper.items.indexOf(item);
					if (parentPos == -1) break;

					if (item.expanded)
					{
						// The inserted rows also include grandchildren under children that are
						// still expanded; a root with two children, the first expanded with three
						// children, inserts 5 rows.
						List<TodoItem> descendants = wrapper.flatten(item.children);
						int start = parentPos + 1;
						wrapper.items.addAll(start, descendants);
						wrapper.notifyItemRangeInserted(start, descendants.size());
					}
					else
					{
						// countDescendants uses the same visibility rule as flatten, so exactly
						// the rows that expanding inserted are removed.
						int count = wrapper.countDescendants(item);
						int start = parentPos + 1;
						wrapper.items.subList(start, start + count).clear();
						wrapper.notifyItemRangeRemoved(start, count);
					}
					// Rebinds the parent row so its icon follows the new expanded state.
					wrapper.notifyItemRangeChanged(parentPos, 1);
				}
				else
				{
					viewHolder.checkBox.toggle();
				}
				break;
			// 新建按钮点击
			case 1:
				TodoCreateFragment frag = (TodoCreateFragment) target;
				EditText editText = ((View) holder).findViewById(R.id.edit_text);
				String newText = editText.getText().toString().trim();
				// Blank text after trimming, or a detached fragment, saves nothing and leaves the
				// dialog open.
				if (newText.isEmpty() || frag.getActivity() == null) return;

				SQLiteOpenHelper helper = ((MainActivity) frag.getActivity()).dbHelper;
				long parent = frag.parentId;
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("content", newText);
				// The time is stored in epoch milliseconds. The adapter treats parent_id 0 as a
				// root item.
				values.put("time", System.currentTimeMillis());
				values.put("parent_id", parent);
				db.insert("todos", null, values);
				((MainActivity) frag.getActivity()).refreshList();
				frag.dismiss();
				break;
			// 编辑按钮点击
			default:
				TodoEditFragment frag2 = (TodoEditFragment) target;
				EditText editText2 = (EditText) holder;
				String newText2 = editText2.getText().toString().trim();
				if (newText2.isEmpty() || frag2.getActivity() == null) break;

				MainActivity mainActivity = (MainActivity) frag2.getActivity();
				TodoItem item2 = frag2.item;
				// The in-memory item is updated as well as the content column, matched by _id, so
				// rebinding its row shows the new text without a reload.
				item2.content = newText2;
				SQLiteDatabase db2 = mainActivity.dbHelper.getWritableDatabase();
				ContentValues values2 = new ContentValues();
				values2.put("content", item2.content);
				db2.update("todos", values2, "_id = ?", new String[]{String.valueOf(item2.id)});

				mainActivity.adapter.notifyItemRangeChanged(frag2.position, 1);
				frag2.dismiss();
				break;
		}
	}
}
