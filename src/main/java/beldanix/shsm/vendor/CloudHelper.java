/*
 * Produces per-device cloud subscription state as RxJava observables, taken from an in-memory
 * cache, the Velravik cloud service, or both, in an order chosen by AchieveType. A server fetch
 * zips the device with two service calls, user cloud info and cloud state, into a DeviceCloudInfo.
 * getCloudDetailState derives that object's state from the service state and the expiry time. The
 * single-device server path writes its result into DeviceCloudCache, which later cache reads can
 * serve. The list path groups devices by service type, sends one request pair per group and merges
 * the groups' lists.
 */
package beldanix.shsm.vendor;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.FuncN;

/**
 * Builds per-device cloud info from the Velravik cloud service and the local DeviceCloudCache.
 */
public class CloudHelper {

  private static final String TAG = CloudHelper.class.getSimpleName();

  /**
   * CACHE_ONLY and SERVER_ONLY each use one source. CACHE_FIRST and SERVER_FIRST try one source,
   * then the other, and stop at the first non-null value. DEFAULT emits the cache value, possibly
   * null, and then the server value, so subscribers can receive two items.
   */
  public static rx.Observable<DeviceCloudInfo> getCloudInfoByDevice(Device device, AchieveType achieveType) {
    if (achieveType == AchieveType.CACHE_ONLY) {
      return getCloudInfoFromCache(device);
    } else if (achieveType == AchieveType.SERVER_ONLY) {
      return getCloudInfoFromServer(device);
    } else if (achieveType == AchieveType.CACHE_FIRST) {
      // concat subscribes to the server source only after the cache source completes, and
      // takeFirst unsubscribes at the first non-null item. A cache hit therefore ends the stream
      // without subscribing to the server source. If neither source yields a non-null value, the
      // stream completes with no item.
      return rx.Observable.concat(getCloudInfoFromCache(device), getCloudInfoFromServer(device))
              .takeFirst(new Func1<DeviceCloudInfo, Boolean>() {
                @Override
                public Boolean call(DeviceCloudInfo deviceCloudInfo) {
                  return deviceCloudInfo != null;
                }
              });
    } else if (achieveType == AchieveType.SERVER_FIRST) {
      // The cache serves only when the server emits null. A server error ends the stream with that
      // error instead of falling back to the cache.
      return rx.Observable.concat(getCloudInfoFromServer(device), getCloudInfoFromCache(device))
              .takeFirst(new Func1<DeviceCloudInfo, Boolean>() {
                @Override
                public Boolean call(DeviceCloudInfo deviceCloudInfo) {
                  return deviceCloudInfo != null;
                }
              });
    } else if (achieveType == AchieveType.DEFAULT) {
      return rx.Observable.concat(getCloudInfoFromCache(device), getCloudInfoFromServer(device));
    }
    // Any other value, including null, yields an error observable rather than throwing.
    return rx.Observable.error(new Exception("Not support achievetype"));
  }


  private static rx.Observable<DeviceCloudInfo> getCloudInfoFromServer(final Device device) {
    // zip emits once all three sources have emitted, and it fails if either service call fails.
    // Both requests carry one channel entry for this device.
    return rx.Observable.zip(rx.Observable.just(device),
            Velravik.get().getCloudService().getUserCloudInfo(1, getServiceType(device), createDevChannels(Arrays.asList(device)), true),
            Velravik.get().getCloudService().getCloudState(1, createDevChannels(Arrays.asList(device))),
            new Func3<Device, GetUserCloudInfoResult, GetCloudStateResult, DeviceCloudInfo>() {

              @Override
              public DeviceCloudInfo call(Device device, GetUserCloudInfoResult getUserCloudInfoResult, GetCloudStateResult getCloudStateResult) {
                DeviceCloudInfo deviceCloudInfo = new DeviceCloudInfo();

                // Reads index 0 of each result list, so each list must hold at least one entry. An
                // exception thrown inside this function reaches subscribers as onError through
                // zip.
                UserCloudInfo userCloudInfo = getUserCloudInfoResult.getUserCloudInfoList().get(0);
                deviceCloudInfo.setDevice(device);
                // used is true only for UseType.USED and is set independently of the state derived
                // below.
                deviceCloudInfo.setUsed(userCloudInfo.getUseType() == UseType.USED);
                deviceCloudInfo.setCloudState(getCloudDetailState(getCloudStateResult.getCloudStates().get(0).getCloudState(), getUserCloudInfoResult.getUserCloudInfoList().get(0)));
                deviceCloudInfo.setCloudInfo(userCloudInfo);
                deviceCloudInfo.setDeviceId(device.getDeviceId());

                LogUtil.d(TAG, "getCloudInfoFromServer : result coming");

                return deviceCloudInfo;
              }
            })

            .doOnNext(new Action1<DeviceCloudInfo>() {
              @Override
              public void call(DeviceCloudInfo deviceCloudInfo) {
                LogUtil.d(TAG, "getCloudInfoFromServer : updateCache");
                // Stored so that later CACHE_ONLY or CACHE_FIRST calls for this device can be
                // answered without the server.
                DeviceCloudCache.getInstance().updateCache(deviceCloudInfo);
              }
            });
  }

