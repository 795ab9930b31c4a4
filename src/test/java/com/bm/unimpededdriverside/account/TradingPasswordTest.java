/*
 * Covers the trading-password flow that starts at the account screen's title button, whose label
 * tells whether a password exists. Both setting and changing first pass the code screen
 * NewForgetPwdAc_1. From there the flow goes to NewForgetPwdAc_2 when setting and to
 * NewPersonSetPasswordActivity when changing. The server stores the password's MD5, so checks
 * compare with MD5.GetMD5Code, and an empty string means none was set. setTradingPassword is
 * shared with the withdrawal tests.
 */
package com.bm.unimpededdriverside.account;

import static com.bm.unimpededdriverside.account.BankCardsTest.account;
import static com.bm.unimpededdriverside.account.BankCardsTest.addCard;
import static com.bm.unimpededdriverside.account.BankCardsTest.driver;
import static org.junit.Assert.assertEquals;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.zhanghu.DetialsMoneyGetAc;
import com.bm.unimpededdriverside.activity.zhanghu.MoneyGetAc;
import com.bm.unimpededdriverside.activity.zhanghu.MyAccountAc;
import com.bm.unimpededdriverside.activity.zhanghu.NewForgetPwdAc_1;
import com.bm.unimpededdriverside.activity.zhanghu.NewForgetPwdAc_2;
import com.bm.unimpededdriverside.activity.zhanghu.NewPersonSetPasswordActivity;
import com.bm.unimpededdriverside.util.MD5;

import org.junit.Test;

/** Setting the trading password with a code, and changing it with the old one. */
public class TradingPasswordTest extends JobTest {

	@Test
	public void setsThenChangesTheTradingPassword() {
		String mobile = "13700000001";
		MainAc main = driver(mobile);
		assertEquals("设置交易密码", text(account(main), R.id.tv_right));
		setTradingPassword(main, mobile, "654321");
		// Compares digests, since the plain digits are never stored.
		assertEquals(MD5.GetMD5Code("654321"), server.user(mobile).get("tradingPassword"));

		MyAccountAc acc = account(main);
		assertEquals("修改交易密码", text(acc, R.id.tv_right));
		click(acc, R.id.tv_right);
		// Changing also needs a fresh code before the old and new passwords are asked for.
		passCodeScreen(mobile);
		NewPersonSetPasswordActivity change = next(NewPersonSetPasswordActivity.class);
		type(change, R.id.et_old_pwd, "654321");
		type(change, R.id.et_new_pwd, "112233");
		type(change, R.id.et_qr_new_pwd, "112233");
		click(change, R.id.btn_submit);
		until(change::isFinishing);
		assertEquals(MD5.GetMD5Code("112233"), server.user(mobile).get("tradingPassword"));
		assertNotInUrls("password");

		// a withdrawal takes the new one only
		addCard(main, "6222000011112223456");
		server.setBalance(mobile, "500.00");
		MoneyGetAc get = WithdrawTest.withdrawScreen(main);
		type(get, R.id.et_yhkh, "100");
		type(get, R.id.et_jymm, "654321");
		// The old 654321 is now refused, and only 112233 lets the withdrawal through.
		click(get, R.id.tv_xyb);
		shownMessage("交易密码错误");
		type(get, R.id.et_jymm, "112233");
		click(get, R.id.tv_xyb);
		next(DetialsMoneyGetAc.class);
		// 500.00 minus the 100 withdrawn leaves 400.00 in the user record.
		assertEquals("400.00", server.user(mobile).get("balance"));
	}

