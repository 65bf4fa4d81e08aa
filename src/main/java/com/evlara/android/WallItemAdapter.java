/*
 * Binds a list of ItemParser.ItemInfo to card views built by CardLayoutBuilder, using one view
 * type for every row. Each bind fills the icon, title, subtitle and stars, and tags the action
 * button with its position. Only that button is clickable, and its tap goes through this adapter's
 * onClick to the registered OnItemClickListener.
 */
package com.evlara.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WallItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List items;

    public WallItemAdapter(Context context, List items) {
        mContext = context;
        this.items = items;
    }

    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, so onCreateViewHolder ignores viewType and always builds the
        // same card.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ItemParser.ItemInfo nativeInfo = (ItemParser.ItemInfo) this.items.get(position);
            // The default icon is decoded and set before ImageLoader.display, so a recycled card
            // drops the previous item's image before the new URL is handed over.
            Bitmap defaultIcon = BitmapUtils.decodeBitmap(PngImageData.getDefaultIconPng());
            viewHolder.icon.setImageBitmap(defaultIcon);
            ImageLoader.display(viewHolder.icon, nativeInfo.getImage().getUrl());
            viewHolder.titleView.setText(nativeInfo.getTitle());
            viewHolder.subtitleView.setText(nativeInfo.getDescription());
            // The rating is cast to int, which truncates toward zero: a rating of 4.7 becomes 4
            // before setRate.
            viewHolder.ratingBar.setRate((int) nativeInfo.getRating());
            // The position goes under tag key -1, the same key onClick reads back; a view with no
            // Integer there, or a missing listener, ignores the tap.
            viewHolder.actionButton.setTag(-1, position);
            viewHolder.actionButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(-1);
        if (tag != null && tag instanceof Integer) {
            int position = (Integer) tag;
            if (clickListener != null) {
                clickListener.onItemClick(view, position, this);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = CardLayoutBuilder.createItemView(mContext);
        return new ItemViewHolder(itemView);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView actionButton;
        TextView titleView;
        TextView subtitleView;
        RatingView ratingBar;

        /**
         * The ids looked up here are the ones CardLayoutBuilder assigns, so changing an id there
         * leaves the matching field null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(NativeWallResources.WallIds.iconId);
            actionButton = (ImageView) itemView.findViewById(NativeWallResources.WallIds.actionButtonId);
            titleView = (TextView) itemView.findViewById(NativeWallResources.WallIds.titleId);
            subtitleView = (TextView) itemView.findViewById(NativeWallResources.WallIds.descriptionId);
            ratingBar = (RatingView) itemView.findViewById(NativeWallResources.WallIds.ratingId);
        }
    }
}
