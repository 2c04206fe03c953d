/*
 * Shows a leaderboard of benchmark results read once from a Realtime Database node derived from
 * the package name. updatefirst filters the children by the search text, merges rows that share a
 * model, averages score and time, computes an accuracy spread, optionally drops rows under the
 * seek-bar threshold, then sorts by score times time or by time according to the ssort and tsort
 * flags. sort numbers the ranks and finds this device's row, and update prints its rank. leaders
 * is the list the adapter reads, so each pass refills it in place and notifies the adapter;
 * onCreate must build la and the views before onStart's first load.
 */
package com.norravo.batterybenchmark.activities;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.adapter.LeaderAdapter;
import com.norravo.batterybenchmark.model.leader_model;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class leaderboard extends AppCompatActivity {

    /**
     * Same instance handed to LeaderAdapter in onCreate, so it is cleared and refilled in place,
     * never replaced.
     */
    public List<HashMap<String, Object>> leaders = new ArrayList<>();
    String appid, name;
    /**
     * Set by sort and read by update and by the rank text's click handler; rank keeps its old
     * value when the device is not found.
     */
    int rank, total;
    LeaderAdapter la;
    RecyclerView recyclerView;
    SeekBar accuSeekBar;

    /**
     * Mutually exclusive sort modes; the score-product sort is the default and each sort button
     * flips both.
     */
    boolean tsort = false, ssort = true;
    /**
     * Manufacturer and model with a trailing space; sort compares it with each row's name field as
     * is, while the adapter gets a normalised copy.
     */
    final String phone = Build.MANUFACTURER + " " + Build.MODEL + " ";
    TextView accutv;
    SwitchCompat accu_switch;
    TextWatcher searchWatcher;
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = v.findViewById(R.id.hiddenll);
            // Tags pair rows with their details: a row tagged "ll_7" looks up "hl_7", and a
            // missing match is ignored.
            if (v.getId() == R.id.leaderrow) {
                // Toggle the hidden details row that belongs to the clicked row
                view = v.findViewWithTag("hl_" + v.getTag().toString().replace("ll_", ""));
                if (view == null) return;
                if (view.getVisibility() == View.VISIBLE) view.setVisibility(View.GONE);
                else view.setVisibility(View.VISIBLE);

            }

        }
    };

    /**
     * Parses through string concatenation, so a Number or numeric String works: "12.5" gives 12.5,
     * while null becomes "null" and, like any unparsable value, yields 0.
     */
    public static double getADouble(Object num) {
        try {
            return Double.parseDouble("" + num);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same fallback to 0 as getADouble, in float precision for the time sort.
     */
    private float getaFloat(Object num) {
        try {
            return Float.parseFloat("" + num);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded on every start, so returning to the screen refreshes it with the
        // current search text.
        TextInputEditText editable = findViewById(R.id.search);
        Editable txt = editable.getText();


        // The accuracy threshold is the seek bar's progress plus its offset of 50.
        if (txt != null && txt.toString().trim().length() > 0)
            updatefirst(appid, recyclerView, la, txt.toString(), accuSeekBar.getProgress() + 50);
        else updatefirst(appid, recyclerView, la, "", accuSeekBar.getProgress() + 50);

        // The watcher added on an earlier start is taken off, so each change reloads once.
        editable.removeTextChangedListener(searchWatcher);
        editable.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Blank or space-only text reloads with an empty filter, which matches every
                // model.
                if (editable.toString().trim().equals(""))
                    updatefirst(appid, recyclerView, la, "", accuSeekBar.getProgress() + 50);
                else updatefirst(appid, recyclerView, la, editable.toString(), accuSeekBar.getProgress() + 50);
            }
        });
        // Setting tsort here also makes later reloads in updatefirst keep the time order.
        findViewById(R.id.sst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tsort = true;
                ssort = false;
                recyclerView.removeAllViews();
                // The comparator compares t1 against the first argument, so times sort descending;
                // rows missing a time compare as equal and keep their relative order.
                Collections.sort(leaders, (stringObjectHashMap, t1) -> {
                    Object stimV = t1.get("time");
                    Object stimV2 = stringObjectHashMap.get("time");
                    if (stimV == null || stimV2 == null) return 0;
                    float time1 = getaFloat(stimV);
                    float time2 = getaFloat(stimV2);

                    return Float.compare(time1, time2);
                });

                // Sorting only reorders leaders; sort then renumbers the ranks and notifies the
                // adapter.
                sort(phone, la);
            }
        });
        findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.removeAllViews();
                ssort = true;
                tsort = false;
                // Descending by score times time: score 200 at time 3 (600) ranks above score 300
                // at time 1 (300).
                Collections.sort(leaders, (stringObjectHashMap, t1) -> {

                    Object sscV = t1.get("score");
                    Object stimV = t1.get("time");
                    Object sscV2 = stringObjectHashMap.get("score");
                    Object stimV2 = stringObjectHashMap.get("time");
                    if (sscV == null || sscV2 == null || stimV == null || stimV2 == null) return 0;


                    double sscoreV2 = getADouble(sscV2);
                    double stimV2_d = getADouble(stimV2);
                    double product2 = sscoreV2 * stimV2_d;

                    double sscoreV1 = getADouble(sscV);
                    double stimV1 = getADouble(stimV);
                    double product1 = sscoreV1 * stimV1;


                    return Double.compare(product1, product2);
                });

                sort(phone, la);
            }
        });

        accu_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            try {
                // txt is the Editable captured in onStart; if it is null, the NullPointerException
                // falls back to an empty filter.
                updatefirst(appid, recyclerView, la, txt.toString(), accuSeekBar.getProgress() + 50);
            } catch (Exception e) {
                updatefirst(appid, recyclerView, la, "", accuSeekBar.getProgress() + 50);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard);
        appid = getPackageName();


        Utils.setAB(getSupportActionBar(), this);
        new CountDownTimer(3000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        }.start();

        recyclerView = findViewById(R.id.leaders);
        accu_switch = findViewById(R.id.accu_switch);
        accuSeekBar = findViewById(R.id.accubar);
        accutv = findViewById(R.id.accutv);
        accutv.setText(String.format(Locale.ENGLISH, getString(R.string.minacc), 50));

        accuSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label follows the thumb live, but the database is queried only in
                // onStopTrackingTouch, once per release.
                accutv.setText(String.format(Locale.ENGLISH, getString(R.string.minacc), 50 + i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                int val = seekBar.getProgress();
                accutv.setText(String.format(Locale.ENGLISH, getString(R.string.minacc), val + 50));

                try {
                    TextInputEditText ed = findViewById(R.id.search);

                    // A null search text makes toString throw, and the catch retries with no
                    // filter.
                    updatefirst(appid, recyclerView, la, ed.getText().toString(), val + 50);
                } catch (Exception e) {
                    updatefirst(appid, recyclerView, la, "", val + 50);
                }
            }

        });
        OldAdUtils.adChoicesFetch(findViewById(R.id.include2), this,this.getLifecycle());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter's copy drops spaces, hyphens and dots and is lowercased: "Foo X-1.2 "
        // becomes "foox12".
        la = new LeaderAdapter(leaders, phone.replaceAll(" ", "").replaceAll("-", "").toLowerCase().replaceAll("\\.", ""), this, click, getLayoutInflater());
        recyclerView.setAdapter(la);
        Utils.toast(this, "Loading");
        
    }

    void updatefirst(String id, RecyclerView recyclerView, LeaderAdapter adapter, final String s, int val) {
        // The node name drops ".debug", turns dots into underscores and is lowercased, so
        // "x.y.debug" becomes "x_y". The read is single-shot, so later database changes show only
        // on the next call.
        ScoreboardActivity.database.getReference(id.replace(".debug", "").replaceAll("\\.", "_").toLowerCase()).child("leader").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared before the null check, so an empty node leaves no rows and
                // returns before sort runs, after telling the adapter.
                leaders.clear();
                if (dataSnapshot.getValue() == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Entries of the same model are merged into one row
                Map<String, HashMap<String, Object>> eList = new HashMap<>();
                for (DataSnapshot data : dataSnapshot.getChildren()) {

                    // A child that maps to null is skipped.
                    leader_model leader = data.getValue(leader_model.class);
                    if (leader == null) continue;

                    Object maxscoreO = leader.getMaxscore();
                    Object minscoreO = leader.getMinscore();
                    Object maxtimeO = leader.getMaxtime();
                    Object mintimeO = leader.getMintime();
                    Object scoreO = leader.getScore();
                    Object timeO = leader.getTime();
                    Object modelO = leader.getModel();
                    Object nameO = leader.getName();
                    Object shopUrlO = leader.getShopUrl();

                    // A row needs all six numeric fields; if any is missing, the child is dropped
                    // entirely.
                    if (maxscoreO == null || minscoreO == null || maxtimeO == null || mintimeO == null || scoreO == null || timeO == null)
                        continue;

                    double maxscore = getADouble(maxscoreO);
                    double minscore = getADouble(minscoreO);
                    double maxtime = getADouble(maxtimeO);
                    double mintime = getADouble(mintimeO);
                    double score = getADouble(scoreO);
                    double time = getADouble(timeO);


                    // The grouping key falls back to name when model is missing or blank; a null
                    // name then becomes the text "null".
                    String model = "" + nameO;
                    if (modelO != null && (!modelO.toString().trim().equals("")))
                        model = "" + modelO;


                    // Case-insensitive substring match on trimmed values; an empty s matches every
                    // row.
                    if (model.trim().toLowerCase().contains(s.toLowerCase().trim())) {
                        HashMap<String, Object> existing = eList.get(model);
                        if (existing == null) {

                            existing = new HashMap<>();

                            existing.put("maxscore", maxscore);
                            existing.put("minscore", minscore);
                            existing.put("maxtime", maxtime);
                            existing.put("mintime", mintime);
                            existing.put("score", score);
                            existing.put("time", time);
                            existing.put("model", model);
                            existing.put("name", nameO);
                            existing.put("shopUrl", shopUrlO);
                            existing.put("count", 1);
                        } else {
                            // Merging keeps the widest range (largest max, smallest min) and sums
                            // score and time so they can be divided by count below.
                            double maxscore1 = Math.max(getADouble(existing.get("maxscore")), maxscore);
                            double maxtime1 = Math.max(getADouble(existing.get("maxtime")), maxtime);
                            double minscore1 = Math.min(getADouble(existing.get("minscore")), minscore);
                            double mintime1 = Math.min(getADouble(existing.get("mintime")), mintime);

                            double score1 = score + getADouble(existing.get("score"));
                            double time1 = time + getADouble(existing.get("time"));

                            existing.put("maxscore", maxscore1);
                            existing.put("minscore", minscore1);
                            existing.put("maxtime", maxtime1);
                            existing.put("mintime", mintime1);

                            existing.put("score", score1);
                            existing.put("time", time1);
                            // shopUrl, and ref just below, take the values of the latest merged
                            // child.
                            existing.put("shopUrl", shopUrlO);
                            existing.put("count", (Integer.parseInt("" + existing.get("count")) + 1));
                        }
                        existing.put("ref", data.getRef());

                        eList.put(model, existing);
                    }
                }

                for (HashMap<String, Object> entry : eList.values()) {


                    double score = Double.valueOf("" + entry.get("score")), time = Double.valueOf("" + entry.get("time")), maxtime = Double.valueOf("" + entry.get("maxtime")), mintime = Double.valueOf("" + entry.get("mintime"));
                    // count is only ever stored as an Integer (1, or a parsed int plus 1), so the
                    // unboxing cast holds.
                    int cnt = (int) entry.get("count");
                    // Sums become means: two entries scoring 100 and 140 give 240 / 2 = 120.
                    if (cnt > 1) {
                        time = time / cnt;
                        score = score / cnt;
                        entry.put("score", score);
                        entry.put("time", time);
                    }


                    // Each spread expresses the mean time against one extreme as a percentage and
                    // is divided by cnt again. One entry with time 8, maxtime 10 and mintime 6
                    // gives maxSpread round(100 - 80) = 20, minSpread round(100 - 75) = 25, and
                    // total (20 + 25) / 2 = 22 in long division.
                    long maxSpread = (Math.round(100 - (time * 100 / maxtime)) / cnt);
                    long minSpread = (Math.round(100 - (mintime * 100 / time)) / cnt);
                    long total = (maxSpread + minSpread) / 2;

                    // Stored as a String, unlike the numeric fields.
                    entry.put("average", "" + total);

                    // With the switch on, a row needs total above 1 and 100 - total of at least
                    // val: total 22 gives 78, kept at val 50 and dropped at val 80. With the
                    // switch off, every merged row is listed.
                    if (accu_switch.isChecked()) {
                        long rd = Math.round(100 - total);
                        if (total > 1) {
                            if ((rd >= val))
                                leaders.add(entry);
                        }
                    } else {
                        leaders.add(entry);
                    }

                }

                // Reapplies whichever sort mode is active, with the same comparators as the two
                // buttons.
                recyclerView.removeAllViews();
                if (ssort) {
                    tsort = false;
                    Collections.sort(leaders, (stringObjectHashMap, t1) -> {

                        Object sscV = t1.get("score");
                        Object stimV = t1.get("time");
                        Object sscV2 = stringObjectHashMap.get("score");
                        Object stimV2 = stringObjectHashMap.get("time");
                        if (sscV == null || sscV2 == null || stimV == null || stimV2 == null) return 0;


                        double sscoreV2 = getADouble(sscV2);
                        double stimV2_d = getADouble(stimV2);
                        double product2 = sscoreV2 * stimV2_d;

                        double sscoreV1 = getADouble(sscV);
                        double stimV1 = getADouble(stimV);
                        double product1 = sscoreV1 * stimV1;


                        return Double.compare(product1, product2);
                    });
                }
                if (tsort) {
                    ssort = false;
                    tsort = true;
                    Collections.sort(leaders, (stringObjectHashMap, t1) -> {

                        Object stimV = t1.get("time");
                        Object stimV2 = stringObjectHashMap.get("time");
                        if (stimV == null || stimV2 == null) return 0;
                        float time1 = getaFloat(stimV);
                        float time2 = getaFloat(stimV2);

                        return Float.compare(time1, time2);
                    });
                }

                // Ranking runs last, once leaders holds the filtered and sorted rows.
                sort(phone, adapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    void sort(String owner, LeaderAdapter adapter) {
        // Counts rows whose name equals owner; with duplicates, rank and name end up taken from
        // the last match.
        int present = 0;

        Button tb = findViewById(R.id.sss);
        Button tb2 = findViewById(R.id.sst);
        // Underlines the active sort button and sets the other's paint flags to 0, which clears
        // every flag it had, not just the underline.
        if (ssort) {
            tb.setPaintFlags(tb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tb2.setPaintFlags(0);
        }
        if (tsort) {
            tb2.setPaintFlags(tb2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tb.setPaintFlags(0);
        }

        total = 0;
        // Ranks are 1-based list positions stored as strings, so they always follow the current
        // sort order.
        int i = 1;
        for (HashMap<String, Object> a : leaders) {
            a.put("rank", "" + i);
            i++;
            if (("" + a.get("name")).equals(owner)) {
                present++;
                rank = Integer.parseInt("" + a.get("rank"));
                name = "" + a.get("name");

            }
            total++;
        }

        adapter.notifyDataSetChanged();


        update(present);
    }

    void update(int present) {
        TextView tv = findViewById(R.id.rank);
        // Share of listed devices ranked below this one: rank 3 of 20 gives 100 - 15 = 85, shown
        // as "defeated 85%". It is printed only when the device was found, which means total is at
        // least 1.
        double rd = 100 - ((rank * 100.0) / total);

        if (present != 0) {
            String s = String.format(Locale.ENGLISH, "Your Device - %s \nRank - %d of %d\nYou have defeated %d%% Users", name, rank, total, (int) Math.round(rd));
            tv.setText(s);
        } else
            tv.setText(String.format(Locale.ENGLISH, "Your Device - %s \nRank - Not Present, total devices - %s\n", phone, total));

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Ranks are 1-based while adapter positions start at 0, so rank 1 scrolls to
                    // position 0.
                    recyclerView.scrollToPosition(rank - 1);
                } catch (Exception ignored) {

                }
            }
        });
    }

}
