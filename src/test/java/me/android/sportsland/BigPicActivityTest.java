package me.android.sportsland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.android.sportsland.adapter.V6IndexShowAdapter;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class BigPicActivityTest extends AppTest {

	/** Tapping the second thumbnail of a post opens the pictures full screen at the second one. */
	@Test
	public void showsTappedPicture() throws Exception {
		MainActivity activity = launch("u1");
		// Only the tapped picture is on the server, so a picture shown is the tapped one.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(data, "pic2.json"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList(
				backend.url() + "/pic1", backend.url() + "/pic2", backend.url() + "/pic3"));

		new V6IndexShowAdapter(activity, "u1", pics, 100, "t1").getView(1, null, null).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		BigPicActivity big = Robolectric.buildActivity(BigPicActivity.class, started).setup().get();

		final ViewPager vp = (ViewPager) big.findViewById(R.id.vp);
		assertEquals(1, vp.getCurrentItem());
		assertTrue(until(() -> {
			for (int i = 0; i < vp.getChildCount(); i++) {
				View page = vp.getChildAt(i);
				if (((UrlTouchImageView) page).getImageView().getVisibility() == View.VISIBLE) {
					return true;
				}
			}
			return false;
		}));
	}
}
