package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetCircleCarListTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The calls of the car license, car events, device, circle map and group setting screens. */
@RunWith(RobolectricTestRunner.class)
public class CarAndGroupCallsTest {
    private CarWebService mCars;
    private GroupWebService mGroups;
    private AppServerChatService mChat;
    private Runnable mRestoreGroup;

    @Before
    public void setUp() {
        mRestoreGroup = TestEnv.keepGroup(TestEnv.useStandIns(RuntimeEnvironment.getApplication()), "g3003");
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        mCars = CarWebService.getInstance();
        mGroups = GroupWebService.getInstance();
        mChat = AppServerChatService.getInstance();
    }

    @After
    public void tearDown() {
        mRestoreGroup.run();
    }

    /** What one call's callback heard. */
    static final class Heard {
        Object result;
        AppServerResJO failure;
        boolean done;
        boolean cancelled;

        @SuppressWarnings("unchecked")
        <T> T ok() {
            assertTrue("answered", done);
            assertNull(failure == null ? null : failure.msg, failure);
            return (T) result;
        }

        int code() {
            assertTrue("answered", done);
            return failure.code;
        }

        void heard(Object r, AppServerResJO f) {
            result = r;
            failure = f;
            done = true;
        }

        <Q, B, R extends AppServerResJO> MyAppServerTaskCallback<Q, B, R> post() {
            return new MyAppServerTaskCallback<Q, B, R>() {
                public void onSuccess(Q q, B b, R r) { heard(r, null); }
                public void onFailure(Q q, B b, R r) { heard(null, r); }
                public void onError(Throwable t) { throw new AssertionError(t); }
            };
        }

        <Q, R extends AppServerResJO> MyAppServerGetTaskCallback<Q, R> get() {
            return new MyAppServerGetTaskCallback<Q, R>() {
                public void onSuccess(Q q, Void b, R r) { heard(r, null); }
                public void onFailure(Q q, Void b, R r) { heard(null, r); }
                public void onError(Throwable t) { throw new AssertionError(t); }
            };
        }

        <T, E extends AppServerResJO> BaseTaskCallback<T, E> old() {
            return new BaseTaskCallback<T, E>() {
                public void onSuccess(T r) { heard(r, null); }
                public void onFailure(E f) { heard(null, f); }
                public void onCancelled() { cancelled = true; }
            };
        }
    }

    private static UploadFileTaskCallback upload(final Heard h) {
        return new UploadFileTaskCallback() {
            public void onSuccess(String url) { h.heard(url, null); }
            public void onFailure() { h.heard(null, new AppServerResJO()); }
            public void onCancelled() { h.cancelled = true; }
        };
    }

