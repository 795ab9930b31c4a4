/*
 * Walks a driver through publishing a car source, across three screens: the car-source tab of
 * MainAc, reached through form(); the address screen with its province, city and area lists; and
 * CarSourceReleaseActivity. The test then reads the order the server stored. A car source seeded
 * with publishCar and lastCarSource prefills the tab's start and end and the release screen's mode
 * and sizes. Dates are picked relative to today, and stamp() derives the expected stored values
 * the same way. Picker dialogs are driven by taking the latest dialog, setting its wheels directly
 * and pressing its confirm button.
 */
package com.bm.unimpededdriverside.carsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.amo.demo.wheelview.ShowDateTimePickerUtil;
import com.bm.unimpededdriverside.CarSourceReleaseActivity;
import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.AddressDetailsActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.PlatformPaymentAgreementActivity;
import com.bm.unimpededdriverside.activity.PublishedSuccessActivity;
import com.bm.unimpededdriverside.activity.zhanghu.AddBankAc;
import com.bm.unimpededdriverside.fragment.HuoYuanFabuFragment;
import com.bm.unimpededdriverside.sort.SelectAreaActivity;
import com.bm.unimpededdriverside.sort.SelectCityActivity;
import com.bm.unimpededdriverside.sort.SelectProviceActivity;
import com.bm.unimpededdriverside.util.DESUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A driver publishes his vehicle as a car source: the car-source tab, the address screens, the release screen. */
public class PublishCarSourceTest extends JobTest {

	/**
	 * Nineteen digits, used when adding the card, when matching the bank list row and when
	 * decoding the order's number.
	 */
	private static final String CARD = "6222020200112233445";

