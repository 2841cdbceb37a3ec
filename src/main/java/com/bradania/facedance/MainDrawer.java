/*
 * Hosts the main screen: a drawer whose header holds four image tiles, each a quarter of the
 * screen height, and a fragment container that starts with CategoryListFragment tagged
 * "AllCategories". The "everything" tile and the back button both restore that fragment. Back
 * leaves the activity only when the drawer is closed and that fragment is visible. Selecting a
 * drawer menu item only closes the drawer.
 */
package com.bradania.facedance;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradania.facedance.fragments.CategoryListFragment;
import com.google.android.material.navigation.NavigationView;

import lal.adhish.gifprogressbar.GifView;

public class MainDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    RelativeLayout everythingLayout, ecardsLayout, clipsLayout, gifsLayout;
    GifView everythingImage, ecardsImage, clipsImage, gifsImage;

    NavigationView navigationView;
    /**
     * Set by onCreate and the "everything" tile; onBackPressed looks the fragment up by tag
     * instead of using this field.
     */
    Fragment currentFragment = null;

    /**
     * Every menu item only closes the drawer; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back closes an open drawer first. Otherwise it exits only when "AllCategories" is visible,
     * and in any other case it replaces the container with a new CategoryListFragment. Example:
     * from any other fragment, the first back returns to categories and the second leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("AllCategories");
            if (currentFragment != null && currentFragment.isVisible())
                super.onBackPressed();
            else {
                Fragment newFragment = new CategoryListFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, newFragment, "AllCategories");
                transaction.commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_light_green));

        setSupportActionBar(toolbar);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The metrics object from resources is overwritten with the default display's current
        // metrics before the height is read.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Each header item takes a quarter of the screen height.
        int viewItemHeight = metrics.heightPixels / 4;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState runs after the listener is added so the toolbar icon matches the drawer's
        // current state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated without a parent and added via addHeaderView; the
        // LinearLayout.LayoutParams below assume the tiles sit in a LinearLayout.
        View
                headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_main, null);
        navigationView.addHeaderView(headerView);

        everythingLayout = headerView.findViewById(R.id.everything);
        // Each tile gets its own params object with height viewItemHeight; on a 1920-pixel-tall
        // screen that is 480 pixels, so the four tiles together span one screen height.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewItemHeight);
        everythingLayout.setLayoutParams(params);
        // Uses the same "AllCategories" tag as onCreate so onBackPressed can find the fragment.
        everythingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment = null;
                currentFragment = new CategoryListFragment();
                if (currentFragment != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, currentFragment, "AllCategories");
                    transaction.commit();
                }

                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        ecardsLayout = headerView.findViewById(R.id.ecards);
        params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewItemHeight);
        ecardsLayout.setLayoutParams(params);
        clipsLayout = headerView.findViewById(R.id.clips);
        params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewItemHeight);
        clipsLayout.setLayoutParams(params);
        gifsLayout = headerView.findViewById(R.id.gifs);
        params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewItemHeight);
        gifsLayout.setLayoutParams(params);
        // Applies the toolbar as the action bar again and closes the drawer.
        gifsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSupportActionBar(toolbar);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        everythingImage = headerView.findViewById(R.id.everything_img);
        everythingImage.setImageResource(R.mipmap.everything);
        ecardsImage = headerView.findViewById(R.id.ecards_img);
        ecardsImage.setImageResource(R.mipmap.ecards);
        clipsImage = headerView.findViewById(R.id.clips_img);
        clipsImage.setImageResource(R.mipmap.clip);
        gifsImage = headerView.findViewById(R.id.gifs_img);
        gifsImage.setImageResource(R.mipmap.gifs);

        // The first fragment is added the same way the "everything" tile adds it, so back handling
        // sees the tagged fragment from the start.
        currentFragment = null;
        currentFragment = new CategoryListFragment();
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, currentFragment, "AllCategories");
            transaction.commit();
        }

        // Makes sure the activity opens with the drawer shut.
        drawerLayout.closeDrawer(GravityCompat.START);

    }

    /**
     * Returns true without inflating any menu, so the toolbar shows no option items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to the default handling.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
