/*
 * Builds finished orders through the server fixture and direct HTTP calls, then checks the history
 * list, the five tabs of an order's details, paging in the history and ratings lists, rating the
 * shipper once, and appeals with and without photos. finishedOrder walks one order from publishing
 * to stage "6", and call sends the driver-side requests that have no screen in these tests,
 * failing on any status but 1. The row helpers measure and lay out a ListView so real child views
 * can be read or clicked, and page returns the pager child of the tab it clicks. Rows are always
 * taken at position 0, the newest order.
 */
package com.bm.unimpededdriverside.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.MediaStoreStandIn;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.activity.order.PingJiaActivity;
import com.bm.unimpededdriverside.activity.order.ShenSuActivity;
import com.bm.unimpededdriverside.activity.order.SuccessfulAppealActivity;
import com.bm.unimpededdriverside.activity.order.XuanZeShenSuDingDanActivity;
import com.bm.unimpededdriverside.activity.person.PersonDealActivity;
import com.bm.unimpededdriverside.activity.person.PersonPingJiaActivity;
import com.bm.unimpededdriverside.activity.person.update.NewHistoryOrderAc;
import com.bm.unimpededdriverside.view.ViewCargoInformationSix;
import com.bm.unimpededdriverside.view.ViewCompletedCarSource;
import com.bm.unimpededdriverside.view.ViewEvaluationOwnersSix;
import com.bm.unimpededdriverside.view.ViewOrderCheZhuXinXi;
import com.bm.unimpededdriverside.view.ViewTransactionHistorySix;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Finished orders: their details, evaluating the shipper, appealing with photos. */
public class FinishedOrdersTest extends JobTest {
	/**
	 * The shipper's phone publishes every order here, is used to look up the shipper's userId, and
	 * appears as the contact phone on the stage tab.
	 */
	private static final String SHIPPER = "13900000001";

	@Test
	public void aFinishedOrderShowsItsTabs() {
		String driver = server.addDriver("13933330001", "pass123", true);
		String id = finishedOrder(driver);
		// This rating of the driver appears both in the stage tab's list and in the ratings tab.
		server.evaluateDriver(id, "4", "5", "5", "4", "准时送达");
		NewHistoryOrderAc history = history(login("13933330001", "pass123"));
		View first = row(history, R.id.lv_order, 0);
		assertEquals("3000元", text(first, R.id.tv_privce));
		// The three fields are joined with single spaces, so the route reads as start city, end
		// province, end city.
		assertEquals("北京市 江苏省 苏州市", text(first, R.id.tv_start_cs) + " " + text(first, R.id.tv_end_sf) + " "
				+ text(first, R.id.tv_end_cs));
		DetailsOfCompletedOrdersActivity d = details(history, R.id.lv_order);

		// Each tab's page is a distinct view class, so page finds it among the pager's children by
		// type.
		View stage = page(d, R.id.rb_first, ViewCompletedCarSource.class);
		until(() -> text(stage, R.id.tv_name).equals("姓名:张伟"));
		assertEquals("联系电话:" + SHIPPER, text(stage, R.id.tv_lxdh));
		assertEquals("订单金额:3000元", text(stage, R.id.tv_ddje));
		assertEquals("准时送达", text(row(stage, R.id.lv_person_pingjia, 0), R.id.tv_content));
		// The evaluate button is visible because the driver has not yet rated this shipper.
		assertEquals(View.VISIBLE, stage.findViewById(R.id.tv_qd).getVisibility());

		View goods = page(d, R.id.rb_two, ViewCargoInformationSix.class);
		until(() -> text(goods, R.id.tv_bz).equals("十箱家电"));
		assertEquals("张伟", text(goods, R.id.tv_hzxm));

		View car = page(d, R.id.rb_thrid, ViewOrderCheZhuXinXi.class);
		until(() -> text(car, R.id.tv_driver_name).equals("司机姓名:张师傅"));
		assertEquals("车牌号:京A12345", text(car, R.id.tv_chepaihao));

		View ratings = page(d, R.id.rb_four, ViewEvaluationOwnersSix.class);
		View rating = row(ratings, R.id.lv_pingjia, 0);
		assertEquals("评价人：张伟", text(rating, R.id.tv_name));
		assertEquals("准时送达", text(rating, R.id.tv_content));

		View past = page(d, R.id.rb_five, ViewTransactionHistorySix.class);
		View order = row(past, R.id.lv_jwls, 0);
		assertEquals("已完成", text(order, R.id.tv_state));
		assertEquals("北京市北京市", text(order, R.id.tv_start_sf));
	}

