/*
 * Application subclass that sets up process-wide state before any activity runs. attachBaseContext
 * installs MultiDex first. onCreate then starts crash reporting, publishes the companion instance,
 * builds the Dagger component from the module made at construction, initialises the Velravik, Tuya
 * and EHome SDKs, and finally starts DBFlow. The Tuya need-login callback reaches back into the
 * component to mark the account offline and clear Tuya device state.
 */
package beldanix.shsm

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.zendevo.ati.whatiesdk.ehome.EHomeInterface
import com.velravik.sdk.Velravik
import com.velravik.sdk.SdkBuilder
import com.velravik.sdk.platform.constant.base.ApiType
import com.velravik.sdk.utils.MetaDataUtil
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.api.INeedLoginListener

import io.fabric.sdk.android.Fabric

import beldanix.shsm.data.AccountType

class SHSMApplication : MultiDexApplication() {
    /**
     * Assigned only in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: AppComponent
    var online: Boolean = false
    var appModule: AppModule

    init {
        // The module only stores the reference here. Its providers run later, when the component
        // first requests them after onCreate has built it.
        appModule = AppModule(this)
    }

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        instance = this

        Log.v(TAG, "onCreate()")

        component = DaggerAppComponent.builder()
                    .appModule(appModule)
                    .build()

        initVelravikSDK()
        // Must run after the component is built, because the need-login listener it registers
        // reads component, a lateinit property.
        initTuyaSDK()
        EHomeInterface.getINSTANCE().init(this)

        // openDatabasesOnInit makes DBFlow open its databases during init rather than on first
        // use.
        val config = FlowConfig.Builder(this)
                .openDatabasesOnInit(true).build()
        FlowManager.init(config)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun initVelravikSDK() {
        val sdkBuilder = SdkBuilder.build(this)
        // 设置核心接口企业号
        sdkBuilder.enterpriseCode(MetaDataUtil.getCoreCode(this))
        // 设置业务接口企业号
        sdkBuilder.clientId(MetaDataUtil.getClientId(this))
        // 设置平台
        sdkBuilder.apiType(ApiType.getApiType(MetaDataUtil.getApiType(this)))
        // 初始化
        Velravik.get().install(sdkBuilder)
    }

    private fun initTuyaSDK() {
        TuyaSdk.init(this)
        TuyaSdk.setOnNeedLoginListener(object : INeedLoginListener{
            override fun onNeedLogin(context: Context?) {
                android.util.Log.w(TAG, getString(R.string.tuya_needs_relogin))
                // The component's singletons, which the rest of the app holds.
                component.loginBLL().setOnline(AccountType.VIVITAR_SMART, false)
                component.devicesDal().resetTuya()
            }
        })
        TuyaSdk.setDebugMode(true)
    }

    companion object {
        val TAG = SHSMApplication::class.java.canonicalName

        /**
         * Assigned in onCreate; the private setter stops other code from replacing it.
         */
        lateinit var instance: SHSMApplication
            private set
    }
}
