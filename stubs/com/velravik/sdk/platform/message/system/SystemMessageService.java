package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.result.v5.message.DeleteSystemMsgResultV5;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Stand-in for the Velravik SDK's SystemMessageService: the user's system messages. */
public class SystemMessageService {
    private static final SystemMessageService INSTANCE = new SystemMessageService();

    public static SystemMessageService getService() {
        return INSTANCE;
    }

    /** Up to size messages created at or before lastTime (ms), newest first. */
    public Observable<GetSysMsgListResultV5> getSysMsgListV5(int appId, long lastTime, int size) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            List<SdkBaseSysMsg> page = new ArrayList<>();
            synchronized (platform) {
                for (SdkBaseSysMsg message : platform.messagesOf(platform.currentAccount())) {
                    if (message.createTime <= lastTime && page.size() < size) {
                        page.add(message);
                    }
                }
            }
            return new GetSysMsgListResultV5(page);
        });
    }

    /** Deletes the listed messages of the user. */
    public Observable<DeleteSystemMsgResultV5> deleteSysMsgV5(int appId, boolean byIds, List<String> msgIds) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            synchronized (platform) {
                List<SdkBaseSysMsg> messages = platform.messagesOf(platform.currentAccount());
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (msgIds.contains(messages.get(i).msgId)) {
                        messages.remove(i);
                    }
                }
            }
            return new DeleteSystemMsgResultV5();
        });
    }

    public Observable<SetSysMsgReadResultV5> setSysMsgReadV5(int appId, String msgId) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            synchronized (platform) {
                for (SdkBaseSysMsg message : platform.messagesOf(platform.currentAccount())) {
                    if (message.msgId.equals(msgId)) {
                        message.hasRead = true;
                    }
                }
            }
            return new SetSysMsgReadResultV5();
        });
    }
}