	@Test
	public void theHistoryAndMyRatingsLoadTenAPull() {
		String driver = server.addDriver("13933330005", "pass123", true);
		// Eleven rated, finished orders give both lists one row more than the ten-row page.
		for (int i = 0; i < 11; i++) {
			server.evaluateDriver(finishedOrder(driver), "5", "4", "5", "4", "第" + i + "单");
		}
		MainAc main = login("13933330005", "pass123");
		pagesThrough(history(main), R.id.lv_order);
		click(main, R.id.ll_wdpj);
		pagesThrough(next(PersonPingJiaActivity.class), R.id.lv_person_pingjia);
	}

	/** ten rows; a pull up at the end loads the eleventh, one more finds no more; a pull down loads the first ten */
	private static void pagesThrough(Activity list, int listId) {
		ListView lv = list.findViewById(listId);
		until(() -> lv.getCount() == 10);
		pull(list, listId, -200);
		until(() -> lv.getCount() == 11);
		// Clearing toasts keeps a message shown earlier from passing the check at the end of the
		// list.
		ShadowToast.reset();
		pull(list, listId, -200);
		shownMessage("没有更多了!");
		pull(list, listId, 200);
		until(() -> lv.getCount() == 10);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void evaluatesTheShipperOnce() {
		String driver = server.addDriver("13933330002", "pass123", true);
		String id = finishedOrder(driver);
		MainAc main = login("13933330002", "pass123");
		click(main, R.id.ll_mycenter);
		click(main, R.id.ll_jdls);
		PersonDealActivity dealList = next(PersonDealActivity.class);
		// Waiting for the first row happens before the lock is taken, since the list's own answer
		// would be held back inside it.
		row(dealList, R.id.lv_person_deal, 0);
		final DetailsOfCompletedOrdersActivity d;
		final View stage;
		synchronized (server) { // a slow answer: evaluate tapped before the stage info is here opens nothing
			d = details(dealList, R.id.lv_person_deal);
			stage = page(d, R.id.rb_first, ViewCompletedCarSource.class);
			stage.findViewById(R.id.tv_qd).performClick();
			// No activity starts: tapping evaluate before the stage information arrives does
			// nothing.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		until(() -> text(stage, R.id.tv_name).equals("姓名:张伟"));
		stage.findViewById(R.id.tv_qd).performClick();

		PingJiaActivity p = next(PingJiaActivity.class);
		// The third icon of one row and the fourth of the other are saved as attitude "3" and
		// sincerity "4".
		click(p, R.id.iv_gray_td_3);
		click(p, R.id.iv_whl_4);
		type(p, R.id.et_pj, "装货及时，付款爽快");
		// tapped twice before the reply: the backend keeps the first
		p.findViewById(R.id.btn_next).performClick();
		p.findViewById(R.id.btn_next).performClick();
		PersonDealActivity deals = next(PersonDealActivity.class);
		shownMessage("您已评价过该订单");
		// Both the rating screen and the details close, and the deal list opens again.
		assertTrue(p.isFinishing() && d.isFinishing());

		String shipper = (String) server.user(SHIPPER).get("userId");
		// The shipper's evaluations, read straight from the server, hold exactly one entry, so the
		// second tap added nothing.
		List<Map<String, Object>> list = (List<Map<String, Object>>) call(
				"evaluation/searchList.do?pageNumber=1&usersId=" + shipper).get("data");
		assertEquals(1, list.size());
		Map<String, Object> e = list.get(0);
		assertEquals(List.of(id, driver, "张师傅", "3", "4", "装货及时，付款爽快"), List.of(e.get("ordersId"),
				e.get("reviewId"), e.get("reviewName"), e.get("attitude"), e.get("sincerity"), e.get("remark")));

		View again = page(details(deals, R.id.lv_person_deal), R.id.rb_first, ViewCompletedCarSource.class);
		until(() -> text(again, R.id.tv_name).equals("姓名:张伟"));
		// Once rated, the evaluate button is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_qd).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void appealsAnOrderWithPhotos() throws Exception {
		String id = finishedOrder(server.addDriver("13933330003", "pass123", true));
		NewHistoryOrderAc history = history(login("13933330003", "pass123"));
		row(history, R.id.lv_order, 0).findViewById(R.id.tv_ss).performClick();
		ShenSuActivity s = next(ShenSuActivity.class);
		assertEquals("张师傅", text(s, R.id.et_shensuren));
		assertEquals("13933330003", text(s, R.id.et_lxfs));
		assertEquals("北京市至江苏省", text(s, R.id.tv_address));
		type(s, R.id.et_shensu_content, "运费未按约定结清");

		// the camera writes its photo into the media store item Android made of the app's file
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// The first photo slot opens a dialog; its first button asks for the camera.
		click(s, R.id.iv_first);
		Intent camera = choose(R.id.btn_1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = { 1, 2, 3, 4 };
		// Writes the photo bytes into the file behind the EXTRA_OUTPUT uri, as a camera would,
		// before reporting success.
		Files.write(MediaStoreStandIn.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), photo);
		// The camera's result carries no data, so the app reads the photo from the uri it passed
		// out.
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
		// the gallery answers with the media store item of a picture
		click(s, R.id.iv_two);
		Intent gallery = choose(R.id.btn_2);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.jpg");
		picked.getParentFile().mkdirs();
		byte[] picture = { 5, 6, 7 };
		Files.write(picked.toPath(), picture);
		// The gallery's result data is the media store uri made for the picked file.
		shadowOf(s).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(picked.getPath())));

		click(s, R.id.tv_xyb);
		next(SuccessfulAppealActivity.class);
		// The progress dialog reads full once the upload is done.
		assertEquals("上传进度:100.0%", dialogMessage());
		Map<String, Object> a = appeal(id);
		assertEquals(List.of("13933330003", "张师傅", "运费未按约定结清", id),
				List.of(a.get("phone"), a.get("name"), a.get("cause"), a.get("ordersId")));
		List<String> images = (List<String>) a.get("images");
		// The gallery picture is stored as the first image and the camera photo as the second,
		// each byte for byte.
		assertArrayEquals(picture, server.file(images.get(0)));
		assertArrayEquals(photo, server.file(images.get(1)));
	}

