/*
 * A contract for screens that show a choice popup and a dimming mark behind it, toggled by two
 * separate calls.
 */
package cn.obnotra.iov.app.ui.popupwindow.callback;

import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog;

import java.util.List;

/**
 * A screen that can show a list of choices and a dimming mark behind a popup.
 */
public interface PopupWindowable {
    void showPopupWindow(List<SelectItemsJumpKartorUrlDialog.KartorDataJumpData> datas);

    void onShowMark();

    void onHiddenMark();
}
