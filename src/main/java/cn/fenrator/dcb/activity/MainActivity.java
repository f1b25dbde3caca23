package cn.fenrator.dcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.event.AffairsEvent;
import cn.fenrator.dcb.common.event.LifeEvent;
import cn.fenrator.dcb.common.services.ScreenShootService;
import cn.fenrator.dcb.common.utils.FloatViewUtil;
import cn.fenrator.dcb.fragment.AffairsFragment;
import cn.fenrator.dcb.fragment.HomeFragment;
import cn.fenrator.dcb.fragment.LifeFragment;
import cn.fenrator.dcb.fragment.MyFragment;
import cn.fenrator.dcb.service.ConfigService;

import com.rallaria.router.RouterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterActivity("main")
public class MainActivity extends BaseActivity {

    private final Fragment[] tabs = {new HomeFragment(), new AffairsFragment(), new LifeFragment(), new MyFragment()};
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_affairs, R.id.main_tab_life, R.id.main_tab_my};
    private RadioGroup tabGroup;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    showTab(tabs[i]);
                }
            }
        });
        tabGroup.check(R.id.main_tab_home);
        EventBus.getDefault().register(this);
        startService(new Intent(this, ConfigService.class));
        startService(new Intent(this, ScreenShootService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatViewUtil.showFloatView(this);
    }

    private void showTab(Fragment tab) {
        if (tab == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (tab.isAdded()) {
            transaction.show(tab);
        } else {
            transaction.add(R.id.main_content, tab);
        }
        transaction.commitAllowingStateLoss();
        current = tab;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAffairsEvent(AffairsEvent event) {
        tabGroup.check(R.id.main_tab_affairs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeEvent(LifeEvent event) {
        tabGroup.check(R.id.main_tab_life);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
