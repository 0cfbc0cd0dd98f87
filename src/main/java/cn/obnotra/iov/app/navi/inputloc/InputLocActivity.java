package cn.obnotra.iov.app.navi.inputloc;

import cn.obnotra.iov.app.BaseActivity;

public class InputLocActivity extends BaseActivity {
}
