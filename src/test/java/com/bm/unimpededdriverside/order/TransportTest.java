/*
 * Follows an order from waiting for pick-up to finished. Picking up moves the list row on, marks
 * the driver as transporting, and schedules PushService to repeat, which tracking detects.
 * Delivery first blocks taps made before its stage info has loaded. It then opens the code screen,
 * rejects a wrong code, and finishes the order on the right code. The finished order leaves the
 * order tab and shows up in the history list.
 */
package com.bm.unimpededdriverside.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.ServedVerificationCodeActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.ConfirmDeliveryDetailsActivity;
import com.bm.unimpededdriverside.activity.order.DaiJieHuoActivity;
import com.bm.unimpededdriverside.activity.person.update.NewHistoryOrderAc;
import com.bm.unimpededdriverside.fragment.NewOrderCenterFragment;
import com.bm.unimpededdriverside.loc.PushService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Jobs 6 and 7: picking the goods up (stage 6), delivering them with the consignee's code (stage 7). */
public class TransportTest extends OrderCenterJob {

	@Test
	public void pickingUpMovesTheOrderOnAndStartsTracking() {
		String id = toPickUp(driver("13800000401"));
		NewOrderCenterFragment f = orderTab("13800000401");
		assertEquals("待接货", row(f.lv_order, 0, R.id.tv_state));
		DaiJieHuoActivity d = openRow(f, id, DaiJieHuoActivity.class);
		until(() -> "姓名:张伟".equals(text(d, R.id.tv_name)));
		assertEquals("收货人:赵敏", text(d, R.id.tv_shr));
		assertEquals("联系电话:13700000001", text(d, R.id.tv_shrlxdh));
		// Tracking is not scheduled before pick-up.
		assertFalse(tracking());

		click(d, R.id.tv_xyb);
		shownMessage("司机接货成功,进入到待送达!");
		f = orders(next(MainAc.class));
		assertEquals("待送达", row(f.lv_order, 0, R.id.tv_state));
		// Picking up sets transportstage to "2" and marks the driver with isTransport "1".
		assertEquals("2", server.order(id).get("transportstage"));
		assertEquals("1", server.user("13800000401").get("isTransport"));
		assertTrue(tracking());
	}

	@Test
	public void deliveringAndTheConsigneesCodeFinishTheOrder() {
		String id = toPickUp(driver("13800000402"));
		// The pick-up is done through the backend, so the order opens on the delivery screen.
		call("sourceOrders/receiveGoods.do", "ordersId", id);
		NewOrderCenterFragment f = orderTab("13800000402");
		final ConfirmDeliveryDetailsActivity c;
		synchronized (server) { // a slow answer: tapped before the stage info is here, no call and no next step
			c = openRow(f, id, ConfirmDeliveryDetailsActivity.class);
			click(c, R.id.tv_hzphone);
			click(c, R.id.tv_xyb);
			// Neither the phone tap nor the next-step tap started anything while the stage info
			// was still loading.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		until(() -> "收货人:赵敏".equals(text(c, R.id.tv_shr)));
		assertEquals("未收货", text(c, R.id.tv_state));

		click(c, R.id.tv_xyb);
		ServedVerificationCodeActivity v = next(ServedVerificationCodeActivity.class);
		// Opening the code screen already sets transportstage to "3".
		assertEquals("3", server.order(id).get("transportstage"));
		type(v, R.id.et_code, "12345");
		click(v, R.id.tv_xyb);
		shownMessage("收货码错误");
		// A wrong code leaves ordersStage at "5".
		assertEquals("5", server.order(id).get("ordersStage"));
		type(v, R.id.et_code, (String) server.order(id).get("authCode"));
		click(v, R.id.tv_xyb);
		shownMessage("验证成功，订单已完成");
		MainAc main = next(MainAc.class);
		// The right code, the order's own authCode, sets ordersStage to "6", and the order leaves
		// the open list.
		assertEquals("6", server.order(id).get("ordersStage"));
		assertEquals(0, orders(main).lv_order.getAdapter().getCount());

		click(main, R.id.ll_mycenter);
		click(main, R.id.ll_lsjl);
		NewHistoryOrderAc history = next(NewHistoryOrderAc.class);
		ListView lv = history.findViewById(R.id.lv_order);
		until(() -> lv.getAdapter().getCount() == 1);
		assertEquals("北京市", row(lv, 0, R.id.tv_start_sf));
	}

	/** PushService is scheduled to run again and again (PollingUtils). */
	private static boolean tracking() {
		AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// Only a repeating alarm counts, which means interval above zero, and its
			// PendingIntent must target PushService.
			if (a.interval > 0 && PushService.class.getName()
					.equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}
}
