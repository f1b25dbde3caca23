/*
 * Shows a two-tab top-up screen, phone credit and data, with each tab a fragment in one container.
 * onCreate hands the titles and fragments to SegmentTabLayout, which adds both fragments and shows
 * the first.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseFragmentActivity;
import cn.fenrator.dcb.common.widget.tablayout.SegmentTabLayout;
import cn.fenrator.dcb.unit.basicservice.fragment.FlowFeeFragment;
import cn.fenrator.dcb.unit.basicservice.fragment.PhoneFeeFragment;

import com.rallaria.router.RouterActivity;

import java.util.ArrayList;

/**
 * 功能：话费、流量充值
 */
@RouterActivity("dcb://phone")
public class PhoneAndFlowActivityV4 extends BaseFragmentActivity {

    /**
     * The same list object the tab layout keeps; it is also the list that permission results are
     * forwarded to.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    SegmentTabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneandflow_v4);
        tabLayout = (SegmentTabLayout) findViewById(R.id.viewpagertab);
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Titles pair with fragments by index: the first title goes with PhoneFeeFragment, the
        // second with FlowFeeFragment.
        String[] mTitles = {"话费", "流量"};
        fragments.add(new PhoneFeeFragment());
        fragments.add(new FlowFeeFragment());
        tabLayout.setTabData(mTitles, this, R.id.fLcontent, fragments);
    }

    /** The fragments ask for contact permissions through this activity, so their results are passed on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment gets every result, so each must ignore request codes it did not issue.
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
