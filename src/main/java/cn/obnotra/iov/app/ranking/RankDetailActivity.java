package cn.obnotra.iov.app.ranking;

import cn.obnotra.iov.app.BaseActivity;

public class RankDetailActivity extends BaseActivity {
}
