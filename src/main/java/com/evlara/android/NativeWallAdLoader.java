/*
 * Fetches the data for a native ad wall and reports it to one NativeWallEvents.Listener.
 * requestAds sends one AdRequest through requestCallback. A response with code 0 builds a
 * StoreProviderLoader for the list and a NativeWallLoader for the header from that same response,
 * then starts both. A failed request or a nonzero code reaches the list and header listeners as
 * one AdError. The private listListener and headerListener turn those results into callback calls,
 * and the requesting flag makes requestAds skip while a request is in flight.
 */
package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.NativeProviderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeWallAdLoader {
  private Context mContext;
  private NativeWallEvents.Listener callback;
  private String placementId;
  /**
   * Null until the first response with code 0, and replaced by each later one.
   */
  private StoreProviderLoader listLoader;
  private NativeWallLoader headerLoader;

  /**
   * Every outcome clears the in-flight flag first, so a listener that reacts to the result can
   * request again.
   */
  private AdRequest.AdRequestListener requestCallback =
      new AdRequest.AdRequestListener() {
        @Override
        public void onError(int code, String message) {
          requesting.compareAndSet(true, false);
          AdError error = new AdError(code, message);
          if (listListener != null) {
            listListener.onError(error);
          }
          if (headerListener != null) {
            headerListener.onLoadError(error);
          }
        }

        @Override
        public void onResponse(AdResponse response) {
          requesting.compareAndSet(true, false);
          if (response.getCode() == 0) {
            // An exception while creating or starting the loaders is dropped, and no listener
            // hears of it.
            try {
              // The loaders get the inner listeners, not callback, so their results pass through
              // the mappings below.
              listLoader = new StoreProviderLoader(mContext, response, listListener);
              headerLoader = new NativeWallLoader(mContext, response, headerListener);
              listLoader.loadStoreProviders();
              headerLoader.startLoad();
            } catch (Exception ignore) {
            }
          } else {
            AdError error = new AdError(response.getCode(), response.getMessage());
            if (listListener != null) {
              listListener.onError(error);
            }
            if (headerListener != null) {
              headerListener.onLoadError(error);
            }
            // Only this path sends an error report; a request that fails outright does not.
            reportError(error);
          }
        }
      };
  private HeaderAdListener headerListener =
      new HeaderAdListener() {

        @Override
        public void onLoadSuccess(NativeProviderAdapter adapter) {
          callback.onHeaderDataLoadedSuccess(adapter);
          Logger.log("native wall onLoadSuccess");
        }

        @Override
        public void onLoadError(AdError error) {
          callback.onHeaderDataLoadedError();
          Logger.log("native wall Error");
        }

        @Override
        public void onClick() {
          Logger.log("native wall item onClick");
        }

        @Override
        public void onImpress() {
          Logger.log("native wall onImpress");
        }
      };

  private ListAdListener listListener =
      new ListAdListener() {

        @Override
        public void onError(AdError error) {
          Logger.log("native wall onError");
        }

        // A list that arrives after recycle(), which sets adList to null, is dropped. The
        // listener receives adList itself, not a copy.
        @Override
        public void onListLoaded(List ads) {
          if (adList == null) {
            return;
          }
          adList.clear();
          adList.addAll(ads);
          callback.onAdListLoaded(adList);
          // The first load counts as finished when the list arrives, whatever the header does.
          callback.onInitRequestFinished();
          Logger.log("native wall ad Loaded.But not ready");
        }

      };

  /**
   * Reused across loads: start empties it, and each arriving list replaces its contents in place.
   */
  private List adList = new ArrayList();

  private AtomicBoolean requesting;

  public NativeWallAdLoader(Context context, String placementId, NativeWallEvents.Listener callback) {
    this.placementId = placementId;
    this.mContext = context;
    this.callback = callback;
    requesting = new AtomicBoolean(false);
  }

  private void reportError(AdError error) {
    (new ErrorReporter.ErrorReportBuilder())
        .setEventType(6)
        .setErrorCode(error.getCode())
        .setErrorMessage(error.getMessage())
        .setPlacementId(this.placementId)
        .build()
        .send(mContext);
  }

  public void setListener(NativeWallEvents.Listener callback) {
    this.callback = callback;
  }

  /**
   * A call during a request still fires onInitRequestStart and empties the list, though requestAds
   * then sends nothing.
   */
  public void start() {
    callback.onInitRequestStart();
    adList.clear();
    requestAds();
  }

  public void requestAds() {
    // A call made while a request is in flight is ignored, not queued. A request that can't be
    // built or sent ends as an error, which clears the flag and tells the listeners.
    if (!requesting.get()) {
      try {
        requesting.compareAndSet(false, true);
        (new AdRequest(requestCallback))
            .request(mContext, 3, placementId, 20);
      } catch (Exception e) {
        // String.valueOf turns a null exception message into the text "null".
        requestCallback.onError(-1, String.valueOf(e.getMessage()));
      }
    }
  }

  /**
   * Before any response with code 0, headerLoader is null, so only onRequestHeaderStart fires.
   */
  public void requestHeader() {
    callback.onRequestHeaderStart();
    loadHeaderData();
  }

  /**
   * After this, arriving lists are dropped, and start must not be called, since it clears adList.
   */
  public void recycle() {
    mContext = null;
    adList = null;
  }

  public void loadHeaderData() {
    if (headerLoader != null) {
      headerLoader.reload();
    }
  }

}
