/*
 * An immutable record of a device's brand and several name forms, all nullable.
 */
package com.norravo.devicenamefinder

data class DeviceDetailsModel(
    val brand: String?,
    val commonName: String?,
    val codeName: String?,
    val modelName: String?,
    val calculatedName: String?,
)