	@Test
	public void codeAndNewPasswordChecks() {
		String mobile = "13700000002";
		MainAc main = driver(mobile);
		click(account(main), R.id.tv_right);
		NewForgetPwdAc_1 code = next(NewForgetPwdAc_1.class);
		click(code, R.id.btn_send_code);
		shownMessage("请输入手机号码");
		// Ten digits, one short of the 11 used throughout, give the format message rather than the
		// empty one.
		type(code, R.id.et_phone1, "1370000000");
		click(code, R.id.btn_send_code);
		shownMessage("请输入正确的手机号码");
		click(code, R.id.btn_next);
		shownMessage("请输入验证码");
		type(code, R.id.et_phone1, mobile);
		click(code, R.id.btn_send_code);
		until(() -> !code.findViewById(R.id.btn_send_code).isClickable());
		shownMessage("验证码发送成功！");
		type(code, R.id.et_code, "0");// a wrong code: only the server knows the right one
		// The wrong code still moves on to the next screen; it is only refused at the final submit
		// below.
		click(code, R.id.btn_next);

		NewForgetPwdAc_2 set = next(NewForgetPwdAc_2.class);
		click(set, R.id.btn_submit);
		shownMessage("密码不能为空");
		type(set, R.id.et_new_pwd, "12345");
		click(set, R.id.btn_submit);
		// Five digits fall below the 6-12 length rule.
		shownMessage("请输入6-12位密码");
		type(set, R.id.et_new_pwd, "123456");
		type(set, R.id.et_qr_new_pwd, "123457");
		click(set, R.id.btn_submit);
		shownMessage("密码和再次输入不一致");
		type(set, R.id.et_qr_new_pwd, "123456");
		click(set, R.id.btn_submit);
		shownMessage("验证码错误");
		// The refused submit leaves the empty string the driver started with.
		assertEquals("", server.user(mobile).get("tradingPassword"));
	}

	@Test
	public void changeChecksOldAndNewPasswords() {
		String mobile = "13700000003";
		MainAc main = driver(mobile);
		setTradingPassword(main, mobile, "654321");
		click(account(main), R.id.tv_right);
		passCodeScreen(mobile);
		NewPersonSetPasswordActivity change = next(NewPersonSetPasswordActivity.class);
		click(change, R.id.btn_submit);
		shownMessage("旧密码不能为空");
		// The wrong old password 000000 gets past every earlier check and is refused only at the
		// last submit.
		type(change, R.id.et_old_pwd, "000000");
		click(change, R.id.btn_submit);
		shownMessage("新密码不能为空");
		// Thirteen digits exceed the upper bound of 12, the other side of the length rule.
		type(change, R.id.et_new_pwd, "1234567890123");
		click(change, R.id.btn_submit);
		shownMessage("请输入6-12位密码");
		type(change, R.id.et_new_pwd, "112233");
		click(change, R.id.btn_submit);
		shownMessage("新密码再次输入不能为空");
		type(change, R.id.et_qr_new_pwd, "112234");
		click(change, R.id.btn_submit);
		shownMessage("新密码与再次输入不同");
		type(change, R.id.et_qr_new_pwd, "112233");
		click(change, R.id.btn_submit);
		shownMessage("原交易密码错误");
		// The refused change keeps the stored digest of 654321.
		assertEquals(MD5.GetMD5Code("654321"), server.user(mobile).get("tradingPassword"));
	}

	/** 我的账户 → 设置交易密码 → code → password twice */
	static void setTradingPassword(MainAc main, String mobile, String password) {
		// Holds only while no trading password exists. With one set, the code screen leads to the
		// change screen instead, and the wait for NewForgetPwdAc_2 would not be met.
		click(account(main), R.id.tv_right);
		passCodeScreen(mobile);
		NewForgetPwdAc_2 set = next(NewForgetPwdAc_2.class);
		type(set, R.id.et_new_pwd, password);
		type(set, R.id.et_qr_new_pwd, password);
		click(set, R.id.btn_submit);
		// The set screen finishing marks acceptance, and callers read the server right after.
		until(set::isFinishing);
	}

	/** the code screen the title button opened: gets a code for mobile and goes on */
	private static void passCodeScreen(String mobile) {
		NewForgetPwdAc_1 code = next(NewForgetPwdAc_1.class);
		type(code, R.id.et_phone1, mobile);
		click(code, R.id.btn_send_code);
		until(() -> !code.findViewById(R.id.btn_send_code).isClickable());// 倒计时开始: 验证码已到
		// Reads the code the server made for this mobile, so it must come after the send was
		// answered.
		type(code, R.id.et_code, server.lastAuthCode(mobile));
		click(code, R.id.btn_next);
	}
}
