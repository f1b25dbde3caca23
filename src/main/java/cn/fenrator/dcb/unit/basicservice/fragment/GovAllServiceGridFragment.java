/*
 * Shows CategoryDetail entries, passed in through the fragment arguments, as a single vertical
 * list. onCreate reads the list, then onCreateView inflates the layout, looks up the RecyclerView
 * and attaches a GovAllServiceGridAdapter, a vertical LinearLayoutManager and a divider to it. The
 * lookup in createSwipeBackLayout must run before setupRecyclerView, which uses the recyclerView
 * field it fills.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.fragment.BaseFragment;
import cn.fenrator.dcb.common.vo.CategoryDetail;
import cn.fenrator.dcb.common.widget.RecyclerViewDivider;
import cn.fenrator.dcb.unit.basicservice.adapter.GovAllServiceGridAdapter;

import java.util.List;

public class GovAllServiceGridFragment extends BaseFragment {
    List<CategoryDetail> categories;
    private RecyclerView recyclerView;
    private GovAllServiceGridAdapter adapter;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry a serialized List<CategoryDetail> under "extra_data" before
        // onCreate runs; the generic cast is unchecked, so element types are not verified here.
        categories = (List<CategoryDetail>)getArguments().getSerializable("extra_data");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_service_grid,container,false);
        createSwipeBackLayout();
        setupRecyclerView();
        return rootView;
    }

    private void createSwipeBackLayout() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        adapter = new GovAllServiceGridAdapter(categories,getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Adds a divider of size 1 in color #DFDFDF; the HORIZONTAL constant and the false flag
        // are passed to RecyclerViewDivider as given.
        recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#DFDFDF"), false));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
