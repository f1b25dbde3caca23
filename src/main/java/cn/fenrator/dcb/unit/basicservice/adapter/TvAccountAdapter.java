/*
 * Lists TvAccount entries in an android.widget.BaseAdapter, inflating autotextview_item for each
 * row and showing the entry's account and name. It reuses the holder class declared in
 * TvAccountSuggestAdapter and keeps one holder in each row view's tag.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.model.TvAccount;

import java.util.List;

public class TvAccountAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<TvAccount> accounts;

    public TvAccountAdapter(Context context, List<TvAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    /**
     * Returns the account string, not the TvAccount object, so getItem callers receive text
     * directly.
     */
    public Object getItem(int index) {
        return getAccountAt(index);
    }

    public long getItemId(int index) {
        // The position doubles as the id, so ids follow list order and change when entries move.
        return index;
    }

    public String getAccountAt(int index) {
        return accounts.get(index).getAccount();
    }




    public View getView(int position, View convertView, ViewGroup parent) {
        TvAccountSuggestAdapter.AccountViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.autotextview_item, null);

            holder = new TvAccountSuggestAdapter.AccountViewHolder();
            convertView.setTag(holder);
        } else{
            holder = (TvAccountSuggestAdapter.AccountViewHolder) convertView.getTag();
        }

        // Both views are looked up on every call, reused views included, and the holder's fields
        // are simply overwritten.
        holder.accountView = (TextView) convertView.findViewById(R.id.autotv_acount);
        holder.nameView = (TextView) convertView.findViewById(R.id.autotv_name);

        TvAccount account = accounts.get(position);
        holder.accountView.setText(account.getAccount());
        holder.nameView.setText(account.getName());

        return convertView;
    }

}
