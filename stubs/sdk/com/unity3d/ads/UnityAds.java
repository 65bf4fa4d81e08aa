/** Stand-in for Unity Ads' static UnityAds API (the SDK is not served here): only what this project calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * initialize with a non-empty game id fills every placement not ready yet (onUnityAdsReady
 * posted for each); with an empty one it posts onUnityAdsError(INITIALIZE_FAILED, message). Errors
 * carry a message for people, never a placement id. show on a ready placement posts
 * onUnityAdsStart, then onUnityAdsFinish COMPLETED 15 s later on the looper clock; the placement
 * is not ready from the show on, until a later initialize.
 */
public final class UnityAds {
    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    private static final long PLAY_MILLIS = 15_000L;
    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};

    private static final Set<String> ready = new HashSet<>();
    private static final Set<String> filling = new HashSet<>();
    private static Handler handler;
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static String showing;

    private UnityAds() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** The listener is kept for every later callback. A placement being filled is not filled twice. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        if (TextUtils.isEmpty(gameId)) {
            handler().post(() -> error(UnityAdsError.INITIALIZE_FAILED, "Unity Ads can't start: the game id is empty"));
            return;
        }
        initialized = true;
        for (String placement : PLACEMENTS) {
            if (ready.contains(placement) || !filling.add(placement)) {
                continue;
            }
            handler().post(() -> {
                if (!filling.remove(placement)) {
                    return;
                }
                ready.add(placement);
                if (listener != null) {
                    listener.onUnityAdsReady(placement);
                }
            });
        }
    }

    /** Errors (posted) when not initialized, not ready, or another ad is playing. */
    public static void show(Activity activity, String placementId) {
        if (!initialized) {
            handler().post(() -> error(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized"));
            return;
        }
        if (showing != null || !ready.remove(placementId)) {
            handler().post(() -> error(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " can't be shown now"));
            return;
        }
        showing = placementId;
        handler().post(() -> {
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
            }
        });
        handler().postDelayed(() -> {
            if (!placementId.equals(showing)) {
                return;
            }
            showing = null;
            if (listener != null) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        }, PLAY_MILLIS);
    }

    private static Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    private static void error(UnityAdsError error, String message) {
        if (listener != null) {
            listener.onUnityAdsError(error, message);
        }
    }
}
