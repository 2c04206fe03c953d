/*
 * Runs a two-device comparison of battery test results through a Firebase Realtime Database
 * session. One phone builds a session id from its device data, shows it as an Aztec code, and
 * waits at comparison/<id> for "connected" to turn true. The other phone scans that code, uses the
 * text as the same id, and sets "connected". Each phone then averages its own valid SCORE_
 * preference files and writes them under results/<own ANDROID_ID>. Both listen on results, split
 * the entries into local and remote, and render them side by side. When the activity stops, the
 * stop flag tears the session down.
 */
package com.norravo.batterybenchmark.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.model.Extra_Result_Model;
import com.norravo.batterybenchmark.model.Result_model;
import com.norravo.batterybenchmark.utils.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Moves between four panes: chooser, code display, comparison, and a no-tests notice. Exactly one
 * pane is visible at a time, except that show_qr_view leaves the no-tests pane as it is. onClick
 * and onActivityResult drive the session setup, and Firebase listener callbacks drive the later
 * steps.
 */
public class compare_phones extends AppCompatActivity implements View.OnClickListener {

    /**
     * The four pane roots are looked up in onCreate, and each show_* method toggles them.
     */
    View qr_view;
    View chooser_view;
    View comparison_view;
    View no_test_view;
    /**
     * This device's ANDROID_ID. It feeds the session id on the code-making side, and it is the key
     * this device writes under results/ and matches in monitorResults.
     */
    String devicedId;
    /**
     * Stays null until genCode sets it or a scan supplies it. startServerConnection and setupData
     * fall back to the chooser while it is null.
     */
    String session_id = null;
    String encrypted_id;
    /**
     * The comparison/<session_id> node. It is set on both sides, and onStop, uploadData and
     * monitorResults read it.
     */
    DatabaseReference session_db_ref;
    /**
     * The preference files that load_results judged usable and that uploadData averages.
     */
    List<SharedPreferences> correct_pref = new ArrayList<>();


