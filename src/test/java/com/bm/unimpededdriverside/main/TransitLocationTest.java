/*
 * Checks location tracking while an order is in transit. Confirming pickup on the awaiting-pickup
 * screen returns to the main frame and schedules an hourly repeating alarm. When the alarm fires,
 * PushService posts the phone's last known GPS position as a track point with the driver and order
 * ids. A boot broadcast schedules the alarm again only while a logged-in driver has goods in
 * transit, and after delivery the main frame's resume cancels it. Order stages are moved by
 * calling the backend directly, and the helpers act for the system: they fire alarms, run the
 * started service and send the boot broadcast.
 */
package com.bm.unimpededdriverside.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.order.DaiJieHuoActivity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.loc.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/** While the driver carries goods the app posts the phone's location as track points; delivery ends it. */
public class TransitLocationTest extends JobTest {

	@Test
	public void pickingUpGoodsStartsTheTrackAndDeliveryEndsIt() throws Exception {
		String driver = server.addDriver("13800000031", "123456", true);
		// The order stops at the step where the driver must confirm pickup.
		String order = awaitingPickUp(driver);
		// The position is set before login, so the first poll can find it.
		here(31.23, 121.47);
		login("13800000031", "123456");

		XuanZeShenSuDingDanEntity post = new XuanZeShenSuDingDanEntity();
		post.ordersId = order;
		// Only the order id is filled in the "post" extra.
		DaiJieHuoActivity pickUp = open(DaiJieHuoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DaiJieHuoActivity.class).putExtra("post", post));
		// Waits until the order has loaded and the prompt is shown before confirming.
		until(() -> text(pickUp, R.id.tv_ts).startsWith("请您在确认已接到"));
		click(pickUp, R.id.tv_xyb);
		ActivityController<MainAc> main = started(MainAc.class);
		until(() -> alarms().peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm polling = alarms().peekNextScheduledAlarm();
		// The polling repeats every 3600 × 1000 = 3,600,000 ms, once an hour.
		assertEquals(3600 * 1000L, polling.interval);

		runPolling(polling);
		// One fired alarm gives exactly one track point.
		until(() -> server.list("tracks").size() == 1);
		Map<String, Object> point = server.list("tracks").get(0);
		assertEquals(driver, point.get("userId"));
		assertEquals(order, point.get("ordersId"));
		assertEquals("31.23", point.get("latitude"));
		// The longitude is read under the key "ongitude", as stored, and both coordinates come
		// back as strings.
		assertEquals("121.47", point.get("ongitude"));

		// after a restart of the phone (its alarms gone) the boot broadcast brings the polling back
		alarmManager().cancel(polling.operation);
		// After the cancel, which is what a reboot does to alarms, the boot broadcast must
		// schedule exactly one alarm again.
		boot();
		assertEquals(1, alarms().getScheduledAlarms().size());

		// delivered: not in transit any more, the main frame stops the polling, and a boot does not start it
		get("sourceOrders/updataDeliveryStage.do?ordersId=" + order);
		// A resume makes the main frame look at the driver's orders again; with none in transit,
		// it cancels the alarm.
		main.pause().resume();
		until(() -> alarms().getScheduledAlarms().isEmpty());
		boot();
		// After delivery, a boot leaves no alarm.
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void aDriverInTransitIsTrackedFromLogin() throws Exception {
		String driver = server.addDriver("13800000032", "123456", true);
		String order = awaitingPickUp(driver);
		get("sourceOrders/receiveGoods.do?ordersId=" + order);
		here(22.54, 114.06);
		login("13800000032", "123456");
		// With goods already received, login alone starts the polling, without the pickup screen.
		until(() -> alarms().peekNextScheduledAlarm() != null);
		runPolling(alarms().peekNextScheduledAlarm());
		until(() -> server.list("tracks").stream().anyMatch(t -> order.equals(t.get("ordersId"))));
	}

	@Test
	public void aBootWithNobodyLoggedInStartsNoTracking() {
		// With no one logged in, the boot schedules nothing.
		boot();
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	/** goods a shipper published, the driver rushed, the shipper accepted and confirmed */
	private static String awaitingPickUp(String driver) throws Exception {
		// publishGoods posts as a shipper with default fields and returns the order id.
		String order = server.publishGoods("13900000001", Map.of());
		get("sourceOrders/rushGoodsOrder.do?ordersId=" + order + "&rushUserId=" + driver);
		server.acceptRush(order);
		server.confirmOrder(order);
		return order;
	}

	/** The phone's last known position. */
	private static void here(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// The fix is timestamped now.
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The alarm goes off and the system runs the service it starts. */
	private static void runPolling(ShadowAlarmManager.ScheduledAlarm alarm) {
		// Cleared first, so the next started service must be the one this alarm launched.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		alarms().fireAlarm(alarm);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Runs the polling service as the system would, with the alarm's intent.
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}

	private static void boot() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling runs the receivers for the broadcast before the test checks the alarms.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf(alarmManager());
	}

	private static <T extends android.app.Activity> ActivityController<T> started(Class<T> cls) {
		Intent[] i = new Intent[1];
		// Polls until some activity is started; the array lets the lambda hand the intent out.
		until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), i[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, i[0]).setup();
	}

	/** A step of the driver's order taken on the backend directly (set-up, not this job). */
	private static void get(String path) throws Exception {
		try (InputStream in = new URL("http://www.freight.example/app/" + path).openStream()) {
			String reply = new String(in.readAllBytes(), "UTF-8");
			// Passes only on status 1; otherwise the whole reply becomes the failure message.
			assertNull(reply.contains("\"status\":1") ? null : reply);
		}
	}
}
