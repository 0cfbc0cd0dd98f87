/*
 * Checks two screens: EnvConfigActivity, where each row picks an environment type, and
 * AdvertisingActivity, a web view that loads a URL passed in the intent. The env test taps each
 * row in turn and expects the type stored, the matching host applied at once and the screen
 * finished, then a config fetch that replaces the host with the local server's URL. The ad test
 * drives the shadow web view's title callback and history to check back navigation.
 */
package cn.obnotra.iov.app;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.kartor3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.AppServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnvAndAdvertisingScreensTest {
    /**
     * Only recorded by the shadow web view, never fetched.
     */
    private static final String AD = "http://127.0.0.1:1/ad/spring";
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void eachEnvRowStoresItsTypeAppliesItsHostsAndFetchesTheConfigFromTheFirstUrlThatAnswers() throws Exception {
        AppServerStandIn server = TestEnv.useStandIns(mApp);
        // Rows in the same order as EnvType values, so row i must store EnvType.values()[i] and
        // apply hosts[i].
        int[] rows = {R.id.dev_tv, R.id.test_ip_tv, R.id.test_domain_tv, R.id.pre_ip_tv, R.id.pre_domain_tv, R.id.release_tv};
        String[] hosts = {"http://172.16.131.33:8080", "http://172.16.131.46:8080", "http://testgw.example:4141",
                "http://172.16.1.119:10001", "http://203.0.113.10:30001", "https://api.fleetlink.example:6002"};
        // The first url does not answer, so each fetch moves on to the stand-in.
        CommonDataServerUrl.DYNAMICDOMAIN_URL.set(0, "http://127.0.0.1:" + TestEnv.closedPort());
        try {
            for (int i = 0; i < rows.length; i++) {
                EnvConfigActivity screen = Robolectric.buildActivity(EnvConfigActivity.class).create().get();
                screen.findViewById(rows[i]).performClick();
                assertEquals(EnvType.values()[i].toString(), SharedPreferencesUtils.getEnvConfig(mApp));
                assertEquals(hosts[i], BaseAppServerUrl.hostAppServer);
                assertTrue(screen.isFinishing());
                // The fetch then replaces the host with the local server's URL before the next row
                // is tapped.
                TestEnv.await(() -> server.getBaseUrl().equals(BaseAppServerUrl.hostAppServer));
            }
        } finally {
            CommonDataServerUrl.DYNAMICDOMAIN_URL.set(0, server.getBaseUrl());
        }
    }

    @Test
    public void adLoadsItsUrlTakesThePageTitleAndStepsBackThroughThePagesBeforeClosing() {
        AdvertisingActivity ad = openAd();
        WebView web = (WebView) ad.findViewById(R.id.load_web_wv);
        ShadowWebView page = shadowOf(web);
        assertEquals(AD, page.getLastLoadedUrl());
        // Calls the chrome client's title callback the way a page load would.
        page.getWebChromeClient().onReceivedTitle(web, "春季保养");
        assertEquals("春季保养", ((TextView) ad.findViewById(R.id.header_center_title)).getText().toString());

        // Three history entries: each back press goes back one page while one remains behind it,
        // and the left title acts as back too.
        page.pushEntryToHistory(AD);
        page.pushEntryToHistory(AD + "/detail");
        page.pushEntryToHistory(AD + "/shop");
        ad.onBackPressed();
        ad.findViewById(R.id.header_left_title).performClick();
        // Two goBack calls, one from the back key and one from the left title.
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(ad.isFinishing());
        // With no page left to go back to, back closes the screen.
        ad.onBackPressed();
        assertTrue(ad.isFinishing());

        ad = openAd();
        shadowOf((WebView) ad.findViewById(R.id.load_web_wv)).pushEntryToHistory(AD + "/detail");
        // The left sub-title closes the screen even when there is history to go back through.
        ad.findViewById(R.id.header_left_sub_title).performClick();
        assertTrue(ad.isFinishing());
    }

    private AdvertisingActivity openAd() {
        Intent intent = new Intent(mApp, AdvertisingActivity.class);
        IntentExtra.setWebViewUrl(intent, AD);
        return Robolectric.buildActivity(AdvertisingActivity.class, intent).create().get();
    }
}
