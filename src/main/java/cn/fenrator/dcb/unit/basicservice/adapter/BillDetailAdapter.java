/*
 * Shows one label and value per row of a bill's details, with each row backed by a single-entry
 * map. While binding, the row's key is compared with the names in the comment list of the
 * ServiceBean held by ServiceConfigCache. A match makes the explain button visible and wires it to
 * a dialog built from that entry's question, answer and button text. The explainVisible field
 * carries the match result from the loop to the visibility step and is cleared once it has been
 * used.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.vo.RecordDetailCommentListSBean;
import cn.fenrator.dcb.common.widget.ExplainDialog;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;

import java.util.HashMap;
import java.util.List;

public class BillDetailAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
    /**
     * Set by the matching loop during one bind and cleared right after the button is shown, so
     * each bind starts from false.
     */
    private boolean explainVisible;
    /**
     * Holds the most recently built dialog for all rows; a dialog button click dismisses whatever
     * this field holds at that moment.
     */
    private ExplainDialog explainDialog;

    public BillDetailAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, R.layout.list_item_bill_detai, list);
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder adapterViewHolder, HashMap<String, String> list) {
        // Only index 0 is read, so each map is expected to hold one entry, and an empty map throws
        // ArrayIndexOutOfBoundsException. A HashMap's key and value views iterate in the same
        // order, so key[0] and value[0] come from the same entry.
        final Object[] key = list.keySet().toArray();
        Object[] value = list.values().toArray();

        adapterViewHolder.setText(R.id.tvDetailKey, key[0].toString());
        adapterViewHolder.setText(R.id.tvDetailValue, value[0].toString());

        ServiceBean serviceBean = ServiceConfigCache.getInstance().getServiceBean();
        if (serviceBean != null) {
            List<RecordDetailCommentListSBean> recordDetailCommentList = serviceBean.getRecordDetailCommentList();
            if (recordDetailCommentList != null) {
                // If several comment entries share the row's name, each one replaces the click
                // listener, so the button opens the last match.
                for (final RecordDetailCommentListSBean item : recordDetailCommentList) {
                    if (key[0].toString().equals(item.getName())) {
                        explainVisible = true;
                        adapterViewHolder.setOnClickListener(R.id.btnExplain, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ExplainDialog.Builder buildr = new ExplainDialog.Builder(context);
                                buildr.setTitle(item.getQuestion())
                                        .setContent(item.getAnswer())
                                        .setButton(item.getButtonContent(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                explainDialog.dismiss();
                                            }
                                        });
                                explainDialog = buildr.create();
                                explainDialog.show();
                                explainDialog.setCanceledOnTouchOutside(true);
                            }
                        });
                    }
                }
            }
        }
        // Visibility is set on every bind in both directions, so a reused row view does not keep
        // an earlier row's button state.
        if (explainVisible) {
            adapterViewHolder.setVisible(R.id.btnExplain, true);
            explainVisible = false;
        } else {
            adapterViewHolder.setVisible(R.id.btnExplain, false);
        }
    }
}
