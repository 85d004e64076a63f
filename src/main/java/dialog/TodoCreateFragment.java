package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import moye.sine.task.R;
import todo.list.ItemClickListener;

/** 新建事项对话框 */
public final class TodoCreateFragment extends DialogFragment
{
	/** 父项 id，0 表示新建根项 */
	public long parentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_todo, container, false);
		// Unlike the edit dialog, this passes the whole dialog view rather than the EditText, and
		// 1 instead of 2.
		view.findViewById(R.id.confirm).setOnClickListener(new ItemClickListener(this, view, 1));
		return view;
	}
}
