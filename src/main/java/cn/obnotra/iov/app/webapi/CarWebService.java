/*
 * Turns car requests into app-server tasks. Each method fills a fresh QueryParams, and a BodyJO
 * where the call has one, from its arguments, wraps them with the caller's callback in the
 * matching task, and hands the task to the shared VolleyRequestManager. isAsync is passed through
 * unchanged, and the third execute argument is always null. The singleton is null until init runs;
 * init ignores its context and replaces any earlier instance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.obnotra.iov.app.webapi.task.SetTotalMileageTask;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

/**
 * The car calls of the logged-in user; an async call answers on the main thread.
 */
public class CarWebService {
    private static CarWebService sInstance;

    public static void init(Context context) {
        sInstance = new CarWebService();
    }

    public static CarWebService getInstance() {
        return sInstance;
    }

    private CarWebService() {
    }

    //上传行驶证照片（已上传文件的地址）
    public void uploadCarLicense(boolean isAsync, String carId, String picUrl,
            MyAppServerTaskCallback<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> callback) {
        // The query params stay empty, and the car id and picture url go in the body as cid and
        // pic.
        UploadCarLicenseTask.QueryParams queryParams = new UploadCarLicenseTask.QueryParams();
        UploadCarLicenseTask.BodyJO bodyJO = new UploadCarLicenseTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.pic = picUrl;
        VolleyRequestManager.getInstance().execute(isAsync, new UploadCarLicenseTask(queryParams, bodyJO, callback), null);
    }

    //行驶证照片审核状态
    public void getCarLicensePicVerifyState(boolean isAsync, String carId,
            MyAppServerGetTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO> callback) {
        // A read with no body: the car id is sent as the query parameter cid.
        GetCarLicensePicVerifyStateTask.QueryParams queryParams = new GetCarLicensePicVerifyStateTask.QueryParams();
        queryParams.cid = carId;
        VolleyRequestManager.getInstance().execute(isAsync, new GetCarLicensePicVerifyStateTask(queryParams, callback), null);
    }

    //车账：事件分页、提醒目标和总里程
    public void getCarEventList(boolean isAsync, String carId, int page, int size,
            MyAppServerGetTaskCallback<CarEventTask.QueryParams, CarEventTask.ResJO> callback) {
        // cid, page and size go in the query as given, with no range check here.
        CarEventTask.QueryParams queryParams = new CarEventTask.QueryParams();
        queryParams.cid = carId;
        queryParams.page = page;
        queryParams.size = size;
        VolleyRequestManager.getInstance().execute(isAsync, new CarEventTask(queryParams, callback), null);
    }

    //开启车账
    public void setOpenGreatEvent(boolean isAsync, String carId,
            MyAppServerTaskCallback<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO> callback) {
        // Only the car id is sent, in the body; the query params stay empty.
        SetOpenEventsTask.QueryParams queryParams = new SetOpenEventsTask.QueryParams();
        SetOpenEventsTask.BodyJO bodyJO = new SetOpenEventsTask.BodyJO();
        bodyJO.cid = carId;
        VolleyRequestManager.getInstance().execute(isAsync, new SetOpenEventsTask(queryParams, bodyJO, callback), null);
    }

    //设置总里程
    public void setTotalMileage(boolean isAsync, String carId, int totalMiles,
            MyAppServerTaskCallback<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO> callback) {
        SetTotalMileageTask.QueryParams queryParams = new SetTotalMileageTask.QueryParams();
        SetTotalMileageTask.BodyJO bodyJO = new SetTotalMileageTask.BodyJO();
        bodyJO.cid = carId;
        // The total goes in the body as the int mile beside cid, so a fractional distance has to
        // be rounded before this call.
        bodyJO.mile = totalMiles;
        VolleyRequestManager.getInstance().execute(isAsync, new SetTotalMileageTask(queryParams, bodyJO, callback), null);
    }

    //绑定设备
    public void bindDevice(boolean isAsync, String carId, String din, String dsn, DeviceBindTaskCallback callback) {
        // The device identifiers din and dsn go in the body as given, next to cid, and the result
        // comes back through DeviceBindTaskCallback.
        DeviceBindTask.QueryParams queryParams = new DeviceBindTask.QueryParams();
        DeviceBindTask.BodyJO bodyJO = new DeviceBindTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.din = din;
        bodyJO.dsn = dsn;
        VolleyRequestManager.getInstance().execute(isAsync, new DeviceBindTask(queryParams, bodyJO, callback), null);
    }

    //我的车辆列表
    public void getMyCarList(boolean isAsync, GetMyCarListTaskCallback callback) {
        // No car id is taken, and the query params are left empty.
        GetMyCarListTask.QueryParams queryParams = new GetMyCarListTask.QueryParams();
        VolleyRequestManager.getInstance().execute(isAsync, new GetMyCarListTask(queryParams, callback), null);
    }

    //导航地址：家、公司、常用和推荐地点
    public void getNaviAddrList(boolean isAsync, String cid,
                                AppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO> callback) {
        // cid goes in the query, and this call takes AppServerGetTaskCallback rather than
        // MyAppServerGetTaskCallback.
        GetNaviAddrListTask.QueryParams params = new GetNaviAddrListTask.QueryParams();
        params.cid = cid;
        VolleyRequestManager.getInstance().execute(isAsync, new GetNaviAddrListTask(params, callback), null);
    }

    //保存导航地址，addrType 0 家，1 公司，2 常用地点
    public void addNaviAddr(boolean isAsync, String cid, int addrType, int isRecommend, NaviAddrInfo addrInfo,
                            AppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> callback) {
        // cid goes in the query, while the address type, the isRecommend value and the
        // NaviAddrInfo go in the body. Neither int is checked here, so a value outside the listed
        // types reaches the task unchanged.
        AddNaviAddrTask.QueryParams params = new AddNaviAddrTask.QueryParams();
        params.cid = cid;
        AddNaviAddrTask.BodyJO body = new AddNaviAddrTask.BodyJO();
        body.type = addrType;
        body.isRecommend = isRecommend;
        body.addr = addrInfo;
        VolleyRequestManager.getInstance().execute(isAsync, new AddNaviAddrTask(params, body, callback), null);
    }

    //删除导航地址，delType 0 家，1 公司，2 常用地点
    public void delNaviAddr(boolean isAsync, String cid, long id, int delType,
                            AppServerTaskCallback<DelNaviAddrTask.QueryParams, Void, AppServerResJO> callback) {
        // A call with a Void body: cid, the address id and the type all go in the query.
        DelNaviAddrTask.QueryParams params = new DelNaviAddrTask.QueryParams();
        params.cid = cid;
        params.id = id;
        params.type = delType;
        VolleyRequestManager.getInstance().execute(isAsync, new DelNaviAddrTask(params, callback), null);
    }
}
