/*
 * Fills RecyclerView rows of a battery leaderboard from a list of string-keyed maps, one map per
 * row. getItemViewType picks some positions as type 1, and onCreateViewHolder records the type as
 * a tag on the row's FrameLayout. onBindViewHolder reads the keys rank, shopUrl, name, model,
 * score, time, average and the max and min values into the row's views. Every row gets the same
 * click listener from the constructor. The tags set on the row layout and its hidden part carry
 * the model, so that one listener can tell rows apart.
 */
package com.norravo.batterybenchmark.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.addRefLink;
import com.norravo.batterybenchmark.activities.leaderboard;
import com.norravo.batterybenchmark.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.holder> {

    private final List<HashMap<String, Object>> leaders;
    private final String phonemodel;
    private final Activity activity;
    private final View.OnClickListener click;
    private final LayoutInflater layoutInflater;

    public LeaderAdapter(List<HashMap<String, Object>> leaders, String phonemodel, Activity activity, View.OnClickListener click, LayoutInflater layoutInflater) {
        this.leaders = leaders;
        this.phonemodel = phonemodel;
        this.activity = activity;
        this.click = click;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 falls on position 2 and on every multiple of 3 above 3, so positions 2, 6, 9 and
        // 12 give 1, while position 3 gives 0 because it is not above 3.
        if (position == 2)
            return 1;
        else if (position > 3 && position % 3 == 0)
            return 1;
        else
            return 0;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_row, parent, false);

        FrameLayout framelayout = view.findViewById(R.id.include2);
        // Holders are reused only within their view type, so the tag set here keeps matching the
        // type for the life of the view.
        if (viewType == 0) {
            framelayout.setTag("NO");
        } else {
            framelayout.setTag("YES");
        }
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final holder holder, int position) {

        // An entry without a rank is not bound at all, so a reused row keeps whatever the previous
        // entry put in it.
        final HashMap<String, Object> leaderHashMap = leaders.get(position);

        final Object rank = leaderHashMap.get("rank");
        if (rank != null) {
            Object shopUrl = leaderHashMap.get("shopUrl");
            Button amazon_buy = holder.amazon_buy_button;

            if (shopUrl != null) {
                // The buy button shows only when the shop URL contains "amzn". A tap logs a
                // "refer" event named after the model, with the URL in the bundle, then opens the
                // URL with ACTION_VIEW.
                if (shopUrl.toString().contains("amzn")) {
                    amazon_buy.setVisibility(View.VISIBLE);
                    amazon_buy.setOnClickListener(view -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(shopUrl.toString()));
                        Bundle bundle = new Bundle();
                        bundle.putString("url", shopUrl.toString());
                        Utils.logCustomEvent("refer", leaderHashMap.get("model") + "", activity, bundle);
                        activity.startActivity(intent);
                    });
                } else {
                    amazon_buy.setVisibility(View.GONE);
                }
            } else {
                amazon_buy.setVisibility(View.GONE);
            }

            // The rank's text must parse as a plain integer, since a value such as "1.0" throws
            // here, outside the try below. Ranks 1 to 3 get their own backgrounds and all other
            // ranks share one.
            if (Integer.parseInt(rank + "") == 1) {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.flat_0));
            } else if (Integer.parseInt(rank + "") == 2) {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.flat_10));
            } else if (Integer.parseInt(rank + "") == 3) {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.flat_13));
            } else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.flatbutton));

            }

            // A non-blank model wins over the name; with both keys missing, the text is "null".
            String nameStr = leaderHashMap.get("name") + "";
            Object model = leaderHashMap.get("model");
            if (model != null && !(model + "").trim().equals(""))
                nameStr = model + "";
            // "Pixel 7-Pro" becomes "Pixel7Pro", and its lowercase form "pixel7pro" must equal
            // phonemodel for the row to read "Your Device".
            String phone = nameStr.replaceAll(" ", "").replaceAll("-", "");
            if (phone.toLowerCase().equals(phonemodel))
                holder.leaderstv.setText(String.format(Locale.ENGLISH, "%s) Your Device - %s", rank, nameStr.toUpperCase()));
            else
                holder.leaderstv.setText(String.format(Locale.ENGLISH, "%s) %s", rank, nameStr.toUpperCase()));

            double time = leaderboard.getADouble(leaderHashMap.get("time") + "");

            // This is whole-number arithmetic on longs: score 500 and time 7200 give 500 * 7200 /
            // 3600 / 10 = 100. A missing score or time counts as 0.
            holder.scoretv.setText(String.format("ABB Score - %s", (int) (convert(leaderHashMap.get("score") + "") * convert(leaderHashMap.get("time") + "") / 3600 / 10)));
            // Any exception from here on silently stops the rest of the binding. Fields set above
            // this point keep their new values, and the later ones keep whatever a reused row last
            // had.
            try {
                holder.timetv.setText(String.format("%s | ", Utils.LongToTime(time)));
                holder.timetv.append("Score - " + convert(leaderHashMap.get("score") + ""));
                double average = leaderboard.getADouble(leaderHashMap.get("average") + "");

                // Accuracy is 100 minus average, rounded: average 7.4 gives 93 in green, 15 gives
                // 85 in orange and 25 gives 75 in red. An average of 0 counts as no data, and an
                // average above 100.5 makes accuracy negative; both cases show the need-more-tests
                // text.
                long accuracy = Math.round(100 - average);
                if (average == 0 || accuracy < 0) {
                    holder.accuracy.setText("Unverifiable \nAccuracy\nNeed more tests");
                    holder.accuracy.setTextColor(Color.BLACK);
                } else {
                    if (accuracy >= 90) {
                        holder.accuracy.setTextColor(Color.parseColor("#1B5E20"));
                    } else if (accuracy >= 80) {
                        holder.accuracy.setTextColor(Color.parseColor("#FF9800"));
                    } else {
                        holder.accuracy.setTextColor(Color.parseColor("#C62828"));
                    }
                    holder.accuracy.setText(String.format("%s%% \nAccuracy", accuracy));
                }

                holder.max_time.setText(String.format("Max Time - %s", Utils.LongToTime(leaderboard.getADouble(leaderHashMap.get("maxtime") + ""))));
                holder.max_score.setText(String.format("Max Score - %s", convert(leaderHashMap.get("maxscore") + "")));
                holder.min_time.setText(String.format("Min Time - %s", Utils.LongToTime(leaderboard.getADouble(leaderHashMap.get("mintime") + ""))));
                holder.min_score.setText(String.format("Min Score - %s", convert(leaderHashMap.get("minscore") + "")));

                // The model is joined into both tags, so a missing model gives "ll_null" and
                // "hl_null".
                holder.linearLayout.setTag("ll_" + model);
                holder.hidden.setTag("hl_" + model);

                // The hidden part is collapsed on every bind, so a reused row never shows another
                // entry's expanded details.
                holder.hidden.setVisibility(View.GONE);
                holder.linearLayout.setOnClickListener(click);

            } catch (Exception ignored) {
            }
        }
    }

    private boolean openRefLink(Object ref, View view) {
        Intent intent = new Intent(activity, addRefLink.class);
        intent.putExtra("ref", ref + "");
        Utils.startA(activity, intent);
        return true;
    }

    /**
     * Rounds to hundredths, then integer division by 100 returns a whole number: "12.345" gives
     * 1235 / 100 = 12. Callers pass value + "", so a missing key arrives as "null"; that text, like
     * a null reference, yields 0.
     */
    private long convert(String s) {
        if (s != null && !s.equals("null")) return Math.round(Float.parseFloat(s) * 100.0) / 100L;
        return 0;
    }


    @Override
    public int getItemCount() {
        return leaders.size();
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding does not search the layout
     * again.
     */
    static class holder extends RecyclerView.ViewHolder {
        FrameLayout templateView;
        Button amazon_buy_button;
        LinearLayout linearLayout;
        LinearLayout hidden;
        TextView leaderstv, accuracy;
        TextView scoretv;
        TextView timetv;
        TextView max_score;
        TextView max_time;
        TextView min_score;
        TextView min_time;

        holder(View itemView) {
            super(itemView);
            templateView = itemView.findViewById(R.id.include2);
            linearLayout = itemView.findViewById(R.id.leaderrow);
            accuracy = itemView.findViewById(R.id.accuracy);
            hidden = itemView.findViewById(R.id.hiddenll);
            leaderstv = itemView.findViewById(R.id.leaders);
            scoretv = itemView.findViewById(R.id.score);
            timetv = itemView.findViewById(R.id.time);
            max_score = itemView.findViewById(R.id.max_score);
            max_time = itemView.findViewById(R.id.max_time);
            min_score = itemView.findViewById(R.id.min_score);
            min_time = itemView.findViewById(R.id.min_time);
            amazon_buy_button = itemView.findViewById(R.id.amazon_buy_button);
        }
    }
}
