package com.belvirex.cakelegend.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.belvirex.cakelegend.CakeLegend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Ad Scheduler - Manage ad priorities, limits, and play times
 *
 * Ads that still have priority plays left are tried first, ordered by priority.
 * The remaining ads are tried in order of fewest normal plays.
 * Play counts are stored per day; stored data from an earlier day is cleared.
 */
public class AdScheduler {
    // Ad type identifiers
    public static int NONE = 0;           // No ad
    /**
     * These ids are map keys and the numeric suffix of the stored preference keys; for example,
     * VIDEO's normal count is stored as "LDNormalPlayTimes6". Renumbering one loses the counts
     * already saved that day.
     */
    public static int PRIMARY = 1;        // AdManager
    public static int RESERVED = 2;       // Not used
    public static int LOCAL = 3;          // Always disabled
    public static int SECONDARY = 4;      // AdStatus
    public static int VIDEO = 6;         // FacebookAdManager
    /**
     * FALLBACK must stay the highest id, because loadPlayCounts reads every id from PRIMARY up to
     * FALLBACK.
     */
    public static int FALLBACK = 7;       // AdsManager
    
    // Singleton instance
    static AdScheduler instance;
    
    /**
     * Lock guarding the pending queue.
     */
    private static final Object lock = new Object();

    // Pending ads queue, head first.
    private ArrayList<Integer> pendingQueue = null;
    
    // Configuration
    private AdConfig config = null;
    
    // High priority play counts: Map<adType, playCount>
    private Map<Integer, Integer> priorityPlayCounts = null;
    
    // Normal priority play counts: Map<adType, playCount>
    // Used to determine which ad to show first (lower count = higher priority)
    private Map<Integer, Integer> normalPlayCounts = null;
    
    // Track if data is dirty (needs saving)
    private boolean dirty = false;
    
    // Track last play time
    private long lastPlayTime = 0;

    /**
     * Flushes in-memory ad play counters to SharedPreferences.
     */
    public static void saveInstanceState() {
        // This only flushes when an instance already exists; it never creates one just to save.
        if (instance != null) {
            instance.savePlayCounts();
        }
    }

    /**
     * Get singleton instance
     */
    public static AdScheduler getInstance() {
        // A new instance has no config, so isEnabled reports every type enabled and getRemaining
        // reports 0 until configure runs.
        if (instance == null) {
            instance = new AdScheduler();
        }
        return instance;
    }

    /**
     * Ensure the ad at the head of the queue (index 0) is loaded.
     */
    private void syncQueueHead() {
        int head = NONE;
        // Only the head is read under the lock. ensureLoaded runs after the lock is released, so
        // the provider call does not hold it, and the head may change in between.
        synchronized (lock) {
            if (pendingQueue != null && pendingQueue.size() > 0) {
                head = pendingQueue.get(0);
            }
        }
        // An empty queue leaves head at NONE, so nothing is loaded.
        if (head > NONE) ensureLoaded(head);
    }

    /**
     * Clear the pending queue.
     *
     * @param type Ad type ID (not used)
     */
    public static void clearPending(int type) {
        // The type argument is ignored and the whole queue is cleared.
        if (instance != null) instance.clearQueue(type);
    }

    /**
     * Re-process the ad queue.
     * 
     * @param adType Ad type ID (not used)
     */
    public static void notifyRefresh(int adType) {
        if (instance != null) instance.refreshQueue(adType);
    }

    /**
     * Called when an ad has finished.
     * Removes it from the queue and loads the next one.
     *
     * @param adType Ad type ID
     */
    public static void notifyAdCompleted(int adType) {
        if (instance != null) instance.onAdCompleted(adType);
    }

    /**
     * Check if the specified ad type is loading
     * 
     * @param adType Ad type ID
     * @return true if ad is loading, false otherwise
     */
    private boolean isAdLoading(int adType) {
        // LOCAL, RESERVED and unknown ids have no provider, so they always report not loading.
        if (adType == NONE) return false;
        
        // Check different providers
        if (adType == PRIMARY) {
            return AdManager.getInstance().isRewardLoading();
        } else if (adType == SECONDARY) {
            return AdStatus.getInstance().isReady();
        } else if (adType == VIDEO) {
            return FacebookAdManager.getInstance().isRewardLoading();
        } else if (adType == FALLBACK) {
            return AdsManager.getInstance().isAdRequested();
        }
        
        return false;
    }

