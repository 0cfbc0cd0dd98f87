package cn.obnotra.iov.app.publics.helper;

import cn.obnotra.iov.app.BaseActivity;

public class PublicHelperChatActivity extends BaseActivity {
}
