/*
 * Builds the body of the customized-data request from the build's channel and package name; there
 * is one shared instance and each call makes a new body.
 */
package cn.obnotra.iov.app.customized;

import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.PostCustomizedDataTask;

/**
 * Which organisation's build of the app this is: its channel and package.
 */
public class CustomizedUtil {
    private static final CustomizedUtil sInstance = new CustomizedUtil();

    public static CustomizedUtil getInstance() {
        return sInstance;
    }

    public PostCustomizedDataTask.BodyJO getRequestBody() {
        PostCustomizedDataTask.BodyJO body = new PostCustomizedDataTask.BodyJO();
        // This is "" when ProductConfigs.init has not run yet.
        body.channel = ProductConfigs.getChannel();
        body.packageName = AppHelper.getInstance().getPackageName();
        return body;
    }
}
