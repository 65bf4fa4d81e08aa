/*
 * Chooses which rewarded-video provider to preload next and which to show, and keeps per-day play
 * counts for each provider type. configure stores a priority and a daily limit per type, refreshes
 * the counts and starts a preload queue. prepareAds, the static loadNextQueued and onAdClosed then
 * pop one type at a time and ask that provider to load, moving on when a request is refused.
 * tryShowVideoAd first tries types that still have priority plays left, highest priority first,
 * then every type by fewest normal plays, and bumps the matching counter on success. Counts live
 * in two maps keyed by type code and are written to SharedPreferences by flushPlayTimes;
 * loadPlayTimes reads them back only when the saved date is today.
 */
package com.belvirex.cakelegend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.belvirex.cakelegend.ads.AdsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoAdPlayLimiter {
    /**
     * Type codes serve as map keys and as suffixes of preference keys, and are passed to the
     * dismiss callback. TYPE_NONE (0) means no type; the loaders act only on values above it.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_ADMOB = 1;
    public static int TYPE_CHARTBOOST = 2;
    public static int TYPE_BANNER = 3;
    public static int TYPE_EVLARA = 4;
    public static int TYPE_UNITY = 5;

    /**
     * Created lazily by getInstance. Until then, each static helper below finds it null and does
     * nothing.
     */
    static VideoAdPlayLimiter instance = null;

    /**
     * Static, so it is shared by every instance. It guards pendingTypes and is held only while a
     * type is picked, never during a provider call.
     */
    private static final Object lock = new Object();
    /**
     * Null until the first buildQueue. The head is the next type to load, and entries are removed
     * as they are popped.
     */
    private ArrayList<Integer> pendingTypes = null;
    /**
     * The type of the latest load request. A refused request sets it back to TYPE_NONE, and
     * isProviderLoading then reports false.
     */
    private int currentType = TYPE_NONE;

    /**
     * Null until configure runs. While it is null, getRemainingTimes and getPriority return 0, so
     * no type earns priority plays.
     */
    private AdLimitConfig config = null;
    /**
     * A null map or a missing key reads as zero through the getters.
     */
    private Map<Integer,Integer> priorityPlayTimes = null;
    private Map<Integer,Integer> normalPlayTimes = null;
    /**
     * Set by each increment and by a successful tryShowVideoAd; savePlayTimes clears it after
     * writing.
     */
    private boolean hasUnsavedPlayTimes = false;
    /**
     * Millis of the last successful show, or the saved date when it is today. 0 means none: the
     * day check is skipped and savePlayTimes writes nothing.
     */
    private long lastPlayDate = 0;

    public static VideoAdPlayLimiter getInstance()
    {
        if(null == instance)
        {
            instance = new VideoAdPlayLimiter();
        }
        return instance;
    }

    /**
     * The type argument is not consulted; the whole queue is emptied.
     */
    public static void clearPendingQueue(int type) {
        if (instance != null) {
            instance.clearQueue(type);
        }
    }

    public static void flushPlayTimes() {
        if (instance != null) {
            instance.savePlayTimes();
        }
    }

    /**
     * Unlike prepareAds, this pops without asking whether the current provider is still loading.
     */
    public static void loadNextQueued(int type) {
        if (instance != null) {
            instance.popAndLoadFromQueue(type);
        }
    }

    /**
     * Goes through prepareAds, so an empty queue is rebuilt and loading restarts.
     */
    public static void onAdClosed(int type) {
        if (instance != null) {
            instance.onAdDismissed(type);
        }
    }

    /**
     * Replaces any earlier config. Counts of an earlier day are dropped and saved counts are
     * reloaded first so the limits apply to today's plays, then playback of the queue starts.
     */
    public void configure(int adMobPriority, int adMobLimit,
                          int chartboostPriority, int chartboostLimit,
                          int bannerPriority, int bannerLimit,
                          int evlaraPriority, int evlaraLimit,
                          int unityPriority, int unityLimit) {
        this.config = new AdLimitConfig();
        this.config.adMobPriority = adMobPriority;
        this.config.adMobLimit = adMobLimit;
        this.config.chartboostPriority = chartboostPriority;
        this.config.chartboostLimit = chartboostLimit;
        this.config.bannerPriority = bannerPriority;
        this.config.bannerLimit = bannerLimit;
        this.config.evlaraPriority = evlaraPriority;
        this.config.evlaraLimit = evlaraLimit;
        this.config.unityPriority = unityPriority;
        this.config.unityLimit = unityLimit;

        resetPlayTimesOnNewDay();
        loadPlayTimes();
        prepareAds();
    }

    /**
     * The head is taken under the lock and loaded after it is released. If the current provider is
     * still loading, nothing is popped. With no config, buildQueue still yields the four video
     * types through its fallback part, so loading proceeds.
     */
    public void prepareAds() {
        int nextType = TYPE_NONE;
        synchronized (lock) {
            if (this.pendingTypes != null && this.pendingTypes.size() > 0) {
                if (!isProviderLoading(this.currentType)) {
                    nextType = this.pendingTypes.get(0).intValue();
                    this.pendingTypes.remove(0);
                }
            } else if (!isProviderLoading(this.currentType)) {
                // buildQueue allocates pendingTypes, so it is non-null on the next line even on
                // the first call.
                buildQueue();
                if (this.pendingTypes.size() > 0) {
                    nextType = this.pendingTypes.get(0).intValue();
                    this.pendingTypes.remove(0);
                }
            }
        }
        if (nextType > TYPE_NONE) {
            loadAd(nextType);
        }
    }

    /**
     * Priority plays left today are the limit minus today's priority plays. Example: limit 3 and 1
     * play give 2. A limit of 0 or less, no config or an unknown type give 0. More plays than the
     * limit give a negative number, which callers drop through their > 0 checks.
     */
    public int getRemainingTimes(int type)
    {
        int remaining = 0;
        if (this.config != null) {
            int limit = 0;
            if(type == TYPE_ADMOB)
            {
                limit = this.config.adMobLimit;
            }
            else if(type == TYPE_CHARTBOOST)
            {
                limit = this.config.chartboostLimit;
            }
            else if(type == TYPE_UNITY)
            {
                limit = this.config.unityLimit;
            }
            else if(type == TYPE_EVLARA)
            {
                limit = this.config.evlaraLimit;
            }
            else if(type == TYPE_BANNER)
            {
                limit = this.config.bannerLimit;
            }

            if (limit > 0) {
                int played = getPriorityPlayTimes(type);
                remaining = limit - played;
            }
        }
        return remaining;
    }

    /**
     * Appends every type except banner exactly once. First come types with priority plays left,
     * highest configured priority first. Then come the rest, fewest normal plays first. Example:
     * AdMob priority 2 with 1 play left, Unity priority 5 with 2 left, Chartboost and Evlara
     * exhausted with normal counts 4 and 1. The queue becomes Unity, AdMob, Evlara, Chartboost.
     */
    private void buildQueue() {
        // Entries are appended, not replaced; callers reach this only when the queue is empty or
        // null.
        if (this.pendingTypes == null) {
            this.pendingTypes = new ArrayList<Integer>();
        }
        // Types with remaining priority plays, highest priority first
        ArrayList<Integer> ordered = new ArrayList<Integer>();
        if (getRemainingTimes(TYPE_ADMOB) > 0) {
            ordered.add(Integer.valueOf(TYPE_ADMOB));
        }
        if (getRemainingTimes(TYPE_UNITY) > 0) {
            ordered.add(Integer.valueOf(TYPE_UNITY));
        }
        if (getRemainingTimes(TYPE_CHARTBOOST) > 0) {
            ordered.add(Integer.valueOf(TYPE_CHARTBOOST));
        }
        if (getRemainingTimes(TYPE_EVLARA) > 0) {
            ordered.add(Integer.valueOf(TYPE_EVLARA));
        }
        // After pass i, slot i holds the highest priority among the slots from i onward, because
        // any later type with a strictly higher priority is swapped into it.
        if (!ordered.isEmpty()) {
            for (int i = 0; i < ordered.size(); i++) {
                for (int j = i + 1; j < ordered.size(); j++) {
                    try {
                        int ti = ordered.get(i).intValue();
                        int tj = ordered.get(j).intValue();
                        int pi = getPriority(ti);
                        int pj = getPriority(tj);
                        if (pj > pi) {
                            ordered.set(i, Integer.valueOf(tj));
                            ordered.set(j, Integer.valueOf(ti));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            this.pendingTypes.addAll(ordered);
        }
        // Remaining types, least played first
        ArrayList<Integer> fallback = new ArrayList<Integer>();
        // contains autoboxes the int and compares by equals, so a type in ordered is never queued
        // twice.
        if (!ordered.contains(TYPE_ADMOB)) {
            fallback.add(Integer.valueOf(TYPE_ADMOB));
        }
        if (!ordered.contains(TYPE_UNITY)) {
            fallback.add(Integer.valueOf(TYPE_UNITY));
        }
        if (!ordered.contains(TYPE_CHARTBOOST)) {
            fallback.add(Integer.valueOf(TYPE_CHARTBOOST));
        }
        if (!ordered.contains(TYPE_EVLARA)) {
            fallback.add(Integer.valueOf(TYPE_EVLARA));
        }
        // The same swap scheme as above, ordering ascending by normal play count.
        if (!fallback.isEmpty()) {
            for (int i = 0; i < fallback.size(); i++) {
                for (int j = i + 1; j < fallback.size(); j++) {
                    try {
                        int fi = fallback.get(i).intValue();
                        int fj = fallback.get(j).intValue();
                        int nFi = getNormalPlayTimes(fi);
                        int nFj = getNormalPlayTimes(fj);
                        if (nFj < nFi) {
                            fallback.set(i, Integer.valueOf(fj));
                            fallback.set(j, Integer.valueOf(fi));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            this.pendingTypes.addAll(fallback);
        }
    }

    /**
     * Used only on loadAd's refusal path. Each refusal removes one entry, so the chain of loadAd
     * and popAndLoad calls ends at the latest when the queue is empty.
     */
    private void popAndLoad() {
        int nextType = TYPE_NONE;
        synchronized (lock) {
            if (this.pendingTypes != null && this.pendingTypes.size() > 0) {
                nextType = this.pendingTypes.get(0).intValue();
                this.pendingTypes.remove(0);
            }
        }
        if (nextType > TYPE_NONE) {
            loadAd(nextType);
        }
    }

    private void clearQueue(int type) {
        synchronized (lock) {
            if (this.pendingTypes != null && !this.pendingTypes.isEmpty()) {
                this.pendingTypes.clear();
            }
        }
    }

    /**
     * The type argument is unused; the queue head is loaded whatever it is.
     */
    private void popAndLoadFromQueue(int type) {
        int nextType = TYPE_NONE;
        synchronized (lock) {
            if (this.pendingTypes != null && this.pendingTypes.size() > 0) {
                nextType = this.pendingTypes.get(0).intValue();
                this.pendingTypes.remove(0);
            }
        }
        if (nextType > TYPE_NONE) {
            loadAd(nextType);
        }
    }

    /**
     * The dismissed type is ignored; any dismissal triggers the next preload.
     */
    private void onAdDismissed(int type) {
        prepareAds();
    }

    /**
     * currentType is set before the provider call so isProviderLoading checks the right
     * provider. If the call returns false, the type is cleared and the next queued type is tried.
     * This repeats until one starts or the queue runs out. Banner and unknown types do nothing and
     * leave currentType unchanged.
     */
    private void loadAd(int nextType) {
        if (nextType == TYPE_ADMOB) {
            this.currentType = nextType;
            // A false return means the provider did not start a request.
            if (!AdMobManager.getInstance().loadVideo()) {
                this.currentType = TYPE_NONE;
                popAndLoad();
            }
        } else if (nextType == TYPE_CHARTBOOST) {
            this.currentType = nextType;
            if (!ChartboostManager.getInstance().requestRewardedVideo()) {
                this.currentType = TYPE_NONE;
                popAndLoad();
            }
        } else if (nextType == TYPE_UNITY) {
            this.currentType = nextType;
            if (!AdsManager.getInstance().requestAd()) {
                this.currentType = TYPE_NONE;
                popAndLoad();
            }
        } else if (nextType == TYPE_EVLARA) {
            this.currentType = nextType;
            if (!EvlaraVideoManager.getInstance().loadVideo()) {
                this.currentType = TYPE_NONE;
                popAndLoad();
            }
        }
    }

    /**
     * TYPE_NONE, banner and unknown types always report false. prepareAds then treats nothing as
     * in progress and moves on.
     */
    private boolean isProviderLoading(int type) {
        boolean loading = false;
        if (type != TYPE_NONE) {
            if (type == TYPE_ADMOB) {
                loading = AdMobManager.getInstance().isVideoLoading();
            } else if (type == TYPE_CHARTBOOST) {
                loading = ChartboostManager.getInstance().isRewardCaching();
            } else if (type == TYPE_UNITY) {
                loading = AdsManager.getInstance().isAdRequested();
            } else if (type == TYPE_EVLARA) {
                loading = EvlaraVideoManager.getInstance().isLoading();
            }
        }
        return loading;
    }

    /**
     * Returns 0 when the map is null or has no entry for the channel.
     */
    public int getPriorityPlayTimes(int channel)
    {
        if(this.priorityPlayTimes != null && this.priorityPlayTimes.containsKey(channel))
        {
            return this.priorityPlayTimes.get(channel).intValue();
        }
        return 0;
    }

    /**
     * Overwrites without setting hasUnsavedPlayTimes, so counts restored by loadPlayTimes leave
     * the flag as it was.
     */
    public void putPriorityPlayTimes(int channel, int times)
    {
        if(this.priorityPlayTimes == null)
        {
            this.priorityPlayTimes = new HashMap<>();
        }
        this.priorityPlayTimes.put(channel,times);
    }

    /**
     * An absent channel starts at 1. The map is created on first use.
     */
    public void incrementPriorityPlayTimes(int channel)
    {
        if(this.priorityPlayTimes == null)
        {
            this.priorityPlayTimes = new HashMap<Integer, Integer>();
        }
        if(this.priorityPlayTimes.containsKey(channel))
        {
            int times = this.priorityPlayTimes.get(channel).intValue();
            times++;
            this.priorityPlayTimes.put(channel,times);
        }
        else
        {
            this.priorityPlayTimes.put(channel,1);
        }
        this.hasUnsavedPlayTimes = true;
    }

    public int getNormalPlayTimes(int channel)
    {
        if(this.normalPlayTimes != null && this.normalPlayTimes.containsKey(channel))
        {
            return this.normalPlayTimes.get(channel).intValue();
        }
        return 0;
    }

    /**
     * Like putPriorityPlayTimes, this does not mark counts unsaved.
     */
    public void putNormalPlayTimes(int channel, int times)
    {
        try
        {
            if(this.normalPlayTimes == null)
            {
                this.normalPlayTimes = new HashMap<Integer, Integer>();
            }
            this.normalPlayTimes.put(channel,times);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * An absent channel starts at 1; any exception leaves the map and the flag unchanged.
     */
    public void incrementNormalPlayTimes(int channel)
    {
        try
        {
            if(this.normalPlayTimes == null)
            {
                this.normalPlayTimes = new HashMap<Integer,Integer>();
            }
            if(this.normalPlayTimes.containsKey(channel))
            {
                int times = this.normalPlayTimes.get(channel).intValue();
                times++;
                this.normalPlayTimes.put(channel,times);
            }
            else
            {
                this.normalPlayTimes.put(channel,1);
            }
            this.hasUnsavedPlayTimes = true;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Keys are the prefix plus the type code, e.g. "LDPriorityPlayTimes2" for Chartboost. The loop
     * covers codes 1 to 5, banner included. Loaded values overwrite same-type entries already in
     * the maps, and any exception ends the load silently with the entries read so far kept.
     */
    private void loadPlayTimes() {
        try {
            Context ctx = CakeLegend.getInstance();
            SharedPreferences prefs = ctx.getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
            if (prefs != null) {
                // 0 means no date was ever saved, and nothing is loaded.
                long lastDate = prefs.getLong("LDVideoLastPlayVideoDate", 0L);
                if (lastDate > 0) {
                    Calendar savedCal = Calendar.getInstance();
                    savedCal.setTimeInMillis(lastDate);
                    int savedY = savedCal.get(Calendar.YEAR);
                    int savedM = savedCal.get(Calendar.MONTH);
                    int savedD = savedCal.get(Calendar.DATE);
                    Calendar nowCal = Calendar.getInstance();
                    int nowY = nowCal.get(Calendar.YEAR);
                    int nowM = nowCal.get(Calendar.MONTH);
                    int nowD = nowCal.get(Calendar.DATE);
                    // Saved counts only apply to the current day
                    if (savedY != nowY || savedM != nowM || savedD != nowD) {
                        return;
                    }
                    // Adopted only for today's date, so a stale file leaves lastPlayDate at 0
                    // until a show succeeds.
                    this.lastPlayDate = lastDate;
                    for (int t = TYPE_ADMOB; t <= TYPE_UNITY; t++) {
                        int p = prefs.getInt("LDPriorityPlayTimes" + t, 0);
                        if (p > 0) {
                            putPriorityPlayTimes(t, p);
                        }
                        int n = prefs.getInt("LDNormalPlayTimes" + t, 0);
                        // Zero counts are skipped, matching savePlayTimes, which never writes
                        // them.
                        if (n > 0) {
                            putNormalPlayTimes(t, n);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts belong to the calendar day of the last play. Once that day is over, as when the game
     * runs past midnight, they start again from zero.
     */
    private void resetPlayTimesOnNewDay() {
        // Nulled maps read as zero everywhere. lastPlayDate keeps its old value until the next
        // successful show replaces it.
        if (this.lastPlayDate > 0 && !DateUtils.isToday(this.lastPlayDate)) {
            this.priorityPlayTimes = null;
            this.normalPlayTimes = null;
        }
    }

    /**
     * Writes only when something changed and a play date exists. The file is cleared first, so it
     * holds the in-memory counts alone and no count of an earlier day passes for today's. Zero
     * counts are skipped. apply() commits the edit without blocking for the disk write.
     */
    private void savePlayTimes() {
        try {
            if (this.hasUnsavedPlayTimes && this.lastPlayDate > 0) {
                Context ctx = CakeLegend.getInstance();
                SharedPreferences prefs = ctx.getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Returning here leaves hasUnsavedPlayTimes set, so a later flush tries again.
                    if (editor == null) {
                        return;
                    }
                    editor.clear();
                    editor.putLong("LDVideoLastPlayVideoDate", this.lastPlayDate);
                    if (this.priorityPlayTimes != null && !this.priorityPlayTimes.isEmpty()) {
                        for (Map.Entry<Integer, Integer> entry : this.priorityPlayTimes.entrySet()) {
                            int key = entry.getKey();
                            int val = entry.getValue();
                            if (val > 0) {
                                editor.putInt("LDPriorityPlayTimes" + key, val);
                            }
                        }
                    }
                    if (this.normalPlayTimes != null && !this.normalPlayTimes.isEmpty()) {
                        for (Map.Entry<Integer, Integer> entry : this.normalPlayTimes.entrySet()) {
                            int key = entry.getKey();
                            int val = entry.getValue();
                            if (val > 0) {
                                editor.putInt("LDNormalPlayTimes" + key, val);
                            }
                        }
                    }
                    editor.apply();
                }
                // Reached even when prefs is null, in which case the flag is cleared with nothing
                // written.
                this.hasUnsavedPlayTimes = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only Chartboost is asked; its closeRewardedVideo result is returned as is.
     */
    public boolean onBackPressed() {
        return ChartboostManager.getInstance().closeRewardedVideo();
    }

    /**
     * Returns 0 with no config or an unknown channel. Banner has a configured priority, but no
     * list built here includes it.
     */
    public int getPriority(int channel)
    {
        int priority = 0;
        if (this.config != null) {
            if(channel == TYPE_ADMOB)
            {
                priority = this.config.adMobPriority;
            }
            else if(channel == TYPE_CHARTBOOST)
            {
                priority = this.config.chartboostPriority;
            }
            else if(channel == TYPE_BANNER)
            {
                priority = this.config.bannerPriority;
            }
            else if(channel == TYPE_UNITY)
            {
                priority = this.config.unityPriority;
            }
            else if (channel == TYPE_EVLARA)
            {
                priority = this.config.evlaraPriority;
            }
        }
        return priority;
    }


    /**
     * Tries to show an ad. It goes through the four types in ascending
     * normal play count and stops at the first one that shows. Only that type's normal count is
     * incremented.
     */
    public boolean tryShowLeastPlayedAd() {
        boolean adShown = false;

        ArrayList<Integer> fallback = new ArrayList<Integer>();

        fallback.add(Integer.valueOf(TYPE_ADMOB));
        fallback.add(Integer.valueOf(TYPE_UNITY));
        fallback.add(Integer.valueOf(TYPE_CHARTBOOST));
        fallback.add(Integer.valueOf(TYPE_EVLARA));

        // Example: normal counts AdMob 3, Unity 0, Chartboost 2, Evlara 0. The swaps give Unity,
        // Evlara, Chartboost, AdMob. Priority limits are not checked here, and normal plays never
        // reduce getRemainingTimes.
        for (int i = 0; i < fallback.size(); i++) {
            for (int j = i + 1; j < fallback.size(); j++) {
                try {
                    int fi = fallback.get(i).intValue();
                    int fj = fallback.get(j).intValue();
                    int nFi = getNormalPlayTimes(fi);
                    int nFj = getNormalPlayTimes(fj);
                    if (nFj < nFi) {
                        fallback.set(i, Integer.valueOf(fj));
                        fallback.set(j, Integer.valueOf(fi));
                    }
                } catch (Exception e) {
                }
            }
        }

        Iterator<Integer> iter = fallback.iterator();
        while (iter.hasNext()) {
            int type = iter.next().intValue();
            if (tryShowNormalAd(type)) {
                adShown = true;
                break;
            }
        }
        return adShown;
    }

    /**
     * Providers are asked in a fixed order, stopping at the first ready one. No counter changes.
     */
    public boolean isAnyAdAvailable() {
        boolean available = AdMobManager.getInstance().isVideoReady();
        if (!available) {
            available = ChartboostManager.getInstance().hasRewardedVideo();
        }
        if (!available) {
            available = AdsManager.getInstance().isRewardedReady();
        }
        if (!available) {
            available = EvlaraVideoManager.getInstance().isReady();
        }
        return available;
    }


    /**
     * Bumps the priority count, which is what lowers getRemainingTimes. It does not set
     * lastPlayDate, so when called directly the counts are marked unsaved but savePlayTimes writes
     * nothing while lastPlayDate is 0.
     */
    public boolean tryShowAdOfType(int type) {

        if(type == TYPE_ADMOB)
        {
            if (AdMobManager.getInstance().showRewardedVideo()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        if(type == TYPE_CHARTBOOST)
        {
            if (ChartboostManager.getInstance().showRewardedVideo()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        if(type == TYPE_BANNER)
        {
            return false;
        }
        if (type == TYPE_UNITY) {
            if (AdsManager.getInstance().showAd()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        if (type == TYPE_EVLARA) {
            if (EvlaraVideoManager.getInstance().showVideo()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The provider calls are the same as in tryShowAdOfType; only the normal counter is bumped.
     */
    public boolean tryShowNormalAd(int type) {

        if(type == TYPE_ADMOB)
        {
            if (AdMobManager.getInstance().showRewardedVideo()) {
                this.incrementNormalPlayTimes(type);
                return true;
            }
            return false;
        }
        if(type == TYPE_CHARTBOOST)
        {
            if (ChartboostManager.getInstance().showRewardedVideo()) {
                this.incrementNormalPlayTimes(type);
                return true;
            }
            return false;
        }
        if(type == TYPE_BANNER)
        {
            return false;
        }
        if (type == TYPE_UNITY) {
            if (AdsManager.getInstance().showAd()) {
                this.incrementNormalPlayTimes(type);
                return true;
            }
            return false;
        }
        if (type == TYPE_EVLARA) {
            if (EvlaraVideoManager.getInstance().showVideo()) {
                this.incrementNormalPlayTimes(type);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Counts of an earlier day are dropped first. Priority plays are tried first, then any provider
     * in least-played order. On success the play date is stamped and the counts are marked
     * unsaved; savePlayTimes writes nothing until lastPlayDate is non-zero. On failure the dismiss
     * callback is posted on the GL thread with TYPE_NONE, so the caller still hears back.
     */
    public boolean tryShowVideoAd()
    {
        boolean adShown = false;
        resetPlayTimesOnNewDay();
        adShown = tryShowPriorityAd();
        if(!adShown)
        {
            adShown = tryShowLeastPlayedAd();
        }
        if(!adShown)
        {
            // Posted to the game's GL thread, so the native callback runs there rather than on the
            // calling thread.
            CakeLegend.getInstance().runOnGLThread(new Runnable()
            {

                @Override
                public void run()
                {
                    LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_NONE);
                }

            });
        }
        else
        {
            // Set only on success, which also lets the day check and savePlayTimes act.
            this.lastPlayDate = System.currentTimeMillis();
            this.hasUnsavedPlayTimes = true;
        }
        return adShown;
    }

    /**
     * Uses the same filter and priority sort as the first part of buildQueue, but shows instead of
     * queuing. It returns false when no type has plays left, which is always the case before
     * configure.
     */
    public boolean tryShowPriorityAd() {
        boolean adShown = false;

        ArrayList<Integer> highPriority = new ArrayList<Integer>();

        if (getRemainingTimes(TYPE_ADMOB) > 0) {
            highPriority.add(Integer.valueOf(TYPE_ADMOB));
        }
        if (getRemainingTimes(TYPE_UNITY) > 0) {
            highPriority.add(Integer.valueOf(TYPE_UNITY));
        }
        if (getRemainingTimes(TYPE_CHARTBOOST) > 0) {
            highPriority.add(Integer.valueOf(TYPE_CHARTBOOST));
        }
        if (getRemainingTimes(TYPE_EVLARA) > 0) {
            highPriority.add(Integer.valueOf(TYPE_EVLARA));
        }

        if (!highPriority.isEmpty()) {
            for (int i = 0; i < highPriority.size(); i++) {
                for (int j = i + 1; j < highPriority.size(); j++) {
                    try {
                        int ti = highPriority.get(i).intValue();
                        int tj = highPriority.get(j).intValue();
                        int pi = getPriority(ti);
                        int pj = getPriority(tj);
                        if (pj > pi) {
                            highPriority.set(i, Integer.valueOf(tj));
                            highPriority.set(j, Integer.valueOf(ti));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Stops at the first success, so each call adds at most one priority play.
            Iterator<Integer> iter = highPriority.iterator();
            while (iter.hasNext()) {
                int type = iter.next().intValue();
                if (tryShowAdOfType(type)) {
                    adShown = true;
                    break;
                }
            }
        }
        return adShown;
    }
}
