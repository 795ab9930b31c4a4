/*
 * Checks the main frame's five-tab bar for a logged-in driver, a guest, and a driver without a
 * completed profile, plus the unread-message dot. Each tab sets the shared title bar's title and
 * right-hand text. A guest is sent to login by every tab and by the right-hand button. A driver
 * without a profile gets an alert that leads to the profile screen. The "tag" extra picks the
 * opening tab, both on creation and through a new intent to the single-task activity, while a
 * plain restart keeps the tab the user chose. Helpers read Robolectric shadows: which drawable the
 * right button shows, which activity was started, and the texts of SweetAlert dialogs.
 */
package com.bm.unimpededdriverside.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.MessageCenterListActivity;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.activity.zhanghu.MyAccountAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The main frame: its five tabs and their gates, the "tag" extra, the title bar's right button, back twice; messages. */
public class MainFrameTest extends JobTest {

	@Test
	public void tabsTitlesAndTheRightButton() throws Exception {
		server.addDriver("13800000001", "123456", true);
		MainAc main = login("13800000001", "123456");
		assertEquals("一路畅通(司机端)", text(main, R.id.tv_title));
		// The right button's image can be set after the login's asynchronous work, so the test
		// polls until it is the message icon.
		until(() -> shownImage(main) == R.drawable.icon_xinxi);
		assertEquals("消息", text(main, R.id.tv_right));
		click(main, R.id.ll_hyfb);
		// The first switch to the publish tab may finish asynchronously, hence the wait for its
		// title.
		until(() -> "车源发布".equals(text(main, R.id.tv_title)));
		// An empty right-hand text means that tab offers no right-hand action.
		assertEquals("", text(main, R.id.tv_right));
		click(main, R.id.ll_ddzx);
		assertEquals("车主订单中心", text(main, R.id.tv_title));
		assertEquals("筛选", text(main, R.id.tv_right));
		click(main, R.id.ll_mycenter);
		assertEquals("个人中心", text(main, R.id.tv_title));
		assertEquals("我的账户", text(main, R.id.tv_right));
		click(main, R.id.tv_right);
		// On the personal-centre tab, the right-hand text opens the account screen.
		assertEquals(MyAccountAc.class.getName(), nextStarted());
		click(main, R.id.ll_more);
		assertEquals("设置", text(main, R.id.tv_title));
		assertEquals("", text(main, R.id.tv_right));
		click(main, R.id.ll_shouye);
		assertEquals("一路畅通(司机端)", text(main, R.id.tv_title));

		// another screen sends the user to a tab by the "tag" extra, once: a return keeps the tab the user chose
		ActivityController<MainAc> tagged = Robolectric.buildActivity(MainAc.class,
				new Intent(RuntimeEnvironment.getApplication(), MainAc.class).putExtra("tag", "3")).setup();
		MainAc orders = tagged.get();
		// Tag "3" opens the order-centre tab and tag "4" opens the personal centre, as shown
		// below.
		assertEquals("车主订单中心", text(orders, R.id.tv_title));
		click(orders, R.id.ll_more);
		// A restart of the same instance must not apply the intent's tag again, so the settings
		// tab picked by the click stays.
		tagged.pause().stop().restart().resume();
		assertEquals("设置", text(orders, R.id.tv_title));
		// there is one main screen: a later start of it brings the tag to that one
		ActivityInfo info = orders.getPackageManager().getActivityInfo(orders.getComponentName(), 0);
		// singleTask means a later start reaches this instance through onNewIntent instead of
		// creating a second frame.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		tagged.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainAc.class).putExtra("tag", "4"));
		assertEquals("个人中心", text(orders, R.id.tv_title));

		// back once warns, back again leaves
		back(main);
		// The first back only shows the toast; the second back, right after, finishes the frame.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabsAskForLoginThenForTheProfile() {
		MainAc guest = open(MainAc.class);
		// No one is logged in, so the right-hand text offers login.
		assertEquals("登录", text(guest, R.id.tv_right));
		for (int tab : new int[] { R.id.ll_hyfb, R.id.ll_ddzx, R.id.ll_mycenter, R.id.ll_more, R.id.tv_right }) {
			click(guest, tab);
			// nextStarted removes each started intent from the queue, so every loop pass checks
			// the start caused by its own click.
			assertEquals(LoginAc_1.class.getName(), nextStarted());
		}
		// The title never changed, so none of the guest's clicks switched tab.
		assertEquals("一路畅通(司机端)", text(guest, R.id.tv_title));

		server.addDriver("13800000002", "123456", false);
		MainAc main = login("13800000002", "123456");
		click(main, R.id.ll_hyfb);
		// Confirming the alert starts the profile screen instead of switching tab.
		assertEquals("您还未完善资料，不能发布车源，请完善资料后发布！", confirmAlert());
		assertEquals(RegistPersonInfoActivity.class.getName(), nextStarted());
		click(main, R.id.ll_ddzx);
		assertEquals("您还未完善资料，不能查看订单中心，请完善资料后查看！", confirmAlert());
		assertEquals(RegistPersonInfoActivity.class.getName(), nextStarted());
		assertEquals("一路畅通(司机端)", text(main, R.id.tv_title));
	}

