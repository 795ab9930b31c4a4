/*
 * Covers the order tab's list, its paging and its stage filter, plus the login and profile gates
 * in front of it. Eleven orders are built, and the test checks that the first page holds ten. A
 * pull-up loads the eleventh, and a further pull reports that there are no more. The filter popup
 * is then checked for row colours and for narrowing the list to the single rush. pullUp stands in
 * for the user's drag by sending touch events to the refresh layout.
 */
package com.bm.unimpededdriverside.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.fragment.NewOrderCenterFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the order tab lists the driver's open orders in both roles, a page at a time; 筛选 narrows them to one stage. */
public class OrderListTest extends OrderCenterJob {

	@Test
	public void listsOpenOrdersOfBothRolesPagedAndFiltersThemByStage() {
		String me = driver("13800000101");
		// Ten car sources plus one rush make eleven orders, one more than the first page shows.
		for (int i = 0; i < 10; i++) {
			carSource(me);
		}
		String rush = rushedGoods(me);
		NewOrderCenterFragment f = orderTab("13800000101");
		ListView lv = f.lv_order;
		assertEquals(10, lv.getAdapter().getCount());
		// The rush, created last, is listed first.
		assertEquals("已抢货待确认", row(lv, 0, R.id.tv_state));
		assertEquals("抢货单", row(lv, 0, R.id.tv_sx));
		assertEquals("已发布待抢", row(lv, 1, R.id.tv_state));
		assertEquals("发车单", row(lv, 1, R.id.tv_sx));

		pullUp(f);
		until(() -> lv.getAdapter().getCount() == 11);
		// A third page finds nothing and shows a message instead.
		pullUp(f);
		shownMessage("没有更多了!");

		click(f.getActivity(), R.id.tv_right);
		ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_view);
		View first = choices.getAdapter().getView(0, null, choices);
		assertEquals(Color.BLACK, ((TextView) first.findViewById(R.id.secName)).getCurrentTextColor());
		// Handing the first row's black view back in checks that the adapter resets the colour to
		// grey on reuse instead of keeping black.
		View reused = choices.getAdapter().getView(1, first, choices);// the other rows stay grey
		assertEquals(0xFF888888, ((TextView) reused.findViewById(R.id.secName)).getCurrentTextColor());
		// Choice 3 narrows the list to one row, and that row is the rush.
		choices.performItemClick(null, 3, 0);
		until(() -> lv.getAdapter().getCount() == 1);
		assertEquals(rush, f.data.get(0).ordersId);
		assertEquals("已抢货待确认", row(lv, 0, R.id.tv_state));
	}

	@Test
	public void theOrderTabAsksForALoginAndThenForACompleteProfile() {
		MainAc main = open(MainAc.class);
		click(main, R.id.ll_ddzx);
		// Without a login, the tab opens the login screen.
		next(LoginAc_1.class);

		// The false flag gives an incomplete profile, so the tab shows a SweetAlert message
		// instead of the list.
		server.addDriver("13800000102", "123456", false);
		main = login("13800000102", "123456");
		click(main, R.id.ll_ddzx);
		assertEquals("您还未完善资料，不能查看订单中心，请完善资料后查看！", sweetText());
	}

	/** Scrolls to the last row and drags the list up, as a user loads the next page. */
	private static void pullUp(NewOrderCenterFragment f) {
		// Selecting the last row puts the list at its bottom, and idling lets that layout happen
		// before the drag.
		f.lv_order.setSelection(f.lv_order.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.View pull = f.getView().findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp. Going from y 300 down to y 100 is an upward drag
		// of 200 pixels.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