  private static Observable<DeviceCloudInfo> getCloudInfoFromCache(Device device) {
    // Whatever the cache returns, null included, is emitted as the single item; the takeFirst
    // filters above skip a null.
    return Observable.just(DeviceCloudCache.getInstance().getCloudInfoByDeviceId(device.getDeviceId()));
  }


  /**
   * Goes straight to the server; the overload below chooses the source.
   */
  public static Observable<List<DeviceCloudInfo>> getCloudInoByDevList(List<Device> devList) {
    return getCloudInfosFromServer(devList);
  }

  public static Observable<List<DeviceCloudInfo>> getCloudInoByDevList(final List<Device> devList, AchieveType achieveType) {
    if (achieveType == AchieveType.CACHE_ONLY) {
      return getCloudInfosFromCache(devList);
    } else if (achieveType == AchieveType.SERVER_ONLY) {
      return getCloudInfosFromServer(devList);
    } else if (achieveType == AchieveType.CACHE_FIRST) {
      return Observable.concat(getCloudInfosFromCache(devList), getCloudInfosFromServer(devList))
              .takeFirst(new Func1<List<DeviceCloudInfo>, Boolean>() {
                @Override
                public Boolean call(List<DeviceCloudInfo> deviceCloudInfos) {
                  // A cache result counts only if it has one entry per requested device. With 3
                  // devices and 2 cached entries the list is skipped and the server is queried.
                  return deviceCloudInfos != null && deviceCloudInfos.size() == devList.size();
                }
              });
    } else if (achieveType == AchieveType.SERVER_FIRST) {
      return Observable.concat(getCloudInfosFromServer(devList), getCloudInfosFromCache(devList))
              .takeFirst(new Func1<List<DeviceCloudInfo>, Boolean>() {
                @Override
                public Boolean call(List<DeviceCloudInfo> deviceCloudInfos) {
                  // The same completeness rule applies. A server list shorter than devList, for
                  // example when device ids repeat and collapse into one entry, falls through to
                  // the cache.
                  return deviceCloudInfos != null && deviceCloudInfos.size() == devList.size();
                }
              });
    } else if (achieveType == AchieveType.DEFAULT) {
      // Emits the cached list and then the server list, so subscribers receive two lists.
      return Observable.concat(getCloudInfosFromCache(devList), getCloudInfosFromServer(devList));
    }
    return Observable.error(new Exception("Not support achievetype"));
  }

  private static Observable<List<DeviceCloudInfo>> getCloudInfosFromCache(List<Device> devList) {
    // The id list is built inside map, so a null devList becomes an empty id list instead of
    // failing.
    return Observable.just(devList).map(new Func1<List<Device>, List<String>>() {
      @Override
      public List<String> call(List<Device> devices) {
        List<String> deviceIds = new ArrayList<String>();
        if (devices != null) {
          for (Device device : devices) {
            deviceIds.add(device.getDeviceId());
          }
        }
        return deviceIds;
      }
    }).map(new Func1<List<String>, List<DeviceCloudInfo>>() {
      @Override
      public List<DeviceCloudInfo> call(List<String> deviceIds) {
        return DeviceCloudCache.getInstance().getCloudInfosByDeviceIds(deviceIds);
      }
    });
  }

  private static List<Observable<List<DeviceCloudInfo>>> classifyGetCloudInfoByDevList(List<Device> devList) {
    // Groups devices by getServiceType, keeping input order within a group, and creates one server
    // observable per group. IPC camera A, NVR B and IPC camera C give two groups, [A, C] and [B].
    // Group order follows HashMap iteration and is not defined, and a null list gives no
    // observables.
    Map<ServiceType, List<Device>> serviceTypeMap = new HashMap<>();
    List<Observable<List<DeviceCloudInfo>>> observables = new ArrayList<>();

    if (devList != null) {
      for (Device dev : devList) {
        List<Device> tempDevList = serviceTypeMap.get(getServiceType(dev));
        if (tempDevList == null) {
          tempDevList = new ArrayList<>();
          serviceTypeMap.put(getServiceType(dev), tempDevList);
        }
        tempDevList.add(dev);
      }
    }

    for (ServiceType serviceType : serviceTypeMap.keySet()) {
      observables.add(getCloudInfosFromServerByServiceType(serviceTypeMap.get(serviceType), serviceType));
    }

    return observables;
  }

