/*
 * Checks the rush on the goods detail screen. A logged-in driver with a full profile rushes goods,
 * moving the server's order from stage "1" to "2" with the driver recorded; the order centre then
 * lists it as waiting for the shipper, and a second rush of the same order is refused. Without a
 * login the rush opens the login screen, and with an incomplete profile a dialog leads to the
 * profile screen while the stage stays "1". openGoods finds the goods by start city through
 * FindGoodsTest's pick helper.
 */
package com.bm.unimpededdriverside.goods;

import static com.bm.unimpededdriverside.goods.FindGoodsTest.pick;
import static com.bm.unimpededdriverside.goods.FindGoodsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.SuccessfulActivity;
import com.bm.unimpededdriverside.activity.DingDanDetialTwoActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.DetialsRobbedGoodsConfirmedActivity;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Job: rush a goods order from the home list. */
public class RushGoodsTest extends JobTest {

	@Test
	public void rushGoods() {
		String id = server.publishGoods("13900000003", Map.of("beginProvinceCode", "500000", "beginCityCode",
				"500100", "endProvinceCode", "510000", "endCityCode", "510100", "freight", "4200", "insuredMoney",
				"20000", "insuranceMoney", "60"));
		// The true flag gives a driver who may rush; rushNeedsLoginAndProfile passes false and
		// gets the incomplete-profile dialog.
		String driver = server.addDriver("13800000041", "123456", true);
		MainAc main = login("13800000041", "123456");
		ListView home = main.findViewById(R.id.lv_cheyuan_message);
		until(() -> home.getAdapter().getCount() > 0);
		final DingDanDetialTwoActivity detail;
		synchronized (server) { // a slow answer: the rush tapped before the goods' details are here sends nothing
			detail = openGoods(main, "重庆市");
			click(detail, R.id.tv_qd);
		}
		// Once the lock is released, the details arrive and the order code matches the server's
		// record.
		String code = (String) server.order(id).get("ordersCode");
		until(() -> code.equals(text(detail, R.id.tv_ddh)));
		assertEquals("4200元", text(detail, R.id.tv_yj));
		assertEquals("20000", text(detail, R.id.tv_bxje));
		assertEquals("60", text(detail, R.id.tv_bxf));
		// Waiting for background work to end keeps the stage check from racing a request the first
		// tap might have sent, so "1" proves it sent nothing.
		until(() -> !appThreadRunning());
		assertEquals("1", server.order(id).get("ordersStage"));

		// With the details loaded, the same button now rushes the order and leads to the success
		// screen.
		click(detail, R.id.tv_qd);
		SuccessfulActivity done = next(SuccessfulActivity.class);
		Map<String, Object> o = server.order(id);
		assertEquals("2", o.get("ordersStage"));
		assertEquals(driver, o.get("rushUsersId"));
		// The server records the driver's name under rushBank.
		assertEquals("张师傅", ((Map<?, ?>) o.get("rushBank")).get("userName"));

		// the order centre shows the rush waiting for the shipper
		click(done, R.id.tv_xyb);
		MainAc centre = next(MainAc.class);
		ListView orders = centre.findViewById(R.id.lv_order);
		until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
		assertEquals("已抢货待确认", row(orders, 0, R.id.tv_state));
		pick(orders, R.id.tv_start_cs, "重庆市");
		DetialsRobbedGoodsConfirmedActivity rushed = next(DetialsRobbedGoodsConfirmedActivity.class);
		// The shipper's name appears with everything after the first character masked.
		until(() -> "王******".equals(text(rushed, R.id.tv_hz)));
		assertEquals("20000", text(rushed, R.id.tv_bxje));

		// the same order a second time
		ShadowToast.reset();
		// The detail screen from before is still open; tapping it again now that the order is
		// taken only shows the refusal, and the recorded driver stays the same.
		click(detail, R.id.tv_qd);
		shownMessage("该货源已被抢或已下架");
		assertEquals(driver, server.order(id).get("rushUsersId"));
	}

	@Test
	public void rushNeedsLoginAndProfile() {
		String id = server.publishGoods("13900000003", Map.of("beginProvinceCode", "540000", "beginCityCode",
				"540100", "endProvinceCode", "510000", "endCityCode", "510100"));
		// Rushing while logged out sends the app to the login screen instead of the server.
		click(openGoods(open(MainAc.class), "拉萨市"), R.id.tv_qd);
		next(LoginAc_1.class);

		server.addDriver("13800000042", "123456", false);
		Activity detail = openGoods(login("13800000042", "123456"), "拉萨市");
		click(detail, R.id.tv_qd);
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您还未完善资料，不能抢单，请完善资料后清单！",
				((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals(RegistPersonInfoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		// Stage "1" shows that following the dialog rushed nothing.
		assertEquals("1", server.order(id).get("ordersStage"));
	}

	/** clicks the goods from startCity in the home list */
	private static DingDanDetialTwoActivity openGoods(MainAc main, String startCity) {
		ListView lv = main.findViewById(R.id.lv_cheyuan_message);
		// The wait is on the adapter's rows, so picking never runs against a list that has not
		// loaded yet.
		until(() -> lv.getAdapter().getCount() > 0);
		pick(lv, R.id.tv_start_city, startCity);
		return next(DingDanDetialTwoActivity.class);
	}
}
