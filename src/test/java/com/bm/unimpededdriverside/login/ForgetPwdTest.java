/*
 * Runs the forgot-password flow against the fake backend kept in the inherited server. The first
 * screen takes the phone and a sent code, the second takes the new password twice, and the third
 * leads back to login. The first test shows that a wrong code is caught by the server only when
 * the password is submitted, and that the stored MD5 hash then stays the old one. After a correct
 * code, only the new password logs in. The second test walks each screen's local checks in order
 * and ends on a number the server does not know.
 */
package com.bm.unimpededdriverside.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.person.update.ForgetPwdAc_1;
import com.bm.unimpededdriverside.activity.person.update.ForgetPwdAc_2;
import com.bm.unimpededdriverside.activity.person.update.ForgetPwdAc_3;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.util.MD5;

import org.junit.Test;

/** Forgot password: a code, the new password twice; then only the new one logs in. */
public class ForgetPwdTest extends JobTest {

	@Test
	public void resetsThePasswordFromTheLoginScreen() {
		String mobile = "13733330001";
		// Registers the account with a known old password, so the reset has something to change
		// and the old password can be shown to fail at the end.
		server.addDriver(mobile, "old123", true);
		LoginAc_1 login = open(LoginAc_1.class);
		click(login, R.id.btn_findpwd);
		ForgetPwdAc_1 first = next(ForgetPwdAc_1.class);
		type(first, R.id.et_phone1, mobile);
		// askCode requires the success message, so a refused send stops the test here.
		askCode(first);
		// the server alone knows the code and checks it with the new password
		type(first, R.id.et_code, "12345");
		// The first screen lets any non-empty code through; the server checks it only when the
		// second screen submits.
		click(first, R.id.btn_next);
		ForgetPwdAc_2 wrong = next(ForgetPwdAc_2.class);
		type(wrong, R.id.et_new_pwd, "new456");
		type(wrong, R.id.et_qr_new_pwd, "new456");
		click(wrong, R.id.btn_submit);
		shownMessage("验证码错误");
		// The server still holds the hash of the old password, so the refused code changed
		// nothing.
		assertEquals(MD5.GetMD5Code("old123"), server.user(mobile).get("password"));
		// Finishing the refused screen returns to the first one, which keeps its phone field, so
		// only the code needs retyping.
		wrong.finish();
		// lastAuthCode reads the code the fake server issued to this number; the app never shows
		// it.
		type(first, R.id.et_code, server.lastAuthCode(mobile));
		click(first, R.id.btn_next);
		ForgetPwdAc_2 second = next(ForgetPwdAc_2.class);
		type(second, R.id.et_new_pwd, "new456");
		type(second, R.id.et_qr_new_pwd, "new456");
		click(second, R.id.btn_submit);
		ForgetPwdAc_3 done = next(ForgetPwdAc_3.class);
		// A successful reset also finishes the first screen, so back from the done screen cannot
		// return to the code step.
		assertTrue(first.isFinishing());
		assertEquals(MD5.GetMD5Code("new456"), server.user(mobile).get("password"));
		assertNotInUrls("password");
		click(done, R.id.btn_next);

		LoginAc_1 again = next(LoginAc_1.class);
		type(again, R.id.et_phone, mobile);
		type(again, R.id.et_pwd, "old123");
		click(again, R.id.btn_login);
		shownMessage("密码错误");
		// The inherited login helper signs in with the new password on a fresh login screen.
		login(mobile, "new456");
	}

	@Test
	public void screensCheckPhoneCodeAndPasswords() {
		// This number is never registered, so the final submit can only end in the not-registered
		// message.
		String mobile = "13733330002";
		ForgetPwdAc_1 first = open(ForgetPwdAc_1.class);
		click(first, R.id.btn_send_code);
		shownMessage("请输入手机号码");
		// Seven digits are not empty but still invalid, which gives a different message from the
		// empty case.
		type(first, R.id.et_phone1, "1373333");
		click(first, R.id.btn_send_code);
		shownMessage("请输入正确的手机号码");
		type(first, R.id.et_phone1, mobile);
		askCode(first);
		// After a code has been sent, next still refuses while the code field is empty.
		click(first, R.id.btn_next);
		shownMessage("请输入验证码");
		type(first, R.id.et_code, server.lastAuthCode(mobile));
		click(first, R.id.btn_next);
		ForgetPwdAc_2 second = next(ForgetPwdAc_2.class);

		// The second screen checks in this order: empty password, then length outside 6 to 12
		// ("new45" has five characters), then a mismatched confirmation; only after that does it
		// ask the server.
		click(second, R.id.btn_submit);
		shownMessage("密码不能为空");
		type(second, R.id.et_new_pwd, "new45");
		click(second, R.id.btn_submit);
		shownMessage("请输入6-12位密码");
		type(second, R.id.et_new_pwd, "new456");
		type(second, R.id.et_qr_new_pwd, "new457");
		click(second, R.id.btn_submit);
		shownMessage("密码和再次输入不一致");
		type(second, R.id.et_qr_new_pwd, "new456");
		click(second, R.id.btn_submit);
		shownMessage("该手机号未注册");
		// The server's refusal leaves the screen open for another try.
		assertFalse(second.isFinishing());
	}

	/**
	 * Shared by both tests; the success message means the number passed the local checks and the
	 * send was accepted.
	 */
	private static void askCode(ForgetPwdAc_1 first) {
		click(first, R.id.btn_send_code);
		shownMessage("验证码发送成功！");
	}
}
