/*
 * Shows the operating hours of one train line, chosen by a numeric code passed as an intent extra.
 * The code picks an HTML asset, whose table rows are pulled out with two regular expressions,
 * turned into plain text and added to hoursList as styled cards. When the code is unknown, the
 * asset cannot be read or has no table rows, a single message row is shown instead. A banner ad is
 * loaded after the schedule and released in onDestroy.
 */
package com.lorvitia.malaysiakltrainsystem;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class timetable_new extends EdgeToEdgeActivity {

    /**
     * Captures the inner markup of each table row; the lazy match stops at the first closing tag,
     * and DOTALL lets a row span several lines.
     */
    private static final Pattern ROW_PATTERN =
            Pattern.compile("<tr[^>]*>(.*?)</tr>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Group 1 is the tag name and group 2 the cell body; the back-reference makes a th cell close
     * only with its own tag.
     */
    private static final Pattern CELL_PATTERN =
            Pattern.compile("<(th|td)[^>]*>(.*?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final functions funcs = new functions();
    private LinearLayout hoursList;
    private AdView adView;

    /**
     * One parsed table row: its cleaned cell texts in order, and whether any cell was a th.
     */
    private static class ScheduleRow {
        boolean header;
        final List<String> cells = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operating_hours);
        applySystemBarInsets(findViewById(R.id.hours_root));

        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        hoursList = findViewById(R.id.hours_list);
        final TextView summary = findViewById(R.id.hours_summary);
        summary.setText(R.string.hours_scroll_hint);

        String hoursCode = getIntent().getStringExtra(funcs.ITEM_INFORMATION);
        // A missing extra becomes 0, which falls through to the unavailable message.
        showSchedule(hoursCode == null ? 0 : Integer.parseInt(hoursCode));
        loadBanner();
    }

    private void showSchedule(int lineId) {
        final String asset;
        switch (lineId) {
            case 1:
                setPageTitle("Operating Hours - Monorail Line");
                asset = "monorail_time.html";
                break;
            case 2:
                setPageTitle("Operating Hours - Kelana Jaya Line");
                asset = "kenalajaya_time.html";
                break;
            case 3:
                setPageTitle("Operating Hours - Ampang Line");
                asset = "ampang_time.html";
                break;
            case 4:
                setPageTitle("Operating Hours - BRT Sunway Line");
                asset = "brt_sunway_line_time.html";
                break;
            case 7:
                setPageTitle("Operating Hours - MRT Kajang Line");
                asset = "mrt_time.html";
                break;
            case 8:
                setPageTitle("Operating Hours - MRT Putrajaya Line");
                asset = "mrt_putrajaya_time.html";
                break;
            case 9:
                setPageTitle("Operating Hours - Shah Alam Line");
                asset = "shah_alam_time.html";
                break;
            default:
                addMessageRow(getString(R.string.schedule_unavailable));
                return;
        }

        try {
            final String html = readAsset(asset);
            final List<ScheduleRow> rows = parseRows(html);
            // An asset with no usable table rows is shown whole as plain text.
            if (rows.isEmpty()) {
                addMessageRow(cleanHtml(html));
                return;
            }

            for (ScheduleRow row : rows) {
                addScheduleCard(row);
            }
        } catch (Exception e) {
            addMessageRow(getString(R.string.schedule_unavailable));
        }
    }

    private void setPageTitle(String title) {
        setTitle(title);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    private String readAsset(String assetName) throws Exception {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(assetName)));
        final StringBuilder html = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line breaks, so one is put back to keep words on separate lines from
            // running together.
            html.append(line).append('\n');
        }
        reader.close();
        return html.toString();
    }

    private List<ScheduleRow> parseRows(String html) {
        final List<ScheduleRow> rows = new ArrayList<ScheduleRow>();
        Matcher rowMatcher = ROW_PATTERN.matcher(html);
        while (rowMatcher.find()) {
            Matcher cellMatcher = CELL_PATTERN.matcher(rowMatcher.group(1));
            ScheduleRow row = new ScheduleRow();
            while (cellMatcher.find()) {
                // Once a th cell is seen the flag stays true, so one th makes the whole row a
                // header.
                row.header = row.header || "th".equalsIgnoreCase(cellMatcher.group(1));
                row.cells.add(cleanHtml(cellMatcher.group(2)));
            }
            // Rows with no matched cells, such as empty tr elements, are skipped.
            if (!row.cells.isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private String cleanHtml(String html) {
        // Drop style and script blocks before turning the markup into plain text
        String cleaned = Html.fromHtml(html.replaceAll("(?is)<style.*?</style>", "")
                .replaceAll("(?is)<script.*?</script>", ""), Html.FROM_HTML_MODE_LEGACY).toString();
        // String.trim does not remove U+00A0, so non-breaking spaces are turned into ordinary
        // spaces first and then trimmed.
        return cleaned.replace('\u00A0', ' ').trim();
    }

    /**
     * Each cell becomes one TextView stacked vertically; header rows get the header background and
     * white text.
     */
    private void addScheduleCard(ScheduleRow row) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(15), dp(13), dp(15), dp(13));
        card.setBackground(getDrawable(row.header
                ? R.drawable.hours_header_background
                : R.drawable.hours_card_background));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves an 8dp gap below each card.
        params.setMargins(0, 0, 0, dp(8));

        for (int i = 0; i < row.cells.size(); i++) {
            card.addView(createCardText(row.cells.get(i), row.header, i));
        }
        hoursList.addView(card, params);
    }

    private void addMessageRow(String message) {
        TextView text = createCardText(message, false, 0);
        text.setPadding(dp(20), dp(24), dp(20), dp(24));
        text.setBackground(getDrawable(R.drawable.hours_card_background));
        hoursList.addView(text);
    }

    private TextView createCardText(String value, boolean header, int index) {
        TextView text = new TextView(this);
        // An empty cell is shown as a dash so the card keeps a visible line.
        if (value.length() == 0) {
            value = "—";
        }
        // Only data cells after the first get a label: a data row ["KL Sentral", "06:00"] shows
        // "KL Sentral" in bold, then the hours_detail_label string formatted with 1, followed by
        // ":  06:00".
        text.setText(header || index == 0 ? value
                : getString(R.string.hours_detail_label, index) + ":  " + value);
        text.setTextColor(header ? Color.WHITE : Color.rgb(23, 32, 51));
        text.setTextSize(index == 0 ? 18f : 16f);
        text.setTypeface(Typeface.DEFAULT, header || index == 0 ? Typeface.BOLD : Typeface.NORMAL);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // The first cell sits at the card's top padding; later cells get 7dp above them.
        text.setPadding(0, index == 0 ? 0 : dp(7), 0, 0);
        return text;
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds; at density 1.5, dp(13) is 19.5 and becomes 20.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void loadBanner() {
        final RelativeLayout adContainer = findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_unit_id_Time_Table));
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // adView is null if the activity is destroyed before loadBanner ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
