package model;

import java.util.ArrayList;

/** 待办事项类 */
public final class TodoItem
{
	public long id;
	public String content;
	/** 创建时间（毫秒） */
	public long time;
	/** 父项 id，0 表示根项 */
	public long parentId;
	public boolean done;
	public boolean expanded;
	/**
	 * Filled by refreshList in id order; final, so each item keeps the same list.
	 */
	public final ArrayList<TodoItem> children = new ArrayList<TodoItem>();

	/** 是否有未完成的子项 */
	public boolean hasUndoneChildren()
	{
		for (TodoItem child : children)
		{
			if (!child.done) return true;
		}
		// Reached when there are no children or all of them are done.
		return false;
	}
}
