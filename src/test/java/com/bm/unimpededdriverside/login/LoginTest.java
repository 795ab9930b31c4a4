/*
 * Checks the login screen against the fake backend. A successful login opens the main frame,
 * finishes the login screen, and fills the app-wide user, the profile flag and the vehicle that
 * later screens read. The remember-me box decides whether phone and password are filled in the
 * next time the screen opens. The device id becomes the account's session on the server. Empty
 * fields are refused locally before the server checks the password, and a refused login records no
 * session.
 */
package com.bm.unimpededdriverside.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.util.Util;

import org.junit.Test;

/** Logging in: the session, the profile flag, the vehicle, remember-me. */
public class LoginTest extends JobTest {

	@Test
	public void logsInWithTheVehicleAndIsRemembered() {
		// addDriver returns the new user's id, which is compared below with the logged-in user;
		// true gives a completed profile and a vehicle.
		String id = server.addDriver("13922220001", "pass123", true);
		LoginAc_1 login = open(LoginAc_1.class);
		type(login, R.id.et_phone, "13922220001");
		type(login, R.id.et_pwd, "pass123");
		// Clicking the row toggles the box; the second test clicks the box itself.
		click(login, R.id.ll_choose_remenber_pwd);
		click(login, R.id.btn_login);
		next(MainAc.class);
		assertTrue(login.isFinishing());
		assertEquals(id, App.getInstance().getLoginUser().userId);
		assertTrue(SharedPreferencesHelper.getBoolean("isWanShan"));
		assertEquals("京A12345", App.getInstance().getCarMessage().carMember);
		// The session stored on the server is this device's id, which is the value the sign-on
		// check compares against.
		assertEquals(Util.getDeviceId(login), server.user("13922220001").get("session"));
		assertNotInUrls("password");

		// A fresh login screen shows what was saved: both fields filled and the box ticked.
		LoginAc_1 again = open(LoginAc_1.class);
		assertEquals("13922220001", text(again, R.id.et_phone));
		assertEquals("pass123", text(again, R.id.et_pwd));
		assertTrue(((CheckBox) again.findViewById(R.id.cb_remenber_pwd)).isChecked());
	}

	@Test
	public void withoutProfileOrRememberMe() {
		server.addDriver("13922220002", "pass123", false);
		SharedPreferencesHelper.saveString("UserName", "13922220001");
		// Saved credentials fill the form, so the password field already holds pass123 when only
		// the phone is retyped.
		SharedPreferencesHelper.saveString("PassWord", "pass123");
		LoginAc_1 login = open(LoginAc_1.class);
		// Unticking remember-me before logging in clears the saved values, as the reopened screen
		// shows.
		click(login, R.id.cb_remenber_pwd);
		type(login, R.id.et_phone, "13922220002");
		click(login, R.id.btn_login);
		next(MainAc.class);
		assertFalse(SharedPreferencesHelper.getBoolean("isWanShan"));
		// With false passed to addDriver, the driver has no completed profile and no vehicle.
		assertNull(App.getInstance().getCarMessage());
		LoginAc_1 again = open(LoginAc_1.class);
		assertEquals("", text(again, R.id.et_phone));
		assertFalse(((CheckBox) again.findViewById(R.id.cb_remenber_pwd)).isChecked());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		server.addDriver("13922220003", "pass123", true);
		LoginAc_1 login = open(LoginAc_1.class);
		click(login, R.id.btn_login);
		shownMessage("请输入手机号!");
		type(login, R.id.et_phone, "13922220003");
		click(login, R.id.btn_login);
		shownMessage("请输入密码!");
		type(login, R.id.et_pwd, "pass124");
		click(login, R.id.btn_login);
		shownMessage("密码错误");
		assertFalse(login.isFinishing());
		// A refused password leaves the server with no session for the account.
		assertNull(server.user("13922220003").get("session"));
	}
}
