/*
 * Turns an AdResponse into a filtered list of AdInfo for a ListAdListener. It parses items from
 * the first provider's params and matches a provider to the first item's platform. It then filters
 * the items against that provider, reports two events and prefetches URLs before handing the list
 * to onListLoaded. Each early stop, and any exception, goes to onError with code 104, except a
 * null response, which gets RESPONSE_NULL.
 */
package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.ProviderInfo;

import java.util.LinkedList;
import java.util.List;

public class StoreProviderLoader {
    Context mContext;
    private ProviderInfo storeProvider;
    private AdResponse adResponse;
    ListAdListener callback;

    public StoreProviderLoader(Context context,AdResponse response, ListAdListener listener){
        this.mContext = context;
        adResponse = response;
        callback = listener;
    }

    public void loadStoreProviders(){
        try{
            if(adResponse == null){
                if(callback!= null ){
                    callback.onError(AdError.RESPONSE_NULL);
                }
                return;
            }
            List<ProviderInfo> providerInfoList = adResponse.getProviders();
            // Items come only from the first provider's params, cast to String; the match below
            // may still pick a different provider for filtering.
            LinkedList nativeList = ItemParser.parseItems
                    ((String)providerInfoList.get(0).getParams().get(""));
            if(nativeList.size() == 0){
                AdError adError = new AdError(104,"");
                if(callback!= null ){
                    callback.onError(adError);
                }
                return;
            }else {
                // pick the provider whose platform matches the first parsed item
                for(ProviderInfo provider : providerInfoList){
                    // The loop has no break, so when several providers share the platform the last
                    // one wins; storeProvider is a field and keeps its value between calls.
                    if(provider.getPlatform().equalsIgnoreCase(((ItemParser.ItemInfo) nativeList.get(0)).getPlatform())){
                        storeProvider = provider;
                    }
                }
                if(storeProvider == null){
                    if(callback!= null ){
                        callback.onError(new AdError(104,"store provider is null"));
                    }
                    return;
                }
                List<AdInfo> adList = AdFilter.filter(nativeList,storeProvider);
                String adIds = StoreAdUtils.joinAdIds(adList);
                // Both events use the first filtered ad plus the joined id string, and both are
                // skipped when joinAdIds returns null.
                if(adIds != null){
                    StoreAdUtils.reportEvent(mContext,adList.get(0),adIds,
                            0);
                    StoreAdUtils.reportEvent(mContext,adList.get(0), adIds,
                            2);
                }
                for(AdInfo ad : adList){
                    if(ad != null && ad.getPrefetchUrls() != null
                            && ad.getPrefetchUrls().size() > 0){
                        StoreAdUtils.prefetchUrls(mContext,ad.getPrefetchUrls());
                    }
                }
                if(callback != null){
                    callback.onListLoaded(adList);
                }
            }
        }catch (Exception e){
            // An empty provider list, missing params or a parse failure still ends the load.
            if(callback != null){
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onError(new AdError(104, String.valueOf(e.getMessage())));
            }
        }
    }
}
