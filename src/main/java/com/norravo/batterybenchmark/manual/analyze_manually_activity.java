/*
 * Loads the SCORE entries stored under one token key in Firebase Realtime Database and gives each
 * pending one a CSV table and a row with Download and Upload buttons. onCreate takes the token
 * from the "data" extra, reads the token's children once, and for every child whose key contains
 * SCORE and that has no checked child starts a second single read of that child. That read groups
 * the per-percent readings (keys 0 to 100) into buckets of five widths, averages the bucket
 * statistics over the passes and turns them into one CSV row per key. The values map and the csv
 * builder are shared by all entries, and fname carries the last Upload click's key into
 * onActivityResult.
 */
package com.norravo.batterybenchmark.manual;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.ScoreboardActivity;
import com.norravo.batterybenchmark.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class analyze_manually_activity extends AppCompatActivity {
    /**
     * Rebuilt from scratch in each entry's callback; each callback copies the text into a local
     * before another entry can replace it.
     */
    StringBuilder csv;
    /**
     * Container from analyze_manually_layout; each pending entry appends one horizontal row of
     * buttons to it.
     */
    LinearLayout ll;

    /**
     * Child key under analyze; when the intent has no "data" extra, no query is made and the
     * screen stays empty.
     */
    String tokenID;
    /**
     * Letter bucket to {sum, count, max, min}, for the current grouping pass only: each pass
     * clears it.
     */
    HashMap<Character, Long[]> values = new HashMap<>();
    /**
     * Key of the entry whose Upload button was pressed last; several entries share this one field.
     */
    String fname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyze_manually_layout);
        Intent intent = getIntent();
        ll = findViewById(R.id.ll);
        if (intent != null) {
            tokenID = intent.getStringExtra("data");
            if (tokenID != null){
                // Realtime Database keys may not contain '.', so
                // "com.norravo.batterybenchmark.debug" becomes "com_norravo_batterybenchmark"; debug
                // and release builds read the same node.
                ScoreboardActivity.database
                        .getReference(
                                getPackageName()
                                .replace(".debug", "")
                                .replaceAll("\\.", "_")
                        )
                        .child("analyze")
                        .child(tokenID)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Only children whose key contains SCORE and that lack a checked
                                // child get a table, so entries marked checked are skipped.
                                for (DataSnapshot ds : dataSnapshot.getChildren()){
                                    if (ds.getKey() != null && ds.getKey().contains("SCORE") && ds.child("checked").getValue() == null) {
                                        // Local to this entry, unlike values: for each percent key
                                        // it holds {sum of bucket means, sum of bucket maxima, sum
                                        // of bucket minima, passes counted}.
                                        HashMap<Integer, Long[]> percvalues = new HashMap<>();
                                        // Reads the same child again through its own listener; ds
                                        // is captured so this callback and both buttons can use
                                        // the entry's key.
                                        dataSnapshot.child(ds.getKey()).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.getValue() != null){
                                                    // The width grows by i before each pass, giving 10,
                                                    // 11, 13, 16 and 20, so every pass groups the keys
                                                    // into coarser buckets.
                                                    int multiplier = 10;
                                                    for (int i = 0; i < 5; i++){
                                                        multiplier += i;
                                                        values.clear();
                                                        for (int j = 0; j <= 100; j++){
                                                            Object value = dataSnapshot.child(j + "").getValue();
                                                            if (value != null){
                                                                // The bucket letter is 'A' plus j / multiplier: with
                                                                // width 13, keys 0 to 12 give 'A', 13 to 25 give
                                                                // 'B', and 100 gives 'H' because 100 / 13 = 7.
                                                                char c = (char) (j / multiplier + 65);
                                                                // The value is turned into text and parsed, so a
                                                                // Long or an integral string works, while a
                                                                // fractional value such as 12.5 makes parseLong
                                                                // throw.
                                                                long val = Long.parseLong(value + "");
                                                                if (!values.containsKey(c)){
                                                                    // First reading in a bucket: sum, max and min all
                                                                    // start at the value, and count starts at 1.
                                                                    values.put(c, new Long[]{val, 1L, val, val});
                                                                } else {
                                                                    Long[] vals = values.get(c);
                                                                    if (vals != null){
                                                                        long sum = vals[0];
                                                                        long count = vals[1];
                                                                        long maxVal = vals[2];
                                                                        long minVal = vals[3];
                                                                        maxVal = Math.max(maxVal, val);
                                                                        minVal = Math.min(minVal, val);
                                                                        vals = new Long[]{sum + val, count + 1, maxVal, minVal};
                                                                        values.put(c, vals);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Second walk over the same keys: every present key
                                                        // takes its bucket's mean, max and min, so all keys
                                                        // in one bucket get the same three numbers in this
                                                        // pass.
                                                        for (int j = 0; j <= 100; j++){
                                                            char c = (char) (j / multiplier + 65);
                                                            Object value = dataSnapshot.child(j + "").getValue();
                                                            Long[] vals = values.get(c);
                                                            if (vals != null && value != null){
                                                                long sum = vals[0];
                                                                long count = vals[1];
                                                                long maxVal = vals[2];
                                                                long minVal = vals[3];
                                                                // count is at least 1 because a bucket exists only
                                                                // after a reading; the division truncates, so
                                                                // readings 7, 8 and 8 give 23 / 3 = 7.
                                                                long meanVal = sum / count;
                                                                if (!percvalues.containsKey(j)) {
                                                                    percvalues.put(j, new Long[]{meanVal, maxVal, minVal, 1L});
                                                                } else {
                                                                    vals = percvalues.get(j);
                                                                    if (vals != null){
                                                                        long mean = vals[0];
                                                                        long max = vals[1];
                                                                        long min = vals[2];
                                                                        long c2 = vals[3];
                                                                        // Totals are only summed here; they are divided by
                                                                        // the pass count when the CSV is written.
                                                                        percvalues.put(j, new Long[]{mean + meanVal, max + maxVal, min + minVal, c2+1});
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Every later row begins with a newline, so the text
                                                    // has no trailing line break.
                                                    csv = new StringBuilder("\"perc\", \"avg\", \"max\", \"min\", \"val\"");
                                                    // Rows follow HashMap key order, which is not sorted
                                                    // here; keys missing from the snapshot never entered
                                                    // percvalues and get no row.
                                                    for (Integer kk : percvalues.keySet()){
                                                        if (kk != null){
                                                            Long[] vv = percvalues.get(kk);
                                                            if (vv != null){
                                                                long c = vv[3];
                                                                // A key present in the snapshot is counted in all
                                                                // five passes, so c is 5: mean totals of 40, 42, 45,
                                                                // 45 and 48 give 220 / 5 = 44.
                                                                long mean = vv[0]/c;
                                                                long max = vv[1]/c;
                                                                long min = vv[2]/c;

                                                                // The val column is the raw reading for that key,
                                                                // parsed the same way as above.
                                                                long value = Long.parseLong(dataSnapshot.child(kk + "").getValue() + "");
                                                                csv.append("\n\"" + kk + "\", \"" + mean + "\", \"" + max + "\", \"" + min + "\", \"" + value + "\"");
                                                            }
                                                        }
                                                    }
                                                    // Keep this entry's table for its own download button
                                                    final String rows = csv.toString();
                                                    Button download = new Button(getApplicationContext());
                                                    Button upload = new Button(getApplicationContext());
                                                    // A LinearLayout is horizontal unless set otherwise,
                                                    // so with weight 1 each the two buttons split the
                                                    // row equally.
                                                    LinearLayout buttonRow = new LinearLayout(getApplicationContext());
                                                    download.setText("Download " + ds.getKey());
                                                    upload.setText("Upload " + ds.getKey());
                                                    download.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            // Saved in the app-specific Downloads folder as
                                                            // <key>.csv; a failure of createNewFile is only
                                                            // logged.
                                                            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ds.getKey() + ".csv");
                                                            if (!file.exists()) {
                                                                try {
                                                                    file.createNewFile();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // FileWriter replaces any earlier content, and the
                                                            // writer is closed before finally runs; a write
                                                            // error is only logged and the file is still
                                                            // offered.
                                                            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))){
                                                                bw.write(rows);

                                                            } catch (Exception e){
                                                                e.printStackTrace();
                                                            } finally {
                                                                // If a file with this fixed name exists in the
                                                                // public Download folder, that file is opened for
                                                                // viewing instead of the one just written; otherwise
                                                                // the written file goes to the share chooser.
                                                                File traceFile = new File(Environment.getExternalStorageDirectory(), "Download/SCORE_1589058052292.csv");
                                                                // Files leave the app as content URIs from the
                                                                // FileProvider with this authority rather than as
                                                                // file paths.
                                                                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.norravo.batterybenchmark.debug.provider", file);
                                                                if (traceFile.exists()) {
                                                                    Uri path1 = FileProvider.getUriForFile(getApplicationContext(), "com.norravo.batterybenchmark.debug.provider", traceFile);
                                                                    // The grant flags give the viewing app temporary
                                                                    // access to the URI, and NEW_TASK starts it in its
                                                                    // own task.
                                                                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                                                    intent1.setDataAndType(path1, "application/vnd.ms-excel");
                                                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                                    startActivity(intent1);
                                                                } else {
                                                                    // ACTION_SEND carries the file URI in EXTRA_STREAM,
                                                                    // and createChooser asks the user to pick the
                                                                    // receiving app.
                                                                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                                                                    intent1.setType("text/csv");
                                                                    intent1.putExtra(Intent.EXTRA_STREAM, uri);
                                                                    intent1.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                                                                    intent1.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                                                                    startActivity(Intent.createChooser(intent1, "Share File"));
                                                                }
                                                            }
                                                        }
                                                    });
                                                    upload.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Utils.toast(analyze_manually_activity.this, "Upload");
                                                            String[] mimetypes = {"application/pdf"};
                                                            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                                            galleryIntent.setType("*/*");
                                                            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                                                            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                                            galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                                                            // Set before the picker starts so onActivityResult
                                                            // can compare names; with several entries, the last
                                                            // Upload pressed is the one checked.
                                                            fname = ds.getKey();
                                                            startActivityForResult(galleryIntent, 1);
                                                        }
                                                    });

                                                    download.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                                                    upload.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                                                    buttonRow.addView(download);
                                                    buttonRow.addView(upload);
                                                    // Rows are appended as each entry's read returns, so
                                                    // their order follows callback completion.
                                                    ll.addView(buttonRow);
                                                }
                                            }

                                            // A cancelled entry read is ignored and that entry
                                            // gets no buttons.
                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                    }
                                }
                            }

                            // A cancelled token read is ignored and the screen stays empty.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
        }
    }

    /**
     * Only handles request code 1 with RESULT_OK and a URI that has a path: the name is the last
     * segment of that path, and a toast appears when it does not contain fname; a matching name
     * produces no feedback here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1:
                if(resultCode == RESULT_OK) {
                    if (data != null){
                        Uri selectedFile = data.getData();
                        if (selectedFile != null && selectedFile.getPath() != null){
                            File file = new File(selectedFile.getPath());
                            if(!file.getName().contains(fname)) {
                                Utils.toast(this, "Upload Correct File");
                            }
                        }
                    }
                }
                break;
        }
    }
}
