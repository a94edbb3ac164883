package beldanix.shsm.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;

import javax.inject.Inject;

import beldanix.shsm.SHSMApplication;

/**
 * Receives the camera alarms and system messages that PushUtils passes on once they are new.
 */
public class PushMsgBroadCastReceiver extends BroadcastReceiver {
    public static final String ACTION_ALARM_MSG = PushUtils.INTENT_ACTION_ALARM_MSG + "_2";
    public static final String ACTION_SYS_MSG = PushUtils.INTENT_ACTION_SYS_MSG + "_2";

    @Inject
    NotificationManager notificationManager;
    @Inject
    SysmessagesCounter sysmessagesCounter;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((SHSMApplication) context.getApplicationContext()).component.inject(this);
        if (ACTION_ALARM_MSG.equals(intent.getAction())) {
            notificationManager.notifyAlarm((PushMsg) intent.getSerializableExtra(PushUtils.EXTRA_MSG));
        } else if (ACTION_SYS_MSG.equals(intent.getAction())) {
            notificationManager.notifySystemMessage((SdkBaseSysMsg) intent.getSerializableExtra(PushUtils.EXTRA_MSG));
        }
    }
}
