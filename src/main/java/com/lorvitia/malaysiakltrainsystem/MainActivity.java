/*
 * Shows one Kuala Lumpur transit map at a time, with a title, an icon, an optional operating-hours
 * button and a banner ad, and lets the user switch maps from a side drawer. The LinePage array
 * drives everything: a drawer position or saved index selects an entry, and showPage pushes that
 * entry into the views, the ZoomImageView, the banner and the drawer's checked row. The drawer has
 * two extra rows after the pages, one opening the fare screen and one closing the activity. Each
 * real page switch is counted, and after enough switches a preloaded interstitial is shown, unless
 * SubwayApplication reports an app-open ad on screen.
 */
package com.lorvitia.malaysiakltrainsystem;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorvitia.malaysiakltrainsystem.adapter.NavDrawerListAdapter;
import com.lorvitia.malaysiakltrainsystem.model.NavDrawerItem;

import java.util.ArrayList;

public class MainActivity extends EdgeToEdgeActivity {

    private Button hoursButton;
    private TextView lineTitle;
    private ImageView lineIcon;
    private TextView lineSubtitle;
    private TextView toolbarTitle;
    private ZoomImageView lineMap;
    /**
     * Page switches since the last interstitial was actually shown; only
     * showInterstitialIfAvailable resets it.
     */
    private int pageChanges;

    /**
     * Supplies the extra key under which openOperatingHours passes the hours code to the timetable
     * screen.
     */
    private final functions funcs = new functions();

    /**
     * One immutable map page. A null hoursCode hides the hours button, and adUnitId is a string
     * resource ID that loadBanner resolves with getString.
     */
    private static class LinePage {
        final String title;
        final String subtitle;
        final String assetName;
        final int icon;
        final String hoursCode;
        final Integer adUnitId;

        LinePage(String title, String subtitle, String assetName, int icon, String hoursCode, Integer adUnitId) {
            this.title = title;
            this.subtitle = subtitle;
            this.assetName = assetName;
            this.icon = icon;
            this.hoursCode = hoursCode;
            this.adUnitId = adUnitId;
        }
    }

    /**
     * Order matters: the array index is the drawer position and the value saved under "page",
     * showPage refers to indexes 0, 4 and 5 by number, and the fare and exit rows sit at
     * pages.length and pages.length + 1. Inserting a page shifts all of these, so the
     * nav_drawer_items and nav_drawer_icons arrays must stay aligned with it.
     */
    private final LinePage[] pages = new LinePage[]{
            new LinePage("Kuala Lumpur Integrated Rail", "All urban rail lines at a glance",
                    "klmrtsystem2023.jpg", R.drawable.route_network, null,
                    R.string.admob_unit_id_Rail_System),
            new LinePage("KL Monorail Line", "KL Sentral to Titiwangsa",
                    "monorail_line.png", R.drawable.route_monorail, "1",
                    R.string.admob_unit_id_Monorail),
            new LinePage("Kelana Jaya Line", "Gombak to Putra Heights",
                    "kelanajaya_line.png", R.drawable.route_kelana_jaya, "2",
                    R.string.admob_unit_id_Kelana_Jaya),
            new LinePage("Ampang / Sri Petaling Line", "Ampang and Sri Petaling branches",
                    "ampang_line.png", R.drawable.route_ampang, "3",
                    R.string.admob_unit_id_ampang),
            new LinePage("KTM Komuter Line", "Klang Valley commuter rail network",
                    "ktmkomuteralphanumericc.png", R.drawable.route_ktm, null,
                    R.string.admob_unit_id_KTM),
            new LinePage("KLIA Ekspres", "Airport rail link",
                    "erl.png", R.drawable.route_klia, null,
                    R.string.admob_unit_id_KLIA),
            new LinePage("GO KL City Bus", "Free city bus routes",
                    "klgo.png", R.drawable.route_gokl, null,
                    R.string.admob_unit_id_Rail_System),
            new LinePage("BRT Sunway Line", "Sunway - Setia Jaya to USJ 7",
                    "brt_sunway_line.png", R.drawable.route_brt, "4",
                    R.string.admob_unit_id_BRT),
            new LinePage("MRT Kajang Line", "Kwasa Damansara to Kajang",
                    "mrt_kajang.png", R.drawable.route_mrt_kajang, "7",
                    R.string.admob_unit_id_Rail_System),
            new LinePage("MRT Putrajaya Line", "Kwasa Damansara to Putrajaya Sentral",
                    "mrt2.jpg", R.drawable.route_mrt_putrajaya, "8",
                    R.string.admob_unit_id_Rail_System),
            new LinePage("Shah Alam Line", "Bandar Utama to Johan Setia",
                    "shahlamline.png", R.drawable.route_shah_alam, "9",
                    R.string.admob_unit_id_Rail_System)
    };

    /**
     * Null until the first showPage; it is compared by reference, not by index.
     */
    private LinePage currentPage;
    private InterstitialAd interstitialAd;

    private ListView drawerList;
    private DrawerLayout drawerLayout;

    private AdView adView;

