package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.cstonline.kartor3.R;

/**
 * 切换环境
 */
public class EnvConfigActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_config);
        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle("环境切换");
        setLeftTitle();
    }

    @OnClick(R.id.dev_tv)
    public void devClick() {
        complete(EnvType.DEV);
    }

    @OnClick(R.id.test_ip_tv)
    public void testIPClick() {
        complete(EnvType.TEST_D_IP);
    }

    @OnClick(R.id.test_domain_tv)
    public void testDomainClick() {
        complete(EnvType.TEST_D_DOMAIN);
    }

    @OnClick(R.id.pre_ip_tv)
    public void preIPClick() {
        complete(EnvType.PRE_RELEASE);
    }

    @OnClick(R.id.pre_domain_tv)
    public void preDomainClick() {
        complete(EnvType.PRE_RELEASE_DOMAIN);
    }

    @OnClick(R.id.release_tv)
    public void releaseClick() {
        complete(EnvType.RELEASE);
    }

    private void complete(EnvType type) {
        // The chosen environment is stored as the enum's string form.
        SharedPreferencesUtils.putEnvConfig(getApplicationContext(), type + "");
        //重新配置域名工厂类
        DynamicDomainManager.configDynamicDefaultConfig();

        // The fetch starts at the first dynamic-domain URL. It is asynchronous, so finish() runs
        // before any result arrives. The callbacks only hold the application context.
        getDynamicDomainConfigWithChangeEnv(getApplicationContext(), 0);
        finish();
    }

    /**
     * Tries each dynamic-domain URL in turn. A failure or error moves to the next index, and the
     * first success ends the chain. Once the index reaches the list size nothing more is sent. If
     * every URL fails, no fetched config is applied, and an empty list sends no request at all.
     */
    private static void getDynamicDomainConfigWithChangeEnv(final Context context, final int currentIndex) {
        final int nextIndex = (currentIndex + 1);
        if (currentIndex < CommonDataServerUrl.DYNAMICDOMAIN_URL.size()) {
            String baseUrl = CommonDataServerUrl.DYNAMICDOMAIN_URL.get(currentIndex);
            CommonDataWebService.getInstance().getDynamicDomainConfig(context, baseUrl,
                    new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, DynamicDomainGetTask.BodyJO, DynamicDomainGetTask.ResJO>() {
                        @Override
                        public void onSuccess(DynamicDomainGetTask.QueryParams queryParams, DynamicDomainGetTask.BodyJO bodyJO, DynamicDomainGetTask.ResJO resJO) {
                            // Only a successful response is applied, as a config for the changed
                            // environment.
                            DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigEnvChange(context, resJO.result);
                        }

                        @Override
                        public void onFailure(DynamicDomainGetTask.QueryParams queryParams, DynamicDomainGetTask.BodyJO bodyJO, DynamicDomainGetTask.ResJO resJO) {
                            getDynamicDomainConfigWithChangeEnv(context, nextIndex);
                        }

                        @Override
                        public void onError(Throwable t) {
                            getDynamicDomainConfigWithChangeEnv(context, nextIndex);
                        }
                    });
        }
    }
}
