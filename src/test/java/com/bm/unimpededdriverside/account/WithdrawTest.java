/*
 * Checks the money path from the account's balance screen. readyDriver sets up a driver who may
 * withdraw, and withdrawScreen walks from account to balance to withdraw. Tests compare the
 * screens with the server's user record and its withdrawals list. Amounts go into et_yhkh and the
 * trading password into et_jymm, and an accepted submit lands on DetialsMoneyGetAc. pagesThrough
 * checks the ten-row paging shared by the statement and the application list.
 */
package com.bm.unimpededdriverside.account;

import static com.bm.unimpededdriverside.account.BankCardsTest.account;
import static com.bm.unimpededdriverside.account.BankCardsTest.addCard;
import static com.bm.unimpededdriverside.account.BankCardsTest.driver;
import static com.bm.unimpededdriverside.account.BankCardsTest.label;
import static com.bm.unimpededdriverside.account.BankCardsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.zhanghu.DetailsMoneyAc;
import com.bm.unimpededdriverside.activity.zhanghu.DetialsMoneyGetAc;
import com.bm.unimpededdriverside.activity.zhanghu.MoneyGetAc;
import com.bm.unimpededdriverside.activity.zhanghu.MyMoneyAc;
import com.bm.unimpededdriverside.activity.zhanghu.WDSQAc;

import org.junit.Test;

/** The balance and withdrawals: the withdraw screen, my applications and the statement. */
public class WithdrawTest extends JobTest {
	/**
	 * Set through setTradingPassword in readyDriver, so every withdrawal here types the same
	 * digits.
	 */
	static final String PWD = "654321";

	@Test
	public void withdrawsToACard() {
		String mobile = "13600000001";
		MainAc main = readyDriver(mobile);
		MyMoneyAc money = balance(main);
		assertEquals("￥500.00", text(money, R.id.tv_wdye));
		click(money, R.id.tv_xyb);
		MoneyGetAc get = next(MoneyGetAc.class);
		// The spinner item joins the bank name with the card's last four digits, 3456.
		assertEquals("中国工商银行尾号为3456", ((Spinner) get.findViewById(R.id.sp_yhklx)).getSelectedItem());
		type(get, R.id.et_yhkh, "120");
		type(get, R.id.et_jymm, PWD);
		click(get, R.id.tv_xyb);
		DetialsMoneyGetAc done = next(DetialsMoneyGetAc.class);
		// The result screen fills its text after loading, so the wait avoids reading an empty
		// amount.
		until(() -> text(done, R.id.tv_txje).length() > 0);
		assertEquals("中国工商银行 尾号为3456", text(done, R.id.tv_txyhk));
		assertEquals("￥120.00", text(done, R.id.tv_txje));
		// 500.00 minus 120 leaves 380.00, and the account and balance screens below must show the
		// same figure.
		assertEquals("380.00", server.user(mobile).get("balance"));

		assertEquals("￥380.00", text(account(main), R.id.tv_ye));
		money = balance(main);
		assertEquals("￥380.00", text(money, R.id.tv_wdye));
		click(money, R.id.tv_right);
		View line = row(next(DetailsMoneyAc.class), 0);
		assertEquals("其他收支", label(line, R.id.tv_type));
		assertEquals("-120.00元", label(line, R.id.tv_price));
		// money is still the balance screen, so tv_xyb reopens the withdraw screen, whose tv_right
		// leads to the applications list.
		click(money, R.id.tv_xyb);
		click(next(MoneyGetAc.class), R.id.tv_right);
		View application = row(next(WDSQAc.class), 0);
		assertEquals("提现金额:120.00元", label(application, R.id.tv_txje));
		assertEquals("审核中", label(application, R.id.tv_state));
	}

