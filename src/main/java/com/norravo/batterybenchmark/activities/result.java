/*
 * Shows the outcome of a battery benchmark run, either a run saved earlier or one that has just
 * finished. When an intent extra "time" is present, onCreate reloads that run's values from the
 * preference file "SCORE_<time>" into the shared MainActivityOld.scores map. Without it, onCreate
 * takes the fresh run's averages from MainActivityOld, saves them under a new "SCORE_" file, and
 * pushes score and time to the Realtime Database. After both pushes succeed, updateInDb reads
 * every stored value for the device, folds them into static aggregate fields, writes a leader
 * entry and then calls trimDbFirst to prune outlier entries. textadd then draws one card per test
 * from the scores map.
 */
package com.norravo.batterybenchmark.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.daltevo.admaster.AdUtils;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.adapter.discussionAdapter;
import com.norravo.batterybenchmark.model.leader_model;
import com.norravo.batterybenchmark.tests.CPUTestActivity;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;
import com.norravo.batterybenchmark.utils.blevelmonitor;
import com.norravo.devicenamefinder.DeviceDetailsModel;
import com.norravo.devicenamefinder.DeviceNameFinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one result screen; the mode is fixed in onCreate by whether time1 is null, and
 * endActivity and the cards depend on that choice.
 */
public class result extends AppCompatActivity {


    /**
     * Closes this screen; only a freshly finished run (time1 null) goes on to the scoreboard,
     * while a reopened saved run just returns to whatever opened it.
     */
    private void endActivity() {
        finish();
        if (time1 == null)
            Utils.startA(result.this, new Intent(result.this, ScoreboardActivity.class));
    }

    /**
     * Back is routed through endActivity so it follows the same rule as leaving the screen
     * normally.
     */
    @Override
    public void onBackPressed() {
        endActivity();
    }

    /**
     * Reads the preference named by type[i] and converts it with leaderboard.getADouble; a missing
     * key defaults to "0", and any exception leaves the result at 0. The index must match the
     * array's key order; for example, index 3 of the camera array is "forth_dtime".
     */
    private double getaDouble(int i, SharedPreferences pref, String[] type) {
        double stream_double = 0;
        try {
            stream_double = leaderboard.getADouble("" + pref.getString(type[i], "0"));
        } catch (Exception ignored) {

        }
        return stream_double;
    }

    /**
     * Builds and shows a yes/no review prompt. The analytics bundle is created once and shared by
     * both buttons, and each button sets "via" before logging the "review" event. Yes also stores
     * "reviewed" as true in the global preferences before it tries to open the store page.
     */
    public static void showReviewDialog(AlertDialog.Builder adb, SharedPreferences pref, final Activity act, FirebaseAnalytics mFirebaseAnalytics, SharedPreferences global_shared_preference) {
        adb.setTitle(R.string.ask_review_string);
        adb.setMessage(R.string.ask_review_message);
        Bundle bundle = new Bundle();
        bundle.putString("uid", "Unlogged");
        String dateS = discussionAdapter.returnDate((System.currentTimeMillis()) + "");
        bundle.putString("time", dateS);
        adb.setPositiveButton("Yes", (dialog, which) -> {
            // The flag is written before the try, so it stays set even if logging or starting the
            // activity fails.
            global_shared_preference.edit().putBoolean("reviewed", true).apply();
            try {
                bundle.putString("via", "play-store");
                mFirebaseAnalytics.logEvent("review", bundle);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norravo.batterybenchmark"));
                act.startActivity(intent);
            } catch (Exception ignored) {
            }
        });
        adb.setNegativeButton("Nope", (dialog, which) -> {
            bundle.putString("via", "cancelled");
            // The negative button fetches its own analytics instance instead of using the one
            // passed in.
            FirebaseAnalytics.getInstance(act).logEvent("review", bundle);
        });
        adb.create().show();
    }

    /**
     * Only touches the "notshown" flag in the per-run preferences. When nothing has been bought
     * and the flag is still at its default of true, it is set to false, so it changes at most once
     * per run file.
     */
    public static void adINIT(SharedPreferences global_shared_preference, Context appContext, Activity appContext1, SharedPreferences good_result_shared_preference) {
        boolean not_shown = good_result_shared_preference.getBoolean("notshown", true);
        if (AdUtils.bought == 0 && not_shown) {
            good_result_shared_preference.edit().putBoolean("notshown", false).apply();
        }
    }

    /**
     * True when the cards should use the full-test divisor; for a saved run it is set from the key
     * count, and for a fresh run from MainActivityOld.testType.
     */
    boolean full = false;
    /**
     * The "time" intent extra; non-null means a saved run is being shown instead of a fresh one.
     */
    String time1;

    /**
     * Aggregates built by updateInDb from every database value for the device. Being static, they
     * keep their values across activity instances for the life of the process.
     */
    static double avgscore;
    static double avgtime;
    static double maxscore;
    static double maxtime;
    static double minscore;
    static double mintime;
    /**
     * Loaded in onCreate; updateInDb uses its calculated name as the leader model when the
     * database has none.
     */
    static DeviceDetailsModel deviceDetailsModel;


