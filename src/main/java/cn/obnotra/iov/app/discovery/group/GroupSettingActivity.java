/*
 * Shows a group chat's settings screen, which lists the user's cars in the group and toggles
 * message reminders. It also clears the local chat history, opens the notice, invite and add-car
 * screens, and leaves the group. The group passed in through the intent is read by every handler.
 * Each time the screen resumes, the car list and reminder flag are fetched again from the server.
 * Server callbacks stop touching the views once the activity is destroyed. Leaving the group sends
 * the owner of a group with other members to hand-over first. Otherwise it confirms, calls the
 * server, removes the local group data and returns home.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * 群聊信息
 */

public class GroupSettingActivity extends BaseActivity {

    public static final String TAG = GroupSettingActivity.class.getName();

    /**
     * Group passed in by the caller as the "groupInfo" serializable extra. Its gid, role and
     * gmember are read without a null check, so callers must always supply it.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    /**
     * Starts empty and is replaced by the server's list on each successful refresh. It becomes
     * null only if the response has no cars, and setRemindNews checks for that case.
     */
    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList = new ArrayList<>();
    private GroupSettingCarListAdapter mAdapter;

    @InjectView(R.id.setting_add_car)
    LinearLayout mBtnAddCar;
    @InjectView(R.id.setting_empty_talk)
    LinearLayout mBtnEmptyTalk;
    @InjectView(R.id.setting_quitGroups)
    LinearLayout mBtnQuitGroups;
    @InjectView(R.id.groups_setting_inform)
    FullHorizontalButton mBtnSettingInform;
    @InjectView(R.id.groups_setting_invitation)
    FullHorizontalButton mBtnSettingInvitation;
    @InjectView(R.id.my_car_list_view)
    ListViewNoVScroll mListView;
    @InjectView(R.id.setting_news_notification)
    CheckBox mSettingNews;

