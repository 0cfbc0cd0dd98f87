/*
 * Keeps the process-wide server hosts in BaseAppServerUrl and CmdChannelConfigs up to date in two
 * steps. configDynamicDefaultConfig applies the preset hosts of the environment saved in
 * preferences. refreshDynamicdomain then overlays any hosts that a fetched domain config supplies.
 * Both write static fields that every later request reads, so the default must be applied first,
 * or it overwrites the refreshed values.
 */
package cn.obnotra.iov.app.dynamicdomain;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask.DynamicDomainConfigData;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.config.EnvUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

public class DynamicDomainManager {

    /**
     * Applies the hosts of the stored environment, RELEASE when none is stored.
     */
    public static void configDynamicDefaultConfig() {
        String env = SharedPreferencesUtils.getEnvConfig(KartorApplication.getInstance());
        // A stored value must match an EnvType constant name exactly, or valueOf throws
        // IllegalArgumentException. A null or empty value picks RELEASE.
        switch (TextUtils.isEmpty(env) ? EnvType.RELEASE : EnvType.valueOf(env)) {
            case DEV:
                EnvUtils.configDevEnv();
                break;
            case TEST_D_IP:
                EnvUtils.configTestIPEnv();
                break;
            case TEST_D_DOMAIN:
                EnvUtils.configTestDomainEnv();
                break;
            case PRE_RELEASE:
                EnvUtils.configPreIPEnv();
                break;
            case PRE_RELEASE_DOMAIN:
                EnvUtils.configPreDomainEnv();
                break;
            // RELEASE and any constant not listed above end up here and get the release hosts.
            default:
                EnvUtils.configReleaseEnv();
                break;
        }
    }

    /**
     * Replaces each host that the config names; a null config changes nothing.
     */
    public static void refreshDynamicdomain(Context context, DynamicDomainConfigData data) {
        if (data == null) {
            return;
        }
        // Each host is replaced only when the config gives a non-empty value. Example: an
        // appServer of "" keeps the current host, while a non-empty appServer replaces it.
        BaseAppServerUrl.hostAppServer = pick(data.appServer, BaseAppServerUrl.hostAppServer);
        BaseAppServerUrl.hostAppView = pick(data.appView, BaseAppServerUrl.hostAppView);
        BaseAppServerUrl.hostResource = pick(data.resource, BaseAppServerUrl.hostResource);
        BaseAppServerUrl.hostAppCarPort = pick(data.appCarPort, BaseAppServerUrl.hostAppCarPort);
        BaseAppServerUrl.hostKartorStats = pick(data.kartorStats, BaseAppServerUrl.hostKartorStats);
        BaseAppServerUrl.hostAppCrawler = pick(data.appCrawler, BaseAppServerUrl.hostAppCrawler);
        BaseAppServerUrl.hostAppSignature = pick(data.appSignature, BaseAppServerUrl.hostAppSignature);
        BaseAppServerUrl.hostServiceMall = pick(data.serviceMall, BaseAppServerUrl.hostServiceMall);
        BaseAppServerUrl.hostServiceKeap = pick(data.serviceKeap, BaseAppServerUrl.hostServiceKeap);
        BaseAppServerUrl.hostCarReport = pick(data.carReport, BaseAppServerUrl.hostCarReport);
        BaseAppServerUrl.hostDiscover = pick(data.discover, BaseAppServerUrl.hostDiscover);
        CmdChannelConfigs.host = pick(data.cmdChannelHost, CmdChannelConfigs.host);
        // A port of zero or less, such as a field left at its default 0, keeps the current port.
        if (data.cmdChannelPort > 0) {
            CmdChannelConfigs.port = data.cmdChannelPort;
        }
    }

    /**
     * Returns configured unless it is null or empty, in which case current is returned.
     */
    private static String pick(String configured, String current) {
        return TextUtils.isEmpty(configured) ? current : configured;
    }
}
