/*
 * Built on the other task layer, whose constructor takes isAsync and the callback but no query
 * params. The answer is the whole city list, each entry with its code, name and province.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * Every city, with its province, e.g. for the insurance city of a car. A task of the old layer
 * though it sits here; takes no params.
 */
public class GetCarCitiesTask extends AppServerTask<Void, GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO> {

    public GetCarCitiesTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/cities";
    }

    public static class ResJO extends AppServerResJO {
        /**
         * One list for the whole country, with no paging params to split it.
         */
        public ArrayList<City> result;

        public static class City {
            public String code;
            public String name;
            public String province;
        }
    }
}
