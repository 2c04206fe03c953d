/*
 * Pairs an ad's name, numeric type and optional URL with optional app details.
 */
package com.daltevo.admaster

data class InGrowsAdsModel(
    val name: String,
    val type: Int,
    val url: String?,
    val appDetails: AppListModel.AppDetails? = null
)
