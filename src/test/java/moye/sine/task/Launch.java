/*
 * Opens MainActivity in Robolectric with native graphics, writes three root rows with the middle
 * one done, and reloads the list. It then lets the main looper run, draws the window into a bitmap
 * and saves it as target/screen.png.
 */
package moye.sine.task;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import moye.sine.task.activity.MainActivity;

/** 启动类：在 Robolectric 中打开 MainActivity，把屏幕写到 target/screen.png（不是测试） */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		// setup runs the activity through create, start and resume, so its store and list exist.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] rows = {"Buy milk", "Call mum", "Water the plants"};
		for (int i = 0; i < rows.length; i++)
		{
			ContentValues values = new ContentValues();
			values.put("content", rows[i]);
			values.put("time", System.currentTimeMillis());
			values.put("parent_id", 0);
			// Only the second row is done, so the picture shows both kinds of row.
			values.put("done", i == 1 ? 1 : 0);
			activity.dbHelper.getWritableDatabase().insert("todos", null, values);
		}
		activity.refreshList();
		// Lets posted layout and binding run before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode is what makes this drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
