/*
 * An abstract Robolectric base whose helpers act as a user against the server WithServer runs.
 * Replies come from app worker threads, so waits repeatedly idle the main looper until a condition
 * holds, failing after 15 seconds. login, open and next follow the app from screen to screen;
 * click, type and pull act on views, and the message helpers read the latest dialog or toast.
 */
package com.bm.unimpededdriverside;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import freightserver.WithServer;

/** Shared support of the job tests: the backend replacement runs for each class; screens are driven by their views. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest extends WithServer {

	/** A reply still on its way when a test ends would land in the next test: wait for the app's worker threads. */
	@After
	public void awaitAppThreads() throws InterruptedException {
		// Gives up quietly after 15 seconds instead of failing the test.
		long end = System.currentTimeMillis() + 15000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	protected static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// The test thread is skipped because its own stack holds classes from the app package,
			// this class included.
			if (t.getKey() != Thread.currentThread()) {
				for (StackTraceElement e : t.getValue()) {
					if (e.getClassName().startsWith("com.bm.unimpededdriverside.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Logs in through the login screen, as a user does; returns the main screen it opens. */
	protected static MainAc login(String mobile, String password) {
		LoginAc_1 login = open(LoginAc_1.class);
		type(login, R.id.et_phone, mobile);
		type(login, R.id.et_pwd, password);
		click(login, R.id.btn_login);
		// next waits for the intent the login screen starts, so the login reply must arrive within
		// until's limit.
		return next(MainAc.class);
	}

	/** Runs the main looper until cond holds: the replies come back from worker threads. */
	protected static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs any replies the workers have posted before the condition is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the app started, opened as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started screen is handed
		// out once.
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			fail("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
		}
		// Reusing the started intent carries its extras to the new screen.
		return open(expected, started[0]);
	}

	/** The user scrolls the list to its end (dy < 0) or its top (dy > 0) and drags it on by dy. */
	protected static void pull(Activity a, int listId, int dy) {
		ListView lv = a.findViewById(listId);
		for (int i = 0; i < 100; i++) {
			// A hundred list-height scrolls reach the end or the top of any list of ordinary
			// length.
			lv.scrollListBy(dy < 0 ? lv.getHeight() : -lv.getHeight());
		}
		View v = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// Events go to refresh_view, which tracks the drag itself; the release at 300 + dy decides
		// the pull, so dy must exceed its minPull in size, e.g. dy -200 moves to 200 and releases
		// at 100.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Passwords and card numbers travel in request bodies: no URL that the server saw carries the field. */
	protected static void assertNotInUrls(String field) {
		for (String url : server.urls) {
			assertFalse(url, url.toLowerCase().contains(field.toLowerCase() + "="));
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// The failure message names the resource entry of the missing id.
		assertNotNull("view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
		// Idling lets work the click posted run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the newest dialog toast (BaseActivity.dialogToast) or toast, waiting for it to show. */
	protected static String shownMessage(String expected) {
		// Either a dialog toast or a plain toast ends the wait; returning expected lets callers
		// assert on it directly.
		until(() -> expected.equals(dialogMessage()) || expected.equals(ShadowToast.getTextOfLatestToast()));
		return expected;
	}

	protected static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// null when no dialog was shown or the latest one has no tv_message view.
		if (d == null) {
			return null;
		}
		TextView tv = d.findViewById(R.id.tv_message);
		return tv == null ? null : tv.getText().toString();
	}
}
