/*
 * Lists saved test logs, each backed by its own SharedPreferences. onBindViewHolder titles a row
 * by the log's type, then shows score, time and health for most types, or the stored score and
 * total text for "fast". When no time is stored, it estimates one from stage totals. A tap opens
 * the matching result screen with the log's id. A long press offers to delete the log's
 * preferences file and, on success, reloads the list through LogActivity.loadDischargingLog with
 * the same list, context, activity and RecyclerView.
 */
package com.norravo.batterybenchmark.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.bhealth_result_activity;
import com.norravo.batterybenchmark.activities.result;
import com.norravo.batterybenchmark.menu.LogActivity;
import com.norravo.batterybenchmark.model.log_model;
import com.norravo.batterybenchmark.tests.FastTest;
import com.norravo.batterybenchmark.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class log_adapter extends RecyclerView.Adapter<log_adapter.log_holder> {

    /**
     * These fields are overwritten with the current holder's views at the start of every bind;
     * outside a bind they point at whichever row was bound last.
     */
    private TextView name, timetv, scoretv;
    private final List<log_model> cl;
    private final Context c;
    private final Activity act;
    private final RecyclerView rv;

    public log_adapter(List<log_model> cl, Context context, Activity activity, RecyclerView recyclerView) {
        this.cl = cl;
        this.c = context;
        act = activity;
        rv = recyclerView;
    }

    @NonNull
    @Override
    public log_holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log_row, viewGroup, false);
        return new log_holder(view);
    }

    @Override
    public int getItemCount() {
        return cl.size();
    }

    @Override
    public void onBindViewHolder(@NonNull log_holder holder, int i) {
        // Bind into the views of the row being bound
        name = holder.rowName;
        timetv = holder.rowTime;
        scoretv = holder.rowScore;
        // A reused row keeps the last log's time and score unless they are cleared.
        timetv.setText("");
        scoretv.setText("");

        final log_model lm = cl.get(i);
        SharedPreferences pref = lm.getPref();

        String log_type = lm.getType();
        // total and count grow only for an unrecognised type, so the time estimate below has stage
        // data only for incomplete tests.
        float count = 0;
        float total = 0;
        switch (log_type) {
            case "fast":
                name.setText(String.format("Fast Test on - %s", lm.name));
                break;
            case "health":
                name.setText(String.format("Health Test on - %s", lm.name));
                break;
            case "quick":
                name.setText(String.format("Quick Test on - %s", lm.name));
                break;
            case "full":
                name.setText(String.format("Full Test on - %s", lm.name));
                break;
            default:
                name.setText(String.format("Incomplete Test on - %s", lm.name));
                // Sum the recorded stage totals of an incomplete test
                String[] keys = {"first_total", "second_total", "third_total", "forth_total", "fifth_total", "sixth_total", "seventh_total"};
                for (String key : keys) {
                    // Each stage total is stored as text, a missing key reads as "0", and zero
                    // stages are left out of count. For example, stages of 3600 and 3000 with the
                    // rest missing give total 6600 and count 2, an average of 3300 and an estimate
                    // of 7 × 3300 = 23100.
                    float f = Float.parseFloat(pref.getString(key, "0") + "");
                    if (f != 0) {
                        total += f;
                        count += 1;
                    }
                }
                break;
        }

        String score = pref.getString("score", null);

        if (!lm.getType().equals("fast")) {
            String comment = pref.getString("comment", null);
            if (comment != null && !comment.trim().equals("")) {
                name.append("\nComment - " + comment);
            }
            // A missing time reads as 0, which switches to the stage estimate below.
            float time1 = Float.parseFloat(pref.getString("time", "0") + "");
            DecimalFormat format = new DecimalFormat("0");

            if (score != null) {
                // DecimalFormat rounds half to even by default, so "87.5" shows 88 and "86.5"
                // shows 86.
                scoretv.setText(String.format("Score - %s", format.format(Float.parseFloat(score))));

                // Without a stored time, estimate it from the average stage total
                String s = Utils.LongToTime(time1 == 0 ? 7 * (total / count) : time1);
                // Time is shown only if the formatted text, with letters removed, parses as a
                // number. Otherwise timetv stays empty.
                try {
                    Float.parseFloat(s.replaceAll("[a-zA-Z]", ""));
                    timetv.setText(String.format("Time - %s", s));
                } catch (Exception ignored) {
                }
            }
            // avg is a percentage as text, so "92.6" shows as 93%. It is appended even when no
            // score line was written.
            if (lm.getAvg() != null && Float.parseFloat(lm.getAvg()) != 0)
                scoretv.append(String.format("\nHealth - %s%%", Math.round(Float.parseFloat(lm.getAvg()))));

            // Health logs open bhealth_result_activity and all other non-fast types open result;
            // either one receives lm.id as the "time" extra. FLAG_ACTIVITY_NEW_TASK lets c start
            // the activity even when c is not an Activity context.
            name.setOnClickListener(view -> {
                Intent intent1;
                if (lm.getType().equals("health")) {
                    intent1 = new Intent(c, bhealth_result_activity.class);
                } else {
                    intent1 = new Intent(c, result.class);
                }
                intent1.putExtra("time", lm.id + "");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent1);
            });
        } else {//For log type Fast
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(c, FastTest.class);
                    intent1.putExtra("time", lm.id + "");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(intent1);
                }
            });

            if (score != null) {
                // Unlike the other types, the fast score is shown exactly as stored, and the
                // "total" text is appended without parsing.
                scoretv.setText(String.format("Score - %s", score));
            }
            String tot = pref.getString("total", null);
            if (tot != null) {
                scoretv.append("\nTime taken - " + tot);
            }
        }

        name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
                alertDialog.setTitle("Delete this score?");

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //delete the shared preferences file of this log
                        String rootDir = act.getFilesDir().getParent();
                        // The file is looked up by the log's tag under the app's shared_prefs
                        // folder, which sits beside the files folder. A failed delete leaves the
                        // list unchanged.
                        String file = rootDir + "/shared_prefs/" + lm.getTag();
                        File f = new File(file);
                        boolean deleted = f.delete();
                        if (deleted) {
                            LogActivity.loadDischargingLog(cl, c, act, rv);
                        }
                    }
                });
                alertDialog.create().show();
                // Consumed, so releasing the long press does not also open the log.
                return true;
            }
        });
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    class log_holder extends RecyclerView.ViewHolder {

        final TextView rowName, rowTime, rowScore;

        log_holder(View itemView) {
            super(itemView);
            rowName = itemView.findViewById(R.id.log_row_tv);
            rowTime = itemView.findViewById(R.id.log_row_time_tv);
            rowScore = itemView.findViewById(R.id.log_row_score_tv);

        }

    }
}