    /**
     * Hashes the UTF-8 bytes of str with SHA-1 and returns the 20-byte digest as 40 lowercase hex
     * characters. The same input always yields the same id, so a given phone reuses one session id
     * each time it makes a code.
     */
    public static String encrypt(final String str) {
        try { //getting SHA1 instance
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            crypt.update(str.getBytes(StandardCharsets.UTF_8)); //Update input string in message digest
            byte[] digest = crypt.digest();
            //Converts message digest value in base 16 (hex)
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff turns a negative byte into 0..255. A value under 16 gives one hex
            // digit, so a '0' is prepended; for example, byte 0x0A becomes "0a", not "a".
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The default pane, shown after a cancelled or failed scan or when there is no session id.
     */
    private void show_chooser_view() {
        chooser_view.setVisibility(View.VISIBLE);
        comparison_view.setVisibility(View.GONE);
        qr_view.setVisibility(View.GONE);
        no_test_view.setVisibility(View.GONE);
    }

    /**
     * Shown right after the code button is pressed, before genCode draws the image into it.
     */
    private void show_qr_view() {
        chooser_view.setVisibility(View.GONE);
        comparison_view.setVisibility(View.GONE);
        qr_view.setVisibility(View.VISIBLE);
    }

    private void show_noTest_view() {
        chooser_view.setVisibility(View.GONE);
        comparison_view.setVisibility(View.GONE);
        qr_view.setVisibility(View.GONE);
        no_test_view.setVisibility(View.VISIBLE);
    }

    private void show_comparison_view() {
        chooser_view.setVisibility(View.GONE);
        comparison_view.setVisibility(View.VISIBLE);
        qr_view.setVisibility(View.GONE);
        no_test_view.setVisibility(View.GONE);
    }

    /**
     * Shares teardown between the two phones through a "stop" flag. The first phone to stop finds
     * the flag missing or false and sets it to true. The second finds it true and deletes the
     * whole session node.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (session_db_ref != null) {
            session_db_ref.child("stop").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The cast assumes that "stop" holds a boolean whenever it is present.
                    if (snapshot.getValue() == null || !(boolean) snapshot.getValue()) {
                        session_db_ref.child("stop").setValue(true);
                    } else {
                        // getRef() on a DatabaseReference refers to the same node, so this removes
                        // comparison/<session_id> along with its results.
                        session_db_ref.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    /**
     * The latest results snapshot for this device and for the other device. monitorResults fills
     * them, and updateViews renders only when both are set.
     */
    DataSnapshot localData;
    DataSnapshot remoteData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compare_phone_layout);
        Utils.setAB(getSupportActionBar(), this);
        qr_view = findViewById(R.id.qr_view);
        chooser_view = findViewById(R.id.chooser_view);
        comparison_view = findViewById(R.id.comparison_view);
        no_test_view = findViewById(R.id.no_test_view);
        // ANDROID_ID is read before any pane can start a session, because both genCode and
        // uploadData depend on it.
        devicedId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // hasTests also marks full tests in their preference files, so it runs before any result
        // is loaded.
        if (hasTests()) {
            show_chooser_view();
        } else {
            show_noTest_view();
        }
        //Firebase_Analytics
        Bundle bundle = new Bundle();
        bundle.putString("testType", "COMPARE");
        try {
            FirebaseAnalytics.getInstance(getApplicationContext()).
                    logEvent("test", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Makes the session id from the manufacturer, model and ANDROID_ID, opens the database
     * session, and draws the id as an Aztec code. Any error while encoding or drawing is
     * swallowed, which leaves the image empty while the session still waits.
     */
    private void genCode() {
        String deviceName = Build.MANUFACTURER + Build.MODEL;
        // Spaces are stripped before hashing; for example, a manufacturer and model that join to
        // "Acme X 1" become "AcmeX1" plus the id. The same 40-character hash is both the session
        // key and the encoded text.
        session_id = encrypted_id = encrypt((deviceName + devicedId).replaceAll(" ", ""));
        startServerConnection();
        try {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Utils.getDsplay(this).getMetrics(displayMetrics);
            int size;
            // The code is square, with each side half of the shorter screen dimension; for
            // example, 1080x2340 gives 540x540 px.
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                size = displayMetrics.widthPixels / 2;
            } else {
                size = displayMetrics.heightPixels / 2;
            }
            // The other phone's scanner returns exactly this string, and onActivityResult adopts
            // it as session_id.
            Bitmap bitmap = barcodeEncoder.encodeBitmap(encrypted_id, BarcodeFormat.AZTEC, size, size);
            ImageView imageViewQrCode = findViewById(R.id.qr_image_view);
            imageViewQrCode.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        // Code button: switch to the code pane first, then make the code and start listening.
        if (v.getId() == R.id.code_gen_btn) {
            show_qr_view();
            genCode();
            //Firebase_Analytics
            Bundle bundle = new Bundle();
            bundle.putString("testType", "CODE_GEN");
            try {
                FirebaseAnalytics.getInstance(getApplicationContext()).
                        logEvent("test", bundle);
            } catch (Exception ignored) {
            }

        } else if (v.getId() == R.id.code_scan_btn) {
            //Firebase_Analytics
            Bundle bundle = new Bundle();
            bundle.putString("testType", "CODE_SCAN");
            try {
                FirebaseAnalytics.getInstance(getApplicationContext()).
                        logEvent("test", bundle);
            } catch (Exception ignored) {
            }

            // Hands off to the zxing scanner activity, and the result arrives in onActivityResult.
            // Beep is off, and orientation is unlocked so the scan works in either rotation.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setPrompt("Scan your Friends Code");
            integrator.setBeepEnabled(false);
            integrator.setBarcodeImageEnabled(true);
            integrator.setOrientationLocked(false);
            integrator.initiateScan();
        }
    }

    /**
     * The code-making side of setup. It clears any earlier data at comparison/<id>, then watches
     * "connected". Once the scanning phone sets it, this side switches to the comparison pane and
     * uploads its own results.
     */
    private void startServerConnection() {
        if (session_id != null) {
            //connect to server and wait.
            session_db_ref = Utils.getPackageFbase(getPackageName())
                    .child("comparison").child(session_id);
            // The listener is attached only after the delete completes, so a leftover "connected"
            // = true from an earlier session can't trigger a comparison early. The listener is
            // attached whether or not the delete succeeded.
            session_db_ref.removeValue().addOnCompleteListener(task -> {
                session_db_ref.child("connected").addValueEventListener(new
                                                                                ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                // It is a persistent listener, so load_results runs
                                                                                // again on every later change where the value is
                                                                                // true.
                                                                                if (snapshot.getValue() != null) {
                                                                                    boolean connected = (boolean) snapshot.getValue();
                                                                                    if (connected) {
                                                                                        show_comparison_view();
                                                                                        load_results();
                                                                                    }
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                                            }
                                                                        }
                );
            });
        } else {
            show_chooser_view();
        }
    }

    /**
     * The scanning side of setup. It points at the scanned session, listens on "connected" as
     * well, and then sets it to true. That write wakes both this listener and the code-making
     * phone's listener, so both upload their results.
     */
    private void setupData() {
        if (session_id != null) {
            session_db_ref = Utils.getPackageFbase(getPackageName())
                    .child("comparison").child(session_id);
            session_db_ref.child("connected").addValueEventListener(new
                                                                            ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                            if (snapshot.getValue() != null) {
                                                                                boolean connected = (boolean) snapshot.getValue();
                                                                                if (connected) {
                                                                                    load_results();
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                                        }
                                                                    }
            );
            // The listener is attached before this write, so this side's own write is what
            // triggers its first load_results.
            session_db_ref.child("connected").setValue(true);
            show_comparison_view();
        } else {
            show_chooser_view();
        }
    }

    /**
     * Counts SCORE_<number> preference files that are usable for comparison, meaning they have no
     * "testType" key, a score that is not NaN, and a nonzero, non-NaN time. As a side effect,
     * files whose "blevel_5" is set are written with FULLTEST = true, and such a file counts only
     * if that commit succeeds.
     */
    private boolean hasTests() {
        File[] prefs = new File(getApplicationInfo().dataDir,
                "shared_prefs").listFiles();
        int count = 0;
        if (prefs != null && prefs.length > 0) {
            for (File pref : prefs) {
                try {
                    // File names such as SCORE_42.xml qualify, while a name containing "null" is
                    // skipped before parsing.
                    if (pref.getName().startsWith("SCORE_")
                            && !pref.getName().contains("null")) {
                        // These are regex replacements. "SCORE_42.xml" becomes "42", and a name
                        // that still fails Long.parseLong throws, and the catch below skips that
                        // file.
                        String id = pref.getName().replaceAll(".xml", "")
                                .replaceAll(".bin", "").replaceAll("SCORE_", "");
                        long row_id = Long.parseLong(id);
                        SharedPreferences last_res =
                                getSharedPreferences("SCORE_" + row_id, Context.MODE_PRIVATE);
                        // Files with a "testType" key are left out entirely.
                        if (!last_res.contains("testType")) {
                            String score_S = last_res.getString("score", null);
                            String time_S = last_res.getString("time", "0");
                            // A missing time defaults to "0", which fails the time != 0 checks
                            // below, so files without a time never count.
                            float time = Float.parseFloat("" + time_S);
                            if (score_S != null) {
                                boolean is_score_nan = Float.isNaN(Float.parseFloat(score_S));
                                boolean is_time_nan = Float.isNaN(time);
                                boolean is_nan = is_score_nan || is_time_nan;
                                // A value in "blevel_5" other than "-1" marks a full test. Files
                                // without it can still count through the else-branch if their time
                                // and score are valid.
                                String last_battrey_level = last_res.getString("blevel_" + 5, "-1");
                                if (last_battrey_level != null && !last_battrey_level.equals("-1")
                                        && time != 0 && !is_nan) {
                                    SharedPreferences.Editor editor = last_res.edit();
                                    editor.putBoolean("FULLTEST", true);
                                    if (editor.commit()) {
                                        count++;
                                    }
                                } else if (time != 0 && !is_nan) {
                                    count++;
                                }
                            }

                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return count > 0;
    }

    /**
     * Uses the same filter as hasTests, but gathers the matching preferences into correct_pref and
     * then uploads them. It is called from the "connected" listeners, so it runs only once the
     * session is joined.
     */
    private void load_results() {
        File[] prefs = new File(getApplicationInfo().dataDir,
                "shared_prefs").listFiles();
        if (prefs != null && prefs.length > 0) {
            for (File pref : prefs) {
                try {
                    if (pref.getName().startsWith("SCORE_")
                            && !pref.getName().contains("null")) {
                        String id = pref.getName().replaceAll(".xml", "")
                                .replaceAll(".bin", "").replaceAll("SCORE_", "");
                        long row_id = Long.parseLong(id);
                        SharedPreferences last_res =
                                getSharedPreferences("SCORE_" + row_id, Context.MODE_PRIVATE);
                        if (!last_res.contains("testType")) {
                            String score_S = last_res.getString("score", null);
                            String time_S = last_res.getString("time", "0");
                            float time = Float.parseFloat("" + time_S);
                            if (score_S != null) {
                                boolean is_score_nan = Float.isNaN(Float.parseFloat(score_S));
                                boolean is_time_nan = Float.isNaN(time);
                                boolean is_nan = is_score_nan || is_time_nan;
                                String last_battrey_level = last_res.getString("blevel_" + 5, "-1");
                                if (last_battrey_level != null && !last_battrey_level.equals("-1")
                                        && time != 0 && !is_nan) {
                                    SharedPreferences.Editor editor = last_res.edit();
                                    editor.putBoolean("FULLTEST", true);
                                    if (editor.commit()) {
                                        correct_pref.add(last_res);
                                    }
                                } else if (time != 0 && !is_nan) {
                                    correct_pref.add(last_res);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Nothing is uploaded without at least one usable file or without an ANDROID_ID, because
        // the upload key would be missing. A toast tells the user which case applies.
        if (correct_pref.size() > 0) {
            if (devicedId != null) {
                uploadData(correct_pref);
            } else {
                Toast.makeText(this, "Some Error Occured Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please Do One Quick Test or Full Test to continue ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Averages the given preference files into two objects. The first is an overall score and
     * battery life ("less"). The second is per-test averages of total and score for test_1..test_7
     * ("more"). Both are written under results/<ANDROID_ID>, and then the comparison listener
     * starts.
     */
    private void uploadData(List<SharedPreferences> correct_pref) {
        float total_score = 0;
        float total_time = 0;
        int score_count = 0;
        int time_count = 0;

        // Each triple names the total, dtime and score keys that one test stores in a result file,
        // in the order the inner loop reads them.
        String[] test_1 = {"first_total", "first_dtime", "first_score"};
        String[] test_2 = {"second_total", "second_dtime", "second_score"};
        String[] test_3 = {"third_total", "third_dtime", "third_score"};
        String[] test_4 = {"forth_total", "forth_dtime", "forth_score"};
        String[] test_5 = {"fifth_total", "fifth_dtime", "fifth_score"};
        String[] test_6 = {"sixth_total", "sixth_dtime", "sixth_score"};
        String[] test_7 = {"seventh_total", "seventh_dtime", "seventh_score"};
        List<String[]> tests_list = new ArrayList<>();
        tests_list.add(test_1);
        tests_list.add(test_2);
        tests_list.add(test_3);
        tests_list.add(test_4);
        tests_list.add(test_5);
        tests_list.add(test_6);
        tests_list.add(test_7);


        // Summed per-test models and how many files fed each one. Dividing the two later gives the
        // mean.
        HashMap<String, Extra_Result_Model> bmodel_list = new HashMap<>();
        HashMap<String, Integer> count_map = new HashMap<>();

        // Time and score are summed over every file. load_results admits only files with both, so
        // the counts match the list size.
        for (SharedPreferences pref : correct_pref) {

            String time_S = pref.getString("time", null);
            boolean is_full = pref.getBoolean("FULLTEST", false);
            if (time_S != null) {
                total_time += Float.parseFloat(time_S);
                time_count++;
            }
            String score_S = pref.getString("score", null);
            if (score_S != null) {
                total_score += Float.parseFloat(score_S);
                score_count++;
            }

            // A new model is made per test per file. A key missing from the file leaves that field
            // at the model's default.
            for (String[] test : tests_list) {
                Extra_Result_Model result_model = new Extra_Result_Model();
                String test_key = null;
                for (String key : test) {
                    String value = pref.getString(key, null);

                    //replacing test names with normal & making dtime to duration
                    key = key.replace("first", "test_1");
                    key = key.replace("second", "test_2");
                    key = key.replace("third", "test_3");
                    key = key.replace("forth", "test_4");
                    key = key.replace("fifth", "test_5");
                    key = key.replace("sixth", "test_6");
                    key = key.replace("seventh", "test_7");
                    key = key.replace("dtime", "duration");

                    if (value != null) {
                        float val = Float.parseFloat(value);
                        // Full-test values are multiplied by 7.368421 and others by 50; for
                        // example, a quick-test score of "2" becomes 100. A zero stays zero either
                        // way. Only score and total are kept, and the duration value is read but
                        // not stored.
                        val = val * ((is_full || val == 0) ? 7.368421f : 50f);
                        if (key.contains("score")) {
                            result_model.setScore(val);
                        }
                        if (key.contains("total")) {
                            result_model.setTotal(val);
                        }
                    }
                    // After the last key of the triple, test_key holds the bare test name; for
                    // example, "test_1_score" gives "test_1".
                    test_key = key.replaceAll("_total", "")
                            .replaceAll("_duration", "")
                            .replaceAll("_score", "");

                }

                // The first file for a test stores its model as it is. Later files add their score
                // and total into it and raise the count.
                Extra_Result_Model get_model = bmodel_list.get(test_key);
                if (bmodel_list.containsKey(test_key)) {
                    int count = count_map.get(test_key);
                    float t = get_model.getTotal();
                    float s = get_model.getScore();
                    s += result_model.getScore();
                    t += result_model.getTotal();
                    get_model.setScore(s);
                    get_model.setTotal(t);
                    bmodel_list.put(test_key, get_model);
                    count_map.put(test_key, ++count);
                } else {
                    bmodel_list.put(test_key, result_model);
                    count_map.put(test_key, 1);
                }

            }
        }

        // Divides each summed model by its count; for example, scores 100 and 60 over two files
        // give 80.
        HashMap<String, Extra_Result_Model> final_exp_models = new HashMap<>();
        Set<String> tests = bmodel_list.keySet();

        for (String test : tests) {
            Extra_Result_Model model = bmodel_list.get(test);
            Integer count = count_map.get(test);
            if (model != null && count != null) {
                float s = model.getScore() / count;
                float t = model.getTotal() / count;
                Extra_Result_Model result_model = new Extra_Result_Model();
                result_model.setTotal(t);
                result_model.setScore(s);
                final_exp_models.put(test, result_model);
            }
        }
        // Overall values are plain means across the files. The score is rounded to a whole number
        // but kept as a float, so it is written as text like "80.0".
        String time = Utils.LongToTime(Math.round(total_time / time_count));
        float s = Math.round(total_score / score_count);
        Result_model result_model = new Result_model(time, "" + s);

        // Both writes go under this device's own key, and the other phone writes under its own ID
        // in the same results node.
        if (session_db_ref != null && devicedId != null) {
            session_db_ref.child("results").child(devicedId).child("less").setValue(result_model);
            session_db_ref.child("results").child(devicedId).child("more").setValue(final_exp_models);
            monitorResults();
        }

    }

    //its like listening remote side for Updates
    private void monitorResults() {
        // Persistent listener on the whole results node. Each change re-sorts the entries into
        // local and remote and redraws the views.
        session_db_ref.child("results").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    for (DataSnapshot children : snapshot.getChildren()) {
                        if (children.getKey() != null) {
                            // Any key other than this device's ANDROID_ID is treated as the remote
                            // side. With more than two entries, the last one iterated wins.
                            if (children.getKey().equals(devicedId)) {
                                localData = children;
                            } else {
                                remoteData = children;
                            }
                        }
                    }
                    // This runs on every change, but updateViews does nothing until both sides
                    // have reported.
                    updateViews();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Renders the two sides only once both snapshots exist. The summary and the per-test rows are
     * each skipped if either side lacks them.
     */
    private void updateViews() {
        if (localData != null && remoteData != null) {

            Result_model local_less = localData.child("less").getValue(Result_model.class);
            Result_model remote_less = remoteData.child("less").getValue(Result_model.class);
            if (local_less != null && remote_less != null) {
                setLessValues(local_less, true);
                setLessValues(remote_less, false);
            }

            // The untyped read gives nested maps keyed by test name and then by field ("total",
            // "score"). This matches what uploadData wrote from its map of Extra_Result_Model.
            HashMap<String, HashMap<String, Float>> local_more = (HashMap<String, HashMap<String, Float>>)
                    localData.child("more").getValue();
            HashMap<String, HashMap<String, Float>> remote_more = (HashMap<String, HashMap<String, Float>>)
                    remoteData.child("more").getValue();
            if (local_more != null && remote_more != null) {
                setMoreValues(local_more, true);
                setMoreValues(remote_more, false);
            }

        }
    }

    /**
     * Writes one side's overall score and average battery life into that side's text view,
     * replacing any earlier text.
     */
    private void setLessValues(Result_model less_value, boolean isLocal) {
        TextView score;
        if (isLocal) {
            score = findViewById(R.id.score_local);
        } else {
            score = findViewById(R.id.score_remote);
        }
        score.setText(String.format("Total Score\n%s Points\n\n", less_value.getAverage_score()));
        score.append(String.format("Average Battery Life\n%s\n", less_value.getAverage_battery_life()));
    }

    /**
     * Clears one side's result list and adds a card per test key, turning "test_N" into a letter
     * for textadd.
     */
    private void setMoreValues(HashMap<String, HashMap<String, Float>> more_value, boolean isLocal) {

        if (isLocal) {
            LinearLayout result_view = findViewById(R.id.llresult_local);
            result_view.removeAllViews();
            for (String s : more_value.keySet()) {
                HashMap<String, Float> result = more_value.get(s);
                // The number maps onto a letter from 'A'; for example, "test_3" gives 3 + 65 - 1 =
                // 67, which is 'C'.
                int k = Integer.parseInt(s.replaceAll("test_", "")) + 'A' - 1;
                s = (char) k + "";
                textadd(result_view, s, result);
            }
        } else {
            LinearLayout result_view = findViewById(R.id.llresult_remote);
            result_view.removeAllViews();
            for (String s : more_value.keySet()) {
                HashMap<String, Float> result = more_value.get(s);
                int k = Integer.parseInt(s.replaceAll("test_", ""))
                        + 'A' - 1;
                s = (char) k + "";
                textadd(result_view, s, result);
            }
        }

    }

    /**
     * Handles the scanner's return. On valid contents, the scanned text becomes session_id and
     * setupData joins that session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request is not the scanner's, which is why the
        // else-branch passes it on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled or nothing was read. Text that can't be a
            // database key (empty, or holding '.', '#', '$', '[', ']', '/' or a control character)
            // is no session id either.
            if (result.getContents() == null || !result.getContents().matches("[^.#$\\[\\]/\\p{Cntrl}]+")) {
                Toast.makeText(this, "No Data Found", Toast.LENGTH_LONG).show();
                show_chooser_view();
            } else {
                session_id = result.getContents();
                setupData();
            }
        } else {
            Toast.makeText(this, "Unable to Get Data", Toast.LENGTH_SHORT).show();
            show_chooser_view();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds one result card for test letter Test and places it at index slot, 0 to 6. Any
     * letter outside A to G falls back to the CPU slot 0.
     */
    private void textadd(LinearLayout result_view, String Test, HashMap<String, Float> extra_result_model) {
        // Fills in the label and slot from the letter. The slot is the card's fixed index in
        // result_view, so cards show in test order whatever order the map gives them.
        String description = "CPU";
        int slot = 6;
        switch (Test) {
            case "A":
            default:
                description = "CPU";
                slot = 0;
                break;
            case "B":
                description = "Multimedia";
                slot = 1;
                break;
            case "C":
                description = "Web";
                slot = 2;
                break;
            case "D":
                description = "Camera";
                slot = 3;
                break;
            case "E":
                description = "Camcorder";
                slot = 4;
                break;
            case "F":
                description = "Messaging";
                slot = 5;
                break;
            case "G":
                description = "3D";
                slot = 6;
                break;
        }
        TextView t = new TextView(getApplicationContext());
        LinearLayout base_layout = new LinearLayout(getApplicationContext());
        LinearLayout sub_layout = new LinearLayout(getApplicationContext());
        sub_layout.setOrientation(LinearLayout.VERTICAL);


        // Weight sums split each card into an icon column and a details column, and split the icon
        // column between label and image.
        base_layout.setWeightSum(3);
        sub_layout.setWeightSum(5);

        t.append(description);
        t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageDrawable(getImage(description));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(14);
        sub_layout.addView(t);

        sub_layout.setGravity(Gravity.CENTER);
        sub_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        sub_layout.addView(imageView);

        // Going through String.valueOf parses whatever numeric type the database map holds, but a
        // missing field gives "null", which throws here.
        double total = Double.parseDouble(String.valueOf(extra_result_model.get("total")));
        double score = Double.parseDouble(String.valueOf(extra_result_model.get("score")));

        TextView t1 = new TextView(getApplicationContext());
        t1.setGravity(Gravity.START);
        // The total is divided by 14.285714149475098 and then multiplied by 100; for example, a
        // total of 10 gives about 70 passed to LongToTime.
        String test_tim_s = Utils.LongToTime((total / 14.285714149475098) * 100.0);
        String score_s = String.format(getString(R.string.points_string), Math.round(score));

        // If the formatted time contains the "calculating" text, both time and score are replaced
        // with the no-result text.
        if (test_tim_s.toLowerCase().contains(getString(R.string.calculating))) {
            test_tim_s = getString(R.string.no_result_here);
            score_s = getString(R.string.no_result_here);
        }
        t1.setText(String.format("100%% Drain at- %s\n", test_tim_s));

        // The raw total is formatted as the test duration, and it is checked the same way. Either
        // check failing blanks the score.
        test_tim_s = Utils.LongToTime(total);
        if (test_tim_s.toLowerCase().contains(getString(R.string.calculating))) {
            test_tim_s = getString(R.string.no_result_here);
            score_s = getString(R.string.no_result_here);
        }
        t1.append(String.format("Test Duration - %s\n", test_tim_s));
        t1.append(String.format("Score - %s", score_s));
        t1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        t1.setTextSize(12);
        base_layout.addView(sub_layout);
        base_layout.addView(t1);


        base_layout.setBackground(ContextCompat.getDrawable(this, R.drawable.flatbutton));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(5, 5, 5, 5);
        base_layout.setLayoutParams(layoutParams1);

        base_layout.setPadding(5, 15, 5, 15);
        base_layout.setElevation(5);

        // placeholders so each test lands at its own index
        while (result_view.getChildCount() < 7) {
            // Padding to seven children means every slot index from 0 to 6 exists before
            // insertion, even when the first card to arrive is a later test.
            result_view.addView(new View(this));
        }


        // Inserting at slot pushes the old occupant to slot + 1, and removing that keeps seven
        // children. If two letters map to the same slot, the later card replaces the earlier one.
        if (result_view.getChildCount() >= slot) {
            result_view.addView(base_layout, slot);
            // the placeholder that held this slot has moved one on
            result_view.removeViewAt(slot + 1);
        } else {
            result_view.addView(base_layout);
        }

    }

    /**
     * Chooses the icon by substring, in order. Any other label, including "3D", gets the game
     * image.
     */
    private Drawable getImage(String val) {
        if (val.contains("CPU")) {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.cpuimg);
        } else if (val.contains("Multimedia")) {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.multimediaimg);
        } else if (val.contains("Web")) {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.webimg);
        } else if (val.contains("Camera")) {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.cameraimg);
        } else if (val.contains("Camcorder")) {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.videoimg);
        } else if (val.contains("Messaging")) {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.messageimg);
        } else {
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.gameimg);
        }
    }
}
