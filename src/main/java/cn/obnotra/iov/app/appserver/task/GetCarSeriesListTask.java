/*
 * Lists a brand's series from /car/series/list, the step between the brand list and the model
 * list. TaskParams carries the brand and a name filter, and the callback is typed with the
 * CarTypeBean list.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.car.typechoose.CarTypeBean;

import java.util.ArrayList;

/**
 * The series of brand bid whose name contains key.
 */
public class GetCarSeriesListTask extends AppServerTask<GetCarSeriesListTask.TaskParams, GetCarSeriesListTask.ResJO, ArrayList<CarTypeBean>, Integer> {

    public GetCarSeriesListTask(boolean isAsync, AppServerTaskCallback<ArrayList<CarTypeBean>, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/series/list";
    }

    public static class TaskParams {
        public String key;
        /**
         * bid picks the brand, just as tid picks the series for the model list.
         */
        public String bid;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<CarTypeBean> result;
    }
}
