/*
 * Drives driver registration through three screens against the fake backend. The first screen
 * takes the phone, a sent code and the ticked terms; the second takes the password twice; the
 * third leads back to login. Sending a code starts a countdown on the send button, which the test
 * skips by idling Robolectric's paused main looper. The server alone holds and checks the code, so
 * a wrong code is refused only at the password step, and no account is created then. A finished
 * registration stores the MD5 of the password and user type "2", and that number can then log in.
 */
package com.bm.unimpededdriverside.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.activity.person.update.RegisterAc_1;
import com.bm.unimpededdriverside.activity.person.update.RegisterAc_2;
import com.bm.unimpededdriverside.activity.person.update.RegisterAc_3;
import com.bm.unimpededdriverside.activity.person.update.TiaoKuanAc;
import com.bm.unimpededdriverside.util.MD5;

import org.junit.Test;

import java.time.Duration;

/** Registering a driver: code, terms, password; then the number logs in. */
public class RegisterTest extends JobTest {

	@Test
	public void registersFromTheLoginScreenAndThenLogsIn() {
		String mobile = "13811110001";
		LoginAc_1 login = open(LoginAc_1.class);
		click(login, R.id.btn_goto_regist);
		RegisterAc_1 reg = next(RegisterAc_1.class);
		type(reg, R.id.et_phone, mobile);
		askCode(reg);
		// Just after sending, the label shows the seconds left as 110 to 129 followed by the
		// resend text, and the button cannot be clicked.
		assertTrue(text(reg, R.id.btn_send_code).matches("1[12]\\d秒重新发送"));
		assertFalse(reg.findViewById(R.id.btn_send_code).isClickable());
		// Idling 121 simulated seconds on the main looper runs the countdown out, restoring the
		// original label and making the button clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("获取验证码", text(reg, R.id.btn_send_code));
		assertTrue(reg.findViewById(R.id.btn_send_code).isClickable());

		// The terms link opens over registration without finishing it, so reg is still usable
		// afterwards.
		click(reg, R.id.tv_tk);
		TiaoKuanAc terms = next(TiaoKuanAc.class);
		WebView wv = terms.findViewById(R.id.wv);
		// The terms HTML is loaded asynchronously, so the test waits until the WebView has been
		// given data before reading it.
		until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("注册条款"));

		// The terms box must be ticked; the second test shows that next is refused without it.
		click(reg, R.id.cb_tytk);
		type(reg, R.id.et_code, server.lastAuthCode(mobile));
		click(reg, R.id.btn_next);
		RegisterAc_2 pwd = next(RegisterAc_2.class);
		// Moving to the password screen finishes the first screen.
		assertTrue(reg.isFinishing());
		type(pwd, R.id.et_pwd, "abc123");
		type(pwd, R.id.et_re_pwd, "abc123");
		click(pwd, R.id.btn_next);
		RegisterAc_3 done = next(RegisterAc_3.class);
		assertEquals(MD5.GetMD5Code("abc123"), server.user(mobile).get("password"));
		// The backend stores the user type as the string "2".
		assertEquals("2", server.user(mobile).get("userType"));
		click(done, R.id.btn_next);
		next(LoginAc_1.class);
		login(mobile, "abc123");
	}

	@Test
	public void firstScreenChecksPhoneCodeAndTerms() {
		RegisterAc_1 reg = open(RegisterAc_1.class);
		click(reg, R.id.btn_send_code);
		shownMessage("请输入手机号码");
		type(reg, R.id.et_phone, "1381111");
		click(reg, R.id.btn_send_code);
		shownMessage("请输入正确的手机号码");
		// For next, the code is checked before the phone, so an empty code is reported first even
		// though the phone is also invalid.
		click(reg, R.id.btn_next);
		shownMessage("请输入正确验证码");
		type(reg, R.id.et_code, "12345");
		click(reg, R.id.btn_next);
		// With a code typed, the invalid phone is reported.
		shownMessage("请输入正确的手机号码");

		type(reg, R.id.et_phone, "13811110002");
		askCode(reg);
		click(reg, R.id.btn_next);
		shownMessage("请勾选同意条款");
		// None of the refused clicks started a screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void passwordScreenChecksAndAKnownNumberIsRefused() {
		String mobile = "13811110003";
		// The number already exists with another password, so the final submit must be refused and
		// the account left untouched.
		server.addDriver(mobile, "old123", false);
		RegisterAc_1 reg = open(RegisterAc_1.class);
		type(reg, R.id.et_phone, mobile);
		askCode(reg);
		type(reg, R.id.et_code, server.lastAuthCode(mobile));
		click(reg, R.id.cb_tytk);
		click(reg, R.id.btn_next);
		RegisterAc_2 pwd = next(RegisterAc_2.class);

		// The password screen checks in this order: empty password, length outside 6 to 12
		// ("abc12" has five characters), empty confirmation, mismatch; only after that does it ask
		// the server.
		click(pwd, R.id.btn_next);
		shownMessage("输入密码不能为空！");
		type(pwd, R.id.et_pwd, "abc12");
		click(pwd, R.id.btn_next);
		shownMessage("请输入6-12位密码");
		type(pwd, R.id.et_pwd, "abc123");
		click(pwd, R.id.btn_next);
		shownMessage("再次输入密码不能为空！");
		type(pwd, R.id.et_re_pwd, "abc124");
		click(pwd, R.id.btn_next);
		shownMessage("两次输入密码不一致！");
		type(pwd, R.id.et_re_pwd, "abc123");
		click(pwd, R.id.btn_next);
		shownMessage("该手机号已注册");
		// The existing account's hash is still the hash of its old password.
		assertEquals(MD5.GetMD5Code("old123"), server.user(mobile).get("password"));
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void onlyTheServerKnowsAndChecksTheCode() {
		String mobile = "13811110004";
		RegisterAc_1 reg = open(RegisterAc_1.class);
		type(reg, R.id.et_phone, mobile);
		askCode(reg);
		// Any code moves past the first screen; only the server compares it.
		type(reg, R.id.et_code, "12345");
		click(reg, R.id.cb_tytk);
		click(reg, R.id.btn_next);
		RegisterAc_2 pwd = next(RegisterAc_2.class);
		type(pwd, R.id.et_pwd, "abc123");
		type(pwd, R.id.et_re_pwd, "abc123");
		click(pwd, R.id.btn_next);
		shownMessage("验证码错误");
		// user returns null for an unknown number, so the wrong code created no account.
		assertNull(server.user(mobile));
	}

	/**
	 * Pressing send and requiring the success message proves the phone passed the local checks.
	 */
	private static void askCode(RegisterAc_1 reg) {
		click(reg, R.id.btn_send_code);
		shownMessage("验证码发送成功！");
	}
}
