package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.data.content.Account;

import com.google.gson.Gson;

/**
 * The logged-in account, kept on the device; ids are "" while nobody is logged in.
 */
public class AccountData {
    private static final String KEY_ACCOUNT = "logged_in_account";
    private final SharedPreferences mPrefs;

    AccountData(Context context) {
        mPrefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public Account getLoggedInAccount() {
        String json = mPrefs.getString(KEY_ACCOUNT, null);
        return json == null ? null : new Gson().fromJson(json, Account.class);
    }

    /**
     * Keeps the account that logged in; null logs out.
     */
    public void setLoggedInAccount(Account account) {
        mPrefs.edit().putString(KEY_ACCOUNT, account == null ? null : new Gson().toJson(account)).commit();
    }

    public String getUserId() {
        Account account = getLoggedInAccount();
        return account == null || account.getUserId() == null ? "" : account.getUserId();
    }

    public String getSessionId() {
        Account account = getLoggedInAccount();
        return account == null || account.getSessionId() == null ? "" : account.getSessionId();
    }
}
