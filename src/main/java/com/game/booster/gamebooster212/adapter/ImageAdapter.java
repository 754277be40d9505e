/*
 * Shows image resources as circular tiles, highlights one selected index in green and reports each
 * tap to an OnImageSelectListener. selectedPosition starts at 0, can be set from outside through
 * the ImageSelectionProvider method, and becomes -1 when a tap deselects. A tap updates the tapped
 * row's background and tag directly, and rebinds the previously selected row so its background is
 * redrawn from selectedPosition.
 */
package com.game.booster.gamebooster212.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.game.booster.gamebooster212.listener.ImageSelectionProvider;
import com.game.booster.gamebooster212.listener.OnImageSelectListener;
import com.gameultra.speed.br.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> implements ImageSelectionProvider {
    private Activity activity;
    private int[] imageIds;
    private OnImageSelectListener selectionListener;
    /**
     * 0 so the first image starts highlighted; -1 means nothing is selected.
     */
    private int selectedPosition = 0;
    private Context context;

    public ImageAdapter(Activity activity, int[] imageIds) {
        this.activity = activity;
        this.imageIds = imageIds;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Cancels a load still pending for the row this recycled holder showed before.
        Glide.with(activity).clear(holder.imageTarget);
        holder.imageTarget = Glide.with(activity).asBitmap().load(imageIds[position]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                holder.imageView.setImageBitmap(resource);
            }
        });
        // Tag 1 marks the tile as not selected by its own tap and 2 as selected; every bind resets
        // it to 1.
        holder.rowLayout.setTag(1);
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) holder.rowLayout.getTag();
                int oldSelectedPosition = selectedPosition;
                // Since each bind resets the tag to 1, a first tap always selects. Tapping the
                // already selected tile also keeps it selected because oldSelectedPosition equals
                // position. The else branch runs only when the tile still has tag 2 while
                // selectedPosition has moved elsewhere without this row being rebound. Example:
                // selection at 0, tap tile 3 with tag 1, so selectedPosition becomes 3 and row 0
                // is rebound grey.
                if (tag == 1 || oldSelectedPosition == position) {
                    // Stores the holder's current adapter position, while the check above used the
                    // position captured at bind time.
                    selectedPosition = holder.getAdapterPosition();
                    holder.rowLayout.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
                    holder.rowLayout.setTag(2);
                } else {
                    selectedPosition = -1;
                    holder.rowLayout.setBackground(activity.getResources().getDrawable(R.drawable.circle));
                    holder.rowLayout.setTag(1);
                }
                // Rebinding the old row repaints it from selectedPosition and resets its tag; -1
                // has no row to refresh.
                if (oldSelectedPosition != -1) {
                    notifyItemChanged(oldSelectedPosition);
                }
                // The listener gets the bound position even when the tap deselected;
                // setSelectionListener must have been called before any tap.
                selectionListener.onImageSelected(position);
            }
        });
        // Drawn from selectedPosition on each bind so recycled views show the right state.
        if (selectedPosition == position) {
            holder.rowLayout.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
        } else
            holder.rowLayout.setBackground(activity.getResources().getDrawable(R.drawable.circle));
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void setSelectedPosition(int position) {
        // No rows are refreshed here; the new selection appears only as rows are rebound.
        this.selectedPosition = position;
    }

    public void setSelectionListener(OnImageSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Exposes this adapter through its ImageSelectionProvider interface.
     */
    public ImageSelectionProvider getSelectionSource() {
        return this;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RelativeLayout rowLayout;
        private SimpleTarget<Bitmap> imageTarget;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgImage);
            rowLayout = itemView.findViewById(R.id.rlView);
        }
    }
}
