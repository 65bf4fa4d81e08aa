/*
 * Declares the callbacks NativeWallAdLoader fires: init request start and finish, list arrival,
 * and header start, success and error.
 */
package com.evlara.android;

import com.evlara.android.mediation.NativeProviderAdapter;

import java.util.List;

public interface NativeWallEvents {
  interface Listener {

    void onInitRequestStart();

    void onInitRequestFinished();

    void onRequestHeaderStart();

    void onAdListLoaded(List ads);

    void onHeaderDataLoadedSuccess(NativeProviderAdapter adapter);

    void onHeaderDataLoadedError();
  }

}
