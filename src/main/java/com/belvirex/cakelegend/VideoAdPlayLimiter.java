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

/**
 * Type codes 1 to 5 double as the suffix of the saved counter keys and as the bounds of the load
 * loop. TYPE_NONE must stay the lowest, because "nextType > TYPE_NONE" is the test for "a type was
 * picked".
 */
public class VideoAdPlayLimiter {
    public static int TYPE_NONE = 0;
    public static int TYPE_REWARDED = 1;
    public static int TYPE_INTERSTITIAL = 2;
    public static int TYPE_BANNER = 3;
    public static int TYPE_SPLASH = 4;
    public static int TYPE_VIDEO = 5;

    static VideoAdPlayLimiter instance = null;

    private static final Object lock = new Object();
    private ArrayList<Integer> pendingTypes = null;
    private int currentType = TYPE_NONE;

    private AdLimitConfig config = null;
    private Map<Integer,Integer> priorityPlayTimes = null;
    private Map<Integer,Integer> normalPlayTimes = null;
    private boolean hasUnsavedPlayTimes = false;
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
     * The static entry points do nothing until getInstance has created the instance.
     */
    public static void clearPendingQueue(int type) {
        if (instance != null) {
            instance.clearQueueLocked(type);
        }
    }

    public static void flushPlayTimes() {
        if (instance != null) {
            instance.savePlayTimes();
        }
    }

    public static void showNextQueued(int type) {
        if (instance != null) {
            instance.popAndShowFromQueue(type);
        }
    }

    public static void onAdClosed(int type) {
        if (instance != null) {
            instance.onAdDismissed(type);
        }
    }

    /**
     * Replaces any earlier config. Counts of an earlier day are dropped and saved counts are
     * reloaded first so the limits apply to today's plays, then playback of the queue starts.
     */
    public void configure(int rewardedPriority, int rewardedLimit,
                          int interstitialPriority, int interstitialLimit,
                          int bannerPriority, int bannerLimit,
                          int splashPriority, int splashLimit,
                          int videoPriority, int videoLimit) {
        this.config = new AdLimitConfig();
        this.config.rewardedPriority = rewardedPriority;
        this.config.rewardedLimit = rewardedLimit;
        this.config.interstitialPriority = interstitialPriority;
        this.config.interstitialLimit = interstitialLimit;
        this.config.bannerPriority = bannerPriority;
        this.config.bannerLimit = bannerLimit;
        this.config.splashPriority = splashPriority;
        this.config.splashLimit = splashLimit;
        this.config.videoPriority = videoPriority;
        this.config.videoLimit = videoLimit;

        resetPlayTimesOnNewDay();
        loadPlayTimes();
        playNext();
    }

    public void playNext() {
        int nextType = TYPE_NONE;
        synchronized (lock) {
            if (this.pendingTypes != null && this.pendingTypes.size() > 0) {
                // With a non-empty queue, the next type is taken only once the current type's
                // provider no longer reports loading. Otherwise the call does nothing and waits
                // for a later call.
                if (!isProviderAvailable(this.currentType)) {
                    nextType = this.pendingTypes.get(0).intValue();
                    this.pendingTypes.remove(0);
                }
            } else if (!isProviderAvailable(this.currentType)) {
                // The queue is rebuilt only when it is empty or was never built. buildQueue
                // appends, so rebuilding a non-empty queue would list types twice.
                buildQueue();
                if (this.pendingTypes.size() > 0) {
                    nextType = this.pendingTypes.get(0).intValue();
                    this.pendingTypes.remove(0);
                }
            }
        }
        // The provider call runs after the lock is released, so only the queue edit is guarded.
        if (nextType > TYPE_NONE) {
            showAd(nextType);
        }
    }

