/*
 * Checks the operating-hours screen reached from the line map's hours button. The line index
 * travels as a string extra under functions' ITEM_INFORMATION; the screen fills hours_list with
 * cards of text cells, and when it has no table to show the list holds one TextView with the
 * schedule_unavailable message.
 */
package com.lorvitia.malaysiakltrainsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimetableNewTest {

    /**
     * Each card is a ViewGroup of TextViews, so index picks a cell within the card.
     */
    private static String cell(ViewGroup list, int card, int index) {
        return ((TextView) ((ViewGroup) list.getChildAt(card)).getChildAt(index)).getText().toString();
    }

    /**
     * Builds the screen from the intent and expects only the message child in the list.
     */
    private static String message(Intent intent) {
        timetable_new screen = Robolectric.buildActivity(timetable_new.class, intent).setup().get();
        ViewGroup list = screen.findViewById(R.id.hours_list);
        assertEquals(1, list.getChildCount());
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    @Test
    public void hoursButtonShowsTheLinesTableAsCards() {
        MainActivity main = MainActivityTest.start().get();
        MainActivityTest.choose(main, 1);
        main.findViewById(R.id.button_hours).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(timetable_new.class.getName(), intent.getComponent().getClassName());
        // Drawer row 1 sends the index as the string "1".
        assertEquals("1", intent.getStringExtra(new functions().ITEM_INFORMATION));

        timetable_new screen = Robolectric.buildActivity(timetable_new.class, intent).setup().get();
        assertEquals("Operating Hours - Monorail Line",
                ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        ViewGroup list = screen.findViewById(R.id.hours_list);
        // Three cards are expected, the first holding the column headings and the next the Monday
        // to Saturday row.
        assertEquals(3, list.getChildCount());
        assertEquals("Day", cell(list, 0, 0));
        assertEquals("First train", cell(list, 0, 1));
        assertEquals("Monday - Saturday", cell(list, 1, 0));
        assertEquals("Detail 2:  12:00 AM", cell(list, 1, 2));
        ViewGroup banner = screen.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The toolbar's back button finishes the screen.
        screen.findViewById(R.id.toolbar_back).performClick();
        assertTrue(screen.isFinishing());

        String unavailable = screen.getString(R.string.schedule_unavailable);
        // Index "5" has no hours table and the second intent has no extra at all; both must give
        // the unavailable message.
        Intent noAsset = new Intent(intent).putExtra(new functions().ITEM_INFORMATION, "5");
        assertEquals(unavailable, message(noAsset));
        assertEquals(unavailable, message(new Intent(main, timetable_new.class)));
    }
}
