/*
 * Drives the launch flow with JobTest helpers: open() starts the splash and next() waits for the
 * screen it moves to. The second test shows that once the guide has run, a fresh splash goes
 * straight to MainAc, so that state survives between the two open() calls.
 */
package com.bm.unimpededdriverside;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bm.unimpededdriverside.activity.MainAc;

import org.junit.Test;

/** The app's start, as the README runs it: the splash, the guide on the first run, then the main screen. */
public class StartApp extends JobTest {

	@Test
	public void startsAtTheSplashAndReachesTheMainScreen() {
		JobTest.open(WelcomeActivity.class);
		GuideActivity guide = next(GuideActivity.class);
		MainAc main = guideToMain(guide);
		assertEquals("一路畅通(司机端)", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void laterStartsGoStraightToTheMainScreen() {
		JobTest.open(WelcomeActivity.class);
		next(GuideActivity.class);
		JobTest.open(WelcomeActivity.class);
		next(MainAc.class);
	}

	/**
	 * Moves the pager to index 2 before tapping go, then waits for MainAc.
	 */
	private MainAc guideToMain(GuideActivity guide) {
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		click(guide, R.id.go);
		return next(MainAc.class);
	}
}
