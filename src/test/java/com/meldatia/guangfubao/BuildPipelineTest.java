/*
 * Checks that a points-history row shows the title, amount and date of a record parsed from JSON
 * by Gson. The test runs under Robolectric with a real activity as the inflation context.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.adapter.PointsHistoryAdapter;

import com.google.gson.Gson;
import com.meldatia.entity.PointEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** aapt's resources, the library class paths and Robolectric meet in a row of the points history. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {
    @Test
    public void pointsHistoryRowShowsARecordFromJson() {
        // setup() takes the activity through create, start and resume, so the adapter inflates its
        // row with a live, themed context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PointEntity record = new Gson().fromJson(
                "{\"title\":\"签到\",\"date\":\"2026-12-01\",\"onceIntegral\":\"+5\"}", PointEntity.class);
        // The same record is listed twice, so the count must be 2 and position 1 is a valid,
        // non-first row.
        PointsHistoryAdapter adapter = new PointsHistoryAdapter(Arrays.asList(record, record), activity);

        // A null convertView makes the adapter inflate a new row, and the FrameLayout parent
        // supplies layout params for it.
        android.view.View row = adapter.getView(1, null, new FrameLayout(activity));

        assertEquals(2, adapter.getCount());
        assertEquals("签到", ((TextView) row.findViewById(R.id.tv_points_history_title)).getText().toString());
        assertEquals("+5", ((TextView) row.findViewById(R.id.tv_points_history_num)).getText().toString());
        assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.tv_points_history_time)).getText().toString());
    }
}
