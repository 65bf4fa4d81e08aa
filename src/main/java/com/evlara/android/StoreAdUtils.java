package com.evlara.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.evlara.android.mediation.ProviderInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that open the store page for an ad, resolve campaign links into store URLs with a
 * referrer in the background, and send event reports.
 */
public class StoreAdUtils
{
    /**
     * Shows a borderless spinner dialog over the activity and returns it. Failures while showing
     * are swallowed, so callers always get a dialog back and must dismiss it.
     */
    public static ProgressDialog createLoadingDialog(final Activity activity)
    {
        ProgressDialog dialog = new ProgressDialog(activity);
        try
        {
            // A transparent window background leaves only the spinner visible, without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // The content view is set after show(), because showing installs the dialog's own
            // layout. The bare spinner wraps its content (-2 is WRAP_CONTENT).
            ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
            dialog.setContentView(pb, new WindowManager.LayoutParams(-2, -2));
        }
        catch (Exception x) { }

        return dialog;
    }

    /**
     * With a known store URL the store opens at once. Otherwise the campaign link is resolved on
     * the track pool and the store opens on the UI thread. A null ad does nothing.
     */
    public static void openStoreWithTrack(final Activity activity, final AdInfo ad)
    {
        if (ad != null)
        {
            try
            {
                // Dismissed after the direct open, or in whichever callback ends the resolution.
                final ProgressDialog loadingDialog = createLoadingDialog(activity);

                if (ad.getStoreUrl() != null)
                {
                    StoreOpener.openStoreUrl(activity, ad.getStoreUrl());
                    loadingDialog.dismiss();
                }
                else
                {
                    // The task takes parallel lists: the ad and one record built from its id and
                    // campaign link, at the same index.
                    final List<Object> adList = new LinkedList<>();
                    adList.add(ad);

                    final List<ReferrerRecord> recordList = new LinkedList<ReferrerRecord>();
                    ReferrerRecord record = new ReferrerRecord();
                    record.id = ad.getId();
                    record.campaign = ad.getCampaignUrl();
                    recordList.add(record);

                    if (EvlaraStoreAd.sTrackPool != null)
                    {
                        // Redirects are followed off the UI thread. If the pool is null, nothing
                        // is resolved and the spinner is dismissed at once.
                        EvlaraStoreAd.sTrackPool.execute(new Runnable() {
                            @Override
                            public void run() {

                                TrackTask trackTask = new TrackTask(activity, recordList, adList, TrackTask.MODE_MATCH_ANY, new ResultCallback() {
                                    @Override
                                    public void onSuccess(ReferrerRecord record, Object result) {

                                        // Callbacks run on the pool thread, so the dialog and
                                        // store launch are posted back to the UI thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                loadingDialog.dismiss();
                                                if (result != null && record.source != null && result instanceof AdInfo) {
                                                    AdInfo adInfo = (AdInfo) result;
                                                    StoreAdUtils.applyReferrer(adInfo, record.source);
                                                    StoreOpener.openStoreUrl(activity, adInfo.getStoreUrl());
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Object result) {

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                loadingDialog.dismiss();
                                                if (result != null && result instanceof AdInfo) {
                                                    AdInfo adInfo = (AdInfo) result;
                                                    // Without a resolved referrer, the store opens a
                                                    // plain details page for the package and the click
                                                    // is reported.
                                                    adInfo.setStoreUrl("https://play.google.com/store/apps/details?id=" + adInfo.getPackageName());
                                                    StoreAdUtils.reportStoreClick(activity, adInfo);
                                                    StoreOpener.openStoreUrl(activity, adInfo.getStoreUrl());
                                                }
                                            }
                                        });
                                    }
                                });
                                trackTask.resolveAll();
                            }
                        });
                    }
                    else
                    {
                        loadingDialog.dismiss();
                    }
                }
            }
            catch (Exception ex) { }
        }
    }

    /**
     * Sends event type 10 for the ad, with provider params "a" and "b" (empty when absent) and the
     * ad id as target. Synchronized on the class, so reports from concurrent callbacks are
     * serialized. An ad without provider info is not reported, and errors are swallowed.
     */
    public static synchronized void reportStoreClick(Context context, AdInfo adInfo)
    {
        ProviderInfo providerInfo = adInfo.getProviderInfo();
        if (providerInfo != null)
        {
            try
            {
                Map<String, String> params = providerInfo.getParams();
                String paramB = params.get("b");
                String paramA = params.get("a");
                String platform = providerInfo.getPlatform();
                paramB = paramB == null? "" : paramB;
                paramA = paramA == null? "" : paramA;

                new ErrorReporter.ErrorReportBuilder().setParamB(paramB).setParamA(paramA).setEventType(10)
                        .setPlatform(platform).setSdkVersion("1.5.0").setBuildVersion("1.5.0").setTargetId(adInfo.getId() == null? "" : adInfo.getId())
                        .build().send(context);
            }
            catch (Exception ex) { }
        }
    }

    /**
     * Reports an event of the given type with trackId as target. For type 4 the ad's track URLs
     * are prefetched first. A null context returns without reporting.
     */
    public static void reportEvent(Context context, AdInfo adInfo, String trackId, int eventType)
    {
        if (context == null)
        {
            return;
        }
        try
        {
            ProviderInfo providerInfo = adInfo.getProviderInfo();
            if (providerInfo != null)
            {
                if (eventType == 4 && adInfo != null && adInfo.getTrackUrls() != null && adInfo.getTrackUrls().size() > 0) {
                    prefetchUrls(context, adInfo.getTrackUrls());
                }
                Map<String, String> params = providerInfo.getParams();
                String paramB = params.get("b");
                String paramA = params.get("a");
                paramB = paramB == null ? "" : paramB;
                paramA = paramA == null ? "" : paramA;
                String platform = providerInfo.getPlatform();

                new ErrorReporter.ErrorReportBuilder().setParamB(paramB).setParamA(paramA).setEventType(eventType)
                        .setPlatform(platform).setSdkVersion("1.5.0").setBuildVersion("1.5.0").setTargetId(trackId).build().send(context);
            }
        }
        catch (Exception ex) { }
    }

    /**
     * If source already contains the package name, it becomes the store URL as is. Otherwise a
     * details URL is built that carries only the referrer value parsed from source.
     */
    private static void applyReferrer(AdInfo ad, String source)
    {
        // The same parse that found the referrer when the link was resolved.
        String referrer = UrlUtils.parseReferrerQuery(source)[1];
        if (source.contains(ad.getPackageName()))
        {
            ad.setStoreUrl(source);
        }
        else
        {
            ad.setStoreUrl("https://play.google.com/store/apps/details?id=" + ad.getPackageName() + "&referrer=" + referrer);
        }
    }

    /**
     * Splits "k=v&k2=v2" into a map, and later duplicates overwrite earlier ones. "a=b=c" maps a
     * to b. A pair with no value throws and stops parsing but keeps the pairs already read, and a
     * null query gives an empty map.
     */
    public static Map<String, String> parseQueryParams(String query)
    {
        Map<String, String> result = new HashMap<>();
        try
        {
            String[] pairs = query.split("&");
            for(String param : pairs)
            {
                result.put(param.split("=")[0],param.split("=")[1]);
            }
        }
        catch(Exception ex) { }
        return result;
    }

    /**
     * Resolves every ad's campaign link in the background and stores the resulting store URL on
     * each ad without opening anything. Ads that fail get a plain details URL and a click report.
     */
    public static void trackStoreAds(final Context context, List<AdInfo> adList)
    {
        try
        {
            // Ads and records are added in the same order, so the task sees matching lists.
            final List<Object> adObjects = new LinkedList<>();
            adObjects.addAll(adList);
            final List<ReferrerRecord> recordList = new LinkedList<ReferrerRecord>();
            for (AdInfo ad : adList) {
                ReferrerRecord record = new ReferrerRecord();
                record.id = ad.getId();
                record.campaign = ad.getCampaignUrl();
                recordList.add(record);
            }

            if (EvlaraStoreAd.sTrackPool != null) {
                EvlaraStoreAd.sTrackPool.execute(new Runnable() {
                    @Override
                    public void run() {

                        TrackTask trackTask = new TrackTask(context, recordList, adObjects, TrackTask.MODE_MATCH_ANY, new ResultCallback() {
                            @Override
                            public void onSuccess(ReferrerRecord record, Object result) {

                                if (result != null && record.source != null && result instanceof AdInfo) {
                                    AdInfo adInfo = (AdInfo) result;
                                    StoreAdUtils.applyReferrer(adInfo, record.source);
                                }
                            }

                            @Override
                            public void onFailure(Object result) {

                                if (result != null && result instanceof AdInfo) {
                                    AdInfo adInfo = (AdInfo) result;
                                    String url = "https://play.google.com/store/apps/details?id=" + adInfo.getPackageName();
                                    adInfo.setStoreUrl(url);
                                    StoreAdUtils.reportStoreClick(context, adInfo);
                                }
                            }
                        });
                        trackTask.resolveAll();
                    }
                });
            }
        }
        catch (Exception ex) { }
    }

    /**
     * Joins the ids of all ads except the first with commas: ids [a, b, c] give "b,c", and [a, b]
     * give "b". Fewer than two ads gives null.
     */
    public static String joinAdIds(List<AdInfo> adList)
    {
        if (adList == null || adList.size() < 2)
        {
            return null;
        }
        try
        {
            int count = adList.size();
            StringBuilder sb = new StringBuilder();
            // skip first
            for (int i = 1; i < count - 1; i++)
            {
                String adId = adList.get(i).getId();
                sb.append(adId).append(",");
            }
            // append last
            String adId = adList.get(count - 1).getId();
            sb.append(adId);
            return sb.toString();
        }
        catch (Exception ex) { }

        return null;
    }

    /**
     * Each URL is fetched as its own background task, and the results are not awaited.
     */
    public static void prefetchUrls(Context context, List<String> urlList)
    {
        for (String url : urlList)
        {
            BackgroundExecutor.execute(new PrefetchTask(context, url));
        }
    }
}
