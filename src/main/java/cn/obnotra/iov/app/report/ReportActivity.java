package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.BaseActivity;

public class ReportActivity extends BaseActivity {
}
