/*
 * Shows GroupIconBean entries from the fragment arguments in a two-column grid. onCreate reads the
 * list stored under EXTRA_DATA, and onCreateView inflates the layout, finds the RecyclerView, then
 * attaches a GovAllServiceListAdapter, a vertical GridLayoutManager and a divider. Setup depends
 * on the lookup having filled recyclerView first.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.fragment.BaseFragment;
import cn.fenrator.dcb.common.vo.GroupIconBean;
import cn.fenrator.dcb.common.widget.RecyclerViewDivider;
import cn.fenrator.dcb.unit.basicservice.adapter.GovAllServiceListAdapter;

import java.util.List;

public class GovAllServiceListFragment extends BaseFragment{
    /**
     * Key under which callers must put the serialized List<GroupIconBean> into the arguments;
     * onCreate reads only this key.
     */
    public static final String EXTRA_DATA = "extra_data";
    private RecyclerView recyclerView;
    private GovAllServiceListAdapter adapter;
    private View rootView;
    private List<GroupIconBean> groupIcons;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupIcons = (List<GroupIconBean>) getArguments().getSerializable(EXTRA_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_service_list,container,false);
        createSwipeBackLayout();
        setupRecyclerView();
        return rootView;
    }

    private void createSwipeBackLayout() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        adapter = new GovAllServiceListAdapter(groupIcons,getContext());
        // Two spans laid out vertically, so items fill rows of two: six icons give three full
        // rows, five give two full rows and one half row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#DFDFDF"), false));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
