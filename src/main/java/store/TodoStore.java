package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.TodoItem;

/** 待办事项数据库类 */
public final class TodoStore extends SQLiteOpenHelper
{
	public TodoStore(Context context)
	{
		// SQLiteOpenHelper runs onCreate the first time the version-1 database is opened.
		super(context, "todo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// parent_id defaults to 0, which marks a root; AUTOINCREMENT keeps SQLite from reusing ids
		// of deleted rows.
		db.execSQL("CREATE TABLE todos (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL, "
				+ "time INTEGER NOT NULL, parent_id INTEGER NOT NULL DEFAULT 0, done INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/** 按 _id 保存事项的完成状态和内容 */
	public void update(TodoItem item)
	{
		ContentValues values = new ContentValues();
		values.put("done", item.done ? 1 : 0);
		values.put("content", item.content);
		// Matches by _id alone, so list position plays no part; an id with no row updates nothing.
		getWritableDatabase().update("todos", values, "_id = ?", new String[]{String.valueOf(item.id)});
	}
}
