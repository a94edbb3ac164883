/*
 * Persists per-account-type usernames, passwords and numeric account ids in the ACCOUNT
 * SharedPreferences file. Keys are built from the type's name plus _USERNAME, _PASSWORD or
 * _USERID. A separate in-memory forceLogout map, false by default for three types, makes
 * loadPassword return null while a type's flag is set, without deleting anything stored.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;

import beldanix.shsm.data.AccountType;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefsAccountStorage implements AccountStorage {
    public static final String ACCOUNT = "ACCOUNT";
    private final Context context;

    /**
     * Not persisted; every new storage object starts with all flags false.
     */
    Map<AccountType, Boolean> forceLogout = new HashMap<AccountType, Boolean>(){{
        put(AccountType.VIVITAR_SMART, false);
        put(AccountType.VIVITAR_SENSORS, false);
        put(AccountType.VIVITAR_ATI, false);
    }};

    public SharedPrefsAccountStorage(Context context) {
        this.context = context;
    }

    @Override
    public void saveCredentials(AccountType type, String accountId, String password) {
        if(type == null) return;
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String usernameKey = type.toString() + "_USERNAME";
        String passwordKey = type.toString() + "_PASSWORD";
        editor.putString(usernameKey, accountId);
        editor.putString(passwordKey, password);
        // commit() writes synchronously, so the credentials are on disk when this returns;
        // removeCredentials uses asynchronous apply() instead.
        editor.commit();
    }

    @Override
    public void removeCredentials(AccountType type) {
        if(type == null) return;
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Only the password key is removed, so loadUsername still returns the saved username
        // afterwards.
        String passwordKey = type.toString() + "_PASSWORD";
        editor.remove(passwordKey);
        editor.apply();
    }

    @Override
    public String loadUsername(AccountType type) {
        if(type == null) return null;
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
        String usernameKey = type.toString() + "_USERNAME";
        String defVal = null;
        return settings.getString(usernameKey, defVal);
    }

    @Override
    public String loadPassword(AccountType type) {
        // A type absent from the map counts as not forced out.
        if(forceLogout.containsKey(type)) {
            boolean resultAlreadyReturned = forceLogout.get(type);
            if(resultAlreadyReturned) {
                return null;
            }
        }
        if(type == null) return null;
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
        String passwordKey = type.toString() + "_PASSWORD";
        String defVal = null;
        return settings.getString(passwordKey, defVal);
    }

    @Override
    public void forceLogout(AccountType type, boolean bool) {
        forceLogout.put(type, bool);
    }

    @Override
    public void addAccountId(int id, AccountType type) {
        // type must be non-null, since its name builds the key.
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String userId = type.toString() + "_USERID";
        editor.putInt(userId, id);
        editor.commit();
    }

    @Override
    public int getAccountId(AccountType type) {
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
        settings.edit();

        String userId = type.toString() + "_USERID";
        int defVal = 0;
        int res = settings.getInt(userId, defVal);
        // Only VIVITAR_ATI gets the stored id back. Every other type yields 0, as does VIVITAR_ATI
        // with nothing stored.
        if(type.equals(AccountType.VIVITAR_ATI)) {
            return res;
        }
        return 0;
    }
}
