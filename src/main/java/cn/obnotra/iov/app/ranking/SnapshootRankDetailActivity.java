package cn.obnotra.iov.app.ranking;

import cn.obnotra.iov.app.BaseActivity;

public class SnapshootRankDetailActivity extends BaseActivity {
}
