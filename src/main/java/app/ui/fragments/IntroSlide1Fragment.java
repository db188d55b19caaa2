/*
 * Shows the first static intro slide; it holds no state and reads no arguments.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import xyz.fendetix.zstar.R;

public class IntroSlide1Fragment extends Fragment
{
    /**
     * The view is inflated unattached because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.intro_slide_1, container, false);

    }
}
