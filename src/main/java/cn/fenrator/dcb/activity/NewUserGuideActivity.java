/*
 * Shows the guide pictures as swipeable pages. Each drawable in PAGES becomes one GuideBean, in
 * the same order, and the list is handed to a GuideAdapter on a ViewPager that is built in code.
 */
package cn.fenrator.dcb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.adapter.GuideAdapter;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.vo.GuideBean;

import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.List;

@RouterActivity("userGuide")
public class NewUserGuideActivity extends BaseActivity {

    /**
     * The array order is the page order; adding a drawable here adds a page.
     */
    private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        GuideAdapter adapter = new GuideAdapter(this);
        List<GuideBean> pages = new ArrayList<>();
        for (int page : PAGES) {
            GuideBean bean = new GuideBean();
            bean.setResId(page);
            pages.add(bean);
        }
        adapter.setData(pages);
        pager.setAdapter(adapter);
        setContentView(pager);
    }
}
