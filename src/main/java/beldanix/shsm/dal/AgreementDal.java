package beldanix.shsm.dal;

/**
 * Whether the user has accepted the licence agreement.
 */
public interface AgreementDal {
    void accept();

    boolean isAccepted();
}