    /**
     * Check if the specified ad type is enabled in configuration.
     *
     * @param adType Ad type ID
     * @return true if enabled, false otherwise
     */
    private boolean isEnabled(int adType) {
        // Without a config, every type counts as enabled, including LOCAL.
        if (config == null) return true;
        
        if (adType == PRIMARY) {
            return config.primaryEnabled;
        } else if (adType == SECONDARY) {
            return config.secondaryEnabled;
        } else if (adType == VIDEO) {
            return config.videoEnabled;
        } else if (adType == LOCAL) {
            // LOCAL is never enabled, whatever the config holds.
            return false;
        } else if (adType == FALLBACK) {
            return config.fallbackEnabled;
        }
        
        // NONE and RESERVED fall through here and count as enabled.
        return true;
    }

    /**
     * Check if the specified ad type is stale/blocked and must be skipped.
     *
     * @param adType Ad type ID
     * @return true if blocked (stale), false otherwise
     */
    private boolean isAdBlocked(int adType) {
        if (adType == NONE) return false;
        if (adType == PRIMARY) {
            return AdManager.getInstance().isRewardStale();
        } else if (adType == SECONDARY) {
            return AdStatus.getInstance().isMuted();
        } else if (adType == VIDEO) {
            return FacebookAdManager.getInstance().isRewardExpired();
        } else if (adType == FALLBACK) {
            return AdsManager.getInstance().isRequestExpired();
        }
        return false;
    }

    /**
     * Ask the provider of the specified ad type to load.
     * If no load is started, the ad type is dropped from the queue
     * and the next one in the queue is tried.
     * 
     * @param adType Ad type ID
     */
    private void ensureLoaded(int adType) {
        // noLoadStarted stays true unless the provider reports that a load started. Types with no
        // provider branch (LOCAL, RESERVED) always leave it true and are dropped.
        boolean noLoadStarted = true;
        
        if (adType == PRIMARY) {
            boolean loadStarted = AdManager.getInstance().loadRewardedVideo();
            noLoadStarted = noLoadStarted & !loadStarted;
        } else if (adType == SECONDARY) {
            boolean loadStarted = AdStatus.getInstance().isSkippable();
            noLoadStarted = noLoadStarted & !loadStarted;
        } else if (adType == VIDEO) {
            boolean loadStarted = FacebookAdManager.getInstance().loadRewardVideo();
            noLoadStarted = noLoadStarted & !loadStarted;
        } else if (adType == FALLBACK) {
            boolean loadStarted = AdsManager.getInstance().requestAd();
            noLoadStarted = noLoadStarted & !loadStarted;
        }
        
        // Each failed load removes one entry before the next head is tried. The chain therefore
        // ends when a load starts or the queue runs out.
        if (noLoadStarted == true) {
            // No ad is requested, treat it as an ad completed and move on to the next one.
            removeFromQueue(adType);
            syncQueueHead();
        }
    }

