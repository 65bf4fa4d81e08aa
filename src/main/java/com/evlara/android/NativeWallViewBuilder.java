/*
 * Builds the whole ad wall view tree in code and returns its root from createWallView. The root is
 * a vertical LinearLayout holding a 62dp white toolbar, a 1dp divider and a FrameLayout. That
 * frame holds a NestedScrollView of sections and, added after it, a full-size white progress
 * overlay drawn on top. Each private helper builds one part, reads the Context from the parent it
 * is given and adds its views to that parent, so the call order fixes the order on screen. Views
 * that other code must find get their ids from NativeWallResources.WallIds.
 */
package com.evlara.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Has only static methods; its one shared field is the divider colour.
 */
public class NativeWallViewBuilder {
  /**
   * Light grey used for the 1dp toolbar divider, the 8dp section gaps and the list dividers.
   */
  private static int dividerColor = Color.parseColor("#f5f5f5");

  /**
   * Adds a 40dp icon whose 10dp padding on every side leaves a 20dp image area (40 - 2 x 10), then
   * a 20sp title TextView with the toolbarTitle id; the title gets no text here.
   */
  private static void setupToolbar(Toolbar toolbar) {
    Context context = toolbar.getContext();
    ImageView imageView = new ImageView(context);
    imageView.setId(NativeWallResources.WallIds.toolbarIcon);
    LinearLayout.LayoutParams paramsIco =
        new LinearLayout.LayoutParams(
            DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40));
    imageView.setLayoutParams(paramsIco);
    imageView.setImageBitmap(BitmapUtils.decode(PngImageData.getToolbarIconPng()));
    int padding = DensityUtils.dpToPx(context, 10);
    imageView.setPadding(padding, padding, padding, padding);
    toolbar.addView(imageView);

