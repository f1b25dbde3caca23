/*
 * Bottom sheet that shows installed app markets in a four-column grid. The constructor sets the
 * content view at once, so loadScores can find views before the dialog is shown. loadScores must
 * be called to fill the grid and hook up the cancel text, and tapping either the bg view or cancel
 * dismisses the sheet.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.adapterv3.ScoreAdapter;
import cn.fenrator.dcb.unit.basicservice.market.AppMarketUtils;
import cn.fenrator.dcb.unit.basicservice.model.AppInfo;

import java.util.ArrayList;

//应用市场评分弹框
public class IXuChangScoreBottomDialog extends Dialog {


    private RecyclerView recyclerView;
    private ScoreAdapter adapter;
    private ArrayList<AppInfo> appInfos;


    public IXuChangScoreBottomDialog(@NonNull Context context) {
        super(context, R.style.MaskDialogStyle);
        setContentView(R.layout.score_bottom_dialog_layout);

        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void loadScores(Context context) {
        appInfos = new ArrayList<AppInfo>();
        TextView cancel = (TextView) findViewById(R.id.cancel);


        // Candidates come from AppMarketUtils and are then narrowed to installed apps. An empty
        // result gives an empty grid.
        appInfos = AppMarketUtils.findAppMarkets(context);

        //过滤掉没安装的APP
        appInfos = AppMarketUtils.filterInstalledApps(context, appInfos);


        recyclerView = (RecyclerView) findViewById(R.id.score_recyclerview);
        // Each call builds a new adapter, so calling loadScores again refreshes the list.
        adapter = new ScoreAdapter(appInfos, context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);


        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


}
