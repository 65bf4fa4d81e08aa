package com.belvirex.cakelegend;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares through the system's share chooser. The game hears that the chooser was shown and that
 * the request was handed on.
 */
public class ShareKitManager
{
    static ShareKitManager instance = null;

    public static ShareKitManager getInstance()
    {
        if (instance == null)
        {
            instance = new ShareKitManager();
        }

        return instance;
    }

    /**
     * The system chooser needs no set-up.
     */
    public void initialize()
    {
    }

    /**
     * The text is the content followed by the app's address. The image is attached only when
     * imageUrl names an existing local file.
     */
    public void share(final int requestId, String title, String content, String imageUrl, String appUrl)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, appUrl == null || appUrl.isEmpty() ? content : content + " " + appUrl);
        if (imageUrl != null && new File(imageUrl).isFile())
        {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
        }

        CakeLegend.getInstance().startActivity(Intent.createChooser(intent, title));

        CakeLegend.getInstance().runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                LDJniShareKitHelper.didShowShareUI();
                LDJniShareKitHelper.didShare(requestId);
            }
        });
    }
}
