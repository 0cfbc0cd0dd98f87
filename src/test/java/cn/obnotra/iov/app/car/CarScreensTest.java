/*
 * Runs the licence, car-event and device-binding activities against AppServerStandIn, logged in as
 * user 10001. Each test checks both what the screen shows and what ends up in the server's JSON
 * state. setUp snapshots the cars array and tearDown puts the snapshot back, so the in-place edits
 * a test makes to car objects don't carry over. The helpers open a screen and idle the looper,
 * wait for the next started activity of a class, read texts and visibility, and drive dialogs,
 * popup menus, pull gestures and form submits. Logging in with the session "expired" leads to the
 * failure paths (the upload-failure toast and the retry tip) before the tests log back in.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.events.CarEventActivity;
import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.car.events.EventsInsureActivity;
import cn.obnotra.iov.app.car.events.EventsMaintainInfoActivity;
import cn.obnotra.iov.app.car.libao.LibaoEditCarDeviceActivity;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppServerStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The licence, car events and device binding screens, on the app-server stand-in's cars. */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {
    private AppServerStandIn mServer;
    private JsonArray mKeptCars;

    @Before
    public void setUp() {
        mServer = TestEnv.useStandIns(RuntimeEnvironment.getApplication());
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        // The deep copy keeps the snapshot free of later edits such as addProperty on a live car.
        mKeptCars = mServer.state.getAsJsonArray("cars").deepCopy();
    }

    /** The cars go back to what they were, for the other tests of the stand-in. */
    @After
    public void tearDown() {
        synchronized (mServer.state) {
            // JsonObject.add replaces the cars member with the saved array, under the same lock on
            // server.state that KeptGroup uses.
            mServer.state.add("cars", mKeptCars);
        }
    }

    /**
     * Returns the live car object, so the test's edits show up in the next answer about it. A
     * missing cid throws an AssertionError naming that cid.
     */
    private JsonObject car(String cid) {
        for (JsonElement e : mServer.state.getAsJsonArray("cars")) {
            if (cid.equals(e.getAsJsonObject().get("cid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(cid);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup runs create, start, postCreate, resume and visible; the idle then runs whatever
        // those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen that the activity started, past the popup messages of the first resume. */
    static Intent next(Activity activity, Class<?> screen) throws Exception {
        final Intent[] hit = {null};
        TestEnv.await(() -> {
            // Drains the started intents in order and drops those of other classes for good. The
            // drain stops at the first match or when no intent is left, and await repeats it with
            // the looper idling between passes.
            for (Intent i; hit[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                hit[0] = i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        return activity.findViewById(id).isShown();
    }

    private CarLicenseIntroActivity intro(String cid) throws Exception {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setStartCarLicenseIntroActType(intent, CarLicenseIntroActivity.TYPE_BREAK);
        final CarLicenseIntroActivity intro = open(CarLicenseIntroActivity.class, intent);
        // Returns once the tip text is shown, or fails after 10 s.
        TestEnv.await(() -> intro.findViewById(R.id.certify_tip_text).isShown());
        return intro;
    }

    @Test
    public void licenceIntroShowsTheStateFromTheServer() throws Exception {
        CarLicenseIntroActivity none = intro("c1002");
        assertEquals(none.getString(R.string.break_rule_certify_car_license), text(none, R.id.certify_tip_text));
        assertFalse(shown(none, R.id.car_license_integral_layout));
        none.findViewById(R.id.certify_btn).performClick();
        Intent certify = next(none, CarLicenseCertifyActivity.class);
        assertEquals("c1002", IntentExtra.getCarId(certify));

        CarLicenseIntroActivity certified = intro("c1001");
        assertEquals(certified.getString(R.string.car_license_already_certify), text(certified, R.id.certify_tip_text));
        // The seven fields are joined by single spaces, so any field with different text fails the
        // match.
        assertEquals("粤A12345 张三 LSVAB2180E2100001 E1001 2014-05-20 12 本年度剩余12分",
                String.join(" ", text(certified, R.id.license_plate_number), text(certified, R.id.car_owner_text),
                        text(certified, R.id.mycar_info_vin_text), text(certified, R.id.car_engines_text),
                        text(certified, R.id.vehicle_registration_time_text), text(certified, R.id.auth_score),
                        text(certified, R.id.score_desc)));
        assertTrue(shown(certified, R.id.car_license_integral_layout));
        certified.findViewById(R.id.car_owner_text).performClick();
        assertEquals(certified.getString(R.string.can_not_edit), ShadowToast.getTextOfLatestToast());

        certified.findViewById(R.id.header_right_title).performClick();
        assertEquals("c1001", IntentExtra.getCarId(next(certified, CarLicenseCertifyActivity.class)));
        // The live car now has licensestate 1. After 3 s of looper time, the second click is
        // answered with the re-certification refusal, which is awaited because it arrives through
        // the looper.
        car("c1001").addProperty("licensestate", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        certified.findViewById(R.id.header_right_title).performClick();
        TestEnv.await(() -> certified.getString(R.string.can_not_re_certification).equals(ShadowToast.getTextOfLatestToast()));

        // User 10002 logs in with an empty kartorNum, and car c2001 shows the in-review tip.
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        CarLicenseIntroActivity review = intro("c2001");
        assertEquals(review.getString(R.string.car_license_certify_ing_point), text(review, R.id.certify_tip_text));
    }

    /** Native graphics: the legacy mode has no decoder for the album picture's file on SDK 35. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certifySendsTheChosenPhotoAndThenTheLicence() throws Exception {
        Activity from = open(CarLicenseActivity.class, new Intent());
        // The certify screen is opened with the intent that ActivityNav builds from
        // CarLicenseActivity, and next picks it out of the started activities.
        ActivityNav.car().startCarLicenseCertifyActivity(from, "c1003", null, CarLicenseIntroActivity.TYPE_BREAK);
        final CarLicenseCertifyActivity certify = open(CarLicenseCertifyActivity.class, next(from, CarLicenseCertifyActivity.class));
        certify.findViewById(R.id.submit_certify).performClick();
        assertEquals(certify.getString(R.string.no_car_license_pic_tip), ShadowToast.getTextOfLatestToast());

        Intent camera = choose(certify, 0, CarLicenseTakePicActivity.class);
        for (boolean preview : new boolean[]{false, true}) {
            // Both temp files, without and with preview, are written as PNGs 4 px wide before
            // RESULT_OK is delivered.
            picture(ImageUtils.getCarLicenseImageTempFilePath(certify, preview), 4);
        }
        shadowOf(certify).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, certify.mCarLicensePicIv.getDrawable().getIntrinsicWidth());
        // With the session "expired", the submit ends with the upload-failure toast and the screen
        // stays open.
        TestEnv.login("10001", "expired", "K10001", "13800000001");
        certify.findViewById(R.id.submit_certify).performClick();
        TestEnv.await(() -> certify.getString(R.string.uploading_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(certify.isFinishing());

        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        Intent album = choose(certify, 1, SinglepickActivity.class);
        File license = new File(certify.getCacheDir(), "license.png");
        byte[] bytes = picture(license.getPath(), 6);
        // The album result carries, under the extra pictureModel, a PictureModel holding the new
        // file's path.
        shadowOf(certify).receiveResult(album, 90, new Intent().putExtra("pictureModel", new PictureModel(license.getPath())));
        assertEquals(6, certify.mCarLicensePicIv.getDrawable().getIntrinsicWidth());
        certify.findViewById(R.id.submit_certify).performClick();
        TestEnv.await(certify::isFinishing);
        assertEquals(certify.getString(R.string.car_license_upload_success), ShadowToast.getTextOfLatestToast());
        // The car's licensepic is a URL; the bytes read from it must equal the PNG that was
        // written, byte for byte.
        try (InputStream stored = new URL(car("c1003").get("licensepic").getAsString()).openStream()) {
            assertArrayEquals(bytes, stored.readAllBytes());
        }
    }

    /** Writes a PNG picture of the given width to path; its bytes. */
    private static byte[] picture(String path, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Every picture is 3 px high; only its width varies, and the tests read that width
            // back from the drawable.
            Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Picks a row of the photo source dialog; the screen that it starts. */
    private static Intent choose(Activity activity, int row, Class<?> screen) throws Exception {
        activity.findViewById(R.id.add_car_license_pic_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, and this
        // line then throws.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(activity, screen);
    }

    private CarEventActivity events(String cid, int pageSize) throws Exception {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, cid);
        ActivityController<CarEventActivity> controller = Robolectric.buildActivity(CarEventActivity.class, intent).create();
        // The page size is set after create but before start and resume.
        controller.get().pageSize = pageSize;
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static List<String> eids(CarEventActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.car_account_list_lv)).getRefreshListView();
        List<String> out = new ArrayList<>();
        // Header and footer rows are skipped, and each remaining item is cast to Event; the order
        // is the list's order.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((CarEventTask.ResJO.Event) list.getItemAtPosition(i)).eid);
        }
        return out;
    }

    @Test
    public void carEventsOpenAndSaveTheMileage() throws Exception {
        JsonObject c1003 = car("c1003");
        String insure = c1003.get("insure").getAsString();
        // With eventopen removed and insure blank, the first start click leads to
        // EventsCompleteInfoActivity. Once insure is restored, the second click opens the events.
        c1003.remove("eventopen");
        c1003.addProperty("insure", "");
        final CarEventActivity activity = events("c1003", 50);
        TestEnv.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow start = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(start.isShowing());
        start.getContentView().findViewById(R.id.button_event_start).performClick();
        next(activity, EventsCompleteInfoActivity.class);

        c1003.addProperty("insure", insure);
        start.getContentView().findViewById(R.id.button_event_start).performClick();
        TestEnv.await(() -> !start.isShowing());
        assertEquals(activity.getString(R.string.event_start_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, c1003.get("eventopen").getAsInt());

        final EditText mile = (EditText) activity.findViewById(R.id.edit_event_mile);
        assertEquals(c1003.get("mile").getAsString(), mile.getText().toString());
        // The edit icon toggles: the first click makes the field editable, the second submits it,
        // after which the field is disabled again.
        activity.findViewById(R.id.image_event_edit).performClick();
        mile.setText("20000");
        activity.findViewById(R.id.image_event_edit).performClick();
        TestEnv.await(() -> !mile.isEnabled() && "20000".equals(c1003.get("mile").getAsString()));
        activity.findViewById(R.id.image_event_edit).performClick();
        mile.setText("123456789012");
        activity.findViewById(R.id.image_event_edit).performClick();
        // The saved mileage is the first nine of the twelve digits typed.
        TestEnv.await(() -> !mile.isEnabled() && "123456789".equals(c1003.get("mile").getAsString()));
    }

    @Test
    public void carEventsPageTargetsAndRetry() throws Exception {
        // A page size of 2 makes the first page hold e6003 and e6001, and the pull that follows
        // adds e6002.
        final CarEventActivity activity = events("c1001", 2);
        TestEnv.await(() -> eids(activity).size() == 2);
        assertEquals("[e6003, e6001]", eids(activity).toString());
        assertEquals("2016/06/01", text(activity, R.id.car_event_time_insure));
        assertTrue(shown(activity, R.id.car_event_warn_insure));
        assertEquals("37500" + Constant.KM, text(activity, R.id.car_event_mile_maintain));
        assertFalse(shown(activity, R.id.car_event_warn_maintain));
        // Only the yyyy/MM shape of the annual date is checked.
        assertTrue(text(activity, R.id.car_event_time_annual).matches("\\d{4}/\\d{2}"));

        menu(activity, R.id.lin_event_insure, 1);
        assertEquals("c1001", IntentExtra.getCarId(next(activity, EventsInsureActivity.class)));
        menu(activity, R.id.lin_event_maintain, 2);
        next(activity, EventsMaintainInfoActivity.class);

        pull(activity);
        TestEnv.await(() -> eids(activity).size() == 3);
        assertEquals("[e6003, e6001, e6002]", eids(activity).toString());
        // With the session "expired", the next pull fails and the retry tip appears. After logging
        // back in, retry leaves pageNumber at 4 with the list shown again and still three events.
        TestEnv.login("10001", "expired", "K10001", "13800000001");
        pull(activity);
        TestEnv.await(() -> shown(activity, R.id.tip_retry));
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        activity.findViewById(R.id.tip_retry).performClick();
        TestEnv.await(() -> activity.pageNumber == 4 && shown(activity, R.id.car_account_list_lv));
        assertEquals(3, eids(activity).size());
    }

    @Test
    public void libaoBindsTheDeviceWithTheChosenModelAndGas() throws Exception {
        JsonObject c1003 = car("c1003");
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "c1003");
        IntentExtra.setRequestCode(intent, 7);
        final LibaoEditCarDeviceActivity libao = open(LibaoEditCarDeviceActivity.class, intent);
        TestEnv.await(() -> shown(libao, R.id.unbind_layout));
        assertEquals(c1003.get("model").getAsString(), text(libao, R.id.edit_car_car_type_text));
        assertEquals(libao.getString(R.string.car_edit_gasno_97), text(libao, R.id.edit_car_gasno_text));

        String[][] forms = {{"", ""}, {"D-1", ""}, {"D100009", ""}, {"D100009", "SN#1"}, {"D100009", "SN100009"}};
        int[] refusals = {R.string.id_unable_empty, R.string.input_correct_id, R.string.sn_unable_empty,
                R.string.input_correct_sn, R.string.car_type_empty_prompt};
        ((TextView) libao.findViewById(R.id.edit_car_car_type_text)).setText("");
        // Each form is paired with the refusal at the same index: empty id, id "D-1", valid id
        // with empty serial, serial "SN#1", then a valid pair. The last reaches the model check
        // only because the model text was cleared just before the loop.
        for (int i = 0; i < forms.length; i++) {
            assertEquals(libao.getString(refusals[i]), refusal(libao, forms[i][0], forms[i][1]));
        }

        libao.findViewById(R.id.edit_car_car_type_layout).performClick();
        Intent chooser = next(libao, CarTypeChooseActivity.class);
        Intent chosen = new Intent();
        IntentExtra.setModel(chosen, "m111", "2015款 1.6L 自动舒适版", "朗逸", "93");
        shadowOf(libao).receiveResult(chooser, Activity.RESULT_OK, chosen);
        // The model text shows the third value passed to setModel, and the binding later stores
        // the first, m111, as tid.
        assertEquals("朗逸", text(libao, R.id.edit_car_car_type_text));
        libao.findViewById(R.id.edit_car_car_gasno_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gasno_90_btn).performClick();
        assertEquals(libao.getString(R.string.car_edit_gasno_90), text(libao, R.id.edit_car_gasno_text));

        // Binding D100001 is refused with the server's message, and the screen stays open.
        assertEquals("该设备已绑定其他车辆", answer(libao, "D100001", "SN100001"));
        assertFalse(libao.isFinishing());
        assertEquals("绑定成功！", answer(libao, "D100009", "SN100009"));
        // After 1 s the screen finishes with RESULT_OK and the device id D100009 in its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(libao.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(libao).getResultCode());
        assertEquals("D100009", IntentExtra.getDeviceId(shadowOf(libao).getResultIntent()));
        for (String[] stored : new String[][]{{"tid", "m111"}, {"gasno", "90"}, {"din", "D100009"}, {"dsn", "SN100009"}}) {
            assertEquals(stored[1], c1003.get(stored[0]).getAsString());
        }
        // The local car data of user 10001 also carries the new device id.
        assertEquals("D100009", AppHelper.getInstance().getCarData().getCarInfo("10001", "c1003").deviceId);
    }

    /** Submits the device form; the message that refuses it. */
    private static String refusal(Activity activity, String id, String sn) {
        ((TextView) activity.findViewById(R.id.device_id_edit)).setText(id);
        ((TextView) activity.findViewById(R.id.device_sn_edit)).setText(sn);
        activity.findViewById(R.id.submit_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dismissed dialog still returns its message from the shadow.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Submits the device form to the server; the message of its answer. */
    private static String answer(Activity activity, String id, String sn) throws Exception {
        ((TextView) activity.findViewById(R.id.device_id_edit)).setText(id);
        ((TextView) activity.findViewById(R.id.device_sn_edit)).setText(sn);
        // Clearing the toasts makes the wait below see only this submit's toast, not the previous
        // call's.
        ShadowToast.reset();
        activity.findViewById(R.id.submit_btn).performClick();
        TestEnv.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a target's menu and picks a row. */
    private static void menu(Activity activity, int target, int row) {
        activity.findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The row's view is taken by child index, so the row must be laid out; row serves as both
        // position and id.
        rows.performItemClick(rows.getChildAt(row), row, row);
    }

    /** Pulls the list up from its end. */
    private static void pull(Activity activity) {
        View list = activity.findViewById(R.id.car_account_list_lv);
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 100}}) {
            // Sends down at y 300, a move to 200 and up at 100, all at x 100 and event time 0: an
            // upward drag of 200 px on the list.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
    }
}
