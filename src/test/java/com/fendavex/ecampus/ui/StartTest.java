/*
 * Builds the launcher activity through its full lifecycle with Robolectric and checks that the
 * database file exists afterwards. It then clicks each home tile in turn, checks which activity
 * class the started intent names, and builds that activity from the intent. The feedback tile is
 * checked on its own because it shows a toast rather than starting a screen.
 */
package com.fendavex.ecampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

/** The program starts from its launcher, and each home tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeAndEachTileItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getDatabasePath("ecampus.db").isFile());

		// Pairs each button id with the activity class its click must start. Three tiles start the
		// login screen here, since no student is logged in.
		Object[][] tiles = { { R.id.btn_main_unknown, TopicActivity.class },
				{ R.id.btn_main_curriculum, LoginActivity.class }, { R.id.btn_main_study, FreeClassroomActivity.class },
				{ R.id.btn_main_news, NewsActivity.class }, { R.id.btn_main_library, LibraryActivity.class },
				{ R.id.btn_main_personal, LoginActivity.class }, { R.id.btn_main_notice, PushDetailsActivity.class },
				{ R.id.btn_main_chat, LoginActivity.class }, { R.id.btn_main_tools, ToolsActivity.class },
				{ R.id.btn_main_map, BaiduMapActivity.class } };
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
			// only the start caused by its own click.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
			// Building from the started intent passes its extras along. A screen that finishes
			// itself during setup fails the check below.
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) tile[1], next).setup().get();
			assertTrue(!screen.isFinishing());
		}
		main.findViewById(R.id.btn_main_feedback).performClick();
		assertEquals("暂无反馈服务", ShadowToast.getTextOfLatestToast());
	}
}
