/*
 * Runs one native ad load through NativeAdLoader and relays its outcome to a HeaderAdListener.
 * startLoad must come first: it creates the loader with the private loadListener callback, and
 * reload only repeats load() on that loader. The callback keeps the adapter from the latest
 * success in currentAdapter, which the failure, click and impression paths read for their log
 * lines.
 */
package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.NativeProviderAdapter;

public class NativeWallLoader {
    private Context mContext;
    private AdResponse adResponse;
    private HeaderAdListener listener;
    private NativeAdLoader loader;

    public NativeWallLoader(Context context, AdResponse response, HeaderAdListener listener){
        this.mContext = context;
        this.adResponse = response;
        this.listener = listener;
    }

    public void startLoad(){
        // Any exception from creating or starting the loader is caught here, and no listener
        // method is called for it.
        try{
            loader = new NativeAdLoader(mContext,adResponse,loadListener);
            loader.load();
        }catch (Exception e){
        }
    }

    public void reload(){
        // Before startLoad has created a loader, this does nothing.
        if(loader != null){
            loader.load();
        }
    }

    private NativeAdCallback loadListener = new NativeAdCallback() {
        @Override
        public void onLoadSuccess(NativeProviderAdapter adapter) {
            Logger.info("native wall load success.");
            currentAdapter = adapter;
            if (null != currentAdapter) {
                Logger.debug("platform %s load success",
                        currentAdapter.getPlatformName());
            }
            if (null != listener) {
                listener.onLoadSuccess(adapter);
            }
        }

        @Override
        public void onLoadFail(AdError error) {
            // The failed platform is logged before currentAdapter is cleared, so later click or
            // impression logs omit a platform name until the next success.
            if (null != currentAdapter) {
                Logger.debug("platform %s load failed",
                               currentAdapter.getPlatformName());
                currentAdapter = null;
            }
            Logger.error("native wall load failed. code: %d, msg: %s",
                    error.getCode(), error.getMessage());
            if (null != listener) {
                listener.onLoadError(error);
            }
        }

        @Override
        public void onClick() {
            if (null != currentAdapter) {
                Logger.debug("platform %s got clicked",
                        currentAdapter.getPlatformName());
            }
            if (null != listener) {
                listener.onClick();
            }
        }

        @Override
        public void onImpress() {
            if (null != currentAdapter) {
                Logger.debug("platform %s impress",
                        currentAdapter.getPlatformName());
            }
            if (null != listener) {
                listener.onImpress();
            }
        }
    };

    private NativeProviderAdapter currentAdapter;
}
