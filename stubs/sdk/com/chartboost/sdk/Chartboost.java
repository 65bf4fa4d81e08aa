/** Stand-in for the Chartboost SDK's static Chartboost API (the SDK is not served here): only what this project calls. */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

/**
 * Nothing works before startWithAppId with a non-empty app id: caches and shows then fail with
 * SESSION_NOT_STARTED. A cache fills. A shown interstitial opens its screen (an activity); a
 * rewarded video posts didDisplayRewardedVideo. 15 s later on the looper clock the ad closes, a
 * rewarded video posting didCompleteRewardedVideo then didDismissRewardedVideo. Only rewarded
 * videos call the delegate, as ChartboostManager takes only those. onBackPressed closes the ad
 * on screen early, without a reward. With setAutoCacheAds(true) a location caches again after
 * its ad closes.
 */
public final class Chartboost {
    private static final long PLAY_MILLIS = 15_000L;
    private static final int REWARD = 1;

    /** What is cached, and being cached, for one ad kind. */
    private static final class Kind {
        final boolean rewarded;
        final Set<String> cached = new HashSet<>();
        final Set<String> caching = new HashSet<>();

        Kind(boolean rewarded) {
            this.rewarded = rewarded;
        }
    }

    /** The ad on screen; its finish runnable no-ops once it is no longer on screen. */
    private static final class Impression {
        final Kind kind;
        final String location;
        Runnable finish;

        Impression(Kind kind, String location) {
            this.kind = kind;
            this.location = location;
        }
    }

    private static final Kind INTERSTITIAL = new Kind(false);
    private static final Kind REWARDED_VIDEO = new Kind(true);

    private static Handler handler;
    private static Activity host;
    private static boolean started;
    private static boolean autoCache;
    private static ChartboostDelegate delegate;
    private static Impression onScreen;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = !TextUtils.isEmpty(appId);
        host = activity;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean enabled) {
        autoCache = enabled;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean hasInterstitial(String location) {
        return has(INTERSTITIAL, location);
    }

    public static void cacheInterstitial(String location) {
        cache(INTERSTITIAL, location);
    }

    public static void showInterstitial(String location) {
        show(INTERSTITIAL, location);
    }

    public static boolean hasRewardedVideo(String location) {
        return has(REWARDED_VIDEO, location);
    }

    public static void cacheRewardedVideo(String location) {
        cache(REWARDED_VIDEO, location);
    }

    public static void showRewardedVideo(String location) {
        show(REWARDED_VIDEO, location);
    }

    /** Closes the ad on screen (dismiss posted, no reward) and answers true; false when none is. */
    public static boolean onBackPressed() {
        Impression impression = onScreen;
        if (impression == null) {
            return false;
        }
        onScreen = null;
        handler().removeCallbacks(impression.finish);
        handler().post(() -> closed(impression));
        return true;
    }

    private static Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    private static boolean has(Kind kind, String location) {
        return started && kind.cached.contains(location);
    }

    /** A cache while one is in flight for the same location is answered by that one. */
    private static void cache(Kind kind, String location) {
        if (!started) {
            handler().post(() -> failed(kind, location, CBImpressionError.SESSION_NOT_STARTED));
        } else if (TextUtils.isEmpty(location)) {
            handler().post(() -> failed(kind, location, CBImpressionError.INVALID_LOCATION));
        } else if (kind.caching.add(location)) {
            handler().post(() -> {
                if (!kind.caching.remove(location)) {
                    return;
                }
                kind.cached.add(location);
                if (delegate != null && kind.rewarded) {
                    delegate.didCacheRewardedVideo(location);
                }
            });
        }
    }

    private static void show(Kind kind, String location) {
        if (!started) {
            handler().post(() -> failed(kind, location, CBImpressionError.SESSION_NOT_STARTED));
            return;
        }
        if (onScreen != null) {
            handler().post(() -> failed(kind, location, CBImpressionError.IMPRESSION_ALREADY_VISIBLE));
            return;
        }
        if (!kind.cached.remove(location)) {
            handler().post(() -> failed(kind, location, CBImpressionError.NO_AD_FOUND));
            return;
        }
        Impression impression = new Impression(kind, location);
        onScreen = impression;
        if (!kind.rewarded) {
            host.startActivity(new Intent("com.chartboost.sdk.INTERSTITIAL").putExtra("location", location));
        }
        handler().post(() -> {
            if (delegate != null && kind.rewarded) {
                delegate.didDisplayRewardedVideo(location);
            }
        });
        impression.finish = () -> {
            if (onScreen != impression) {
                return;
            }
            onScreen = null;
            if (kind.rewarded && delegate != null) {
                delegate.didCompleteRewardedVideo(location, REWARD);
            }
            closed(impression);
        };
        handler().postDelayed(impression.finish, PLAY_MILLIS);
    }

    /** Dismiss callback for an ad that has left the screen, then the auto cache if it is on. */
    private static void closed(Impression impression) {
        if (delegate != null && impression.kind.rewarded) {
            delegate.didDismissRewardedVideo(impression.location);
        }
        if (autoCache) {
            cache(impression.kind, impression.location);
        }
    }

    private static void failed(Kind kind, String location, CBImpressionError error) {
        if (delegate != null && kind.rewarded) {
            delegate.didFailToLoadRewardedVideo(location, error);
        }
    }
}