  private static Observable<List<DeviceCloudInfo>> getCloudInfosFromServer(List<Device> devList) {
    // zip waits for one list from every group and concatenates them in group order, so the result
    // is not in devList order.
    return Observable.zip(classifyGetCloudInfoByDevList(devList), new FuncN<List<DeviceCloudInfo>>() {
      @Override
      public List<DeviceCloudInfo> call(Object... args) {
        List<DeviceCloudInfo> deviceCloudInfos = new ArrayList<>();
        for (Object obj : args) {
          deviceCloudInfos.addAll((List<DeviceCloudInfo>) obj);
        }

        return deviceCloudInfos;
      }
    });

  }

  private static Observable<List<DeviceCloudInfo>> getCloudInfosFromServerByServiceType(final List<Device> devList, ServiceType serviceType) {
    // Two requests go out per group, each with one channel per device in devList.
    return rx.Observable.zip(Observable.just(devList),
            Velravik.get().getCloudService().getUserCloudInfo(1, serviceType, createDevChannels(devList), true),
            Velravik.get().getCloudService().getCloudState(1, createDevChannels(devList)),
            new Func3<List<Device>, GetUserCloudInfoResult, GetCloudStateResult, List<DeviceCloudInfo>>() {

              @Override
              public List<DeviceCloudInfo> call(List<Device> devList, GetUserCloudInfoResult getUserCloudInfoResult, GetCloudStateResult getCloudStateResult) {
                // Keyed by device id, so devices that share an id collapse into one entry, kept
                // from the first such device. The result can therefore be shorter than devList.
                Map<String, DeviceCloudInfo> infoMap = new HashMap<String, DeviceCloudInfo>();

                if (devList != null) {
                  for (Device device : devList) {
                    DeviceCloudInfo info = infoMap.get(device.getDeviceId());
                    if (info == null) {
                      info = new DeviceCloudInfo();
                      info.setDevice(device);
                      info.setDeviceId(device.getDeviceId());
                    }
                    infoMap.put(device.getDeviceId(), info);
                  }
                }

                if (getUserCloudInfoResult.getUserCloudInfoList() != null) {
                  // Entries whose ids are not in this group are ignored; an id with several
                  // entries keeps the last one.
                  for (UserCloudInfo info : getUserCloudInfoResult.getUserCloudInfoList()) {
                    DeviceCloudInfo deviceCloudInfo = infoMap.get(info.getDeviceId());
                    if (deviceCloudInfo != null) {
                      deviceCloudInfo.setCloudInfo(info);
                    }
                  }
                }

                if (getCloudStateResult.getCloudStates() != null) {
                  // Runs after the cloud info pass because getCloudDetailState reads the cloud
                  // info attached there. Swapping the two loops would rate every device as if it
                  // had no cloud info. Devices without a state entry get no state set here.
                  for (CloudStateInfo info : getCloudStateResult.getCloudStates()) {
                    DeviceCloudInfo deviceCloudInfo = infoMap.get(info.getDeviceId());
                    if (deviceCloudInfo != null) {
                      deviceCloudInfo.setCloudState(getCloudDetailState(info.getCloudState(), deviceCloudInfo.getCloudInfo()));
                    }
                  }
                }

                LogUtil.d(TAG, "getCloudInfoFromServer : result coming");
                // These are the values of a HashMap, so their order is not that of devList.
                return new ArrayList<DeviceCloudInfo>(infoMap.values());
              }
            })
            .doOnNext(new Action1<List<DeviceCloudInfo>>() {
              @Override
              public void call(List<DeviceCloudInfo> deviceCloudInfos) {
              }
            });
  }

