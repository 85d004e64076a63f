package todo.list;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.TodoItem;
import store.TodoStore;

import moye.sine.task.R;
import moye.sine.task.activity.MainActivity;

/**
 * 待办事项列表适配器类。
 * 支持嵌套显示，以及展开或折叠子项类。
 */
public final class TodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public final Context context;
	public final List<TodoItem> items;
	public final TodoStore store;
	public final Drawable expandedIcon, collapsedIcon;
	/**
	 * Formats item times as month-day hour:minute.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public TodoAdapter(Context context, ArrayList<TodoItem> items, TodoStore store)
	{
		this.context = context;
		this.items = items;
		this.store = store;

		// The two icons are chosen per root row at bind time, by its expanded state.
		expandedIcon = ContextCompat.getDrawable(context, R.drawable.ic_expand);
		collapsedIcon = ContextCompat.getDrawable(context, R.drawable.ic_collapse);
	}

	/** 计算指定项当前可见的子项总数量（含已展开的下级） */
	public static int countDescendants(TodoItem item)
	{
		// Counts each child, plus the visible rows under children that are expanded; children A
		// (expanded, with 2 children) and B give 1 + 2 + 1 = 4.
		int total = 0;
		for (TodoItem child : item.children)
		{
			total++;
			if (child.expanded)
			{
				total += countDescendants(child);
			}
		}
		return total;
	}

	/** 展开指定项的所有子项 */
	public static ArrayList<TodoItem> flatten(ArrayList<TodoItem> list)
	{
		// Builds a depth-first list in which each item comes before its visible descendants.
		ArrayList<TodoItem> flat = new ArrayList<TodoItem>();
		for (TodoItem item : list)
		{
			flat.add(item);
			if (item.expanded)
				flat.addAll(flatten(item.children));
		}
		return flat;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		TodoViewHolder holder = (TodoViewHolder) viewHolder;
		TodoItem item = items.get(position);

		// The old listener is removed before setChecked, so a recycled holder does not write this
		// item's state through another item's listener.
		holder.checkBox.setOnCheckedChangeListener(null);

		boolean checked = item.done;
		holder.checkBox.setChecked(checked);

		holder.titleText.setText(item.content);

		holder.timeText.setText(dateFormat.format(item.time));

		if (item.parentId == 0) // 根项
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(item.expanded ? collapsedIcon : expandedIcon);
			holder.divider.setVisibility(View.GONE);
			holder.card.setOnTouchListener(null);
		}
		else // 子项
		{
			holder.icon.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			// Child cards get a touch listener that returns false, so touches are not consumed and
			// still reach click handling.
			holder.card.setOnTouchListener((v, event) -> false);
		}

		// Both branches set the flags and alpha explicitly because holders are recycled between
		// done and undone items.
		if (item.done) // 完成项
		{
			holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.timeText.setPaintFlags(holder.timeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.titleText.setAlpha(0.5f);
			holder.timeText.setAlpha(0.5f);
		}
		else // 未完成项
		{
			holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.timeText.setPaintFlags(holder.timeText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.titleText.setAlpha(1f);
			holder.timeText.setAlpha(0.8f);
		}

		// New listeners are made on each bind, so each one holds the item currently shown in this
		// row.
		holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, item, position));
		holder.card.setOnClickListener(new ItemClickListener(this, holder, 0));
		holder.card.setOnLongClickListener(new ItemLongClickListener(this, item, position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo, parent, false);
		return new TodoViewHolder(view);
	}

	/** 重新构建待办列表事项 */
	public void rebuildItems()
	{
		ArrayList<TodoItem> newItems = new ArrayList<TodoItem>();
		ArrayList<TodoItem> completed = new ArrayList<TodoItem>();

		// 分类未完成和完成项目
		for (TodoItem item : new ArrayList<TodoItem>(items))
		{
			// Only roots are read, because each root's visible descendants are generated again by
			// flatten.
			if (item.parentId != 0) continue; // 只处理根项

			// A root counts as completed only when it is done and hasUndoneChildren is false.
			// Completed roots go after the rest and keep their relative order.
			if (item.done && !item.hasUndoneChildren())
			{
				// 完成项放末尾
				completed.add(item);
			}
			else
			{
				newItems.add(item);
				if (item.expanded)
					newItems.addAll(flatten(item.children));
			}
		}

		// 加回完成项
		for (TodoItem item : completed)
		{
			newItems.add(item);
			if (item.expanded)
				newItems.addAll(flatten(item.children));
		}

		// The list is refilled in place because the listeners use this same list object.
		items.clear();
		items.addAll(newItems);

		MainActivity activity = (MainActivity) context;
		// The full refresh is posted to the RecyclerView, so it runs after the current callback
		// that called rebuildItems returns.
		activity.recyclerView.post(this::notifyDataSetChanged);
	}
}
