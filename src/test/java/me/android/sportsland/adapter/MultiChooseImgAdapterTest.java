/*
 * Drives MultiChooseImgAdapter with two picture paths and a click callback that, as a choosing
 * screen does, checks an unchecked box only while fewer than one picture is chosen. It shows that
 * a tap on a cell reaches the callback, that a recycled cell shows the state of the picture it is
 * now bound to, and that picture 1 keeps its check after its cell was reused.
 */
package me.android.sportsland.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.android.sportsland.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiChooseImgAdapterTest {

	/**
	 * As the choosing screens do: the screen checks a box until its limit, here one picture.
	 */
	@Test
	public void onlyTheScreenChecksAndTheCheckStaysWithItsPicture() {
		Application app = RuntimeEnvironment.getApplication();
		// Initialised only when no earlier test in this process has done it.
		if (!Fresco.hasBeenInitialized()) {
			Fresco.initialize(app);
		}
		final List<Integer> chosen = new ArrayList<Integer>();
		MultiChooseImgAdapter adapter = new MultiChooseImgAdapter(app,
				Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"),
				new MultiChooseImgAdapter.OnItemClickClass() {
					@Override
					public void OnItemClick(View v, int Position, CheckBox checkBox) {
						// A limit of one: once a picture is chosen, later taps change nothing.
						if (!checkBox.isChecked() && chosen.size() < 1) {
							checkBox.setChecked(true);
							chosen.add(Position);
						}
					}
				});
		GridView gv = new GridView(app);

		// No view to reuse, so a new cell is made for position 1.
		View cell = adapter.getView(1, null, gv);
		cell.performClick();
		assertEquals(Arrays.asList(1), chosen);
		assertTrue(((CheckBox) cell.findViewById(R.id.cb)).isChecked());

		// the cell reused for the other picture: unchecked, and a tap past the limit leaves it so
		View reused = adapter.getView(0, cell, gv);
		CheckBox cb = (CheckBox) reused.findViewById(R.id.cb);
		assertFalse(cb.isChecked());
		// One picture is already chosen, so the callback leaves this box unchecked.
		reused.performClick();
		assertFalse(cb.isChecked());

		// The same view bound back to position 1 shows it checked again, so the check follows the
		// position, not the view.
		assertTrue(((CheckBox) adapter.getView(1, reused, gv).findViewById(R.id.cb)).isChecked());
	}
}
