/*
 * Shows the outcome of the verification run stored in the "Test_test" preferences, with one green
 * or red row per stored test key and a summary row of pass and fail counts. It also writes back an
 * aggregate "pass" flag, which is why that key is skipped when the rows are built. The home button
 * only finishes the activity.
 */
package com.norravo.batterybenchmark.tests;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norravo.batterybenchmark.R;

import java.util.Locale;

public class testDone extends AppCompatActivity {
    /**
     * The counters are filled while the rows are built and then shown in the summary.
     */
    int pass = 0;
    int fail = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_result_layout);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Test Result");

        SharedPreferences prefs = getSharedPreferences("Test_test", MODE_PRIVATE);

        LinearLayout passFailLayout = findViewById(R.id.passFailLL);


        // The container is emptied so only rows built here are shown.
        passFailLayout.removeAllViews();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // One params object is shared by every row: full width, wrapped height, weight 1 and 10 px
        // margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        params.setMargins(10, 10, 10, 10);

        for (String key : prefs.getAll().keySet()) {
            // "pass" is the aggregate flag written below, not a test result, so it gets no row.
            if (key.equals("pass")) continue;
            TextView tv = new TextView(getApplicationContext());
            // A stored true counts as passed; anything else counts as failed.
            if (prefs.getBoolean(key, false)) {
                tv.setText(String.format("Passed Test %s", key));
                tv.setTextColor(Color.GREEN);
                pass++;
            } else {
                tv.setText(String.format("Failed Test %s", key));
                tv.setTextColor(Color.RED);
                fail++;
            }
            tv.setLayoutParams(params);
            tv.setPadding(10, 10, 10, 10);
            tv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.flatbutton));
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);

            passFailLayout.addView(tv);
        }
        TextView res = new TextView(getApplicationContext());
        res.setText(String.format(Locale.ENGLISH, "Passed Test - %d\nFailed Test - %d\n", pass, fail));
        // With no stored tests, fail is 0, so the flag is set true and the counts read 0 and 0.
        if (fail == 0) {
            res.append("You Can do all the test");
            // The flag is stored only after the loop, so it never affects this run's counts.
            prefs.edit().putBoolean("pass", true).apply();
        } else {
            res.append("You May fail performing all the test");
            prefs.edit().putBoolean("pass", false).apply();
        }

        res.setLayoutParams(params);
        res.setPadding(10, 10, 10, 10);
        res.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.flatbutton));
        res.setTextSize(18);
        res.setGravity(Gravity.CENTER);

        passFailLayout.addView(res);

        findViewById(R.id.goHomeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
