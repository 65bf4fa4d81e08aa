/*
 * Hosts the game on an empty FrameLayout and answers the native game's requests: app and package
 * info, alerts and a loading dialog, store, web and mail links, and local notifications. onCreate
 * stores the activity in a static field and then starts Umeng analytics, Facebook, Chartboost and
 * Evlara. The later lifecycle callbacks pass pause, resume, start, stop and destroy on to the ad
 * and analytics SDKs. Notification alarms are numbered by a counter in SharedPreferences.
 * scheduleLocalNotification raises that counter and cancelAllLocalNotifications counts it back
 * down, so the two always agree on which ids may be pending.
 */
package com.belvirex.cakelegend;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;

/**
 * The game's activity and the start of the app. The native game reaches it through the static
 * helpers; runOnGLThread queues work for the game thread, here the main looper, in order.
 */
public class CakeLegend extends Activity
{
    /**
     * Set in onCreate and not cleared in onDestroy. Until onCreate has run, getInstance and
     * getActivity return null.
     */
    private static CakeLegend instance = null;

    /**
     * Private preferences file and key that hold the highest notification id handed out so far.
     * The value is 0 when none are pending.
     */
    private static final String NOTIFICATION_PREFS = "LDLocalNotifications";
    private static final String NOTIFICATION_COUNT = "count";

    /**
     * Bound to the main looper. Every runnable posted through runOnGLThread therefore runs on the
     * UI thread, one after another in posting order, whichever thread posted it.
     */
    private final Handler glHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first showLoading and reused by later calls. It is null until then.
     */
    private ProgressDialog loadingDialog = null;

    public static CakeLegend getInstance()
    {
        return instance;
    }

    public static CakeLegend getActivity()
    {
        return instance;
    }

    public void runOnGLThread(Runnable runnable)
    {
        glHandler.post(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stored before any of the set-up below, so static helpers called from here on can reach
        // the activity.
        instance = this;
        setContentView(new FrameLayout(this));

        SessionInfo.initGameInfo(this);

        // Umeng is started as a game, with the app id and language channel read from
        // LDJniUmengHelper. UMGameAgent is initialised only after that.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                LDJniUmengHelper.getUmengAppID(), LDJniUmengHelper.getLanguageChannel(),
                MobclickAgent.EScenarioType.E_UM_GAME));
        UMGameAgent.init(this);

