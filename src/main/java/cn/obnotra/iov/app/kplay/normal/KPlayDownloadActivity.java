package cn.obnotra.iov.app.kplay.normal;

import cn.obnotra.iov.app.BaseActivity;

public class KPlayDownloadActivity extends BaseActivity {
}
