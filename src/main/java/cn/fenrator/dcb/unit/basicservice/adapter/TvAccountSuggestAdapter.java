/*
 * Supplies TvAccount rows and narrows them by a typed prefix through its Filter. The first
 * filtering pass copies the current list into originalAccounts, and each later pass filters that
 * copy. publishResults swaps the shown list for the result, so the full list stays available and
 * an empty prefix brings it back.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.model.TvAccount;

import java.util.ArrayList;
import java.util.List;

public class TvAccountSuggestAdapter extends android.widget.BaseAdapter implements Filterable {
    private List<TvAccount> accounts;
    private Context context;

    public TvAccountSuggestAdapter(Context context, List<TvAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still need a position inside the list.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared with TvAccountAdapter, which stores this same holder type in its row tags.
     */
    public static class AccountViewHolder {
        public TextView accountView;
        public TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView == null) {
            // Falls back to the parent's context when the constructor received none.
            convertView = View.inflate(context != null ? context : parent.getContext(), R.layout.autotextview_item, null);

            holder = new AccountViewHolder();
            convertView.setTag(holder);
        } else{
            holder = (AccountViewHolder) convertView.getTag();
        }

        holder.accountView = (TextView) convertView.findViewById(R.id.autotv_acount);
        holder.nameView = (TextView) convertView.findViewById(R.id.autotv_name);

        TvAccount account = accounts.get(position);
        holder.accountView.setText(account.getAccount());
        holder.nameView.setText(account.getName());

        return convertView;
    }

    /**
     * A snapshot of the list as it stood at the first filter call; changes made afterwards to the
     * list passed to the constructor are not seen by later filters.
     */
    private ArrayList<TvAccount> originalAccounts;

    @Override
    public Filter getFilter() {
        // Created lazily on the first request and then reused for every query.
        if (filter == null) {
            filter = new AccountFilter();
        }
        return filter;
    }

    private AccountFilter filter;
    private class AccountFilter extends Filter {

        /**
         * Android's Filter runs this on a worker thread and publishResults afterwards on the UI
         * thread, so only publishResults changes the adapter's list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (originalAccounts == null) {
                originalAccounts = new ArrayList<TvAccount>(accounts); // saves the original data
            }

            /*
             * 如果搜索框内容为空，重新设置adapter的数据为原始数据
             */
            if (prefix == null || prefix.length() == 0) {
                ArrayList<TvAccount> list = originalAccounts;
                results.values = list;
                results.count = list.size();
            } else {
                // Both the prefix and the entries are lowercased, so matching ignores case.
                String prefixString = prefix.toString().toLowerCase();//转化为小写

                ArrayList<TvAccount> list = originalAccounts;
                final int count = list.size();
                final ArrayList<TvAccount> newValues = new ArrayList<TvAccount>(count);

                // An entry is kept if its account, or else its name, starts with the prefix, and
                // the else-if adds it at most once. Null entries and null fields are skipped. With
                // prefix "Ab", an account "AB12" or a name "abc" matches, while "xab" does not.
                for (int i = 0; i < count; i++) {
                    final TvAccount value = list.get(i);
                    if (value != null) {
                        if (value.getAccount() != null && value.getAccount().toLowerCase().startsWith(prefixString)) {
                            newValues.add(value);
                        } else if (value.getName() != null && value.getName().toLowerCase().startsWith(prefixString)) {
                            newValues.add(value);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            accounts = (List<TvAccount>) results.values;
            // A non-empty result refreshes the rows; an empty one invalidates the data set.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
