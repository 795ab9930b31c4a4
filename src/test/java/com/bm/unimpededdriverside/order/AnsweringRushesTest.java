/*
 * Covers the driver answering a shipper's rush on the driver's car source, and viewing rushes that
 * have already been answered. The acceptance test first builds a finished, rated past order, so
 * the rating and history tabs have one row each. The tests change order state through the backend,
 * either by calling the app's endpoints with call or by acting for the shipper through server.
 * They then read ordersStage, cause and rushUsersId back from server.order. Contact details stay
 * masked until a rush is accepted, and the tests check this on each side.
 */
package com.bm.unimpededdriverside.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.bm.unimpededdriverside.PassActivity;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.RefuseOrderActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.ConfirmedOrdersActivity;
import com.bm.unimpededdriverside.activity.order.HasPassedDetailsActivity;
import com.bm.unimpededdriverside.activity.order.YiJuJueDetailActivity;
import com.bm.unimpededdriverside.fragment.NewOrderCenterFragment;

import org.junit.Test;

import java.util.Map;

/**
 * Job 4: a shipper rushed my car source (stage 3), I accept or refuse it. Job 5: the answered rushes, accepted
 * (stage 4t: the shipper passed my rush; stage 5: I passed his) or refused (stage 4r).
 */
public class AnsweringRushesTest extends OrderCenterJob {

	@Test
	public void acceptsAShippersRushAfterSeeingGoodsVehicleRatingsAndPastOrders() {
		String me = driver("13800000301");
		pastOrder(me);
		String id = rushedCarSource(me);
		ConfirmedOrdersActivity c = openRow(orderTab("13800000301"), id, ConfirmedOrdersActivity.class);
		// Before acceptance, the shipper's name and phone are shown masked.
		until(() -> "张******".equals(text(c, R.id.tv_hzxm)));
		assertEquals("139******", text(c, R.id.tv_lxdh));
		assertEquals("普通货物", text(c, R.id.tv_hwlx));
		until(() -> "厢式车/全封闭厢".equals(text(c, R.id.tv_cx)));
		// rb_three loads the ratings list, which has one row from pastOrder's evaluation. rb_four
		// loads the past orders list, which has one row for the order pastOrder finished.
		click(c, R.id.rb_three);
		ListView ratings = c.findViewById(R.id.lv_pingjia);
		until(() -> ratings.getAdapter().getCount() == 1);
		assertEquals("准时送达", row(ratings, 0, R.id.tv_content));
		click(c, R.id.rb_four);
		ListView history = c.findViewById(R.id.lv_jwls);
		until(() -> history.getAdapter().getCount() == 1);
		assertEquals("已完成", row(history, 0, R.id.tv_state));

		// The test returns to the first tab before tapping tv_qd to accept.
		click(c, R.id.rb_first);
		click(c, R.id.tv_qd);
		PassActivity pass = next(PassActivity.class);
		assertEquals("您已同意【北京市至上海市】订单的抢单，请按时接货", text(pass, R.id.tv_content));
		// On the backend, ordersStage reads "3" after the acceptance.
		assertEquals("3", server.order(id).get("ordersStage"));
	}

	@Test
	public void refusesAShippersRushWithAReasonOnly() {
		String id = rushedCarSource(driver("13800000302"));
		ConfirmedOrdersActivity c = openRow(orderTab("13800000302"), id, ConfirmedOrdersActivity.class);
		until(() -> "张******".equals(text(c, R.id.tv_hzxm)));
		click(c, R.id.tv_qx);
		RefuseOrderActivity refuse = next(RefuseOrderActivity.class);
		click(refuse, R.id.btn_submit);
		// A submit with an empty reason only shows a message, and ordersStage stays "2".
		shownMessage("请填写拒绝原因");
		assertEquals("2", server.order(id).get("ordersStage"));

		type(refuse, R.id.et_content, "车辆临时检修");
		click(refuse, R.id.btn_submit);
		shownMessage("已拒绝该抢单");
		next(MainAc.class);
		// A refusal with a reason sets ordersStage back to "1", stores the reason as cause, and
		// clears rushUsersId, so the car source is open again.
		assertEquals("1", server.order(id).get("ordersStage"));
		assertEquals("车辆临时检修", server.order(id).get("cause"));
		assertNull(server.order(id).get("rushUsersId"));
	}

