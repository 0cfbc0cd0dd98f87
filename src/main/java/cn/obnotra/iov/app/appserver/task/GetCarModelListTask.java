/*
 * Lists the models of one car series from /car/model/list. Together with GetCarBrandListTask and
 * GetCarSeriesListTask it narrows the choice from brand to series to model, and the callback is
 * typed with the CarModelBean list.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;

import java.util.ArrayList;

/**
 * The models of series tid whose name contains key.
 */
public class GetCarModelListTask extends AppServerTask<GetCarModelListTask.TaskParams, GetCarModelListTask.ResJO, ArrayList<CarModelBean>, Integer> {

    public GetCarModelListTask(boolean isAsync, AppServerTaskCallback<ArrayList<CarModelBean>, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/model/list";
    }

    public static class TaskParams {
        public String key;
        /**
         * tid names the series whose models are listed; key only filters them by name.
         */
        public String tid;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<CarModelBean> result;
    }
}
