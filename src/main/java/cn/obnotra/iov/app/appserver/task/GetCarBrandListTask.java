/*
 * Lists car brands from /car/brand/list. TaskParams holds the search key, ResJO parses the answer,
 * and the callback is typed with the brand list and an Integer; AppServerTask makes the request.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.car.typechoose.CarBrandBean;

import java.util.ArrayList;

/**
 * The car brands whose name contains key ("" gives all).
 */
public class GetCarBrandListTask extends AppServerTask<GetCarBrandListTask.TaskParams, GetCarBrandListTask.ResJO, ArrayList<CarBrandBean>, Integer> {

    public GetCarBrandListTask(boolean isAsync, AppServerTaskCallback<ArrayList<CarBrandBean>, Integer> callback) {
        // isAsync and the callback go unchanged to AppServerTask, which decides how the call runs.
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/brand/list";
    }

    public static class TaskParams {
        public String key;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<CarBrandBean> result;
    }
}
