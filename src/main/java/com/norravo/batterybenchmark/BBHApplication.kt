/*
 * Runs once at application start to set up Firebase, then ACRA crash reporting. ACRA formats
 * reports as JSON, shows a toast and a yes-or-no dialog after a crash, and on agreement emails the
 * report as an attached file.
 */
package com.norravo.batterybenchmark

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import org.acra.ACRA
import org.acra.config.dialog
import org.acra.config.mailSender
import org.acra.config.toast
import org.acra.data.StringFormat
import org.acra.dialog.CrashReportDialog
import org.acra.ktx.initAcra

class BBHApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        Firebase.initialize(this)

        // Turns on ACRA's own debug logging in every build, not only debug ones.
        ACRA.DEV_LOGGING = true

        initAcra {
            //core configuration:
            buildConfigClass = BuildConfig::class.java

            reportFormat = StringFormat.JSON

            toast {
                text = "Sorry For The Crash"
            }

            //get a crash dialog
            dialog {
                title = "Sorry For The Crash"
                text = "Would You Like To Send an Email to the Developer with the Crash LOG"
                positiveButtonText = "Yes"
                negativeButtonText = "No Leave It"
                enabled = true
                reportDialogClass = CrashReportDialog::class.java
            }

            //then configure and enable other ACRA plugins
            mailSender {
                enabled = true
                mailTo = "developer@mail.example"
                reportAsFile = true
                reportFileName = "Crash.txt"
                // The subject embeds the app name, read from string resources during startup.
                subject = "Crash Report - ${getString(R.string.app_name)}"
            }
        }
    }
}
