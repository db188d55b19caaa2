/*
 * The launch screen: it pages five intro slide fragments in a ViewPager through HomeTabsAdapter,
 * with 1 to 5 as titles. The start button opens MainActivity and finishes this activity, so Back
 * from the shop does not return to the slides.
 */
package xyz.fendetix.zstar.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.HomeTabsAdapter;
import app.ui.fragments.IntroSlide1Fragment;
import app.ui.fragments.IntroSlide2Fragment;
import app.ui.fragments.IntroSlide3Fragment;
import app.ui.fragments.IntroSlide4Fragment;
import app.ui.fragments.IntroSlide5Fragment;
import xyz.fendetix.zstar.R;

/** The launcher: pages the five intro slides; its button opens the shop. */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Uses the activity's own fragment manager, since the pager sits directly in this
        // activity's layout.
        HomeTabsAdapter slidesAdapter = new HomeTabsAdapter(getSupportFragmentManager());
        // Slides appear in the order they are added.
        slidesAdapter.addFragment(new IntroSlide1Fragment(), "1");
        slidesAdapter.addFragment(new IntroSlide2Fragment(), "2");
        slidesAdapter.addFragment(new IntroSlide3Fragment(), "3");
        slidesAdapter.addFragment(new IntroSlide4Fragment(), "4");
        slidesAdapter.addFragment(new IntroSlide5Fragment(), "5");
        ViewPager slidesPager = findViewById(R.id.intro_pager);
        slidesPager.setAdapter(slidesAdapter);

        findViewById(R.id.intro_start_btn).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