    /**
     * Views are looked up before setupDrawer and setupActions attach listeners to them, and
     * showPage runs last because it writes to all of them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setting content view
        setContentView(R.layout.activity_main);

        // initialize views
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.list_slidermenu);
        applySystemBarInsets(findViewById(R.id.main_content));
        applySystemBarInsets(drawerList);
        lineMap = findViewById(R.id.line_map);
        lineIcon = findViewById(R.id.line_icon);
        lineTitle = findViewById(R.id.line_title);
        lineSubtitle = findViewById(R.id.line_subtitle);
        toolbarTitle = findViewById(R.id.toolbar_title);
        hoursButton = findViewById(R.id.button_hours);

        setupDrawer();
        setupActions();
        loadInterstitial();

        // A fresh start, or a bundle without the key, opens page 0.
        int savedPage = savedInstanceState == null ? 0 : savedInstanceState.getInt("page", 0);
        showPage(savedPage);

    }

    private void setupDrawer() {
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // The TypedArray is recycled once the loop has read every icon ID.
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();

        // One row per title, with the icon at the same index, or -1 if absent. The third argument
        // is true only for the row at pages.length, the fare row.
        for (int i = 0; i < navMenuTitles.length; i++) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1),
                    i == pages.length));
        }
        navMenuIcons.recycle();

        drawerList.setAdapter(new NavDrawerListAdapter(getApplicationContext(), navDrawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the 11 pages: positions 0–10 show a map, 11 opens the fare screen and
                // closes the drawer, and 12 finishes the activity. showPage closes the drawer
                // itself.
                if (position == pages.length) {
                    openFareWebsite();
                    drawerLayout.closeDrawer(drawerList);
                } else if (position == pages.length + 1) {
                    finish();
                } else {
                    showPage(position);
                }
            }
        });
    }

    private void setupActions() {
        ImageButton menuButton = findViewById(R.id.toolbar_menu);
        // Toggles the drawer at the start edge.
        menuButton.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        hoursButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOperatingHours();
            }
        });
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored, so a stale saved index or an extra drawer row cannot
        // read past the array.
        if (index < 0 || index >= pages.length) {
            return;
        }
        // False on the first display, when currentPage is null, and when the same page is
        // reselected, so neither counts toward the interstitial.
        boolean changedPage = currentPage != null && currentPage != pages[index];
        currentPage = pages[index];
        setTitle(currentPage.title);
        toolbarTitle.setText(currentPage.title);
        lineIcon.setImageResource(currentPage.icon);
        lineTitle.setText(currentPage.title);
        lineSubtitle.setText(currentPage.subtitle);
        // Pages 0, 4 and 5 open at twice the fit-to-view scale. Page 5 is also pinned to the top
        // edge instead of centred vertically.
        float initialMapScale = index == 0 || index == 4 || index == 5 ? 2.0F : 1.0F;
        boolean alignMapTop = index == 5;
        lineMap.setImageAsset(currentPage.assetName, initialMapScale, alignMapTop);
        boolean hasHours = currentPage.hoursCode != null;
        // GONE rather than INVISIBLE, so the button takes no space on pages without hours.
        hoursButton.setVisibility(hasHours ? View.VISIBLE : View.GONE);

        // The banner is rebuilt on every call, including reselecting the current page.
        loadBanner(currentPage.adUnitId);
        drawerList.setItemChecked(index, true);
        drawerLayout.closeDrawer(drawerList);

        // The counter increments only when changedPage is true, because && short-circuits. The
        // fourth switch brings it to 4 and tries to show an ad. If none is loaded, the count stays
        // at 4 or above, so every later switch retries until one is shown.
        if (changedPage && ++pageChanges >= 4) {
            showInterstitialIfAvailable();
        }
    }

    /**
     * Acts only when the current page has an hours code, passing it to timetable_new as an extra.
     */
    private void openOperatingHours() {
        if (currentPage != null && currentPage.hoursCode != null) {
            Intent timetableIntent = new Intent(MainActivity.this, timetable_new.class);
            timetableIntent.putExtra(funcs.ITEM_INFORMATION, currentPage.hoursCode);
            startActivity(timetableIntent);
        }
    }

    private void openFareWebsite() {
        startActivity(new Intent(this, FareWebActivity.class));
    }

    /**
     * Destroys the previous AdView first, so the container holds at most one banner and its
     * resources are released. A null unit ID hides the container. Otherwise a banner-sized AdView
     * is built from the string resource and starts loading.
     */
    private void loadBanner(@Nullable Integer adUnitId) {
        RelativeLayout adContainer = findViewById(R.id.ad_container);
        adContainer.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adUnitId == null) {
            adContainer.setVisibility(View.GONE);
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(adUnitId));
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Keeps at most one loaded interstitial in the field and returns early while one is held. A
     * failed load leaves the field null, so the next showInterstitialIfAvailable call requests
     * again.
     */
    private void loadInterstitial() {
        if (interstitialAd != null) {
            return;
        }

        InterstitialAd.load(this, getString(R.string.admob_unit_id_Interstitial),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    private void showInterstitialIfAvailable() {
        SubwayApplication application = (SubwayApplication) getApplication();
        // With no ad loaded, or an app-open ad on screen, it requests a load instead. pageChanges
        // is not reset here, so the next page switch tries again.
        if (interstitialAd == null || application.isShowingAppOpenAd()) {
            loadInterstitial();
            return;
        }

        // An interstitial is single-use: after it is dismissed or fails to show, the field is
        // cleared and the next one is requested.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                loadInterstitial();
            }
        });
        // Reset before showing, so the next four switches are counted afresh.
        pageChanges = 0;
        interstitialAd.show(MainActivity.this);
    }

    /**
     * Finds the current page's index by reference. If currentPage is still null, nothing is
     * written and the restore falls back to page 0.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == currentPage) {
                outState.putInt("page", i);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the current banner along with the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
