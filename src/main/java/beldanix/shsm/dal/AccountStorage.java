/*
 * Stores, for each account type, the login name and password, a forced-logout flag and a numeric
 * account id.
 */
package beldanix.shsm.dal;

import beldanix.shsm.data.AccountType;

/**
 * The saved credentials of each account type.
 */
public interface AccountStorage {
    void saveCredentials(AccountType type, String accountId, String password);

    void removeCredentials(AccountType type);

    String loadUsername(AccountType type);

    String loadPassword(AccountType type);

    void forceLogout(AccountType type, boolean forced);

    void addAccountId(int id, AccountType type);

    int getAccountId(AccountType type);
}
