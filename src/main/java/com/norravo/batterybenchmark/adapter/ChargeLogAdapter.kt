/*
 * Fills a RecyclerView from a list of LogActivity.ChargeRow entries, one log_row view per entry.
 * Each bind writes a title and up to three optional lines, hiding any line whose data is null.
 * Tapping a row opens ChargingResult with the row's name.
 */
package com.norravo.batterybenchmark.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.ChargingResult
import com.norravo.batterybenchmark.menu.LogActivity
import com.norravo.batterybenchmark.utils.Utils

import kotlin.math.roundToInt

class ChargeLogAdapter(private val rowList: List<LogActivity.ChargeRow>, private val activity: Activity, private val rv: RecyclerView) : RecyclerView.Adapter<ChargeLogAdapter.ChargeLogHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargeLogHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.log_row, parent, false)
        return ChargeLogHolder(view)
    }

    override fun getItemCount(): Int {
        return rowList.size
    }

    override fun onBindViewHolder(holder: ChargeLogHolder, position: Int) {
        val rowData = rowList[position]
        val name = holder.name
        val timetv = holder.timetv
        val scoretv = holder.scoretv
        val timeDifftv = holder.timeDifftv


        // This title is replaced below when the row has a score.
        if (name != null) {
            name.text = "Charging Test - " + Utils.convertToDate(rowData.time)

        }


        // Recycled views keep their old visibility, so each branch sets it both ways.
        if (rowData.avgSpeed != null) {
            if (timetv != null) {
                timetv.text = "Avergage Speed - " + rowData.avgSpeed + "% per hour"
                timetv.visibility = View.VISIBLE
            }
        } else {
            if (timetv != null) timetv.visibility = View.GONE
        }

        // If parsing fails the fallbacks are 0 and 100. For example, "85.6" and "20.4" round to 86
        // and 20, giving "Total Charged - 66%"; if neither parses, the line reads -100%.
        if (rowData.endLevel != null && rowData.startLevel != null) {
            var endl=0
            try
            {
                endl=rowData.endLevel.toFloat().roundToInt()
            }
            catch (ignored: Exception){}

            var startl=100
            try
            {
                startl=rowData.startLevel.toFloat().roundToInt()
            }
            catch (ignored: Exception){}

            if (scoretv != null) {
                scoretv.text = "Total Charged - " + (endl - startl) + "%"
                scoretv.visibility = View.VISIBLE
            }
        } else {
            if (scoretv != null) scoretv.visibility = View.GONE
        }




        // A score turns the row into a benchmark entry: a new title, and timeDifftv shows the
        // score.
        if (rowData.score != null) {
            if (name != null) {
                name.text = "Charging Benchmark Test - " + Utils.convertToDate(rowData.time)
            }
            if (timeDifftv != null) {
                timeDifftv.text = "Score - " + rowData.score
            }
            if (timeDifftv != null) {
                timeDifftv.visibility = View.VISIBLE

            }
        } else {
            if (timeDifftv != null) timeDifftv.visibility = View.GONE
        }


        holder.itemView.setOnClickListener {
            val intent = Intent(activity, ChargingResult::class.java)
            // The row's name travels under the "time" key.
            intent.putExtra("time", rowData.name)

            activity.startActivity(intent)
        }
    }

    /**
     * Looks up the four TextViews once per inflated view; each stays null if the layout lacks that
     * id, which is why every use above is null-checked.
     */
    inner class ChargeLogHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = null
        var timetv: TextView? = null
        var scoretv: TextView? = null
        var timeDifftv: TextView? = null
        init {
            name = view.findViewById(R.id.log_row_tv)
            timetv = view.findViewById(R.id.log_row_time_tv)
            scoretv = view.findViewById(R.id.log_row_score_tv)
            timeDifftv = view.findViewById(R.id.log_row_time_diff_tv)
        }
    }

}