	@Test
	public void aDriverPublishesACarSource() {
		server.addDriver("13800000101", "123456", true);
		// Dated ten days back, so only its addresses and sizes matter here; every date is picked
		// again below.
		server.publishCar("13800000101", lastCarSource(-10));
		MainAc main = login("13800000101", "123456");
		click(main, R.id.ll_hyfb);
		// The start text joins province, city, area and street with no separator.
		until(() -> "上海市上海市浦东新区张江路1号".equals(formText(main, R.id.tv_qd)));
		assertEquals("江苏省南京市玄武区中山路2号", formText(main, R.id.tv_zd));

		// Start in 1 day, arrival in 3, validity from 1 to 2 days: an order of dates the form
		// accepts.
		pickDate(main, R.id.ll_qydate, 1);
		pickDate(main, R.id.ll_dddate, 3);
		pickDate(main, R.id.ll_yxdate, 1);
		pickDate(main, R.id.ll_zhi, 2);
		form(main, R.id.rl_qd).performClick();
		AddressDetailsActivity address = next(AddressDetailsActivity.class);
		// The address screen opens showing the current start's area before it is changed.
		assertEquals("浦东新区", text(address, R.id.tv_qu));
		choose(address, R.id.rl_sheng, SelectProviceActivity.class, "北京市");
		choose(address, R.id.rl_shi, SelectCityActivity.class, "北京市");
		choose(address, R.id.rl_qu, SelectAreaActivity.class, "海淀区");
		street(address, "中关村大街1号");
		click(address, R.id.tv_xyb);
		assertEquals("北京市北京市海淀区中关村大街1号", formText(main, R.id.tv_qd));
		form(main, R.id.tv_xyb).performClick();

		// the last car source was shared: the screen opens in that mode with its sizes
		ActivityController<CarSourceReleaseActivity> ctl = resumable(CarSourceReleaseActivity.class);
		// The controller is kept so that the screen can be paused and resumed after the card is
		// added, which reloads its bank list.
		CarSourceReleaseActivity release = ctl.get();
		// Sharing mode is checked because the seeded source has isCarPooling 1, and its length
		// 4.50 and weight 8 are copied in.
		assertTrue(((RadioButton) release.findViewById(R.id.rb_pc)).isChecked());
		assertEquals("4.50", text(release, R.id.et_ggchang));
		assertEquals("8", text(release, R.id.et_syzzl));
		// Digits 0, 5, 2, 0 become 05.20: two before the point, two after, with the leading zero
		// kept, as the order stores it.
		pickSize(release, R.id.et_ggchang, 0, 5, 2, 0);
		assertEquals("05.20", text(release, R.id.et_ggchang));
		type(release, R.id.et_syzzl, "10");
		type(release, R.id.et_yj, "1800");
		click(release, R.id.cb_tsysfp);
		((Spinner) release.findViewById(R.id.sp_yqfk)).setSelection(1);
		// The spinner's selection reaches its listener through the main looper, so idling lets
		// ll_zf appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, release.findViewById(R.id.ll_zf).getVisibility());
		// With this option checked, the order below is expected to carry paymentType 3.
		click(release, R.id.cb_two);
		// to the first entry and back: the option still checked gives the type again
		((Spinner) release.findViewById(R.id.sp_yqfk)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((Spinner) release.findViewById(R.id.sp_yqfk)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		type(release, R.id.et_lxfs, "13800000199");
		type(release, R.id.et_bz, "可拼零担");

		click(release, R.id.tv_xsfkxy);
		PlatformPaymentAgreementActivity terms = next(PlatformPaymentAgreementActivity.class);
		WebView wv = terms.findViewById(R.id.wv);
		// The agreement arrives as HTML data after the screen starts, so the test waits for the
		// WebView's last loadDataWithBaseURL.
		until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("平台支付协议"));
		// Agreeing happens back on the release screen; the terms screen is only viewed.
		click(release, R.id.cb_tytk);

		click(release, R.id.tv_add_bank);
		AddBankAc addBank = next(AddBankAc.class);
		type(addBank, R.id.et_yhkh, CARD);
		click(addBank, R.id.tv_xyb);
		until(addBank::isFinishing);
		// Pause then resume makes the screen fetch cards again, and the list must then hold just
		// the new one.
		ctl.pause().resume();
		ListView banks = release.findViewById(R.id.my_lv);
		until(() -> banks.getAdapter().getCount() == 1);
		View row = banks.getAdapter().getView(0, null, banks);
		// info2 shows the full number, not the masked form of the account list.
		assertEquals(CARD, ((TextView) row.findViewById(R.id.info2)).getText().toString());
		// Clicking the row selects the card whose id and number go into the order.
		banks.performItemClick(row, 0, 0);

		click(release, R.id.tv_xyb);
		PublishedSuccessActivity done = next(PublishedSuccessActivity.class);
		List<Map<String, Object>> orders = server.orders();
		// The newest order is the last one in the server's list.
		Map<String, Object> o = orders.get(orders.size() - 1);
		assertEquals("1", o.get("ordersStage"));
		assertEquals("2", o.get("ordersType"));
		assertEquals("北京市", o.get("beginProvinceName"));
		assertEquals("海淀区", o.get("beginAreaName"));
		assertEquals("110108", o.get("beginAreaCode"));
		assertEquals("中关村大街1号", o.get("beginAddress"));
		assertEquals("玄武区", o.get("endAreaName"));
		// stamp() turns the ISO date into its digits followed by six zeros, the form the order
		// stores.
		assertEquals(stamp(1), o.get("beginTransportDate"));
		assertEquals(stamp(3), o.get("endTransportDate"));
		assertEquals(stamp(1), o.get("beginValidDate"));
		assertEquals(stamp(2), o.get("endValidDate"));
		assertEquals("1", o.get("isCarPooling"));
		assertEquals("0", o.get("isCarload"));
		assertEquals("05.20", o.get("surplusLong"));
		assertEquals("10", o.get("surplusWeight"));
		assertEquals("1800", o.get("freight"));
		assertEquals("1", o.get("isInvoice"));
		assertEquals("3", o.get("paymentType"));
		assertEquals("13800000199", o.get("relationPhone"));
		assertEquals("可拼零担", o.get("remark"));
		// The card added on this screen is the last bank row, and the order refers to it by id.
		Map<String, Object> card = server.list("banks").get(server.list("banks").size() - 1);
		assertEquals(card.get("id"), o.get("carBankId"));
		assertEquals(CARD, DESUtils.decode((String) o.get("cardNo"), ""));

		click(done, R.id.tv_xyb);
		MainAc center = next(MainAc.class);
		ListView lv = center.findViewById(R.id.lv_order);
		// newest first, above the last car source
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View item = lv.getAdapter().getView(0, null, lv);
		assertEquals("已发布待抢", ((TextView) item.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("北京市", ((TextView) item.findViewById(R.id.tv_start_sf)).getText().toString());
		assertEquals("1800元", ((TextView) item.findViewById(R.id.tv_privce)).getText().toString());
	}

	@Test
	public void theFormAndTheAddressScreenCheckTheirFields() {
		server.addDriver("13800000102", "123456", true);
		MainAc main = login("13800000102", "123456");
		click(main, R.id.ll_hyfb);
		// With no seeded source the tab only needs to exist; its fields start empty.
		until(() -> form(main, R.id.tv_qd) != null);
		// Each press shows the first unmet check, so the picks between presses walk the checks in
		// order: start date, arrival, validity, start, end.
		formSays(main, "请选择起运日期");
		pickDate(main, R.id.ll_qydate, 3);
		formSays(main, "请选择到达日期");
		// Arrival in 1 day before a start in 3 passes here and is only refused once both addresses
		// are set.
		pickDate(main, R.id.ll_dddate, 1);
		formSays(main, "请选择有效日期");
		// ll_zhi sets the validity end; its start, ll_yxdate, is still empty, yet the next message
		// is about the start address.
		pickDate(main, R.id.ll_zhi, 0);
		formSays(main, "请选择起点");

		form(main, R.id.rl_qd).performClick();
		AddressDetailsActivity address = next(AddressDetailsActivity.class);
		click(address, R.id.rl_shi);
		shownMessage("请选择省份");
		click(address, R.id.rl_qu);
		shownMessage("请选择省份和城市");
		choose(address, R.id.rl_sheng, SelectProviceActivity.class, "上海市");
		choose(address, R.id.rl_shi, SelectCityActivity.class, "上海市");
		// a new province drops the city picked under the old one
		choose(address, R.id.rl_sheng, SelectProviceActivity.class, "江苏省");
		assertEquals("请选择城市", text(address, R.id.tv_shi));
		// Clears earlier toasts so that an older identical message cannot satisfy the check below.
		ShadowToast.reset();
		click(address, R.id.rl_qu);
		// Without a city the area list is never opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shownMessage("请选择省份和城市");
		choose(address, R.id.rl_shi, SelectCityActivity.class, "南京市");
		choose(address, R.id.rl_qu, SelectAreaActivity.class, "玄武区");
		street(address, "中山路2号");
		click(address, R.id.tv_xyb);
		formSays(main, "请选择终点");
		form(main, R.id.rl_zd).performClick();
		address = next(AddressDetailsActivity.class);
		choose(address, R.id.rl_sheng, SelectProviceActivity.class, "北京市");
		choose(address, R.id.rl_shi, SelectCityActivity.class, "北京市");
		// The end is saved with province and city only, no area or street.
		click(address, R.id.tv_xyb);

		// With both addresses set the date order is checked: arrival in 1 day comes before a start
		// in 3.
		formSays(main, "到达日期起运日期填写错误");
		pickDate(main, R.id.ll_dddate, 4);
		pickDate(main, R.id.ll_yxdate, 1);
		// Validity from 1 day to 0 is reversed.
		formSays(main, "有效期填写错误");
		pickDate(main, R.id.ll_zhi, 2);
		pickDate(main, R.id.ll_qydate, -1);
		// A start yesterday passes the ordering checks but not the rule about today.
		formSays(main, "起运日期必须在今天之后");
		Object driver = server.user("13800000102").get("userId");
		// No refused attempt created an order for this driver.
		assertTrue(server.orders().stream().noneMatch(o -> driver.equals(o.get("createUsersId"))));
	}

	@Test
	public void theReleaseScreenChecksSizesWeightFreightPhoneAndAgreement() {
		server.addDriver("13800000103", "123456", true);
		// Seeded with a start two days ahead, so the prefilled dates pass the form and next goes
		// straight to the release screen.
		server.publishCar("13800000103", lastCarSource(2));
		MainAc main = login("13800000103", "123456");
		click(main, R.id.ll_hyfb);
		until(() -> "上海市上海市浦东新区张江路1号".equals(formText(main, R.id.tv_qd)));
		form(main, R.id.tv_xyb).performClick();
		CarSourceReleaseActivity release = next(CarSourceReleaseActivity.class);

		// whole car: the vehicle's sizes, no picker
		click(release, R.id.rb_zc);
		// Whole car takes the vehicle's own 9.6 and 20, not the seeded 4.50 and 8.
		assertEquals("9.6", text(release, R.id.et_ggchang));
		assertEquals("20", text(release, R.id.et_syzzl));
		Dialog before = ShadowDialog.getLatestDialog();
		click(release, R.id.et_ggchang);
		// The length field opens no dialog in this mode.
		assertEquals(before, ShadowDialog.getLatestDialog());

		click(release, R.id.rb_pc);
		// Switching back to sharing clears the length.
		assertEquals("", text(release, R.id.et_ggchang));
		// Each press shows the first failing check, so the fields are filled one at a time in
		// check order.
		publish(release, "请输入剩余规格长");
		// 1, 0, 0, 0 gives 10.00, and width and height below get 02.00.
		pickSize(release, R.id.et_ggchang, 1, 0, 0, 0);
		publish(release, "请输入剩余规格宽");
		pickSize(release, R.id.et_ggkuan, 0, 2, 0, 0);
		publish(release, "请输入剩余规格高");
		pickSize(release, R.id.et_gggao, 0, 2, 0, 0);
		publish(release, "请输入剩余载重量");
		type(release, R.id.et_syzzl, "25");
		type(release, R.id.et_yj, "");
		publish(release, "请输入运价");
		type(release, R.id.et_yj, "900");
		type(release, R.id.et_lxfs, "");
		publish(release, "请输入联系方式");
		type(release, R.id.et_lxfs, "13800000103");
		publish(release, "您未同意支付协议");
		click(release, R.id.cb_tytk);
		// 25 is above the vehicle's 20. After 20 passes, the length 10.00 is still above 9.6.
		publish(release, "剩余载重量不能大于完善资料是填写的剩余载重量");
		type(release, R.id.et_syzzl, "20");
		publish(release, "剩余规格长不能大于完善资料是填写的剩余规格长");
		Object driver = server.user("13800000103").get("userId");
		// Only the seeded source counts as an order, since every attempt here was refused.
		assertEquals(1, server.orders().stream().filter(o -> driver.equals(o.get("createUsersId"))).count());
	}

	/**
	 * Dates are ISO strings relative to today: arrival is two days after the start, and validity
	 * ends one day after it.
	 */
	private static Map<String, String> lastCarSource(int daysFromToday) {
		Map<String, String> m = new HashMap<>();
		m.put("beginProvinceCode", "310000");
		m.put("beginCityCode", "310100");
		m.put("beginAreaCode", "310115");
		m.put("beginAddress", "张江路1号");
		m.put("endProvinceCode", "320000");
		m.put("endCityCode", "320100");
		m.put("endAreaCode", "320102");
		m.put("endAddress", "中山路2号");
		m.put("beginTransportDate", LocalDate.now().plusDays(daysFromToday).toString());
		m.put("endTransportDate", LocalDate.now().plusDays(daysFromToday + 2).toString());
		m.put("endValidDate", LocalDate.now().plusDays(daysFromToday + 1).toString());
		m.put("isCarload", "0");
		m.put("isCarPooling", "1");
		m.put("surplusLong", "4.50");
		m.put("surplusWide", "2.00");
		m.put("surplusHigh", "2.00");
		m.put("surplusWeight", "8");
		m.put("freight", "1500");
		m.put("paymentType", "1");
		return m;
	}

	private static String stamp(int daysFromToday) {
		// Drops the ISO date's dashes and appends six zeros for the time of day.
		return LocalDate.now().plusDays(daysFromToday).toString().replace("-", "") + "000000";
	}

	/** a view of the car-source tab, null while the tab is not there */
	private static View form(MainAc main, int id) {
		// Looks through the framework fragment manager for a HuoYuanFabuFragment that has a view,
		// and returns null until the tab exists, which callers poll with until().
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof HuoYuanFabuFragment && f.getView() != null) {
				return f.getView().findViewById(id);
			}
		}
		return null;
	}

	private static String formText(MainAc main, int id) {
		View v = form(main, id);
		// Passes on null while the tab is missing, so the polling checks can compare before it
		// loads.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** the form's "next" gives this message */
	private static void formSays(MainAc main, String message) {
		form(main, R.id.tv_xyb).performClick();
		shownMessage(message);
	}

	private static void publish(CarSourceReleaseActivity release, String message) {
		click(release, R.id.tv_xyb);
		shownMessage(message);
	}

	private static void pickDate(MainAc main, int row, int daysFromToday) {
		LocalDate d = LocalDate.now().plusDays(daysFromToday);
		form(main, row).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// Wheel items are offsets: years count from START_YEAR, and months and days from 1, so the
		// 3rd of a month is item 2.
		wheel(dlg, R.id.year).setCurrentItem(d.getYear() - ShowDateTimePickerUtil.START_YEAR);
		wheel(dlg, R.id.month).setCurrentItem(d.getMonthValue() - 1);
		wheel(dlg, R.id.day).setCurrentItem(d.getDayOfMonth() - 1);
		dlg.findViewById(R.id.btn_datetime_sure).performClick();
	}

	private static com.amo.demo.wheelview.WheelView wheel(Dialog dlg, int id) {
		return dlg.findViewById(id);
	}

	/** the number picker's four digits, as "12.50" */
	private static void pickSize(Activity a, int field, int... digits) {
		click(a, field);
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The four wheels left to right; digits must hold at least four values.
		int[] ids = { R.id.wv_1, R.id.wv_2, R.id.wv_3, R.id.wv_4 };
		for (int i = 0; i < 4; i++) {
			((kankan.wheel.widget.WheelView) dlg.findViewById(ids[i])).setCurrentItem(digits[i]);
		}
		dlg.findViewById(R.id.btn_qd).performClick();
	}

	/** opens a province, city or area list from the address screen and picks a name, as the list returns it */
	private static void choose(AddressDetailsActivity address, int row, Class<? extends Activity> list, String name) {
		click(address, row);
		// The request is taken before next() so its intent can be paired with the picker's result
		// below.
		ShadowActivity.IntentForResult request = shadowOf(address).getNextStartedActivityForResult();
		Activity picker = next(list);
		ListView lv = picker.findViewById(R.id.country_lvcountry);
		ListAdapter ad = lv.getAdapter();
		int i = 0;
		// Searches by item value with no bound, so name must be in the list.
		while (!name.equals(ad.getItem(i))) {
			i++;
		}
		// A null view is enough here; the list's listener must finish the picker with its result.
		lv.performItemClick(null, i, i);
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to the address screen as the answer to the
		// recorded request.
		shadowOf(address).receiveResult(request.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	private static void street(AddressDetailsActivity address, String street) {
		click(address, R.id.rl_address);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((TextView) dlg.findViewById(R.id.et_hwmc)).setText(street);
		// Submits the street typed into the dialog, which must then appear on the address screen.
		dlg.findViewById(R.id.btn_submit_newpassword).performClick();
		assertEquals(street, text(address, R.id.tv_address));
	}

	/** the next started screen, kept under its controller so that it can be paused and resumed */
	private static <T extends Activity> ActivityController<T> resumable(Class<T> cls) {
		Intent[] started = new Intent[1];
		// Polls until a start is recorded; the array lets the lambda keep the intent it found.
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// Builds and sets up a fresh instance from that intent; this is the instance later paused
		// and resumed.
		return Robolectric.buildActivity(cls, started[0]).setup();
	}
}
