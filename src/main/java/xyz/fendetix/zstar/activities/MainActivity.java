/*
 * Hosts every shop screen in the main_fragment container, swapped by fragment transactions, under
 * a toolbar, a navigation drawer and an options menu. On a fresh start it chains two requests,
 * settings then banners, storing each in App. Only after both succeed does it put HomeFragment in
 * the container; if either fails, a toast shows and home never loads. Drawer items clear the back
 * stack before they navigate, while the cart item pushes CartFragment on top of the current
 * screen. The cart count is read when the menu is built, so screens that change the cart call
 * invalidateOptionsMenu.
 */
package xyz.fendetix.zstar.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import app.ui.fragments.CartFragment;
import app.ui.fragments.CartHelper;
import app.ui.fragments.ContactUsFragment;
import app.ui.fragments.HomeFragment;
import lib.app.common.network.ApiClient;
import lib.app.common.network.DataCallback;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.app.App;
import xyz.fendetix.zstar.models.banner_model.BannerDetails;
import xyz.fendetix.zstar.models.device_model.AppSettingsDetails;

/**
 * The shop: toolbar, drawer and the screen in main_fragment. It loads the app settings and the
 * banners into App, then shows the home screen. The menu's cart item shows the cart's item count.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so other screens can reach the toggle; it is replaced each time the activity is
     * created.
     */
    public static ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button. syncState then sets the icon to
        // match whether the drawer is open or closed.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The item ids reuse the string resource ids, so the listener can compare them against
        // R.string values.
        navigationView.getMenu().add(0, R.string.actionHome, 0, R.string.actionHome);
        navigationView.getMenu().add(0, R.string.actionContactUs, 0, R.string.actionContactUs);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Home is the first screen: going home pops every screen above it
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Only Contact Us adds a transaction; choosing Home does nothing beyond the pop.
            if (item.getItemId() == R.string.actionContactUs) {
                fragmentManager.beginTransaction()
                        .replace(R.id.main_fragment, new ContactUsFragment())
                        .addToBackStack(getString(R.string.actionContactUs))
                        .commit();
            }
            return true;
        });

        // On recreation, such as after rotation, the fragment manager restores the screen that was
        // shown, and loading again would replace it.
        if (savedInstanceState == null) {
            loadAppData();
        }
    }

    private void loadAppData() {
        App app = (App) getApplication();
        // Banners are requested only after the settings arrive, so HomeFragment always finds both
        // in App.
        ApiClient.getApiService().getAppSettings().enqueue((DataCallback<AppSettingsDetails>) settings -> {
            app.setAppSettingsDetails(settings);
            ApiClient.getApiService().getBanners().enqueue((DataCallback<List<BannerDetails>>) banners -> {
                app.setBannersList(banners);
                // Not added to the back stack, so home stays at the bottom.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commit();
            });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The label carries the count from when the menu is built: two lines with quantities 2 and
        // 1 show "(3)" after it.
        menu.add(0, R.string.actionCart, 0, getString(R.string.actionCart) + " (" + CartHelper.getItemCount() + ")")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle is asked first because it takes the taps on the home button that open and
        // close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Every tap pushes a new CartFragment, even when the cart is already on screen.
        if (item.getItemId() == R.string.actionCart) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, new CartFragment())
                    .addToBackStack(getString(R.string.actionCart))
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
