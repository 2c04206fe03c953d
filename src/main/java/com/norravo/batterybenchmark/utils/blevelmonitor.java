/*
 * Records battery level samples from a broadcast into MainActivityOld's shared leveldata list,
 * each entry holding level, current time in milliseconds and test number. When squickb[0] is set,
 * each sample goes into a slot indexed by level, so a repeated level overwrites; otherwise every
 * broadcast appends.
 */
package com.norravo.batterybenchmark.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.norravo.batterybenchmark.activities.MainActivityOld;

import java.util.ArrayList;
import java.util.Collections;

public class blevelmonitor extends AppCompatActivity {
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = Utils.getBatteryLevel(intent);
            if (MainActivityOld.squickb[0]){
                // A list of 101 or fewer entries becomes 103 empty slots; set keeps the size at
                // 103, so later broadcasts skip this rebuild.
                if (MainActivityOld.leveldata.size() == 0 || MainActivityOld.leveldata.size() <= 101){
                    int MAX = 103;
                    MainActivityOld.leveldata = new ArrayList<String[]>(
                            Collections.nCopies(MAX, new String[0]) );
                }
                if (MainActivityOld.leveldata.get(level) != null){
                    MainActivityOld.leveldata.set(level, new String[]{"" + level, "" + System.currentTimeMillis(), "" + MainActivityOld.testno});
                }

            } else {
                MainActivityOld.leveldata.add(new String[]{"" + level, "" + System.currentTimeMillis(), "" + MainActivityOld.testno});
            }

        }
    };



}
