/*
 * Follows the settings tab's push switch across app starts. The splash screen starts push unless
 * the switch was turned off, and each click flips the switch's background, its label and the push
 * state at once. Stopping push by hand before a start makes that start's own effect visible
 * through PushManager.isPushEnabled.
 */
package com.bm.unimpededdriverside.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.WelcomeActivity;
import com.bm.unimpededdriverside.activity.MainAc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings' push switch: its state is kept, handed to push, and the app's start starts push when it is on. */
public class PushSwitchTest extends JobTest {

	@Test
	public void switchIsKeptAndHandedToPush() {
		Context app = RuntimeEnvironment.getApplication();
		PushManager.stopWork(app);
		start(); // on unless switched off
		assertTrue(PushManager.isPushEnabled(app));

		server.addDriver("13800000021", "123456", true);
		MainAc main = login("13800000021", "123456");
		click(main, R.id.ll_more);
		// The switch is on: the "kai" drawable and its label.
		assertEquals(R.drawable.icon_kai, background(main.findViewById(R.id.tb)));
		assertEquals("开", text(main, R.id.tb));
		click(main, R.id.tb);
		assertEquals(R.drawable.icon_guan, background(main.findViewById(R.id.tb)));
		assertEquals("关", text(main, R.id.tb));
		// Switching off stops push at once, without waiting for a restart.
		assertFalse(PushManager.isPushEnabled(app));

		start(); // the next start keeps it off
		assertFalse(PushManager.isPushEnabled(app));
		MainAc again = open(MainAc.class);
		click(again, R.id.ll_more);
		assertEquals(R.drawable.icon_guan, background(again.findViewById(R.id.tb)));
		click(again, R.id.tb);
		assertEquals(R.drawable.icon_kai, background(again.findViewById(R.id.tb)));
		// Switching back on starts push again straight away.
		assertTrue(PushManager.isPushEnabled(app));
		PushManager.stopWork(app);
		start();
		// Push stopped by hand is started again by the next start, because the switch is on.
		assertTrue(PushManager.isPushEnabled(app));
	}

	/** The app starts: the splash, then the screen it goes on to. */
	private static void start() {
		open(WelcomeActivity.class);
		// The splash has moved on once it starts another screen, and by then its push decision is
		// made.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
	}

	private static int background(View v) {
		// The resource id the background drawable was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
