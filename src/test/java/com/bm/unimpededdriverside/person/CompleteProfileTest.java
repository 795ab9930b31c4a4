/*
 * Drives the four-page profile form that a driver with an incomplete profile reaches from the gate
 * dialog or the personal centre. The pages are filled through their real widgets: text fields,
 * spinners, date and size wheels, and photo slots. The photo slots are answered with real JPEGs
 * through either the camera or the gallery. The first test submits the form and compares every
 * stored field with the typed input, and checks that the uploaded images and the gate now open.
 * The other tests show that the pager stays on a page while a check fails, and they fix the order
 * in which each page reports missing fields.
 */
package com.bm.unimpededdriverside.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.MediaStoreStandIn;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.RegisterSuccessfulAc;
import com.bm.unimpededdriverside.view.ViewRegistInfoFour;
import com.bm.unimpededdriverside.view.ViewRegistInfoOne;
import com.bm.unimpededdriverside.view.ViewRegistInfoThree;
import com.bm.unimpededdriverside.view.ViewRegistInfoTwo;
import com.bm.unimpededdriverside.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Completing the profile: the four pages of RegistPersonInfoActivity, their checks, and perfect.do. */
public class CompleteProfileTest extends JobTest {

	@Before
	public void mediaStore() {
		// The content provider is registered under the MediaStore authority, so the camera's
		// output URI can be resolved to a file that the test writes.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Test
	public void completesTheProfileFromTheGateDialog() throws Exception {
		// The false flag gives an incomplete profile, so tapping ll_hyfb shows the gate dialog
		// that confirm accepts.
		server.addDriver("13800000101", "123456", false);
		MainAc main = login("13800000101", "123456");
		click(main, R.id.ll_hyfb);
		confirm();
		RegistPersonInfoActivity a = next(RegistPersonInfoActivity.class);

		View one = page(a, ViewRegistInfoOne.class);
		photo(a, one.findViewById(R.id.iv_person_img), true);
		fillPageOne(one, "李四", "13900000001");
		one.findViewById(R.id.cb_sex_women).performClick();
		((TextView) one.findViewById(R.id.et_ssgs)).setText("顺风运输队");
		((Spinner) one.findViewById(R.id.spin_yhklb)).setSelection(1);
		((TextView) one.findViewById(R.id.et_yhkh)).setText("6222020200112233");
		nextPage(a, one, 1);

		View two = page(a, ViewRegistInfoTwo.class);
		// The vehicle-type spinner fills from a load, so the test waits for all five entries.
		until(() -> ((Spinner) two.findViewById(R.id.spin_cllx)).getCount() == 5);
		((Spinner) two.findViewById(R.id.spin_cllx)).setSelection(1); // 平板车: the box list reloads
		// The box spinner reloads after the type changes, so the test waits until its first entry
		// matches the new type.
		until(() -> "普通平板".equals(((Spinner) two.findViewById(R.id.spin_cxjg)).getItemAtPosition(0)));
		((Spinner) two.findViewById(R.id.spin_cxjg)).setSelection(1); // 低平板
		fillPageTwo(two);
		nextPage(a, two, 2);

		View three = page(a, ViewRegistInfoThree.class);
		fillPageThree(a, three);
		nextPage(a, three, 3);

		View four = page(a, ViewRegistInfoFour.class);
		GridView types = four.findViewById(R.id.mygv_type);
		until(() -> types.getChildCount() == 5);
		// Grid positions 0 and 3 are stored as goodsTypeCodes "1" and "4".
		types.performItemClick(types.getChildAt(0), 0, 0);
		types.performItemClick(types.getChildAt(3), 3, 0);
		four.findViewById(R.id.cb_1).performClick();
		four.findViewById(R.id.cb_3).performClick();
		((TextView) four.findViewById(R.id.et_sprq)).setText("货损司机承担");
		four.findViewById(R.id.btn_submit).performClick();

		RegisterSuccessfulAc done = next(RegisterSuccessfulAc.class);
		// A progress dialog with an upload percentage was shown before the success screen.
		assertTrue(progressText().startsWith("上传进度:"));
		Map<String, Object> u = server.user("13800000101");
		assertEquals("1", u.get("perfect"));
		// keys and expected are parallel arrays. Each assertion is labelled with its key, so a
		// failure names the field.
		String[] keys = { "name", "sex", "company", "referees", "bankCode", "cardNo", "cardId", "carMember",
				"registrationDate", "carTypeCode", "carBoxTypeCode", "weight", "unit", "carLongCode", "carBoxLong",
				"carBoxWide", "carBoxHigh", "goodsTypeCodes", "isCargoInsurance", "isInvoice", "isCustomsControl",
				"takeRisks" };
		// The date wheels set to 25, 2 and 8 give 2015/03/09, so the wheels hold zero-based
		// offsets from 1990, January and the 1st. The size digits 1,2,5,0 give "12.50", and
		// 0,9,6,0 give "09.60".
		Object[] expected = { "李四", "m", "顺风运输队", "13900000001", "ICBC", "6222020200112233", "11010519491231002X",
				"京B54321", "2015/03/09", "2", "4", "20", "吨", "12.50", "09.60", "02.40", "02.70", List.of("1", "4"), "1",
				"0", "1", "货损司机承担" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], expected[i], u.get(keys[i]));
		}
		// The avatar file on the server is not empty.
		assertTrue(server.file((String) u.get("image")).length > 0);
		for (String k : new String[] { "cardImage", "jiashiImage", "xingshiImage" }) {
			assertEquals(k, 1, ((List<?>) u.get(k)).size());
		}
		// The two car photos from page three are both uploaded.
		assertEquals(2, ((List<?>) u.get("carImage")).size());

