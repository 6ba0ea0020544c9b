package com.pridevio;

import android.content.Context;

import com.fenmevel.core.model.AccountInfo;

import java.util.List;

/**
 * The accounts logged in on this device, newest first, each name once, at most 5. The newest is
 * also kept as the single saved account that the login start reads (PrefsHelper.loadAccount).
 */
public class AccountStore {
    public static final int MAX_ACCOUNTS = 5;
    private final Context context;

    private AccountStore(Context context) {
        this.context = context;
    }

    /**
     * The store lives in the preferences, so each call gets a view over them for this context.
     */
    public static AccountStore getInstance(Context context) {
        return new AccountStore(context);
    }

    public List<AccountInfo> getAccountList() {
        return PrefsHelper.loadAccounts(context);
    }

    public void saveAccount(String name, String password) {
        AccountInfo info = new AccountInfo();
        info.setName(name);
        info.setPassword(password);

        List<AccountInfo> accounts = PrefsHelper.loadAccounts(context);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (name.equals(accounts.get(i).getName())) {
                accounts.remove(i);
            }
        }
        accounts.add(0, info);
        while (accounts.size() > MAX_ACCOUNTS) {
            accounts.remove(accounts.size() - 1);
        }
        PrefsHelper.saveAccounts(context, accounts);
        PrefsHelper.saveAccount(context, info);
    }
}