    /**
     * Gate before the leader write: all six aggregates must be strictly positive, so an empty or
     * all-zero list in either database branch stops the update.
     */
    private static boolean checkNonZero() {
        return avgscore > 0 && avgtime > 0 && maxscore > 0 && minscore > 0 && maxtime > 0 && mintime > 0;
    }

    private static boolean checkMaxValue() {
        // Rejects a maximum score that is Double.MAX_VALUE, infinite, NaN, or at or above
        // 9.223372036854775E18.
        return maxscore != Double.MAX_VALUE && !Double.isInfinite(maxscore) && !Double.isNaN(maxscore) && maxscore != 9.223372036854776E18 && maxscore < 9.223372036854775E18;
    }

    private static boolean checkMinValue() {
        // Mirror of checkMaxValue for the minimum: rejects Double.MIN_VALUE, infinities, NaN, and
        // values at or below -9.223372036854775E18.
        return minscore != Double.MIN_VALUE && !Double.isInfinite(minscore) && !Double.isNaN(minscore) && minscore != -9.223372036854776E18 && minscore > -9.223372036854775E18;
    }

    // Trims the stored time and score entries of a device when there are more than 10
    private static void trimDbFirst(DataSnapshot timeDS, DataSnapshot scoreDS) {
        // With 13 time entries this runs, and deleteCount below comes to 3, so deleteMaxRef gets
        // three rounds.
        if (timeDS.getChildrenCount() > 10) {
            List<DataSnapshot> reflist = new ArrayList<>();
            long sum = 0;
            long count = 0;
            for (DataSnapshot i : timeDS.getChildren()) {
                // Each snapshot goes into the list before parsing, so an entry that fails to parse
                // can still be chosen and removed later; only parsed values count toward the sum.
                reflist.add(i);
                try {
                    // Values are pushed as text by onCreate, so they go through string
                    // concatenation and int parsing; text that is not an integer throws and is
                    // logged.
                    int time = Integer.parseInt("" + i.getValue());

                    sum += time;
                    count++;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("E1 " + e.getLocalizedMessage() + " " + i.getValue().toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            long deleteCount = timeDS.getChildrenCount() - 10;
            if (deleteCount > 0) deleteMaxRef(sum, count, reflist, deleteCount);
        }

        // Score entries are pruned in the same way as time entries, but parse failures here are
        // skipped silently.
        if (scoreDS.getChildrenCount() > 10) {
            List<DataSnapshot> reflist2 = new ArrayList<>();
            long sum2 = 0;
            long count2 = 0;
            for (DataSnapshot i : scoreDS.getChildren()) {
                reflist2.add(i);
                try {
                    int time = Integer.parseInt("" + i.getValue());

                    sum2 += time;
                    count2++;
                } catch (Exception ignored) {
                }
            }
            long deleteCount2 = scoreDS.getChildrenCount() - 10;
            if (deleteCount2 > 0) deleteMaxRef(sum2, count2, reflist2, deleteCount2);
        }
    }

    /**
     * Each of the deleteTime rounds picks the entry whose value is furthest from the mean, in
     * percent, and drops it from reflist. The mean is sum / count in integer division, worked
     * out once per round from the totals passed in, which removals do not change. For example,
     * values summing to 1001 over 2 entries give a mean of 500.
     */
    private static void deleteMaxRef(long sum, long count, List<DataSnapshot> reflist, long deleteTime) {
        // The caller only passes a positive deleteTime; each round removes one entry from the
        // local list.
        for (int q = 0; q != deleteTime; q++) {
            if (count != 0) {
                // The mean never changes between rounds. For example, values 100, 500 and 900 give
                // a sum of 1500 over 3 entries and a mean of 500 in every round.
                long avg = sum / count;
                DatabaseReference maxRef = null;
                DataSnapshot maxEntry = null;
                float max = 0;
                for (int i = 0; i < reflist.size(); i++) {

                    try {
                        int time = Integer.parseInt("" + reflist.get(i).getValue());
                        // Deviation in percent from the mean; with a mean of 500, a value of 900
                        // gives |400 / 500 × 100| = 80. The division is done in float, so a mean
                        // of 0 yields infinity or NaN rather than throwing.
                        float curperc = Math.abs((1.0f * time - 1.0f * avg) / avg * 100);
                        if (maxRef != null) {
                            // Only a strictly larger deviation replaces the candidate. With 100,
                            // 500, 900, the first entry (100) starts at max 0, 500 at 0% does not
                            // replace it, and 900 at 80% does.
                            if (max < curperc) {
                                maxRef = reflist.get(i).getRef();
                                maxEntry = reflist.get(i);
                                max = curperc;
                            }
                        } else {
                            // the first entry becomes the candidate without recording its deviation
                            maxRef = reflist.get(i).getRef();
                            maxEntry = reflist.get(i);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log("E2 " + e.getLocalizedMessage() + " " + reflist.get(i).getValue().toString());
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                }
                // The candidate leaves the local list whether or not a database delete follows, so
                // the next round compares only the remaining entries. A null candidate removes
                // nothing.
                reflist.remove(maxEntry);
                // The database node is deleted only when the recorded deviation is under 100.
                // Continuing the example, round one deletes 900 (80). In round two, 100 stays the
                // candidate with max 0 and is deleted.
                if (maxRef != null && max < 100)
                    maxRef.removeValue().addOnFailureListener(v -> {
                        FirebaseCrashlytics.getInstance().log("E3 " + v.getLocalizedMessage() + " " + reflist.toString());
                        FirebaseCrashlytics.getInstance().recordException(v);
                    });
            }
        }
    }

    /**
     * Walks the list without acting on any element.
     */
    private static void readList(List<DataSnapshot> reflist) {
        for (DataSnapshot item : reflist) {

        }
    }

    /**
     * Ties the comment box to the "comment" key of the given run's preferences. A stored comment
     * starts locked, with the button labelled edit; with no stored comment the box starts
     * editable, with the button labelled save.
     */
    private void commentFunc(SharedPreferences pref) {
        EditText comment_et = findViewById(R.id.comment_et);
        Button comment = findViewById(R.id.comment_btn);
        if (pref.contains("comment")) {
            comment_et.setText(pref.getString("comment", null));
            comment_et.setEnabled(false);
            comment.setText(getString(R.string.edit));
        } else {
            comment_et.setEnabled(true);
            comment.setText(getString(R.string.save));
        }
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles two states: when the box is locked, the click unlocks it;
                // when it is editable, the click saves the text, locks the box and restores the
                // edit label.
                if (!comment_et.isEnabled()) {
                    comment_et.setEnabled(true);
                    comment_et.findFocus();
                    comment.setText(getString(R.string.save));
                } else {
                    String comment_s = comment_et.getText().toString();
                    pref.edit().putString("comment", comment_s).apply();
                    comment_et.setText(comment_s);
                    comment_et.setEnabled(false);
                    comment.setText(getString(R.string.edit));
                }
            }
        });
    }

    /**
     * Formats with the given pattern. A null argument is turned into text by concatenation instead
     * of being passed to the formatter.
     */
    private String formatNumber(Double avg_score, DecimalFormat df) {
        if (avg_score != null) return df.format(avg_score);
        else return avg_score + "";
    }


    /**
     * Three single reads, each started inside the previous callback: the score list, then the time
     * list, then the leader entry. This order means all six statistics are complete before the
     * leader write. The path key is the package name with dots turned into underscores and
     * lowercased, so "com.norravo.batterybenchmark" becomes "com_norravo_batterybenchmark".
     */
    public static void updateInDb(String appid, String name_d, String combinedName) {
        // Every path below is under this per-app node, with children "score", "time", "leader" and
        // "leader_beta", each keyed by the device key name_d.
        DatabaseReference mainRef = ScoreboardActivity.database.getReference(appid.replaceAll("\\.", "_").toLowerCase());
        DatabaseReference scoreRef = mainRef.child("score").child(name_d);
        scoreRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot scoreDS) {
                // A device with no score list stops here, and no time read or leader write
                // happens.
                if (scoreDS.getValue() != null) {
                    int count = 1;
                    for (DataSnapshot i : scoreDS.getChildren()) {
                        Object stream = i.getValue();
                        if (stream != null) {
                            // Running mean: with count starting at 1 and avgscore at 0, values 100
                            // then 200 give 0 + 100/1 = 100, then 100 + 100/2 = 150.
                            avgscore += (leaderboard.getADouble("" + stream) - avgscore) / count;
                            maxscore = Math.max(maxscore, leaderboard.getADouble("" + stream));
                            // A minimum of 0 means none has been seen yet, so the first value
                            // seeds it before the min comparison below.
                            if (minscore == 0) {
                                minscore = leaderboard.getADouble("" + stream);
                            }
                            minscore = Math.min(minscore, leaderboard.getADouble("" + stream));
                            count += 1;
                        }
                    }
                    // Same node as the outer mainRef; it is rebuilt here and captured by the
                    // nested listeners below.
                    DatabaseReference mainRef = ScoreboardActivity.database.getReference(appid.replaceAll("\\.", "_").toLowerCase());

                    DatabaseReference timeRef = mainRef.child("time").child(name_d);
                    timeRef.addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot timeDS) {

                            if (timeDS.getValue() != null) {
                                int timelen = 1;
                                for (DataSnapshot i : timeDS.getChildren()) {
                                    Object stream2 = i.getValue();
                                    if (stream2 != null) {
                                        // Same running-mean update as for scores, with its own
                                        // counter starting at 1.
                                        avgtime += (leaderboard.getADouble("" + stream2) - avgtime) / timelen;
                                        maxtime = Math.max(maxtime, leaderboard.getADouble("" + stream2));
                                        if (mintime == 0) {
                                            mintime = leaderboard.getADouble("" + stream2);
                                        }
                                        mintime = Math.min(mintime, leaderboard.getADouble("" + stream2));
                                        timelen += 1;
                                    }
                                }
                                // The leader entry is only read and written when all three sanity
                                // checks on the aggregates pass.
                                if (checkNonZero() && checkMaxValue() && checkMinValue()) {
                                    try {
                                        mainRef.child("leader").child(name_d).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot leaderDS) {
                                                Object model = null;
                                                Object shopUrl = null;
                                                // An existing leader node keeps its stored model and
                                                // shopUrl; they are carried into the rewritten
                                                // entry.
                                                if (leaderDS.getValue() != null) {
                                                    model = leaderDS.child("model").getValue();
                                                    shopUrl = leaderDS.child("shopUrl").getValue();
                                                }
                                                // With no stored model, the name from the
                                                // device-details preferences is used, if that was
                                                // loaded.
                                                if (model == null && deviceDetailsModel != null)
                                                    model = deviceDetailsModel.getCalculatedName();
                                                leader_model lm = new leader_model(avgscore, combinedName, avgtime, maxscore, minscore, maxtime, mintime, model, shopUrl);
                                                try {
                                                    // A side record mapping the readable device name to
                                                    // its model under "leader_beta"; a failure here is
                                                    // ignored, so it never blocks the leader write.
                                                    mainRef.child("leader_beta").child(name_d).child(combinedName).setValue(model);
                                                } catch (Exception ignored) {

                                                }

                                                // Replaces the whole leader node with the new
                                                // aggregates; failures are only logged with the
                                                // entry that was being written.
                                                mainRef.child("leader").child(name_d).setValue(lm).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        FirebaseCrashlytics.getInstance().log(e.getLocalizedMessage() + " " + lm);
                                                        FirebaseCrashlytics.getInstance().recordException(e);
                                                    }
                                                });
                                                // Pruning uses the snapshots read above and is
                                                // started once the leader write has been issued,
                                                // without waiting for that write to finish.
                                                trimDbFirst(timeDS, scoreDS);
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                                // Only this cancellation is logged; the cancel
                                                // handlers of the time and score reads do nothing.
                                                FirebaseCrashlytics.getInstance().log("E5 " + databaseError.getDetails() + " " + timeDS.getValue().toString());
                                                FirebaseCrashlytics.getInstance().recordException(databaseError.toException());
                                            }
                                        });
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().log(avgscore + " 0 && " + avgtime + " 0 && " + maxscore + " 0 && " + minscore + " 0 && " + maxtime + " 0 && " + mintime + " 0");
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        // Marks the test as finished in shared state before the rest of the screen is built.
        Utils.testEnded = true;
        // Kept in a static field so the database callbacks in updateInDb can use it after this
        // method returns.
        deviceDetailsModel = DeviceNameFinder.Companion.getDeviceDataInPref(result.this);
        LinearLayout ll = findViewById(R.id.llresult);
        TextView desc = findViewById(R.id.score);
        ActionBar actionBar = getSupportActionBar();
        Utils.setAB(actionBar, result.this);
        findViewById(R.id.open_sb).setOnClickListener(v -> {
            finish();
            Utils.startA(result.this, new Intent(result.this, ScoreboardActivity.class));
        });
        // Preference keys for each test. The indices passed to getaDouble below pick the total,
        // duration and score keys from these arrays, so a change to an array's order must be
        // matched there.
        String[] types_threetest = {"first_total", "first_avg", "first_dtime", "first_score"};
        String[] types_webtest = {"second_total", "second_dtime", "second_score"};
        String[] types_video = {"third_total", "third_loops", "third_dtime", "third_score"};
        String[] types_cam = {"forth_total", "forth_count", "forth_avg_count", "forth_dtime", "forth_score"};
        String[] types_cpu = {"fifth_total", "fifth_count", "fifth_dtime", "fifth_score"};
        String[] types_sql = {"sixth_total", "sixth_average", "sixth_count", "sixth_dtime", "sixth_score"};
        String[] types_graphics = {"seventh_total", "seventh_average", "seventh_dtime", "seventh_score"};
        time1 = getIntent().getStringExtra("time");
        SharedPreferences global_shared_preference = getSharedPreferences("APP_DATA", 0);
        // Fetches the ad-choices view in the include2 container, tied to this activity's
        // lifecycle.
        OldAdUtils.Companion.adChoicesFetch(findViewById(R.id.include2), result.this, getLifecycle());
        View blevel_btn = findViewById(R.id.blevel_btn);
        boolean defTime;
        if (time1 != null) {
            defTime = false;
            // A saved run lives in its own preference file named "SCORE_" plus the timestamp from
            // the extra.
            SharedPreferences good_result_shared_preference = getSharedPreferences("SCORE_" + time1, 0);
            adINIT(global_shared_preference, getApplicationContext(), result.this, good_result_shared_preference);
            // Refills the shared scores map under the same letter keys that a fresh run uses, so
            // textadd reads both modes the same way.
            MainActivityOld.scores.put("A_total", getaDouble(0, good_result_shared_preference, types_threetest));
            MainActivityOld.scores.put("A_duration", getaDouble(2, good_result_shared_preference, types_threetest));
            MainActivityOld.scores.put("A_score", getaDouble(3, good_result_shared_preference, types_threetest));

            MainActivityOld.scores.put("B_total", getaDouble(0, good_result_shared_preference, types_webtest));
            MainActivityOld.scores.put("B_duration", getaDouble(1, good_result_shared_preference, types_webtest));
            MainActivityOld.scores.put("B_score", getaDouble(2, good_result_shared_preference, types_webtest));

            MainActivityOld.scores.put("C_total", getaDouble(0, good_result_shared_preference, types_video));
            MainActivityOld.scores.put("C_duration", getaDouble(2, good_result_shared_preference, types_video));
            MainActivityOld.scores.put("C_score", getaDouble(3, good_result_shared_preference, types_video));

            MainActivityOld.scores.put("D_total", getaDouble(0, good_result_shared_preference, types_cam));
            MainActivityOld.scores.put("D_duration", getaDouble(3, good_result_shared_preference, types_cam));
            MainActivityOld.scores.put("D_score", getaDouble(4, good_result_shared_preference, types_cam));

            MainActivityOld.scores.put("E_total", getaDouble(0, good_result_shared_preference, types_cpu));
            MainActivityOld.scores.put("E_duration", getaDouble(2, good_result_shared_preference, types_cpu));
            MainActivityOld.scores.put("E_score", getaDouble(3, good_result_shared_preference, types_cpu));

            MainActivityOld.scores.put("F_total", getaDouble(0, good_result_shared_preference, types_sql));
            MainActivityOld.scores.put("F_duration", getaDouble(3, good_result_shared_preference, types_sql));
            MainActivityOld.scores.put("F_score", getaDouble(4, good_result_shared_preference, types_sql));

            MainActivityOld.scores.put("G_total", getaDouble(0, good_result_shared_preference, types_graphics));
            MainActivityOld.scores.put("G_duration", getaDouble(2, good_result_shared_preference, types_graphics));
            MainActivityOld.scores.put("G_score", getaDouble(3, good_result_shared_preference, types_graphics));
            try {
                // Stores the installed version code in the map as a double; if the package lookup
                // fails, the key is left unchanged.
                MainActivityOld.scores.put("app_version", (double) getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // More than 80 keys in the run file is taken to mean a full run, which enables the
            // battery-health button and the full-test divisor in the cards.
            if (good_result_shared_preference.getAll().keySet().size() > 80) {
                full = true;
                blevel_btn.setVisibility(View.VISIBLE);
                blevel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(result.this, bhealth_result_activity.class);
                        intent.putExtra("time", "" + time1);
                        startActivity(intent);
                    }
                });
            } else {
                full = false;
                blevel_btn.setVisibility(View.GONE);
            }
            String score_s = good_result_shared_preference.getString("score", "0");
            String time_s = good_result_shared_preference.getString("time", "0");
            if (score_s != null && time_s != null) {
                double score = leaderboard.getADouble(score_s);
                double time = leaderboard.getADouble(time_s);
                // A stored time of 0 is rebuilt from the per-test totals: the mean of the non-zero
                // ones times 7. For example, totals of 100 and 200 with the rest at 0 give 150 × 7
                // = 1050. If every total is zero, count stays 0 and the double division gives NaN.
                if (time == 0) {
                    double total = 0;
                    double count = 0;
                    String[] types = {"first_total", "second_total", "third_total", "forth_total", "fifth_total", "sixth_total", "seventh_total"};
                    for (int i = 0; i < types.length; i++) {
                        float duration = Float.parseFloat("" + good_result_shared_preference.getString(types[i], "0"));
                        if (duration != 0) {
                            total += duration;
                            count++;
                        }
                    }
                    total /= count;
                    total *= 7;
                    time = total;
                }
                final DecimalFormat df = new DecimalFormat("0.00");
                desc.setText(String.format("Total Score = %s Points\n", formatNumber(score, df)));
                String time_ = Utils.LongToTime(time);
                desc.append(String.format("Average Battery Life = %s\n", time_));
            }
            commentFunc(good_result_shared_preference);
        } else {
            defTime = true;
            // A fresh run takes the full flag from the test type that just ran.
            full = (MainActivityOld.testType == Utils.FULL);
        }
        // One card per test, in order; each letter must match the prefixes used as keys in
        // MainActivityOld.scores.
        textadd(ll, getString(R.string.cpu_label_string), "A", full);
        textadd(ll, getString(R.string.multimedia_label_string), "B", full);
        textadd(ll, getString(R.string.web_label_string), "C", full);
        textadd(ll, getString(R.string.camera_label_string), "D", full);
        textadd(ll, getString(R.string.cam_label_string), "E", full);
        textadd(ll, getString(R.string.message_label_string), "F", full);
        textadd(ll, getString(R.string.gpu_label_string), "G", full);
        if (defTime) {
            AlertDialog.Builder adb = new AlertDialog.Builder(result.this);
            long time_ = System.currentTimeMillis();
            // The new run's file is named by the CPU test's start time when one was recorded,
            // otherwise by the current time.
            if (CPUTestActivity.initTime != 0) time_ = CPUTestActivity.initTime;
            SharedPreferences good_result_shared_preference = getSharedPreferences("SCORE_" + time_, 0);
            commentFunc(good_result_shared_preference);
            final long finalTime_ = time_;
            // Totals divided by their counts from the finished run.
            double score = MainActivityOld.avg_score / MainActivityOld.avg_score_count;
            double time = MainActivityOld.avg_time / MainActivityOld.avg_time_count;

            DecimalFormat df = new DecimalFormat("0.00");
            desc.setText(String.format("Total Score = %s Points\n", formatNumber(score, df)));

            // Scales the averaged time: for example, a non-full run averaging 2000 gives 2000 / 2
            // × 100 = 100000 before it is formatted.
            time = time / (MainActivityOld.testType == Utils.FULL ? 14.142857551574707 : 2) * 100;
            desc.append(String.format("Average Battery Life = %s\n", Utils.LongToTime(time)));

            try {
                // The scaled time and the score are saved under "time" and "score", which is what
                // the saved-run branch reads back when this run is reopened.
                good_result_shared_preference.edit().putString("time", "" + time).apply();
                good_result_shared_preference.edit().putString("score", "" + score).apply();
            } catch (Exception ignored) {
            }

            final String appid = getPackageName();
            // The readable name ends with a space. name_d strips spaces, hyphens and dots and
            // lowercases, so "Foo Bar-2.1 " becomes "foobar21", which is used as a database key.
            final String combinedName = Build.MANUFACTURER + " " + Build.MODEL + " ";
            final String name_d = combinedName.replaceAll(" ", "").replaceAll("-", "").toLowerCase().replaceAll("\\.", "");
            // Only a positive score and time, a time under 532000, and a device name without
            // "batmobile" are uploaded.
            boolean scoreValidForDb = time > 0 && score > 0 && !combinedName.toLowerCase().contains("batmobile") && time < 532000;
            if (scoreValidForDb) {
                int errors = 0;
                // Any per-test value that is negative or infinite also blocks the upload.
                for (String s : MainActivityOld.scores.keySet()) {
                    Double score_d = MainActivityOld.scores.get(s);
                    if (score_d != null && (score_d == Double.POSITIVE_INFINITY || score_d == Double.NEGATIVE_INFINITY || score_d < 0 || score_d == Double.POSITIVE_INFINITY || score_d == Double.NEGATIVE_INFINITY)) {
                        errors++;
                    }
                }
                if (errors > 0) scoreValidForDb = false;
            }
            if (scoreValidForDb) {


                double finalTime1 = time;


                // Score is pushed first, then time only after the score write succeeds, then
                // updateInDb only after the time write succeeds, so the reads there include the
                // new entries. Both are stored as rounded numbers in text, which trimDbFirst later
                // parses as ints.
                ScoreboardActivity.database.getReference(appid.replaceAll("\\.", "_").toLowerCase())
                        .child("score").child(name_d).push().setValue(String.valueOf(Math.round(score))).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        ScoreboardActivity.database.getReference(appid.replaceAll("\\.", "_").toLowerCase())
                                .child("time").child(name_d).push().setValue(String.valueOf(Math.round(finalTime1))).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                updateInDb(appid, name_d, combinedName);
                            }
                        });


                    }
                });


            }
            // The health button needs both level keys already in this run's file; otherwise it
            // starts hidden and may be revealed by the watcher below.
            if (good_result_shared_preference.contains("blevel_99") && good_result_shared_preference.contains("blevel_5")) {
                blevel_btn.setVisibility(View.VISIBLE);
                blevel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(result.this, bhealth_result_activity.class);
                        intent.putExtra("time", "" + finalTime_);
                        startActivity(intent);
                    }
                });
            } else {
                blevel_btn.setVisibility(View.GONE);
            }
            adINIT(global_shared_preference, getApplicationContext(), result.this, good_result_shared_preference);
            // Only the total, duration and score of each test are written back, using the same
            // keys the saved-run branch reads through getaDouble.
            good_result_shared_preference.edit().putString("first_total", String.valueOf(MainActivityOld.scores.get("A_total"))).apply();
            good_result_shared_preference.edit().putString("first_dtime", String.valueOf(MainActivityOld.scores.get("A_duration"))).apply();
            good_result_shared_preference.edit().putString("first_score", String.valueOf(MainActivityOld.scores.get("A_score"))).apply();

            good_result_shared_preference.edit().putString("second_total", String.valueOf(MainActivityOld.scores.get("B_total"))).apply();
            good_result_shared_preference.edit().putString("second_dtime", String.valueOf(MainActivityOld.scores.get("B_duration"))).apply();
            good_result_shared_preference.edit().putString("second_score", String.valueOf(MainActivityOld.scores.get("B_score"))).apply();

            good_result_shared_preference.edit().putString("third_total", String.valueOf(MainActivityOld.scores.get("C_total"))).apply();
            good_result_shared_preference.edit().putString("third_dtime", String.valueOf(MainActivityOld.scores.get("C_duration"))).apply();
            good_result_shared_preference.edit().putString("third_score", String.valueOf(MainActivityOld.scores.get("C_score"))).apply();

            good_result_shared_preference.edit().putString("forth_total", String.valueOf(MainActivityOld.scores.get("D_total"))).apply();
            good_result_shared_preference.edit().putString("forth_dtime", String.valueOf(MainActivityOld.scores.get("D_duration"))).apply();
            good_result_shared_preference.edit().putString("forth_score", String.valueOf(MainActivityOld.scores.get("D_score"))).apply();

            good_result_shared_preference.edit().putString("fifth_total", String.valueOf(MainActivityOld.scores.get("E_total"))).apply();
            good_result_shared_preference.edit().putString("fifth_dtime", String.valueOf(MainActivityOld.scores.get("E_duration"))).apply();
            good_result_shared_preference.edit().putString("fifth_score", String.valueOf(MainActivityOld.scores.get("E_score"))).apply();

            good_result_shared_preference.edit().putString("sixth_total", String.valueOf(MainActivityOld.scores.get("F_total"))).apply();
            good_result_shared_preference.edit().putString("sixth_dtime", String.valueOf(MainActivityOld.scores.get("F_duration"))).apply();
            good_result_shared_preference.edit().putString("sixth_score", String.valueOf(MainActivityOld.scores.get("F_score"))).apply();

            good_result_shared_preference.edit().putString("seventh_total", String.valueOf(MainActivityOld.scores.get("G_total"))).apply();
            good_result_shared_preference.edit().putString("seventh_dtime", String.valueOf(MainActivityOld.scores.get("G_duration"))).apply();
            good_result_shared_preference.edit().putString("seventh_score", String.valueOf(MainActivityOld.scores.get("G_score"))).apply();

            if (MainActivityOld.leveldata.size() > 0 && MainActivityOld.testType == Utils.FULL) {
                for (int i = 0; i < MainActivityOld.leveldata.size(); i++) {
                    // Each row after the first with at least three fields is stored under
                    // "blevel_" plus its first field. The stored text adds the difference from the
                    // previous row's second field. For example, a previous row ["100","5000"] and
                    // a row ["99","65000","x"] give "99 65000 60000 x".
                    if (MainActivityOld.leveldata.get(i).length >= 3 && i > 0 && MainActivityOld.leveldata.get(i - 1).length >= 2) {
                        good_result_shared_preference.edit().putString(String.format("blevel_%s", MainActivityOld.leveldata.get(i)[0]), MainActivityOld.leveldata.get(i)[0] + " " + MainActivityOld.leveldata.get(i)[1] + " " + (Long.parseLong(MainActivityOld.leveldata.get(i)[1]) - Long.parseLong(MainActivityOld.leveldata.get(i - 1)[1])) + " " + MainActivityOld.leveldata.get(i)[2]).commit();
                    } else if (MainActivityOld.leveldata.get(i).length > 1 && Long.parseLong(MainActivityOld.leveldata.get(i)[0]) == 100) {
                        // commit writes synchronously, so each entry is in the file before the
                        // next row is handled.
                        good_result_shared_preference.edit().putString(String.format("blevel_%s", MainActivityOld.leveldata.get(i)[0]), MainActivityOld.leveldata.get(i)[0] + " " + MainActivityOld.leveldata.get(i)[1] + " " + MainActivityOld.leveldata.get(i)[2]).commit();
                    }
                }
                // A one-element array lets the anonymous Runnable change the flag, which a plain
                // local variable would not allow.
                final boolean[] watching = {true};
                // Polls the stored levels until the battery health result can be opened
                Thread levelWatcher = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks once a second and stops only after both "blevel_99" and
                        // "blevel_5" exist in the file.
                        while (watching[0]) {
                            if (good_result_shared_preference.contains("blevel_99") && good_result_shared_preference.contains("blevel_5")) {
                                // The visibility change is posted to the UI thread, because this
                                // loop runs on a background thread.
                                runOnUiThread(() -> blevel_btn.setVisibility(View.VISIBLE));
                                watching[0] = false;
                                blevel_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(result.this, bhealth_result_activity.class);
                                        intent.putExtra("time", "" + finalTime_);
                                        startActivity(intent);
                                    }
                                });
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignore) {
                            }
                        }
                    }
                });
                levelWatcher.start();
            }

        }
        Button remove_ads = findViewById(R.id.remove_ads);

        // Billing comes from a shared client; with no client, or one that is not ready, the button
        // is hidden.
        BillingClient billingClient = MainActivityNew.Companion.getBillingClient();
        if (billingClient != null) {
            boolean billingConnected = billingClient.isReady();
            if (AdUtils.bought > 0) {
                // Once a purchase is recorded, the same button is relabelled as a donation button.
                remove_ads.setText("Donate For Development");
            }
            if (billingConnected) {
                remove_ads.setOnClickListener(v -> {
                    MainActivityNew.Companion.continueDonate(MainActivityNew.params, getApplicationContext(), result.this);
                });
            } else {
                remove_ads.setVisibility(View.GONE);
            }
        } else {
            remove_ads.setVisibility(View.GONE);
        }
    }


    private Drawable getImage(String val) {
        // The first label substring that matches picks the icon, so the order of the checks
        // matters; any label with no match gets the game image.
        if (val.contains("CPU"))
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.cpuimg);
        else if (val.contains("Multimedia"))
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.multimediaimg);
        else if (val.contains("Web"))
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.webimg);
        else if (val.contains("Camera"))
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.cameraimg);
        else if (val.contains("Camcorder"))
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.videoimg);
        else if (val.contains("Messaging"))
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.messageimg);
        else
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.gameimg);
    }

    /**
     * Builds one card: a left column, taking weight 2 of the 3 in the row, with the label and its
     * icon, plus a right text with drain time, total time and score, read from
     * MainActivityOld.scores under the given letter prefix.
     */
    private void textadd(LinearLayout ll, String s, String type, boolean FULL_IDENTIFIER) {
        TextView tv;
        tv = new TextView(getApplicationContext());
        LinearLayout parentll = new LinearLayout(getApplicationContext());
        LinearLayout ll2 = new LinearLayout(getApplicationContext());
        ll2.setOrientation(LinearLayout.VERTICAL);
        parentll.setWeightSum(3);
        ll2.setWeightSum(5);
        tv.append(s + "\n\n");
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3);
        tv.setLayoutParams(tvParams);
        ImageView img = new ImageView(getApplicationContext());
        img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.secondaryColor)));
        img.setImageDrawable(getImage(s));
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        img.setLayoutParams(imgParams);
        ll2.addView(tv);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        ll2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams ll2Layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        ll2.setLayoutParams(ll2Layout);
        ll2.addView(img);
        parentll.addView(ll2);
        // A missing total or score is shown as 0 instead of failing.
        double total = (MainActivityOld.scores.get(type + "_total") == null ? 0.0d : MainActivityOld.scores.get(type + "_total"));
        double score = (MainActivityOld.scores.get(type + "_score") == null ? 0.0d : MainActivityOld.scores.get(type + "_score"));
        // Same kind of scaling as the summary: for example, a non-full total of 3000 gives 3000 /
        // 2 × 100 = 150000.
        double time = total / (FULL_IDENTIFIER ? 14.285714285714286f : 2) * 100;


        tv = new TextView(getApplicationContext());
        String time_ = Utils.LongToTime(time);
        String score_ = String.format(getString(R.string.points_string), Math.round(score));
        // When the formatted time contains the "calculating" text, both time and score switch to
        // the no-result text.
        if (time_.toLowerCase().contains(getString(R.string.calculating))) {
            time_ = getString(R.string.no_result_here);
            score_ = getString(R.string.no_result_here);
        }
        tv.setText(String.format(getString(R.string.time_to_drain_pct), time_));
        String time2 = Utils.LongToTime(total);
        // The unscaled total is checked in the same way, so either time being unavailable also
        // blanks the score.
        if (time2.toLowerCase().contains(getString(R.string.calculating))) {
            time2 = getString(R.string.no_result_here);
            score_ = getString(R.string.no_result_here);
        }
        tv.append(String.format(getString(R.string.total_time_string), time2));
        tv.append(String.format(getString(R.string.score_string), score_));


        LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tv.setLayoutParams(tvParams2);
        tv.setGravity(Gravity.START | Gravity.CLIP_VERTICAL);
        tv.setTextSize(12);
        parentll.addView(tv);
        parentll.setBackground(ContextCompat.getDrawable(this, R.drawable.flatbutton));
        LinearLayout.LayoutParams parentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setMargins(8, 8, 8, 8);
        parentll.setLayoutParams(parentLayout);
        parentll.setPadding(8, 28, 8, 28);
        parentll.setElevation(5);
        ll.addView(parentll);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The monitor's receiver is unregistered on stop and again on destroy; unregistering a
            // receiver that is not registered throws, which the empty catch absorbs.
            unregisterReceiver(blevelmonitor.receiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The second call reaches the same catch when onStop has already unregistered the
            // receiver.
            unregisterReceiver(blevelmonitor.receiver);
        } catch (Exception ignored) {
        }
    }
}
