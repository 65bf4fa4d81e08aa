/*
 * Static bridge between the game's native code and the Android side. Most Java methods wrap their
 * work in a Runnable posted with CakeLegend.getInstance().runOnUiThread, so they return before the
 * work runs and hand back none of its results. Queries such as isVideoAdAvailable,
 * isDisplayingBannerAd, the locale checks and the file helpers run on the caller's thread instead.
 * The native methods at the end are implemented in native code; isChinese, the rate dialog and the
 * file-free setup paths here call some of them.
 */
package com.belvirex.cakelegend;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LDJniHelper {
	/**
	 * Returns at once; IAPManager.purchase runs later on the UI thread, so this call gives the
	 * caller no success or failure.
	 */
	public static void purchaseProduct(final String product_id) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IAPManager.getInstance().purchase(product_id);
			}
		});
	}
	
	public static int getChannel() {
		return 21;
	}
	
	public static void scheduleLocalNotification(final double delta, final String message) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// delta and message pass through unchanged; the notification is scheduled only
				// once the UI thread runs this Runnable.
				CakeLegend.getInstance().scheduleLocalNotification(delta, message);
			}
		});
	}

	public static void cancelAllLocalNotifications() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().cancelAllLocalNotifications();
			}
		});
	}

	public static void requestLocalizedPrice(final String[] product_ids) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IAPManager.getInstance().requestLocalizedPrices(product_ids);
			}
		});
	}

	public static void showAlert(final String message, final String negative, final String positive) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().showAlert(message, negative, positive);
			}
		});
	}

	/**
	 * True only when the default locale's language is zh and its country is TW, HK or MO; zh_CN,
	 * any other language, or an exception gives false.
	 */
	public static boolean isTraditionalChineseLanguage() {
		try {
			String country = java.util.Locale.getDefault().getCountry();
			String language = java.util.Locale.getDefault().getLanguage();
			if (language != null && language.equals("zh") && country != null) {
				return country.equals("TW") || country.equals("HK") || country.equals("MO");
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isChinese() {
		// Compares the native language code with 2, the same test as
		// LDJniShareKitHelper.isChinese.
		return getCurrentLanguage() == 2;
	}

	public static boolean isInstalledApp(String packageName) {
		boolean installed = false;
		try {
			// An exception from the check counts as not installed.
			installed = CakeLegend.isAppInstalled(packageName);
		} catch (Exception e) {
		}
		return installed;
	}

	/**
	 * Returns false when the source is missing, is not a regular file, is unreadable, or when any
	 * step throws. Returns true only after the whole copy is written and both files are closed.
	 * The bytes are copied as they are, so binary archives stay intact; both files are closed on
	 * failure too.
	 */
	public static boolean keyedArchiverCopyFile(String from, String to) {
		try {
			File fromFile = new File(from);
			File toFile = new File(to);
			// All three checks must pass; a missing, non-regular or unreadable source returns
			// false before the target is touched.
			if (fromFile.exists() && fromFile.isFile() && fromFile.canRead()) {
				// The result of this delete is not checked; FileOutputStream also truncates an
				// existing file.
				if (toFile.exists()) {
					toFile.delete();
				}
				try (FileInputStream fin = new FileInputStream(fromFile);
						FileOutputStream fout = new FileOutputStream(toFile)) {
					// Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the
					// loop, and an empty source leaves an empty target that still counts as
					// success.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = fin.read(buffer)) > 0) {
						fout.write(buffer, 0, len);
					}
					fout.flush();
				}
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	public static void deleteFile(String path) {
		try {
			File file = new File(path);
			// The boolean result of delete is ignored, so a missing file or a failed delete passes
			// silently.
			file.delete();
		} catch (Exception e) {
		}
	}

	public static void createFolderIfNotExist(String path) {
		try {
			File file = new File(path);
			// mkdirs also creates any missing parent folders; its result is ignored, so an
			// existing folder and a failed create look the same to the caller.
			file.mkdirs();
		} catch (Exception e) {
		}
	}
	
	public static void openRateUrl() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().openRateUrl();
			}
		});
	}
	
	public static void checkUpdate() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().checkUpdate();
			}
		});
	}

	public static void initBannerAd() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().initBannerAd();
			}
		});
	}

	/**
	 * The three showBannerAd overloads and showBannerAdOnBottom differ only in the AdMobManager
	 * placement call they post.
	 */
	public static void showBannerAd(final float percent) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdMobManager.getInstance().showBanner(percent);
			}
		});
	}

	public static void showBannerAd(final float width, final float height) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdMobManager.getInstance().showBannerAt(width, height);
			}
		});
	}

	public static void showBannerAd() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdMobManager.getInstance().showBannerAtTop();
			}
		});
	}

	public static void showBannerAdOnBottom() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdMobManager.getInstance().showBannerAtBottom();
			}
		});
	}

	public static void dismissBannerAd() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdMobManager.getInstance().hideBanner();
			}
		});
	}

	public static boolean isDisplayingBannerAd() {
		// Runs on the caller's thread while show and hide are posted to the UI thread, so right
		// after a show or dismiss request this may still report the old state.
		return AdMobManager.getInstance().isBannerShowing();
	}

	public static void umengReportEvent(final String eventName) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reports through MobclickAgent with the activity as context and, unlike the
				// LDJniUmengHelper methods, with no try/catch.
				com.umeng.analytics.MobclickAgent.onEvent(CakeLegend.getInstance(), eventName);
			}
		});
	}

	public static void initIAP() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IAPManager.getInstance().init();
			}
		});
	}

	/**
	 * message is captured by the Runnable without being declared final, which Java accepts because
	 * it is never reassigned.
	 */
	public static void showAlertRate(String message, final String btnNegative, final String btnPositive) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(CakeLegend.getInstance())
						.setTitle(CakeLegend.getInstance().getAppName())
						.setMessage(message)
						.setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								didPressRateLaterButton();
							}
						})
						.setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								didPressRateButton();
								// openRateUrl posts again to the UI thread, so the rate page opens
								// after this click handler has returned.
								openRateUrl();
							}
						})
						.create();
				dialog.show();
			}
		});
	}

	public static void initVideoAds(final int vungle, final int chartboost, final int facebook, final int mobvista, final int unity, final int vast, final int totalCount, final int intervalInSeconds, final int pauseUnityVideoAdsInSeconds, final int intervalAfterAdMobInSeconds) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All ten values go to VideoAdPlayLimiter.configure unchanged and in the same
				// order, on the UI thread.
				VideoAdPlayLimiter.getInstance().configure(vungle, chartboost, facebook, mobvista, unity, vast, totalCount, intervalInSeconds, pauseUnityVideoAdsInSeconds, intervalAfterAdMobInSeconds);
			}
		});
	}
	public static void prepareVideoAds() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs later on the UI thread, and any exception from prepareAds is dropped
					// there.
					VideoAdPlayLimiter.getInstance().prepareAds();
				}
				catch(Exception e) {

				}
			}
		});
	}
	public static boolean isVideoAdAvailable() {
		boolean isAvailable = false;
		try {
			isAvailable = VideoAdPlayLimiter.getInstance().isAnyAdAvailable();
		}
		catch (Exception e) {

		}
		return isAvailable;
	}
	public static boolean showVideoAd() {
		// The result is the availability seen on the caller's thread at call time. The show itself
		// runs later on the UI thread, so true does not confirm that an ad was shown.
		boolean result = isVideoAdAvailable();
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VideoAdPlayLimiter.getInstance().tryShowVideoAd();
			}
		});
		return result;
	}
	public static boolean videoAdBackPressed() {
		// Not posted: runs on the caller's thread and returns VideoAdPlayLimiter's answer
		// directly.
		return VideoAdPlayLimiter.getInstance().onBackPressed();
	}
	public static void showWaitingScreen(final String message) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().showLoading(message);
			}
		});
	}
	public static void dismissWaitingScreen() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().dismissLoading();
			}
		});
	}
	public static void IAPHelperShowLoading(final String title) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same posted showLoading and dismissLoading pair as showWaitingScreen and
				// dismissWaitingScreen.
				CakeLegend.getInstance().showLoading(title);
			}
		});
	}
	public static void IAPHelperDismissLoading() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().dismissLoading();
			}
		});
	}
	public static void openSupportMail(final String receiver, final String subject, final String message, final String attachment) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().openSupportMail(receiver, subject, message, attachment);
			}
		});
	}
	public static void gameExit() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().exitGame();
			}
		});
	}
	public static void openUrl(final String url) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().openUrl(url);
			}
		});
	}

	public static void showMoreGamesPage() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().showMoreGamesPage();
			}
		});
	}

	public static void showInHouseAd() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().showInHouseAd();
			}
		});
	}

	public static void initInterstitalAd(final int priority1, final int priority2, final int priority3, final int priority4) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The order matters here. Priorities are sorted before any interstitial can be
				// shown through this path, and AdMobManager is initialized before preloadAds asks
				// it to load.
				InterstitialAdHelper.setAdPriorities(priority1, priority2, priority3, priority4);
				AdMobManager.initialize(CakeLegend.getInstance());
				InterstitialAdHelper.preloadAds();
			}
		});
	}

	public static void prepareInterstitialAd() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialAdHelper.preloadAds();
			}
		});
	}

	public static boolean showInterstitialAd() {
		// Readiness is checked on the caller's thread before the show is posted. showAvailableAd's
		// own result is discarded, so the returned value can differ from what is actually shown.
		boolean ready = InterstitialAdHelper.isAdReady();
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialAdHelper.showAvailableAd();
			}
		});
		return ready;
	}
	
	public static void showInterstitialAfterLoad(boolean showAfterLoad) {

	}

	public static void openAppStore(final String id) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().openAppStore(id);
			}
		});
	}

	public static void openGooglePlay() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CakeLegend.getInstance().openGooglePlay();
			}
		});
	}

	/**
	 * Calling any native method before its native library is loaded throws UnsatisfiedLinkError.
	 */
	public static native String getLocalizedString(String key, String defaultValue);

	public static String getAppName() {
		return CakeLegend.getInstance().getAppName();
	}

	public static String getAppPackageName() {
		return CakeLegend.getInstance().getAppPackageName();
	}

	public static String getAppVersion() {
		// The version string comes from SessionInfo.getGameInfo.
		return SessionInfo.getGameInfo();
	}
	
	public static native void didUpdateAllLocalizedPrice(final String[] product_ids, final String[] locale_prices);
	
	public static native void updateAllLocalizedPriceFailed(final String message);

	public static native void purchaseProductFailed(final String product_id, final String message, final int error);

	public static native void didPurchaseProduct(final String product_id, final String receipt);

	public static native boolean isConsumableProduct(final String product_id);

	public static native void videoAdsCompleted(final int ad_type);
	
	public static native void videoAdsDidDismiss(final int ad_type);
	
	public static native void videoAdsDidShow(final int ad_type);
	
	public static native void videoAdsDidCache(final int ad_type);

	/**
	 * isChinese here and in LDJniShareKitHelper compare this value with 2.
	 */
	public static native int getCurrentLanguage();
	
	public static native String getVungleAppID();

	public static native String getUnityAdAppID();

	public static native String getFacebookAdRewardVideoID();

	public static native String getEvlaraVideoSlotID();

	public static native String getDefaultAdmobInterstitialID();

	public static native String getHighAdmobInterstitialID();

	public static native String getDefaultAdmobBannerID();

	public static native String getFacebookAdInterstitialID();

	public static native String getDefaultAdmobVideoID();

	public static native String getDefaultAdmobAppID();

	public static native String getChartboostAppID();

	public static native String getChartboostAppSecret();

	public static native boolean isChartboostEnable();

	public static native String getEvlaraAppID();

	public static native String getEvlaraAppSecret();

	public static native String getMobvistaAppID();

	public static native String getMobvistaApiKey();

	public static native String getMobvistaVideoUnitID();

	public static native int getInterstitialPriority();

	public static native boolean isIAPUseSystemUI();
	
	public static native String getGooglePlayIABPaySecretKey();
	
	public static native String getGooglePlayIABBase64Key();
	
	public static native void postWillDismissBannerAdNotification();
	
	public static native void postWillShowBannerAdNotification();
	
	public static native void didSaveImageToAlbum();
	
	public static native void setBannerAdHeightInternal(float y, float height);

	public static native void didPressRateButton();

	public static native void didPressRateLaterButton();
}
