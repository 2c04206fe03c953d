/*
 * Shows a leaderboard of device models read once per request from the Firebase Realtime Database,
 * under a node named after the app package with a "leader" child. Each read groups entries by
 * model (or by name when the model is blank) and filters them by the search text. It then averages
 * score and time, works out a spread percentage, applies the optional accuracy filter and keeps
 * only entries with a shop URL. The result is sorted by time or by score times time. sort()
 * numbers the rows and finds this device, and update() writes the rank text. The leaders list and
 * the tsort/ssort flags are shared state that persists across reloads; onCreate must have built
 * the views and adapter before onStart triggers a read.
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
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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

public class buyableleaderboard extends AppCompatActivity {
    /**
     * Ends with a trailing space, and sort() compares it with each entry's "name" using exact
     * equality, so a stored name only matches if it has the same form, including that space.
     */
    final String phone = (Build.MANUFACTURER + " " + Build.MODEL + " ");
    /**
     * The same list instance is handed to the adapter in onCreate and is only changed in place
     * (clear, add, sort), so reassigning it would leave the adapter showing a stale list.
     */
    public List<HashMap<String, Object>> leaders = new ArrayList<>();
    RecyclerView recyclerView;
    SwitchCompat accu_switch;
    SeekBar accuSeekBar;
    TextView accutv;
    String name;
    int rank, total;
    /**
     * Selects the row order: tsort orders by time, ssort by score times time. Each button sets one
     * flag true and the other false, and every reload reapplies whichever is set; time order is
     * the starting choice.
     */
    boolean tsort = true, ssort = false;
    String appid;

    LeaderAdapter la;
    TextWatcher searchWatcher;
    /**
     * Acts only on rows with id leaderrow. It maps the row's tag to the tag of its hidden part and
     * flips that part between visible and gone; for example, a row tagged "ll_3" toggles the child
     * tagged "hl_3".
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View t;
            t = v.findViewById(R.id.hiddenll);
            if (v.getId() == R.id.leaderrow) {
                t = v.findViewWithTag("hl_" + v.getTag().toString().replace("ll_", ""));
                if (t != null) {
                    t.setVisibility(t.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        }
    };

    /**
     * Converts through string concatenation, so numbers of any boxed type and numeric strings both
     * parse. Null becomes "null" and fails to parse, as does any other non-numeric value, and both
     * give 0.0.
     */
    public static double getADouble(Object score2) {
        try {
            return Double.parseDouble("" + score2);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Same conversion as getADouble but to float; null or unparsable input gives 0.0f.
     */
    private float getaFloat(Object time) {
        try {
            return Float.parseFloat("" + time);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the activity becomes visible, with no search filter and a minimum of
        // seek bar progress plus 50; for example, progress 20 gives a minimum of 70.
        updatefirst(appid, recyclerView, la, "", accuSeekBar.getProgress() + 50);

        final TextInputEditText search = findViewById(R.id.search);
        // The watcher added on an earlier start is taken off, so each keystroke reloads once.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Blank or whitespace-only text means no filter. Other text is passed untrimmed,
                // and updatefirst trims and lowercases it before matching.
                if (s.toString().trim().equals("")) {
                    updatefirst(appid, recyclerView, la, "", accuSeekBar.getProgress() + 50);
                } else {
                    updatefirst(appid, recyclerView, la, s.toString(), accuSeekBar.getProgress() + 50);
                }
            }
        });

        findViewById(R.id.sst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tsort = true;
                ssort = false;
                recyclerView.removeAllViews();
                // Descending by time: comparing o2 against o1 puts the larger time first. Entries
                // lacking a time compare as equal, so they keep their relative positions.
                Collections.sort(leaders, (o1, o2) -> {
                    Object time2 = o2.get("time");
                    Object time1 = o1.get("time");

                    if (time2 == null || time1 == null) {
                        return 0;
                    }
                    return Float.compare(getaFloat(time2), getaFloat(time1));
                });
                sort(phone, la);
            }
        });
        findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.removeAllViews();
                ssort = true;
                tsort = false;
                Collections.sort(leaders, (o1, o2) -> {
                    Object score2 = o2.get("score");
                    Object time2 = o2.get("time");
                    Object score1 = o1.get("score");
                    Object time1 = o1.get("time");
                    if (score1 == null || score2 == null || time1 == null || time2 == null) {
                        return 0;
                    }
                    // Descending by the product of score and time; for example, score 2 with time
                    // 300 (600) ranks above score 5 with time 100 (500).
                    double a = (getADouble(score2) * getADouble(time2));
                    double b = (getADouble(score1) * (getADouble(time1)));
                    return Double.compare(a, b);
                });
                sort(phone, la);
            }
        });
        // Toggling the switch reloads with the seek bar's minimum.
        accu_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                // If reading the search text throws, the reload still runs, with no filter.
                updatefirst(appid, recyclerView, la, search.getText().toString(), accuSeekBar.getProgress() + 50);
            } catch (Exception e) {
                updatefirst(appid, recyclerView, la, "", accuSeekBar.getProgress() + 50);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard);
        // The package name, which updatefirst turns into the database node name.
        appid = getPackageName();
        Utils.setAB(getSupportActionBar(), buyableleaderboard.this);

        CountDownTimer c = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        c.start();
        this.recyclerView = findViewById(R.id.leaders);
        accu_switch = findViewById(R.id.accu_switch);
        accuSeekBar = findViewById(R.id.accubar);
        accutv = findViewById(R.id.accutv);
        // The initial label matches the minimum of 50 that onStart uses with the seek bar at 0.
        accutv.setText(String.format(Locale.ENGLISH, getString(R.string.minacc), 50));

        accuSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The offset makes progress 0 correspond to a minimum of 50, matching onStart; for
                // example, progress 30 shows and filters at 80. Each change starts a fresh
                // database read.
                int j = i + 50;
                accutv.setText(String.format(Locale.ENGLISH, getString(R.string.minacc), j));
                try {
                    final TextInputEditText search = findViewById(R.id.search);
                    updatefirst(appid, recyclerView, la, search.getText().toString(), j);
                } catch (Exception e) {
                    updatefirst(appid, recyclerView, la, "", j);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        FrameLayout include2 = findViewById(R.id.include2);
        OldAdUtils.adChoicesFetch(include2, this, getLifecycle());
        OldAdUtils.adChoicesFetch(include2, this, getLifecycle());
        LinearLayoutManager lm = new LinearLayoutManager(this);

        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // Strips spaces, hyphens and dots and lowercases the device string before passing it to
        // the adapter; for example, "Acme X-1.5 " becomes "acmex15".
        String s = phone.replaceAll(" ", "").replaceAll("-", "").toLowerCase().replaceAll("\\.", "");
        la = new LeaderAdapter(leaders, s, buyableleaderboard.this, click, getLayoutInflater());
        recyclerView.setAdapter(la);
        Utils.toast(this, "Loading");
    }

    void updatefirst(String appid, final RecyclerView r, LeaderAdapter la, final String pat, final int minp) {
        // Builds the database node name from the package name, e.g.
        // "com.norravo.batterybenchmark.debug" becomes "com_norravo_batterybenchmark", so debug and
        // release builds read the same node.
        String database = appid.replace(".debug", "");
        database = database.replaceAll("\\.", "_");
        database = database.toLowerCase();
        // Uses the database instance held statically by ScoreboardActivity.
        DatabaseReference myRef = ScoreboardActivity.database.getReference(database).child("leader");
        // Reads the node once per call with no live updates, so every search edit, seek bar move,
        // switch toggle or start issues a new read.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is rebuilt from scratch on every read. Ranks are refreshed only when
                // the node has data; an empty node leaves the adapter an empty list.
                leaders.clear();
                if (dataSnapshot.getValue() != null) {
                    final HashMap<String, HashMap<String, Object>> hashMap = new HashMap<>();
                    // group the entries by model (or name) and merge their values
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        leader_model leader = data.getValue(leader_model.class);
                        if (leader != null) {
                            Object maxscore = leader.getMaxscore();
                            Object minscore = leader.getMinscore();
                            Object maxtime = leader.getMaxtime();
                            Object mintime = leader.getMintime();
                            Object score = leader.getScore();
                            Object time = leader.getTime();
                            Object models = leader.getModel();
                            String name = leader.getName();
                            Object url = leader.getShopUrl();
                            // An entry missing any of these six numeric fields is skipped entirely
                            // and does not count toward its group.
                            if (maxscore != null && minscore != null && maxtime != null && mintime != null && score != null && time != null) {
                                double mmaxscore = getADouble(maxscore);
                                double mminscore = getADouble(minscore);
                                double mmaxtime = getADouble(maxtime);
                                double mmintime = getADouble(mintime);
                                double mscore = getADouble(score);
                                double mtime = getADouble(time);
                                String mmodels = "";
                                // A null name with a blank model gives the key "null", because
                                // string concatenation turns null into that text.
                                if (models != null && !models.toString().trim().equals("")) {
                                    mmodels += models;
                                } else {
                                    mmodels += name;
                                }
                                // Matching is case-insensitive substring search on the group key;
                                // an empty pattern matches every key.
                                if (!mmodels.trim().toLowerCase().contains(pat.toLowerCase().trim())) {
                                    continue;
                                }
                                // The first entry of a group seeds the values. Later entries widen
                                // the max and min bounds and add to the score and time sums, which
                                // are divided by count further down. The shop URL and ref are
                                // overwritten by the latest entry, even when its URL is null.
                                HashMap<String, Object> originalList = hashMap.get(mmodels);
                                if (originalList == null) {
                                    originalList = new HashMap<>();
                                    originalList.put("maxscore", mmaxscore);
                                    originalList.put("minscore", mminscore);
                                    originalList.put("maxtime", mmaxtime);
                                    originalList.put("mintime", mmintime);
                                    originalList.put("score", mscore);
                                    originalList.put("time", mtime);
                                    originalList.put("model", mmodels);
                                    originalList.put("name", name);
                                    originalList.put("shopUrl", url);
                                    originalList.put("count", 1);
                                } else {
                                    double mmaxsc = Math.max(getADouble(originalList.get("maxscore")), mmaxscore);
                                    double mmaxti = Math.max(getADouble(originalList.get("maxtime")), mmaxtime);
                                    double mminsc = Math.min(getADouble(originalList.get("minscore")), mminscore);
                                    double mminti = Math.min(getADouble(originalList.get("mintime")), mmintime);
                                    double mscre = mscore + (getADouble(originalList.get("score")));
                                    double mtimte = mtime + getADouble(originalList.get("time"));
                                    originalList.put("maxscore", mmaxsc);
                                    originalList.put("minscore", mminsc);
                                    originalList.put("maxtime", mmaxti);
                                    originalList.put("mintime", mminti);
                                    originalList.put("score", mscre);
                                    originalList.put("time", mtimte);
                                    originalList.put("shopUrl", url);
                                    // Count is read back through its string form and stored again
                                    // as an int.
                                    originalList.put("count", (Integer.parseInt("" + originalList.get("count")) + 1));
                                }
                                originalList.put("ref", data.getRef());
                                hashMap.put(mmodels, originalList);
                            }

                        }
                    }

                    for (HashMap<String, Object> entry : hashMap.values()) {

                        // These casts hold because the grouping loop stores score, time and the
                        // bounds as double and count as int.
                        double mscore = (double) entry.get("score");
                        double mtime = (double) entry.get("time");
                        double mmaxtime = (double) entry.get("maxtime");
                        double mmintime = (double) entry.get("mintime");
                        int count = (int) entry.get("count");
                        // Turns the sums into means; for example, times 200 and 400 sum to 600
                        // and, with count 2, give 300.
                        if (count > 1) {
                            mtime = mtime / count;
                            mscore = mscore / count;
                            entry.put("score", mscore);
                            entry.put("time", mtime);
                        }
                        // spread of the times around the average, in percent
                        long round = Math.round(100 - (mtime * 100) / mmaxtime);
                        // Worked example with count 1, time 300, maxtime 400 and mintime 200: the
                        // first term is round(100 - 75) = 25 and the second is round(100 - 66.7) =
                        // 33, giving 58, which is then halved to 29. With count 2 and the same
                        // averages, integer division gives 12 + 16 = 28, halved to 14.
                        round = (round / count) + (Math.round(100 - (mmintime) * 100 / mtime) / count);
                        round = round / 2;
                        entry.put("average", round + "");
                        Object url = entry.get("shopUrl");
                        if (accu_switch.isChecked()) {
                            // With the switch on, a group is kept only if its spread exceeds 1 and
                            // 100 minus the spread reaches the minimum. For example, a spread of
                            // 29 gives 71, which passes at 50 but not at 80. In both branches,
                            // entries without a shop URL are left out.
                            long sa = Math.round(100 - round);
                            if (round > 1 && sa >= minp) {
                                if (url != null) leaders.add(entry);
                            }
                        } else {
                            if (url != null) leaders.add(entry);
                        }
                    }
                    // Clears the current child views before the list is reordered and re-bound.
                    r.removeAllViews();
                    // Reapplies the order last chosen with a button, using the same comparators as
                    // the click handlers, so a reload keeps that order.
                    if (ssort) {
                        tsort = false;
                        Collections.sort(leaders, (o1, o2) -> {
                            Object score2 = o2.get("score");
                            Object time2 = o2.get("time");
                            Object score1 = o1.get("score");
                            Object time1 = o1.get("time");
                            if (score1 == null || score2 == null || time1 == null || time2 == null) {
                                return 0;
                            }
                            return Double.compare(getADouble(score2) * getADouble(time2), getADouble(score1) * getADouble(time1));
                        });
                    }
                    if (tsort) {
                        ssort = false;
                        tsort = true;
                        Collections.sort(leaders, (o1, o2) -> {
                            Object time2 = o2.get("time");
                            Object time1 = o1.get("time");

                            if (time2 == null || time1 == null) {
                                return 0;
                            }
                            return Float.compare(getaFloat(time2), getaFloat(time1));
                        });
                    }

                    sort(phone, la);

                } else {
                    // The list was already cleared, so an empty node shows no rows; the rank text
                    // is not rewritten in this case.
                    la.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Does not reorder anything. It underlines the active button, writes 1-based ranks in the
     * current list order, records this device's rank and name and the total, then refreshes the
     * adapter and the rank text.
     */
    void sort(String phone, LeaderAdapter la) {
        final Button mostb = findViewById(R.id.sss);
        final Button topb = findViewById(R.id.sst);
        if (ssort) {

            mostb.setPaintFlags(mostb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Zero clears every paint flag on the other button, not just the underline.
            topb.setPaintFlags(0);
        }
        if (tsort) {
            topb.setPaintFlags(topb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mostb.setPaintFlags(0);
        }
        int local = 0;
        int j = 1;
        total = 0;
        for (HashMap<String, Object> i : leaders) {
            i.put("rank", j + "");
            // If several entries match the device string, the last one in list order sets the
            // rank.
            if (("" + i.get("name")).equals(phone)) {
                local = 1;
                rank = Integer.parseInt("" + i.get("rank"));
                name = "" + i.get("name");
            }
            j += 1;
            total += 1;
        }
        la.notifyDataSetChanged();
        update(local);

    }

    void update(int local) {
        TextView rank_tv = findViewById(R.id.rank);
        // The percentage of listed devices ranked below this one; for example, rank 3 of 20 gives
        // 100 - 15 = 85.
        int st = (int) Math.round(100 - (double) rank / total * 100);
        if (local != 0) {
            rank_tv.setText(String.format(Locale.ENGLISH, "Your Device - %s \nRank - %d of %d\nYou have defeated %d%% Users", name, rank, total, st));
        } else {
            rank_tv.setText(String.format(Locale.ENGLISH, "Your Device - %s \nRank - Not Present, total devices - %s\n", phone, total));

        }
        // Tapping the rank text scrolls to the recorded rank; rank - 1 converts it to a 0-based
        // adapter position.
        rank_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the scroll is swallowed, so a tap with a position outside
                    // the list does nothing.
                    recyclerView.scrollToPosition(rank - 1);
                } catch (Exception ignored) {

                }
            }
        });
    }
}
