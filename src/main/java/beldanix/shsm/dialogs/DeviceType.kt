/*
 * Lists device kinds, with ALL as an extra value beside them.
 */
package beldanix.shsm.dialogs

enum class DeviceType {
    LAMP, OUTLET, POWERSTRIP, CAMERA, SENSOR, ALL
}
