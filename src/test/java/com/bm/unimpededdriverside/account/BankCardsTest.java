/*
 * Exercises the account screens against JobTest's server. Each test registers a driver with its
 * own mobile number, so rows in the shared server never mix. Tests drive the UI with click, type,
 * next and until, then compare what the screens show with the server's stored bank rows. The
 * static helpers driver, account, addCard, cards, row and label are reused by the trading-password
 * and withdrawal tests, so their navigation and waits shape those tests too.
 */
package com.bm.unimpededdriverside.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.zhanghu.AddBankAc;
import com.bm.unimpededdriverside.activity.zhanghu.DetialsBankAc;
import com.bm.unimpededdriverside.activity.zhanghu.MyAccountAc;
import com.bm.unimpededdriverside.util.DESUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** My account: the balance and the bank cards; adding, viewing and deleting a card. */
public class BankCardsTest extends JobTest {

	@Test
	public void addsACardThatTheAccountShowsMasked() {
		MainAc main = driver("13800000001");
		AddBankAc add = addCardScreen(main);
		assertEquals("13800000001", text(add, R.id.et_sjhm));
		((Spinner) add.findViewById(R.id.sp_yhklx)).setSelection(3);// 中国建设银行
		type(add, R.id.et_yhkxm, "李四");
		type(add, R.id.et_yhkh, "6222000011112223456");
		click(add, R.id.tv_xyb);
		// The add screen finishing is the sign the card was accepted, and the server reads below
		// depend on waiting for it.
		until(add::isFinishing);

		List<Map<String, Object>> banks = cards("13800000001");
		assertEquals(1, banks.size());
		assertEquals("CCB", banks.get(0).get("bankCode"));
		assertEquals("李四", banks.get(0).get("name"));
		// The stored number is encoded, and decoding it through DESUtils must give back the 19
		// typed digits.
		assertEquals("6222000011112223456", DESUtils.decode((String) banks.get(0).get("cardNo"), ""));
		assertNotInUrls("cardNo");

		View row = row(account(main), 0);
		assertEquals("中国建设银行", label(row, R.id.tv_name));
		// Only the last four digits survive the mask: 6222000011112223456 ends in 3456.
		assertEquals("****** **** **** 3456", label(row, R.id.tv_number));
		assertEquals(R.drawable.ccb, shadowOf(((ImageView) row.findViewById(R.id.iv_image))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void addCardChecksNumberAndHolder() {
		AddBankAc add = addCardScreen(driver("13800000002"));
		click(add, R.id.tv_xyb);
		shownMessage("银行卡号为空");
		type(add, R.id.et_yhkh, "6222000011112223456");
		type(add, R.id.et_yhkxm, "");
		click(add, R.id.tv_xyb);
		shownMessage("银行卡姓名为空");
		type(add, R.id.et_yhkxm, "李四");
		// 18 digits are refused while 19 and 16 pass, so the length rule is tried from both sides.
		type(add, R.id.et_yhkh, "622200001111222345");
		click(add, R.id.tv_xyb);
		shownMessage("请输入正确的银行卡号");
		// None of the refused attempts reached the server.
		assertTrue(cards("13800000002").isEmpty());
		type(add, R.id.et_yhkh, "6222000011112234");// 16 digits, as many cards have
		click(add, R.id.tv_xyb);
		until(add::isFinishing);
		assertEquals(1, cards("13800000002").size());
	}

	@Test
	public void accountShowsBalanceAndAtMostFiveCards() {
		MainAc main = driver("13800000003");
		server.setBalance("13800000003", "500.00");
		for (int i = 0; i < 5; i++) {
			// Builds five distinct 19-digit numbers ending 0 to 4, and the fifth fills the limit.
			addCard(main, "622200001111222000" + i);
		}
		MyAccountAc acc = account(main);
		assertEquals("￥500.00", text(acc, R.id.tv_ye));
		assertEquals(5, ((ListView) acc.findViewById(R.id.lv)).getAdapter().getCount());
		// The add row is hidden at five cards, yet a click on it is still handled and answers with
		// the limit message.
		assertEquals(View.GONE, acc.findViewById(R.id.ll_add).getVisibility());
		click(acc, R.id.ll_add);
		shownMessage("银行卡数最多5张");

		// a sixth is refused by the backend as well
		AddBankAc add = open(AddBankAc.class);
		// AddBankAc was opened directly, past the hidden row. The number ends 0005, unlike the
		// five stored ones, so the limit is the only thing left to refuse it.
		type(add, R.id.et_yhkh, "6222000011112220005");
		click(add, R.id.tv_xyb);
		shownMessage("最多只能绑定5张银行卡");
		assertEquals(5, cards("13800000003").size());
	}

	@Test
	public void deletesACardAfterTheConfirm() {
		MainAc main = driver("13800000004");
		addCard(main, "6222000011112223456");
		MyAccountAc acc = account(main);
		ListView lv = acc.findViewById(R.id.lv);
		lv.performItemClick(row(acc, 0), 0, 0);
		DetialsBankAc details = next(DetialsBankAc.class);
		assertEquals("李四", text(details, R.id.tv_ckrxm));
		// addCard never touches the bank spinner, so the card carries the spinner's default bank.
		assertEquals("中国工商银行", text(details, R.id.tv_yhklx));
		assertEquals("****** **** **** 3456", text(details, R.id.tv_yhkh));
		assertEquals("13800000004", text(details, R.id.tv_sjhm));

		click(details, R.id.tv_xyb);
		// Cancelling the confirm dialog leaves the card in place; only the second click,
		// confirmed, deletes it.
		sweetButton(cn.pedant.SweetAlert.R.id.cancel_button);
		assertEquals(1, cards("13800000004").size());
		click(details, R.id.tv_xyb);
		sweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
		shownMessage("删除成功");
		until(details::isFinishing);
		assertTrue(cards("13800000004").isEmpty());

		acc = account(main);
		assertEquals(0, ((ListView) acc.findViewById(R.id.lv)).getAdapter().getCount());
		assertEquals(View.VISIBLE, acc.findViewById(R.id.ll_add).getVisibility());
	}

	static MainAc driver(String mobile) {
		// Registers the driver with the shared password 123456, and login returns the main screen
		// signed in.
		server.addDriver(mobile, "123456", true);
		return login(mobile, "123456");
	}

	/** 个人中心 → 我的账户, loaded */
	static MyAccountAc account(MainAc main) {
		// ll_mycenter switches MainAc to the personal-centre tab, whose tv_right then opens the
		// account screen.
		click(main, R.id.ll_mycenter);
		click(main, R.id.tv_right);
		MyAccountAc acc = next(MyAccountAc.class);
		// The adapter is only set once the account data has loaded, and callers read the list
		// right after this returns.
		until(() -> ((ListView) acc.findViewById(R.id.lv)).getAdapter() != null);
		return acc;
	}

	private static AddBankAc addCardScreen(MainAc main) {
		click(account(main), R.id.ll_add);
		return next(AddBankAc.class);
	}

	/** adds an ICBC card held by 李四 */
	static void addCard(MainAc main, String number) {
		AddBankAc add = addCardScreen(main);
		type(add, R.id.et_yhkxm, "李四");
		type(add, R.id.et_yhkh, number);
		click(add, R.id.tv_xyb);
		until(add::isFinishing);
	}

	static List<Map<String, Object>> cards(String mobile) {
		// Bank rows carry the owner's userId, not the mobile, so the number is first mapped to the
		// user record.
		Object uid = server.user(mobile).get("userId");
		return server.list("banks").stream().filter(b -> uid.equals(b.get("userId"))).collect(Collectors.toList());
	}

	/** a row of the screen's list lv, once loaded */
	static View row(Activity a, int position) {
		ListView lv = a.findViewById(R.id.lv);
		// Waits for at least position+1 rows, so getView is only asked for a row that exists.
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
		// Builds the row afresh, with no recycled view, so it reflects the adapter's data rather
		// than the on-screen view.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void sweetButton(int id) {
		// Takes the most recently shown dialog, so this must follow the click that opened the
		// confirm.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// Idling the main looper runs the work the button posted before the caller checks the
		// server.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
