/*
 * Fills the api field of a QualitySettingsImpl from a Provider, either through an injector
 * instance or through the static injectApi helper.
 */
package beldanix.shsm.dal;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class QualitySettingsImpl_MembersInjector
    implements MembersInjector<QualitySettingsImpl> {
    private final Provider<VelravikApi> apiProvider;

    public QualitySettingsImpl_MembersInjector(Provider<VelravikApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<QualitySettingsImpl> create(Provider<VelravikApi> apiProvider) {
        return new QualitySettingsImpl_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(QualitySettingsImpl instance) {
        // Rejects a null target with an explicit message before touching the field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.api = apiProvider.get();
    }

    /**
     * Does the same assignment without the null check. get() is called on each injection, so
     * whether instances share one api depends on the provider.
     */
    public static void injectApi(
            QualitySettingsImpl instance, Provider<VelravikApi> apiProvider) {
        instance.api = apiProvider.get();
    }
}
