/*
 * Forwards game analytics to Umeng's UMGameAgent. Each reporting method posts a Runnable with
 * CakeLegend.getInstance().runOnUiThread and returns at once. Most of them wrap the agent call in
 * try/catch, so a failure is dropped without reaching the caller. Level methods pair the agent's
 * level calls with custom events named by the native getLevelEventName, and the multi-argument
 * event overloads build a HashMap of parameters first. getLanguageChannel instead runs on the
 * caller's thread and maps the default locale to a channel label.
 */
package com.belvirex.cakelegend;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class LDJniUmengHelper {

    public static void buy(final String item, final float price, final int quantity){
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument order differs from this method's: UMGameAgent.buy takes
                    // quantity before price.
                    UMGameAgent.buy(item, quantity, price);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void use(final String item, final float price, final int quantity) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As in buy, quantity goes before price.
                    UMGameAgent.use(item, quantity, price);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void bonus(final float virtual_currency_amount, final int source) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMGameAgent.bonus(virtual_currency_amount, source);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void bonusItem(final String item, final float price, final int quantity, final int source) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the item overload of UMGameAgent.bonus, again with quantity before
                    // price.
                    UMGameAgent.bonus(item, quantity, price, source);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void startLevel(final String level) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    UMGameAgent.startLevel(level);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void failLevel(final String level) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    UMGameAgent.failLevel(level);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void finishLevel(final String levelName, final int star) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // Sends three records. First comes the agent's finishLevel, then two custom
                    // events under the same native event name: one maps that name to the level,
                    // the other holds only the star entry.
                    UMGameAgent.finishLevel(levelName);
                    int levelStar = star;
                    HashMap<String, String> level = new HashMap<String, String>();
                    level.put(LDJniUmengHelper.getLevelEventName(), levelName);
                    UMGameAgent.onEvent(CakeLegend.getInstance(), LDJniUmengHelper.getLevelEventName(), level);
                    // A fresh map, so the second event does not also carry the level-name entry.
                    level = new HashMap<String, String>();
                    // Stars are clamped into 1..3 to build the key: a star of 0 or -2 gives
                    // Stars_1, 2 gives Stars_2, and 7 gives Stars_3.
                    if (levelStar <= 0)
                    {
                        levelStar = 1;
                    }
                    if (levelStar > 3)
                    {
                        levelStar = 3;
                    }
                    level.put("Stars_" + String.valueOf(levelStar) , levelName);
                    UMGameAgent.onEvent(CakeLegend.getInstance(), LDJniUmengHelper.getLevelEventName(), level);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void exitLevel(final String exitValue) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts a level under the native exit ID, then sends the exit value under the
                // native exit key in the level event. This Runnable has no try/catch, so an
                // exception from these calls is not dropped as it is in most methods here.
                UMGameAgent.startLevel(LDJniUmengHelper.getLevelExitID());
                HashMap<String, String> exitLevel = new HashMap<String, String>();
                exitLevel.put(LDJniUmengHelper.getLevelExitKey(), exitValue);
                UMGameAgent.onEvent(CakeLegend.getInstance(), LDJniUmengHelper.getLevelEventName(), exitLevel);
            }
        });
    }

    public static void pay(final float cash, final float virtual_currency_amount){
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMGameAgent.pay(cash, virtual_currency_amount, 1);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void payItem(final float cash, final String item, final float price, final int quantity) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The agent order is cash, item, quantity, price, so quantity and price swap
                    // places relative to this method's parameters.
                    UMGameAgent.pay(cash, item, quantity, price, 1);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void setUserLevel(final int level) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMGameAgent.setPlayerLevel(level);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void beginLogPageView(final String pageName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    UMGameAgent.onPageStart(pageName);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void endLogPageView(final String pageName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMGameAgent.onPageEnd(pageName);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void beginEvent(final String eventName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void beginEvent(final String eventName, final String label) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    public static void endEvent(final String eventName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void endEvent(final String eventName, final String label) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void event(final String eventName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    UMGameAgent.onEvent(CakeLegend.getInstance(), eventName);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void event(final String eventName, final String label) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMGameAgent.onEvent(CakeLegend.getInstance(), eventName, label);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void event(final String eventName, final String[] keys, final String[] values) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> data = new HashMap<String, String>();
                    // Pairs keys and values by index up to the shorter array, so extra entries are
                    // dropped, and a repeated key keeps its last value. Example: keys [a, b, c]
                    // with values [1, 2] send {a=1, b=2}. A null array throws inside the try, and
                    // nothing is sent.
                    int length = Math.min(keys.length, values.length);
                    for (int i = 0; i < length; i++) {
                        data.put(keys[i], values[i]);
                    }
                    UMGameAgent.onEvent(CakeLegend.getInstance(), eventName, data);
                }
                catch(Exception e){

                }
            }
        });
    }

    public static void event(final String eventName, final String[] keys, final String[] values, final int duration) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> data = new HashMap<String, String>();
                    int length = Math.min(keys.length, values.length);
                    for (int i = 0; i < length; i++) {
                        data.put(keys[i], values[i]);
                    }
                    // Uses the same pairing as the three-argument overload; duration goes to
                    // onEventValue as the event's value.
                    UMGameAgent.onEventValue(CakeLegend.getInstance(), eventName, data, duration);
                }
                catch(Exception e){

                }
            }
        });
    }
    public static void event(final String eventName, final String key, final String strValue){
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends a one-entry map and, unlike the other event overloads, has no try/catch.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put(key,strValue);
                UMGameAgent.onEvent(CakeLegend.getInstance(), eventName, data);
            }
        });
    }

    public static String getConfigParams(String key) {
        return "";
    }

    public static void updateOnlineConfig() {

    }

    /**
     * The language decides first; the country only splits en, zh and, for languages not listed,
     * India. Examples: en_IN gives India_En, en_US gives English, zh_HK gives Chinese_TW, hi_IN
     * gives India_Hi, ta_IN gives India, pt_BR gives Portuguese, and sv_SE gives Other.
     */
    public static String getLanguageChannel() {
        String channel = "Other";
        try {
            String country = java.util.Locale.getDefault().getCountry();
            String language = java.util.Locale.getDefault().getLanguage();
            // A null language or country, or any exception, leaves the default Other.
            if (language != null && country != null)
            {
                if (language.equals("en")) {
                    if (country.equals("IN")) {
                        channel = "India_En";
                    }
                    else if (country.equals("ID")) {
                        channel = "Indonesia_En";
                    }
                    else {
                        channel = "English";
                    }
                }
                else if (language.equals("in")) {
                    // Java's Locale reports Indonesian with the older code in, so this branch
                    // matches Indonesian-language devices.
                    channel = "Indonesia";
                }
                else if (language.equals("fr")) {
                    channel = "French";
                }
                else if (language.equals("it")) {
                    channel = "Italian";
                }
                else if (language.equals("de")) {
                    channel = "German";
                }
                else if (language.equals("es")) {
                    channel = "Spanish";
                }
                else if (language.equals("nl")) {
                    channel = "Dutch";
                }
                else if (language.equals("ru")) {
                    channel = "Russian";
                }
                else if (language.equals("ko")) {
                    channel = "Korean";
                }
                else if (language.equals("ja")) {
                    channel = "Japanese";
                }
                else if (language.equals("hu")) {
                    channel = "Hungarian";
                }
                else if (language.equals("pt")) {
                    channel = "Portuguese";
                }
                else if (language.equals("ar")) {
                    channel = "Arabic";
                }
                else if (language.equals("zh")) {
                    if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                        channel = "Chinese_TW";
                    }
                    else {
                        channel = "Chinese";
                    }
                }
                else if (country.equals("IN")) {
                    if (language.equals("hi")) {
                        channel = "India_Hi";
                    }
                    else {
                        channel = "India";
                    }
                } else {
                    channel = "Other";
                }
            }
        } catch (Exception e) {
        }
        return channel;
    }
    /**
     * Native getters; getLevelEventName names the level events, and the exit ID and key feed
     * exitLevel.
     */
    public static native String getUmengAppID();
    public static native String getLevelExitID();
    public static native String getLevelExitKey();
    public static native String getLevelEventName();

}
