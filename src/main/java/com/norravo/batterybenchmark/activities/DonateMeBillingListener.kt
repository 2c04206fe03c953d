/*
 * Handles the billing setup result for MainActivityNew. On an OK result it stores the donation SKU
 * query in MainActivityNew.params and counts existing donate purchases into AdUtils.bought. It
 * then either shows the main ad when the count is zero or changes the donate line's text. In the
 * OK case the donate line also gets a click handler that calls continueDonate with those params.
 * On any other result it shows the main ad and a toast.
 */
package com.norravo.batterybenchmark.activities

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R

class DonateMeBillingListener(
    private val mainActivity: MainActivityNew,
    private val applicationContext: Context
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val skuList2: MutableList<String> = ArrayList()
            skuList2.add("donate_10")
            skuList2.add("donate_20")
            skuList2.add("donate_50")
            skuList2.add("donate_100")
            skuList2.add("donate_1000")
            skuList2.add("donate_200")
            skuList2.add("donate_300")
            skuList2.add("donate_500")
            skuList2.add("donate_750")
            skuList2.add("donate_1500")
            MainActivityNew.params = SkuDetailsParams.newBuilder().setSkusList(skuList2).setType(BillingClient.SkuType.INAPP).build()
            val line: TextView = mainActivity.findViewById(R.id.donate)
            if (MainActivityNew.billingClient != null) {
                // The query runs only when the shared client is set; the click handler below is
                // attached either way.
                MainActivityNew.billingClient!!.queryPurchasesAsync("inapp") { billingResult, mutableList ->
                    for (purch in mutableList) {
                        // skus is a list, so its string form (for example "[donate_10]") is
                        // searched for the substring.
                        val skuName = purch.skus.toString()
                        if (skuName.contains("donate")) {
                            // bought is shared with StartActivity, which also adds to it, so the
                            // zero check below sees both counts.
                            AdUtils.bought++
                        }
                    }
                    if (AdUtils.bought == 0) {
                        /** Show AD on Main Activity **/
                        MainActivityNew.showAdonMain(mainActivity)
                    } else {
                        try {

                            line.text = applicationContext?.getString(R.string.donate_for_development)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            line.setOnClickListener(View.OnClickListener { MainActivityNew.continueDonate(MainActivityNew.params, applicationContext, mainActivity) })
        } else {
            /** Show AD on Main Activity **/
            MainActivityNew.showAdonMain(mainActivity)
            Toast.makeText(applicationContext, "Unable to Check Play Store Payment Resources", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBillingServiceDisconnected() {
        // Ends the shared client's connection instead of reconnecting.
        MainActivityNew.billingClient!!.endConnection()
    }
}
