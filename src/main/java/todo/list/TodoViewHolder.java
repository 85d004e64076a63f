/*
 * Holds the views of one item_todo row, looked up once when the holder is created, so that binding
 * can reuse them.
 */
package todo.list;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import moye.sine.task.R;

/** ViewHolder 对象 */
public final class TodoViewHolder extends RecyclerView.ViewHolder
{
	/** 卡片控件 */
	public final MaterialCardView card;
	/** 复选框 */
	public final CheckBox checkBox;
	/** 标题、时间控件 */
	public final TextView titleText, timeText;
	/** 图标控件 */
	public final ImageView icon;
	/** 分界线 */
	public final View divider;

	public TodoViewHolder(View itemView)
	{
		super(itemView);
		// Each id must exist in the inflated layout, or the matching field is null and binding
		// fails when it uses that field.
		card = itemView.findViewById(R.id.card);
		checkBox = itemView.findViewById(R.id.checkbox);
		titleText = itemView.findViewById(R.id.text_view);
		timeText = itemView.findViewById(R.id.time_text_view);
		icon = itemView.findViewById(R.id.image_view);
		divider = itemView.findViewById(R.id.divider);
	}
}
