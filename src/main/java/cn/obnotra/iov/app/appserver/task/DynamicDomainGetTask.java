/*
 * Fetches the host config with a GET of /dynamicdomain/config against a base url chosen per
 * instance, so each dynamic-domain server can be asked in turn. DynamicDomainConfigData is both
 * the answer and the stored copy. It is saved as Gson JSON in private shared preferences, read
 * back by getLocalConfigData, and handed to DynamicDomainManager to take effect.
 */
package cn.obnotra.iov.app.appserver.task;

import android.content.Context;

import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import com.google.gson.Gson;

/**
 * Asks a dynamic-domain server for the hosts that the app should use.
 */
public class DynamicDomainGetTask extends AppServerTask<DynamicDomainGetTask.QueryParams, DynamicDomainGetTask.BodyJO, DynamicDomainGetTask.ResJO> {
    private final String mBaseUrl;

    public DynamicDomainGetTask(String baseUrl, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // The query and the body are empty, so the request carries nothing but its url.
        super(Method.GET, new QueryParams(), new BodyJO(), callback);
        mBaseUrl = baseUrl;
    }

    @Override
    protected String getBaseUrl() {
        // Returns the url passed in rather than one of the app's hosts, so this request does not
        // depend on those hosts.
        return mBaseUrl;
    }

    @Override
    protected String getPath() {
        return "/dynamicdomain/config";
    }

    public static class QueryParams {
    }

    public static class BodyJO {
    }

    public static class ResJO extends AppServerResJO {
        public DynamicDomainConfigData result;
    }

    /**
     * The hosts and the command channel that the app uses, kept on the device so that the next
     * start uses them too.
     */
    public static class DynamicDomainConfigData {
        private static final String PREFS = "dynamic_domain";
        private static final String KEY_CONFIG = "config";

        public String appServer;
        public String appView;
        public String resource;
        public String appCarPort;
        public String kartorStats;
        public String appCrawler;
        public String appSignature;
        public String serviceMall;
        public String serviceKeap;
        public String carReport;
        public String discover;
        public String cmdChannelHost;
        /**
         * Stays 0 when the JSON lacks it, because Gson leaves a missing primitive at its default.
         */
        public int cmdChannelPort;

        public static DynamicDomainConfigData getLocalConfigData(Context context) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
            // Null when nothing has been stored; stored text that is not valid JSON makes Gson
            // throw.
            return json == null ? null : new Gson().fromJson(json, DynamicDomainConfigData.class);
        }

        /**
         * Keeps the config fetched for a newly chosen environment and applies it at once.
         */
        public static void setUpConfigEnvChange(Context context, DynamicDomainConfigData data) {
            // A null config leaves both the stored copy and the live hosts unchanged.
            if (data == null) {
                return;
            }
            // apply() saves in the background, while the refresh below takes effect at once.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_CONFIG, new Gson().toJson(data)).apply();
            DynamicDomainManager.refreshDynamicdomain(context, data);
        }
    }
}
