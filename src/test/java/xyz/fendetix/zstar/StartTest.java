/*
 * This Robolectric test runs with native graphics so views render real pixels. It builds
 * IntroActivity, checks its five slide fragments by class name and its start button, and then
 * starts the shop through TestShop. It then checks the toolbar title, the tab titles, the banner
 * slider and the listed products. Finally it prints the shown texts and writes a PNG screenshot of
 * the home screen under target/screenshots, replacing any earlier one.
 */
package xyz.fendetix.zstar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import xyz.fendetix.zstar.activities.IntroActivity;
import xyz.fendetix.zstar.activities.MainActivity;

/** The program's start, which the README's start command runs: intro, then the filled home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void introPagesFiveSlidesThenTheHomeScreenShowsTheShop() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The pager's adapter must be a FragmentPagerAdapter, or the cast throws.
        FragmentPagerAdapter slides = (FragmentPagerAdapter) ((ViewPager) intro.findViewById(R.id.intro_pager)).getAdapter();
        assertEquals(5, slides.getCount());
        for (int i = 0; i < 5; i++) {
            // Slide i is expected to be IntroSlide(i+1)Fragment, so i = 0 gives
            // IntroSlide1Fragment.
            assertEquals("IntroSlide" + (i + 1) + "Fragment", slides.getItem(i).getClass().getSimpleName());
        }
        intro.findViewById(R.id.intro_start_btn).performClick();
        // The start button opens MainActivity and finishes the intro.
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainActivity main = TestShop.startShop();
        String title = ((Toolbar) main.findViewById(R.id.myToolbar)).getTitle().toString();
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(tabs.getTabAt(i).getText().toString());
        }
        List<String> texts = TestShop.texts(main);
        assertEquals("ZStar", title);
        assertEquals(List.of("Newest", "Super deals", "Featured"), tabTitles);
        // The slider must show the slide described "Image2" first.
        assertEquals("Image2", ((SliderLayout) main.findViewById(R.id.banner_slider)).getCurrentSlider().getDescription());
        assertTrue(texts.containsAll(List.of("Image3", "Categories", "Clothes", "Gadgets", "Home", "Cotton T-shirt  $12.50")));
        // The Newest tab lists newest first, Super deals the products on sale
        int newest = texts.indexOf("Smart Watch  $89.00");
        assertEquals(List.of("Summer Dress  $39.99", "Cotton T-shirt  $12.50", "Desk Lamp  $24.75",
                "Summer Dress  $39.99", "Smart Watch  $89.00", "Cotton T-shirt  $12.50"), texts.subList(newest + 1, newest + 7));

        System.out.println("Home screen\n  toolbar: " + title + "\n  tabs: " + tabTitles + "\n  shows: " + texts);
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the native graphics mode makes draw
        // paint real pixels into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screenshots/home.png");
        // mkdirs creates target/screenshots when missing. Its result is not checked, and a failure
        // surfaces when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }
}