	@Test
	public void anAppealNeedsNamePhoneReasonAndAnOrder() {
		String id = finishedOrder(server.addDriver("13933330004", "pass123", true));
		login("13933330004", "pass123");
		// with no order, as 我要申诉 of the older order centre (DingDanCenterFragment) opens it
		ShenSuActivity s = open(ShenSuActivity.class);
		// Each submit shows the first missing field in the order name, phone, reason, order, so
		// each is filled before the next check.
		type(s, R.id.et_shensuren, "");
		click(s, R.id.tv_xyb);
		shownMessage("申诉人不能为空");
		type(s, R.id.et_shensuren, "张师傅");
		type(s, R.id.et_lxfs, "");
		click(s, R.id.tv_xyb);
		shownMessage("联系方式不能为空");
		type(s, R.id.et_lxfs, "13933330004");
		click(s, R.id.tv_xyb);
		shownMessage("申诉原因不能为空");
		type(s, R.id.et_shensu_content, "货物到达后货主失联");
		click(s, R.id.tv_xyb);
		shownMessage("请选择订单");

		click(s, R.id.tv_xzssdd);
		XuanZeShenSuDingDanActivity pick = next(XuanZeShenSuDingDanActivity.class);
		ListView lv = pick.findViewById(R.id.lv_person_deal);
		// The laid-out first row is clicked with id 0; the screen must finish with the chosen
		// order as its result.
		lv.performItemClick(row(pick, R.id.lv_person_deal, 0), 0, 0);
		assertTrue(pick.isFinishing());
		shadowOf(s).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("北京市至江苏省", text(s, R.id.tv_address));
		click(s, R.id.tv_xyb);
		next(SuccessfulAppealActivity.class);
		// With no photo chosen, the appeal's images are an empty list.
		assertEquals(List.of("张师傅", "13933330004", "货物到达后货主失联", List.of()),
				List.of(appeal(id).get("name"), appeal(id).get("phone"), appeal(id).get("cause"), appeal(id).get("images")));
	}

