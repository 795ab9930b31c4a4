/*
 * Checks the 更多 tab's items: about with the update check and download, the terms page and service
 * call, the hotline, feedback and its validation, and log out. All tests share one driver, made
 * once before the class runs and marked as in transport so that logging in schedules location
 * polling, which the log-out test sees as an alarm. fromMore logs in, opens the tab and an item,
 * and returns the screen it started. The update test publishes version 1.1 and puts 1.0 back in a
 * finally block, so the other tests still see no update.
 */
package com.bm.unimpededdriverside.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.bm.unimpededdriverside.GuideActivity;
import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.WelcomeActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.activity.setup.SetUpAboutActivity;
import com.bm.unimpededdriverside.activity.setup.SetUpServiceActivity;
import com.bm.unimpededdriverside.activity.setup.SuggestionActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import freightserver.FreightServer;

/** The 更多 tab: about and update, the service page, the hotline, feedback, log out. */
public class SettingsTest extends JobTest {
	/**
	 * The one account every test in the class logs in with.
	 */
	private static final String MOBILE = "13800000016", PWD = "123456";

	/**
	 * Runs once before all tests, so each test logs in as an existing driver.
	 */
	@BeforeClass
	public static void driver() {
		server.addDriver(MOBILE, PWD, true);
		// 运输中的司机: 登录后开始定位轮询
		server.user(MOBILE).put("isTransport", "1");
	}

	@Test
	public void aboutShowsTheVersionAndOffersANewOne() throws Exception {
		SetUpAboutActivity about = fromMore(R.id.ll_about, SetUpAboutActivity.class);
		// The shown version matches the server's current 1.0, so checking reports no update.
		assertEquals("v1.0", text(about, R.id.tv_cerson));
		click(about, R.id.btn_jianchagengxin);
		shownMessage("已是最新版本");

		String url = FreightServer.FILE_URL + "driver-1.1.apk";
		server.setVersion("1.1", url);
		try {
			click(about, R.id.btn_jianchagengxin);
			// After the server offers 1.1, the next check asks in a dialog whether to download.
			until(() -> "有新版本需要更新，是否下载".equals(latestDialogText(R.id.dialog_content)));
			ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
			Intent install = nextStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file the install intent points at must hold exactly the bytes the server serves
			// for that url.
			assertArrayEquals(server.file(url), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			// Restoring 1.0 even on failure keeps later tests from meeting an update dialog.
			server.setVersion("1.0", FreightServer.FILE_URL + "driver-1.0.apk");
		}
	}

	@Test
	public void servicePageShowsTheTermsAndCallsService() {
		SetUpServiceActivity page = fromMore(R.id.ll_service, SetUpServiceActivity.class);
		WebView wv = page.findViewById(R.id.wv);
		// The shadow WebView records loadDataWithBaseURL calls; this stays null until the terms
		// have loaded.
		until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.startsWith("<h3>服务说明</h3>"));
		click(page, R.id.btn_tel);
		assertCall("tel:4000000000");
	}

	@Test
	public void hotlineCallsTheNumber() {
		MainAc main = login(MOBILE, PWD);
		click(main, R.id.ll_more);
		click(main, R.id.ll_phone);
		// The hotline uses a different number from the service page's.
		assertCall("tel:4000123456");
	}