  /**
   * Checks product types in a fixed priority: IPC, then DVR or NVR, then doorbell, then garage
   * door. A device listing both IPC and NVR is treated as an IP camera. Null or unmatched product
   * types map to ALL.
   */
  private static ServiceType getServiceType(Device device) {
    if (device.getProductTypes() != null) {
      if (device.getProductTypes().contains(ProductType.IPC)) {
        return ServiceType.IPCAM;
      } else if (device.getProductTypes().contains(ProductType.DVR)
              || device.getProductTypes().contains(ProductType.NVR)) {
        return ServiceType.DVR_NVR;
      } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
        return ServiceType.DOORBELL;
      } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
        return ServiceType.GARAGE_DOOR;
      } else {
        return ServiceType.ALL;
      }
    } else {
      return ServiceType.ALL;
    }

  }

  /**
   * A null list gives an empty channel list.
   */
  private static List<DeviceChannel> createDevChannels(List<Device> devList) {
    List<DeviceChannel> deviceChannels = new ArrayList<DeviceChannel>();
    if (devList != null) {
      for (Device device : devList) {
        deviceChannels.add(new DeviceChannel(device.getDeviceId(), 1));   //默认通道号为1
      }
    }
    return deviceChannels;
  }

  /**
   * NOT_SUPPERT maps directly to NOT_SUPPORT. NOT_OPEN becomes expired when the user info says the
   * service was used, and not opened otherwise. For any other state the expiry, taken as epoch
   * milliseconds, is compared with the current time. A past expiry gives expired, one within
   * 604,800,000 ms gives near expiry, and a later one gives normal, so an expiry three days ahead
   * is near expiry and one ten days ahead is normal. Missing user info counts as normal.
   */
  private static CloudDetailState getCloudDetailState(CloudState cloudState, UserCloudInfo userCloudInfo) {
    if (cloudState == CloudState.NOT_SUPPERT) {
      return CloudDetailState.NOT_SUPPORT;
    } else if (cloudState == CloudState.NOT_OPEN) {
      if (userCloudInfo != null && userCloudInfo.getUseType() == UseType.USED) {
        return CloudDetailState.HAS_EXPIRED;
      } else {
        return CloudDetailState.NOT_OPEN;
      }
    } else {
      if (userCloudInfo == null) {
        return CloudDetailState.OPENED_NORMAL;
      }
      if (userCloudInfo.getExpireTime() < System.currentTimeMillis()) {
        return CloudDetailState.HAS_EXPIRED;
      } else if (userCloudInfo.getExpireTime() < (System.currentTimeMillis() + 7 * 24 * 3600000)) {  //7天
        return CloudDetailState.NEAR_EXPIRE;
      } else {
        return CloudDetailState.OPENED_NORMAL;
      }
    }
  }

  public static rx.Observable<DeviceCloudInfo> getClipsCloudInfoFromServer(final Device device) {
    // Requests only user cloud info, with the last flag false, and no cloud state. The state here
    // therefore comes from the expiry alone and never becomes near expiry.
    return Velravik.get().getCloudService().getUserCloudInfo(1, getServiceType(device), createDevChannels(Arrays.asList(device)), false)
            .flatMap(new Func1<GetUserCloudInfoResult, rx.Observable<DeviceCloudInfo>>() {
              @Override
              public rx.Observable<DeviceCloudInfo> call(GetUserCloudInfoResult getUserCloudInfoResult) {
                DeviceCloudInfo deviceCloudInfo = new DeviceCloudInfo();
                // NOT_OPEN stays when no alert-record entry for this device is found. The list
                // must be non-null, since its size is read directly.
                deviceCloudInfo.setCloudState(CloudDetailState.NOT_OPEN);
                deviceCloudInfo.setDeviceId(device.getDeviceId());
                deviceCloudInfo.setDevice(device);

                List<UserCloudInfo> userCloudInfoList = getUserCloudInfoResult.getUserCloudInfoList();
                if (userCloudInfoList.size() > 0) {
                  for (UserCloudInfo userCloudInfo : userCloudInfoList) {
                    // Only alert-record entries for this device count; when several match, the
                    // last one wins.
                    if (userCloudInfo.getDeviceId().equals(device.getDeviceId()) && userCloudInfo.getServiceRecordType() == ServiceRecordType.ALERT_RECORD) {

                      deviceCloudInfo.setUsed(userCloudInfo.getUseType() == UseType.USED);
                      deviceCloudInfo.setCloudInfo(userCloudInfo);

                      // The exact value -2000 is tested before the past-time check, so it yields
                      // opened even though it is below any current time. An expiry equal to the
                      // current time counts as expired.
                      if (userCloudInfo.getExpireTime() == -2000) {
                        deviceCloudInfo.setCloudState(CloudDetailState.OPENED_NORMAL);
                      } else if (userCloudInfo.getExpireTime() <= System.currentTimeMillis()) {
                        deviceCloudInfo.setCloudState(CloudDetailState.HAS_EXPIRED);
                      } else {
                        deviceCloudInfo.setCloudState(CloudDetailState.OPENED_NORMAL);
                      }

                    }
                  }
                }
                return rx.Observable.just(deviceCloudInfo);
              }
            });

  }

}
