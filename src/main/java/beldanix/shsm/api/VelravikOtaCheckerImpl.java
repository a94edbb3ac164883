/*
 * Runs one firmware check for a batch of Velravik device ids. For each device the result marks as
 * needing an upgrade, it sends a new-version broadcast through a FirmwaveChecker picked by upgrade
 * type. The type is taken from the first id alone and used for the whole batch, so every id in the
 * list is checked with that same type. Errors from the check are ignored.
 */
package beldanix.shsm.api;

import android.content.Context;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.checker.IotFirmwaveChecker;
import com.velravik.firmupgrade.checker.VideoPhone2DevFirmwaveChecker;
import com.velravik.firmupgrade.checker.VideoPt2DevFirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.UserCache;

import java.util.List;

import rx.functions.Action1;

public class VelravikOtaCheckerImpl implements VelravikOtaChecker {

    private static final String TAG = VelravikOtaCheckerImpl.class.getSimpleName();

    private final Context context;

    public VelravikOtaCheckerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void checkForUpdates(final List<String> devices) {
        // An empty list returns before UserCache or UpgradeTypeUtil is touched.
        if (devices.isEmpty()) {
            return;
        }

        int type_video = UpgradeTypeUtil.getUpgradeType(devices.get(0));
        final FirmwaveChecker checker = getFWChecker(type_video);
        FirmwaveChecker.checkFirmwave(context, UserCache.getCache().getUser().getAccountName(),
                devices, type_video).subscribe(new Action1<List<DevFirmwaveInfo>>() {
            @Override
            public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {

                for (DevFirmwaveInfo devFirmwaveInfo : devFirmwaveInfos){
                    if (devFirmwaveInfo.needUpgrade) {

                        checker.sendNewVersionBroadCast(devFirmwaveInfo.deviceId);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Maps types 1, 2 and 3 to the three checker classes; any other value returns null.
     */
    private FirmwaveChecker getFWChecker(int type) {
        FirmwaveChecker FWChecker = null;
        switch (type) {
            case 1:
                FWChecker = new IotFirmwaveChecker();
                break;
            case 2:
                FWChecker = new VideoPt2DevFirmwaveChecker();
                break;
            case 3:
                FWChecker = new VideoPhone2DevFirmwaveChecker();
                break;
        }
        return FWChecker;
    }
}