    TextView tv = new TextView(context);
    tv.setId(NativeWallResources.WallIds.toolbarTitle);
    LinearLayout.LayoutParams paramsTxt =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    tv.setLayoutParams(paramsTxt);
    tv.setTextColor(NativeWallResources.WallColors.textMedium);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    toolbar.addView(tv);
  }

  /**
   * Children stack in addView order: toolbar, divider, content frame. The frame's MATCH_PARENT
   * height takes what remains below the 63dp used by the 62dp toolbar and the 1dp divider.
   */
  public static ViewGroup createWallView(Context context) {
    LinearLayout rootView = new LinearLayout(context);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    rootView.setLayoutParams(layoutParams);
    rootView.setOrientation(LinearLayout.VERTICAL);

    // Toolbar
    Toolbar toolbar = new Toolbar(context);
    toolbar.setId(NativeWallResources.WallIds.toolbar);
    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 62));
    toolbar.setLayoutParams(lp);
    toolbar.setBackgroundColor(Color.WHITE);
    setupToolbar(toolbar);
    rootView.addView(toolbar);

    // dividerView
    View dividerView = new View(context);
    LinearLayout.LayoutParams dividerLP =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1));
    dividerView.setLayoutParams(dividerLP);
    dividerView.setBackgroundColor(dividerColor);
    rootView.addView(dividerView);

    FrameLayout contentFrame = new FrameLayout(context);
    contentFrame.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    contentFrame.setId(NativeWallResources.WallIds.contentFrame);
    setupContent(contentFrame);
    rootView.addView(contentFrame);

    return rootView;
  }

  /**
   * Builds a 130 by 30dp pill with a fixed fill colour, 5dp rounded corners and 22dp left padding,
   * holding the Try it out icon and label; only the id differs between calls. The RelativeLayout
   * params suit the tab container it goes into, and since they carry no rules, every pill sits at
   * that container's top-left.
   */
  private static ViewGroup createPillButton(Context context, int id) {
    LinearLayout pillView = new LinearLayout(context);
    pillView.setId(id);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            DensityUtils.dpToPx(context, 130), DensityUtils.dpToPx(context, 30));
    pillView.setLayoutParams(params);
    GradientDrawable pillBackground = new GradientDrawable();
    pillBackground.setColor(Color.parseColor("#ff99cc00"));
    pillBackground.setCornerRadius(DensityUtils.dpToPx(context, 5));
    // setBackground exists only from API 16 (JELLY_BEAN); older versions take the same drawable
    // through setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      pillView.setBackground(pillBackground);
    } else {
      pillView.setBackgroundDrawable(pillBackground);
    }
    pillView.setGravity(Gravity.CENTER_VERTICAL);
    pillView.setOrientation(LinearLayout.HORIZONTAL);
    pillView.setPadding(DensityUtils.dpToPx(context, 22), 0, 0, 0);

    addTryItLabel(pillView);

    return pillView;
  }

  /**
   * Both children of the frame fill it: first the scrolling content, then progressContainer. A
   * FrameLayout draws later children over earlier ones, so the white overlay and its spinner hide
   * the content as long as progressContainer is visible.
   */
  private static void setupContent(ViewGroup contentFrame) {
    Context context = contentFrame.getContext();
    NestedScrollView nestedScrollView = new NestedScrollView(context);
    LinearLayout nestedScrollViewRoot = new LinearLayout(context);
    nestedScrollViewRoot.setLayoutParams(
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    nestedScrollViewRoot.setId(NativeWallResources.WallIds.scrollContent);
    nestedScrollViewRoot.setOrientation(LinearLayout.VERTICAL);
    nestedScrollView.setLayoutParams(
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    setupSections(nestedScrollViewRoot);

    // A NestedScrollView takes one direct child, so all sections go inside nestedScrollViewRoot.
    nestedScrollView.addView(nestedScrollViewRoot);
    contentFrame.addView(nestedScrollView);

    RelativeLayout progressContainer = new RelativeLayout(context);
    progressContainer.setId(NativeWallResources.WallIds.progressContainer);
    progressContainer.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    progressContainer.setBackgroundColor(Color.WHITE);

    addProgressSpinner(progressContainer);

    contentFrame.addView(progressContainer);
  }

  /**
   * Appends the vertical item list to the scroll root after the section container, with a 1dp
   * divider between items.
   */
  private static void setupRecycler(ViewGroup scrollRoot) {
    Context context = scrollRoot.getContext();
    RecyclerView recyclerView = new RecyclerView(context);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    recyclerView.setBackgroundColor(Color.WHITE);
    recyclerView.setId(NativeWallResources.WallIds.recyclerView);
    recyclerView.setLayoutParams(params);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context);
    GradientDrawable dividerDrawable = new GradientDrawable();
    dividerDrawable.setColor(dividerColor);
    // setSize gives the drawable an intrinsic size of 0 wide and 1dp high; it has no other size of
    // its own.
    dividerDrawable.setSize(0, DensityUtils.dpToPx(context, 1));
    dividerItemDecoration.setDivider(dividerDrawable);
    recyclerView.addItemDecoration(dividerItemDecoration);
    scrollRoot.addView(recyclerView);
  }

  /**
   * The section container goes into the scroll root first and the recycler second, so the list
   * sits below the sections and scrolls with them.
   */
  private static void setupSections(LinearLayout nestedScrollViewRoot) {
    Context context = nestedScrollViewRoot.getContext();
    LinearLayout sectionContainer = new LinearLayout(context);
    sectionContainer.setId(NativeWallResources.WallIds.sectionContainer);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The 19dp top margin works only because these params are passed to addView below; they are
    // never set on the view itself.
    layoutParams.setMargins(0, DensityUtils.dpToPx(context, 19), 0, 0);
    sectionContainer.setOrientation(LinearLayout.VERTICAL);
    sectionContainer.setBackgroundColor(
        context.getResources().getColor(android.R.color.background_light));
    sectionContainer.setGravity(Gravity.CENTER_HORIZONTAL);

    // topSection
    addItemSection(sectionContainer);
    nestedScrollViewRoot.addView(sectionContainer, layoutParams);

    setupRecycler(nestedScrollViewRoot);
  }

  /**
   * Adds three children in order: the tab section, set GONE so it takes no space until shown; the
   * hot list section with 5dp bottom padding; and an 8dp gap in dividerColor.
   */
  private static void addItemSection(LinearLayout parent) {
    Context context = parent.getContext();

    LinearLayout topSectionContainer = new LinearLayout(context);
    topSectionContainer.setId(NativeWallResources.WallIds.topSection);
    topSectionContainer.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    addTopSection(topSectionContainer);
    topSectionContainer.setVisibility(View.GONE);
    parent.addView(topSectionContainer);

    LinearLayout listSectionContainer = new LinearLayout(context);
    listSectionContainer.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    listSectionContainer.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 5));
    listSectionContainer.setOrientation(LinearLayout.VERTICAL);
    listSectionContainer.setId(NativeWallResources.WallIds.listSection);
    addHotSection(listSectionContainer);
    parent.addView(listSectionContainer);

    View gapView = new View(context);
    LinearLayout.LayoutParams gapparams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 8));
    gapView.setBackgroundColor(dividerColor);
    gapView.setLayoutParams(gapparams);

    parent.addView(gapView);
  }

  /**
   * Wraps the tab row in a white RelativeLayout and adds an 8dp gap after it, so when topSection
   * is shown, the tabs are set apart from the hot section.
   */
  private static void addTopSection(LinearLayout parent) {
    Context context = parent.getContext();

    RelativeLayout tabsContainer = new RelativeLayout(context);
    LinearLayout.LayoutParams tabContainerParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The side padding of 50 is in raw pixels, not dp, so its size in dp depends on the screen:
    // 50dp at density 1 and 25dp at density 2, while the top and bottom stay 10dp.
    tabsContainer.setPadding(50, DensityUtils.dpToPx(context, 10), 50, DensityUtils.dpToPx(context, 10));
    tabsContainer.setBackgroundColor(Color.WHITE);
    tabsContainer.setLayoutParams(tabContainerParams);

    addTabRow(tabsContainer);

    parent.addView(tabsContainer);
    View gapView = new View(context);
    LinearLayout.LayoutParams gapparams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 8));
    gapView.setLayoutParams(gapparams);
    gapView.setBackgroundColor(dividerColor);
    parent.addView(gapView);
  }

  /**
   * Builds the hot section: a label row with 15dp left padding whose children are centred
   * vertically, then a 1dp divider, then the 90dp-high ad row.
   */
  private static void addHotSection(LinearLayout parent) {
    Context context = parent.getContext();
    // 第一行
    LinearLayout hotLayout = new LinearLayout(context);
    hotLayout.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    hotLayout.setOrientation(LinearLayout.HORIZONTAL);
    addHotLabel(hotLayout);
    hotLayout.setPadding(DensityUtils.dpToPx(context, 15), 0, 0, 0);
    hotLayout.setGravity(Gravity.CENTER_VERTICAL);
    parent.addView(hotLayout);

    // 分割线
    View dividerView = new View(context);
    dividerView.setId(NativeWallResources.WallIds.dividerView);
    LinearLayout.LayoutParams dividerLP =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1));
    dividerView.setBackgroundColor(dividerColor);
    dividerView.setLayoutParams(dividerLP);
    parent.addView(dividerView);

    // 广告列表
    RecyclerView recyclerView = new SnapRecyclerView(context);
    recyclerView.setId(NativeWallResources.WallIds.adRecycler);
    LinearLayout.LayoutParams rvlp =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 90));
    recyclerView.setLayoutParams(rvlp);
    recyclerView.requestDisallowInterceptTouchEvent(true);
    parent.addView(recyclerView);
  }

  /**
   * Adds a 15dp icon and then the HOT text, whose MATCH_PARENT width takes the rest of the row.
   */
  private static void addHotLabel(LinearLayout parent) {
    Context context = parent.getContext();

    ImageView hotImage = new ImageView(context);
    LinearLayout.LayoutParams imageParams =
        new LinearLayout.LayoutParams(
            DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 15));
    hotImage.setImageBitmap(BitmapUtils.decode(PngImageData.getHotIconPng()));
    hotImage.setLayoutParams(imageParams);
    parent.addView(hotImage);

    TextView hotTextView = new TextView(context);
    hotTextView.setId(NativeWallResources.WallIds.hotLabel);
    hotTextView.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    hotTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 6));
    hotTextView.setGravity(Gravity.CENTER_VERTICAL);
    // The 6dp left padding is the space between the icon and the text.
    hotTextView.setPadding(DensityUtils.dpToPx(context, 6), 0, 0, 0);
    hotTextView.setText("HOT");
    hotTextView.setTextColor(NativeWallResources.WallColors.textMedium);
    hotTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    parent.addView(hotTextView);
  }

  /**
   * Uses the platform's default progressBarStyle and centres the bar in the overlay with
   * CENTER_IN_PARENT.
   */
  private static void addProgressSpinner(RelativeLayout parent) {
    Context context = parent.getContext();
    ProgressBar progressBar =
        new ProgressBar(context, null, android.R.attr.progressBarStyle);
    progressBar.setId(NativeWallResources.WallIds.progressBar);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    progressBar.setLayoutParams(params);
    parent.addView(progressBar);
  }

  /**
   * Fills the refresh button with a 12dp icon and a white 15sp Refresh label 7dp to its right, the
   * same layout that addTryItLabel gives the pills.
   */
  private static void addRefreshLabel(LinearLayout refreshTabButton) {
    Context context = refreshTabButton.getContext();
    ImageView refreshIcon = new ImageView(context);
    refreshIcon.setLayoutParams(
        new LinearLayout.LayoutParams(
            DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 12)));
    refreshIcon.setImageBitmap(BitmapUtils.decode(PngImageData.getRefreshIconPng()));
    refreshTabButton.addView(refreshIcon);
    TextView pillTextView = new TextView(context);
    pillTextView.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    pillTextView.setGravity(Gravity.CENTER);
    pillTextView.setText("Refresh");
    pillTextView.setTextColor(Color.WHITE);
    pillTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    pillTextView.setPadding(DensityUtils.dpToPx(context, 7), 0, 0, 0);
    refreshTabButton.addView(pillTextView);
  }

  /**
   * Builds two containers. The first is refreshContainer, which gets no children here and so
   * measures zero size. The second is tryItContainer, placed below it with 14dp margins on the
   * left, top and right, which holds all three buttons.
   */
  private static void addTabRow(RelativeLayout parent) {
    Context context = parent.getContext();
    RelativeLayout refreshTabContainer = new RelativeLayout(context);
    RelativeLayout.LayoutParams tabContainerParam =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    refreshTabContainer.setId(NativeWallResources.WallIds.refreshContainer);
    refreshTabContainer.setLayoutParams(tabContainerParam);
    parent.addView(refreshTabContainer);

    RelativeLayout tryItTabContainer = new RelativeLayout(context);
    tryItTabContainer.setId(NativeWallResources.WallIds.tryItContainer);
    RelativeLayout.LayoutParams tabParam =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The BELOW rule reads refreshContainer's id, so that id must be set before this line, as it
    // is above.
    tabParam.addRule(RelativeLayout.BELOW, refreshTabContainer.getId());
    tabParam.setMargins(
        DensityUtils.dpToPx(context, 14),
        DensityUtils.dpToPx(context, 14),
        DensityUtils.dpToPx(context, 14),
        0);
    tryItTabContainer.setLayoutParams(tabParam);

    addTabButtons(tryItTabContainer);
    parent.addView(tryItTabContainer);
  }

  /**
   * Adds a 12dp icon and a white 15sp Try it out label 7dp to its right; the pill's
   * CENTER_VERTICAL gravity lines both up.
   */
  private static void addTryItLabel(LinearLayout parent) {
    Context context = parent.getContext();

    ImageView imageView = new ImageView(context);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(
            DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 12));
    imageView.setLayoutParams(params);
    imageView.setImageBitmap(BitmapUtils.decode(PngImageData.getTryItIconPng()));
    parent.addView(imageView);
    TextView pillTextView = new TextView(context);
    RelativeLayout.LayoutParams pillParams =
        new RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    pillTextView.setLayoutParams(pillParams);
    pillTextView.setText("Try it out");
    pillTextView.setTextColor(Color.WHITE);
    pillTextView.setGravity(Gravity.CENTER);
    pillTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    pillTextView.setPadding(DensityUtils.dpToPx(context, 7), 0, 0, 0);
    parent.addView(pillTextView);
  }

  /**
   * Both pills are added without position rules, so they overlap at the container's top-left, and
   * only primaryTab starts visible. The refresh button's ALIGN_PARENT_RIGHT puts it at the right
   * edge of the full-width container, on the same row.
   */
  private static void addTabButtons(RelativeLayout tabContainer) {
    Context context = tabContainer.getContext();

    ViewGroup ncsTab = createPillButton(context, NativeWallResources.WallIds.primaryTab);
    ViewGroup uelTab = createPillButton(context, NativeWallResources.WallIds.secondaryTab);
    ncsTab.setVisibility(View.VISIBLE);
    uelTab.setVisibility(View.GONE);
    // secondaryTab is added first, so primaryTab is drawn over it if both become visible.
    tabContainer.addView(uelTab);
    tabContainer.addView(ncsTab);

    LinearLayout refreshTabButton = new LinearLayout(context);
    refreshTabButton.setId(NativeWallResources.WallIds.refreshTab);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            DensityUtils.dpToPx(context, 130), DensityUtils.dpToPx(context, 30));
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    refreshTabButton.setLayoutParams(params);
    GradientDrawable refreshBackground = new GradientDrawable();
    refreshBackground.setColor(Color.parseColor("#ff0099cc"));
    refreshBackground.setCornerRadius(DensityUtils.dpToPx(context, 5));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      refreshTabButton.setBackground(refreshBackground);
    } else {
      refreshTabButton.setBackgroundDrawable(refreshBackground);
    }
    refreshTabButton.setOrientation(LinearLayout.HORIZONTAL);
    refreshTabButton.setGravity(Gravity.CENTER_VERTICAL);
    // The 25dp left padding, against 22dp on the pills, sets the refresh icon and label 3dp
    // further in.
    refreshTabButton.setPadding(DensityUtils.dpToPx(context, 25), 0, 0, 0);

    addRefreshLabel(refreshTabButton);
    tabContainer.addView(refreshTabButton);
  }
}