    /**
     * Priority plays left today for a type: limit minus priority plays. Example: limit 3 with 1
     * play gives 2. A limit of zero or less, an unknown type, or no configure call yet gives 0. If
     * plays exceed the limit the result is negative, which callers treat the same as 0.
     */
    public int getRemainingTimes(int type)
    {
        int remaining = 0;
        if (this.config != null) {
            int limit = 0;
            if(type == TYPE_REWARDED)
            {
                limit = this.config.rewardedLimit;
            }
            else if(type == TYPE_INTERSTITIAL)
            {
                limit = this.config.interstitialLimit;
            }
            else if(type == TYPE_VIDEO)
            {
                limit = this.config.videoLimit;
            }
            else if(type == TYPE_SPLASH)
            {
                limit = this.config.splashLimit;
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
     * rewarded priority 2 with 1 play left, video priority 5 with 2 left, interstitial and splash
     * exhausted with normal counts 4 and 1. The queue becomes video, rewarded, splash,
     * interstitial.
     */
    private void buildQueue() {
        if (this.pendingTypes == null) {
            this.pendingTypes = new ArrayList<Integer>();
        }
        // Types with remaining priority plays, highest priority first
        ArrayList<Integer> ordered = new ArrayList<Integer>();
        if (getRemainingTimes(TYPE_REWARDED) > 0) {
            ordered.add(Integer.valueOf(TYPE_REWARDED));
        }
        if (getRemainingTimes(TYPE_VIDEO) > 0) {
            ordered.add(Integer.valueOf(TYPE_VIDEO));
        }
        if (getRemainingTimes(TYPE_INTERSTITIAL) > 0) {
            ordered.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }
        if (getRemainingTimes(TYPE_SPLASH) > 0) {
            ordered.add(Integer.valueOf(TYPE_SPLASH));
        }
        // Swap-based ordering: a later type moves ahead only when its priority is strictly
        // greater, so equal priorities are not swapped.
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
        if (!ordered.contains(TYPE_REWARDED)) {
            fallback.add(Integer.valueOf(TYPE_REWARDED));
        }
        if (!ordered.contains(TYPE_VIDEO)) {
            fallback.add(Integer.valueOf(TYPE_VIDEO));
        }
        if (!ordered.contains(TYPE_INTERSTITIAL)) {
            fallback.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }
        if (!ordered.contains(TYPE_SPLASH)) {
            fallback.add(Integer.valueOf(TYPE_SPLASH));
        }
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

    private void popAndShow() {
        int nextType = TYPE_NONE;
        synchronized (lock) {
            if (this.pendingTypes != null && this.pendingTypes.size() > 0) {
                nextType = this.pendingTypes.get(0).intValue();
                this.pendingTypes.remove(0);
            }
        }
        if (nextType > TYPE_NONE) {
            showAd(nextType);
        }
    }

    /**
     * Empties the whole queue whatever type is passed.
     */
    private void clearQueueLocked(int type) {
        synchronized (lock) {
            if (this.pendingTypes != null && !this.pendingTypes.isEmpty()) {
                this.pendingTypes.clear();
            }
        }
    }

    private void popAndShowFromQueue(int type) {
        int nextType = TYPE_NONE;
        synchronized (lock) {
            if (this.pendingTypes != null && this.pendingTypes.size() > 0) {
                nextType = this.pendingTypes.get(0).intValue();
                this.pendingTypes.remove(0);
            }
        }
        if (nextType > TYPE_NONE) {
            showAd(nextType);
        }
    }

    /**
     * Any dismissal moves on to the next queued or rebuilt type.
     */
    private void onAdDismissed(int type) {
        playNext();
    }

    /**
     * currentType is set before the provider call so isProviderAvailable checks the right
     * provider. If the call returns false, the type is cleared and the next queued type is tried.
     * This repeats until one starts or the queue runs out. Banner and unknown types do nothing and
     * leave currentType unchanged.
     */
    private void showAd(int nextType) {
        if (nextType == TYPE_REWARDED) {
            this.currentType = nextType;
            if (!AdMobManager.getInstance().showVideo()) {
                this.currentType = TYPE_NONE;
                popAndShow();
            }
        } else if (nextType == TYPE_INTERSTITIAL) {
            this.currentType = nextType;
            if (!ChartboostManager.getInstance().requestRewardedVideo()) {
                this.currentType = TYPE_NONE;
                popAndShow();
            }
        } else if (nextType == TYPE_VIDEO) {
            this.currentType = nextType;
            if (!AdsManager.getInstance().requestAd()) {
                this.currentType = TYPE_NONE;
                popAndShow();
            }
        } else if (nextType == TYPE_SPLASH) {
            this.currentType = nextType;
            if (!EvlaraVideoManager.getInstance().loadVideo()) {
                this.currentType = TYPE_NONE;
                popAndShow();
            }
        }
    }

    /**
     * TYPE_NONE, banner and unknown types always report false. playNext then treats nothing as in
     * progress and moves on.
     */
    private boolean isProviderAvailable(int type) {
        boolean available = false;
        if (type != TYPE_NONE) {
            if (type == TYPE_REWARDED) {
                available = AdMobManager.getInstance().isVideoLoading();
            } else if (type == TYPE_INTERSTITIAL) {
                available = ChartboostManager.getInstance().isRewardCaching();
            } else if (type == TYPE_VIDEO) {
                available = AdsManager.getInstance().isAdRequested();
            } else if (type == TYPE_SPLASH) {
                available = EvlaraVideoManager.getInstance().isLoading();
            }
        }
        return available;
    }

    public int getPriorityPlayTimes(int channel)
    {
        if(this.priorityPlayTimes != null && this.priorityPlayTimes.containsKey(channel))
        {
            return this.priorityPlayTimes.get(channel).intValue();
        }
        return 0;
    }

    /**
     * Loading goes through here, and it does not set the dirty flag. Restored counts alone
     * therefore never trigger a save.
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
     * Each increment marks the counts for the next savePlayTimes. A type with no entry starts at
     * 1.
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
     * Counts are restored only if the saved timestamp falls on today's local calendar date.
     * Otherwise this returns early, counters stay as they are and lastPlayDate stays 0, so limits
     * effectively reset each day. Any exception leaves the counts unloaded.
     */
    private void loadPlayTimes() {
        try {
            Context ctx = CakeLegend.getInstance();
            SharedPreferences prefs = ctx.getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
            if (prefs != null) {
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
                    this.lastPlayDate = lastDate;
                    for (int t = TYPE_REWARDED; t <= TYPE_VIDEO; t++) {
                        int p = prefs.getInt("LDPriorityPlayTimes" + t, 0);
                        // Zero is never stored, so a missing key and a zero both leave the type
                        // absent from the map.
                        if (p > 0) {
                            putPriorityPlayTimes(t, p);
                        }
                        int n = prefs.getInt("LDNormalPlayTimes" + t, 0);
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
                    android.content.SharedPreferences.Editor editor = prefs.edit();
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
                // The dirty flag is cleared even when no preferences object was returned.
                this.hasUnsavedPlayTimes = false;
            }
        } catch (Exception e) {
        }
    }

    public boolean isVideoReady() {
        return ChartboostManager.getInstance().processPendingReward();
    }

    /**
     * Returns 0 before configure or for an unknown type, which sorts such types last.
     */
    public int getPriority(int channel)
    {
        int priority = 0;
        if (this.config != null) {
            if(channel == TYPE_REWARDED)
            {
                priority = this.config.rewardedPriority;
            }
            else if(channel == TYPE_INTERSTITIAL)
            {
                priority = this.config.interstitialPriority;
            }
            else if(channel == TYPE_BANNER)
            {
                priority = this.config.bannerPriority;
            }
            else if(channel == TYPE_VIDEO)
            {
                priority = this.config.videoPriority;
            }
            else if (channel == TYPE_SPLASH)
            {
                priority = this.config.splashPriority;
            }
        }
        return priority;
    }


    /**
     * Despite the name, this tries to show an ad. It goes through the four types in ascending
     * normal play count and stops at the first one that shows. Only that type's normal count is
     * incremented.
     */
    public boolean hasAvailableAd() {
        boolean adShown = false;

        ArrayList<Integer> fallback = new ArrayList<Integer>();

        fallback.add(Integer.valueOf(TYPE_REWARDED));
        fallback.add(Integer.valueOf(TYPE_VIDEO));
        fallback.add(Integer.valueOf(TYPE_INTERSTITIAL));
        fallback.add(Integer.valueOf(TYPE_SPLASH));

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
            int type = ((Integer) iter.next()).intValue();
            if (tryShowNormalAd(type)) {
                adShown = true;
                break;
            }
        }
        return adShown;
    }

    /**
     * Providers are checked in a fixed order and the check stops at the first one that reports
     * ready.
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
     * Same providers as tryShowNormalAd; this one counts the play as a priority play. Banner
     * always returns false.
     */
    public boolean tryShowAdOfType(int type) {

        if(type == TYPE_REWARDED)
        {
            if (AdMobManager.getInstance().showRewardedVideo()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        if(type == TYPE_INTERSTITIAL)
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
        if (type == TYPE_VIDEO) {
            if (AdsManager.getInstance().showAd()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        if (type == TYPE_SPLASH) {
            if (EvlaraVideoManager.getInstance().showVideo()) {
                this.incrementPriorityPlayTimes(type);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same providers as tryShowAdOfType; this one counts the play as a normal play, which only
     * affects least-played ordering.
     */
    public boolean tryShowNormalAd(int type) {

        if(type == TYPE_REWARDED)
        {
            if (AdMobManager.getInstance().showRewardedVideo()) {
                this.incrementNormalPlayTimes(type);
                return true;
            }
            return false;
        }
        if(type == TYPE_INTERSTITIAL)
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
        if (type == TYPE_VIDEO) {
            if (AdsManager.getInstance().showAd()) {
                this.incrementNormalPlayTimes(type);
                return true;
            }
            return false;
        }
        if (type == TYPE_SPLASH) {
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
            adShown = hasAvailableAd();
        }
        if(!adShown)
        {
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
            this.lastPlayDate = System.currentTimeMillis();
            this.hasUnsavedPlayTimes = true;
        }
        return adShown;
    }

    /**
     * Only types with remaining priority plays are tried, in descending configured priority. The
     * first success counts against that type's daily limit. If no type qualifies, this returns
     * false without calling any provider.
     */
    public boolean tryShowPriorityAd() {
        boolean adShown = false;

        ArrayList<Integer> highPriority = new ArrayList<Integer>();

        if (getRemainingTimes(TYPE_REWARDED) > 0) {
            highPriority.add(Integer.valueOf(TYPE_REWARDED));
        }
        if (getRemainingTimes(TYPE_VIDEO) > 0) {
            highPriority.add(Integer.valueOf(TYPE_VIDEO));
        }
        if (getRemainingTimes(TYPE_INTERSTITIAL) > 0) {
            highPriority.add(Integer.valueOf(TYPE_INTERSTITIAL));
        }
        if (getRemainingTimes(TYPE_SPLASH) > 0) {
            highPriority.add(Integer.valueOf(TYPE_SPLASH));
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

            Iterator<Integer> iter = highPriority.iterator();
            while (iter.hasNext()) {
                int type = ((Integer) iter.next()).intValue();
                if (tryShowAdOfType(type)) {
                    adShown = true;
                    break;
                }
            }
        }
        return adShown;
    }
}
