/*
 * Robolectric tests of the two leaderboard screens: each test empties leader/ in the shared
 * database, seeds other devices' records with Online.leader and this device's key with
 * Online.device, then opens a board either from the home screen after finishClassic or directly by
 * intent. rows and rank read what the board shows, and the assertions check row order, this
 * device's rank line, the shop board's buy buttons, the merging of records per model and the sort,
 * accuracy and search controls.
 */
package com.norravo.batterybenchmark.online

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.buyableleaderboard
import com.norravo.batterybenchmark.activities.leaderboard
import com.norravo.batterybenchmark.online.Online.db
import com.norravo.batterybenchmark.online.Online.finishClassic
import com.norravo.batterybenchmark.online.Online.leader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J9 and J10: the devices under leader/ ranked, with this device's rank; the shop board in India. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {

    /**
     * The list is measured and laid out by hand at 1080 by 8000 pixels after App.idle, because a
     * RecyclerView that has not been laid out has no child rows to read; the height leaves room
     * for the few rows these tests seed, and each row's text is trimmed before it is compared.
     */
    private fun rows(board: Activity): List<String> {
        App.idle()
        val list = board.findViewById<RecyclerView>(R.id.leaders)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.leaders).text.toString().trim() }
    }

    private fun rank(board: Activity) = board.findViewById<TextView>(R.id.rank).text.toString()

    @Test
    fun leaderboardRanksTheDevicesWithTheOwnRank() {
        db.child("leader").removeValue()
        leader("betaone", "Beta One ", 600.0, 40000.0)
        leader("gammatwo", "Gamma Two ", 200.0, 20000.0)
        Online.device("Acme", "L9")
        val home = App.until(MainActivityNew::class.java)
        // Score 300 and 18000 s fall between the seeded 600/40000 and 200/20000, so this device is
        // second by score times time (5.4 million against 24 and 4 million).
        finishClassic(300.0, 18000.0)
        home.findViewById<View>(R.id.leaders).performClick()
        val board = App.next() as leaderboard
        App.idle(1)
        assertEquals(listOf("1) BETA ONE", "2) Your Device - ACME L9", "3) GAMMA TWO"), rows(board))
        // Second of three leaves one device below, and 1 of 3 is shown as 33%.
        assertTrue(rank(board), rank(board).endsWith("Rank - 2 of 3\nYou have defeated 33% Users"))
    }

    @Test
    @Config(qualifiers = "en-rIN")
    fun shopBoardInIndiaKeepsTheEntriesWithAShopLink() {
        db.child("leader").removeValue()
        // Only Shop A has a shop link; No Shop never appears on the shop board, though its numbers
        // are the highest.
        leader("shopa", "Shop A ", 300.0, 30000.0, shopUrl = "https://shop.example/a")
        leader("noshop", "No Shop ", 900.0, 90000.0)
        val key = Online.device("Acme", "B10")
        // A shop link set on this device's entry (addRefLink writes it so) outlives the next upload.
        db.child("leader").child(key).child("shopUrl").setValue("https://amzn.to/acme")
        val home = App.until(MainActivityNew::class.java)
        // Time 40000 beats Shop A's 30000 while score 100 trails its 300, so the expected order
        // shows the time ranking.
        finishClassic(100.0, 40000.0)
        val shopButton = home.findViewById<View>(R.id.leaders4)
        assertEquals(View.VISIBLE, shopButton.visibility)
        shopButton.performClick()
        val board = App.next() as buyableleaderboard
        App.idle(1)
        // Ranked by time by default.
        assertEquals(listOf("1) Your Device - ACME B10", "2) SHOP A"), rows(board))
        assertTrue(rank(board), rank(board).endsWith("Rank - 1 of 2\nYou have defeated 50% Users"))
        val list = board.findViewById<RecyclerView>(R.id.leaders)
        // Rows follow the ranking, so the buy button shows on this device's row and stays gone on
        // Shop A's, although that entry has a link too.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.amazon_buy_button).visibility })
    }

    @Test
    fun entriesOfOneModelMergeAndTheBoardSortsFiltersAndSearches() {
        db.child("leader").removeValue()
        Online.device("Acme", "R1")
        leader("betaone", "Beta One ", 600.0, 40000.0, model = "Beta One")
        leader("betaone5g", "Beta One 5G ", 400.0, 30000.0, model = "Beta One")
        leader("gammatwo", "Gamma Two ", 200.0, 60000.0)
        // A record without its minimum time is left out.
        db.child("leader").child("deltathree").setValue(mapOf("name" to "Delta Three ", "score" to 900, "time" to 90000, "maxscore" to 900, "minscore" to 900, "maxtime" to 90000))
        val board = App.start(Intent(App.app, leaderboard::class.java)) as leaderboard
        App.idle(1)
        // Beta One: score 500 and time 35000 averaged over its two records; score x time ranks it first.
        assertEquals(listOf("1) BETA ONE", "2) GAMMA TWO"), rows(board))
        // Each Beta One record has its minimum and maximum equal to its time, so the merge keeps
        // the lower 30000 and the higher 40000.
        assertEquals(listOf(500.0, 35000.0, 30000.0, 40000.0), listOf("score", "time", "mintime", "maxtime").map { board.leaders[0][it] })
        assertTrue(rank(board), rank(board).endsWith("Rank - Not Present, total devices - 2\n"))
        assertEquals("94% \nAccuracy", board.findViewById<RecyclerView>(R.id.leaders).getChildAt(0).findViewById<TextView>(R.id.accuracy).text)

        // The sst button swaps the rows: Gamma Two has the longer time (60000 against 35000) but
        // the lower score (200 against 500).
        board.findViewById<View>(R.id.sst).performClick()
        assertEquals(listOf("1) GAMMA TWO", "2) BETA ONE"), rows(board))
        // Accuracy only: a single record has no spread to verify and drops out.
        board.findViewById<SwitchCompat>(R.id.accu_switch).isChecked = true
        assertEquals(listOf("1) BETA ONE"), rows(board))
        board.findViewById<SwitchCompat>(R.id.accu_switch).isChecked = false
        // The switch is off again so that single-record Gamma Two can show; the lower-case query
        // still finds "Gamma Two ", so matching ignores case.
        board.findViewById<TextInputEditText>(R.id.search).setText("gam")
        assertEquals(listOf("1) GAMMA TWO"), rows(board))
        // A minimum accuracy of 95 % on the slider holds when the switch or the search changes.
        board.findViewById<TextInputEditText>(R.id.search).setText("")
        val bar = board.findViewById<SeekBar>(R.id.accubar)
        bar.progress = 45
        // Setting progress from code never calls onStopTrackingTouch, so the test calls it as the
        // end of a drag would.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        board.findViewById<SwitchCompat>(R.id.accu_switch).isChecked = true
        // Beta One's 94% is below the 95% minimum and Gamma Two is already out for having a single
        // record, so no row is left.
        assertEquals(listOf<String>(), rows(board))
        board.findViewById<TextInputEditText>(R.id.search).setText("beta")
        assertEquals(listOf<String>(), rows(board))
    }
}
