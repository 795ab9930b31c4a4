/*
 * Shared set-up for the order-centre job tests. Steps the driver takes go to the backend over HTTP
 * through call, as the app would send them. Steps the shipper takes go directly through server.
 * The builders chain into each other: goods leads to rushedGoods, which leads to toPickUp, while
 * carSource stands alone. Each builder returns an ordersId that the tests pass to openRow and
 * server.order. orderTab logs a driver in and returns the order fragment only after its first page
 * has loaded, so callers can read rows straight away.
 */
package com.bm.unimpededdriverside.order;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.fragment.NewOrderCenterFragment;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Set-up shared by the order-centre job tests: a driver at the order tab, and orders brought to a stage. */
abstract class OrderCenterJob extends JobTest {
	/** a seeded shipper, 张伟 */
	static final String SHIPPER = "13900000001";

	/** A driver with a complete profile; returns his userId. */
	static String driver(String mobile) {
		// The true flag gives a complete profile. Other tests pass false to reach the profile
		// gate.
		return server.addDriver(mobile, "123456", true);
	}

	/** Logs the driver in and opens the order tab (ll_ddzx), once its first page has come. */
	static NewOrderCenterFragment orderTab(String mobile) {
		MainAc main = login(mobile, "123456");
		click(main, R.id.ll_ddzx);
		return orders(main);
	}

	static NewOrderCenterFragment orders(MainAc main) {
		// The fragment is found by type among the main screen's fragments. Its adapter is set only
		// once the first page has loaded, so waiting for the adapter means waiting for that page.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof NewOrderCenterFragment) {
				NewOrderCenterFragment c = (NewOrderCenterFragment) f;
				until(() -> c.lv_order.getAdapter() != null);
				return c;
			}
		}
		throw new AssertionError("no order centre");
	}

	/** The text of a view in the list's row, as its adapter draws it. */
	static String row(ListView lv, int position, int id) {
		// Passing a null convertView makes the adapter build a fresh row, so the text comes from
		// its data and not from a row already drawn on screen.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	/** Taps the order's row and returns the screen it opens. */
	static <T extends Activity> T openRow(NewOrderCenterFragment f, String ordersId, Class<T> screen) {
		for (int i = 0; i < f.lv_order.getAdapter().getCount(); i++) {
			// Adapter positions are matched against f.data by index, so the two must be in the
			// same order. Only rows already loaded are searched.
			if (ordersId.equals(f.data.get(i).ordersId)) {
				f.lv_order.performItemClick(null, i, 0);
				return next(screen);
			}
		}
		// fail always throws; the return is there only so the method compiles.
		fail("order " + ordersId + " not listed");
		return null;
	}

	/** The text of the newest SweetAlertDialog. */
	static String sweetText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The newest dialog must be a SweetAlertDialog, or content_text is not found.
		return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
	}

	/** Taps a button (confirm_button, cancel_button) of the newest SweetAlertDialog. */
	static void sweetClick(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** A driver's own earlier step, sent to the backend as the app sends it. */
	static void call(String path, String... kv) {
		StringBuilder q = new StringBuilder("http://www.freight.example/app/").append(path);
		// kv holds name and value pairs in turn. Only the values are URL-encoded. For example,
		// call("x.do", "ordersId", "7") requests x.do?ordersId=7. An odd number of strings throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			q.append(i == 0 ? '?' : '&').append(kv[i]).append('=')
					.append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
			String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// The reply must contain "status":1. If it does not, the failure message is the whole
			// reply.
			assertTrue(reply, reply.contains("\"status\":1"));
		} catch (java.io.IOException e) {
			// An IO failure becomes an assertion failure, so a test stops at the failed step.
			throw new AssertionError(e);
		}
	}

	/** The driver publishes a car source from Beijing to Shanghai (stage 1); returns its ordersId. */
	static String carSource(String driverId) {
		// The transport window runs from tomorrow to three days ahead, so it always lies in the
		// future.
		call("sourceOrders/saveCar.do", "userId", driverId, "beginProvinceCode", "110000", "beginCityCode", "110100",
				"endProvinceCode", "310000", "endCityCode", "310100", "beginTransportDate",
				LocalDate.now().plusDays(1).toString(), "endTransportDate", LocalDate.now().plusDays(3).toString(),
				"freight", "4000", "surplusWeight", "12");
		List<Map<String, Object>> all = server.orders();
		// The new car source is taken to be the last order the server holds.
		return (String) all.get(all.size() - 1).get("ordersId");
	}

	/** The shipper's goods from Beijing to Shanghai for the consignee 赵敏; returns the ordersId. */
	static String goods() {
		return server.publishGoods(SHIPPER, Map.of("beginProvinceCode", "110000", "beginCityCode", "110100",
				"endProvinceCode", "310000", "endCityCode", "310100", "consignor", "赵敏", "harvestPhone", "13700000001",
				"org", "浦江仓储中心"));
	}

	/** The driver rushes new goods (stage 2); returns the ordersId. */
	static String rushedGoods(String driverId) {
		String id = goods();
		// userId is the creator of the goods. ordersType "1" marks a rush on goods.
		call("sourceOrders/rushGoodsOrder.do", "ordersId", id, "rushUserId", driverId, "userId",
				(String) server.order(id).get("createUsersId"), "ordersType", "1");
		return id;
	}

	/** Rushed goods the shipper accepted and confirmed: waiting for pick-up (stage 6). */
	static String toPickUp(String driverId) {
		String id = rushedGoods(driverId);
		// The shipper first accepts the rush and then confirms the order, and the tests rely on
		// that order of steps.
		server.acceptRush(id);
		server.confirmOrder(id);
		return id;
	}
}