    private KartorActionDialog mExitDialog;
    /**
     * Mode value passed to the member manager when an owner must hand over the group before
     * leaving.
     */
    private static final int POINT_HAND_OVER_GROUP = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_setting_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.group_setting));
        mPageInfo.setTitle(getString(R.string.group_setting));
        mBlockDialog = new BlockDialog(mActivity);
        // Read before the click listener below is set up, because both the listener and onResume
        // use mGroupInfo.gid.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mAdapter = new GroupSettingCarListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCarList directly. This works because the adapter was given
                // that same list in getMyCarList.
                ActivityNav.chat().startCircleCarPermission(
                        mActivity, mCarList.get(position).cid, mGroupInfo.gid, TAG, mPageInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every time the screen comes back into view, so cars added or permissions
        // changed in the screens it opened show up on return.
        getMyCarList();
    }

    private void getMyCarList() {
        GroupWebService.getInstance().getQueryInfoSetting(true,
                mGroupInfo.gid, new MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams,
                        GetUserCarGroupMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarGroupMessageTask.QueryParams qp, Void v,
                                          GetUserCarGroupMessageTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO != null) {
                            // The field is pointed at the response list, and the adapter gets the
                            // same reference, which keeps item positions in step with onItemClick.
                            mCarList = resJO.result.cars;
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.setData(mCarList);
                            // Only the string "1" checks the box; any other value leaves it
                            // unchecked.
                            mSettingNews.setChecked(resJO.result.remind.equals("1"));
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarGroupMessageTask.QueryParams qp, Void v,
                                          GetUserCarGroupMessageTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops late responses once the activity is destroyed, so the callbacks
                        // never touch views that are gone.
                        return !isDestroyedCompat();
                    }
                });
    }

    //群通知
    @OnClick(R.id.groups_setting_inform)
    void startInform() {
        KartorStatsCommonAgent.onEvent(mActivity, "2502");
        ActivityNav.discovery().startGroupsInformActivity(mActivity, "4", mGroupInfo.gid, mPageInfo);
    }

    //邀请
    @OnClick(R.id.groups_setting_invitation)
    void startInvitation() {
        StatisticsUtils.onEvent(mActivity, "groupdata_invite");
        ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, "1", mGroupInfo, mPageInfo);
    }

    //选择车辆
    @OnClick(R.id.setting_add_car)
    void startSelectCar() {
        ActivityNav.chat().startCircleAddFriendActivity(mActivity, mGroupInfo.gid, "6", mPageInfo);
    }

    //消息提醒
    @OnClick(R.id.setting_news_notification)
    void setRemindNews() {
        // Without loaded data, the toggle the user just made is undone and a retry message is
        // shown instead of calling the server.
        if (mCarList == null) {
            ToastUtils.show(mActivity, getString(R.string.get_circle_inform_fail_try_later));
            // The CheckBox has already flipped before the click handler runs, so flipping it back
            // restores the state shown before the tap.
            mSettingNews.setChecked(mSettingNews.isChecked() ? false : true);
            return;
        }
        // The box already shows the new state: tapping an unchecked box reads true here and sends
        // 1, and unchecking it sends 0.
        int state = mSettingNews.isChecked() ? 1 : 0;
        AppServerChatService.getInstance().setCircleMsgRemind(true,
                mGroupInfo.gid, state, new BaseTaskCallback<Void, AppServerResJO>() {
                    @Override
                    public void onSuccess(Void value) {
                        // After the server accepts the change, the group info and member list are
                        // reloaded through a separate callback. The checkbox already shows the new
                        // state, so nothing on this screen changes.
                        GroupWebService.getInstance().getGroupInfoAndMember(true,
                                mGroupInfo.gid, new GetGroupInfoAndMemberTaskCallback());
                    }

                    @Override
                    public void onFailure(AppServerResJO resJO) {
                        // Undoes the optimistic toggle so the box again matches the server.
                        // onError does the same.
                        mSettingNews.setChecked(!mSettingNews.isChecked());
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        mSettingNews.setChecked(!mSettingNews.isChecked());
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * A new confirmation dialog is built on every tap, and the local chat history is deleted only
     * when the user picks its item.
     */
    @OnClick(R.id.setting_empty_talk)
    public void setClearBtn() {
        final KartorActionDialog clearDialog = new KartorActionDialog(mActivity);
        clearDialog.addOnClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int i) {
                // The dialog is closed before the delete runs, so the toast is not shown on top of
                // it.
                if (clearDialog.isShowing()) {
                    clearDialog.dismiss();
                }
                // Any exception thrown by the delete is caught and ignored, and then neither toast
                // is shown.
                try {
                    boolean deleted = getAppHelper().getMessageController().deleteGroupAllMessage(getAccountUserId(), mGroupInfo.gid);
                    if (deleted) {
                        ToastUtils.show(mActivity, getString(R.string.delete_success));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.delete_fail));
                    }
                } catch (Exception e) {
                }
            }
        });
        clearDialog.addDialogContent(getString(R.string.setting_clean_chat_record));
        clearDialog.setTopPrompt(getString(R.string.clear_chat_records));
        clearDialog.show();
    }


    //退出群聊
    @OnClick(R.id.setting_quitGroups)
    void exitUserGroup() {
        // Without a group id there is nothing to leave, so the tap does nothing.
        if (mGroupInfo.gid == null) {
            return;
        }
        // An account whose role is 3 in a group with other members cannot leave directly and is
        // offered a hand-over first. A group with a single member, or any other role, goes to the
        // plain exit confirmation.
        if (mGroupInfo.role == 3 &&
                mGroupInfo.gmember.size() > 1) {
            //转让群主
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.group_exit),
                    getString(R.string.group_appoint),
                    getString(R.string.cancle),
                    getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the negative button opens the member manager in hand-over mode.
                            // The positive button just closes the dialog, and so does any other
                            // button.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity,
                                            mGroupInfo.gid, POINT_HAND_OVER_GROUP, mGroupInfo.role, mPageInfo);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            // The exit dialog is built once and reused. Its listener calls requestExitGroup, which
            // reads mGroupInfo when run, so reusing it is fine.
            if (mExitDialog == null) {
                mExitDialog = new KartorActionDialog(mActivity);
                mExitDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int i) {
                        if (mExitDialog.isShowing())
                            mExitDialog.dismiss();
                        requestExitGroup();
                    }
                });
                mExitDialog.addDialogContent(new String[]{getString(R.string.exit_group)});
                mExitDialog.setTopPrompt(getString(R.string.real_exit_group));
            }
            // Guards against showing the same dialog twice when the button is tapped quickly.
            if (!mExitDialog.isShowing()) {
                mExitDialog.show();
            }
        }
    }

    private void requestExitGroup() {
        // The block dialog stays up on success, because that path leaves the screen and never
        // dismisses it. The failure and error paths close it.
        mBlockDialog.show();
        GroupWebService.getInstance().exitUserGroup(true,
                mGroupInfo.gid, new MyAppServerGetTaskCallback<
                        DeleteUserGroupsTask.QueryParams, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteUserGroupsTask.QueryParams qp, Void v,
                                          cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO resJO) {
                        ToastUtils.show(mActivity, getString(R.string.exit_success));
                        // Once the server confirms the exit, the local data for this group is
                        // removed in order: its chat entry, the stored group info, then all its
                        // messages for the current account.
                        getAppHelper().getMessageController().deleteGroupChat(getAccountUserId(), mGroupInfo.gid);
                        getAppHelper().getGroupData().deleteGroupInfo(getAccountUserId(), mGroupInfo.gid);
                        getAppHelper().getMessageController().deleteGroupAllMessage(getAccountUserId(), mGroupInfo.gid);
                        // Goes back home and clears the activities above it, so this settings
                        // screen and the group chat are not left on the back stack.
                        ActivityNav.home().startHomeFlagIsClearTop(mActivity, mPageInfo);
                    }

                    @Override
                    public void onFailure(DeleteUserGroupsTask.QueryParams qp, Void v,
                                          cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
