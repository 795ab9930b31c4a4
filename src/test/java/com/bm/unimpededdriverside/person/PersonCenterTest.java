/*
 * Drives the driver's personal centre and the screens its tiles open, checking what they show
 * against the server object the base class provides. driverWithRecords pushes a new driver through
 * the server's own endpoints (rush, accept, confirm, deliver, rate, plus a car source of his) so
 * that the counts and record lists have known contents. It returns the goods order ids so a test
 * can check which order a list row opens. Each test registers its own mobile number, so drivers
 * and orders made by other tests do not change the counts it expects.
 */
package com.bm.unimpededdriverside.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.VehicleInformationActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.activity.person.PersonDealActivity;
import com.bm.unimpededdriverside.activity.person.PersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.PersonPingJiaActivity;
import com.bm.unimpededdriverside.activity.person.PersonSetPasswordActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.activity.person.update.NewHistoryOrderAc;
import com.bm.unimpededdriverside.util.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The personal centre and the screens its tiles open: my info, password, vehicle, records. */
public class PersonCenterTest extends JobTest {

	@Test
	public void personalCentreShowsCountsAndVehicleAndOpensItsTiles() throws Exception {
		driverWithRecords("13800000201");
		MainAc main = login("13800000201", "123456");
		synchronized (server) { // a slow answer: the avatar tapped before the profile is here opens nothing
			click(main, R.id.ll_mycenter);
			click(main, R.id.iv_pic);
			// Robolectric's getNextStartedActivity gives null when no activity start has been
			// recorded since it was last read.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		// The expected counts follow driverWithRecords: three finished orders (two goods orders
		// plus the car source), two rushed goods orders, one of which carries the 50 service
		// charge, and one rating.
		until(() -> "3笔".equals(text(main, R.id.tv_lsjl)));
		assertEquals("2笔", text(main, R.id.tv_jdls));
		assertEquals("1笔", text(main, R.id.tv_fwfzzc));
		assertEquals("1笔", text(main, R.id.tv_wdpj));
		until(() -> "京A12345".equals(text(main, R.id.tv_cph)));
		assertEquals("2020/01/01", text(main, R.id.tv_sprq));
		assertEquals("9.6*2.4*2.6米", text(main, R.id.tv_gg));
		// Now that the profile has loaded, the viewer gets exactly one image, the one the server
		// stores for this driver.
		click(main, R.id.iv_pic);
		assertArrayEquals(new String[] { (String) server.user("13800000201").get("image") },
				next(ImageViewPagerActivity.class).getIntent().getStringArrayExtra("images"));

		// tiles and screens are parallel arrays: tapping tiles[i] must start screens[i], so both
		// deal tiles map to PersonDealActivity and the camera text maps to the info screen; keep
		// the two arrays the same length and order.
		int[] tiles = { R.id.ll_jdls, R.id.ll_fwfzzc, R.id.ll_lsjl, R.id.ll_wdpj, R.id.ll_clxx, R.id.tv_camera };
		Class<?>[] screens = { PersonDealActivity.class, PersonDealActivity.class, NewHistoryOrderAc.class,
				PersonPingJiaActivity.class, VehicleInformationActivity.class, PersonInfoActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			// asSubclass turns the Class<?> into an activity class for next, and fails with
			// ClassCastException if an entry is not an Activity.
			next(screens[i].asSubclass(Activity.class));
			// Returning from each screen must leave no progress dialog of the centre itself still
			// showing.
			assertFalse("still loading after tile " + i, loading(main));
		}
	}

	@Test
	public void myInfoAndANewLoginPassword() {
		server.addDriver("13800000202", "123456", true);
		MainAc main = centre("13800000202");
		click(main, R.id.tv_camera);
		PersonInfoActivity info = next(PersonInfoActivity.class);
		until(() -> "张师傅".equals(text(info, R.id.tv_name)));
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("13800000202", text(info, R.id.tv_phone));
		assertEquals("11010519491231002X", text(info, R.id.tv_shenfenzheng));

		click(info, R.id.tv_right); // 修改密码
		PersonSetPasswordActivity pwd = next(PersonSetPasswordActivity.class);
		fillPasswords(pwd, "123456", "654321", "654321");
		// The form closes itself only on a successful change.
		until(pwd::isFinishing);
		// The server now holds the MD5 hash of the new password rather than the old one.
		assertEquals(MD5.GetMD5Code("654321"), server.user("13800000202").get("password"));
		assertNotInUrls("password");

		// The old password must now be refused, and the new one must then log in.
		LoginAc_1 old = open(LoginAc_1.class);
		type(old, R.id.et_phone, "13800000202");
		type(old, R.id.et_pwd, "123456");
		click(old, R.id.btn_login);
		shownMessage("密码错误");
		login("13800000202", "654321");
	}

	@Test
	public void passwordChecksAndAWrongOldPassword() {
		server.addDriver("13800000203", "123456", true);
		login("13800000203", "123456");
		PersonSetPasswordActivity pwd = open(PersonSetPasswordActivity.class);
		// Each row holds old, new and repeated password and the message expected. The rows follow
		// the form's checks in turn: empty old, empty new, "12345" being five characters (below
		// 6), empty repeat, a mismatch, and last a wrong old password that only the server can
		// reject.
		String[][] cases = { { "", "", "", "旧密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "12345", "", "请输入6-12位密码" }, { "123456", "654321", "", "新密码再次输入不能为空" },
				{ "123456", "654321", "654320", "新密码与再次输入不同" }, { "111111", "654321", "654321", "原密码错误" } };
		for (String[] c : cases) {
			// The same screen is reused, and every row retypes all three fields before submitting.
			fillPasswords(pwd, c[0], c[1], c[2]);
			shownMessage(c[3]);
		}
		// None of the cases may close the form or change the stored hash.
		assertFalse(pwd.isFinishing());
		assertEquals(MD5.GetMD5Code("123456"), server.user("13800000203").get("password"));
	}

	@Test
	public void vehicleInformationShowsTheStoredVehicleAndOpensItsPhotos() {
		server.addDriver("13800000204", "123456", true);
		MainAc main = centre("13800000204");
		click(main, R.id.ll_clxx);
		VehicleInformationActivity v = next(VehicleInformationActivity.class);
		until(() -> "京A12345".equals(text(v, R.id.tv_cph)));
		assertEquals("张师傅", text(v, R.id.tv_name));
		// The checked nan button stands for the driver's 男.
		assertTrue(((RadioButton) v.findViewById(R.id.rb_nan)).isChecked());
		assertEquals("2020/01/01", text(v, R.id.tv_sprq));
		assertEquals("厢式车/全封闭厢", text(v, R.id.tv_cx));
		assertEquals("9.6*2.4*2.6米", text(v, R.id.tv_gg));
		assertEquals("20", text(v, R.id.et_zz));
		// The photo at iv_6 corresponds to index 1 of the server's carImage list, and the viewer
		// gets that one image only.
		click(v, R.id.iv_6);
		assertArrayEquals(new Object[] { ((List<?>) server.user("13800000204").get("carImage")).get(1) },
				next(ImageViewPagerActivity.class).getIntent().getStringArrayExtra("images"));
	}

	@Test
	public void recordsListMyFinishedRushesOrdersAndRatings() throws Exception {
		String[] orders = driverWithRecords("13800000205");
		MainAc main = centre("13800000205");

		click(main, R.id.ll_jdls);
		PersonDealActivity deal = next(PersonDealActivity.class);
		ListView rushes = deal.findViewById(R.id.lv_person_deal);
		// Two rows, one per goods order the driver rushed; both carry the 2600 freight.
		until(() -> rushes.getChildCount() == 2);
		assertEquals("李娜", rowText(rushes, 0, R.id.tv_driver_name));
		assertEquals("2600元", rowText(rushes, 1, R.id.tv_price));

		click(main, R.id.ll_lsjl);
		NewHistoryOrderAc history = next(NewHistoryOrderAc.class);
		ListView finished = history.findViewById(R.id.lv_order);
		until(() -> finished.getChildCount() == 3);
		assertEquals("抢车单", rowText(finished, 0, R.id.tv_order_number)); // newest first: the car source
		// Row 2 is the oldest finished order, goods[0], so tapping it must open its details with
		// that id.
		assertEquals("发货单", rowText(finished, 2, R.id.tv_order_number));
		// performItemClick takes the row view, its position and its id; the id 0 is not checked
		// here.
		finished.performItemClick(finished.getChildAt(2), 2, 0);
		assertEquals(orders[0], next(DetailsOfCompletedOrdersActivity.class).getIntent().getStringExtra("ordersId"));

		click(main, R.id.ll_wdpj);
		PersonPingJiaActivity ratings = next(PersonPingJiaActivity.class);
		ListView list = ratings.findViewById(R.id.lv_person_pingjia);
		until(() -> list.getChildCount() == 1);
		assertEquals("用户李娜", rowText(list, 0, R.id.tv_name));
		// The three scores come from evaluateDriver's 4, 3 and 5 in that order.
		assertEquals("4分", rowText(list, 0, R.id.tv_taidu));
		assertEquals("3分", rowText(list, 0, R.id.tv_chengxin));
		assertEquals("5分", rowText(list, 0, R.id.tv_whl));
		assertEquals("准时送达", rowText(list, 0, R.id.tv_content));
		View row = list.getChildAt(0);
		// The gray strip must have been measured, or the width check below would pass on 0.
		int gray = row.findViewById(R.id.ll_td_stars_gray).getMeasuredWidth();
		assertTrue(gray > 0);
		// The yellow strip is the gray width scaled by the 4 of 5 attitude score; for example, a
		// gray width of 100 gives 80. Multiplying before the integer division keeps 4/5 from being
		// 0.
		until(() -> row.findViewById(R.id.ll_td_stars_yellow).getLayoutParams().width == gray * 4 / 5);
	}

	/**
	 * Logs in with the shared default password and switches to the centre tab, returning the main
	 * screen so tiles can be tapped on it.
	 */
	private static MainAc centre(String mobile) {
		MainAc main = login(mobile, "123456");
		click(main, R.id.ll_mycenter);
		return main;
	}

	private static void fillPasswords(PersonSetPasswordActivity pwd, String old, String pw, String again) {
		type(pwd, R.id.et_old_pwd, old);
		type(pwd, R.id.et_new_pwd, pw);
		type(pwd, R.id.et_qr_new_pwd, again);
		click(pwd, R.id.btn_submit);
	}

	private static String rowText(ListView list, int row, int id) {
		// getChildAt only returns rows that are laid out, so row is a visible position; an index
		// that is not laid out gives null and a NullPointerException.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Whether the screen's own progress dialog shows. */
	private static boolean loading(Activity owner) {
		// Robolectric's list also keeps dialogs shown earlier, so isShowing is checked as well.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View tv = d.findViewById(R.id.tv_message);
			// A Dialog wraps its context in a theme wrapper, so the base context is unwrapped once
			// to compare with the activity. The 加载中... text tells the progress dialog apart from
			// other dialogs.
			if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner
					&& tv instanceof TextView && "加载中...".equals(((TextView) tv).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A perfect driver with two finished goods orders he rushed (the second with a service charge, the first
	 * rated by the shipper) and a finished car source of his; returns the goods orders' ids.
	 */
	private static String[] driverWithRecords(String mobile) throws Exception {
		// uid is the driver's user id, which the endpoints below take as the rusher and the car
		// owner.
		String uid = server.addDriver(mobile, "123456", true);
		String[] goods = new String[2];
		for (int i = 0; i < 2; i++) {
			// The first order has a service charge of 0 and the second 50, which makes the
			// service-charge count 1.
			goods[i] = server.publishGoods("13900000002", Map.of("freight", "2600", "serviceCharge", i == 0 ? "0" : "50"));
			get("sourceOrders/rushGoodsOrder.do?ordersId=" + goods[i] + "&rushUserId=" + uid);
			server.acceptRush(goods[i]);
			server.confirmOrder(goods[i]);
			deliver(goods[i]);
		}
		// Only goods[0] is rated, so the ratings list has one row.
		server.evaluateDriver(goods[0], "4", "3", "5", null, "准时送达");
		get("sourceOrders/saveCar.do?userId=" + uid + "&beginProvinceCode=110000&endProvinceCode=310000"
				+ "&beginTransportDate=2030-01-01&endTransportDate=2030-01-03&freight=4000");
		// The car source's id is taken as the last order in the server's list, so no other order
		// may be created between saveCar and this line.
		String car = (String) server.orders().get(server.orders().size() - 1).get("ordersId");
		server.rushCarSource("13900000003", car, Map.of());
		String shipper = (String) server.user("13900000003").get("userId");
		get("sourceOrders/updataPassedStage.do?ordersId=" + car + "&rushUsersId=" + shipper + "&userId=" + uid);
		server.confirmOrder(car);
		deliver(car);
		// Only the goods ids are returned; the car source's id stays local.
		return goods;
	}

	/**
	 * Runs receipt, delivery and confirmation in this order; the last step needs the auth code the
	 * server gave the order.
	 */
	private static void deliver(String ordersId) throws Exception {
		get("sourceOrders/receiveGoods.do?ordersId=" + ordersId);
		get("sourceOrders/updataDeliveryStage.do?ordersId=" + ordersId);
		get("sourceOrders/updataGoodsQueRenStage.do?ordersId=" + ordersId + "&authCode="
				+ server.order(ordersId).get("authCode"));
	}

	/** A driver-side step the test takes straight through the server's endpoint. */
	private static void get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.freight.example/app/" + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Any reply without "status":1 fails the test, with the reply as the message.
			assertTrue(reply, reply.contains("\"status\":1"));
		}
	}
}
