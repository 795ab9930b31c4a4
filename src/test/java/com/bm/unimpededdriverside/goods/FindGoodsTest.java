/*
 * Drives the home screen's goods list, its region pop-ups and keyword search, the two filter
 * screens and the car-source tab in Robolectric against the shared server fixture, checking what
 * the list shows after each step. Each test seeds the server, opens the screen and then waits on
 * list counts, because the app's answers arrive in the background. The synchronized blocks hold
 * the server object's monitor while clicking, to hold back its answer so the state before the
 * reply can be checked. The static helpers row, pick and popup read or click rows through the
 * list's adapter and are also used by RushGoodsTest; choose, spinner and toastAfterClick drive the
 * filter activities.
 */
package com.bm.unimpededdriverside.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.amo.demo.wheelview.ShowDateTimePickerUtil;
import com.amo.demo.wheelview.WheelView;
import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.QiangDanSXActivity;
import com.bm.unimpededdriverside.activity.QiangDanSXTwoActivity;
import com.bm.unimpededdriverside.sort.SelectAreaActivity;
import com.bm.unimpededdriverside.sort.SelectCityActivity;
import com.bm.unimpededdriverside.sort.SelectProviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

/** Jobs: browse and search goods on the home tab, filter them, the car-source tab. */
public class FindGoodsTest extends JobTest {

	@Test
	public void browseAndSearchGoods() {
		// 11 new goods from Hangzhou; the newest goes to Nanjing
		for (int i = 0; i < 11; i++) {
			// Only i == 10 gets the second pair of end codes; being published last, it is the
			// goods the first row is expected to show.
			server.publishGoods("13900000002", Map.of("beginProvinceCode", "330000", "beginCityCode", "330100",
					"beginAreaCode", "330106", "endProvinceCode", i < 10 ? "310000" : "320000", "endCityCode",
					i < 10 ? "310100" : "320100"));
		}
		// The count includes the seed's goods of ordersType "1" as well as the eleven above, so
		// the expected total follows the seed data rather than a fixed number.
		long all = server.orders().stream().filter(o -> "1".equals(o.get("ordersType"))).count();
		MainAc main = open(MainAc.class);
		ListView lv = main.findViewById(R.id.lv_cheyuan_message);
		// At least eleven goods exist but only ten show, which is the first page; the rest come
		// with the load-more pull.
		until(() -> lv.getCount() == 10);
		assertEquals("杭州市", row(lv, 0, R.id.tv_start_city));
		assertEquals("南京市", row(lv, 0, R.id.tv_end_city));

		// A negative pull offset loads the next page; the positive pull further down reloads from
		// the first page, back to ten rows.
		pull(main, R.id.lv_cheyuan_message, -200);
		until(() -> lv.getCount() == all);
		// The last row is older than the eleven published above, so its start city comes from the
		// seed data.
		assertEquals("北京市", row(lv, lv.getCount() - 1, R.id.tv_start_city));
		pull(main, R.id.lv_cheyuan_message, -200);
		// A second load-more pull with every row already shown only brings up the no-more message.
		shownMessage("没有更多了!");
		pull(main, R.id.lv_cheyuan_message, 200);
		until(() -> lv.getCount() == 10);

		type(main, R.id.et_seach_key, "冷藏");
		// The list is read while the lock is still held, so the zero proves the search empties the
		// list before its own answer arrives.
		synchronized (server) { // a slow answer: the list the search emptied shows empty meanwhile
			click(main, R.id.iv_seach);
			assertEquals(0, lv.getCount());
		}
		// Only one goods matches the keyword, and its type column shows it.
		until(() -> lv.getCount() == 1);
		assertEquals("冷藏货物", row(lv, 0, R.id.tv_type));

		// the area picker wants a city first: it offers the provinces
		click(main, R.id.ll_qu);
		// All eleven goods published above start in the province picked here: ten on the first
		// page, the eleventh after a pull.
		popup("浙江省");
		until(() -> lv.getCount() == 10);
		pull(main, R.id.lv_cheyuan_message, -200);
		until(() -> lv.getCount() == 11);
		assertEquals("杭州市", row(lv, 10, R.id.tv_start_city));

		// Picking another province replaces the first filter instead of narrowing it, which is why
		// the count drops to two.
		click(main, R.id.ll_sheng);
		popup("北京市");
		until(() -> lv.getCount() == 2);
		assertEquals("北京市", text(main, R.id.tv_sheng));
		click(main, R.id.ll_shi);
		popup("北京市");
		// the same count as before: wait for the city's own answer, which could else come after the area's
		until(() -> lv.getCount() == 2 && !appThreadRunning());
		click(main, R.id.ll_qu);
		popup("朝阳区");
		// Narrowing to the area leaves one of the two goods, and the end city asserted next tells
		// which one.
		until(() -> lv.getCount() == 1);
		assertEquals("朝阳区", text(main, R.id.tv_qu));
		assertEquals("上海市", row(lv, 0, R.id.tv_end_city));
	}

