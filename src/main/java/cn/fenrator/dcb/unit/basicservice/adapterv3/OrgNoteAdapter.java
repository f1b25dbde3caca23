/*
 * Shows question and answer pairs; each item is a LinkedHashMap whose first key is the question
 * and whose first value is the answer. The layout is fixed to list_item_org_note, so callers pass
 * only the context and items.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public class OrgNoteAdapter extends BaseViewHolderAdapter<LinkedHashMap<String, String>> {

    public OrgNoteAdapter(Context context, List<LinkedHashMap<String, String>> items) {
        super(context, R.layout.list_item_org_note, items);
    }

    @Override
    protected void convert(AdapterViewHolder helper, LinkedHashMap<String, String> orgNotesBean) {
        // LinkedHashMap keeps insertion order, so index 0 of the keys and of the values come from
        // the same entry; later entries are not shown, and an empty map leaves both texts as the
        // recycled view had them.
        Object[] orgNotesBeanKey = orgNotesBean.keySet().toArray();
        Object[] orgNotesBeanValue = orgNotesBean.values().toArray();
        if (orgNotesBeanKey.length > 0) {
            helper.setText(R.id.txQuestion, orgNotesBeanKey[0].toString());
        }
        if (orgNotesBeanValue.length > 0) {
            helper.setText(R.id.txAnswer, orgNotesBeanValue[0].toString());
        }
    }
}
