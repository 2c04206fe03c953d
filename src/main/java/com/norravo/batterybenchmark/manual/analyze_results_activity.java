/*
 * Lists the token keys under the analyze node that still have pending SCORE entries and opens
 * analyze_manually_activity for the one tapped. onCreate only sets up the layout and action bar;
 * onStart reads the node once every time the screen becomes visible and rebuilds the buttons. The
 * tapped key travels as the "data" extra.
 */
package com.norravo.batterybenchmark.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.ScoreboardActivity;
import com.norravo.batterybenchmark.utils.Utils;

public class analyze_results_activity extends AppCompatActivity {
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyze_results_layout);
        Utils.setAB(getSupportActionBar(), this);
        ll = findViewById(R.id.analyze_ll);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same sanitized path as analyze_manually_activity, so every key listed here is one it can
        // look up.
        ScoreboardActivity.database.getReference(
                getPackageName()
                        .replace(".debug", "")
                        .replaceAll("\\.", "_")
        )
                .child("analyze")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null){
                    // Cleared before rebuilding so returning to the screen does not duplicate
                    // buttons; when the node is empty, the earlier buttons stay.
                    ll.removeAllViews();
                    for (DataSnapshot ds : dataSnapshot.getChildren()){
                        // Uses the same filter as analyze_manually_activity, so a key whose
                        // entries are all checked gets no button.
                        int c = 0;
                        for (DataSnapshot sc : ds.getChildren()){
                            if (sc.getKey().contains("SCORE") && sc.child("checked").getValue() == null) {
                                c++;
                            }
                        }
                        if (c > 0){
                            Button b = new Button(analyze_results_activity.this);
                            b.setText(ds.getKey());
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(analyze_results_activity.this, analyze_manually_activity.class);
                                    intent.putExtra("data", ds.getKey());
                                    Utils.startA(analyze_results_activity.this, intent);
                                }
                            });
                            // Inserting at index 0 reverses the iteration order, so the last key
                            // visited ends up at the top.
                            ll.addView(b, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                        }
                    }
                }
            }

            // A cancelled read is ignored, leaving the buttons as they were.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