	@Test
	public void acceptedRushesShowTheShipperAndTheGoodsWithContacts() {
		String me = driver("13800000303");
		String mine = rushedGoods(me);
		// The shipper passes the driver's rush on the goods. The driver's own pass of the
		// shipper's rush is sent below with ordersType "2".
		server.acceptRush(mine);
		String his = rushedCarSource(me);
		call("sourceOrders/updataPassedStage.do", "ordersId", his, "rushUsersId",
				(String) server.user(SHIPPER).get("userId"), "userId", me, "ordersType", "2");
		NewOrderCenterFragment f = orderTab("13800000303");

		HasPassedDetailsActivity a = openRow(f, mine, HasPassedDetailsActivity.class);
		// Once a rush is accepted, the shipper's name and phone are shown in full.
		until(() -> "货主:张伟".equals(text(a, R.id.tv_name)));
		assertEquals("货主已通过您的抢单,等待货主确认", text(a, R.id.tv_state));
		assertEquals("联系电话:13900000001", text(a, R.id.tv_lxdh));
		click(a, R.id.rb_two);
		until(() -> "赵敏".equals(text(a, R.id.tv_shr)));
		assertEquals("13700000001", text(a, R.id.tv_shrlxdh));

		HasPassedDetailsActivity b = openRow(f, his, HasPassedDetailsActivity.class);
		assertEquals("您已同意货主的抢单,等待货主确认", text(b, R.id.tv_state));
		// The 4000 comes from the freight that carSource publishes.
		until(() -> "订单金额:4000元".equals(text(b, R.id.tv_ddje)));
	}

	@Test
	public void aRefusedRushShowsTheReasonAndIsDeletedOnceConfirmed() {
		String id = rushedGoods(driver("13800000304"));
		server.refuseRush(id, "货物已由其他车辆承运");
		NewOrderCenterFragment f = orderTab("13800000304");
		// The refused rush is the driver's only order, so it sits at row 0.
		assertEquals("已抢货被拒绝", row(f.lv_order, 0, R.id.tv_state));
		YiJuJueDetailActivity r = openRow(f, id, YiJuJueDetailActivity.class);
		until(() -> "货物已由其他车辆承运".equals(text(r, R.id.tv_jjly)));

		click(r, R.id.btn_delete);
		assertEquals("确定是否删除订单？", sweetText());
		// Cancelling the delete dialog leaves ordersStage at "4".
		sweetClick(cn.pedant.SweetAlert.R.id.cancel_button);
		assertEquals("4", server.order(id).get("ordersStage"));
		click(r, R.id.btn_delete);
		sweetClick(cn.pedant.SweetAlert.R.id.confirm_button);
		next(MainAc.class);
		// Confirming the delete sets ordersStage back to "1" and clears the rush.
		assertEquals("1", server.order(id).get("ordersStage"));
		assertNull(server.order(id).get("rushUsersId"));
	}

	/** My car source, rushed by the shipper with his goods for 赵敏 (stage 3). */
	private static String rushedCarSource(String me) {
		String id = carSource(me);
		// The shipper's rush attaches this consignee and phone, which the accepted details later
		// show.
		server.rushCarSource(SHIPPER, id, Map.of("consignor", "赵敏", "harvestPhone", "13700000001"));
		return id;
	}

	/** An earlier order between us, finished, and the shipper's rating of me. */
	private static void pastOrder(String me) {
		// The order goes through pick-up, delivery, and confirmation with its own authCode before
		// the shipper rates the driver. The rating only follows a finished order.
		String id = toPickUp(me);
		call("sourceOrders/receiveGoods.do", "ordersId", id);
		call("sourceOrders/updataDeliveryStage.do", "ordersId", id);
		call("sourceOrders/updataGoodsQueRenStage.do", "ordersId", id, "authCode",
				(String) server.order(id).get("authCode"));
		server.evaluateDriver(id, "5", "5", "5", "5", "准时送达");
	}
}
