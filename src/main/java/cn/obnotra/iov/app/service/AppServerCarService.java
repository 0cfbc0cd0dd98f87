/*
 * Builds and sends car-related server requests for the app: brand, series and model catalogues,
 * details and status of the user's own and other users' cars, car edits, break-rule queries, city
 * lists and driving-track data. It is one process-wide instance, which init must create before
 * getInstance is used. Most methods fill a task-specific parameter object, adding the user id and
 * session id from the base service for signed-in calls. They hand it to a task built with the
 * isAsync flag and the caller's callback, and return that task's handle. Every car edit goes
 * through UpdateCarNewTask; the edits differ only in which CarEntity fields they copy, and most
 * fields are gated by the entity's per-field modify flags. The two merge methods at the end run
 * through VolleyRequestManager instead and return nothing.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.GetCarBrandListTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetCarModelListTask;
import cn.obnotra.iov.app.appserver.task.GetCarSeriesListTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.appserver.task.GetTrackInfoTask;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.appserver.task.UpdateCarNewTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.car.BreakRulesProvinceBean;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.typechoose.CarBrandBean;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.car.typechoose.CarTypeBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

/**
 * Final, with a private constructor, so init is the only place an instance can come from.
 */
public final class AppServerCarService extends BaseAppServerService {

    /**
     * Null until init runs, and replaced by each later init call.
     */
    private static AppServerCarService sInstance;

    /**
     * Must run before any getInstance call; calling it again discards the old instance and builds
     * a new one around the new context.
     */
    public static void init(Context context) {
        sInstance = new AppServerCarService(context);
    }

