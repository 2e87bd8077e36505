/*
 * Robolectric tests for the car list, the add/edit form and the delete flow, checked against the
 * rows in Store's "cars" table. Cars come in two ways: through the UI (fill the form, pick a photo
 * from the gallery or take one with the camera, then submit), or written straight into the table
 * with car(). They are then checked both in Store and in the list's adapter. listOf is where the
 * tests wait. When another screen has changed the data, a test calls ctl.pause().resume() before
 * listOf so the list loads again. Screens started for a result are played by hand: the test
 * captures the intent, acts as the gallery or the camera, and passes the answer back with
 * receiveResult.
 */
package com.lorrodor.jiebonew;

import static com.lorrodor.TestSupport.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrodor.TestSupport;
import com.lorrodor.stubserver.Store;
import com.lorrodor.util.choosephoto.GallerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/** My cars: the list, adding with a photo from the gallery or the camera, editing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsJobsTest {

	static {
		TestSupport.startServer();
	}

	/**
	 * One of the app's own drawable files, found by a path relative to the test's working
	 * directory. Its bytes are the picture for both the gallery test and the camera test.
	 */
	static final String PNG = "src/main/res/drawable/ico_car_0.png";

	JsonObject user;

	@Before
	public void setUp() {
		TestSupport.resetApp();
		// The logged-in user is kept so that seeded cars can carry its userId and the stored cars
		// can be compared against it.
		user = TestSupport.loginNewUser();
	}

	/**
	 * Writes a car straight into the table without going through the app, with a new id from
	 * Store.nextId. It returns the row so tests can read its carId.
	 */
	static JsonObject car(String userId, String plate, String brand) {
		JsonObject car = new JsonObject();
		car.addProperty("carId", Store.nextId());
		car.addProperty("userId", userId);
		car.addProperty("licensePlate", plate);
		car.addProperty("carBrand", brand);
		car.addProperty("image", "");
		Store.table("cars").add(car);
		return car;
	}

	static ListView listOf(MyCarsActivity a, int rows) {
		ListView lv = a.findViewById(R.id.myCars_listview);
		// Waits for an exact row count, not a minimum. So listOf(a, 0) just after setup waits for
		// the first load, and any later change in count must come from a reload.
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	static String rowText(ListView lv, int pos, int id) {
		// getView with a null convertView inflates a new row from the adapter's current data, so
		// it reads what the adapter holds now.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** 添加 in the header of the list opens the form; the form filled in. */
	MyCarsAddActivity openAddForm(MyCarsActivity list, String plate, String brand) {
		list.findViewById(R.id.head_tv_right).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MyCarsAddActivity.class.getName(), next.getComponent().getClassName());
		// An add opened from the header has no carId extra. The edit test below opens the same
		// screen with one.
		assertNull(next.getStringExtra("carId"));
		MyCarsAddActivity add = Robolectric.buildActivity(MyCarsAddActivity.class, next).setup().get();
		((EditText) add.findViewById(R.id.myCarAdd_et_licensePlate)).setText(plate);
		((EditText) add.findViewById(R.id.myCarAdd_et_carBrand)).setText(brand);
		return add;
	}

	/** Taps the photo and one button of the take/pick dialog; returns the intent started for a result. */
	static IntentForResult choosePhoto(Activity a, int button) {
		a.findViewById(R.id.myParkingCars_iv_addCarImg).performClick();
		// The latest dialog is the take/pick dialog that the photo tap just opened.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void addCarWithGalleryPhotoShowsInList() throws Exception {
		// The picture goes under DCIM on external storage before the gallery screen is built, so
		// the gallery can list it.
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/mycar.png");
		pic.getParentFile().mkdirs();
		Files.copy(Paths.get(PNG), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);

		// 我的车辆 in the main screen's drawer
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.leftSide_ll_myCars).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCarsActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<MyCarsActivity> ctl = Robolectric.buildActivity(MyCarsActivity.class, open).setup();
		// Confirms the empty first load before the form is opened.
		listOf(ctl.get(), 0);
		MyCarsAddActivity add = openAddForm(ctl.get(), "浙B5C321", "大众");

		IntentForResult pick = choosePhoto(add, R.id.btn_pick_photo);
		// The gallery pick uses request code 5, and the camera below uses 4.
		assertEquals(5, pick.requestCode);
		assertEquals(GallerActivity.class.getName(), pick.intent.getComponent().getClassName());
		// the gallery screen lists the picture; a tap returns it
		GallerActivity gallery = Robolectric.buildActivity(GallerActivity.class, pick.intent).setup().get();
		GridView gv = gallery.findViewById(R.id.galler_gv_pics);
		TestSupport.idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0);
		int pos = 0;
		// Gallery items are maps with a "name" key. The picture is looked up by that name because
		// it need not be the first item.
		while (!"mycar.png".equals(((Map<?, ?>) gv.getAdapter().getItem(pos)).get("name"))) {
			pos++;
		}
		// Tapping the picture finishes the gallery with a result. That result code and intent go
		// back to the form as the answer to the pick request.
		gv.performItemClick(null, pos, pos);
		assertTrue(gallery.isFinishing());
		shadowOf(add).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

		add.findViewById(R.id.myParkingCars_btn_submit).performClick();
		// Submitting uploads the picture, which shows this toast and closes the form.
		waitToast("车辆图片上传成功");
		assertTrue(add.isFinishing());

		JsonObject car = Store.find("cars", "licensePlate", "浙B5C321");
		assertEquals(Store.str(user, "userId"), Store.str(car, "userId"));
		// The stored path is built from the carId: for carId 7 it is upload/car7.png. The gallery
		// picture keeps .png, while the camera picture below is stored as .jpg.
		assertEquals("upload/car" + Store.str(car, "carId") + ".png", Store.str(car, "image"));
		// The uploaded file holds exactly the bytes of the picked file.
		assertArrayEquals(Files.readAllBytes(pic.toPath()), Store.file("/" + Store.str(car, "image")));

		ctl.pause().resume();
		ListView lv = listOf(ctl.get(), 1);
		assertEquals("浙B5C321", rowText(lv, 0, R.id.item_tv_licensePlate));
		assertEquals("大众", rowText(lv, 0, R.id.item_tv_brandName));
		// The adapter's "img" value is a full address that ends with the stored upload path.
		assertTrue(((Map<?, ?>) lv.getAdapter().getItem(0)).get("img").toString()
				.endsWith("/upload/car" + Store.str(car, "carId") + ".png"));
	}

	@Test
	public void addCarWithCameraPhotoThenSamePlateIsRefused() throws Exception {
		// Marks external storage as mounted before the camera is chosen, and the camera intent
		// below is expected to carry an EXTRA_OUTPUT Uri.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MyCarsActivity> ctl = Robolectric.buildActivity(MyCarsActivity.class).setup();
		listOf(ctl.get(), 0);
		MyCarsAddActivity add = openAddForm(ctl.get(), "浙B66666", "丰田");

		IntentForResult shot = choosePhoto(add, R.id.btn_take_photo);
		assertEquals(4, shot.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// the camera writes the picture where it was asked to, then answers RESULT_OK
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get(PNG), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
		// RESULT_OK comes with null data, so the form has to read the picture from the file it
		// asked the camera to write.
		shadowOf(add).receiveResult(shot.intent, Activity.RESULT_OK, null);

		add.findViewById(R.id.myParkingCars_btn_submit).performClick();
		waitToast("车辆图片上传成功");
		JsonObject car = Store.find("cars", "licensePlate", "浙B66666");
		assertEquals("upload/car" + Store.str(car, "carId") + ".jpg", Store.str(car, "image"));

		ctl.pause().resume();
		listOf(ctl.get(), 1);
		// the same plate again (any case, spaces around) is refused
		MyCarsAddActivity again = openAddForm(ctl.get(), " 浙b66666 ", "本田");
		again.findViewById(R.id.myParkingCars_btn_submit).performClick();
		waitToast("输入的车牌号已被添加! ");
		ctl.pause().resume();
		listOf(ctl.get(), 1);
	}

	@Test
	public void tapOpensCarFilledInAndSavesChanges() {
		// Two cars belong to the user and one belongs to another userId. Only two rows are
		// expected, so the list holds only the user's cars.
		JsonObject car = car(Store.str(user, "userId"), "浙B10001", "别克");
		car(Store.str(user, "userId"), "浙B10002", "奥迪");
		car("someone-else", "浙B99999", "宝马");
		ActivityController<MyCarsActivity> ctl = Robolectric.buildActivity(MyCarsActivity.class).setup();
		ListView lv = listOf(ctl.get(), 2);
		assertEquals("浙B10001", rowText(lv, 0, R.id.item_tv_licensePlate));
		// Tapping row 0 starts the form with that car's carId.
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(Store.str(car, "carId"), next.getStringExtra("carId"));

		MyCarsAddActivity edit = Robolectric.buildActivity(MyCarsAddActivity.class, next).setup().get();
		EditText plate = edit.findViewById(R.id.myCarAdd_et_licensePlate);
		EditText brand = edit.findViewById(R.id.myCarAdd_et_carBrand);
		// The edit form fills its fields after a load, so the test waits for the plate before
		// reading the brand.
		TestSupport.idleUntil(() -> "浙B10001".equals(plate.getText().toString()));
		assertEquals("别克", brand.getText().toString());
		brand.setText("别克GL8");
		edit.findViewById(R.id.myParkingCars_btn_submit).performClick();
		waitToast("车辆信息修改成功!");
		assertTrue(edit.isFinishing());

		ctl.pause().resume();
		// lv is the same view as before the pause/resume, and its adapter must come to show the
		// new brand.
		TestSupport.idleUntil(() -> "别克GL8".equals(rowText(lv, 0, R.id.item_tv_brandName)));
	}

	@Test
	public void longPressDeleteAndConfirmRemovesCar() {
		car(Store.str(user, "userId"), "浙B20001", "吉利");
		car(Store.str(user, "userId"), "浙B20002", "比亚迪");
		ActivityController<MyCarsActivity> ctl = Robolectric.buildActivity(MyCarsActivity.class).setup();
		ListView lv = listOf(ctl.get(), 2);
		// The long-press listener is called directly for position 1, the second car.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);

		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.alertListView_listView);
		assertEquals("删除", menu.getAdapter().getItem(0));
		menu.performItemClick(null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除该车辆信息吗?", shadowOf(confirm).getMessage().toString());
		// Confirming sends the delete. The list reloads to one row, and the row with the other
		// plate is gone from Store.
		confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();

		listOf(ctl.get(), 1);
		assertEquals("浙B20001", rowText(lv, 0, R.id.item_tv_licensePlate));
		assertNull(Store.find("cars", "licensePlate", "浙B20002"));
	}
}
