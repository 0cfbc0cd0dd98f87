package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.BaseActivity;

public class DriveReportWebViewActivity extends BaseActivity {
}
