/*
 * Inserts five log lines into the LogDatabase singleton and checks that delete(id) removes every
 * line whose id is up to and including that id. Ids are counted from queryMaxId before the insert,
 * so rows from earlier runs of the shared database do not change the expected numbers.
 */
package com.dorrotro.common.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.dorrotro.common.db.entity.LogData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogDatabaseTest {

    @Test
    public void trimDeletesTheOldestLinesUpToTheGivenId() {
        LogDatabase.LogDao dao = LogDatabase.getInstance().logDao();
        long before = dao.queryMaxId();
        List<LogData> batch = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LogData data = new LogData();
            data.setLevel(3);
            data.setMessage("line " + i);
            data.setTimestamp(1000L + i);
            batch.add(data);
        }
        dao.insert(batch);
        // The five rows took the next five ids after the previous maximum.
        assertEquals(before + 5, dao.queryMaxId());

        dao.delete(before + 3);
        try (Cursor cursor = LogDatabase.getInstance().getReadableDatabase()
                .rawQuery("SELECT message FROM log ORDER BY id", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("line 3", cursor.getString(0));
        }
    }
}
