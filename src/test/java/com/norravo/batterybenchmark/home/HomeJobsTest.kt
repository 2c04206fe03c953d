/*
 * Checks the home screen's jobs end to end on Robolectric: each test opens home through the Home
 * helpers, clicks a button or menu item, answers the dialog that shows and reads the toast or the
 * intent the app started. Review answers and counts live in the "options" preferences, so several
 * tests open home more than once and watch the state move. Home.installApps must run before any
 * intent is expected, since without handlers the app shows a toast and starts nothing.
 */
package com.norravo.batterybenchmark.home

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.RatingBar
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.discussion_activity
import com.norravo.batterybenchmark.home.Home.click
import com.norravo.batterybenchmark.home.Home.dialog
import com.norravo.batterybenchmark.home.Home.open
import com.norravo.batterybenchmark.home.Home.options
import com.norravo.batterybenchmark.home.Home.press
import com.norravo.batterybenchmark.home.Home.started
import com.norravo.batterybenchmark.services.MyFirebaseMessagingService
import org.acra.ACRA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** J14-J20: the home screen's own jobs. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @Test
    fun donateFindsTheStoreUnavailableSoNothingIsBoughtAndAdsStay() {
        // This companion flag outlives the activity between tests, so it is reset before opening.
        MainActivityNew.shown = false
        val home = open()
        App.idle(3)
        // Under Robolectric the billing client never becomes ready, so no purchase dialog shows,
        // nothing is bought and the ad container keeps its children.
        assertFalse(MainActivityNew.billingClient!!.isReady)
        assertNull(dialog())
        assertEquals(0, AdUtils.bought)
        assertTrue(home.findViewById<FrameLayout>(R.id.include2).childCount > 0)
    }

    @Test
    fun fourStarsAfterATestLeadToPlayReviewOnTheNextOpen() {
        // One finished run: the first open after it shows no dialog, and the review dialog appears
        // on the next open.
        options().edit().putInt("rad_count", 1).commit()
        open()
        assertNull(dialog())
        open()
        // A rating of four stars or more closes the dialog after a delay, which the sleep covers;
        // it stores REVIEWDONE, and the next open turns that into PLAYREVIEWED.
        dialog()!!.findViewById<RatingBar>(R.id.ratingBar)!!.rating = 5f
        Thread.sleep(1600)
        App.idle()
        assertNull(dialog())
        assertEquals(MainActivityNew.REVIEWDONE, options().getInt("review_done", -1))
        open()
        assertNull(dialog())
        assertEquals(MainActivityNew.PLAYREVIEWED, options().getInt("review_done", -1))
    }

    @Test
    fun reportContactShareAndLinksStartTheirIntents() {
        val home = open()
        click(home, R.id.website_btn)
        // No handlers are installed yet, so the website link finds no app, shows a toast and
        // starts nothing.
        assertEquals("Cannot Find Suitable Application", ShadowToast.getTextOfLatestToast())
        assertNull(started())
        Home.installApps()
        click(home, R.id.report)
        dialog()!!.findViewById<MultiAutoCompleteTextView>(R.id.problem)!!.setText("Screen stays dark")
        dialog()!!.findViewById<Button>(R.id.rbutton)!!.performClick()
        val report = started()!!
        assertEquals(Intent.ACTION_SENDTO, report.action)
        assertEquals("support@mail.example", report.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Bug Report com.norravo.batterybenchmark", report.getStringExtra(Intent.EXTRA_SUBJECT))
        // The app appends "  Device ID - " and more to the typed problem.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Screen stays dark  Device ID - "))
        click(home, R.id.business_contact_btn)
        press(DialogInterface.BUTTON_POSITIVE)
        val contact = started()!!
        assertEquals("support@mail.example", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Contact For Business - com.norravo.batterybenchmark", contact.getStringExtra(Intent.EXTRA_SUBJECT))
        click(home, R.id.shareApp)
        // Sharing goes through the system chooser, whose EXTRA_INTENT carries the actual share
        // intent.
        val shared = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com/store/apps/details?id=com.norravo.batterybenchmark"))
        click(home, R.id.trynew)
        press(DialogInterface.BUTTON_NEUTRAL)
        val links = mutableListOf(started()!!.dataString)
        // Each button starts a view intent; their data strings, in click order, must match the
        // list below.
        for (id in listOf(R.id.discussion_btn, R.id.website_btn, R.id.follow, R.id.cpu_test_btn, R.id.indtest_btn2)) {
            click(home, id)
            links += started()!!.dataString
        }
        assertEquals(listOf("https://links.example/nqb", "https://t.me/joinchat/INVITE_CODE", "http://website.example",
            "https://links.example/FBABB", "https://links.example/UNW", "https://links.example/bbit"), links)
    }

    @Test
    fun discussionScreenOpensTheTelegramLink() {
        val discussion = App.start(Intent(App.app, discussion_activity::class.java))
        discussion.findViewById<Button>(R.id.glogin_btn).performClick()
        assertEquals("https://t.me/joinchat/INVITE_CODE_PLACEHOLDER", started()!!.dataString)
    }

    @Test
    fun helpButtonsAndMenuOpenTheHelpPages() {
        val home = open()
        val pages = mutableListOf<String>()
        // Reads the URL that the next opened help screen's WebView loaded.
        fun page() { pages += shadowOf(App.next().findViewById<WebView>(R.id.help_wv)).lastLoadedUrl }
        click(home, R.id.help_btn); page()
        click(home, R.id.tcpptv); page()
        shadowOf(home).clickMenuItem(R.id.help); page()
        click(home, R.id.how_button)
        press(DialogInterface.BUTTON_POSITIVE); page()
        // The help button, the terms text and the help menu all open the terms page, while the
        // how-to dialog's positive button opens the video page.
        assertEquals(List(3) { "http://website.example/terms" } + "http://website.example/how-to-video", pages)
    }

    @Test
    fun pushNotificationOpensHomeWhichOpensItsLink() {
        // Granted so the service is allowed to post its notification.
        shadowOf(App.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A messaging intent carrying type, link and title as extras; startCommand delivers it to
        // the service.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("type", "news").putExtra("link", "https://links.example/news").putExtra("title", "New tests"))
            .create().startCommand(0, 1)
        val notification = shadowOf(App.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("action_FCM", notification.channelId)
        assertEquals("New tests", notification.extras.getString("android.title"))
        Home.installApps()
        // The notification's content intent opens home, which must then start the link carried in
        // the message.
        App.start(shadowOf(notification.contentIntent).savedIntent)
        App.idle()
        assertEquals("https://links.example/news", started()!!.dataString)
    }

    @Test
    fun exitDialogWithItsAdFinishesOnYesAndStaysOnNo() {
        val home = open()
        // Back shows the exit dialog with its ad; "no" only dismisses it, and the exit button's
        // "yes" finishes home.
        home.onBackPressed()
        assertTrue(dialog()!!.findViewById<FrameLayout>(R.id.adFrameExit)!!.childCount > 0)
        dialog()!!.findViewById<Button>(R.id.exit_no)!!.performClick()
        assertNull(dialog())
        click(home, R.id.exit_app)
        dialog()!!.findViewById<Button>(R.id.exit_yes)!!.performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun theOldHomeScreenOpensOnTheHomeLayout() {
        val old = App.start(Intent(App.app, MainActivityOld::class.java))
        assertTrue(App.texts(old.window.decorView).containsAll(listOf("Start a test", "Verify all tests", "Leaderboard")))
    }

    @Test
    fun crashShowsAcrasDialogThenMailsCrashTxt() {
        open()
        // Reported from a separate thread, while the loop idles the main looper so work the
        // reporter posts there can run, for at most 100 rounds of 100 ms.
        val crash = Thread { ACRA.errorReporter.handleException(RuntimeException("boom")) }
        crash.start()
        repeat(100) { if (crash.isAlive) { App.idle(1); crash.join(100) } }
        assertEquals("Sorry For The Crash", ShadowToast.getTextOfLatestToast())
        // The intent ACRA started opens its dialog screen, whose positive button leads to the
        // mail.
        App.start(started()!!)
        val acra = ShadowAlertDialog.getLatestAlertDialog()!!
        assertTrue("Would You Like To Send an Email to the Developer with the Crash LOG" in App.texts(acra.window!!.decorView))
        acra.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls up to 100 times for the mail intent; firstNotNullOf throws if none is ever
        // started.
        val mail = (1..100).firstNotNullOf { Thread.sleep(100); App.idle(); started() }
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(mail.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("Crash.txt"))
    }
}
