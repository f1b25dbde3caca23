/*
 * Shows a list of strings as rows inflated from search_olddata_item, one text view per row. Rows
 * handed back by the list are reused through a ViewHolder kept in the view's tag. The adapter
 * keeps the very list it was given, so changes made to that list show up after
 * notifyDataSetChanged.
 */
package cn.fenrator.view.SearchLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import n.fenrator.view.SearchLayout.R;

public class SearchAdapter extends BaseAdapter {
	private Context context;

	private List<String> items;

	public SearchAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever entries before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row; the holder saved in a new row's tag
		// lets a reused row skip the findViewById lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_olddata_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position));
		return convertView;
	}

	public class ViewHolder {
		TextView textView;
	}

}
