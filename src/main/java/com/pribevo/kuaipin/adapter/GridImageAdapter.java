/*
 * Shows a RecyclerView grid over a LocalMedia list held by reference. getItemCount adds one
 * trailing cell for adding pictures while the list is shorter than mSelectMax. onBindViewHolder
 * tells that cell apart because its position equals the list size. Clicks go out through the two
 * listener interfaces, while delete marks change the list in place and rebind the whole grid.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

/**
 * Grid of picked images, each with a delete mark, followed by an add cell while fewer than the
 * maximum are picked. Deleting removes the image from the list given to setList.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> mList;
    private int mSelectMax = 9;
    private OnItemClickListener mOnItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        mList = list;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private int size() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * With mSelectMax 9, 3 pictures give 4 items, the last being the add cell; 9 pictures give 9
     * items and no add cell.
     */
    @Override
    public int getItemCount() {
        return size() < mSelectMax ? size() + 1 : size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.widget_grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the slot just past the last picture is the add cell; it shows the add view alone,
        // while picture rows show the image and the delete mark.
        boolean add = position == size();
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // The add cell stops here so it never reads mList at index size(), which is out of
            // range, or a list that is still null.
            return;
        }
        AACom.displayFitImage(holder.image, mList.get(position).getPath());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reads the holder's current adapter position at click time rather than the
                    // bound position, so a row moved up by an earlier delete still reports its own
                    // index.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Skips clicks on a row being removed or laid out, where the position is
                // NO_POSITION, and any index past the end of the list.
                if (index != RecyclerView.NO_POSITION && index < size()) {
                    mList.remove(index);
                    // Rebinds every row so the positions, the add cell and its visibility follow
                    // the shorter list.
                    notifyDataSetChanged();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View add;
        View delete;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.gi_image);
            add = view.findViewById(R.id.gi_add);
            delete = view.findViewById(R.id.gi_delete);
        }
    }
}
