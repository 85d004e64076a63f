/*
 * Dialog for changing an item's text. It reuses the create dialog's layout, pre-fills the field
 * with the item's content and hands that field to an ItemClickListener with the argument 2.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import model.TodoItem;
import moye.sine.task.R;
import todo.list.ItemClickListener;

/** 编辑事项对话框 */
public final class TodoEditFragment extends DialogFragment
{
	/**
	 * Must be set before show, because onCreateView reads its content at once.
	 */
	public TodoItem item;
	/**
	 * Row position of the item, copied from the action dialog.
	 */
	public int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_todo, container, false);
		EditText editText = view.findViewById(R.id.edit_text);
		editText.setText(item.content);
		view.findViewById(R.id.confirm).setOnClickListener(new ItemClickListener(this, editText, 2));
		return view;
	}
}
