package com.velravik.sdk.device.service;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;
import com.velravik.sdk.device.service.request.DeviceResetRequest;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.request.GetOsdRequest;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.request.GetVideoQualityRequest;
import com.velravik.sdk.device.service.request.GetWifiApRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetNetInfoRequest;
import com.velravik.sdk.device.service.request.SetOsdRequest;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.request.SetWifiRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.device.service.response.GetOsdResponse;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.device.service.response.GetVideoQualityResponse;
import com.velravik.sdk.device.service.response.GetWifiApResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.platform.StandInPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Stand-in for the Velravik SDK's device commands. Each command goes to the stand-in camera
 * (StandInCamera) with that id, which keeps what the set commands write and answers the get commands
 * from it. The streaming commands only report success: the stand-in player shows the stream.
 */
public class DeviceCommand {
    private volatile boolean searching;

    private static StandInCamera camera(CmdDeviceInfo info) {
        return StandInPlatform.get().camera(info.getDeviceId());
    }

    private static <T> Observable<T> answer(Callable<T> callable) {
        return Observable.fromCallable(callable);
    }

    private static Observable<BaseCmdResponse> done(CmdDeviceInfo info, Runnable change) {
        return answer(() -> {
            StandInCamera camera = camera(info);
            synchronized (camera) {
                change.run();
            }
            return new BaseCmdResponse();
        });
    }

