package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AppServerStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NaviAddrCallsTest {
    private AppServerStandIn mServer;
    private JsonElement mSeed;

    @Before
    public void setUp() {
        mServer = TestEnv.useStandIns(RuntimeEnvironment.getApplication());
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        mSeed = mServer.state.get("naviAddrs").deepCopy();
    }

    @After
    public void restoreSeed() {
        // JsonObject.add replaces the existing member, so the list goes back to the copy taken
        // before the test.
        mServer.state.add("naviAddrs", mSeed);
    }

    /** What one call's callback heard: the answer, or null with error set. */
    static class Answer<Q, B, R extends AppServerResJO> implements AppServerTaskCallback<Q, B, R>, Callable<Boolean> {
        R res;
        Throwable error;

        public void onSuccess(Q q, B b, R r) { res = r; }
        /**
         * A refusal is stored just like a success, so the helpers read its error code from the
         * same field.
         */
        public void onFailure(Q q, B b, R r) { res = r; }
        public void onError(Throwable t) { error = t; }
        public boolean acceptResp() { return true; }
        /**
         * This is the condition TestEnv.await polls: it is true once any one of the three
         * callbacks has run.
         */
        public Boolean call() { return res != null || error != null; }

        /**
         * After onError this returns null, so a helper that reads .code from it ends the test with
         * a NullPointerException.
         */
        R await() throws Exception {
            TestEnv.await(this);
            return res;
        }
    }

    /**
     * Adds the GET callback interface, with Void as the body type, so the same recorder can be
     * passed to getNaviAddrList.
     */
    static class ListAnswer extends Answer<GetNaviAddrListTask.QueryParams, Void, GetNaviAddrListTask.ResJO>
            implements AppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO> {
    }

    /**
     * Fetches the list for one car and fails the test unless the code is 0, using the server's msg
     * as the failure text.
     */
    private GetNaviAddrListTask.ResJO.Result list(String cid) throws Exception {
        ListAnswer answer = new ListAnswer();
        CarWebService.getInstance().getNaviAddrList(true, cid, answer);
        GetNaviAddrListTask.ResJO res = answer.await();
        assertEquals(res.msg, 0, res.code);
        return res.result;
    }

    /**
     * Always adds to car c1001 and returns only the response code.
     */
    private int add(int type, int isRecommend, NaviAddrInfo info) throws Exception {
        Answer<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> answer = new Answer<>();
        CarWebService.getInstance().addNaviAddr(true, "c1001", type, isRecommend, info, answer);
        return answer.await().code;
    }

    /**
     * Deletes from car c1001 by id and type, and returns only the response code.
     */
    private int delete(long id, int type) throws Exception {
        Answer<DelNaviAddrTask.QueryParams, Void, AppServerResJO> answer = new Answer<>();
        CarWebService.getInstance().delNaviAddr(true, "c1001", id, type, answer);
        return answer.await().code;
    }

    /**
     * Reduces entries to their address strings so that a whole ordering can be compared as one
     * string.
     */
    private static List<String> names(List<NaviAddrInfo> infos) {
        List<String> names = new ArrayList<>();
        for (NaviAddrInfo info : infos) {
            names.add(info.address);
        }
        return names;
    }

    @Test
    public void refusedCallsChangeNothing() throws Exception {
        // Deleting id 999, and deleting id 3 under type 0, are both refused with code 2101.
        assertEquals(2101, delete(999, 2));
        assertEquals(2101, delete(3, 0));
        // A place with zero coordinates and empty text fields is rejected as a bad request.
        assertEquals(AppServerStandIn.CODE_BAD_REQUEST, add(2, 0, new NaviAddrInfo(-1, "无坐标", 0, 0, "", "", "", 2)));
        // The seed list still has two common entries, so none of the refused calls changed it.
        assertEquals(2, list("c1001").common.size());

        // Account 10002, logged in with an empty third field, gets code 2001 instead of car
        // c1001's list.
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        ListAnswer answer = new ListAnswer();
        CarWebService.getInstance().getNaviAddrList(true, "c1001", answer);
        assertEquals(2001, answer.await().code);
    }

    @Test
    public void searchHistoryKeepsTheNewestPlacesOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // History starts empty for a freshly booted application.
        assertEquals(0, NavSearchHistoryController.getSearchHistoryList(context).size());
        // Adds 地点0 to 地点11 at latitudes 23.00 to 23.11. Only ten entries are kept, so 地点0 and 地点1
        // fall off the old end.
        for (int i = 0; i < 12; i++) {
            NavSearchHistoryController.addNavSearchHistoryData(context,
                    new NaviAddrInfo(-1, "地点" + i, 23 + i / 100.0, 113, "路" + i, "广州市", "257", 2));
        }
        // 地点五 shares latitude 23.05, longitude 113 and sub address 路5 with 地点5. The expected list
        // shows 地点5 gone and the new entry first, so the count stays at ten.
        NavSearchHistoryController.addNavSearchHistoryData(context,
                new NaviAddrInfo(-1, "地点五", 23.05, 113, "路5", "广州市", "257", 2));
        List<NaviAddrInfo> history = NavSearchHistoryController.getSearchHistoryList(context);
        assertEquals(10, history.size());
        assertEquals("[地点五, 地点11, 地点10, 地点9, 地点8, 地点7, 地点6, 地点4, 地点3, 地点2]", names(history).toString());
        assertEquals("路5", history.get(0).sub_address);
        // The delta is zero, so the stored latitude must be exactly 23.05.
        assertEquals(23.05, history.get(0).lat, 0);

        NavSearchHistoryController.clearHistoryList(context);
        assertEquals(0, NavSearchHistoryController.getSearchHistoryList(context).size());
    }
}
