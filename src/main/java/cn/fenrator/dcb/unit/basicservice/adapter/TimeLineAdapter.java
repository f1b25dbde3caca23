/*
 * Draws a list of status steps with the timeline library. Each row's marker, line colours and
 * message colour come from the model's OrderStatus. View types are derived from the row's position
 * and the item count, and each holder passes its type to initLine so that end rows can be drawn
 * unlike middle rows. The context and inflater are taken from the parent in onCreateViewHolder and
 * reused when binding.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.model.OrderStatus;
import cn.fenrator.dcb.unit.basicservice.model.Orientation;
import cn.fenrator.dcb.unit.basicservice.model.TimeLineModel;

import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {

    /**
     * Set in onCreateViewHolder and used by onBindViewHolder, which works because RecyclerView
     * creates a holder before it binds one.
     */
    private Context context;
    private LayoutInflater inflater;

    private List<TimeLineModel> models;
    private Orientation orientation;
    /**
     * The message view's default text colours, captured once from the first holder created so
     * ACTIVE and COMPLETED rows can undo the grey left on a reused view.
     */
    private ColorStateList messageTextColors;


    public TimeLineAdapter(List<TimeLineModel> timeLineModelList, Orientation orientation) {
        this.models = timeLineModelList;
        this.orientation = orientation;
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and total count, so changing the list size can change
        // the type of rows already shown, such as the row that used to be last.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        inflater = LayoutInflater.from(context);

        View view;
        if (orientation == Orientation.HORIZONTAL) {
            view = inflater.inflate(R.layout.item_timeline_horizontal, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_timeline_horizontal, parent, false);
        }

        TimeLineViewHolder holder = new TimeLineViewHolder(view, viewType);
        // Only the first holder's colours are read, since every holder inflates the same layout.
        if (messageTextColors == null) {
            messageTextColors = holder.mMessage.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {


        // The position must lie within models; getItemCount reports 0 for a null list, so no bind
        // reaches this line then.
        TimeLineModel timeLineModel = models.get(position);

        // ACTIVE and COMPLETED get the same marker and colour. INACTIVE and any other status,
        // including null, grey the message text. ACTIVE and COMPLETED restore the layout's
        // text colour.
        if (timeLineModel.getStatus() == OrderStatus.INACTIVE) {
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(context, R.drawable.ic_marker_off), ContextCompat.getColor(context, R.color.colorBarGray));
            holder.mMessage.setTextColor(Color.parseColor("#B1B1B1"));
            holder.mTimelineView.setStartLineColor(ContextCompat.getColor(context, R.color.colorAccent),0);
            holder.mTimelineView.setEndLineColor(ContextCompat.getColor(context, R.color.colorAccent),0);
        } else if (timeLineModel.getStatus() == OrderStatus.ACTIVE) {
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(context, R.drawable.ic_marker_on), ContextCompat.getColor(context, R.color.colorPrimary));
            holder.mMessage.setTextColor(messageTextColors);
        } else if (timeLineModel.getStatus() == OrderStatus.COMPLETED) {
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(context, R.drawable.ic_marker_on), ContextCompat.getColor(context, R.color.colorPrimary));
            holder.mMessage.setTextColor(messageTextColors);
        } else {
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(context, R.drawable.ic_marker_on), ContextCompat.getColor(context, R.color.colorBarGray));
            holder.mTimelineView.setEndLineColor(ContextCompat.getColor(context, R.color.colorAccent),0);
            holder.mMessage.setTextColor(Color.parseColor("#B1B1B1"));
        }

        timeLineModel.getDate().isEmpty();
        holder.mMessage.setText(timeLineModel.getMessage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (models != null ? models.size() : 0);
    }
}