    public static AppServerCarService getInstance() {
        // Throws a RuntimeException instead of returning null, so callers that reach the return
        // line always get an instance and need no null check.
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private AppServerCarService(Context context) {
        // The context goes to the base service, which supplies the getUserId and getSessionId
        // values used by the methods below.
        super(context);
    }

    //汽车品牌
    public AppServerTaskHandle getCarBrandList(final boolean isAsyncTask, AppServerTaskCallback<ArrayList<CarBrandBean>, Integer> callback) {
        // The three catalogue requests carry no user id or session id; they set only key and, for
        // series and models, the parent id argument.
        GetCarBrandListTask.TaskParams taskParams = new GetCarBrandListTask.TaskParams();
        // key is assigned an empty string in each of the three catalogue requests.
        taskParams.key = "";
        return new GetCarBrandListTask(isAsyncTask, callback).execute(taskParams);
    }

    //汽车车系
    public AppServerTaskHandle getCarSeriesList(final boolean isAsyncTask, String bid, AppServerTaskCallback<ArrayList<CarTypeBean>, Integer> callback) {
        GetCarSeriesListTask.TaskParams taskParams = new GetCarSeriesListTask.TaskParams();
        taskParams.key = "";
        // bid is forwarded unchanged; no null or empty check is made here.
        taskParams.bid = bid;
        return new GetCarSeriesListTask(isAsyncTask, callback).execute(taskParams);
    }

    //汽车车型
    public AppServerTaskHandle getCarModelList(final boolean isAsyncTask, String tid, AppServerTaskCallback<ArrayList<CarModelBean>, Integer> callback) {
        GetCarModelListTask.TaskParams taskParams = new GetCarModelListTask.TaskParams();
        taskParams.key = "";
        // tid is forwarded unchanged, like bid in the series request.
        taskParams.tid = tid;
        return new GetCarModelListTask(isAsyncTask, callback).execute(taskParams);
    }

    //获取接口返回用户爱车
    public AppServerTaskHandle getUserCarDetail(boolean isAsync, String carId, final AppServerTaskCallback<CarEntity, Integer> callback) {
        // This method and the three after it build the same GetUserCarDetailTask request and all
        // deliver a CarEntity. This one leaves mt unassigned; the others set it to "1", "2" or
        // "3".
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    //获取接口返回用户爱车违章
    public AppServerTaskHandle getUserCarBreakruleInfo(boolean isAsync, String carId, final AppServerTaskCallback<CarEntity, Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        // The only difference from getUserCarDetail is this mt value, which is sent as a string.
        taskParams.mt = "1";
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    //获取接口返回用户爱车里程
    public AppServerTaskHandle getUserMileageInfo(boolean isAsync, String carId, final AppServerTaskCallback<CarEntity, Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.mt = "2";
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    //获取接口返回用户爱车保险和年检
    public AppServerTaskHandle getUserInsuranceAndAnnualExamination(boolean isAsync, String carId, final AppServerTaskCallback<CarEntity, Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.mt = "3";
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    //编辑车（里程、年检、保险等）
    public AppServerTaskHandle updateCar(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Full edit: an optional field is copied only when the entity reports it as modified, so
        // unflagged fields keep the TaskParams default. Example: a car with only the plate flag
        // set sends cid, opt and plate, plus the always-copied fields below, and sends no owner,
        // engine or vin.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();
        // Marks the request as a modify operation; UpdateCarMileage,
        // UpdateInsuranAndAnnualExamination and UpdateBreakRule below do not assign opt.
        params.opt = CarConstants.OPT_MODIFY;
        if (car.getisModifyPlate())
            params.plate = car.getPlate();
        if (car.getisModifyOwner())
            params.owner = car.getOwner();
        if (car.getisModifyregister())
            params.register = car.getRegister();
        if (car.getisModifyEngine())
            params.engine = car.getEngine();
        if (car.getisModifyVin())
            params.vin = car.getCarFrameNo();
        if (car.getisModifyVfn())
            params.vfn = car.getDrivingFileNum();
        if (car.getisModifyCarTypeName())
            params.tid = car.getModelId();//设置车型信息
        // The flag is inverted here: mile is sent only when IsNotModifyMile() returns false.
        if (!car.IsNotModifyMile())
            params.mile = car.getTotalMile();
        if (car.getisModifyCarName()) {
            params.name = car.getNickName();
        }
        if (car.getisModifyInsureCompany()) {
            params.insurance = car.getInsurance();
        }

        // insure is copied on every call with no modify flag, unlike insurance just above it.
        params.insure = car.getInsure();

        if (car.getisModifyInsureCity()) {
            params.bxcity = car.getBxCity();
        }

        if (car.getisModifyGasNo())
            params.gasno = car.getGasno();

        // din and dsn are always copied whatever the modify flags say, as are insure, outline,
        // wzcode and wzname.
        params.din = car.getDin();
        params.dsn = car.getDsn();
        if (car.getisModifyRecentMile()) {
            params.mlast = car.getMaintainMile();//保养里程
        }
        if (car.getisModifyIntervalMile()) {
            params.mmile = car.getMmile();//保养间隔周期
        }

        params.outline = car.getOutline();

        if (car.getisModifyCarAvatar()) {
            params.icon = car.getIcon();
        }
        params.wzcode = car.getWzcode();
        params.wzname = car.getWzname();
        // The entity is passed along with the params, so the task receives the car object as well
        // as the request fields.
        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    //修改里程
    public AppServerTaskHandle UpdateCarMileage(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {

        // Mileage-only edit: sends the identity fields and the three mileage fields, each gated
        // exactly as in updateCar, and leaves opt unassigned.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();

        if (!car.IsNotModifyMile()) {
            params.mile = car.getTotalMile();
        }

        if (car.getisModifyRecentMile()) {
            params.mlast = car.getMaintainMile();//保养里程
        }
        if (car.getisModifyIntervalMile()) {
            params.mmile = car.getMmile();//保养间隔周期
        }

        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    //修改保养信息
    public AppServerTaskHandle UpdateCarMaintainInfo(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Same fields as UpdateCarMileage, plus lastmiletime under its own flag, and this method
        // does set opt to modify.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();
        if (!car.IsNotModifyMile()) {
            params.mile = car.getTotalMile();
        }
        if (car.getisModifyRecentMile()) {
            params.mlast = car.getMaintainMile();//保养里程
        }
        if (car.getisModifyIntervalMile()) {
            params.mmile = car.getMmile();//保养间隔周期
        }

        // lastmiletime is set only here, not in updateCar.
        if (car.getisModifyRecentMileTime()) {
            params.lastmiletime = car.getLastMileTime();
        }

        params.opt = CarConstants.OPT_MODIFY;

        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    //修改年检和保险
    public AppServerTaskHandle UpdateInsuranAndAnnualExamination(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // register and insurance are sent only when flagged, but insure always goes out; opt is
        // not assigned in this method.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();
        if (car.getisModifyregister())
            params.register = car.getRegister();
        if (car.getisModifyInsureCompany()) {
            params.insurance = car.getInsurance();
        }

        params.insure = car.getInsure();

        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    /******************************保险 ************************************/
    //修改保险
    public AppServerTaskHandle UpdateInsurance(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Insurance edit: only the insurance fields are sent, each gated by its own flag, with opt
        // set to modify.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();
        params.opt = CarConstants.OPT_MODIFY;

        // City name and city code share the single insure-city flag, so both are sent or both are
        // left out; updateCar sends the name but never the code.
        if (car.getisModifyInsureCity()) {
            params.bxcity = car.getBxCity();
            params.bxcitycode = car.getBxCityCode();
        }

        if (car.getisModifyInsureCompany()) {
            params.insurance = car.getInsurance();
        }

        // Expiry time and last insurance time each have their own flag, so one can change without
        // the other.
        if (car.getisModifyInsureExTime()) {
            params.bxexpiretime = car.getBxExpireTime();
        }

        if (car.getisModifyInsureTime()) {
            params.bxlasttime = car.getBxLastTime();
        }

        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    //修改年检
    public AppServerTaskHandle UpdateAnnual(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Copies plate, owner, register, engine, vin and vfn under the same flags as the start of
        // updateCar, and no insurance or mileage fields.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();
        params.opt = CarConstants.OPT_MODIFY;

        if (car.getisModifyPlate())
            params.plate = car.getPlate();
        if (car.getisModifyOwner())
            params.owner = car.getOwner();
        if (car.getisModifyregister())
            params.register = car.getRegister();
        if (car.getisModifyEngine())
            params.engine = car.getEngine();
        if (car.getisModifyVin())
            params.vin = car.getCarFrameNo();
        if (car.getisModifyVfn())
            params.vfn = car.getDrivingFileNum();

        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    //修改违章信息
    public AppServerTaskHandle UpdateBreakRule(boolean isAsync, CarEntity car, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Break-rule edit: wzname and wzcode are always sent, while engine, vin and vfn go only
        // when flagged; opt is not assigned.
        UpdateCarNewTask.TaskParams params = new UpdateCarNewTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = car.getCarId();
        params.wzname = car.getWzname();
        params.wzcode = car.getWzcode();

        if (car.getisModifyEngine())
            params.engine = car.getEngine();
        if (car.getisModifyVin())
            params.vin = car.getCarFrameNo();
        if (car.getisModifyVfn())
            params.vfn = car.getDrivingFileNum();

        return new UpdateCarNewTask(isAsync, callback).execute(params, car);
    }

    //获取用户首页爱车详情
    public AppServerTaskHandle getUserCarHomeDetail(boolean isAsync, String carId, final AppServerTaskCallback<GetUserCarHomeDetailTask.ResJO.Result, Integer> callback) {
        // The callback receives the task's own ResJO.Result type, not a CarEntity as the detail
        // calls above do.
        GetUserCarHomeDetailTask.TaskParams taskParams = new GetUserCarHomeDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetUserCarHomeDetailTask(isAsync, callback).execute(taskParams);
    }

    //获取他人爱车详情
    public AppServerTaskHandle getOtherCarDetail(boolean isAsync, String carId, String groupId, final AppServerTaskCallback<GetOtherCarDetailTask.ResJO.Result, Integer> callback) {
        // A request about another user's car also carries groupId, while the caller's own user id
        // and session id still go with it.
        GetOtherCarDetailTask.TaskParams taskParams = new GetOtherCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.groupId = groupId;
        return new GetOtherCarDetailTask(isAsync, callback).execute(taskParams);
    }

    //获取用户首页爱车状态信息
    public AppServerTaskHandle getUserCarStatus(boolean isAsync, String carId, final AppServerTaskCallback<GetUserCarHomeStatusTask.ResJO.Result, Integer> callback) {
        // Same parameter set as getUserCarHomeDetail, sent to the status task.
        GetUserCarHomeStatusTask.TaskParams taskParams = new GetUserCarHomeStatusTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetUserCarHomeStatusTask(isAsync, callback).execute(taskParams);
    }

    //获取他人爱车状态信息
    public AppServerTaskHandle getOtherCarStatus(boolean isAsync, String carId, String groupId, final AppServerTaskCallback<GetOtherCarStatusTask.ResJO.Result, Integer> callback) {
        GetOtherCarStatusTask.TaskParams taskParams = new GetOtherCarStatusTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.groupId = groupId;
        return new GetOtherCarStatusTask(isAsync, callback).execute(taskParams);
    }

    //获取车况详情
    public AppServerTaskHandle getCarConditionDetail(boolean isAsync, String carId, final AppServerTaskCallback<GetCarConditionDetailTask.ResJO.Result, Integer> callback) {
        // Car-condition request, built from the same user, session and car fields.
        GetCarConditionDetailTask.TaskParams taskParams = new GetCarConditionDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetCarConditionDetailTask(isAsync, callback).execute(taskParams);
    }

    //获取违章列表
    public AppServerTaskHandle getBreakRuleList(boolean isAsync, String cid, int page, final AppServerTaskCallback<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> callback) {
        // page is forwarded unchanged with no range check. The callback's second type is the whole
        // ResJO rather than the Integer the detail calls use.
        QueryCarBreakRuleTask.TaskParams params = new QueryCarBreakRuleTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.page = page;
        return new QueryCarBreakRuleTask(isAsync, callback).execute(params);
    }

    //获取违章城市列表
    public AppServerTaskHandle getCitiesBreakRuleList(boolean isAsync, AppServerTaskCallback<ArrayList<BreakRulesProvinceBean>, QueryCarBreakRuleCitiesTask.ResJO> callback) {
        // Takes no parameters: execute receives null, so no user id or session id is attached.
        QueryCarBreakRuleCitiesTask task = new QueryCarBreakRuleCitiesTask(isAsync, callback);
        return task.execute(null);
    }

    //获取城市列表
    public AppServerTaskHandle getCitiesList(boolean isAsync, AppServerTaskCallback<GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO> callback) {
        // Like getCitiesBreakRuleList, it runs with null parameters. The callback is typed with
        // GetCarCitiesTask.ResJO for both type arguments.
        GetCarCitiesTask task = new GetCarCitiesTask(isAsync, callback);
        return task.execute(null);
    }

    //获取行车轨迹列表
    public AppServerTaskHandle getCarTrackList(boolean isAsync, String cid, long start, int page, int size, int sort, AppServerTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO> callback) {
        // start, page, size and sort are copied as given; this method does no paging or sorting
        // itself.
        GetTrackListTask.TaskParams params = new GetTrackListTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.start = start;
        params.page = page;
        params.size = size;
        params.sort = sort;
        return new GetTrackListTask(isAsync, callback).execute(params);
    }

    //获取行车轨迹点
    public AppServerTaskHandle getCarTrackPoints(boolean isAsync, String cid, long start, long end, AppServerTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO> callback) {
        // Asks for the points of car cid between start and end; there is no check here that start
        // is not after end.
        GetTrackPointsTask.TaskParams params = new GetTrackPointsTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.start = start;
        params.end = end;
        return new GetTrackPointsTask(isAsync, callback).execute(params);
    }

    //获取行车轨迹统计
    public AppServerTaskHandle getCarTrackInfo(boolean isAsync, String trackId, long start, long end,
            AppServerTaskCallback<GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO> callback) {
        // Looks up a track by its trace id rather than by car id, over the given start and end.
        GetTrackInfoTask.TaskParams params = new GetTrackInfoTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.traceid = trackId;
        params.start = start;
        params.end = end;
        return new GetTrackInfoTask(isAsync, callback).execute(params);
    }

    //获取合并后的行车轨迹点
    public void getMergePoint(boolean isAsync, String cid, long start, long end,
                              AppServerGetTaskCallback<GetMergeTrackPointsTask.QueryParams, GetMergeTrackPointsTask.ResJO> compatListener) {
        // Builds QueryParams and passes them to the task constructor rather than to execute. It
        // runs the task through VolleyRequestManager with a null third argument and returns
        // nothing, so results reach only compatListener.
        GetMergeTrackPointsTask.QueryParams param = new GetMergeTrackPointsTask.QueryParams();
        param.userId = getUserId();
        param.sessionId = getSessionId();
        param.cid = cid;
        param.start = start;
        param.end = end;
        GetMergeTrackPointsTask task = new GetMergeTrackPointsTask(param, compatListener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    //获取合并后的行车轨迹统计
    public void getMergeTrackStatistics(boolean isAsync, String trackid, long start, long end,
                                        AppServerGetTaskCallback<GetMergeTrackStatiticsTask.QueryParams, GetMergeTrackStatiticsTask.ResJO> compatListener) {
        // Same shape as getMergePoint, but keyed by trace id instead of car id.
        GetMergeTrackStatiticsTask.QueryParams param = new GetMergeTrackStatiticsTask.QueryParams();
        param.userId = getUserId();
        param.sessionId = getSessionId();
        param.traceid = trackid;
        param.start = start;
        param.end = end;
        GetMergeTrackStatiticsTask task = new GetMergeTrackStatiticsTask(param, compatListener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
}
