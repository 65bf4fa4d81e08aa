/*
 * Feeds a RecyclerView from a list of ItemParser.ItemInfo objects, showing each as a compact tile:
 * a 45dp icon above a one-line, end-ellipsized title, inside an 80 by 100dp column centered in its
 * cell. onCreateViewHolder delegates to createItemViewHolder, which builds the tile in code, and
 * onBindViewHolder delegates to bindItemViewHolder, which fills the tile and stores its position
 * on it. Taps come back through the adapter's own onClick, which reads that position and forwards
 * it to the registered OnItemClickListener.
 */
package com.evlara.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ImageTitleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List items;

    public ImageTitleAdapter(Context context, List items) {
        mContext = context;
        this.items = items;
    }

    /**
     * The icon is added before the title, so the vertical parent stacks it on top, 15dp from the
     * top edge, with the title 8dp below it.
     */
    private void buildItemView(ViewGroup llt) {
        ImageView imageView = new ImageView(mContext);
        imageView.setId(NativeWallResources.WallIds.gridIconId);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, 45),
                DensityUtils.dpToPx(mContext, 45));
        layoutParams.setMargins(0, DensityUtils.dpToPx(mContext, 15), 0, 0);
        imageView.setLayoutParams(layoutParams);
        llt.addView(imageView);

        TextView textView = new TextView(mContext);
        textView.setId(NativeWallResources.WallIds.gridTitleId);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, DensityUtils.dpToPx(mContext, 8), 0, 0);
        textView.setLayoutParams(layoutParams1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(DensityUtils.dpToPx(mContext, 3), 0,
                DensityUtils.dpToPx(mContext, 3), 0);
        textView.setSingleLine();
        textView.setTextColor(NativeWallResources.WallColors.textDark);
        llt.addView(textView);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * parent and viewType are not used, so every holder gets the same layout; ItemViewHolder's
     * constructor looks up the icon and title by the ids set in buildItemView.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout rlt = new RelativeLayout(mContext);
        rlt.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout llt = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(mContext, 80), DensityUtils.dpToPx(mContext, 100));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llt.setGravity(Gravity.CENTER_HORIZONTAL);
        llt.setLayoutParams(layoutParams);
        llt.setOrientation(LinearLayout.VERTICAL);
        buildItemView(llt);
        rlt.addView(llt);

        return new ItemViewHolder(rlt);
    }

    public void bindItemViewHolder(ItemViewHolder viewHolder, int position) {
        // Items are stored untyped, so this cast throws ClassCastException for anything but
        // ItemInfo. A null entry leaves a recycled tile showing whatever it held before.
        ItemParser.ItemInfo nativeInfo = (ItemParser.ItemInfo) items.get(position);
        if (nativeInfo != null) {
            viewHolder.titleView.setText(nativeInfo.getTitle());

            // The bundled default icon is set first, replacing any image left from a recycled
            // item, before ImageLoader.display is given the item's URL.
            Bitmap iconBitmap = BitmapUtils.decodeBitmap(PngImageData.getDefaultIconPng());
            viewHolder.icon.setImageBitmap(iconBitmap);
            ImageLoader.display(viewHolder.icon, nativeInfo.getImage().getUrl());
            // The adapter position is kept under tag key -1, and onClick reads the same key, so
            // the two must stay in step.
            viewHolder.itemView.setTag(-1, position);
            viewHolder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public void onClick(View view) {
        // A view without an Integer under key -1, or a missing listener, makes the tap do nothing.
        // For example, a tile bound at position 3 calls onItemClick(view, 3, this).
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
        return createItemViewHolder(parent, viewType);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(NativeWallResources.WallIds.gridIconId);
            titleView = (TextView) itemView.findViewById(NativeWallResources.WallIds.gridTitleId);
        }
    }

    private OnItemClickListener clickListener;
}
