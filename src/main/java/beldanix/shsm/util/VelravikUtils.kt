package beldanix.shsm.util

import android.app.Activity
import android.app.AlertDialog
import beldanix.shsm.R
import beldanix.shsm.api.VelravikApi
import beldanix.shsm.data.Camera
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/** The file name of a camera's preview picture in the snapshot folder; one per camera. */
val Camera.preview_file_name: String
    get() = "preview_$deviceId.jpg"

/**
 * Asks the user to confirm, then removes the camera from the account: an own camera is deleted, a
 * shared one is dropped from the list. Emits true once removed, false when the user declines.
 */
fun removeFromAccount(activity: Activity, camera: Camera, api: VelravikApi): Observable<Boolean> {
    return Observable.create<Boolean> { subscriber ->
        AlertDialog.Builder(activity)
                .setTitle(camera.title)
                .setMessage(R.string.remove_device_dialog)
                .setNegativeButton(R.string.cancel) { _, _ ->
                    subscriber.onNext(false)
                    subscriber.onCompleted()
                }
                .setPositiveButton(R.string.remove) { _, _ ->
                    val removal = if (camera.isShared) api.deleteSharedDeviceV2(camera.deviceId).map { true }
                    else api.deleteDeviceV2(camera.deviceId).map { true }
                    removal.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
                }
                .setCancelable(false)
                .show()
    }.subscribeOn(AndroidSchedulers.mainThread())
}
