// Part of the Facebook SDK stand-in (not an SDK class): reads stubs/data/facebook-users.json from the class path.
package com.facebook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookData {
    private static JSONObject data;

    private FacebookData() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = FacebookData.class.getClassLoader().getResourceAsStream("facebook-users.json")) {
                if (in == null) {
                    throw new FacebookException("facebook-users.json is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                data = new JSONObject(out.toString(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new FacebookException("cannot read facebook-users.json: " + e);
            }
        }
        return data;
    }

    /** The id of the user a login signs in as. */
    public static String meId() {
        return data().optString("me", null);
    }

    /** The user's entry in "users", or null if there is none. */
    public static JSONObject user(String id) {
        JSONArray users = data().optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null && user.optString("id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user as the Graph API shows it: {"id","name","picture":{"data":{"url"}}}. */
    static JSONObject graphUser(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("id", user.getString("id"))
                .put("name", user.getString("name"))
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", user.getString("picture"))));
    }
}