	@Test
	public void feedbackIsSentAndKept() {
		SuggestionActivity s = fromMore(R.id.ll_yjfk, SuggestionActivity.class);
		type(s, R.id.et_content, "接货地址希望能显示地图");
		type(s, R.id.et_phone, "13800000099");
		click(s, R.id.btn_submit);
		until(() -> "提交反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(s.isFinishing());
		List<Map<String, Object>> kept = server.list("feedback");
		// The newest feedback is the last in the list.
		Map<String, Object> f = kept.get(kept.size() - 1);
		assertEquals("接货地址希望能显示地图", f.get("content"));
		assertEquals("13800000099", f.get("mobileNumber"));
		// userName comes from the logged-in driver's profile, not from the form.
		assertEquals("张师傅", f.get("userName"));
	}

	@Test
	public void feedbackNeedsContentAndAValidPhone() {
		SuggestionActivity s = fromMore(R.id.ll_yjfk, SuggestionActivity.class);
		int before = server.list("feedback").size();
		// The checks run in this order: content, empty phone, then "1380000", which has only seven
		// digits.
		click(s, R.id.btn_submit);
		shownMessage("反馈内容不能为空");
		type(s, R.id.et_content, "好用");
		click(s, R.id.btn_submit);
		shownMessage("手机号码不能为空");
		type(s, R.id.et_phone, "1380000");
		click(s, R.id.btn_submit);
		shownMessage("请输入正确的手机号码");
		assertFalse(s.isFinishing());
		// A failed check must neither close the screen nor store feedback.
		assertEquals(before, server.list("feedback").size());
	}

	@Test
	public void logOutEndsTheSessionAndClosesTheScreens() throws Exception {
		// Starts from the welcome screen so that the anonymous main screen (first) and the
		// logged-in one (main) are both open when logging out.
		JobTest.open(WelcomeActivity.class);
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		click(guide, R.id.go);
		MainAc first = next(MainAc.class);
		click(first, R.id.ll_more);
		LoginAc_1 login = next(LoginAc_1.class);
		type(login, R.id.et_phone, MOBILE);
		type(login, R.id.et_pwd, PWD);
		click(login, R.id.btn_login);
		MainAc main = next(MainAc.class);
		// Logging in as a driver in transport schedules the polling alarm.
		until(() -> alarms().getNextScheduledAlarm() != null);
		assertTrue(PushManager.isPushEnabled(RuntimeEnvironment.getApplication()));
		assertNotNull(server.user(MOBILE).get("session"));
		// These keys are set so that logging out can be seen to remove them.
		SharedPreferencesHelper.saveString("proviceName", "北京市");
		SharedPreferencesHelper.saveString("areaCode", "110105");

		click(main, R.id.ll_more);
		click(main, R.id.ll_about);
		SetUpAboutActivity about = next(SetUpAboutActivity.class);
		assertEquals("退出登录", text(main, R.id.btn_tuichu));
		click(main, R.id.btn_tuichu);
		next(LoginAc_1.class);
		// Logging out must end the server session, stop push, cancel the alarm, drop the login
		// user and clear the saved keys.
		assertNull(server.user(MOBILE).get("session"));
		assertFalse(PushManager.isPushEnabled(RuntimeEnvironment.getApplication()));
		assertNull(alarms().getNextScheduledAlarm());
		assertNull(App.getInstance().getLoginUser());
		assertFalse(SharedPreferencesHelper.getBoolean("isLogin"));
		for (String key : new String[] { "last", "proviceName", "areaCode" }) {
			assertFalse(key, SharedPreferencesHelper.contain(key));
		}
		// Every screen opened before logging out must be finishing.
		assertTrue(main.isFinishing() && first.isFinishing() && about.isFinishing());

		// 各标签又要求登录
		MainAc again = JobTest.open(MainAc.class);
		click(again, R.id.ll_more);
		next(LoginAc_1.class);
		click(again, R.id.ll_ddzx);
		next(LoginAc_1.class);
	}

	/**
	 * Logs in again on every call, then opens the 更多 tab and the given item.
	 */
	private static <T extends Activity> T fromMore(int item, Class<T> screen) {
		MainAc main = login(MOBILE, PWD);
		click(main, R.id.ll_more);
		click(main, item);
		return next(screen);
	}

	private static Intent nextStarted() {
		final Intent[] started = new Intent[1];
		// Robolectric's getNextStartedActivity removes the intent it returns, so each intent is
		// seen once; the one-element array lets the lambda keep it.
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void assertCall(String tel) {
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(tel, call.getDataString());
	}

	/**
	 * Returns null while there is no dialog or no view with that id, so until can keep polling
	 * without a NullPointerException.
	 */
	private static String latestDialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView tv = d == null ? null : (TextView) d.findViewById(id);
		return tv == null ? null : tv.getText().toString();
	}

	private static org.robolectric.shadows.ShadowAlarmManager alarms() {
		// The shadow of the system alarm manager; getNextScheduledAlarm gives null when nothing is
		// scheduled.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}
}
