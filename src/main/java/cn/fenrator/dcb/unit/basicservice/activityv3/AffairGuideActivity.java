/*
 * Shows a guide screen with a search bar and a list of entries. onCreate inflates the layout,
 * caches the search icon, search text, voice-search button and list views, then fills the list
 * from a fixed set of strings through StringItemAdapter.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.unit.basicservice.adaptergov.StringItemAdapter;

import com.rallaria.router.RouterActivity;

import java.util.ArrayList;

@RouterActivity("dcb://affairGuide")
public class AffairGuideActivity extends BaseActivity{
    private ImageView searchIcon;
    private TextView inputSearch;
    private RelativeLayout voiceSearchButton;
    private FixedHeightListView contentList;

    /**
     * Must run after setContentView, because findViewById only searches the inflated layout;
     * called earlier, every field would stay null.
     */
    private void initViews() {
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        inputSearch = (TextView) findViewById(R.id.inputSearch);
        voiceSearchButton = (RelativeLayout) findViewById(R.id.btnVoiceSearch);
        contentList = (FixedHeightListView) findViewById(R.id.llContent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affair_guide);
        initViews();
        initData();
    }

    @Override
    public void initData() {
        // Four identical entries give four rows, each inflated from list_affair_guide_item by the
        // adapter.
        ArrayList<String> list = new ArrayList<>();
        list.add("strings");
        list.add("strings");
        list.add("strings");
        list.add("strings");
        StringItemAdapter adapter = new StringItemAdapter(this, R.layout.list_affair_guide_item, list);
        contentList.setAdapter(adapter);
    }

}
