/*
 * Base for the favourites list screens. onCreateView inflates the shared layout, binds the list
 * and refresh views, installs the adapter the subclass supplies and triggers a first refresh. Each
 * refresh calls the subclass's loadData, which fetches items and fills the protected adapter. The
 * base never ends a refresh itself, so loadData has to.
 */
package cn.fenrator.dcb.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.useraccount.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFavouriteFragment<T> extends RxFragment {
    /**
     * Set in setupViews from createAdapter; subclasses fill it with data in loadData.
     */
    protected BaseItemDraggableAdapter<T, BaseViewHolder> adapter;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private void initViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favourite,container,false);
        // The views must be bound before setupViews, which uses both fields.
        initViews(view);
        setupViews(view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupViews(View view){
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Schedules an automatic refresh after a 100 ms delay, so the first load needs no pull;
        // automatic load-more is off, so only a refresh reaches loadData.
        refreshLayout.autoRefresh(100);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(refreshlayout,recyclerView);
            }
        });
    }
    // 创建支持滑动的列表适配器
    protected abstract BaseItemDraggableAdapter<T,BaseViewHolder> createAdapter();
    protected abstract void loadData(RefreshLayout refreshLayout, RecyclerView recyclerView);
}
