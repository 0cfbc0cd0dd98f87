/*
 * Tests the car service's calls against the server state: car type lists, car details and module
 * views, updates, the car home and other members' cars, traffic-rule records, cities and tracks.
 * Each call gets an Answer that records which callback fired. Calls passed true are awaited with
 * TestEnv.await; calls passed false are read right away with ok(), so they must have answered
 * before returning. The last test covers a lost session, a server at a closed port, and
 * getInstance before init.
 */
package cn.obnotra.iov.app.service;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask.DynamicDomainConfigData;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.appserver.task.GetTrackInfoTask;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.car.BreakRulesProvinceBean;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.typechoose.CarBrandBean;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.car.typechoose.CarTypeBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AppServerCarServiceTest {
    /**
     * The message that update, traffic-rule and merged-track calls fail with when the session is
     * unknown.
     */
    private static final String SESSION_LOST = "登录已失效，请重新登录";
    /**
     * The millisecond start time used for the track queries; the points query asks for the 600000
     * ms (ten minutes) after it.
     */
    private static final long T5001 = 1456790400000L;
    private AppServerCarService mService;
    /** For the sync updates, which must be stored. */
    private final AppServerTaskCallback<Void, AppServerResJO> mStored = new BaseTaskCallback<Void, AppServerResJO>() {
        public void onSuccess(Void r) { }
        public void onFailure(AppServerResJO f) { fail(f.msg); }
        public void onError(Throwable t) { throw new AssertionError(t); }
    };

    @Before
    public void setUp() {
        TestEnv.useStandIns(RuntimeEnvironment.getApplication());
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        // Taken after the test's login, so the calls go out with this session.
        mService = AppServerCarService.getInstance();
    }

    /** What one call's callback heard. */
    static final class Answer<T, E> implements AppServerTaskCallback<T, E> {
        T result;
        E failure;
        Throwable error;
        boolean done;

        public void onSuccess(T r) { result = r; done = true; }
        public void onFailure(E f) { failure = f; done = true; }
        public void onError(Throwable t) { error = t; done = true; }
        public boolean acceptResp() { return true; }

        T ok() {
            assertTrue("answered", done);
            // On failure, the assert message is the msg of an AppServerResJO, or else the
            // failure's string form.
            assertNull(String.valueOf(failure instanceof AppServerResJO ? ((AppServerResJO) failure).msg : failure), failure);
            assertNull(error);
            return result;
        }
    }

    /** The Volley-layer callback that fills a. */
    private static <Q, R> AppServerGetTaskCallback<Q, R> get(final Answer<R, R> a) {
        return new MyAppServerGetTaskCallback<Q, R>() {
            public void onSuccess(Q q, Void b, R r) { a.onSuccess(r); }
            public void onFailure(Q q, Void b, R r) { a.onFailure(r); }
            public void onError(Throwable t) { a.onError(t); }
        };
    }

    private CarEntity detail(String cid) {
        Answer<CarEntity, Integer> a = new Answer<>();
        // Passed false and read at once with ok().
        mService.getUserCarDetail(false, cid, a);
        return a.ok();
    }

    private static CarEntity car(String cid) {
        // Only the id is set; each update test fills in just the fields its call sends.
        CarEntity car = new CarEntity();
        car.setCarId(cid);
        return car;
    }

    @Test
    public void carTypeListsGoBrandToSeriesToModels() throws Exception {
        final Answer<ArrayList<CarBrandBean>, Integer> brands = new Answer<>();
        final Answer<ArrayList<CarTypeBean>, Integer> series = new Answer<>();
        final Answer<ArrayList<CarModelBean>, Integer> models = new Answer<>();
        // All three go out together and are awaited together, since calls passed true answer
        // later.
        mService.getCarBrandList(true, brands);
        mService.getCarSeriesList(true, "b1", series);
        mService.getCarModelList(true, "s11", models);
        // Waits until all three have answered before any ok(), which would fail on one that had
        // not.
        TestEnv.await(() -> brands.done && series.done && models.done);
        assertEquals(2, brands.ok().size());
        assertEquals("大众", brands.ok().get(0).getName());
        assertEquals(2, series.ok().size());
        assertEquals("s12", series.ok().get(1).getTid());
        assertEquals("b1", series.ok().get(1).getBid());
        assertEquals(2, models.ok().size());
        assertEquals("m112", models.ok().get(1).getMid());
        assertEquals("97", models.ok().get(1).getGasno());
    }

    @Test
    public void carDetailWholeOrOneModule() {
        CarEntity whole = detail("c1001");
        assertEquals("粤A12345", whole.getPlate());
        assertEquals("m111", whole.getModelId());
        assertEquals(2, whole.getVerifyState());
        assertTrue(whole.IsNotModifyMile());

        // Each module call fills only its own fields: break-rule info has no total mileage,
        // mileage info no plate, insurance no engine.
        Answer<CarEntity, Integer> breakRule = new Answer<>();
        Answer<CarEntity, Integer> mileage = new Answer<>();
        Answer<CarEntity, Integer> insurance = new Answer<>();
        mService.getUserCarBreakruleInfo(false, "c1001", breakRule);
        mService.getUserMileageInfo(false, "c1001", mileage);
        mService.getUserInsuranceAndAnnualExamination(false, "c1001", insurance);
        assertEquals("广州", breakRule.ok().getWzname());
        assertNull(breakRule.ok().getTotalMile());
        assertEquals("7500", mileage.ok().getMmile());
        assertNull(mileage.ok().getPlate());
        assertEquals("2016-06-01", insurance.ok().getBxExpireTime());
        assertNull(insurance.ok().getEngine());
    }

    @Test
    public void carUpdatesAreStoredAndReadBack() {
        // What LibaoEditCarDeviceActivity sends: a new entity with car id, model id and gas number.
        CarEntity libao = car("c1002");
        libao.setModelId("m112");
        libao.setGasno("97");
        assertTrue(libao.IsNotModifyMile());
        // Stored through mStored, so any failure ends the test here.
        mService.updateCar(false, libao, mStored);
        // Fields not sent (plate, total mileage, nickname) keep their stored values, and the model
        // name follows the new model id.
        CarEntity stored = detail("c1002");
        assertEquals("m112", stored.getModelId());
        assertEquals("2015款 1.4TSI 自动豪华版", stored.getModel());
        assertEquals("97", stored.getGasno());
        assertEquals("粤A67890", stored.getPlate());
        assertEquals("98000", stored.getTotalMile());
        assertEquals("老黑", stored.getNickName());

        CarEntity mileage = car("c1002");
        mileage.setTotalMile("99000");
        mileage.setMaintainMile("96000");
        mService.UpdateCarMileage(false, mileage, mStored);
        // The call does not clear the flag on the entity passed in.
        assertTrue(mileage.IsNotModifyMile());
        CarEntity maintain = car("c1002");
        maintain.setMmile("6000");
        maintain.setLastMileTime("2016-03-01");
        mService.UpdateCarMaintainInfo(false, maintain, mStored);
        CarEntity insureAnnual = car("c1002");
        insureAnnual.setRegister("2010-03-16");
        insureAnnual.setInsure("2016-09-01");
        mService.UpdateInsuranAndAnnualExamination(false, insureAnnual, mStored);
        CarEntity insurance = car("c1002");
        insurance.setBxCity("广州");
        insurance.setBxCityCode("GZ");
        insurance.setInsurance("平安保险");
        insurance.setBxExpireTime("2017-09-01");
        mService.UpdateInsurance(false, insurance, mStored);
        CarEntity annual = car("c1002");
        annual.setPlate("粤B11111");
        annual.setOwner("王五");
        mService.UpdateAnnual(false, annual, mStored);
        CarEntity breakRule = car("c1002");
        breakRule.setWzcode("GZ");
        breakRule.setWzname("广州");
        breakRule.setEngine("E9999");
        mService.UpdateBreakRule(false, breakRule, mStored);

        // After six updates that each sent only their own fields, every field written stays. The
        // model id from the first update survives too.
        stored = detail("c1002");
        assertEquals("99000", stored.getTotalMile());
        assertEquals("96000", stored.getMaintainMile());
        assertEquals("6000", stored.getMmile());
        assertEquals("2016-03-01", stored.getLastMileTime());
        assertEquals("2010-03-16", stored.getRegister());
        assertEquals("2016-09-01", stored.getInsure());
        assertEquals("GZ", stored.getBxCityCode());
        assertEquals("平安保险", stored.getInsurance());
        assertEquals("2017-09-01", stored.getBxExpireTime());
        assertEquals("2015-09-01", stored.getBxLastTime());
        assertEquals("粤B11111", stored.getPlate());
        assertEquals("王五", stored.getOwner());
        assertEquals("广州", stored.getWzname());
        assertEquals("E9999", stored.getEngine());
        assertEquals("m112", stored.getModelId());
    }

    @Test
    public void carHomeOwnCarsAndGroupMembersCars() {
        Answer<GetUserCarHomeDetailTask.ResJO.Result, Integer> home = new Answer<>();
        Answer<GetUserCarHomeStatusTask.ResJO.Result, Integer> status = new Answer<>();
        Answer<GetOtherCarDetailTask.ResJO.Result, Integer> other = new Answer<>();
        Answer<GetOtherCarDetailTask.ResJO.Result, Integer> notShared = new Answer<>();
        Answer<GetOtherCarStatusTask.ResJO.Result, Integer> otherStatus = new Answer<>();
        Answer<GetCarConditionDetailTask.ResJO.Result, Integer> condition = new Answer<>();
        mService.getUserCarHomeDetail(false, "c1001", home);
        mService.getUserCarStatus(false, "c1001", status);
        mService.getOtherCarDetail(false, "c2001", "g3001", other);
        // The same car asked for through group g3002 fails with code 2002 instead of a result.
        mService.getOtherCarDetail(false, "c2001", "g3002", notShared);
        mService.getOtherCarStatus(false, "c2001", "g3001", otherStatus);
        mService.getCarConditionDetail(false, "c1001", condition);
        assertEquals("粤A12345", home.ok().plate);
        assertEquals(1, home.ok().online);
        assertEquals(23.1291, status.ok().lat, 1e-9);
        assertEquals("10002", other.ok().uid);
        assertEquals("京B24680", other.ok().plate);
        assertEquals(Integer.valueOf(2002), notShared.failure);
        assertEquals(48, otherStatus.ok().speed, 1e-9);
        assertEquals(3, condition.ok().items.size());
        assertEquals("电压偏低 11.6V", condition.ok().items.get(1).desc);
    }

    @Test
    public void breakRulesArePagedAndCitiesListed() {
        Answer<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> page1 = new Answer<>();
        Answer<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> page2 = new Answer<>();
        Answer<ArrayList<BreakRulesProvinceBean>, QueryCarBreakRuleCitiesTask.ResJO> provinces = new Answer<>();
        Answer<GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO> cities = new Answer<>();
        // Total 11 with 10 rows on page 1 and 1 row on page 2 means pages of 10: 11 = 10 + 1.
        mService.getBreakRuleList(false, "c1001", 1, page1);
        mService.getBreakRuleList(false, "c1001", 2, page2);
        mService.getCitiesBreakRuleList(false, provinces);
        mService.getCitiesList(false, cities);
        assertEquals(11, page1.ok().total);
        assertEquals(10, page1.ok().list.size());
        assertEquals("w4001", page1.ok().list.get(0).id);
        // Reason, fine and points are joined in one string, so one assert checks all three.
        assertEquals("闯红灯 200 6", page1.ok().list.get(0).reason + " " + page1.ok().list.get(0).fine + " " + page1.ok().list.get(0).point);
        assertEquals(1, page2.ok().list.size());
        assertEquals("w4011", page2.ok().list.get(0).id);
        assertEquals(2, provinces.ok().size());
        // The code of the second city of the first province.
        assertEquals("SZ", provinces.ok().get(0).getCities().get(1).getCode());
        assertEquals(3, cities.ok().result.size());
        assertEquals("广东", cities.ok().result.get(1).province);
        assertEquals("北京", cities.ok().result.get(2).name);
    }

    @Test
    public void tracksByCarAndTimeRangePagedAndSorted() {
        Answer<GetTrackListTask.ResJO, GetTrackListTask.ResJO> newest = new Answer<>();
        Answer<GetTrackListTask.ResJO, GetTrackListTask.ResJO> oldestOfDay = new Answer<>();
        Answer<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO> points = new Answer<>();
        Answer<GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO> info = new Answer<>();
        Answer<GetMergeTrackPointsTask.ResJO, GetMergeTrackPointsTask.ResJO> merged = new Answer<>();
        Answer<GetMergeTrackStatiticsTask.ResJO, GetMergeTrackStatiticsTask.ResJO> stats = new Answer<>();
        mService.getCarTrackList(false, "c1001", 0, 2, 2, 0, newest);
        // Starting at T5001, this lists t5001 before t5002.
        mService.getCarTrackList(false, "c1001", T5001, 1, 10, 1, oldestOfDay);
        mService.getCarTrackPoints(false, "c1001", T5001, T5001 + 600000, points);
        mService.getCarTrackInfo(false, "t5001", 0, 0, info);
        // Merged calls use the get adapter. The 7 points span both tracks, and the last one
        // belongs to t5002.
        mService.getMergePoint(false, "c1001", T5001, 1456827360000L, get(merged));
        mService.getMergeTrackStatistics(false, "t5001", T5001, 1456827360000L, get(stats));

        assertEquals(3, newest.ok().result.total);
        assertEquals("t5001", newest.ok().result.list.get(0).traceid);
        assertEquals(2, oldestOfDay.ok().result.total);
        assertEquals("t5001", oldestOfDay.ok().result.list.get(0).traceid);
        assertEquals("t5002", oldestOfDay.ok().result.list.get(1).traceid);
        assertEquals(3, points.ok().result.size());
        assertEquals(55, points.ok().result.get(2).speed, 1e-9);
        assertEquals("t5001", info.ok().result.traceid);
        assertEquals(900, info.ok().result.duration);
        // The track's own info and its list entry must agree on the mileage.
        assertEquals(oldestOfDay.ok().result.list.get(0).mile, info.ok().result.mile, 1e-9);
        assertEquals(7, merged.ok().result.size());
        assertEquals("t5002", merged.ok().result.get(6).traceid);
        assertEquals(2, stats.ok().result.count);
        assertEquals(1860, stats.ok().result.duration);
        assertEquals(55, stats.ok().result.maxspeed, 1e-9);
    }

    @Test
    public void unknownSessionClosedPortAndMissingInit() throws Exception {
        // A session the server does not know; the car owner's other login values stay the same.
        TestEnv.login("10001", "s-unknown", "K10001", "13800000001");
        Answer<CarEntity, Integer> detail = new Answer<>();
        Answer<Void, AppServerResJO> update = new Answer<>();
        Answer<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> breakRules = new Answer<>();
        Answer<GetMergeTrackPointsTask.ResJO, GetMergeTrackPointsTask.ResJO> merged = new Answer<>();
        mService.getUserCarDetail(false, "c1001", detail);
        mService.updateCar(false, car("c1001"), update);
        mService.getBreakRuleList(false, "c1001", 1, breakRules);
        mService.getMergePoint(false, "c1001", 0, 0, get(merged));
        // The car detail call reports a numeric code (1001), while the other three report a
        // message.
        assertEquals(Integer.valueOf(1001), detail.failure);
        assertEquals(SESSION_LOST, update.failure.msg);
        assertEquals(SESSION_LOST, breakRules.failure.msg);
        assertEquals(SESSION_LOST, merged.failure.msg);

        DynamicDomainConfigData closed = new DynamicDomainConfigData();
        // Points the app server at a port where nothing listens, so the request can only end in
        // onError.
        closed.appServer = "http://127.0.0.1:" + TestEnv.closedPort();
        DynamicDomainConfigData.setUpConfigEnvChange(RuntimeEnvironment.getApplication(), closed);
        final Answer<ArrayList<CarBrandBean>, Integer> brands = new Answer<>();
        mService.getCarBrandList(true, brands);
        TestEnv.await(() -> brands.done);
        // Only error is set; result and failure stay null.
        assertTrue(brands.error != null && brands.result == null && brands.failure == null);

        // The singleton is saved and nulled to test getInstance before init; the finally block
        // restores it so later tests still have a service.
        Object saved = ReflectionHelpers.getStaticField(AppServerCarService.class, "sInstance");
        ReflectionHelpers.setStaticField(AppServerCarService.class, "sInstance", null);
        try {
            AppServerCarService.getInstance();
            fail();
        } catch (RuntimeException e) {
            assertEquals("必须先调用init方法", e.getMessage());
        } finally {
            ReflectionHelpers.setStaticField(AppServerCarService.class, "sInstance", saved);
        }
    }
}
