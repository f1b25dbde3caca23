/*
 * Builds the rows of a vertical timeline of PayResultItem entries for a list-style adapter. The
 * constructor can reorder the items newest first by date. getView then inflates a fresh row and
 * draws the connector lines above and below it from the line colors of the item and its
 * predecessor. It fills the date, title, description, subtitle and coupon text, and sizes the
 * image and its colored background from dp values scaled by screen density. The image gets
 * negative vertical margins of half its size, so it sits across the line ends.
 */
package cn.fenrator.dcb.payment.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.dcb.common.widget.PayResultItem;
import cn.fenrator.thirdparty.db.StringUtils;

import com.icbc.ndf.jft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimelineAdapter extends ArrayAdapter<PayResultItem> {
    private String connector = "";
    /**
     * This is the same list object that was passed to the superclass: sortByDate reorders in place
     * and returns its argument, so the adapter's count and these items stay in the same order.
     */
    private List<PayResultItem> timelineItems;
    private Context context;
    private Resources resources;

    public TimelineAdapter(Context context, int resourceId, ArrayList<PayResultItem> objects, boolean sorted) {
        super(context, resourceId, objects);
        this.context = context;
        resources = this.context.getResources();
        this.connector = "and";

        // When sorted is false, the caller's order is kept as given.
        if (sorted) {
            this.timelineItems = sortByDate(objects);
        } else {
            this.timelineItems = objects;
        }
    }

    /**
     * setBackground on the row background needs API level 16, which is what this annotation
     * states.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        PayResultItem timelineItem = timelineItems.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so views left at
        // layout defaults, such as a hidden coupon text, cannot carry state over from another
        // item.
        View rowView = inflater.inflate(R.layout.ctimeline_row_v3, null);

        TextView rowDate = (TextView) rowView.findViewById(R.id.crowDate);
        TextView rowTitle = (TextView) rowView.findViewById(R.id.crowTitle);
        TextView rowTime = (TextView) rowView.findViewById(R.id.crowTime);
        TextView rowProduct = (TextView) rowView.findViewById(R.id.crowDesc);
        TextView rowNotes = (TextView) rowView.findViewById(R.id.crowSub);
        TextView couponText = (TextView) rowView.findViewById(R.id.crowCoupon);
        ImageView rowImage = (ImageView) rowView.findViewById(R.id.crowImg);
        View upperLine = rowView.findViewById(R.id.crowUpperLine);
        View lowerLine = rowView.findViewById(R.id.crowLowerLine);

        if (!StringUtils.isEmpty(timelineItem.getCouponText())) {
            couponText.setVisibility(View.VISIBLE);
            couponText.setText(timelineItem.getCouponText());
        }

        float scale = getContext().getResources().getDisplayMetrics().density;

        // prepare and set containing line(s)
        if (position == 0 && position == timelineItems.size() - 1) {
            upperLine.setVisibility(View.INVISIBLE);
            lowerLine.setVisibility(View.INVISIBLE);
        } else {
            if (position == 0) {
                timelineItem.prepareLine();
                upperLine.setVisibility(View.INVISIBLE);
                lowerLine.setBackgroundColor(timelineItem.getLineColor());
                // Layout widths are in pixels, so the line is 6 pixels wide at every density.
                lowerLine.getLayoutParams().width = 6;
            } else if (position == timelineItems.size() - 1) {
                PayResultItem previousItem = timelineItems.get(position - 1);
                previousItem.prepareLine();
                lowerLine.setVisibility(View.INVISIBLE);
                upperLine.setBackgroundColor(previousItem.getLineColor());
                upperLine.getLayoutParams().width = 6;
            } else {
                PayResultItem nextItem = timelineItem;
                nextItem.prepareLine();
                PayResultItem previousItem = timelineItems.get(position - 1);
                previousItem.prepareLine();
                lowerLine.setBackgroundColor(timelineItem.getLineColor());
                upperLine.setBackgroundColor(previousItem.getLineColor());
                lowerLine.getLayoutParams().width = 6;
                upperLine.getLayoutParams().width = 6;
            }
        }

        // set values to view items
        rowDate.setText(formatTimeAgo(timelineItem.getDate()));

        // A null title, description or subtitle hides its view; an empty string is still shown.
        if (timelineItem.getTitle() == null) {
            rowTitle.setVisibility(View.GONE);
        } else {
            rowTitle.setText(timelineItem.getTitle());
        }

        if (timelineItem.getDesc() == null) {
            rowProduct.setVisibility(View.GONE);
        } else {
            rowProduct.setText(timelineItem.getDesc());
        }
        if (timelineItem.getSubtitle()== null) {
            rowNotes.setVisibility(View.GONE);
        } else {
            rowNotes.setText(timelineItem.getSubtitle());
        }
        // sizes are fixed on dp/dip !
        if (timelineItem.getImage() != null) {
            rowImage.setImageBitmap(timelineItem.getImage());
        }


        // Converts dp to pixels with rounding: an image size of 40 at density 2.0 gives 80.5,
        // which is cast to 80.
        float px = timelineItem.getImageSize() * scale + 0.5f;
        rowImage.getLayoutParams().width = (int) px;
        rowImage.getLayoutParams().height = (int) px;

        View rowBackground = rowView.findViewById(cn.fenrator.dcb.common.R.id.crowBackground);

        // A background color of -1 removes the background. A background size of -1 reuses the
        // image's pixel size; any other size is scaled the same way as the image.
        if (timelineItem.getBackgroundColor() == -1) {
            rowBackground.setBackground(null);
        } else {
            if (timelineItem.getBackgroundSize() == -1) {
                rowBackground.getLayoutParams().width = (int) px;
                rowBackground.getLayoutParams().height = (int) px;
            } else {
                float bPx = timelineItem.getBackgroundSize() * scale + 0.5f;
                rowBackground.getLayoutParams().width = (int) bPx;
                rowBackground.getLayoutParams().height = (int) bPx;
            }

            // The background must be a GradientDrawable or null for this cast; when it is null, no
            // color is applied.
            GradientDrawable background = (GradientDrawable) rowBackground.getBackground();
            if(background!=null) {
                background.setColor(timelineItem.getBackgroundColor());
            }
        }

        ViewGroup.MarginLayoutParams imageBorderParams = (ViewGroup.MarginLayoutParams) rowImage.getLayoutParams();
        // With px 80 the top and bottom margins are -40, so half the image extends above its slot
        // and half below.
        imageBorderParams.setMargins(0, -1 * ((int) px / 2), 0, -1 * ((int) px / 2));

        return rowView;
    }

    private String formatTimeAgo(Date date) {
        // A null date gives an empty date text.
        if (date == null) {
            return "";
        }

        StringBuilder timeAgo = new StringBuilder();

        Date now = new Date();
        long longAgo = now.getTime() - date.getTime();

        // Each unit is derived from the one before, with 30-day months and 12-month years, before
        // remainders are taken. For 90000000 ms this gives 25 hours, which splits into 1 day and 1
        // hour.
        long seconds = longAgo / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long months = days / 30;
        long years = months / 12;

        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 24;
        days = days % 30;
        months = months % 12;

        // the elapsed time is split into parts, but no text is appended to the result
        if (years <= 0 && months <= 0 && days <= 0 && hours <= 0) {
            boolean withinMinutes = minutes >= 0;
        }
        return timeAgo.toString();
    }

    private ArrayList<PayResultItem> sortByDate(ArrayList<PayResultItem> timelineItems) {
        // Sorting is skipped when the list is empty or its first item has no date. Every other
        // item must have a date, since each one is compared.
        if (timelineItems.isEmpty() || timelineItems.get(0) == null || timelineItems.get(0).getDate() == null) {
            return timelineItems;
        }
        int endIndex = timelineItems.size();
        // Each outer pass swaps whenever the item at i is not later than the one at j, so the
        // latest date settles at i and the list ends newest first. Equal dates also swap, so their
        // relative order is not kept. For dates 1, 2, 3 the list goes to 2, 1, 3, then 3, 1, 2,
        // then 3, 2, 1.
        for (int i = 0; i < endIndex - 1; i++) {
            for (int j = i + 1; j < endIndex; j++) {
                if (timelineItems.get(i).getDate().compareTo(timelineItems.get(j).getDate()) <= 0) {
                    Collections.swap(timelineItems, i, j);
                }
            }
        }
        return timelineItems;
    }
}
