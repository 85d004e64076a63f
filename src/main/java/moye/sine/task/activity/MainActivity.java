package moye.sine.task.activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import dialog.TodoCreateFragment;
import model.TodoItem;
import moye.sine.task.R;
import store.TodoStore;
import todo.list.TodoAdapter;

/** 主界面：待办事项列表 */
public final class MainActivity extends AppCompatActivity
{
	/**
	 * Public; the tests insert and query rows through it directly.
	 */
	public TodoStore dbHelper;
	public TodoAdapter adapter;
	public RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		dbHelper = new TodoStore(this);
		adapter = new TodoAdapter(this, new ArrayList<TodoItem>(), dbHelper);
		recyclerView.setAdapter(adapter);
		// A fresh create dialog keeps parentId 0, so this always adds a root item.
		findViewById(R.id.add).setOnClickListener(v -> new TodoCreateFragment().show(getSupportFragmentManager(), null));
		refreshList();
	}

	/** 从数据库读取全部事项，把子项挂到父项下，再由适配器重建列表 */
	public void refreshList()
	{
		LinkedHashMap<Long, TodoItem> all = new LinkedHashMap<Long, TodoItem>();
		// Ordered by _id, so the map, and with it the roots and each children list, follows row id
		// order.
		try (Cursor c = dbHelper.getReadableDatabase().query("todos", null, null, null, null, null, "_id"))
		{
			while (c.moveToNext())
			{
				TodoItem item = new TodoItem();
				item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				item.content = c.getString(c.getColumnIndexOrThrow("content"));
				item.time = c.getLong(c.getColumnIndexOrThrow("time"));
				item.parentId = c.getLong(c.getColumnIndexOrThrow("parent_id"));
				item.done = c.getInt(c.getColumnIndexOrThrow("done")) != 0;
				all.put(item.id, item);
			}
		}
		// Cleared before refilling, so repeated calls do not duplicate roots.
		adapter.items.clear();
		// Runs only after every row is in the map, so parents are found whatever their position.
		// The items are new objects, so expanded starts false on every refresh. A child whose
		// parent id matches no row is dropped.
		for (TodoItem item : all.values())
		{
			TodoItem parent = all.get(item.parentId);
			if (item.parentId == 0) adapter.items.add(item);
			else if (parent != null) parent.children.add(item);
		}
		// The adapter turns the refilled roots into the rows it shows.
		adapter.rebuildItems();
	}
}