    /**
     * Remove the first occurrence of a specific ad type from the queue.
     * 
     * @param adType Ad type ID to remove
     */
    private void removeFromQueue(int adType) {
        // Only the first matching entry is removed; any duplicates stay queued. Errors are
        // swallowed and leave the queue as it was.
        synchronized (AdScheduler.lock) {
            try {
                if (pendingQueue == null || pendingQueue.isEmpty()) return;
                
                for (int i = 0; i < pendingQueue.size(); i++) {
                    int queuedType = pendingQueue.get(i);
                    if (queuedType == adType) {
                        pendingQueue.remove(i);
                        break;
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Clear all pending ads from the queue.
     *
     * @param adType Ad type ID (not used)
     */
    private void clearQueue(int adType) {
        synchronized (AdScheduler.lock) {
            if (pendingQueue == null || pendingQueue.isEmpty()) return;
            pendingQueue.clear();
        }
    }

    /**
     * Re-process the ad queue.
     *
     * @param adType Ad type ID (not used)
     */
    private void refreshQueue(int adType) {
        // adType is ignored.
        processQueue();
    }

    /**
     * Removes the finished ad from the queue and loads the new head.
     *
     * @param adType Ad type ID
     */
    private void onAdCompleted(int adType) {
        // The ad is removed before the head is read, so the next queued ad gets loaded.
        removeFromQueue(adType);
        syncQueueHead();
    }

    /**
     * Initialize scheduler with configuration
     * 
     * @param primaryPriority Primary ad priority
     * @param primaryLimit Primary ad play limit
     * @param primaryEnable Primary ad enabled flag
     * @param secondaryPriority Secondary ad priority
     * @param secondaryLimit Secondary ad play limit
     * @param secondaryEnable Secondary ad enabled flag (ignored)
     * @param videoPriority Video ad priority
     * @param videoLimit Video ad play limit
     * @param videoEnable Video ad enabled flag
     * @param localPriority Local ad priority
     * @param localLimit Local ad play limit
     * @param localEnable Local ad enabled flag (ignored)
     * @param fallbackPriority Fallback ad priority
     * @param fallbackLimit Fallback ad play limit
     * @param fallbackEnable Fallback ad enabled flag
     */
    public void configure(
            int primaryPriority, int primaryLimit, boolean primaryEnable,
            int secondaryPriority, int secondaryLimit, boolean secondaryEnable,
            int videoPriority, int videoLimit, boolean videoEnable,
            int localPriority, int localLimit, boolean localEnable,
            int fallbackPriority, int fallbackLimit, boolean fallbackEnable) {
        
        // This replaces the whole config. secondaryEnable and localEnable are never read. Counts
        // already in memory are kept when they are today's, because loading only overwrites types
        // whose stored count is above zero.
        config = new AdConfig();
        
        config.primaryPriority = primaryPriority;
        config.primaryLimit = primaryLimit;
        config.primaryEnabled = primaryEnable;
            
        // Secondary and local ads are always disabled.
        config.secondaryPriority = secondaryPriority;
        config.secondaryLimit = secondaryLimit;
        config.secondaryEnabled = false;
            
        config.videoPriority = videoPriority;
        config.videoLimit = videoLimit;
        config.videoEnabled = videoEnable;
            
        config.localPriority = localPriority;
        config.localLimit = localLimit;
        config.localEnabled = false;
            
        config.fallbackPriority = fallbackPriority;
        config.fallbackLimit = fallbackLimit;
        config.fallbackEnabled = fallbackEnable;
            
        // Load play counts from storage
        resetCountsOnNewDay();
        loadPlayCounts();
        
        // This runs after loadPlayCounts, so a freshly built queue is ordered by today's stored
        // counts.
        processQueue();
    }

    /**
     * Process the ad queue - drop the head if it is not usable,
     * build the queue if it is empty, and load the ad at the head.
     */
    public void processQueue() {
        int nextType = NONE;
        // The whole check-and-rebuild happens under the lock, so two callers cannot both build
        // into an empty queue.
        synchronized (AdScheduler.lock) {
            if (pendingQueue == null || pendingQueue.size() <= 0) {
                // buildQueue allocates the list, so pendingQueue is non-null after this call,
                // though it may be empty.
                buildQueue();
                if (pendingQueue.size() > 0) {
                    nextType = pendingQueue.get(0);
                }
            } else {
                try {
                    int head = pendingQueue.get(0);
                    // The head is dropped when its provider does not report it loading, or reports
                    // it blocked. Only then is the new head loaded; a kept head starts no load.
                    boolean dropHead = (!isAdLoading(head) || isAdBlocked(head));
                    if (dropHead) {
                        pendingQueue.remove(0);
                        if (!pendingQueue.isEmpty()) {
                            nextType = pendingQueue.get(0);
                        }
                    }
                } catch (Exception e) {}
            }
        }

        // The load is started outside the lock, because ensureLoaded may take the lock again
        // through removeFromQueue.
        if (nextType > NONE) ensureLoaded(nextType);
    }

    /**
     * Show ad - Try high priority first, then normal priority
     * 
     * @return true if an ad was shown, false otherwise
     */
    public boolean showAd() {
        // Counts of an earlier day are dropped, so the limits start again after midnight.
        resetCountsOnNewDay();
        // Normal ads are tried only when no priority ad could be shown.
        boolean shown = showPriorityAd();
        if (!shown) {
            shown = showNormalAd();
        }
        if (!shown) {
            // When nothing was shown, the dismiss callback is posted to the GL thread instead of
            // running on the caller's thread.
            CakeLegend.getInstance().runOnGLThread(new VideoAdsDismissRunnable(this));
        } else {
            // A positive lastPlayTime plus dirty is what lets savePlayCounts write; both are
            // required there.
            lastPlayTime = System.currentTimeMillis();
            dirty = true;
        }
        return shown;
    }

    /**
     * Show normal ad based on play times
     * Try ads in order of play times (fewest plays first) until one succeeds
     * 
     * @return true if an ad was shown, false otherwise
     */
    public boolean showNormalAd() {
        // Build list of enabled ad types
        ArrayList<Integer> availableList = new ArrayList<Integer>();
        
        if (isEnabled(PRIMARY)) {
            availableList.add(PRIMARY);
        }
        if (isEnabled(VIDEO)) {
            availableList.add(VIDEO);
        }
        // isEnabled(LOCAL) is always false, so LOCAL never enters this list.
        if (isEnabled(LOCAL)) {
            availableList.add(LOCAL);
        }
        if (isEnabled(SECONDARY)) {
            availableList.add(SECONDARY);
        }
        if (isEnabled(FALLBACK)) {
            availableList.add(FALLBACK);
        }
        if(availableList.isEmpty()) {
            return false;
        }
        
        //Sort by play count (ascending - lower count first)
        int nCount = availableList.size();
        // This is an exchange sort on counts, and ties do not keep list order. Counts A=1, B=1,
        // C=0 end up as C, B, A.
        for(int i=0; i<nCount-1; i++) {
            for(int j=i+1; j<nCount; j++) {
                try {
                    int adTypeI = availableList.get(i);
                    int adTypeJ = availableList.get(j);
                    int countI = getNormalPlayCount(adTypeI);
                    int countJ = getNormalPlayCount(adTypeJ);
                    
                    // Sort ascending: if countI > countJ, swap (lower count first)
                    if(countI > countJ) {
                        availableList.set(i, adTypeJ);
                        availableList.set(j, adTypeI);
                    }
                } catch(Exception e) {
                }
            }
        }
        
        // Try ads in order until one succeeds
        for(Integer adType : availableList) {
            // The first type whose provider call returns true wins, and only that type's normal
            // count goes up.
            if(tryNormalShow(adType)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Show priority ad (high priority).
     * Only ad types with remaining priority plays are tried, highest priority first.
     * 
     * @return true if an ad was shown, false otherwise
     */
    public boolean showPriorityAd() {
        // Build list of enabled ad types with remaining priority plays
        ArrayList<Integer> availableList = new ArrayList<Integer>();
        
        // Only types with getRemaining above 0 are listed; without a config that is none, so the
        // method returns false.
        if (isEnabled(PRIMARY)) {
            int remaining = getRemaining(PRIMARY);
            if(remaining > 0) {
                availableList.add(PRIMARY);
            }
        }
        if (isEnabled(VIDEO)) {
            int remaining = getRemaining(VIDEO);
            if(remaining > 0) {
                availableList.add(VIDEO);
            }
        }
        if (isEnabled(LOCAL)) {
            int remaining = getRemaining(LOCAL);
            if(remaining > 0) {
                availableList.add(LOCAL);
            }
        }
        if (isEnabled(SECONDARY)) {
            int remaining = getRemaining(SECONDARY);
            if(remaining > 0) {
                availableList.add(SECONDARY);
            }
        }
        if (isEnabled(FALLBACK)) {
            int remaining = getRemaining(FALLBACK);
            if(remaining > 0) {
                availableList.add(FALLBACK);
            }
        }
        if(availableList.isEmpty()) {
            return false;
        }
        
        // Sort by priority (descending - higher priority value first)
        int nCount = availableList.size();
        // Descending by priority, with the same tie behaviour as the count sort. Priorities P=2,
        // V=5, F=5 end up as V, F, P.
        for(int i=0; i<nCount-1; i++) {
            for(int j=i+1; j<nCount; j++) {
                try {
                    int adTypeI = availableList.get(i);
                    int adTypeJ = availableList.get(j);
                    int priorityI = getPriority(adTypeI);
                    int priorityJ = getPriority(adTypeJ);
                    
                    if(priorityJ > priorityI) {
                        // Swap to sort descending
                        availableList.set(i, adTypeJ);
                        availableList.set(j, adTypeI);
                    }
                } catch(Exception e) {
                }
            }
        }
        
        // Try ads in order until one succeeds
        for(Integer adType : availableList) {
            if(tryPriorityShow(adType)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Build the pending queue: ad types with remaining priority plays first
     * (highest priority first), then the other enabled ad types (fewest plays first).
     */
    private void buildQueue() {
        // Callers hold the lock and call this only on an empty or null queue, so entries are
        // appended to an empty list.
        if (pendingQueue == null) {
            pendingQueue = new ArrayList<Integer>();
        }

        ArrayList<Integer> highList = new ArrayList<Integer>();
        
        // LOCAL is never queued, unlike in showPriorityAd.
        if (isEnabled(PRIMARY)) {
            int remaining = getRemaining(PRIMARY);
            if(remaining > 0) {
                highList.add(PRIMARY);
            }
        }

        if (isEnabled(VIDEO)) {
            int remaining = getRemaining(VIDEO);
            if(remaining > 0) {
                highList.add(VIDEO);
            }
        }

        if (isEnabled(SECONDARY)) {
            int remaining = getRemaining(SECONDARY);
            if(remaining > 0) {
                highList.add(SECONDARY);
            }
        }

        if (isEnabled(FALLBACK)) {
            int remaining = getRemaining(FALLBACK);
            if(remaining > 0) {
                highList.add(FALLBACK);
            }
        }
        if(!highList.isEmpty()) {
            int nCount = highList.size();
            for(int i=0; i<nCount-1; i++) {
                for(int j=i+1; j<nCount; j++) {
                    try {
                        int adTypeI = highList.get(i);
                        int adTypeJ = highList.get(j);
                        int priorityI = getPriority(adTypeI);
                        int priorityJ = getPriority(adTypeJ);
                        
                        if(priorityJ > priorityI) {
                            // Swap to sort descending
                            highList.set(i, adTypeJ);
                            highList.set(j, adTypeI);
                        }
                    } catch(Exception e) {
                    }
                }
            }
            pendingQueue.addAll(highList);
        }
        
        ArrayList<Integer> normalList = new ArrayList<Integer>();
        // A type with remaining priority plays appears only once, in the high part of the queue.
        if (isEnabled(PRIMARY) && !highList.contains(PRIMARY)) {
            normalList.add(PRIMARY);
        }
        if (isEnabled(VIDEO) && !highList.contains(VIDEO)) {
            normalList.add(VIDEO);
        }
        if (isEnabled(SECONDARY) && !highList.contains(SECONDARY)) {
            normalList.add(SECONDARY);
        }
        if (isEnabled(FALLBACK) && !highList.contains(FALLBACK)) {
            normalList.add(FALLBACK);
        }
        if(!normalList.isEmpty()) {
            int nCount = normalList.size();
            for(int i=0; i<nCount-1; i++) {
                for(int j=i+1; j<nCount; j++) {
                    try {
                        int adTypeI = normalList.get(i);
                        int adTypeJ = normalList.get(j);
                        int countI = getNormalPlayCount(adTypeI);
                        int countJ = getNormalPlayCount(adTypeJ);
                        
                        // Sort ascending: if countI > countJ, swap (lower count first)
                        if(countI > countJ) {
                            normalList.set(i, adTypeJ);
                            normalList.set(j, adTypeI);
                        }
                    } catch(Exception e) {
                    }
                }
            }
            pendingQueue.addAll(normalList);
        }
    }

    /**
     * Load play counts from SharedPreferences
     */
    private void loadPlayCounts() {
        try {
            // This must match the file name used in savePlayCounts.
            String prefsName = "LDVideoAdsPlayTimes.xml";
            SharedPreferences prefs = CakeLegend.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if(prefs != null) {
                // Load last play date
                long lastDate = prefs.getLong("LDVideoLastPlayVideoDate", 0);
                // A stored date of 0 means nothing was saved. In that case nothing is cleared and
                // the in-memory counts stay as they are.
                if(lastDate > 0) {
                    Calendar lastCal = Calendar.getInstance();
                    lastCal.setTimeInMillis(lastDate);
                    int lastYear = lastCal.get(Calendar.YEAR);
                    int lastMonth = lastCal.get(Calendar.MONTH);
                    int lastDay = lastCal.get(Calendar.DAY_OF_MONTH);
                    
                    Calendar nowCal = Calendar.getInstance();
                    int nowYear = nowCal.get(Calendar.YEAR);
                    int nowMonth = nowCal.get(Calendar.MONTH);
                    int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
                    
                    // This compares calendar days in the device's default time zone, not 24-hour
                    // spans.
                    if(lastYear == nowYear && lastMonth == nowMonth && lastDay == nowDay) {
                        // Same day - load counts
                        lastPlayTime = lastDate;
                        
                        // Load play counts for all ad types
                        for(int adType = PRIMARY; adType <= FALLBACK; adType++) {
                            // Load priority play count
                            String priorityKey = "LDPriorityPlayTimes" + adType;
                            // The loop also reads ids 2, 3 and 5. Missing keys default to 0 and
                            // are skipped, so zero never overwrites an in-memory count.
                            int priorityCount = prefs.getInt(priorityKey, 0);
                            if(priorityCount > 0) {
                                setPriorityCount(adType, priorityCount);
                            }
                            
                            // Load normal play count
                            String normalKey = "LDNormalPlayTimes" + adType;
                            int normalCount = prefs.getInt(normalKey, 0);
                            if(normalCount > 0) {
                                setNormalPlayCount(adType, normalCount);
                            }
                        }
                    } else {
                        // A stored date from another day wipes the whole file, date included. The
                        // in-memory maps are not reset here.
                        SharedPreferences.Editor editor = prefs.edit();
                        if(editor != null)
                        {
                            editor.clear();
                            editor.apply();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drop the in-memory play counts when the last play was on an earlier calendar day
     */
    private void resetCountsOnNewDay() {
        if(lastPlayTime > 0 && !DateUtils.isToday(lastPlayTime)) {
            priorityPlayCounts = null;
            normalPlayCounts = null;
        }
    }

    /**
     * Save play counts to SharedPreferences
     */
    private void savePlayCounts() {
        try {
            // Nothing is written unless a play or count change happened since the last save.
            if (!dirty) {
                return;
            }
            // A positive date is required, because loadPlayCounts ignores a stored date of 0 and
            // would drop the counts.
            if (lastPlayTime <= 0) {
                return;
            }
            
            String prefsName = "LDVideoAdsPlayTimes.xml";
            SharedPreferences prefs = CakeLegend.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if(prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if(editor == null) {
                    return;
                }
                
                // The file holds the in-memory counts alone, so no count of an earlier day is
                // saved under this date.
                editor.clear();

                // Save last play date
                editor.putLong("LDVideoLastPlayVideoDate", lastPlayTime);
                
                // Save priority play counts
                if(priorityPlayCounts != null && !priorityPlayCounts.isEmpty()) {
                    Iterator<Map.Entry<Integer, Integer>> it = priorityPlayCounts.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry<Integer, Integer> entry = it.next();
                        int adType = entry.getKey();
                        int count = entry.getValue();
                        // Zero counts are not written; the file was cleared above, so no key
                        // stored earlier for that type is left.
                        if(count > 0) {
                            String key = "LDPriorityPlayTimes" + adType;
                            editor.putInt(key, count);
                        }
                    }
                }
                
                // Save normal play counts
                if(normalPlayCounts != null && !normalPlayCounts.isEmpty()) {
                    Iterator<Map.Entry<Integer, Integer>> it = normalPlayCounts.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry<Integer, Integer> entry = it.next();
                        int adType = entry.getKey();
                        int count = entry.getValue();
                        if(count > 0) {
                            String key = "LDNormalPlayTimes" + adType;
                            editor.putInt(key, count);
                        }
                    }
                }

                // apply writes in the background; the call returns before the file is updated.
                editor.apply();
            }
            // dirty is also cleared when prefs is null, so those counts are not retried.
            dirty = false;
        } catch (Exception e) {
        }
    }

    /**
     * Set priority play count for an ad type
     * 
     * @param adType Ad type ID
     * @param count Play count
     */
    public void setPriorityCount(int adType, int count) {
        if(priorityPlayCounts == null) {
            priorityPlayCounts = new HashMap<Integer, Integer>();
        }
        // This replaces the count with no bounds check, and it does not mark the data dirty.
        priorityPlayCounts.put(adType, count);
    }

    /**
     * Get priority play count for an ad type
     * 
     * @param adType Ad type ID
     * @return Play count
     */
    public int getPriorityCount(int adType) {
        if(priorityPlayCounts == null) return 0;
        if(priorityPlayCounts.containsKey(adType)) {
            return priorityPlayCounts.get(adType);
        }
        return 0;
    }

    /**
     * Increment normal play count when ad is shown
     * 
     * @param adType Ad type ID
     */
    public void incrementNormalPlay(int adType) {
        // Exceptions are swallowed; the count may then stay unchanged.
        try {
            if(normalPlayCounts == null) {
                normalPlayCounts = new HashMap<Integer, Integer>();
            }
            
            if(normalPlayCounts.containsKey(adType)) {
                int count = normalPlayCounts.get(adType);
                count++;
                normalPlayCounts.put(adType, count);
            } else {
                normalPlayCounts.put(adType, 1);
            }
            
            // The count reaches storage only on a later savePlayCounts.
            dirty = true;
        } catch (Exception e) {
        }
    }

    /**
     * Check if the specified ad type can still be played based on priority limit.
     * Returns the remaining play count for the ad type.
     * 
     * @param adType Ad type ID
     * @return Remaining play count (limit - current count)
     */
    public int getRemaining(int adType) {
        // Without a config, no type has priority plays.
        if(config == null) return 0;
        
        int limit = 0;
        if(adType == PRIMARY) {
            limit = config.primaryLimit;
        } else if (adType == SECONDARY) {
            limit = config.secondaryLimit;
        } else if (adType == LOCAL) {
            limit = config.localLimit;
        } else if (adType == VIDEO) {
            limit = config.videoLimit;
        } else if (adType == FALLBACK) {
            limit = config.fallbackLimit;
        }
        // A limit of 0 or less means the type gets no priority plays.
        if (limit <= 0) {
            return 0;
        } else {
            int current = getPriorityCount(adType);
            // For example, limit 3 with 1 play already today leaves 2. The result goes negative if
            // the limit is lowered below today's count; callers only test for a value above 0.
            return limit - current;
        }
    }
    
    /**
     * Try to show a specific priority ad type
     * 
     * @param adType Ad type ID
     * @return true if ad was shown, false otherwise
     */
    public boolean tryPriorityShow(int adType) {
        // A play is counted only when the provider call returns true. RESERVED and LOCAL always
        // return false.
        if(adType == PRIMARY) {
            // AdManager
            if(AdManager.getInstance().showRewardedVideo()) {
                incrementPriorityPlay(adType);
                return true;
            }
        } else if(adType == RESERVED){
            // RESERVED (not in use)
        } else if(adType == LOCAL) {
            // LOCAL (not in use)
        } else if(adType == SECONDARY) {
            // AdStatus
            if(AdStatus.getInstance().isCached()) {
                incrementPriorityPlay(adType);
                return true;
            }
        } else if(adType == VIDEO) {
            // FacebookAdManager
            if(FacebookAdManager.getInstance().showRewardVideo()) {
                incrementPriorityPlay(adType);
                return true;
            }
        } else if(adType == FALLBACK) {
            // AdsManager
            if(AdsManager.getInstance().showAd()) {
                incrementPriorityPlay(adType);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get priority value for an ad type
     * Higher value = higher priority
     * 
     * @param adType Ad type ID
     * @return Priority value (0 if not found)
     */
    public int getPriority(int adType) {
        // Unlisted types and a missing config give 0, which ties with any unset priority.
        if(config == null) return 0;
        
        // Match with PRIMARY, LOCAL, SECONDARY, VIDEO, FALLBACK
        if(adType == PRIMARY) {
            return config.primaryPriority;
        } else if(adType == LOCAL) {
            return config.localPriority;
        } else if(adType == SECONDARY) {
            return config.secondaryPriority;
        } else if(adType == VIDEO) {
            return config.videoPriority;
        } else if(adType == FALLBACK) {
            return config.fallbackPriority;
        }
        return 0;
    }
    
    /**
     * Check if any ad is ready to show
     * 
     * @return true if at least one ad is ready, false otherwise
     */
    public boolean isAnyAdReady() {
        // Check each ad type to see if it's ready
        boolean ready = false;
        
        // Check PRIMARY (AdManager)
        if(isEnabled(PRIMARY)) {
            // Checks stop at the first provider that reports ready, in the order PRIMARY, VIDEO,
            // SECONDARY, LOCAL, FALLBACK.
            ready = AdManager.getInstance().isRewardReady();
        }
        
        // Check VIDEO (FacebookAdManager)
        if (!ready && isEnabled(VIDEO)) {
            ready = FacebookAdManager.getInstance().isRewardAvailable();
        }
        
        // Check SECONDARY (AdStatus)
        if (!ready && isEnabled(SECONDARY)) {
            ready = AdStatus.getInstance().isShown();
        }

        // Check LOCAL
        if (!ready && isEnabled(LOCAL)) {
            // LOCAL is never ready, even if enabled.
            ready = false;
        }
        
        // Check FALLBACK (AdsManager)
        if (!ready && isEnabled(FALLBACK)) {
            ready = AdsManager.getInstance().isRewardedReady();
        }
        
        return ready;
    }


    /**
     * Get normal play count for an ad type
     * 
     * @param adType Ad type ID
     * @return Play count
     */
    public int getNormalPlayCount(int adType) {
        // A type never shown counts as 0, so it sorts ahead of types already played.
        if(normalPlayCounts == null) return 0;
        if(normalPlayCounts.containsKey(adType)) {
            return normalPlayCounts.get(adType);
        }
        return 0;
    }
    
    /**
     * Try to show a specific normal priority ad type
     * 
     * @param adType Ad type ID
     * @return true if ad was shown, false otherwise
     */
    public boolean tryNormalShow(int adType) {
        // This mirrors tryPriorityShow but updates the normal counts instead.
        if(adType == PRIMARY) {
            // AdManager
            if(AdManager.getInstance().showRewardedVideo()) {
                incrementNormalPlay(adType);
                return true;
            }
        } else if(adType == RESERVED) {
            // RESERVED (not in use)
        } else if(adType == LOCAL) {
            // LOCAL (not in use)
        } else if(adType == SECONDARY) {
            // AdStatus
            if(AdStatus.getInstance().isCached()) {
                incrementNormalPlay(adType);
                return true;
            }
        } else if(adType == VIDEO) {
            // FacebookAdManager
            if(FacebookAdManager.getInstance().showRewardVideo()) {
                incrementNormalPlay(adType);
                return true;
            }
        } else if(adType == FALLBACK) {
            // AdsManager
            if(AdsManager.getInstance().showAd()) {
                incrementNormalPlay(adType);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Increment priority play count for an ad type
     * 
     * @param adType Ad type ID
     */
    public void incrementPriorityPlay(int adType) {
        // The map is created on first use, and the first play of a type stores 1.
        if(priorityPlayCounts == null) {
            priorityPlayCounts = new HashMap<Integer, Integer>();
        }
        
        if(priorityPlayCounts.containsKey(adType)) {
            int count = priorityPlayCounts.get(adType);
            count++;
            priorityPlayCounts.put(adType, count);
        } else {
            priorityPlayCounts.put(adType, 1);
        }
        
        dirty = true;
    }

    /**
     * Set normal play count for an ad type
     * 
     * @param adType Ad type ID
     * @param count Play count
     */
    public void setNormalPlayCount(int adType, int count) {
        try {
            if(normalPlayCounts == null) {
                normalPlayCounts = new HashMap<Integer, Integer>();
            }
            // Unlike the increment methods, this does not mark data dirty, so loading counts from
            // storage never triggers a save.
            normalPlayCounts.put(adType, count);
        } catch (Exception e) {
        }
    }
}
