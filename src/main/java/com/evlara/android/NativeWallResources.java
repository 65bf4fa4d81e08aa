/*
 * Holds the text colours and the view ids that NativeWallViewBuilder gives its views, so other
 * code can find those views by id. Every id comes from ViewIdProvider.generateId, called once per
 * field when WallIds is first initialised.
 */
package com.evlara.android;

import android.graphics.Color;

public final class NativeWallResources {

	/**
	 * The builder uses textMedium for the toolbar title and the HOT label.
	 */
	public static final class WallColors {
		public static final int textDark = Color.parseColor("#333333");
		public static final int textMedium = Color.parseColor("#666666");
		public static final int textLight = Color.parseColor("#999999");
	}

	// Ids are generated in declaration order.
	public static final class WallIds {
		public static final int contentFrame = ViewIdProvider.generateId();
		public static final int scrollContent = ViewIdProvider.generateId();
		public static final int sectionContainer = ViewIdProvider.generateId();
		public static final int refreshContainer = ViewIdProvider.generateId();
		public static final int tryItContainer = ViewIdProvider.generateId();
		/**
		 * Both tabs are built with the same content; primaryTab starts visible and secondaryTab
		 * starts GONE.
		 */
		public static final int primaryTab = ViewIdProvider.generateId();
		public static final int secondaryTab = ViewIdProvider.generateId();
		public static final int refreshTab = ViewIdProvider.generateId();
		public static final int hotLabel = ViewIdProvider.generateId();
		public static final int dividerView = ViewIdProvider.generateId();
		/**
		 * adRecycler is the 90dp-high SnapRecyclerView in the hot section; recyclerView is the
		 * vertical list below the sections.
		 */
		public static final int adRecycler = ViewIdProvider.generateId();
		/**
		 * No view in NativeWallViewBuilder takes a reservedId field, but each one still calls
		 * generateId, so removing one changes the call order that the later fields rely on.
		 */
		public static final int reservedIdMe = ViewIdProvider.generateId();
		public static final int progressBar = ViewIdProvider.generateId();
		/**
		 * progressContainer is the white overlay that covers the content, and progressBar is the
		 * spinner centred in it.
		 */
		public static final int progressContainer = ViewIdProvider.generateId();
		public static final int reservedIdMh = ViewIdProvider.generateId();
		public static final int reservedIdMi = ViewIdProvider.generateId();
		public static final int reservedIdMj = ViewIdProvider.generateId();
		/**
		 * Id to assign to the toolbar.
		 */
		public static final int toolbar = ViewIdProvider.generateId();
		public static final int reservedIdMl = ViewIdProvider.generateId();
		public static final int reservedIdMm = ViewIdProvider.generateId();
		public static final int reservedIdMn = ViewIdProvider.generateId();
		public static final int reservedIdCc = ViewIdProvider.generateId();
		public static final int reservedIdMo = ViewIdProvider.generateId();
		public static final int reservedIdCd = ViewIdProvider.generateId();
		public static final int reservedIdMp = ViewIdProvider.generateId();
		public static final int reservedIdMq = ViewIdProvider.generateId();
		public static final int toolbarIcon = ViewIdProvider.generateId();
		public static final int toolbarTitle = ViewIdProvider.generateId();
		/**
		 * The view with this id starts GONE.
		 */
		public static final int topSection = ViewIdProvider.generateId();
		public static final int reservedIdMv = ViewIdProvider.generateId();
		public static final int reservedIdMw = ViewIdProvider.generateId();
		public static final int reservedIdMx = ViewIdProvider.generateId();
		public static final int recyclerView = ViewIdProvider.generateId();
		public static final int listSection = ViewIdProvider.generateId();
	}
}
