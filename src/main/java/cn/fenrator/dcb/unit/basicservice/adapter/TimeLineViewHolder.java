/*
 * Holds one timeline row's message text view and its TimelineView marker, and sets up the marker's
 * lines from the view type the adapter derived from the row's position.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;

import com.github.vipulasri.timelineview.TimelineView;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {


    public TextView mDate, mMessage;
    public TimelineView mTimelineView;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);

        mMessage = (TextView) itemView.findViewById(R.id.textTimelineDate);

        mTimelineView = (TimelineView) itemView.findViewById(R.id.timeMarker);
        mTimelineView.initLine(viewType);

    }

}
