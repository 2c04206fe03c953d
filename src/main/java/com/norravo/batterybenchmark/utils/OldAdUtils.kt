/*
 * Shows or hides an ad container depending on AdUtils.bought. When bought equals 0, the frame gets
 * a loading message and is then handed to AdUtils to show ads. Any other value empties and hides
 * the frame on the UI thread.
 */
package com.norravo.batterybenchmark.utils

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.daltevo.admaster.AdUtils

class OldAdUtils {

    companion object {


        @JvmStatic
        fun adChoicesFetch(
            frameLayout: FrameLayout,
            activity: Activity, lifecycle: Lifecycle
        ) {


            if (AdUtils.bought.equals(0)) {

                // Errors from the loading message are swallowed, so the two ad calls below still
                // run.
                try {
                    AdUtils.adLoadingMessage(frameLayout, activity)
                } catch (e: Exception) {

                }


                AdUtils.showAdFromChoices(frameLayout, activity, lifecycle)
                AdUtils.showRestOfAds(frameLayout, activity, 0)



            } else {
                try {
                    activity.runOnUiThread(object  : Runnable{
                        override fun run() {
                            frameLayout.removeAllViews()
                            frameLayout.visibility= View.GONE

                        }

                    })

                } catch (e: Exception) {


                }

            }
        }
    }
}
