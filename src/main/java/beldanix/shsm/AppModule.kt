/*
 * Supplies the concrete implementations behind the app's interfaces for AppComponent to hand out.
 * Every binding is a @Provides method marked @Singleton, so Dagger calls each one at most once per
 * component, on first request, and reuses the result. Most implementations are built from the
 * stored Application alone, and the emergency contacts DAL takes no argument at all. The Velravik
 * API and the rooms DAL also receive the DevicesDal binding, which makes InMemoryDevicesDal the
 * one device store they share.
 */
package beldanix.shsm

import android.app.Application

import dagger.Module
import dagger.Provides

import beldanix.shsm.api.AtiApi
import beldanix.shsm.api.AtiApiImpl
import beldanix.shsm.api.VelravikApi
import beldanix.shsm.api.VelravikApiImpl
import beldanix.shsm.api.VelravikOTA
import beldanix.shsm.api.VelravikOTAImpl
import beldanix.shsm.api.VelravikOtaChecker
import beldanix.shsm.api.VelravikOtaCheckerImpl
import beldanix.shsm.api.QuavonexApi
import beldanix.shsm.api.QuavonexApiImpl
import beldanix.shsm.api.RoomsMigration
import beldanix.shsm.api.RoomsMigrationImpl
import beldanix.shsm.api.TuyaSDKApi
import beldanix.shsm.api.TuyaSDKApiImpl
import beldanix.shsm.bll.DefaultHomeAwaySwitchBLL
import beldanix.shsm.bll.DefaultLoginBLL
import beldanix.shsm.bll.DisruptionLogic
import beldanix.shsm.bll.DisruptionLogicImpl
import beldanix.shsm.bll.HomeAwaySwitchBLL
import beldanix.shsm.bll.LoginBLL
import beldanix.shsm.bll.RandomlyModeLogic
import beldanix.shsm.bll.RandomlyModeLogicImpl
import beldanix.shsm.dal.AccountStorage
import beldanix.shsm.dal.AgreementDal
import beldanix.shsm.dal.DeviceInfoDal
import beldanix.shsm.dal.DeviceInfoJsonDal
import beldanix.shsm.dal.DevicesDal
import beldanix.shsm.dal.DisruptionDal
import beldanix.shsm.dal.DisruptionDalImpl
import beldanix.shsm.dal.EmergencyContactsDal
import beldanix.shsm.dal.HomeAwayProfileDal
import beldanix.shsm.dal.HomeAwaySwitch
import beldanix.shsm.dal.HomeAwaySwitchImpl
import beldanix.shsm.dal.InMemoryDevicesDal
import beldanix.shsm.dal.LicenceAgreementDal
import beldanix.shsm.dal.QualitySettings
import beldanix.shsm.dal.QualitySettingsImpl
import beldanix.shsm.dal.RoomsDal
import beldanix.shsm.dal.SensorLocalSettings
import beldanix.shsm.dal.SensorLocalSettingsSharedPrefs
import beldanix.shsm.dal.SharedPrefsAccountStorage
import beldanix.shsm.dal.SharedPrefsTimersDal
import beldanix.shsm.dal.SqlHomeAwayDal
import beldanix.shsm.dal.SqliteEmergencyContactsDal
import beldanix.shsm.dal.SqliteRoomDal
import beldanix.shsm.dal.TimersDal
import beldanix.shsm.dal.WifiSettingsDal
import beldanix.shsm.dal.WifiSettingsDalImpl
import beldanix.shsm.notify.DefaultSysmessagesCounter
import beldanix.shsm.notify.NotificationManager
import beldanix.shsm.notify.SysmessagesCounter

import javax.inject.Singleton

@Module
class AppModule {
    /**
     * Set once by the constructor and passed to nearly every implementation; it is the same object
     * that context() exposes.
     */
    private val app: Application

    /**
     * Dagger cannot create this module by itself because this constructor takes an argument, so
     * build() fails unless an instance was given to the component builder.
     */
    constructor(app: Application) {
        this.app = app
    }

