package com.velravik.sdk.platform.result.message.v4;

import com.velravik.sdk.platform.entity.v3.PushMsg;
import java.util.List;

/** Stand-in for the Velravik SDK's GetPushMsgListResult: a page of a device's alarm messages. */
public class GetPushMsgListResult {
    private List<PushMsg> msgs;

    public GetPushMsgListResult(List<PushMsg> msgs) {
        this.msgs = msgs;
    }

    public List<PushMsg> getMsgs() {
        return msgs;
    }
}