	@Test
	public void filterGoods() {
		// to Shenzhen Nanshan: the seed's machines (平板车, 大件设备) and these goods (厢式车, 普通货物)
		server.publishGoods("13900000001", Map.of("endProvinceCode", "440000", "endCityCode", "440300",
				"endAreaCode", "440305"));
		// Built through a controller rather than open so the test can stop the home screen while
		// the filter is in front and later restart and resume it.
		ActivityController<MainAc> home = Robolectric.buildActivity(MainAc.class).setup();
		MainAc main = home.get();
		ListView lv = main.findViewById(R.id.lv_cheyuan_message);
		until(() -> lv.getCount() > 2);
		// A one-element array lets the anonymous observer count the adapter's change notifications
		// and the lambdas below read that count; it is registered only after the first load, so it
		// counts the filter's answers and nothing earlier.
		int[] answers = new int[1];
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answers[0]++;
			}
		});

		click(main, R.id.rl_more_seach);
		QiangDanSXTwoActivity filter = next(QiangDanSXTwoActivity.class);
		// Stopping home now means its later resume triggers the reload that is counted as the
		// second answer.
		home.pause().stop();
		// With no province chosen, both the city and the area rows refuse with a toast and open
		// nothing.
		toastAfterClick(filter, R.id.rl_shi, "请选择省份");
		toastAfterClick(filter, R.id.rl_qu, "请选择省份和城市");
		choose(filter, R.id.rl_sheng, SelectProviceActivity.class, "江苏省");
		choose(filter, R.id.rl_shi, SelectCityActivity.class, "苏州市");
		// a new province drops the city picked before
		choose(filter, R.id.rl_sheng, SelectProviceActivity.class, "广东省");
		toastAfterClick(filter, R.id.rl_qu, "请选择省份和城市");
		choose(filter, R.id.rl_shi, SelectCityActivity.class, "深圳市");
		choose(filter, R.id.rl_qu, SelectAreaActivity.class, "南山区");
		assertEquals("广东省", text(filter, R.id.tv_sheng));
		assertEquals("南山区", text(filter, R.id.tv_qu));
		spinner(filter, R.id.sp_cx, "平板车");
		spinner(filter, R.id.sp_cxjg, "大件设备");
		LocalDate day = LocalDate.now().plusDays(3);
		click(filter, R.id.et_fbdate);
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(day.getYear() - ShowDateTimePickerUtil.START_YEAR);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		// The field shows the date in the same yyyy-MM-dd form that LocalDate.toString gives.
		assertEquals(day.toString(), text(filter, R.id.et_fbdate));
		click(filter, R.id.tv_right);
		// Confirming the filter closes the screen; the search result reaches home through a
		// broadcast.
		assertTrue(filter.isFinishing());
		// the broadcast's search, then the home screen's reload when it comes back
		until(() -> answers[0] == 1);
		home.restart().resume();
		until(() -> answers[0] == 2);
		// Of the goods going to that area, only the seed's machine matches the vehicle and goods
		// types picked, not the goods published at the start.
		assertEquals(1, lv.getCount());
		assertEquals("广州市", row(lv, 0, R.id.tv_start_city));
		assertEquals("深圳市", row(lv, 0, R.id.tv_end_city));
		assertEquals("大件设备", row(lv, 0, R.id.tv_type));

		// the region is kept; dangerous goods to Nanshan: none
		click(main, R.id.rl_more_seach);
		filter = next(QiangDanSXTwoActivity.class);
		// The reopened filter still shows the city chosen last time, so only the goods type
		// changes in this second search.
		assertEquals("深圳市", text(filter, R.id.tv_shi));
		spinner(filter, R.id.sp_cxjg, "危险品");
		click(filter, R.id.tv_right);
		// The third notification is the empty answer; the list then shows its empty view with the
		// no-such-information text.
		until(() -> answers[0] == 3);
		assertEquals(0, lv.getCount());
		assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
		assertEquals("没有此类信息", ((TextView) lv.getEmptyView()).getText().toString());
	}

	@Test
	public void carSources() throws IOException {
		String day1 = LocalDate.now().plusDays(1).toString(), day4 = LocalDate.now().plusDays(4).toString();
		// Both car sources use the same dates, so only their regions, freight, carload flag and
		// remaining weight tell them apart.
		publishCar(server.addDriver("13800000031", "123456", true), "beginProvinceCode", "110000",
				"beginCityCode", "110100", "endProvinceCode", "310000", "endCityCode", "310100", "beginTransportDate",
				day1, "endTransportDate", day4, "freight", "4000", "isCarload", "1", "surplusWeight", "20");
		publishCar(server.addDriver("13800000032", "123456", true), "beginProvinceCode", "440000",
				"beginCityCode", "440100", "endProvinceCode", "430000", "endCityCode", "430100", "beginTransportDate",
				day1, "endTransportDate", day4, "freight", "3000", "isCarload", "0", "surplusWeight", "8");
		MainAc main = open(MainAc.class);
		click(main, R.id.ll_cheyuan);
		ListView lv = main.findViewById(R.id.lv_cheyuan_message);
		until(() -> lv.getCount() == 2);
		// The car published second is listed first, so the newest source comes first.
		assertEquals("广州市", row(lv, 0, R.id.tv_start_city));
		assertEquals("北京市", row(lv, 1, R.id.tv_start_city));

		click(main, R.id.ll_sheng);
		popup("北京市");
		// The province pick leaves only the car that starts there.
		until(() -> lv.getCount() == 1);
		assertEquals("上海市", row(lv, 0, R.id.tv_end_city));

		click(main, R.id.rl_more_seach);
		// The car-source tab opens QiangDanSXActivity, while the goods list opens
		// QiangDanSXTwoActivity.
		QiangDanSXActivity filter = next(QiangDanSXActivity.class);
		choose(filter, R.id.rl_sheng, SelectProviceActivity.class, "江苏省");
		choose(filter, R.id.rl_shi, SelectCityActivity.class, "苏州市");
		choose(filter, R.id.rl_sheng, SelectProviceActivity.class, "湖南省");
		toastAfterClick(filter, R.id.rl_qu, "请选择省份和城市");
		click(filter, R.id.tv_right);
		// The list already had one row before this search, so a count alone would pass at once;
		// the end city shows that the new answer has arrived.
		until(() -> lv.getAdapter().getCount() == 1 && "长沙市".equals(row(lv, 0, R.id.tv_end_city)));
	}

	/** a driver publishes a car source through the server's saveCar endpoint */
	private static void publishCar(String userId, String... kv) throws IOException {
		// Builds a form body of userId followed by each key=value pair; only values are
		// URL-encoded, so ("u1", "a", "b c") gives userId=u1&a=b+c. kv must have an even length,
		// or kv[i + 1] throws.
		StringBuilder form = new StringBuilder("userId=" + userId);
		for (int i = 0; i < kv.length; i += 2) {
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://www.freight-market.example/app/sourceOrders/saveCar.do").openConnection();
		// Enabling output makes HttpURLConnection send the request as a POST carrying the form.
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		// Reading the reply sends the request; the test fails unless the JSON text has status 1
		// written with no space after the colon.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1"));
	}

	private static void toastAfterClick(Activity a, int id, String message) {
		// Clearing the shadow's toasts first keeps an earlier toast from passing the check; with
		// no toast shown the latest text is null and the assertion fails.
		ShadowToast.reset();
		click(a, id);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** opens a region list from the filter screen, picks name and hands the result back */
	private static void choose(Activity filter, int id, Class<? extends Activity> list, String name) {
		click(filter, id);
		Activity select = next(list);
		pick((ListView) select.findViewById(R.id.country_lvcountry), R.id.title, name);
		// Picking a row must finish the list screen with a result.
		assertTrue(select.isFinishing());
		// Robolectric does not route results back by itself, so the list's result code and intent
		// are handed to the filter's onActivityResult along with the intent that started the list.
		shadowOf(filter).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
	}

	private static void spinner(Activity a, int id, String name) {
		Spinner sp = a.findViewById(id);
		// The spinner's items load later, so the wait is for more than the first item.
		until(() -> sp.getCount() > 1);
		for (int i = 0; i < sp.getCount(); i++) {
			if (name.equals(sp.getItemAtPosition(i))) {
				sp.setSelection(i);
				// Idling the main looper runs the work setSelection posted, so the screen has seen
				// the new choice before the helper returns; a missing name fails the test.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no item " + name);
	}

	/** the row's view id text, as the list's adapter draws it */
	static String row(ListView lv, int i, int id) {
		// A fresh row view is built with no convertView, so rows not laid out on screen can be
		// read as well; id must name a TextView or the cast throws.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	/** clicks the row of lv that shows text in view id */
	static void pick(ListView lv, int id, String text) {
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (text.equals(((TextView) v.findViewById(id)).getText().toString())) {
				// The first row whose text matches is clicked with the freshly built view and its
				// adapter id, and the looper is idled so the click's handling is done before the
				// helper returns.
				lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row " + text);
	}

	/** picks a name in the region pop-up that is showing */
	static void popup(String name) {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The pop-up must be showing before the pick and dismissed after it, which shows that a
		// pick closes it.
		assertTrue(w.isShowing());
		pick((ListView) w.getContentView().findViewById(R.id.lv_qy), R.id.tv_sx, name);
		assertFalse(w.isShowing());
	}
}
