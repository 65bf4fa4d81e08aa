// Stand-in for Google Play Billing's BillingClient (the library is not served here): only what this project calls.
// Products come from stubs/data/billing-catalog.json; purchases are cancelled unless a test sets purchasesPaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** Set true only by tests (same package, under src/test): purchases then succeed. */
    static boolean purchasesPaid = false;

    private static Map<String, SkuDetails> catalog;
    private static final Set<String> issuedTokens = new HashSet<>();
    private static int tokenCounter = 0;

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener is required");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds, on the next main-looper turn, and onBillingServiceDisconnected is
        // never called; isReady stays false until that posted task runs.
        main.post(() -> {
            connected = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return connected;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        // Only inapp queries read the catalog; any other type answers OK with an empty list.
        if (SkuType.INAPP.equals(params.type)) {
            Map<String, SkuDetails> products = catalog();
            for (String sku : params.skus) {
                SkuDetails details = products.get(sku);
                if (details != null) {
                    found.add(details);
                }
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        if (params == null || params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "BillingFlowParams without SkuDetails");
        }
        String sku = params.skuDetails.getSku();
        if (!purchasesPaid) {
            // No purchase screen opens: the listener hears the outcome on the main looper, while
            // the call itself returns OK.
            main.post(() -> purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "purchase not paid (stand-in)"), null));
            return result(BillingResponseCode.OK, "");
        }
        Purchase purchase = newPurchase(sku);
        main.post(() -> purchasesListener.onPurchasesUpdated(
                result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        BillingResult answer;
        if (!connected) {
            answer = disconnected();
        } else if (token != null && issuedTokens.remove(token)) {
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "unknown or already consumed purchase token");
        }
        main.post(() -> listener.onConsumeResponse(answer, token));
    }

    private static Purchase newPurchase(String sku) {
        // Tokens count up across the process, so the first purchase of gems gets
        // stub-token-1-gems; the JSON holds only these three fields.
        String token = "stub-token-" + (++tokenCounter) + "-" + sku;
        issuedTokens.add(token);
        String json;
        try {
            json = new JSONObject()
                    .put("productId", sku)
                    .put("purchaseToken", token)
                    .put("purchaseTime", System.currentTimeMillis())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase(sku, token, json);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected: call startConnection first");
    }

    private static synchronized Map<String, SkuDetails> catalog() {
        if (catalog == null) {
            Map<String, SkuDetails> products = new LinkedHashMap<>();
            // The catalog is read once and kept. The resource must hold
            // {"products":[{"sku":...,"price":...}]}, and a missing file or bad JSON throws
            // IllegalStateException.
            try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream("billing-catalog.json")) {
                if (in == null) {
                    throw new IllegalStateException("billing-catalog.json is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                JSONArray list = new JSONObject(out.toString(StandardCharsets.UTF_8)).getJSONArray("products");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject product = list.getJSONObject(i);
                    String sku = product.getString("sku");
                    products.put(sku, new SkuDetails(sku, product.getString("price")));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read billing-catalog.json: " + e, e);
            }
            catalog = products;
        }
        return catalog;
    }
}
