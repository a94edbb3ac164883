/*
 * Records acceptance as one boolean flag in a private SharedPreferences file; accept only ever
 * sets it to true, so this class never turns an acceptance back off.
 */
package beldanix.shsm.dal;

import android.content.Context;

/**
 * Keeps in SharedPreferences whether the licence agreement has been accepted.
 */
public class LicenceAgreementDal implements AgreementDal {
    private static final String PREF_NAME = "LICENCE_AGREEMENT";
    private static final String ACCEPTED = "ACCEPTED";

    private final Context context;

    public LicenceAgreementDal(Context context) {
        this.context = context;
    }

    @Override
    public void accept() {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).commit();
    }

    @Override
    public boolean isAccepted() {
        // False until accept has been called at least once.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false);
    }
}