	@Test
	public void unreadDotGoesWhenEveryMessageIsRead() {
		server.addDriver("13800000003", "123456", true);
		server.sendMessage("13800000003", "系统通知", "欢迎使用");
		server.sendMessage("13800000003", "订单提醒", "请按时接货");
		LoginAc_1 login = open(LoginAc_1.class);
		type(login, R.id.et_phone, "13800000003");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		// The login screen started the main frame; started builds the frame from that real intent.
		ActivityController<MainAc> mainScreen = started(MainAc.class);
		MainAc main = mainScreen.get();
		// fl_hd is the unread dot; it appears once the server's unread messages have been fetched.
		until(() -> main.fl_hd.getVisibility() == View.VISIBLE);

		click(main, R.id.fl_hd);
		MessageCenterListActivity list = next(MessageCenterListActivity.class);
		ListView lv = list.findViewById(R.id.lv_messagecenter);
		// The message list fills asynchronously.
		until(() -> lv.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, item(lv, 0).findViewById(R.id.tv_new).getVisibility());
		for (int i = 0; i < 2; i++) {
			lv.performItemClick(item(lv, i), i, i);
			until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
					&& ShadowDialog.getLatestDialog().isShowing());
			SweetAlertDialog shown = (SweetAlertDialog) ShadowDialog.getLatestDialog();
			// Newest first: item 0 is the second message sent.
			assertEquals(i == 0 ? "请按时接货" : "欢迎使用", text(shown, cn.pedant.SweetAlert.R.id.content_text));
			shown.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
			// Confirming the dialog marks the row read, and its badge hides on the adapter's
			// current data.
			assertEquals(View.GONE, item(lv, i).findViewById(R.id.tv_new).getVisibility());
		}
		// Every message on the server now has stage "1", the read state.
		assertTrue(server.list("messages").stream().allMatch(m -> "1".equals(m.get("stage"))));

		// back on the main frame: no dot, the plain message icon, which opens the list again
		mainScreen.pause().resume();
		// A resume makes the frame query again; the dot hides only when nothing is unread, and the
		// plain icon is back.
		until(() -> main.fl_hd.getVisibility() == View.GONE && shownImage(main) == R.drawable.icon_xinxi);
		click(main, R.id.ib_right);
		assertEquals(MessageCenterListActivity.class.getName(), nextStarted());
	}

	private static View item(ListView lv, int position) {
		// getView with no recycled view builds a fresh row from the adapter's data, so its badge
		// reflects the read state, not an old on-screen row.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static int shownImage(MainAc main) {
		// 0 when nothing is shown; otherwise the resource id the drawable was created from,
		// comparable to R.drawable constants.
		return main.ib_right.getDrawable() == null ? 0 : shadowOf(main.ib_right.getDrawable()).getCreatedFromResId();
	}

	private static String text(android.app.Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	/** The SweetAlert's text; its confirm button is clicked. */
	private static String confirmAlert() {
		// Assumes the latest dialog is the SweetAlert; any other dialog fails the test with a
		// ClassCastException.
		SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		String msg = text(d, cn.pedant.SweetAlert.R.id.content_text);
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		return msg;
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The class of the next screen the app started (not opened). */
	private static String nextStarted() {
		// Polling removes the intent, so successive calls see successive starts.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i.getComponent().getClassName();
	}

	private static <T extends Activity> ActivityController<T> started(Class<T> cls) {
		Intent[] i = new Intent[1];
		// Polls until some activity has been started; the one-element array lets the lambda hand
		// the intent out.
		until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), i[0].getComponent().getClassName());
		// Building from the app's own intent keeps the extras it put in.
		return Robolectric.buildActivity(cls, i[0]).setup();
	}
}
