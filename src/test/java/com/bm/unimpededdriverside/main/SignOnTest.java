/*
 * Checks single sign-on. After login, the main frame starts SingleSignOnServer, which checks every
 * three seconds whether this device still holds the account's session. A login on another device
 * replaces that session, and the next check opens login, finishes the main frame, clears the
 * stored login and the user, stops push and stops the service. The helpers play the system's part:
 * they create and destroy the service the app asks for, and they move the paused main looper
 * forward while leaving real time for the check's network reply. A second round shows that a new
 * login starts a fresh check and that the next login elsewhere logs out only once.
 */
package com.bm.unimpededdriverside.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.server.SingleSignOnServer;
import com.bm.unimpededdriverside.util.DESUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Single sign-on: a login of the same account on another device logs this one out. */
public class SignOnTest extends JobTest {
	static final String MOBILE = "13800000011", PASSWORD = "123456";

	@Test
	public void loginOnAnotherDeviceLogsThisOneOut() throws Exception {
		open(MainAc.class); // no one logged in: no check
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		server.addDriver(MOBILE, PASSWORD, true);
		// Push is started so its stop on logout can be seen.
		PushManager.startWork(RuntimeEnvironment.getApplication(), 0, "");
		MainAc main = login(MOBILE, PASSWORD);
		// The login must have started the check service.
		ServiceController<SingleSignOnServer> check = startedService();
		threeSeconds(); // still the only device
		// While this device holds the session, the checks start no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		loginElsewhere();
		threeSeconds();
		LoginAc_1 login = next(LoginAc_1.class);
		until(main::isFinishing);
		assertFalse(SharedPreferencesHelper.getBoolean("isLogin"));
		assertNull(App.getInstance().getLoginUser());
		assertFalse(PushManager.isPushEnabled(RuntimeEnvironment.getApplication()));
		// The isTSC flag is reset as well.
		assertFalse(SharedPreferencesHelper.getBooleanForTS("isTSC"));
		// The session now belongs to the other phone's device id.
		assertEquals("another-phone", server.user(MOBILE).get("session"));
		stoppedService(check);

		// logged in here again: one check runs, and the next login elsewhere logs out once
		type(login, R.id.et_phone, MOBILE);
		type(login, R.id.et_pwd, PASSWORD);
		click(login, R.id.btn_login);
		next(MainAc.class);
		// Every login starts its own check service.
		check = startedService();
		threeSeconds();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		loginElsewhere();
		threeSeconds();
		next(LoginAc_1.class);
		threeSeconds();
		// One more tick starts no second login screen, because the check ended after a single
		// logout.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		stoppedService(check);
	}

	/** The system creates the service the app started. */
	private static ServiceController<SingleSignOnServer> startedService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SingleSignOnServer.class.getName(), started.getComponent().getClassName());
		// create runs onCreate with the started intent, and startCommand delivers it as the system
		// would.
		ServiceController<SingleSignOnServer> c = Robolectric.buildService(SingleSignOnServer.class, started).create();
		c.startCommand(0, 1);
		return c;
	}

	/** The system destroys the service the app stopped. */
	private static void stoppedService(ServiceController<SingleSignOnServer> c) {
		assertEquals(SingleSignOnServer.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The app asked for the stop, so destroying the service completes what the system would
		// do.
		c.destroy();
	}

	/** The 3-second check comes round; its reply comes back. */
	private static void threeSeconds() throws InterruptedException {
		// idleFor runs what is due in three seconds; the sleep gives the request real time to be
		// answered; the final idle runs whatever that reply posted to the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The same account logs in on another phone, through the backend's login. */
	private static void loginElsewhere() throws Exception {
		// Built the way the app's login request is: user type 2, the DES-encoded and URL-encoded
		// password, and a different sheBeiId, which becomes the new session.
		String q = "mobileNumber=" + MOBILE + "&userType=2&sheBeiId=another-phone&password="
				+ URLEncoder.encode(DESUtils.encode(PASSWORD, ""), StandardCharsets.UTF_8.name());
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.freight.example/app/member/login.do?" + q).openConnection();
		try (InputStream in = c.getInputStream()) {
			// A status of 1 in the reply means the backend accepted the login.
			assertEquals(true, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1"));
		}
	}
}
