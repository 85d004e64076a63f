package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import model.TodoItem;
import moye.sine.task.R;

/** 长按事项后的操作对话框：编辑或添加子项 */
public final class TodoActionFragment extends DialogFragment implements View.OnClickListener
{
	/**
	 * Must be set before the dialog is shown: onCreateView reads its parentId, and onClick passes
	 * it on or takes its id.
	 */
	public TodoItem item;
	/**
	 * Adapter position of the long-pressed row, passed on unchanged to the edit dialog.
	 */
	public int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_action, container, false);
		view.findViewById(R.id.edit).setOnClickListener(this);
		View subTask = view.findViewById(R.id.sub_task);
		subTask.setOnClickListener(this);
		// Only roots expand, so a child's sub-tasks could never be seen: roots alone get the button.
		subTask.setVisibility(item.parentId == 0 ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Only the two buttons use this listener, so anything that is not edit is the sub-task
		// button.
		if (v.getId() == R.id.edit)
		{
			TodoEditFragment frag = new TodoEditFragment();
			frag.item = item;
			frag.position = position;
			frag.show(getFragmentManager(), null);
		}
		else
		{
			TodoCreateFragment frag = new TodoCreateFragment();
			// The child row is stored with this item's database id as its parent_id.
			frag.parentId = item.id;
			frag.show(getFragmentManager(), null);
		}
		// Runs for either button, after the next dialog has already been handed to the same
		// fragment manager.
		dismiss();
	}
}
