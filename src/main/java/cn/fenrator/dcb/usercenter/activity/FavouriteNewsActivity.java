/*
 * Favourites page reached through the router under "favouriteList", splitting saved items into
 * tabs backed by FavouritePagerAdapter pages. The TabLayout is linked to the ViewPager first, and
 * a selection listener makes the selected tab's text larger and the others' smaller through the
 * TabViewHolder stored as each custom tab view's tag. Once the adapter is set, each tab's default
 * view is replaced with the adapter's own tab view. The back button finishes the activity.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.usercenter.adapter.FavouritePagerAdapter;
import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;

@RouterActivity(value = "favouriteList")
public class FavouriteNewsActivity extends  NavBaseActivity {
    TextView titleView;
    RelativeLayout emptyLayout;
    View retryView;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_news);
        initViews();
        // Only the back button is registered here, and onClick finishes the activity for any view
        // it receives.
        OnClick(R.id.ibLeft);

        //初始化TabLayout
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The null check skips tabs that do not yet have a custom view, such as those
                // selected before the loop below runs.
                View view = tab.getCustomView();
                if (view != null) {
                    // The cast depends on the adapter's tab views carrying a TabViewHolder as
                    // their tag.
                    FavouritePagerAdapter.TabViewHolder holder = (FavouritePagerAdapter.TabViewHolder) view.getTag();
                    holder.updateTextSize(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    FavouritePagerAdapter.TabViewHolder holder = (FavouritePagerAdapter.TabViewHolder) view.getTag();
                    holder.updateTextSize(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //初始化ViewPager
        FavouritePagerAdapter adapter = new FavouritePagerAdapter(this, getSupportFragmentManager());
        // Setting the adapter after setupWithViewPager creates one tab per page, so getTabAt in
        // the loop finds tabs to customise.
        viewPager.setAdapter(adapter);

        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Replaces each tab's default label with the adapter's view for page i, e.g. with
                // three pages, indexes 0 to 2 are set.
                tab.setCustomView(adapter.getItemTabView(i));
            }
        }
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.tvNavTitle);
        emptyLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMyFavouriteEmpty);
        retryView = (View)findViewById(R.id.retryGetData);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }
    @Override
    public void initNavWidgets() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        finish();

    }
}
