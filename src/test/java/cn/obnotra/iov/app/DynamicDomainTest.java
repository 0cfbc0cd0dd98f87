/*
 * Checks how DynamicDomainManager picks server hosts: first from a stored environment type, then
 * from a stored dynamic-domain config laid over it. It also checks that CommonDataWebService
 * fetches that config from a server. The first test writes settings through SharedPreferencesUtils
 * and reads the resulting static hosts on BaseAppServerUrl and CmdChannelConfigs. The second calls
 * the fetch with a callback that stores whatever arrives and polls until something is set.
 */
package cn.obnotra.iov.app;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask.DynamicDomainConfigData;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicDomainTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void storedEnvironmentThenStoredConfigChooseTheHosts() {
        // With nothing stored, the default is the host that the release row applies in
        // EnvAndAdvertisingScreensTest.
        DynamicDomainManager.configDynamicDefaultConfig();
        assertEquals("https://api.fleetlink.example:6002", BaseAppServerUrl.hostAppServer);

        // A stored environment type replaces the default, including the command-channel host.
        SharedPreferencesUtils.putEnvConfig(mContext, EnvType.TEST_D_DOMAIN.toString());
        DynamicDomainManager.configDynamicDefaultConfig();
        assertEquals("http://testgw.example:4141", BaseAppServerUrl.hostAppServer);
        assertEquals("testgw.example", CmdChannelConfigs.host);

        DynamicDomainConfigData data = new DynamicDomainConfigData();
        data.appServer = "http://127.0.0.1:1";
        data.cmdChannelPort = 2;
        // Stores a config that sets only appServer and cmdChannelPort; the refresh below applies
        // it over the environment's hosts.
        DynamicDomainConfigData.setUpConfigEnvChange(mContext, data);
        DynamicDomainManager.configDynamicDefaultConfig();
        DynamicDomainManager.refreshDynamicdomain(mContext, DynamicDomainConfigData.getLocalConfigData(mContext));
        assertEquals("http://127.0.0.1:1", BaseAppServerUrl.hostAppServer);
        // hostAppView keeps the test environment's value because the stored config does not set
        // it.
        assertEquals("http://testgw.example:7010", BaseAppServerUrl.hostAppView);
        assertEquals(2, CmdChannelConfigs.port);
    }

    @Test
    public void fetchReachesTheServerOrFails() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        // Holds the result, the failure body or the error, whichever callback fires; null means
        // still waiting.
        final AtomicReference<Object> answer = new AtomicReference<>();
        MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, DynamicDomainGetTask.BodyJO, DynamicDomainGetTask.ResJO> callback =
                new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, DynamicDomainGetTask.BodyJO, DynamicDomainGetTask.ResJO>() {
                    @Override
                    public void onSuccess(DynamicDomainGetTask.QueryParams q, DynamicDomainGetTask.BodyJO b, DynamicDomainGetTask.ResJO resJO) {
                        // On success only the result payload is kept, which the test casts to
                        // DynamicDomainConfigData.
                        answer.set(resJO.result);
                    }

                    @Override
                    public void onFailure(DynamicDomainGetTask.QueryParams q, DynamicDomainGetTask.BodyJO b, DynamicDomainGetTask.ResJO resJO) {
                        answer.set(resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        answer.set(t);
                    }
                };
        CommonDataWebService.getInstance().getDynamicDomainConfig(mContext, server.getBaseUrl(), callback);
        TestEnv.await(() -> answer.get() != null);
        DynamicDomainConfigData data = (DynamicDomainConfigData) answer.get();
        // The server names its own URL as the app server and the loopback address as the
        // command-channel host.
        assertEquals(server.getBaseUrl(), data.appServer);
        assertEquals("127.0.0.1", data.cmdChannelHost);

        // Cleared so the second await waits for the new call.
        answer.set(null);
        // A closed port must end in onError with a Throwable, not in onSuccess or onFailure.
        CommonDataWebService.getInstance().getDynamicDomainConfig(mContext, "http://127.0.0.1:" + TestEnv.closedPort(), callback);
        TestEnv.await(() -> answer.get() != null);
        assertTrue(answer.get() instanceof Throwable);
    }
}
