/*
 * Posts share-kit setup and share requests to the UI thread through ShareKitManager. It also
 * declares the native callbacks that carry a share's request id back to native code. isChinese
 * uses the same native language test as LDJniHelper.
 */
package com.belvirex.cakelegend;

public class LDJniShareKitHelper {
	public static void initShareKit() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
        	@Override
        	public void run() {
        		ShareKitManager.getInstance().initialize();
        	}
        });
	}
	
	/**
	 * If share throws, the native side gets didShowShareUI and then didShareFailed. The message
	 * passed on may be null.
	 */
	public static void shareContent(final int requestId, final String title, final String content, final String imageUrl, final String appUrl) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
        	@Override
        	public void run() {
				try {
	        		ShareKitManager.getInstance().share(requestId, title, content, imageUrl, appUrl);
				}
				catch(Exception e)
				{
					LDJniShareKitHelper.didShowShareUI();
					LDJniShareKitHelper.didShareFailed(requestId, e.getLocalizedMessage());
				}
        	}
        });
	}
	
	public static boolean isChinese() {
		// Same test as LDJniHelper.isChinese: the native language code compared with 2.
		return LDJniHelper.getCurrentLanguage() == 2;
	}
	public static native void didShareFailed(final int request_id, final String message);
	public static native void didShare(final int request_id);
	public static native void didShowShareUI();
}