        LDFacebookHelper.onCreate(this);
        ChartboostManager.getInstance().initialize(this);
        EvlaraVideoManager.initSdk(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ChartboostManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AdMobManager.getInstance().resumeAds(this);
        ChartboostManager.getInstance().resume(this);
        EvlaraVideoManager.getInstance().resume();
        MobclickAgent.onResume(this);
        LDFacebookHelper.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AdMobManager.getInstance().pauseAds(this);
        ChartboostManager.getInstance().pause(this);
        EvlaraVideoManager.getInstance().pause();
        MobclickAgent.onPause(this);
        LDFacebookHelper.onPause(this);
        // Play times are flushed on every pause, after the SDKs have been paused.
        VideoAdPlayLimiter.flushPlayTimes();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ChartboostManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        // Ads are torn down before super.onDestroy runs.
        AdMobManager.getInstance().destroyAds(this);
        ChartboostManager.getInstance().onDestroy(this);
        FacebookInterstitialManager.getInstance().destroyAd();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LDFacebookHelper.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A Chartboost ad on screen takes the back press first.
     */
    @Override
    public void onBackPressed()
    {
        if (!ChartboostManager.getInstance().onBackPressed())
        {
            super.onBackPressed();
        }
    }

    public String getAppName()
    {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getAppPackageName()
    {
        return getPackageName();
    }

    /**
     * The version name, or null when the package can't be read.
     */
    public String getGameInfo()
    {
        try
        {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName)
    {
        try
        {
            // Static, and reaches the package manager through the stored activity, so onCreate
            // must have run first. Any package the package manager knows counts as installed.
            instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            return false;
        }
    }

    /**
     * Each notification gets its own alarm, numbered from 1; the count is kept so that
     * cancelAllLocalNotifications can cancel every one still pending.
     */
    public void scheduleLocalNotification(double delta, String message)
    {
        SharedPreferences prefs = getSharedPreferences(NOTIFICATION_PREFS, MODE_PRIVATE);
        // The next id is one above the stored count. With a count of 2, this alarm gets id 3 and 3
        // is saved. apply updates the in-memory value at once, so an immediate second call gets 4.
        int id = prefs.getInt(NOTIFICATION_COUNT, 0) + 1;
        prefs.edit().putInt(NOTIFICATION_COUNT, id).apply();

        Intent intent = new Intent(this, LocalNotificationReceiver.class);
        intent.putExtra(LocalNotificationReceiver.EXTRA_ID, id);
        intent.putExtra(LocalNotificationReceiver.EXTRA_MESSAGE, message);

        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. delta is in seconds, so
        // 1.5 gives 1500 ms, and the cast drops any part below a millisecond.
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (long) (delta * 1000), notificationIntent(id, intent));
    }

    public void cancelAllLocalNotifications()
    {
        SharedPreferences prefs = getSharedPreferences(NOTIFICATION_PREFS, MODE_PRIVATE);
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Alarms match by request code and by an intent equal in action, data, type, component and
        // categories; extras are not compared. A fresh intent without the id and message therefore
        // cancels each alarm, counting down from the stored count to 1.
        for (int id = prefs.getInt(NOTIFICATION_COUNT, 0); id > 0; id--)
        {
            alarms.cancel(notificationIntent(id, new Intent(this, LocalNotificationReceiver.class)));
        }
        // Resetting the count makes the next scheduled notification id 1 again. cancelAll then
        // removes the notifications already shown.
        prefs.edit().putInt(NOTIFICATION_COUNT, 0).apply();

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    private PendingIntent notificationIntent(int id, Intent intent)
    {
        // Using the id as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT puts the new extras in if an id is used again, and FLAG_IMMUTABLE
        // keeps the receiver from changing the intent.
        return PendingIntent.getBroadcast(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Both buttons only close the alert.
     */
    public void showAlert(String message, String negative, String positive)
    {
        new AlertDialog.Builder(this)
                .setTitle(getAppName())
                .setMessage(message)
                .setNegativeButton(negative, null)
                .setPositiveButton(positive, null)
                .show();
    }

    public void showLoading(String message)
    {
        // Not cancelable, so a back press does not close it; only dismissLoading does. A later
        // showLoading shows the same dialog with the new message.
        if (loadingDialog == null)
        {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading()
    {
        // Does nothing before the first showLoading.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    public void openUrl(String url)
    {
        try
        {
            // When no app can open the address, the request is dropped without any report.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (ActivityNotFoundException ex)
        {
        }
    }

    /**
     * The store app's page of the package, or its web page when no store app is there.
     */
    public void openAppStore(String id)
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        }
        catch (ActivityNotFoundException ex)
        {
            openUrl("https://play.google.com/store/apps/details?id=" + id);
        }
    }

    /**
     * openGooglePlay, openRateUrl and checkUpdate all open the store page of this app's own
     * package.
     */
    public void openGooglePlay()
    {
        openAppStore(getPackageName());
    }

    public void openRateUrl()
    {
        openAppStore(getPackageName());
    }

    public void checkUpdate()
    {
        openAppStore(getPackageName());
    }

    /**
     * showMoreGamesPage and showInHouseAd both open the address in the more_games_url string
     * resource.
     */
    public void showMoreGamesPage()
    {
        openUrl(getString(R.string.more_games_url));
    }

    public void showInHouseAd()
    {
        openUrl(getString(R.string.more_games_url));
    }

    /**
     * The attachment is added only when the file exists.
     */
    public void openSupportMail(String receiver, String subject, String message, String attachment)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { receiver });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // A null path, a directory or a missing file leaves the mail without an attachment.
        if (attachment != null && new File(attachment).isFile())
        {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachment)));
        }

        try
        {
            // The chooser lets the user pick a mail app and uses the subject as its title. With no
            // app to pick, nothing happens.
            startActivity(Intent.createChooser(intent, subject));
        }
        catch (ActivityNotFoundException ex)
        {
        }
    }

    public void exitGame()
    {
        // Finishes only this activity; the process is not ended here.
        finish();
    }

    public void initBannerAd()
    {
        AdMobManager.initialize(this);
    }
}
