/*
 * Wraps the Tuya SDK behind the app's TuyaSDKApi, covering accounts, device control, timers and
 * sharing. Device actions are turned into a Command by the lamp, plug or powerstrip builder, and
 * runCommand publishes it on a short-lived TuyaDevice that is destroyed when its callback fires.
 * Timer calls use the same create, use and destroy pattern with a TuyaTimerManager. The injected
 * DevicesDal is the shared local store: reloadDevices saves the fetched devices into it, and
 * fetchOwners reads them back to fill in share owners. When certain control or reload errors
 * arrive, sessionOutdated resets the stored Tuya data and shows the tuya_needs_relogin toast on
 * the main thread.
 */
package beldanix.shsm.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.timer.response.DpTimerPointBean;
import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.share.IGetShareFromInfoCallback;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ShareIdBean;
import com.tuya.smart.sdk.bean.SharerInfoBean;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import beldanix.shsm.MyTuyaTimerManager;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.commands.ColorCommand;
import beldanix.shsm.api.commands.Command;
import beldanix.shsm.api.commands.LampCommands;
import beldanix.shsm.api.commands.PlugCommands;
import beldanix.shsm.api.commands.PowerstripCommands;
import beldanix.shsm.api.commands.moods.Mood;
import beldanix.shsm.api.commands.moods.Scene;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class TuyaSDKApiImpl implements TuyaSDKApi {
	private static final String TAG = TuyaSDKApiImpl.class.getSimpleName();
	/**
	 * Compared with the first error argument of failed turnOn and turnOff commands; a match
	 * triggers sessionOutdated.
	 */
	public static final String SESSION_OUTDATED = "11001";
	/**
	 * Passed as the country code argument to every login, registration, validation, password reset
	 * and share call in this class.
	 */
	private static final String COUNTRY_CODE = "1";
	/**
	 * Error code checked only by reloadDevices; a match there also triggers sessionOutdated.
	 */
	private static final String USER_SESSION_LOSS = "USER_SESSION_LOSS";

	/**
	 * Builders that turn a requested action into a Command for one device type; runCommand
	 * publishes only the commands they report as valid.
	 */
	private LampCommands lampCommands = new LampCommands();
	private PlugCommands plugCommands = new PlugCommands();
	private PowerstripCommands powerstripCommands = new PowerstripCommands();
	/**
	 * Filled by the app's injector from inside the constructor, so it is set before any other
	 * method can run.
	 */
	@Inject DevicesDal devicesDal;
	private final Application app;

	public TuyaSDKApiImpl(@NotNull Application app) {
		// The cast requires app to be an SHSMApplication and throws ClassCastException otherwise;
		// the inject call sets devicesDal.
		this.app = app;
		((SHSMApplication)app).component.inject(this);
	}

	@Override
	public void login(String email, String password, final ILoginCallback callback) {
		// Used when the caller passes null, so the SDK always receives a callback and the outcome
		// is at least logged.
		ILoginCallback defaultCallback = new ILoginCallback() {
			@Override
			public void onSuccess(User user) {
				Log.i(TAG, "On Tuya login success");
			}

			@Override
			public void onError(String code, String error) {
				Log.i(TAG, "On Tuya login failed");
			}
		};
		TuyaUser.getUserInstance().loginWithEmail(COUNTRY_CODE, email, password, callback == null ? defaultCallback : callback);
	}

	@Override
	public void logout(ILogoutCallback callback) {
		TuyaUser.getUserInstance().logout(callback);
	}

	@Override
	public void createAccount(String email, String password, final IRegisterCallback callback) {
		TuyaUser.getUserInstance().registerAccountWithEmail(COUNTRY_CODE, email, password, callback);

	}

	@Override
	public void getCode(String email, IValidateCallback callback) {
		TuyaUser.getUserInstance().getEmailValidateCode(COUNTRY_CODE, email, callback);
	}

	@Override
	public void resetPassword(String email, String password, String code, IResetPasswordCallback callback) {
		TuyaUser.getUserInstance().resetEmailPassword(COUNTRY_CODE, email, password, code, callback);
	}

	@Override
	public void removeDevice(Device device, final IControlCallback callback) {
		// A TuyaDevice is created for each call and destroyed in both callback paths before the
		// caller's callback is forwarded, so the instance does not outlive the request.
		TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
		tuyaDevice.removeDevice(new IControlCallback() {
			@Override
			public void onError(String code, String error) {
				Log.i(TAG, "On Tuya remove device failed");
				tuyaDevice.onDestroy();
				callback.onError(code, error);
			}

			@Override
			public void onSuccess() {
				Log.i(TAG, "On Tuya remove device success");
				tuyaDevice.onDestroy();
				callback.onSuccess();
			}
		});
	}

	@Override
	public void fetchDevices(final IControlCallback callback) {
		// When nobody is logged in, the query is never sent and the callback fails at once with an
		// empty code.
		if (TuyaUser.getUserInstance().isLogin()) {
			TuyaUser.getDeviceInstance().queryDevList(callback);
		}
		else {
			callback.onError("", "User not signed in");
		}
	}

	@Override
	public List<DeviceBean> getDevices() {
		return TuyaUser.getDeviceInstance().getDevList();
	}

	@Override
	public void setBright(Device device, int bright) {
		if (device.isLamp()) {
			// Only lamps accept brightness; for any other device type the call does nothing and no
			// callback runs. The device itself is passed to the builder along with the value.
			runCommand(device, lampCommands.setBrightCommand(bright, device), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					Log.e(TAG, "Could not set bright " + s + s1);
				}

				@Override
				public void onSuccess() {
					Log.i(TAG, "Lamp turned on");
				}
			});
		}
	}

	@Override
	public void setTemp(Device device, int temp) {
		if (device.isLamp()) {
			runCommand(device, lampCommands.setTempCommand(temp), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					Log.e(TAG, "Could not set temp " + s + s1);
				}

				@Override
				public void onSuccess() {
					Log.i(TAG, "Lamp turned on");
				}
			});
		}
	}

	@Override
	public void setColor(Device device, String color) {
		if (device.isLamp()) {
			// The color is lowercased before the builder sees it, so inputs that differ only in
			// letter case produce the same command.
			runCommand(device, lampCommands.setColor(color.toLowerCase()), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					Log.e(TAG, "Could not set temp " + s + s1);
				}

				@Override
				public void onSuccess() {
					Log.i(TAG, "Lamp turned on");
				}
			});
		}
	}

	@Override
	public void setWhite(Device device) {
		// Both mode switches are lamp-only and carry no value; applyMood calls setWhite just
		// before setting brightness.
		if (device.isLamp()) {
			runCommand(device, lampCommands.setWhiteCommand(), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					Log.e(TAG, "Error during request " + s + s1);
				}

				@Override
				public void onSuccess() {
					Log.i(TAG, "Lamp switched to white mode");
				}
			});
		}
	}

	@Override
	public void setColorMode(Device device) {
		if (device.isLamp()) {
			runCommand(device, lampCommands.setColorModeCommand(), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					Log.e(TAG, "Error during request " + s + s1);
				}

				@Override
				public void onSuccess() {
					Log.i(TAG, "Lamp switched to color mode");
				}
			});
		}
	}

	@Override
	public void applyMood(Device device, Mood mood) {
		// The mood's int color is converted to a string and sent first. For MAX_BRIGHT, two more
		// commands follow: a switch to white mode, then brightness 255. Each command is published
		// on its own, without waiting for the previous callback.
		setColor(device, ColorCommand.fromInt(mood.getColor()));

		if (mood.equals(Mood.MAX_BRIGHT)) {
			setWhite(device);
			setBright(device, 255);
		}
	}

	@Override
	public void turnOn(Device device) {
		Command command = null;

		// Type checks run in the order lamp, plug, powerstrip, so only the first match applies. A
		// device matching none leaves command null, and runCommand then sends nothing. A
		// powerstrip switches all its sockets at once.
		if (device.isLamp()) {
			Log.i(TAG, "Turn on the lamp " + device.getDeviceId());
			command = lampCommands.turnOn();
		}
		else if (device.isPlug()) {
			Log.i(TAG, "Turn on the plug " + device.getDeviceId());
			command = plugCommands.turnOn();
		}
		else if (device.isPowerstrip()) {
			command = powerstripCommands.switchAllCommand(true);
		}
		runCommand(device, command, new IControlCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, "Could not turn on the device " + s + s1);
				// Only this error code triggers the session reset; other failures are just logged.
				if (SESSION_OUTDATED.equals(s)) {
					sessionOutdated();
				}
			}

			@Override
			public void onSuccess() {
				Log.i(TAG, "Device turned on");
			}
		});
	}

	private void sessionOutdated() {
		// The stored Tuya data is reset before the toast is queued.
		devicesDal.resetTuya();
		// The toast has to be shown on the main thread
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(app, app.getString(R.string.tuya_needs_relogin), Toast.LENGTH_SHORT).show();
			}
		};
		// Posting an empty message makes handleMessage run on the main looper, whichever thread
		// called sessionOutdated.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void turnOff(Device device) {
		Command command = null;

		if (device.isLamp()) {
			Log.i(TAG, "Turn off the lamp " + device.getDeviceId());
			command = lampCommands.turnOff();
		}
		else if (device.isPlug()) {
			Log.i(TAG, "Turn off the plug " + device.getDeviceId());
			command = plugCommands.turnOff();
		}
		else if (device.isPowerstrip()) {
			command = powerstripCommands.switchAllCommand(false);
		}

		runCommand(device, command, new IControlCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, "Could not turn off the device " + s + s1);
				if (SESSION_OUTDATED.equals(s)) {
					sessionOutdated();
				}
			}

			@Override
			public void onSuccess() {
				Log.i(TAG, "Device turned off");
			}
		});
	}

	@Override
	public void switchSocket(Device device, int socket, boolean on) {
		// Only powerstrips switch individual sockets; the socket number goes to the builder
		// without a check here.
		if (device.isPowerstrip()) {
			runCommand(device, powerstripCommands.switchSocket(socket, on), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					Log.e(TAG, "Could not switch socket " + s + s1);
				}

				@Override
				public void onSuccess() {
					Log.i(TAG, "Device socket switched");
				}
			});
		}
	}

	@Override
	public void switchUsb(Device device, boolean on) {
		Command command = null;
		// A powerstrip gets a USB command. For a plug or any other type, command stays null, so
		// runCommand drops the request and neither callback fires.
		if (device.isPowerstrip()) {
			command = powerstripCommands.switchUsb(on);
		}
		else if (device.isPlug()) {
		}
		runCommand(device, command, new IControlCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, "Could not switch usb " + s + s1);
			}

			@Override
			public void onSuccess() {
				Log.i(TAG, "Usb switched");
			}
		});
	}

	private void runCommand(Device device, Command command, IControlCallback controlCallbackWrapper) {
		// The request is dropped, without calling either callback, when the command is null or
		// invalid or the device is offline. Callers therefore cannot rely on a callback always
		// arriving.
		if (command != null && command.valid() && device.isOnline()) {
			TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
			// Both outcomes destroy the per-call TuyaDevice first, then hand the SDK's result to
			// the caller's wrapper.
			tuyaDevice.publishDps(command.command(), new IControlCallback() {
				@Override
				public void onError(String s, String s1) {
					tuyaDevice.onDestroy();
					controlCallbackWrapper.onError(s, s1);
				}

				@Override
				public void onSuccess() {
					tuyaDevice.onDestroy();
					controlCallbackWrapper.onSuccess();
				}
			});
		}
	}

	@Override
	public void getDp(Device device, String dps, IControlCallback controlCallback) {
		// Unlike runCommand, this path has no online check and always sends the request.
		TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
		tuyaDevice.getDp(dps, new IControlCallback() {
			@Override
			public void onError(String code, String error) {
				tuyaDevice.onDestroy();
				controlCallback.onError(code, error);
			}

			@Override
			public void onSuccess() {
				tuyaDevice.onDestroy();
				controlCallback.onSuccess();
			}
		});
	}

	@Override
	public Map<String, Object> getDps(String deviceId) {
		return TuyaUser.getDeviceInstance().getDps(deviceId);
	}

	@Override
	public void renameDevice(String devId, String newName, final IControlCallback callback) {
		TuyaDevice tuyaDevice = new TuyaDevice(devId);
		// Same per-call device lifecycle as removeDevice: the instance is destroyed before the
		// result is forwarded.
		tuyaDevice.renameDevice(newName, new IControlCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, "Could not rename device" + s + s1);
				tuyaDevice.onDestroy();
				callback.onError(s, s1);
			}

			@Override
			public void onSuccess() {
				Log.i(TAG, "Device renamed");
				tuyaDevice.onDestroy();
				callback.onSuccess();
			}
		});
	}

	@Override
	public void getAllTimerTasksForDevice(String deviceId, @NotNull IGetAllTimerWithDevIdCallback callback) {
		// Each timer call makes its own manager and destroys it in both callback paths before
		// forwarding the result. This one uses MyTuyaTimerManager, held through the SDK's
		// TuyaTimerManager type.
		TuyaTimerManager tuyaTimerManager = new MyTuyaTimerManager();
		IGetAllTimerWithDevIdCallback callbackWrapper = new IGetAllTimerWithDevIdCallback() {
			@Override
			public void onSuccess(ArrayList<TimerTask> timers) {
				tuyaTimerManager.onDestroy();
				callback.onSuccess(timers);
			}

			@Override
			public void onError(String code, String error){
				tuyaTimerManager.onDestroy();
				callback.onError(code, error);
			}
		};
		tuyaTimerManager.getAllTimerWithDeviceId(deviceId, callbackWrapper);
	}

	@Override
	public void getTimerWithTask(String deviceId, String taskId, IGetTimerWithTaskCallback callback) {
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IGetTimerWithTaskCallback callbackWrapper = new IGetTimerWithTaskCallback() {
			@Override
			public void onSuccess(TimerTask timerTask) {
				tuyaTimerManager.onDestroy();
				callback.onSuccess(timerTask);
			}

			@Override
			public void onError(String code, String error) {
				tuyaTimerManager.onDestroy();
				callback.onError(code, error);
			}
		};
		tuyaTimerManager.getTimerWithTask(deviceId, taskId, callbackWrapper);
	}

	@Override
	public void addTimer(String deviceId, String taskName, String time, String loops, String instruction, IResultStatusCallback callback) {
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IResultStatusCallback callbackWrapper = new IResultStatusCallback() {
			@Override
			public void onSuccess() {
				tuyaTimerManager.onDestroy();
				callback.onSuccess();
			}

			@Override
			public void onError(String s, String s1) {
				tuyaTimerManager.onDestroy();
				callback.onError(s, s1);
			}
		};
		tuyaTimerManager.addTimerWithTask(deviceId, taskName, time, loops, instruction, callbackWrapper);
	}

	@Override
	public void addTimerWithInstruct(String deviceId, String time, String loops, String instruction, IResultStatusCallback callback) {
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IResultStatusCallback callbackWrapper = new IResultStatusCallback() {
			@Override
			public void onSuccess() {
				tuyaTimerManager.onDestroy();
				callback.onSuccess();
			}

			@Override
			public void onError(String s, String s1) {
				tuyaTimerManager.onDestroy();
				callback.onError(s, s1);
			}
		};
		tuyaTimerManager.addTimer(deviceId, time, loops, instruction, callbackWrapper);
	}

	@Override
	public void removeTimer(String deviceId, String taskId, String timerId, IResultStatusCallback callback) {
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IResultStatusCallback callbackWrapper = new IResultStatusCallback() {
			@Override
			public void onSuccess() {
				tuyaTimerManager.onDestroy();
				callback.onSuccess();
			}

			@Override
			public void onError(String s, String s1) {
				tuyaTimerManager.onDestroy();
				callback.onError(s, s1);
			}
		};

		tuyaTimerManager.removeTimer(deviceId, taskId, timerId, callbackWrapper);
	}

	@Override
	public void updateTimer(String deviceId, String taskId, String timerId, String time, String loops, IResultStatusCallback callback) {
		// A null loops value returns at once, without contacting the SDK or calling the callback.
		if (loops == null) return;
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IResultStatusCallback callbackWrapper = new IResultStatusCallback() {
			@Override
			public void onSuccess() {
				tuyaTimerManager.onDestroy();
				callback.onSuccess();
			}

			@Override
			public void onError(String s, String s1) {
				tuyaTimerManager.onDestroy();
				callback.onError(s, s1);
			}
		};

		tuyaTimerManager.updateTimerStatus(deviceId, taskId, timerId, time, loops, callbackWrapper);
	}

	@Override
	@SuppressWarnings("Unchecked")
	public String timerInstruct(String deviceId, String dps, Object data) {
		// Builds a one-element list holding a DpTimerPointBean for deviceId, whose map has the
		// single entry dps to data. The list is returned as its fastjson serialization, a JSON
		// array with one object.
		ArrayList dataList = new ArrayList();
		DpTimerPointBean dpTimerPointBean = new DpTimerPointBean(deviceId, new HashMap() {{
			put(dps, data);
		}});
		dataList.add(dpTimerPointBean);
		return JSON.toJSONString(dataList);
	}

	@Override
	public void toggleTimerState(String deviceId, String taskId, String timerId, boolean on, IResultStatusCallback callback) {
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IResultStatusCallback callbackWrapper = new IResultStatusCallback() {
			@Override
			public void onSuccess() {
				tuyaTimerManager.onDestroy();
				callback.onSuccess();
			}

			@Override
			public void onError(String s, String s1) {
				tuyaTimerManager.onDestroy();
				callback.onError(s, s1);
			}
		};

		// Acts on one timer within the task; toggleTaskState below switches the whole task through
		// operateTimerInTask.
		tuyaTimerManager.operateTimer(deviceId, taskId, timerId, on, callbackWrapper);
	}

	@Override
	public void toggleTaskState(String deviceId, String taskId, boolean on, IResultStatusCallback callback) {
		TuyaTimerManager tuyaTimerManager = new TuyaTimerManager();
		IResultStatusCallback callbackWrapper = new IResultStatusCallback() {
			@Override
			public void onSuccess() {
				tuyaTimerManager.onDestroy();
				callback.onSuccess();
			}

			@Override
			public void onError(String s, String s1) {
				tuyaTimerManager.onDestroy();
				callback.onError(s, s1);
			}
		};

		tuyaTimerManager.operateTimerInTask(deviceId, taskId, on, callbackWrapper);
	}

	@Override
	public void reloadDevices(Runnable onFinish) {
		// onFinish, which may be null, runs once on every path: after an error, after a null or
		// empty list, or after saving.
		TuyaUser.getDeviceInstance().queryDevList(new IControlCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, s + s1);
				// This path checks USER_SESSION_LOSS, not SESSION_OUTDATED, before resetting the
				// session.
				if (USER_SESSION_LOSS.equals(s)) {
					sessionOutdated();
				}
				if (onFinish != null) onFinish.run();
			}

			@Override
			public void onSuccess() {
				List<DeviceBean> fetchedTuyaDevices = TuyaUser.getDeviceInstance().getDevList();
				// A null or empty result returns early, so the stored devices stay as they were
				// and no owner lookups start.
				if (fetchedTuyaDevices == null || fetchedTuyaDevices.isEmpty()) {
					if (onFinish != null) onFinish.run();
					return;
				}
				devicesDal.saveTuyaDevices(fetchedTuyaDevices);
				// fetchOwners only starts the owner queries and does not wait for their callbacks,
				// so onFinish can run before any owner account is filled in.
				fetchOwners();
				if (onFinish != null) onFinish.run();
			}
		});
	}

	@Override
	public void shareDevice(String deviceId, final String guestAccount, final IAddShareWithInfoCallback callback) {
		// For a guest already in the share list, the request carries every device currently shared
		// with them plus this one, without duplicates. A new guest gets only this device. If this
		// query or the user-info query fails, the error is logged and forwarded to the callback.
		TuyaDeviceShare.getInstance().queryUserShareList(new IQueryUserShareListCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, "Fetch user list failed: " + s + " " + s1);
				callback.onError(s, s1);
			}

			@Override
			public void onSuccess(List<PersonBean> list) {
				Boolean userFound = false;
				// Usernames are compared exactly. The first match starts the merge and the loop
				// breaks, so at most one addShare request is sent.
				for (final PersonBean user : list) {
					if (user.getUsername().equals(guestAccount)) {
						userFound = true;
						TuyaDeviceShare.getInstance().getUserShareInfo(user.getId(), new IGetUserShareInfoCallback() {
							@Override
							public void onError(String s, String s1) {
								Log.e(TAG, "Fetch user info failed: " + s + " " + s1);
								callback.onError(s, s1);
							}

							@Override
							public void onSuccess(UserShareInfoBean userShareInfoBean) {
								// Only devices still marked as shared are kept. Example: with A
								// and B shared, adding C sends A, B, C, while adding A again sends
								// A, B.
								List<String> devIds = new ArrayList<>();
								for (DevShareBean devShareBean : userShareInfoBean.getDevices()) {
									if (devShareBean.isShare()) devIds.add(devShareBean.getId());
								}
								if (!devIds.contains(deviceId))
									devIds.add(deviceId);
								ShareIdBean shareIdBean = new ShareIdBean();
								shareIdBean.setDevIds(devIds);
								TuyaDeviceShare.getInstance().addShare(COUNTRY_CODE, guestAccount, shareIdBean, false, callback);
							}
						});
						break;
					}
				}
				// A guest absent from the list, including when the list is empty, gets a share of
				// this device alone.
				if (!userFound) {
					ShareIdBean shareIdBean = new ShareIdBean();
					shareIdBean.setDevIds(Arrays.asList(deviceId));
					TuyaDeviceShare.getInstance().addShare(COUNTRY_CODE, guestAccount, shareIdBean, false, callback);
				}
			}
		});
	}

	@Override
	public void getShareForDevice(String deviceId, IQueryDevShareUserListCallback callback) {
		TuyaDeviceShare.getInstance().queryDevShareUserList(deviceId, callback);
	}

	@Override
	public void removeShareForDevice(final String deviceId, final String account, final IResultCallback callback) {
		// Removal first queries who the device is shared with, then matches the account by
		// username and removes it by that share entry's id.
		getShareForDevice(deviceId, new IQueryDevShareUserListCallback() {
			@Override
			public void onSuccess(List<DevShareUserBean> list) {
				// Every entry with a matching username triggers a removal. The callback can
				// therefore fire several times, or never if nothing matches.
				for (DevShareUserBean devShareUserBean : list) {
					if (devShareUserBean.getUsername().equals(account))
						TuyaDeviceShare.getInstance().removeDevShare(deviceId, devShareUserBean.getId(), callback);
				}
			}

			@Override
			public void onError(String s, String s1) {
				callback.onError(s, s1);
			}
		});
	}

	@Override
	public void removeReceivedShare(String shareId, IResultCallback callback) {
		TuyaDeviceShare.getInstance().removeReceivedDevShare(shareId, callback);
	}

	@Override
	public void getShareOwner(String deviceId, IGetShareFromInfoCallback callback) {
		TuyaDeviceShare.getInstance().queryShareDevFromInfo(deviceId, callback);
	}

	@Override
	public void fetchOwners() {
		// Reads the stored Tuya devices and skips those not marked shared. For each shared device
		// it requests the sharer and copies the email into ownerAccount on that Device object.
		// Failures are ignored, so the field keeps its previous value.
		for (final Device device : devicesDal.getTuya()) {
			if (!device.isShared()) continue;
			getShareOwner(device.getDeviceId(), new IGetShareFromInfoCallback() {
				@Override
				public void onSuccess(SharerInfoBean sharerInfoBean) {
					device.setOwnerAccount(sharerInfoBean.getEmail());
				}

				@Override
				public void onError(String s, String s1) {

				}
			});
		}
	}

	@Override
	public void applyScene(Device device, Scene scene) {
		// There is no lamp check here; runCommand alone decides whether the scene command is sent,
		// based on its validity and the device being online.
		runCommand(device, lampCommands.setWorkMode(scene.getMode()), new IControlCallback() {
			@Override
			public void onError(String s, String s1) {
				Log.e(TAG, "Could not set temp " + s + s1);
			}

			@Override
			public void onSuccess() {
				Log.i(TAG, "Lamp turned on");
			}
		});
	}
}
