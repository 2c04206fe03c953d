package com.norravo.devicenamefinder

/**
 * details has a default body, so an implementation may override it and still call super.
 */
interface DeviceDetailsListener {
    fun details(deviceDetails: DeviceDetailsModel?) {}
}