		click(done, R.id.btn_submit);
		MainAc after = next(MainAc.class);
		// With a complete profile, the same tab opens car-source publishing instead of the gate.
		click(after, R.id.ll_hyfb); // the gate opens: the car-source tab, no dialog
		until(() -> "车源发布".equals(text(after, R.id.tv_title)));
	}

	@Test
	public void pageOneChecksItsFieldsAndTheReferrer() {
		server.addDriver("13800000102", "123456", false);
		click(login("13800000102", "123456"), R.id.ll_ddzx);
		confirm();
		RegistPersonInfoActivity a = next(RegistPersonInfoActivity.class);
		View one = page(a, ViewRegistInfoOne.class);
		View next = one.findViewById(R.id.btn_next);
		next.performClick();
		// On an empty page, the referrer phone is checked first.
		shownMessage("推荐人手机号码不能为空");
		fillPageOne(one, "李四", "13800000102");
		next.performClick();
		shownMessage("推荐人号码不能为自己的号码");
		fillPageOne(one, "李四", "13900000001");
		((TextView) one.findViewById(R.id.et_yhkh)).setText("62220202");
		next.performClick();
		shownMessage("银行卡号位数不对");
		((TextView) one.findViewById(R.id.et_yhkh)).setText("");
		fillPageOne(one, "李四", "13911112222");
		next.performClick();
		// The referrer must be a known user, and this number is not one.
		shownMessage("推荐人不存在");
		// Each name case reaches the name check, because the referrer is a known user.
		String[][] names = { { "", "姓名不能为空" }, { "Li Si", "姓名必须全为中文" }, { "李", "姓名必须在2到12位之间" } };
		for (String[] n : names) {
			fillPageOne(one, n[0], "13900000001");
			next.performClick();
			shownMessage(n[1]);
		}
		// Every failed check keeps the pager on page 0, and the user's sex is still empty on the
		// server.
		assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_regist_info)).getCurrentItem());
		assertNull(server.user("13800000102").get("sex"));
	}

	@Test
	public void pagesTwoAndThreeNameTheFirstMissingField() throws Exception {
		server.addDriver("13800000103", "123456", false);
		MainAc main = login("13800000103", "123456");
		click(main, R.id.ll_mycenter);
		click(main, R.id.tv_camera); // the personal centre offers the form too
		RegistPersonInfoActivity a = next(RegistPersonInfoActivity.class);
		View one = page(a, ViewRegistInfoOne.class);
		fillPageOne(one, "王五", "13900000001");
		nextPage(a, one, 1);

		View two = page(a, ViewRegistInfoTwo.class);
		int[] fields = { R.id.et_cph, R.id.et_sprq, R.id.et_zz, R.id.et_cc, R.id.et_ggchang, R.id.et_ggkuan,
				R.id.et_gggao };
		String[] messages = { "车牌号不能为空", "上牌日期不能为空", "载重不能为空", "车长不能为空", "规格长不能为空", "规格宽不能为空",
				"规格高不能为空" };
		fillPageTwo(two);
		// Fields are cleared from last to first and stay cleared. Each tap therefore names the
		// earliest empty field, which shows that the checks run in array order.
		for (int i = fields.length - 1; i >= 0; i--) {
			((TextView) two.findViewById(fields[i])).setText("");
			two.findViewById(R.id.btn_next).performClick();
			shownMessage(messages[i]);
		}
		fillPageTwo(two);
		nextPage(a, two, 2);

		View three = page(a, ViewRegistInfoThree.class);
		View next = three.findViewById(R.id.btn_next);
		next.performClick();
		shownMessage("身份证号码不能为空");
		((TextView) three.findViewById(R.id.et_name)).setText("110105194912310021");
		next.performClick();
		shownMessage("身份证号码输入不正确");
		((TextView) three.findViewById(R.id.et_name)).setText("11010519491231002X");
		int[] photos = { R.id.iv_shenfenzheng_img, R.id.iv_jiashizheng_img, R.id.iv_xingshizheng_img };
		String[] missing = { "身份证照片不能为空", "驾驶证照片不能为空", "行驶证照片不能为空" };
		// Each tap names the first photo still missing, and that photo is then supplied,
		// alternating camera and gallery.
		for (int i = 0; i < photos.length; i++) {
			next.performClick();
			shownMessage(missing[i]);
			photo(a, three.findViewById(photos[i]), i % 2 == 0);
		}
		FlowLayout cars = three.findViewById(R.id.fl_add_pic);
		// One car photo is not enough, and the pager stays on page 2.
		photo(a, cars.getChildAt(cars.getChildCount() - 1), true);
		next.performClick();
		shownMessage("车辆照片照片必须为2张");
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_regist_info)).getCurrentItem());
	}

	private static void confirm() {
		// The gate dialog is taken to be a SweetAlertDialog. Idling lets its confirm action run.
		SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page of the form, once the form has loaded the user and the pager holds it. */
	private static View page(RegistPersonInfoActivity a, Class<? extends View> cls) {
		ViewPager vp = a.findViewById(R.id.vp_regist_info);
		View[] found = new View[1];
		// Pages are found among the pager's child views by class. The loop keeps the last match.
		until(() -> {
			for (int i = 0; i < vp.getChildCount(); i++) {
				if (cls.isInstance(vp.getChildAt(i))) {
					found[0] = vp.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void nextPage(RegistPersonInfoActivity a, View page, int expected) {
		page.findViewById(R.id.btn_next).performClick();
		until(() -> ((ViewPager) a.findViewById(R.id.vp_regist_info)).getCurrentItem() == expected);
	}

	private static void fillPageOne(View one, String name, String referrer) {
		((TextView) one.findViewById(R.id.et_name)).setText(name);
		((TextView) one.findViewById(R.id.et_tjr)).setText(referrer);
	}

	/** Plate and load typed; the date and the four sizes chosen on their wheels. */
	private static void fillPageTwo(View two) {
		((TextView) two.findViewById(R.id.et_cph)).setText("京B54321");
		((TextView) two.findViewById(R.id.et_zz)).setText("20");
		two.findViewById(R.id.et_sprq).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((NumberPicker) date.findViewById(R.id.year)).setValue(2015 - 1990);
		((NumberPicker) date.findViewById(R.id.month)).setValue(2);
		((NumberPicker) date.findViewById(R.id.day)).setValue(8);
		date.findViewById(R.id.btn_datetime_sure).performClick();
		int[] sizes = { R.id.et_cc, R.id.et_ggchang, R.id.et_ggkuan, R.id.et_gggao };
		int[][] digits = { { 1, 2, 5, 0 }, { 0, 9, 6, 0 }, { 0, 2, 4, 0 }, { 0, 2, 7, 0 } };
		int[] wheels = { R.id.wv_1, R.id.wv_2, R.id.wv_3, R.id.wv_4 };
		for (int i = 0; i < sizes.length; i++) {
			// Each size field opens a four-wheel dialog, and each wheel is given one digit.
			two.findViewById(sizes[i]).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			for (int w = 0; w < 4; w++) {
				((NumberPicker) d.findViewById(wheels[w])).setValue(digits[i][w]);
			}
			d.findViewById(R.id.btn_qd).performClick();
		}
	}

	private static void fillPageThree(RegistPersonInfoActivity a, View three) throws Exception {
		((TextView) three.findViewById(R.id.et_name)).setText("11010519491231002X");
		photo(a, three.findViewById(R.id.iv_shenfenzheng_img), false);
		photo(a, three.findViewById(R.id.iv_jiashizheng_img), true);
		photo(a, three.findViewById(R.id.iv_xingshizheng_img), false);
		FlowLayout cars = three.findViewById(R.id.fl_add_pic);
		for (int i = 0; i < 2; i++) {
			// The last child of the flow layout is tapped as the add slot for each car photo.
			photo(a, cars.getChildAt(cars.getChildCount() - 1), i == 0);
		}
	}

	/** Taps the slot, picks 拍照 or 相册, and answers the camera or the gallery with a real JPEG. */
	private static void photo(Activity a, View slot, boolean camera) throws Exception {
		slot.performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(camera ? R.id.btn_1 : R.id.btn_2).performClick();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// The same start is also taken off the application's queue, so later checks of started
		// activities do not find it.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File file;
		Intent reply = null;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
			// The camera writes to the URI given in EXTRA_OUTPUT, so the image goes to that file
			// and the reply carries no data.
			file = MediaStoreStandIn.file(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		} else {
			assertEquals(Intent.ACTION_PICK, request.getAction());
			file = File.createTempFile("gallery", ".jpg", a.getCacheDir());
			// The gallery answers with the file's URI as the intent data.
			reply = new Intent().setData(Uri.fromFile(file));
		}
		// An 800×600 image is written as a real JPEG, so the app can decode it.
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "jpg", file);
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, reply);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text the progress dialog showed last. */
	private static String progressText() {
		String last = "";
		// All dialogs shown are scanned and the last upload text is kept. If there is none, the
		// result is "", and the startsWith check fails.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View tv = d.findViewById(R.id.tv_message);
			if (tv instanceof TextView && ((TextView) tv).getText().toString().startsWith("上传进度")) {
				last = ((TextView) tv).getText().toString();
			}
		}
		return last;
	}
}