    @Test
    public void licensePictureIsUploadedServedAndHandedIn() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "license.png");
        Files.write(file.toPath(), png);
        final Heard uploaded = new Heard();
        final Heard missing = new Heard();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, file.getPath(), upload(uploaded));
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, file.getPath() + ".gone", upload(missing));
        TestEnv.await(() -> uploaded.done && missing.done);
        String url = uploaded.ok();
        assertArrayEquals(png, fetch(url));
        assertTrue(missing.failure != null && missing.result == null);

        Heard notStored = new Heard();
        Heard handedIn = new Heard();
        Heard state = new Heard();
        mCars.uploadCarLicense(false, "c1003", url + "x", notStored.post());
        mCars.uploadCarLicense(false, "c1003", url, handedIn.post());
        mCars.getCarLicensePicVerifyState(false, "c1003", state.<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO>get());
        assertEquals(1002, notStored.code());
        handedIn.ok();
        assertEquals(1, state.<GetCarLicensePicVerifyStateTask.ResJO>ok().result.license_verify_state);
    }

    @Test
    public void carEventsOpenOnceAndFollowTheMileage() {
        assertEquals(0, events("c1003", 1, 50).open);
        mCars.setOpenGreatEvent(false, "c1003", new Heard().post());
        mCars.setTotalMileage(false, "c1003", 14800, new Heard().post());
        CarEventTask.ResJO.ResultItem opened = events("c1003", 1, 50);
        assertEquals(Constant.OPEN_OK, opened.open);
        assertEquals(14800, opened.mile);
        CarEventTask.ResJO.Page0 maintain = opened.page0.get(2);
        assertEquals(Constant.TYPE_MAINTAIN_4, maintain.type);
        assertEquals("15000", maintain.next);
        assertEquals(Constant.WARN_OK, maintain.warn);
        assertEquals("2026/04/01", opened.page0.get(0).next);

        CarEventTask.ResJO.ResultItem page1 = events("c1001", 1, 2);
        assertEquals("e6003", page1.event.get(0).eid);
        assertEquals(30000, (int) page1.event.get(0).eventmile);
        assertEquals("e6001", page1.event.get(1).eid);
        assertEquals("e6002", events("c1001", 2, 2).event.get(0).eid);
    }

    private CarEventTask.ResJO.ResultItem events(String cid, int page, int size) {
        Heard h = new Heard();
        mCars.getCarEventList(false, cid, page, size, h.<CarEventTask.QueryParams, CarEventTask.ResJO>get());
        return h.<CarEventTask.ResJO>ok().result;
    }

    @Test
    public void boundDeviceShowsInMyCarList() {
        final Heard taken = new Heard();
        final Heard bound = new Heard();
        mCars.bindDevice(false, "c1003", "D100001", "SN100001", bind(taken));
        mCars.bindDevice(false, "c1003", "D100003", "SN100003", bind(bound));
        assertEquals(2003, taken.code());
        assertTrue(AppHelper.getInstance().getCarData().getCarInfo("10001", "c1003").isCarDeviceBound());

        mCars.getMyCarList(false, new GetMyCarListTaskCallback());
        CarInfo c1001 = AppHelper.getInstance().getCarData().getCarInfo("10001", "c1001");
        assertEquals("小白(粤A12345)", c1001.getDisplayNameWithBracket());
        assertFalse(AppHelper.getInstance().getCarData().getCarInfo("10001", "c1002").isCarDeviceBound());
        assertEquals("D100003", AppHelper.getInstance().getCarData().getCarInfo("10001", "c1003").deviceId);
    }

    private static DeviceBindTaskCallback bind(final Heard h) {
        return new DeviceBindTaskCallback() {
            @Override
            public void onSuccess(DeviceBindTask.QueryParams q, DeviceBindTask.BodyJO b, DeviceBindTask.ResJO r) {
                super.onSuccess(q, b, r);
                h.heard(r, null);
            }

            @Override
            public void onFailure(DeviceBindTask.QueryParams q, DeviceBindTask.BodyJO b, DeviceBindTask.ResJO r) {
                super.onFailure(q, b, r);
                h.heard(null, r);
            }
        };
    }

    @Test
    public void carPositionIsSharedInTheCircleForAWhile() throws Exception {
        Heard unbound = new Heard();
        mChat.setMyCarLocationShareTime(false, "g3003", "c1001", 3 * 24 * 3600L, new Heard().<Void, AppServerResJO>old());
        mChat.setMyCarLocationShareTime(false, "g3003", "c1002", 3600L, unbound.<Void, AppServerResJO>old());
        assertEquals(2006, unbound.code());
        List<String> shared = positions();
        assertTrue(shared.contains("c1001 23.1291"));
        mChat.setMyCarLocationShareTime(false, "g3003", "c1001", 0L, new Heard().<Void, AppServerResJO>old());
        assertFalse(positions().toString().contains("c1001"));

        final Heard cancelled = new Heard();
        final Heard next = new Heard();
        AppServerTaskHandle handle = mChat.getCircleCarList(true, "g3003", cancelled.<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO>old());
        handle.cancel(true);
        mChat.getCircleCarList(true, "g3003", next.<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO>old());
        TestEnv.await(() -> next.done);
        assertTrue(cancelled.cancelled && !cancelled.done);
    }

    private List<String> positions() {
        Heard h = new Heard();
        mChat.getCircleCarList(false, "g3003", h.<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO>old());
        List<String> out = new ArrayList<>();
        for (GetCircleCarListTask.ResJO.CarInfo car : h.<GetCircleCarListTask.ResJO>ok().result) {
            out.add(car.cid + " " + car.lat);
        }
        return out;
    }

    @Test
    public void groupSettingsRemindAndLeaving() {
        mGroups.getGroupInfoAndMember(false, "g3003", new GetGroupInfoAndMemberTaskCallback());
        GroupInfo group = AppHelper.getInstance().getGroupData().getGroupInfo("10001", "g3003");
        assertEquals("自驾游小队", group.groupName);
        assertEquals(3, AppHelper.getInstance().getGroupData().getCarListInGroup("10001", "g3003", true).size());
        assertEquals("京B24680", AppHelper.getInstance().getCarData().getCarInfo("10001", "c2001").plateNum);

        mChat.setCircleMsgRemind(false, "g3003", 0, new Heard().<Void, AppServerResJO>old());
        Heard setting = new Heard();
        mGroups.getQueryInfoSetting(false, "g3003", setting.<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO>get());
        GetUserCarGroupMessageTask.ResJO.Result mine = setting.<GetUserCarGroupMessageTask.ResJO>ok().result;
        assertEquals("0", mine.remind);
        assertEquals("c1001", mine.cars.get(0).cid);
        assertEquals(2, mine.cars.size());

        Heard ownerLeaves = new Heard();
        mGroups.exitUserGroup(false, "g3003", ownerLeaves.get());
        assertEquals(2005, ownerLeaves.code());
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        mGroups.exitUserGroup(false, "g3003", new Heard().get());
        Heard gone = new Heard();
        mGroups.exitUserGroup(false, "g3003", gone.get());
        assertEquals(2002, gone.code());
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        mGroups.getGroupInfoAndMember(false, "g3003", new GetGroupInfoAndMemberTaskCallback());
        group = AppHelper.getInstance().getGroupData().getGroupInfo("10001", "g3003");
        assertEquals("[10001]", group.members.toString());
        assertTrue(AppHelper.getInstance().getGroupData().getCarListInGroup("10001", "g3003", false).isEmpty());
        assertTrue(positions().isEmpty());
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
