package cn.obnotra.iov.app.navi.addrdetail;

import cn.obnotra.iov.app.BaseActivity;

public class AddrDetailActivity extends BaseActivity {
}
