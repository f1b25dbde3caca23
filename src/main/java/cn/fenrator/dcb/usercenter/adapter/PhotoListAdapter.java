/*
 * List adapter over picked media items. Each cell loads the item's original path as a file URI
 * into an image view, and a tap on its delete view reports the cell position to the
 * OnPhotoDeleteListener. Cells reuse convertView, and the tag of each view holds a
 * PhotoViewHolder.
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;

import java.util.List;

import rxgalleryfinal.bean.MediaBean;
import rxgalleryfinal.ui.widget.RecyclingImageView;

public class PhotoListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference; a null list gives zero cells.
     */
    private List<MediaBean> mediaList;
    private Context context;
    private OnPhotoDeleteListener listener;

    @Override
    public Object getItem(int i) {
        return getMediaItem(i);
    }

    public interface OnPhotoDeleteListener {
        void deleImageItem(int position);
    }

    public PhotoListAdapter(Context context, List<MediaBean> mediaList, OnPhotoDeleteListener listener) {
        this.mediaList = mediaList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public MediaBean getMediaItem(int index) {
        // The index must be within the list, or List.get throws.
        return mediaList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        // A view is inflated only when no recycled one is offered. Reused views always carry a
        // PhotoViewHolder tag because every view inflated here is tagged.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_list_item, parent, false);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so a reused cell always gets the current media and position.
        holder.bind(mediaList.get(position), position);
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions, so they shift when items before them are removed.
        return i;
    }

    private class PhotoViewHolder {

        View rootView;
        private RecyclingImageView photoView;
        View deleteView;

        private PhotoViewHolder(View rootView) {

            this.rootView = rootView;
            this.photoView = rootView.findViewById(R.id.sdvPhoto);
            this.deleteView = rootView.findViewById(R.id.dele_image);

        }

        void bind(MediaBean mediaBean, final int position) {
            $Image.$(photoView, ("file://" + mediaBean.getOriginalPath()));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be non-null here. The position reported is the one captured at
                    // the last bind.
                    listener.deleImageItem(position);
                }
            });
        }
    }
}
