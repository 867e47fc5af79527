/*
 * A dialog that shows a line's operating hours or fare image in a WebView. The title and asset URL
 * are chosen in onCreate from the line number given to the constructor: 1–4 load HTML pages, and 5
 * and 6 load images.
 */
package com.lorvitia.malaysiakltrainsystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class timetable extends Dialog
{

    private int linenumber;
    private String htmlstring;


    /**
     * Stores the line number that onCreate reads.
     */
    protected timetable(Context context, int linenumber, ReadyListener readyListener) {
        super(context);
        this.linenumber = linenumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_table);

        if (linenumber == 1)
        {
            setTitle("Operating Hours - Monorail Line");
            htmlstring = "file:///android_asset/monorail_time.html";

        } else if (linenumber == 2) {
            setTitle("Operating Hours - Kelana Jaya Line");
            htmlstring = "file:///android_asset/kenalajaya_time.html";

        } else if (linenumber == 3) {
            setTitle("Operating Hours - Ampang Line");
            htmlstring = "file:///android_asset/ampang_time.html";

        } else if (linenumber == 4) {
            setTitle("Operating Hours - BRT Sunway Line");
            htmlstring = "file:///android_asset/brt_sunway_line_time.html";

        } else if (linenumber == 5) {
            setTitle("Monorail Fares");
            htmlstring = "file:///android_asset/kelanajaya_price.png";

        } else if (linenumber == 6) {
            setTitle("Ampang Line Fares");
            htmlstring = "file:///android_asset/ampang_price.png";

        }

        // Looked up after setContentView, which creates it.
        WebView time_table = findViewById(R.id.WVTimetable);
        time_table.loadUrl(htmlstring);

    }

    /**
     * Closes the dialog when the clicked view is pressed.
     */
    private class OKListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            timetable.this.dismiss();
        }
    }

    public interface ReadyListener {
        public void ready(String filename);
    }

}
