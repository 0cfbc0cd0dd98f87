package cn.obnotra.iov.app.navi;

import cn.obnotra.iov.app.BaseActivity;

public class ShareSetLocationActivity extends BaseActivity {
}
