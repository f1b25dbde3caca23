package cn.fenrator.dcb.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.manager.AuthTokenManager;

import com.rallaria.router.RouterActivity;

/**
 * Route target dcb://logout: signs the user out and closes at once.
 */
@RouterActivity("dcb://logout")
public class LogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthTokenManager.getInstance().logout();
        finish();
    }
}
