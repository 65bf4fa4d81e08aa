/*
 * Builds the view tree for one list card in code. createItemView makes a full-width frame, and
 * buildFrameLayout adds a 75dp-high row to it. buildIconRow places an icon on the left and an
 * action button on the right, with a vertical text column between them. buildTextSection fills
 * that column with a title, a five-star rating view and a subtitle. Each child that is looked up
 * later gets an id from NativeWallResources.WallIds, which is how WallItemAdapter's view holder
 * finds these views after construction.
 */
package com.evlara.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardLayoutBuilder {
    private static void buildTextSection(LinearLayout llt) {
        Context context = llt.getContext();
        TextView titleView = new TextView(context);
        titleView.setId(NativeWallResources.WallIds.titleId);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setTextColor(NativeWallResources.WallColors.textDark);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setSingleLine();
        llt.addView(titleView);

        // Star size and gap are converted from dp to pixels so the stars scale with screen
        // density; the filled and empty bitmaps are decoded from bundled PNG data on every call.
        int size = DensityUtils.dpToPx(context, 9.0f);
        int spacing = DensityUtils.dpToPx(context, 3.0f);

        Bitmap filledBitmap = BitmapUtils.decodeBitmap(PngImageData.getStarFilledPng());
        Bitmap emptyBitmap = BitmapUtils.decodeBitmap(PngImageData.getStarEmptyPng());

        RatingView starsView = new RatingView
                .Builder(context)
                .setStarCount(5)
                .setStepSize(5)
                .setStarSize(size)
                .setStarSpacing(spacing)
                .setFilledImage(filledBitmap)
                .setEmptyImage(emptyBitmap)
                .build();

        // The id is set after build() so the view holder can find this view by
        // NativeWallResources.WallIds.ratingId.
        starsView.setId(NativeWallResources.WallIds.ratingId);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dpToPx(context, 7), 0, 0);
        starsView.setLayoutParams(layoutParams);

        llt.addView(starsView);

        TextView subtitleView = new TextView(context);
        subtitleView.setId(NativeWallResources.WallIds.descriptionId);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, DensityUtils.dpToPx(context, 7), 0, 0);
        subtitleView.setLayoutParams(layoutParams2);
        subtitleView.setTextColor(NativeWallResources.WallColors.textLight);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        llt.addView(subtitleView);
    }

    /**
     * The row height is fixed at 75dp while the outer frame wraps its content, so the card is
     * exactly that tall; horizontal padding is 21dp on the left and 16dp on the right.
     */
    private static void buildFrameLayout(FrameLayout container) {
        Context context = container.getContext();
        RelativeLayout rlt = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 75));
        rlt.setLayoutParams(layoutParams);
        rlt.setPadding(DensityUtils.dpToPx(context, 21), 0,
                DensityUtils.dpToPx(context, 16), 0);
        buildIconRow(rlt);
        container.addView(rlt);
    }

    private static void buildIconRow(RelativeLayout rlt) {
        Context context = rlt.getContext();
        ImageView iconView = new ImageView(context);
        iconView.setId(NativeWallResources.WallIds.iconId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(context, 45), DensityUtils.dpToPx(context, 45));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(layoutParams);
        rlt.addView(iconView);

        // An ImageButton held as an ImageView; clearing its background below leaves only the
        // decoded action bitmap visible.
        ImageView actionButton = new ImageButton(context);
        actionButton.setId(NativeWallResources.WallIds.actionButtonId);
        RelativeLayout.LayoutParams layoutParams1 =
                new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 50),
                DensityUtils.dpToPx(context, 50));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(layoutParams1);
        Bitmap iconBitmap = BitmapUtils.decodeBitmap(PngImageData.getActionButtonPng());
        actionButton.setImageBitmap(iconBitmap);
        actionButton.setBackgroundDrawable(null);
        rlt.addView(actionButton);

        LinearLayout llt = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams2 =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF and LEFT_OF anchor the text column between the icon and the button, which works
        // because both views got their ids before these rules read getId().
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        layoutParams2.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
        layoutParams2.setMargins(DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 12), 0, 0);
        llt.setOrientation(LinearLayout.VERTICAL);
        llt.setLayoutParams(layoutParams2);
        buildTextSection(llt);
        rlt.addView(llt);
    }

    /**
     * Returns a new, unbound tree on each call; callers fill the views after looking them up by
     * id.
     */
    public static ViewGroup createItemView(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buildFrameLayout(container);
        return container;
    }
}
