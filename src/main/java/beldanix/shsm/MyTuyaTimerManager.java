/*
 * Replaces the timer manager's fetch of all timers for a device with a request made through
 * MNewTimerBusiness. That object posts the device id to the timer list action and parses the reply
 * as DpTimerListBean items. The listener then maps these into the SDK's timer type for the
 * caller's callback.
 */
package beldanix.shsm;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.timer.business.NewTimerBusiness;
import com.tuya.smart.android.timer.response.DpTimerListBean;
import com.tuya.smart.android.timer.response.ResposeMapper;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;

import java.util.ArrayList;

public class MyTuyaTimerManager extends TuyaTimerManager {
    private MNewTimerBusiness mBusiness = new MNewTimerBusiness();


    @Override
    public void getAllTimerWithDeviceId(String devId, final IGetAllTimerWithDevIdCallback callback) {
        // A null callback is allowed; the response is then dropped.
        mBusiness.getAllTimerTask(devId, new Business.ResultListener<ArrayList<DpTimerListBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DpTimerListBean> data, String errorMessage) {
                if (callback != null) {
                    // The error code and message come from the response object; the errorMessage
                    // argument is not used.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DpTimerListBean> data, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(ResposeMapper.timerTaskArrayList(data));
                }
            }
        });
    }


    public class MNewTimerBusiness extends NewTimerBusiness {
        @Override
        public void getAllTimerTask(String devId, Business.ResultListener<ArrayList<DpTimerListBean>> listener) {
            // The request needs a session, and the device id is sent as post data.
            ApiParams apiParams = new ApiParams("tuya.m.timer.all.list", "1.0");
            apiParams.setSessionRequire(true);
            apiParams.putPostData("devId", devId);
            asyncArrayList(apiParams, DpTimerListBean.class, listener);
        }

    }
}
