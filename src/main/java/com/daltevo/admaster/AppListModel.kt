/*
 * Holds a Gson-parsed list from the JSON key "AppLists"; every field has a default, so absent keys
 * keep those values.
 */
package com.daltevo.admaster

import com.google.gson.annotations.SerializedName

data class AppListModel(
    @SerializedName("AppLists")
    var appLists: List<AppDetails> = emptyList()
) {
    data class AppDetails(
        var appName: String = "",
        var type: String = "NATIVE_APP",
        var iconUrl: String = "",
        var packageName: String = "",
        var titles: List<String> = emptyList(),
        var url: String? = null
    )
}
