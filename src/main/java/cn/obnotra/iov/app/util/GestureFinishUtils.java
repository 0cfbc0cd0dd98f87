/*
 * Builds one shared, ordered list of Android activity classes, filled once by a static initializer
 * the first time the class is initialized. The class declares no methods, so the public list is
 * the whole interface, and other code reads it directly. Entries are grouped under short headings
 * by feature area, such as topics, rankings, car condition, maps, web views, chat and locations.
 * Order within the list carries no meaning for membership tests.
 */
package cn.obnotra.iov.app.util;

import cn.obnotra.iov.app.albumpicker.PictureChooseActivity;
import cn.obnotra.iov.app.car.BreakRuleMapActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionCrashIllegalOpenDoorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDealSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity;
import cn.obnotra.iov.app.car.condition.CarConditionIllegalFireTowActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.track.BaseTrackActionActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.QuotePreviewTrackActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.DevicePositionActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.discovery.topic.PublisTopicPreviewPhotoActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.publics.AddressForMapActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.CarLastTrackActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.publics.PublicLocationActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ScoreTaskWebViewActivity;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.webview.XPWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state; the implicit public constructor would produce instances that add
 * nothing, because the list belongs to the class rather than to any object.
 */
public class GestureFinishUtils {
    /**
     * Any first read of this field triggers class initialization, so the static block below has
     * already filled the list before a caller sees it. The field is public and not final, so other
     * code may add, remove or replace the list, and an ArrayList is unsynchronized, so changes
     * from several threads need outside locking.
     */
    public static List<Class> sForbidGestureFinishPages;

    static {
        // ArrayList keeps insertion order and accepts duplicates; contains() scans every slot and
        // compares with equals, which for Class objects holds only for the very same class from
        // the same class loader.
        sForbidGestureFinishPages = new ArrayList<>();

        // Each add stores the Class literal itself, so membership is per exact type: a subclass of
        // a listed activity does not satisfy contains() unless it is added in its own right.
        sForbidGestureFinishPages.add(MainActivity.class);

        //个人发表主贴页
        sForbidGestureFinishPages.add(MyTopicActivity.class);

        sForbidGestureFinishPages.add(FavoriteActivity.class);
        sForbidGestureFinishPages.add(RankDetailActivity.class);
        sForbidGestureFinishPages.add(SnapshootRankDetailActivity.class);
        // This base photo-view class is listed as itself; its subclasses count only if the reading
        // code tests assignability with isAssignableFrom rather than equality.
        sForbidGestureFinishPages.add(BasePhotoViewActivity.class);
        sForbidGestureFinishPages.add(ViewChatPhotosActivity.class);
        sForbidGestureFinishPages.add(PictureChooseActivity.class);
        sForbidGestureFinishPages.add(ReportActivity.class);
        sForbidGestureFinishPages.add(KPlayDownloadActivity.class);
        sForbidGestureFinishPages.add(PublisTopicPreviewPhotoActivity.class);
        sForbidGestureFinishPages.add(DriveModeActivity.class);
        sForbidGestureFinishPages.add(CarDynamicActivity.class);

        sForbidGestureFinishPages.add(AddressForMapActivity.class);
        // The same holds for this base track class: listing it does not cover the activities that
        // extend it under an equality check.
        sForbidGestureFinishPages.add(BaseTrackActionActivity.class);
        sForbidGestureFinishPages.add(BreakRuleMapActivity.class);
        /**
         * 故障检测
         */
        sForbidGestureFinishPages.add(CarConditionCrashActivity.class);
        sForbidGestureFinishPages.add(CarConditionCrashIllegalOpenDoorActivity.class);
        sForbidGestureFinishPages.add(CarConditionDealSecurityActivity.class);
        sForbidGestureFinishPages.add(CarConditionDriveBehaviorActivity.class);
        sForbidGestureFinishPages.add(CarConditionIllegalFireTowActivity.class);
        sForbidGestureFinishPages.add(CarConditionResidualOilActivity.class);
        /**
         * 聊天地图
         */
        sForbidGestureFinishPages.add(MapLocationActivity.class);
        sForbidGestureFinishPages.add(NavigationActivity.class);
        sForbidGestureFinishPages.add(OtherCarHomeActivity.class);
        /**
         * 事件地图
         */
        sForbidGestureFinishPages.add(CarEventMapActivity.class);
        sForbidGestureFinishPages.add(QuotePreviewTrackActivity.class);
        sForbidGestureFinishPages.add(TrackDetailActivity.class);
        /**
         * webview
         */
        sForbidGestureFinishPages.add(CommonWebViewActivity.class);
        sForbidGestureFinishPages.add(DriveReportWebViewActivity.class);
        sForbidGestureFinishPages.add(CarConditionFaultWebviewActivity.class);
        sForbidGestureFinishPages.add(QuoteCarConditionWebViewActivity.class);
        sForbidGestureFinishPages.add(QuotePkDetailWebViewActivity.class);
        sForbidGestureFinishPages.add(ShareWebViewActivity.class);

        /**
         * 锁屏密码界面
         */
        sForbidGestureFinishPages.add(LockPatternActivity.class);

        //选择位置页面
        sForbidGestureFinishPages.add(MapChooseLocActivity.class);
        //地图地址搜索和建议地址页面
        sForbidGestureFinishPages.add(InputLocActivity.class);
        //确认路线页面
        sForbidGestureFinishPages.add(ConfirmRouteActivity.class);
        //地点详情页面
        sForbidGestureFinishPages.add(AddrDetailActivity.class);
        //秀拍
        sForbidGestureFinishPages.add(XPWebViewActivity.class);
        sForbidGestureFinishPages.add(MapNavigatorActivity.class);
        // Adding a class that is already present gives it a second slot; contains() still answers
        // true, while a single remove(Object) takes out only the first occurrence, leaving the
        // class listed.
        sForbidGestureFinishPages.add(XPWebViewActivity.class);
        sForbidGestureFinishPages.add(ScoreTaskWebViewActivity.class);
        //发送帖子界面
        sForbidGestureFinishPages.add(PublishTopicActivity.class);

        /**
         * 聊天
         */
        sForbidGestureFinishPages.add(CarChatActivity.class);
        // Chat pages for each kind of conversation partner are registered one by one, so a new
        // chat activity must be appended here to be included.
        sForbidGestureFinishPages.add(CircleChatActivity.class);
        sForbidGestureFinishPages.add(ManChatActivity.class);
        sForbidGestureFinishPages.add(PublicAccountChatActivity.class);
        sForbidGestureFinishPages.add(PublicHelperChatActivity.class);
        sForbidGestureFinishPages.add(ServiceProviderChatActivity.class);

        sForbidGestureFinishPages.add(CarLastTrackActivity.class);
        sForbidGestureFinishPages.add(PublicLocationActivity.class);
        sForbidGestureFinishPages.add(UserCarHomeActivity.class);

        // The block ends after these two location pages; once it completes, the list holds every
        // class added above, and nothing in this class changes it afterwards.
        sForbidGestureFinishPages.add(DevicePositionActivity.class);
        sForbidGestureFinishPages.add(ShareSetLocationActivity.class);

    }

}