    public Observable<GetAlarmResponse> getAlarm(CmdDeviceInfo info, GetAlarmRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            GetAlarmResponse response = new GetAlarmResponse();
            response.setMotion_detection(c.motion);
            response.setOpensound_detection(c.sound);
            response.setOpeni2o_detection(c.openi2o);
            response.setShadow_detection(c.shadow);
            response.setSmoke_detection(c.smoke);
            response.setOther_detection(c.other);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setAlarm(CmdDeviceInfo info, SetAlarmRequest request) {
        StandInCamera c = camera(info);
        return done(info, () -> {
            c.motion = request.getMotion_detection();
            c.sound = request.getOpensound_detection();
            c.openi2o = request.getOpeni2o_detection();
            c.shadow = request.getShadow_detection();
            c.smoke = request.getSmoke_detection();
            c.other = request.getOther_detection();
        });
    }

    public Observable<GetFlipResponse> getFlip(CmdDeviceInfo info, GetFlipRequest request) {
        return answer(() -> {
            GetFlipResponse response = new GetFlipResponse();
            response.setFlip_type(camera(info).flip);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setFlip(CmdDeviceInfo info, SetFlipRequest request) {
        return done(info, () -> camera(info).flip = request.getFlip_type());
    }

    public Observable<GetPowerFreqResponse> getPowerFreq(CmdDeviceInfo info, GetPowerFreqRequest request) {
        return answer(() -> {
            GetPowerFreqResponse response = new GetPowerFreqResponse();
            response.setFreq(camera(info).powerFrequency);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setPowerFreq(CmdDeviceInfo info, SetPowerFreqRequest request) {
        return done(info, () -> camera(info).powerFrequency = request.getFreq());
    }

    public Observable<GetVideoQualityResponse> getVideoQuality(CmdDeviceInfo info, GetVideoQualityRequest request) {
        return answer(() -> {
            GetVideoQualityResponse response = new GetVideoQualityResponse();
            response.setVideo_quality(camera(info).videoQuality);
            return response;
        });
    }

    public Observable<SetVideoResponse> setVideo(CmdDeviceInfo info, SetVideoRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            c.videoQuality = request.getVideo_quality();
            SetVideoResponse response = new SetVideoResponse();
            response.setVideo_quality(c.videoQuality);
            return response;
        });
    }

    public Observable<GetOsdResponse> getOsd(CmdDeviceInfo info, GetOsdRequest request) {
        return answer(() -> {
            GetOsdResponse response = new GetOsdResponse();
            response.setOsd(camera(info).osd);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setOsd(CmdDeviceInfo info, SetOsdRequest request) {
        return done(info, () -> camera(info).osd = request.getOsd());
    }

    public Observable<GetTimeResponse> getTime(CmdDeviceInfo info, GetTimeRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            GetTimeResponse response = new GetTimeResponse();
            response.setNow_time(System.currentTimeMillis() / 1000L + c.timeOffset);
            response.setTime_zone(c.timeZone);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setTime(CmdDeviceInfo info, SetTimeRequest request) {
        StandInCamera c = camera(info);
        return done(info, () -> {
            c.timeOffset = request.getNow_time() - System.currentTimeMillis() / 1000L;
            c.timeZone = request.getTime_zone();
        });
    }

    public Observable<GetNetInfoResponse> getNetInfo(CmdDeviceInfo info, GetNetInfoRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            GetNetInfoResponse response = new GetNetInfoResponse();
            response.setIp_type(c.ipType);
            response.setDns_type(c.dnsType);
            response.setIpaddr(c.ipaddr);
            response.setNetmask(c.netmask);
            response.setGateway(c.gateway);
            response.setDns_name1(c.dns1);
            response.setDns_name2(c.dns2);
            response.setHttp_port(c.httpPort);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setNetInfo(CmdDeviceInfo info, SetNetInfoRequest request) {
        StandInCamera c = camera(info);
        return done(info, () -> {
            c.ipaddr = request.getIpaddr();
            c.netmask = request.getNetmask();
            c.gateway = request.getGateway();
            c.dns1 = request.getDns_name1();
            c.dns2 = request.getDns_name2();
            c.httpPort = request.getHttp_port();
        });
    }

    public Observable<GetWifiResponse> getWifi(CmdDeviceInfo info, GetWifiRequest request) {
        return answer(() -> {
            GetWifiResponse response = new GetWifiResponse();
            response.setEssid(camera(info).essid);
            response.setAuth_key(camera(info).authKey);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setWifi(CmdDeviceInfo info, SetWifiRequest request) {
        StandInCamera c = camera(info);
        return done(info, () -> {
            c.essid = request.getEssid();
            c.authKey = request.getAuth_key();
        });
    }

    public Observable<GetWifiApResponse> getWifiAp(CmdDeviceInfo info, GetWifiApRequest request) {
        return answer(() -> {
            GetWifiApResponse response = new GetWifiApResponse();
            response.setEssid(camera(info).essid);
            if (camera(info).essid != null) {
                response.setWifi_list(new GetWifiApResponse.Ap[]{new GetWifiApResponse.Ap(camera(info).essid, 80)});
            }
            return response;
        });
    }

    public Observable<GetRecordPlanResponse> getRecordPlan(CmdDeviceInfo info, GetRecordPlanRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            GetRecordPlanResponse response = new GetRecordPlanResponse();
            response.setRec_plans(new ArrayList<>(c.recordPlans));
            response.setRec_plans_count(c.recordPlans.size());
            return response;
        });
    }

    /** A plan replaces the camera's plan with the same number. */
    public Observable<BaseCmdResponse> setRecordPlan(CmdDeviceInfo info, SetRecordPlanRequest request) {
        StandInCamera c = camera(info);
        return done(info, () -> {
            RecordPlan plan = request.getRecordPlan();
            for (int i = 0; i < c.recordPlans.size(); i++) {
                if (c.recordPlans.get(i).getRecord_no() == plan.getRecord_no()) {
                    c.recordPlans.set(i, plan);
                    return;
                }
            }
            c.recordPlans.add(plan);
        });
    }

    public Observable<GetSdcStatusResponse> getSdcStatus(CmdDeviceInfo info, GetSdcStatusRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            GetSdcStatusResponse response = new GetSdcStatusResponse();
            response.setStatus(c.sdStatus);
            if (c.sdStatus == StandInCamera.SD_NORMAL) {
                response.setSd_size(StandInCamera.SD_SIZE_MB);
                response.setSd_free(StandInCamera.SD_SIZE_MB - c.sdRecords.size());
            }
            return response;
        });
    }

    /** Formatting empties the card. */
    public Observable<BaseCmdResponse> sdFormat(CmdDeviceInfo info, SdFormatRequest request) {
        StandInCamera c = camera(info);
        return done(info, () -> {
            if (c.sdStatus == StandInCamera.SD_NONE) {
                throw new IllegalStateException("No SD card");
            }
            c.sdRecords.clear();
        });
    }

    /**
     * A page of the SD card's records: get_type 1 gives those starting at or after last_time,
     * oldest first; any other get_type those before it, newest first.
     */
    public Observable<RecordListResponse> recordList(CmdDeviceInfo info, RecordListRequest request) {
        return answer(() -> {
            StandInCamera c = camera(info);
            List<RecordInfo> page = new ArrayList<>();
            synchronized (c) {
                List<RecordInfo> records = new ArrayList<>(c.sdRecords);
                records.sort((a, b) -> Long.compare(a.getStart_time(), b.getStart_time()));
                if (request.getGet_type() != 1) {
                    Collections.reverse(records);
                }
                for (RecordInfo record : records) {
                    boolean after = record.getStart_time() >= request.getLast_time();
                    if (after == (request.getGet_type() == 1) && page.size() < request.getGet_num()) {
                        page.add(record);
                    }
                }
            }
            RecordListResponse response = new RecordListResponse();
            response.setRec_lists(page.toArray(new RecordInfo[0]));
            return response;
        });
    }

    public Observable<BaseCmdResponse> deviceReboot(CmdDeviceInfo info, DeviceRebootRequest request) {
        return done(info, () -> camera(info).reboots++);
    }

    public Observable<BaseCmdResponse> deviceReset(CmdDeviceInfo info, DeviceResetRequest request) {
        return done(info, () -> camera(info).restoreFactorySettings());
    }

    public Observable<BaseCmdResponse> startVideo(CmdDeviceInfo info, StartVideoRequest request) {
        return done(info, () -> camera(info).videoQuality = request.getVideo_quality());
    }

    public Observable<BaseCmdResponse> stopVideo(CmdDeviceInfo info, StopVideoRequest request) {
        return done(info, () -> { });
    }

    public Observable<StartAudioResponse> startAudio(CmdDeviceInfo info, StartAudioRequest request) {
        return answer(StartAudioResponse::new);
    }

    public Observable<StartTalkBackResponse> startTalkBack(CmdDeviceInfo info, StartTalkBackRequest request) {
        return answer(StartTalkBackResponse::new);
    }

    public Observable<BaseCmdResponse> setChan(CmdDeviceInfo info, SetChanRequest request) {
        return done(info, () -> { });
    }

    public Observable<BaseCmdResponse> setChanAdv(CmdDeviceInfo info, SetChanADVRequest request) {
        return done(info, () -> { });
    }

    public Observable<BaseCmdResponse> playRecord(CmdDeviceInfo info, PlayRecordRequest request) {
        return done(info, () -> camera(info).sdPlaybackFrom = request.getTime_stamp());
    }

    public Observable<BaseCmdResponse> stopPlayRecord(CmdDeviceInfo info, StopPlayRecordRequest request) {
        return done(info, () -> { });
    }

    public Observable<BaseCmdResponse> closeConn(CmdDeviceInfo info) {
        return done(info, () -> { });
    }

    public Observable<BaseCmdResponse> closeAllConn() {
        return answer(BaseCmdResponse::new);
    }

    /** Talk-back audio to the camera; the stand-in camera has no speaker, so it is dropped. */
    public void sendMediaDataDirect(CmdDeviceInfo info, SendMediaDataRequest request) {
    }

    /** Reports every camera the platform knows as found on this network. */
    public void startSearchLocalDevice() {
        searching = true;
        OnLocalSearchCallback callback = SdkManager.get().cbDispatcher().searchDispatcher().callback();
        List<StandInCamera> cameras = StandInPlatform.get().cameras();
        for (int i = 0; searching && callback != null && i < cameras.size(); i++) {
            LocalDevice found = new LocalDevice();
            found.setDevice_id(cameras.get(i).deviceId);
            found.setIp(cameras.get(i).ipaddr);
            callback.onDeviceSearched(i, found);
        }
    }

    public void stopSearchLocalDevice() {
        searching = false;
    }
}
