/*
 * Checks the timetable dialog and SQLiteAdapter under Robolectric. The database test first writes
 * its own file at functions' DB_PATH plus DB_NAME, with the stn and pricelist tables and the
 * columns the adapter reads, then queries it only through the adapter.
 */
package com.lorvitia.malaysiakltrainsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlderClassesTest {

    @Test
    public void timetableDialogLoadsTheLinesHoursPage() {
        // Line index 2 is expected to load the kenalajaya hours page from the assets.
        timetable dialog = new timetable(RuntimeEnvironment.getApplication(), 2, null);
        dialog.show();
        WebView page = dialog.findViewById(R.id.WVTimetable);
        assertEquals("file:///android_asset/kenalajaya_time.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void stationDatabaseGivesFaresAndStations() {
        Context context = RuntimeEnvironment.getApplication();
        functions func = new functions();
        SQLiteDatabase db = context.openOrCreateDatabase(func.DB_PATH + func.DB_NAME, 0, null);
        db.execSQL("create table stn (id text, stationname text, line text)");
        db.execSQL("create table pricelist (locfrom text, locto text, price text)");
        db.execSQL("insert into stn values ('1', 'KL Sentral', 'M'), ('2', 'Bukit Bintang', 'M'),"
                + " ('3', 'Titiwangsa', 'M'), ('4', 'Gombak', 'KJ')");
        db.execSQL("insert into pricelist values ('1', '2', '2.10'), ('2', '3', '1.60')");
        db.close();

        SQLiteAdapter adapter = new SQLiteAdapter(context).openToRead();
        // Prices are looked up by station name and give "0" when no pricelist row matches.
        assertEquals("2.10", adapter.getPriceResult("KL Sentral", "Bukit Bintang"));
        assertEquals("0", adapter.getPriceResult("KL Sentral", "Gombak"));
        // getRowResult takes station ids in order, so the reverse pair with no row gives null.
        assertEquals("1.60", adapter.getRowResult("2", "3"));
        assertNull(adapter.getRowResult("3", "2"));
        // queueAll lists the station names of line M in the order shown, leaving out other lines.
        assertEquals(Arrays.asList("KL Sentral", "Bukit Bintang", "Titiwangsa"), adapter.queueAll("M", null, null));
        adapter.close();
    }
}
