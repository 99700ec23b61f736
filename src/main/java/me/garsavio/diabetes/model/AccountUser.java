/*
 * Keeps the signed-in account as a process-wide singleton backed by the private "user" preferences
 * file. The constructor reloads the stored fields only when the "logged" flag is set.
 * parseFromJson fills fields from a server reply, and save writes them all, opens the per-user
 * database for the username and marks the account logged in. clearInstance drops the cached
 * object, so the next getInstance rereads preferences.
 */
package me.garsavio.diabetes.model;

import android.content.Context;
import android.content.SharedPreferences;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.DiabetesApp;

import org.json.JSONObject;

public class AccountUser {

    /**
     * Created lazily under the class lock, and null after clearInstance until the next
     * getInstance.
     */
    private static AccountUser instance;

    public String id;
    public String username;
    public String password;
    public String cookies;
    public long session;

    public boolean logged;

    public String alias;

    private AccountUser() {
        // When logged is false, every other field keeps its Java default, so id and username stay
        // null.
        SharedPreferences p = DiabetesApp.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        logged = p.getBoolean("logged", false);
        if (logged) {
            id = p.getString("id", "0");
            username = p.getString("username", "");
            password = p.getString("password", "");
            cookies = p.getString("cookies", "");
            session = p.getLong("session", 0);
            alias = p.getString("alias", "");
        }
    }

    public static AccountUser getInstance() {
        synchronized(AccountUser.class) {
            if (instance == null) {
                instance = new AccountUser();
            }
            return instance;
        }
    }

    public static void clearInstance() {
        synchronized(AccountUser.class) {
            instance = null;
        }
    }

    public void setAlias(String alias) {
        this.alias = alias;
        PreferenceUtils.putValues(DiabetesApp.getInstance(), "user", new Object[]{"alias", alias});
    }

    /**
     * Missing keys become "" or 0 through optString and optLong, and username, password and logged
     * are left as they were.
     */
    public void parseFromJson(JSONObject json) {
        cookies = json.optString("cookies");
        session = json.optLong("session_age");
        id = json.optString("id");
        alias = json.optString("alias");
    }

    public void save() {
        PreferenceUtils.putValues(DiabetesApp.getInstance(), "user", new Object[]{
                "logged", true,
                "id", id,
                "username", username,
                "password", password,
                "cookies", cookies,
                "session", session,
                "alias", alias});
        DiabetesDb.openForUser(username);
        logged = true;
    }

    /**
     * Only the stored keys and the flag are cleared, while the other fields keep their values in
     * memory.
     */
    public void logout() {
        logged = false;
        PreferenceUtils.removeValues(DiabetesApp.getInstance(), "user", new String[]{"logged", "id", "username", "password", "cookies", "session", "alias"});
    }
}
