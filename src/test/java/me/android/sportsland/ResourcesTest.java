/*
 * Inflates activity_main under a plain Application, so MainActivity never runs, and checks that
 * each id MainActivity looks up exists with the type it is cast to. The bottom Tabs is then filled
 * from four titles and the tab item layout, and one tab is checked for its icon, title and number
 * dot.
 */
package me.android.sportsland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.android.sportsland.view.Tabs;

/**
 * activity_main and its bottom tab item hold the views MainActivity looks up, with the types it
 * casts them to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	@Test
	public void mainLayoutAndTabsHoldTheViewsMainActivityLooksUp() {
		View main = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.activity_main, null);
		assertTrue(main.findViewById(R.id.fragment_container) instanceof ViewGroup);
		assertTrue(main.findViewById(R.id.main_title_bar) != null);
		assertTrue(main.findViewById(R.id.tv_title) instanceof TextView);
		// The title bar's actions are added with LinearLayout.LayoutParams.
		assertTrue(main.findViewById(R.id.titlebar_bg) instanceof LinearLayout);
		assertTrue(main.findViewById(R.id.splash) instanceof ImageView);

		Tabs tabs = (Tabs) main.findViewById(R.id.main_bottom_bar);
		// init makes one child per title, which the count of four below relies on.
		tabs.init(new String[] { "动力场", "发现", "消息", "我的" }, R.layout.tabs_fm_main);
		assertEquals(4, tabs.getChildCount());
		// The third tab stands for all; each is built from the same tabs_fm_main layout.
		View tab = tabs.getChildAt(2);
		assertTrue(tab instanceof ViewGroup);
		assertTrue(tab.findViewById(R.id.tab_iv) instanceof ImageView);
		assertTrue(tab.findViewById(R.id.tab_tv) instanceof TextView);
		assertTrue(tab.findViewById(R.id.num_dot) instanceof TextView);
	}
}
