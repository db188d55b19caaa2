/*
 * Assembles the home screen: a banner slider built from the application object's banner list, a
 * category list and an all-products list placed in child containers, and a three-tab pager of
 * product lists. The banner list is read in onCreateView before the slides are built, and
 * onSliderClick indexes the same list by slider position, so slides and list entries must stay in
 * the same order. Clicking a banner opens the product detail screen in the activity's main
 * container, with a back stack entry that returns here.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapters.HomeTabsAdapter;
import lib.app.common.config.AppConstants;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.activities.MainActivity;
import xyz.fendetix.zstar.app.App;
import xyz.fendetix.zstar.models.banner_model.BannerDetails;

public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

    ViewPager viewPager;

    TabLayout tabLayout;
    SliderLayout bannerSlider;
    PagerIndicator bannerIndicator;

    List<BannerDetails> banners;

    /**
     * Gives banners a non-null empty list until onCreateView replaces it with the application's
     * list.
     */
    public HomeFragment() {
        banners = new ArrayList<>();
    }

    /**
     * Builds the three tab pages, each told to hide its header, in the order newest, super deals,
     * featured, which is also the tab order. The adapter uses the child fragment manager, so the
     * pages are nested inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager)
    {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isHeaderVisible", false);

        Fragment newest = new NewestProductsFragment();
        Fragment superDeals = new SuperDealsFragment();
        Fragment featured   = new FeaturedProductsFragment();

        newest      .setArguments(bundle);
        superDeals  .setArguments(bundle);
        featured    .setArguments(bundle);

        HomeTabsAdapter myViewPagerAdapter = new HomeTabsAdapter(getChildFragmentManager());

        myViewPagerAdapter.addFragment(newest, getString(R.string.newest));
        myViewPagerAdapter.addFragment(superDeals, getString(R.string.super_deals));
        myViewPagerAdapter.addFragment(featured, getString(R.string.featured));

        // With three pages, a limit of 2 keeps every page alive once created, since from any page
        // the other two are within two positions.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myViewPagerAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.homepage, container, false);
        MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.APP_NAME);

        banners = ((App) getContext().getApplicationContext()).getBannersList();

        viewPager           = view.findViewById(R.id.myViewPager);
        tabLayout           = view.findViewById(R.id.tabs);
        bannerSlider        = view.findViewById(R.id.banner_slider);
        bannerIndicator     = view.findViewById(R.id.banner_slider_indicator);

        setupBanners(banners);

        Fragment fragmentCategories = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHeaderVisible", true);
        bundle.putBoolean("isMenuItem", false);
        fragmentCategories.setArguments(bundle);

        // These two commits target containers inside this fragment's view, so they go through its
        // child fragment manager and live and die with this view.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.category_fragment, fragmentCategories);
        fragmentTransaction.commit();

        setupViewPager(viewPager);
        // Called after the adapter is set so the tabs take their titles from it.
        tabLayout.setupWithViewPager(viewPager);

        Fragment allProducts = new ProductListFragment();

        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("on_sale", false);
        bundle2.putBoolean("featured"     , false);
        allProducts.setArguments(bundle2);

        FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
        fragmentTransaction2.replace(R.id.products_fragment, allProducts);
        fragmentTransaction2.commit();

        return view;
    }

    /**
     * Turns each banner into a slide keyed "Image" plus its id, with the image URL built from
     * BASE_URL and the files/slider/ path: id 7 with image a.jpg gives key Image7. The
     * insertion-ordered map keeps slides in list order, and banners sharing an id collapse into
     * one slide. The key text also becomes the slide's description.
     */
    private void setupBanners(List<BannerDetails> bannerData) {
        HashMap<String, String> url_maps = new LinkedHashMap<>();

        for (int i = 0; i < bannerData.size(); i++) {
            BannerDetails bannerItem = bannerData.get(i);
            url_maps.put("Image" + bannerItem.getId(), AppConstants.BASE_URL + "files/slider/" + bannerItem.getImage());
        }

        for (String name : url_maps.keySet())
        {
            BaseSliderView sliderView = new TextSliderView(getContext());
            sliderView.description(name);
            sliderView.image(url_maps.get(name));
            sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
            sliderView.setOnSliderClickListener(this);
            bannerSlider.addSlider(sliderView);
        }

        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);

        // With a single banner, disable paging and hide the indicator
        if (url_maps.size() < 2)
        {
            bannerSlider.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View view, float v) {

                }
            });
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
        else
        {
            bannerSlider.setCustomIndicator(bannerIndicator);
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // The current slider position indexes the banners list directly; the banner id must parse
        // as an int, or parseInt throws NumberFormatException.
        BannerDetails banner = banners.get(bannerSlider.getCurrentPosition());

        Bundle bundle = new Bundle();
        bundle.putInt("itemID", Integer.parseInt(banner.getId()));

        Fragment fragment = new ProductDetailFragment();
        fragment   .setArguments(bundle);

        // Uses the parent fragment manager because main_fragment lies outside this fragment's
        // view; the back stack entry named with the home action string lets back return to this
        // screen.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.main_fragment, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(getString(R.string.actionHome));
        fragmentTransaction.commit();

    }
}
