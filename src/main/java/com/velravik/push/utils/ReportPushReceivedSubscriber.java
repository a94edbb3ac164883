/*
 * Handles the server's reply to a push-received report. On success it finds the stored PushMsgTAG
 * row with the same msg_id and received platform and adds one to its reported count, so repeated
 * reports of one message on one platform accumulate. Errors are only logged, and the row is left
 * unchanged.
 */
package com.velravik.push.utils;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest;
import com.velravik.sdk.platform.result.push.ReportPushReceivedResult;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;

final class ReportPushReceivedSubscriber extends Subscriber<ReportPushReceivedResult> {
    /**
     * This is the tag that was reported; its msg_id and received platform locate the stored row.
     */
    final ReportPushReceivedRequest.PushMsgTAG pushMsgTag;
    final DbUtils db;

    ReportPushReceivedSubscriber(ReportPushReceivedRequest.PushMsgTAG pushMsgTag, DbUtils db) {
        this.pushMsgTag = pushMsgTag;
        this.db = db;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("dog", e.getMessage());
    }

    @Override
    public void onNext(ReportPushReceivedResult reportPushReceivedResult) {
        LogUtil.d("dog", pushMsgTag.getReceived_platform() + " reportPushReceived success");
        try {
            // The lookup filters on both fields because one message can have one row per platform,
            // and only the first match is updated. If no row exists, for example because its save
            // failed, nothing changes.
            ReportPushReceivedRequest.PushMsgTAG reportedPushMsgTAG = (ReportPushReceivedRequest.PushMsgTAG) db.findFirst(
                    Selector.from(ReportPushReceivedRequest.PushMsgTAG.class)
                            .where("msg_id", "=", pushMsgTag.getMsg_id())
                            .and("received_platform", "=", pushMsgTag.getReceived_platform()));
            if (reportedPushMsgTAG != null) {
                reportedPushMsgTAG.setReported(reportedPushMsgTAG.getReported() + 1);
                db.update(reportedPushMsgTAG);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