	/** Goods of the shipper that the driver rushed, carried and delivered; the consignee confirmed them. */
	private static String finishedOrder(String driver) {
		// The route and remark set here are what the history row, the goods tab and the appeal
		// screen show later.
		String id = server.publishGoods(SHIPPER, Map.of("beginProvinceCode", "110000", "beginCityCode", "110100",
				"endProvinceCode", "320000", "endCityCode", "320500", "remark", "十箱家电"));
		String shipper = (String) server.user(SHIPPER).get("userId");
		// The rush goes through HTTP with the driver as rushUserId and the shipper's userId as
		// userId.
		call("sourceOrders/rushGoodsOrder.do?ordersType=1&ordersId=" + id + "&rushUserId=" + driver + "&userId=" + shipper);
		server.acceptRush(id);
		server.confirmOrder(id);
		call("sourceOrders/receiveGoods.do?ordersId=" + id);
		// The delivery step answers with the authCode that the consignee's confirmation must send
		// back.
		Map<?, ?> code = (Map<?, ?>) call("sourceOrders/updataDeliveryStage.do?ordersType=1&ordersId=" + id
				+ "&rushUsersId=" + driver + "&userId=" + driver).get("data");
		call("sourceOrders/updataGoodsQueRenStage.do?ordersId=" + id + "&authCode=" + code.get("authCode"));
		// Stage "6" marks the order finished; any failed step fails the test here or inside call.
		assertEquals("6", server.order(id).get("ordersStage"));
		return id;
	}

	/** A driver-side step that has no screen here, as the app sends it. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.freight.example/app/" + pathAndQuery)
					.openConnection();
			// Gson reads JSON numbers into a raw Map as Double, so status is compared with 1.0 and
			// msg serves as the failure message.
			Map<String, Object> reply = new Gson().fromJson(
					new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
			assertEquals((String) reply.get("msg"), 1.0, reply.get("status"));
			return reply;
		} catch (IOException e) {
			// IOException is wrapped unchecked so callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	private static Map<String, Object> appeal(String ordersId) {
		// The first stored appeal for the order is returned; get throws NoSuchElementException if
		// there is none.
		return server.list("appeals").stream().filter(a -> ordersId.equals(a.get("ordersId"))).findFirst().get();
	}

	private static NewHistoryOrderAc history(MainAc main) {
		click(main, R.id.ll_mycenter);
		click(main, R.id.ll_lsjl);
		return next(NewHistoryOrderAc.class);
	}

	private static DetailsOfCompletedOrdersActivity details(Activity list, int listId) {
		ListView lv = list.findViewById(listId);
		lv.performItemClick(row(list, listId, 0), 0, 0);
		return next(DetailsOfCompletedOrdersActivity.class);
	}

	/** Shows a tab of the details and returns its page. */
	private static View page(DetailsOfCompletedOrdersActivity d, int tab, Class<? extends View> cls) {
		click(d, tab);
		ViewPager vp = d.findViewById(R.id.vp_cheyuan);
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (cls.isInstance(vp.getChildAt(i))) {
				return vp.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	private static View row(Activity a, int listId, int pos) {
		// The window's decor view serves as the parent, so the list is found anywhere in the
		// activity.
		return row(a.getWindow().getDecorView(), listId, pos);
	}

	/** A list's row as the list lays it out, once the list has it. */
	private static View row(View parent, int listId, int pos) {
		ListView lv = parent.findViewById(listId);
		// Waits until the list holds the position before laying it out.
		until(() -> lv.getCount() > pos);
		// Measuring at exactly 720 by 1280 and laying out makes the list create its visible
		// children, so the returned row is a real child that can be clicked.
		int w = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
		lv.measure(w, View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 1280);
		// Children are indexed from the first visible position; a position off screen gives null
		// and fails the assertion.
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		assertNotNull(row);
		return row;
	}

	/** Picks a button of the photo dialog; returns what it asked the system for. */
	private static Intent choose(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Intent[] started = new Intent[1];
		// The assignment inside the condition keeps the intent found, so the wait ends on the
		// first started activity and returns it.
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return started[0];
	}

	private static String text(View v, int id) {
		// The view must be a TextView or the cast throws.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
