/*
 * Covers cancelling a car source that nobody has rushed, and withdrawing a rush the shipper has
 * not answered, both from their detail screens. Two of the cases hold the server's monitor while
 * tapping, so the tap lands before the details arrive. Each test checks the screen the app opens,
 * what the detail screen shows, and the ordersStage and rushUsersId left on the backend. A rush
 * the shipper has already accepted must refuse to be withdrawn.
 */
package com.bm.unimpededdriverside.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.CancelOrderActivity;
import com.bm.unimpededdriverside.activity.order.DetailsRobbedSingleActivity;
import com.bm.unimpededdriverside.activity.order.DetialsRobbedGoodsConfirmedActivity;
import com.bm.unimpededdriverside.fragment.NewOrderCenterFragment;

import org.junit.Test;

/** Jobs 2 and 3: my car source nobody has rushed yet (stage 1), my rush the shipper has not answered (stage 2). */
public class PublishedAndRushedTest extends OrderCenterJob {

	@Test
	public void cancelsMyPublishedCarSourceAndItLeavesTheList() {
		String id = carSource(driver("13800000201"));
		DetailsRobbedSingleActivity detail = openRow(orderTab("13800000201"), id, DetailsRobbedSingleActivity.class);
		until(() -> "4000元".equals(text(detail, R.id.tv_yj)));
		assertEquals("订单号 : " + server.order(id).get("ordersCode"), text(detail, R.id.tv_ddh));
		assertEquals("北京市", text(detail, R.id.tv_startaddress));
		assertEquals("厢式车/全封闭厢", text(detail, R.id.tv_cx));

		click(detail, R.id.tv_right);
		CancelOrderActivity done = next(CancelOrderActivity.class);
		// Cancelling sets ordersStage to "0".
		assertEquals("0", server.order(id).get("ordersStage"));
		// Only the route part of the message, after the prefix, is compared.
		assertEquals("【北京市至上海市】的抢单", text(done, R.id.tv_content).replaceAll(".*发布的", ""));
		click(done, R.id.ib_left);
		NewOrderCenterFragment f = orders(next(MainAc.class));
		// A cancelled car source no longer appears in the list.
		assertEquals(0, f.lv_order.getAdapter().getCount());
	}

	@Test
	public void withdrawsMyRushAfterSeeingTheGoodsWithMaskedContacts() {
		String id = rushedGoods(driver("13800000202"));
		NewOrderCenterFragment f = orderTab("13800000202");
		final DetialsRobbedGoodsConfirmedActivity detail;
		// The tap on withdraw happens while the details are still loading. Afterwards, ordersStage
		// must still be "2", so that early request changed nothing.
		synchronized (server) { // a slow answer: withdrawn before the details are here, the request names no order
			detail = openRow(f, id, DetialsRobbedGoodsConfirmedActivity.class);
			click(detail, R.id.tv_right);
		}
		// The test waits for the details and also for the app thread to finish, so the early
		// request has certainly completed before the stage is read.
		until(() -> "张******".equals(text(detail, R.id.tv_hz)) && !appThreadRunning());
		assertEquals("2", server.order(id).get("ordersStage"));
		assertEquals("139******", text(detail, R.id.tv_lxdh));
		// The consignee's name and phone are masked, as the shipper's are.
		assertEquals("赵******", text(detail, R.id.tv_shr));
		assertEquals("137******", text(detail, R.id.tv_shrlxdh));
		assertEquals("北京市-上海市", text(detail, R.id.tv_address));

		click(detail, R.id.tv_right);
		CancelOrderActivity done = next(CancelOrderActivity.class);
		assertEquals("【北京市至上海市】的抢单", text(done, R.id.tv_content).replaceAll(".*发布的", ""));
		// Withdrawing sets ordersStage back to "1" and clears rushUsersId.
		assertEquals("1", server.order(id).get("ordersStage"));
		assertNull(server.order(id).get("rushUsersId"));
	}

	@Test
	public void aRushTheShipperHasAnsweredCannotBeWithdrawn() {
		String id = rushedGoods(driver("13800000203"));
		DetialsRobbedGoodsConfirmedActivity detail = openRow(orderTab("13800000203"), id,
				DetialsRobbedGoodsConfirmedActivity.class);
		until(() -> "张******".equals(text(detail, R.id.tv_hz)));
		// The shipper accepts after the screen has loaded, so the screen still offers withdraw,
		// but the tap is refused and ordersStage stays "3".
		server.acceptRush(id);
		click(detail, R.id.tv_right);
		shownMessage("该抢单不能取消");
		assertEquals("3", server.order(id).get("ordersStage"));
	}
}