    @Provides
    @Singleton
    fun context(): Application {
        return app
    }

    @Provides
    @Singleton
    fun provideDevicesDal(): DevicesDal {
        return InMemoryDevicesDal(app)
    }

    @Provides
    @Singleton
    fun provideVelravikApi(deviceDal: DevicesDal): VelravikApi {
        return VelravikApiImpl(app, deviceDal)
    }

    @Provides
    @Singleton
    fun provideTuyaApi(): TuyaSDKApi {
        return TuyaSDKApiImpl(app)
    }

    @Provides
    @Singleton
    fun provideQuavonexApi(): QuavonexApi {
        return QuavonexApiImpl(app)
    }

    @Provides
    @Singleton
    fun provideAtiApi(): AtiApi {
        return AtiApiImpl(app)
    }

    @Provides
    @Singleton
    fun provideAccountStorage(): AccountStorage {
        return SharedPrefsAccountStorage(app)
    }

    @Provides
    @Singleton
    fun provideDeviceInfoDal(): DeviceInfoDal {
        return DeviceInfoJsonDal(app)
    }

    @Provides
    @Singleton
    fun provideRoomsDal(deviceDal: DevicesDal): RoomsDal {
        // Note the argument order: the device DAL comes first, then the Application.
        return SqliteRoomDal(deviceDal, app)
    }

    @Provides
    @Singleton
    fun provideHomeAwayProfileDal(): HomeAwayProfileDal {
        return SqlHomeAwayDal(app)
    }

    @Provides
    @Singleton
    fun provideEmergencyContactsDal(): EmergencyContactsDal {
        // The only implementation here built without the Application.
        return SqliteEmergencyContactsDal()
    }

    @Provides
    @Singleton
    fun provideNotifyManager(): NotificationManager {
        return NotificationManager(app)
    }

    @Provides
    @Singleton
    fun provideHomeAwaySwitchBLL(): HomeAwaySwitchBLL {
        return DefaultHomeAwaySwitchBLL(app)
    }

    @Provides
    @Singleton
    fun provideSysmessagesCounter(): SysmessagesCounter {
        return DefaultSysmessagesCounter(app)
    }

    @Provides
    @Singleton
    fun provideLoginBLL(): LoginBLL {
        return DefaultLoginBLL(app)
    }

    @Provides
    @Singleton
    fun provideVelravikOTA(): VelravikOTA {
        return VelravikOTAImpl(app)
    }

    @Provides
    @Singleton
    fun provideHomeAwaySwitch(): HomeAwaySwitch {
        return HomeAwaySwitchImpl(app)
    }

    @Provides
    @Singleton
    fun provideDisruptionLogic(): DisruptionLogic {
        return DisruptionLogicImpl(app)
    }

    @Provides
    @Singleton
    fun provideQualitySettings(): QualitySettings {
        return QualitySettingsImpl(app)
    }

    @Provides
    @Singleton
    fun provideWifiSettings(): WifiSettingsDal {
        return WifiSettingsDalImpl(app)
    }

    @Provides
    @Singleton
    fun provideTimersDal(): TimersDal {
        return SharedPrefsTimersDal(app)
    }

    @Provides
    @Singleton
    fun provideLicenseAgreement(): AgreementDal {
        return LicenceAgreementDal(app)
    }

    @Provides
    @Singleton
    fun provideNamingMigration(): RoomsMigration {
        return RoomsMigrationImpl(app)
    }

    @Provides
    @Singleton
    fun provideDisruptionDal(): DisruptionDal {
        return DisruptionDalImpl(app)
    }

    @Provides
    @Singleton
    fun provideRandomlyLogic(): RandomlyModeLogic {
        return RandomlyModeLogicImpl(app)
    }

    @Provides
    @Singleton
    fun provideVelravikOtaChecker(): VelravikOtaChecker {
        return VelravikOtaCheckerImpl(app)
    }

    @Provides
    @Singleton
    fun provideSensorLocalSettings(): SensorLocalSettings {
        return SensorLocalSettingsSharedPrefs(app)
    }
}
