/*
 * Shows one search hit that belongs to a chat group (circle) in a list row, and opens that group's
 * chat when the row is tapped. bindData stores the search text and the group, sets the group
 * avatar, then switches on the kind of match. That switch decides which text is highlighted: the
 * group name itself, or a member's remark or nickname, or a car's nickname or plate. The shared
 * helpers put an optional prefix, a highlighted span and an optional suffix into a TextView.
 * onClick reads the group kept by the last bindData call.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cqsijian.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

/**
 * The row's own view is the click target, so a tap anywhere on the row reaches onClick.
 */
public class VHForSearchGroupChild extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    /**
     * Kept from the last bindData call so that onClick opens the group that is currently shown.
     */
    private CircleInfoForSearch circleInfo;
    /**
     * Stored so that highlightString can mark matches without the search text being passed to each
     * helper.
     */
    private String mSearchString;

    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;

    public VHForSearchGroupChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);

        itemView.setOnClickListener(this);
    }

    /**
     * Fills the row for one search result; searchString is the text whose occurrences get
     * highlighted.
     */
    public void bindData(ContactForSearch contactForSearch, String searchString) {
        // With a null result the row keeps whatever an earlier bind put into it.
        if (contactForSearch == null) {
            return;
        }
        // Must be assigned before any highlightString call below, or the previous bind's search
        // text would be highlighted.
        mSearchString = searchString;
        ViewUtils.gone(sex, circleIcon);//不显示真实头像，改为显示圆环中内置的群头像

        circleInfo = contactForSearch.getDataAsCircle();
        ViewUtils.visible(groupIcon);
        // The default group avatar is set first, so the row shows it unless the image loader
        // replaces it.
        groupIcon.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayCircleAvatar(circleInfo.groupId, groupIcon);

        // Each match type picks which field is highlighted. Every case except NAME shows the plain
        // group name and puts the matched member or car into the content line after the "contain"
        // string.
        switch (contactForSearch.getTypeCircle()) {
            case NAME: {
                setNameText(name, "", highlightString(circleInfo.groupName), "");
                // A null span makes setContentText hide the content line, so a match on the group
                // name shows a single line.
                setContentText(content, "", null, "");
            }
            break;
            case PERSON_REMARK: {
                UserInfo userInfo = contactForSearch.getMatchedSubObjectAsUser();
                name.setText(circleInfo.groupName);
                setContentText(content, mContext.getString(R.string.contain), highlightString(userInfo.getFriendRemark()), "");
            }
            break;
            case PERSON_NICKNAME_WITHOUT_REMARK: {
                UserInfo userInfo = contactForSearch.getMatchedSubObjectAsUser();
                name.setText(circleInfo.groupName);
                setNameText(name, "", highlightString(circleInfo.groupName), "");
                setContentText(content, mContext.getString(R.string.contain), highlightString(userInfo.getNickname()), "");
            }
            break;
            case PERSON_NICKNAME_WITH_REMARK: {
                UserInfo userInfo = contactForSearch.getMatchedSubObjectAsUser();
                name.setText(circleInfo.groupName);
                setContentText(content, mContext.getString(R.string.contain), highlightString(userInfo.getNickname()), "");
            }
            break;
            case CAR_NICKNAME: {
                CarInfo carInfo = contactForSearch.getMatchedSubObjectAsCar();
                name.setText(circleInfo.groupName);
                // The nickname is highlighted and the plate follows unhighlighted in full-width
                // parentheses, e.g. contain + nickname + "（" + plate + "）".
                setContentText(content, mContext.getString(R.string.contain), highlightString(carInfo.nickname), "（" + carInfo.plateNum + "）");
            }
            break;
            case CAR_PLATE_WITHOUT_NICKNAME: {
                CarInfo carInfo = contactForSearch.getMatchedSubObjectAsCar();
                name.setText(circleInfo.groupName);
                // The opening parenthesis is joined to the prefix, so only the plate inside the
                // parentheses is highlighted.
                setContentText(content, mContext.getString(R.string.contain) + "（", highlightString(carInfo.plateNum), "）");
            }
            break;
            case CAR_PLATE_WITH_NICKNAME: {
                CarInfo carInfo = contactForSearch.getMatchedSubObjectAsCar();
                name.setText(circleInfo.groupName);
                // Both nickname and plate are highlighted here, so the text is built directly
                // instead of through setContentText, which takes only one span.
                ViewUtils.visible(content);
                content.setText(mContext.getString(R.string.contain));
                content.append(highlightString(carInfo.nickname));
                content.append("（");
                content.append(highlightString(carInfo.plateNum));
                content.append("）");
            }
            break;
        }
    }

    /**
     * Writes prefix, highlighted span and suffix into the view in that order, with empty prefix or
     * suffix treated as "". A null view is skipped.
     */
    private void setNameText(TextView nameTxt, String firstStr, SpannableStringBuilder spannableStringBuilder, String secondStr) {
        if (nameTxt != null) {
            if (TextUtils.isEmpty(firstStr)) {
                firstStr = "";
            }
            if (TextUtils.isEmpty(secondStr)) {
                secondStr = "";
            }
            nameTxt.setText(firstStr);
            nameTxt.append(spannableStringBuilder);
            nameTxt.append(secondStr);
        }
    }

    /**
     * Same layout as setNameText, but a null span hides the view and a non-null span makes it
     * visible again. A recycled row therefore never keeps stale content from an earlier bind.
     */
    private void setContentText(TextView contentTxt, String firstStr, SpannableStringBuilder spannableStringBuilder, String secondStr) {
        if (contentTxt != null) {
            if (spannableStringBuilder == null) {
                ViewUtils.gone(contentTxt);
            } else {
                ViewUtils.visible(contentTxt);
                if (TextUtils.isEmpty(firstStr)) {
                    firstStr = "";
                }
                if (TextUtils.isEmpty(secondStr)) {
                    secondStr = "";
                }
                contentTxt.setText(firstStr);
                contentTxt.append(spannableStringBuilder);
                contentTxt.append(secondStr);
            }
        }
    }

    /**
     * Marks the stored search text inside targetStr using the search-match color resource.
     */
    private SpannableStringBuilder highlightString(String targetStr) {
        return ViewUtils.highlightString(mSearchString, targetStr, mContext.getResources().getColor(R.color.search_keywords_match_result));
    }

    @Override
    public void onClick(View v) {
        // A missing group or an empty group id makes the tap do nothing.
        if (circleInfo != null && MyTextUtils.isNotEmpty(circleInfo.groupId)) {
            ActivityNav.chat().startCircleChat(mContext, circleInfo.groupId, circleInfo.groupType, null);
        }
    }
}