	@Test
	public void applicationsAndStatementAreShownTenAPage() {
		MainAc main = readyDriver("13600000002");
		// Eleven withdrawals of 1 are one more than a page of ten, so the second page holds
		// exactly one row.
		for (int i = 0; i < 11; i++) {
			MoneyGetAc get = withdrawScreen(main);
			type(get, R.id.et_yhkh, "1");
			type(get, R.id.et_jymm, PWD);
			click(get, R.id.tv_xyb);
			next(DetialsMoneyGetAc.class);
		}
		MyMoneyAc money = balance(main);
		click(money, R.id.tv_right);
		pagesThrough(next(DetailsMoneyAc.class), 11);
		click(money, R.id.tv_xyb);
		click(next(MoneyGetAc.class), R.id.tv_right);
		pagesThrough(next(WDSQAc.class), 11);
	}

	@Test
	public void balanceScreenWantsPasswordBalanceAndCard() {
		String mobile = "13600000003";
		MainAc main = driver(mobile);
		// The checks come in order: password, non-zero balance, bank card. Each step removes one
		// obstacle to reach the next message.
		click(balance(main), R.id.tv_xyb);
		shownMessage("您还未设置交易密码，请先设置交易密码");
		TradingPasswordTest.setTradingPassword(main, mobile, PWD);
		click(balance(main), R.id.tv_xyb);
		shownMessage("您的余额为0，不能提现");
		server.setBalance(mobile, "500.00");
		click(balance(main), R.id.tv_xyb);
		shownMessage("您还没有添加银行卡，不能提现");
	}

	@Test
	public void withdrawChecksAmountAndPassword() {
		String mobile = "13600000004";
		MoneyGetAc get = withdrawScreen(readyDriver(mobile));
		click(get, R.id.tv_xyb);
		shownMessage("金额不能为空");
		// Zero is refused as not above zero, before the password is looked at.
		type(get, R.id.et_yhkh, "0");
		click(get, R.id.tv_xyb);
		shownMessage("提取金额不能小于等于零");
		type(get, R.id.et_yhkh, "50");
		click(get, R.id.tv_xyb);
		shownMessage("交易密码不能为空");
		// the backend's refusals
		type(get, R.id.et_jymm, "000000");
		click(get, R.id.tv_xyb);
		shownMessage("交易密码错误");
		// 501 is one more than the 500.00 balance.
		type(get, R.id.et_yhkh, "501");
		type(get, R.id.et_jymm, PWD);
		click(get, R.id.tv_xyb);
		shownMessage("余额不足");
		assertEquals("500.00", server.user(mobile).get("balance"));
		Object uid = server.user(mobile).get("userId");
		// None of the refusals moved the balance or left a withdrawal record for this driver.
		assertTrue(server.list("withdrawals").stream().noneMatch(w -> uid.equals(w.get("userId"))));
	}

	/** a driver with an ICBC card ending 3456, the trading password PWD and 500.00 */
	private static MainAc readyDriver(String mobile) {
		MainAc main = driver(mobile);
		addCard(main, "6222000011112223456");
		TradingPasswordTest.setTradingPassword(main, mobile, PWD);
		server.setBalance(mobile, "500.00");
		return main;
	}

	/** 我的账户 → 余额 */
	private static MyMoneyAc balance(MainAc main) {
		click(account(main), R.id.ll_ye);
		return next(MyMoneyAc.class);
	}

	static MoneyGetAc withdrawScreen(MainAc main) {
		click(balance(main), R.id.tv_xyb);
		return next(MoneyGetAc.class);
	}

	/** ten rows, a pull up at the bottom loads the rest, one more finds no more */
	private static void pagesThrough(Activity list, int total) {
		ListView lv = list.findViewById(R.id.lv);
		// The first load must stop at ten rows even though more exist.
		until(() -> lv.getAdapter().getCount() == 10);
		pull(list, R.id.lv, -200);
		// With total 11 the second page adds exactly one row.
		until(() -> lv.getAdapter().getCount() == total);
		pull(list, R.id.lv, -200);
		shownMessage("没有更多了!");
	}
}
