package com.evlara.android;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Follows a campaign link through HTTP redirects, Refresh headers and redirects in the page body
 * until it reaches a market URL, then records the package and referrer. Cookies persist across
 * hops and across calls on one instance.
 */
public abstract class RedirectResolver
{
    /**
     * MATCH_ID needs the package to equal record.packageName, while MATCH_ANY accepts any
     * non-empty package.
     */
    public static int MODE_MATCH_ID = 0;
    public static int MODE_MATCH_ANY = 1;

    /**
     * Caps the hops, so a link chain that loops ends as a failure.
     */
    final private int MAX_REDIRECTS = 20;

    private CookieManager cookieManager;


    public RedirectResolver()
    {
        cookieManager = new CookieManager();
    }


    /**
     * Reads the whole body, unzipping it when flagged. Line breaks are dropped, and a read error
     * returns what was read so far.
     */
    private String readBody(InputStream stream, boolean bGziped)
    {
        StringBuilder ret = null;
        BufferedReader reader = null;
        try
        {
            ret = new StringBuilder(calcBufferSize(stream));

            String line = null;
            InputStream target = stream;
            if (bGziped)
            {
                target = new GZIPInputStream(stream);
            }

            reader = new BufferedReader(new InputStreamReader(target));
            while((line = reader.readLine()) != null)
            {
                ret.append(line);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            try { if (reader != null) reader.close(); } catch (Exception x2) { }
        }

        return ret.toString();
    }


    /**
     * A URL that is not a market URL fails. Otherwise the package and referrer parsed from it must
     * pass the mode check, and success fills record.referrer and record.source and passes a null
     * result.
     */
    private void verifyResult(final ReferrerRecord record,
                              final RedirectState state,
                              final int mode,
                              final ResultCallback callback)
    {
        if (!state.isMarket)
        {
            // not market url
            if (callback != null)
            {
                callback.onFailure(null);
            }
            return;
        }

        final String [] packageAndReferrer = UrlUtils.parseReferrerQuery(state.url);

        if (mode == MODE_MATCH_ID)
        {
            // check same packagename (match id)
            if (record.packageName.equals(packageAndReferrer[0]) &&
                    !TextUtils.isEmpty(packageAndReferrer[1]))
            {
                record.referrer = packageAndReferrer[1];
                record.source = state.url;
                if (callback != null)
                {
                    callback.onSuccess(record, null);
                }
            }
            else
            {
                if (callback != null)
                {
                    callback.onFailure(null);
                }
            }
        }
        else if (mode == MODE_MATCH_ANY)
        {
            if (!TextUtils.isEmpty(packageAndReferrer[0]) && !TextUtils.isEmpty(packageAndReferrer[1]))
            {
                record.referrer = packageAndReferrer[1];
                record.source = state.url;
                if (callback != null)
                {
                    callback.onSuccess(record, null);
                }
            }
            else
            {
                if (callback != null)
                {
                    callback.onFailure(null);
                }
            }
        }
    }

    /**
     * Capacity hint for the body buffer: 100 bytes available gives 25, 20 gives 16, and 40 gives
     * 10.
     */
    private int calcBufferSize(InputStream is) throws IOException
    {
        int ret = 16;
        if (is != null)
        {
            int count = is.available();

            if ((count / 2) >= 16)
            {
                ret = count / 4;
            }
        }
        return ret;
    }

    /**
     * Calls the callback at most once, on the calling thread. For a mode other than the two
     * constants it is never called.
     */
    public void resolveUrl(Context context, final ReferrerRecord record, final int mode, final ResultCallback callback)
    {
        if (record == null)
        {
            if (callback != null)
            {
                callback.onFailure(null);
            }
            return;
        }

        RedirectState state = new RedirectState();

        state.url = record.campaign;
        // A campaign that is already a market URL is verified without any request.
        state.isMarket = UrlUtils.isMarketUrl(state.url);
        if (state.isMarket)
        {
            verifyResult(record, state, mode, callback);
            return;
        }

        try
        {
            // 如果没有链接则为失败
            if (TextUtils.isEmpty(record.campaign) || !URLUtil.isNetworkUrl(record.campaign))
            {
                verifyResult(record, state, mode, callback);
                return;
            }

            boolean bContinue = false;
            do
            {
                if (bContinue) // following a redirect
                {
                    // processing relative url
                    if (!state.url.startsWith("http"))
                    {
                        // Resolved against the last hop's URL, so scheme-relative ("//host/x") and
                        // directory-relative ("x") locations reach the right resource.
                        state.url = new URL(new URL(state.scheme, state.host, state.path), state.url).toString();
                    }
                }

                URL url = new URL(state.url);
                // Kept per hop, so each relative URL resolves against the latest host.
                state.scheme = url.getProtocol();
                state.path = url.getPath();
                state.host = url.getHost();

                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("GET");

                String sUserAgent = UserAgentUtils.getUserAgent(context);
                conn.setRequestProperty("User-Agent", sUserAgent);
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                // Redirects are followed by hand, so each target can be checked for a market URL
                // before a request is made.
                conn.setInstanceFollowRedirects(false);
                // Only the cookies that this hop's host may receive are sent.
                String sCookies = TextUtils.join(";",  cookieManager.getCookieStore().get(url.toURI()));
                if (!TextUtils.isEmpty(sCookies))
                {
                    conn.setRequestProperty("Cookie", sCookies);
                }
                conn.connect();

                bContinue = false;
                state.statusCode = conn.getResponseCode();
                state.contentType = conn.getContentType();
                state.contentLength = conn.getContentLength();
                state.contentEncoding = conn.getContentEncoding();

                Map<String, List<String>> cookieHeaders = conn.getHeaderFields();
                List<String> cookies = cookieHeaders.get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        // Only the first cookie parsed from each Set-Cookie header is stored, under
                        // the URI of the hop that set it.
                        cookieManager.getCookieStore().add(url.toURI(), HttpCookie.parse(cookie).get(0));
                    }
                }

                // Any other status ends the loop on a URL that is not a market URL, so the result
                // is a failure.
                switch (state.statusCode)
                {
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                // 307 has no named constant in HttpURLConnection.
                case 307:
                    bContinue = true;
                    state.url = conn.getHeaderField("Location");
                    // Without a Location header, the target is taken from the Refresh header, and
                    // both casings of its name are tried.
                    if (TextUtils.isEmpty(state.url))
                    {
                        String refresh = conn.getHeaderField("Refresh");
                        if (TextUtils.isEmpty(refresh))
                        {
                            refresh = conn.getHeaderField("refresh");
                        }
                        state.url = UrlUtils.extractUrlParam(refresh);
                    }
                    // Reaching a market URL stops the loop, so that URL is verified rather than
                    // fetched.
                    state.isMarket = UrlUtils.isMarketUrl(state.url);
                    if (state.isMarket)
                    {
                        bContinue = false;
                    }
                    break;

                case HttpURLConnection.HTTP_OK:
                    String refresh = conn.getHeaderField("Refresh");
                    if (TextUtils.isEmpty(refresh))
                    {
                        refresh = conn.getHeaderField("refresh");
                    }
                    refresh = UrlUtils.extractUrlParam(refresh);
                    // A 200 response with a Refresh URL counts as a redirect. Otherwise the body
                    // is searched for one.
                    if (refresh != null)
                    {
                        bContinue = true;
                        state.url = refresh;
                        state.isMarket = UrlUtils.isMarketUrl(state.url);
                        if (state.isMarket)
                        {
                            bContinue = false;
                        }
                    }
                    else
                    {
                        boolean bGzip = "gzip".equalsIgnoreCase(state.contentEncoding);
                        InputStream is = conn.getInputStream();
                        String body = readBody(is, bGzip);
                        refresh = UrlUtils.extractRedirectUrl(body);
                        if (refresh != null)
                        {
                            bContinue = true;
                            state.url = refresh;
                            state.isMarket = UrlUtils.isMarketUrl(state.url);
                            if (state.isMarket)
                            {
                                bContinue = false;
                            }
                        }
                        else
                        {
                            // When no redirect is found, the first 200 characters of the body are
                            // kept, URL-encoded, as errorInfo.
                            int len = body.length();
                            if (len > 200)
                            {
                                len = 200;
                            }
                            body = body.substring(0, len);
                            state.errorInfo = UrlUtils.urlEncode(body);
                        }
                    }
                    break;
                }

                conn.disconnect();

                // Only hops that were followed count, and the 20th one stops the loop as a
                // failure.
                if (bContinue)
                {
                    ++state.redirectCount;
                }
                if (bContinue && state.redirectCount >= MAX_REDIRECTS)
                {
                    break;
                }
                if (!bContinue)
                {
                    break;
                }

            } while (true);
        }
        catch (Exception e)
        {
            // Any error ends resolution before a market URL is reached, so verifying the state
            // then reports failure.
            state.errorInfo = UrlUtils.urlEncode(e.getMessage());
        }
        verifyResult(record, state, mode, callback);
    }
}
