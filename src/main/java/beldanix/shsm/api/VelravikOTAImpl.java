/*
 * Looks up and installs firmware for Velravik devices through the firmupgrade library. Each check
 * calls FirmwaveChecker.checkFirmwave with the account name from UserCache, a one-element id list
 * and the upgrade type UpgradeTypeUtil gives for that id. loadFirmwaveVersion does one check and
 * reports the first result. startUpdateCheck polls and keeps its Subscription in checkObservable
 * so that cancelUpdateCheck can stop it. Results reach OtaView on the Android main thread, while
 * upgradeFirmware starts FirmwaveUpgrader directly without reporting back.
 */
package beldanix.shsm.api;

import android.content.Context;
import android.util.Log;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.UserCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Firmware check and upgrade for Velravik devices, keyed by the account name in UserCache, so a user
 * must be cached before any call.
 */
public class VelravikOTAImpl implements VelravikOTA {

    /**
     * Both methods are called on the main thread, because each subscription observes on
     * AndroidSchedulers.mainThread().
     */
    public interface OtaView {

        void onGetDeviceFirmwaveVersion(String deviceId, String currentVersion,
                                        boolean needUpgrade, String serverVersion, String changeLog);

        void onFirmwaveInfo(DevFirmwaveInfo video, DevFirmwaveInfo video2);

    }
    /**
     * Set by startUpdateCheck and read by cancelUpdateCheck; null until polling has first started.
     */
    Subscription checkObservable;

    private final Context context;

    public VelravikOTAImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadFirmwaveVersion(final String deviceId, final OtaView view) {
        Observable<List<DevFirmwaveInfo>> observable = getDeviceFirmwaveVersion(deviceId);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                    @Override
                    public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {

                        Log.e("firmwave", "devFirmwaveInfos");
                        // A null or empty result is dropped silently, so the view gets no call in
                        // that case.
                        if (devFirmwaveInfos == null || devFirmwaveInfos.size() <= 0) return;
                        // Only the first entry is used, which matches the single id that was sent.
                        DevFirmwaveInfo devFirmwaveInfo = devFirmwaveInfos.get(0);
                        String newVersion = devFirmwaveInfo.getNewestFirmwaveInfo().getRomVersion();
                        String changeLog = devFirmwaveInfo.getNewestFirmwaveInfo().getRomChangeLog();
                        // The view receives the device id taken from the result, the current ROM
                        // version, the needUpgrade flag, and the newest ROM version with its
                        // change log.
                        view.onGetDeviceFirmwaveVersion(devFirmwaveInfo.getDeviceId(), devFirmwaveInfo.getCurrentFirmwaveInfo().getRomVersion(), devFirmwaveInfo.isNeedUpgrade(), devFirmwaveInfo.getNewestFirmwaveInfo().getRomVersion(), devFirmwaveInfo.getNewestFirmwaveInfo().getRomChangeLog());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the view is not told.
                        Log.e("firmwave", "devFirmwaveInfos error = " + throwable.getMessage());

                    }
                });
    }

    @Override
    public void upgradeFirmware(String deviceId) {
        // Starts the upgrade with the same account name and upgrade type that a check would use.
        // Nothing is returned or reported here.
        FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(), deviceId, UpgradeTypeUtil.getUpgradeType(deviceId));
    }

    private Observable<List<DevFirmwaveInfo>> getDeviceFirmwaveVersion(String deviceId) {
        List<String> ids = new ArrayList<>();
        ids.add(deviceId);
        return FirmwaveChecker.checkFirmwave(context, UserCache.getCache().getUser().getAccountName(),
                ids, UpgradeTypeUtil.getUpgradeType(deviceId));
    }

    @Override
    public void startUpdateCheck(final String deviceId, final OtaView callback) {

        final List<String> ids = new ArrayList<>();
        ids.add(deviceId);

        // Observable.interval first emits after 6000 ms and then every 6000 ms, and each tick runs
        // a fresh check. The first check therefore comes 6 s after the call, not at once.
        checkObservable = Observable.interval(6000, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<List<DevFirmwaveInfo>>>() {
                    @Override
                    public Observable<List<DevFirmwaveInfo>> call(Long aLong) {
                        return FirmwaveChecker.checkFirmwave(context, UserCache.getCache().getUser().getAccountName(),
                                ids, UpgradeTypeUtil.getUpgradeType(deviceId));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                    @Override
                    public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {
                        // The check's own result list is not used. Instead FirmwaveHelper is asked
                        // for this device's info of types 1 and 0, and both go to the view.
                        final DevFirmwaveInfo video = FirmwaveHelper.getDevFirmwaveInfoByType(context, UserCache.getCache().getUser().getAccountName(), deviceId, 1);
                        final DevFirmwaveInfo video2 = FirmwaveHelper.getDevFirmwaveInfoByType(context, UserCache.getCache().getUser().getAccountName(), deviceId, 0);
                        callback.onFirmwaveInfo(video, video2);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // In RxJava an error ends the stream, so polling stops after the first
                        // failed check until startUpdateCheck is called again.
                        Log.e("firmwave", "update check error = " + throwable.getMessage());
                    }
                });

    }

    @Override
    public void cancelUpdateCheck() {
        // Does nothing when no check was started or the subscription has already ended.
        if (checkObservable != null && !checkObservable.isUnsubscribed()) {
            this.checkObservable.unsubscribe();
        }
    }
}
