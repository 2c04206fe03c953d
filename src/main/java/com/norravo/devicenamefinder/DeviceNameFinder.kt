package com.norravo.devicenamefinder

import android.content.Context
import android.os.Build
import java.util.Locale

class DeviceNameFinder {

    companion object {

        private const val PREF_NAME = "device_details"

        /**
         * Works out the device's names from Build, stores them and hands them to the listener. A
         * device that reports no manufacturer or model gets null, and nothing is stored.
         */
        fun getPhoneValues(context: Context, listener: DeviceDetailsListener) {
            val manufacturer = Build.MANUFACTURER?.trim() ?: ""
            val model = Build.MODEL?.trim() ?: ""
            if (manufacturer.isEmpty() || model.isEmpty()) {
                listener.details(null)
                return
            }
            val brand = manufacturer.replaceFirstChar { it.titlecase(Locale.ENGLISH) }
            // Many models already start with the maker's name, e.g. "Acme" and "Acme X1" give
            // "Acme X1" rather than "Acme Acme X1".
            val calculatedName = if (model.lowercase(Locale.ENGLISH).startsWith(manufacturer.lowercase(Locale.ENGLISH)))
                model
            else
                "$brand $model"
            val details = DeviceDetailsModel(brand, model, Build.DEVICE, model, calculatedName)

            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("brand", details.brand)
                .putString("commonName", details.commonName)
                .putString("codeName", details.codeName)
                .putString("modelName", details.modelName)
                .putString("calculatedName", details.calculatedName)
                .apply()
            listener.details(details)
        }

        /**
         * Returns the names stored by getPhoneValues, or null when none were stored yet.
         */
        fun getDeviceDataInPref(context: Context): DeviceDetailsModel? {
            val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val calculatedName = pref.getString("calculatedName", null) ?: return null
            return DeviceDetailsModel(
                pref.getString("brand", null),
                pref.getString("commonName", null),
                pref.getString("codeName", null),
                pref.getString("modelName", null),
                calculatedName
            )
        }
    }
}
