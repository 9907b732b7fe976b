/*
 * Builds the home screen. It creates a HomeViewModel and connects four title views and four
 * content views to the model's per-section LiveData by position. It then fills the image carousel
 * from a fixed resource array and asks the model to load club info. Observers are registered
 * before loading starts, so values set while loading, whether synchronously or from a callback,
 * reach the views.
 */
package com.velrinor.padelbar.ui.home;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.fragment.app.Fragment;

import com.velrinor.padelbar.AppVariant;
import com.velrinor.padelbar.databinding.FragmentHomeBinding;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    // ------------------------------------------------
    // region   Members of this class
    // ------------------------------------------------
    private FragmentHomeBinding binding;       // binding with widgets of the fragment's layout
    // ------------------------------------------------
    // endregion Members of this class
    // ------------------------------------------------

    public HomeFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A new model is constructed on each onCreateView, so the default text and the club info
        // load are repeated whenever the view is recreated.
        HomeViewModel viewModel = new HomeViewModel();

        // bind with current layout
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        LinearLayout root = binding.getRoot();

        // create container for sections and observe for data changes
        List<TextView> listSectionTitle = new ArrayList<>(4);
        // Position in these lists is the section index used by the model, so view i shows section
        // i.
        listSectionTitle.add(binding.textHomeSectionTitle1);
        listSectionTitle.add(binding.textHomeSectionTitle2);
        listSectionTitle.add(binding.textHomeSectionTitle3);
        listSectionTitle.add(binding.textHomeSectionTitle4);

        List<TextView> listSectionContent = new ArrayList<>(4);
        listSectionContent.add(binding.textHomeSectionContent1);
        listSectionContent.add(binding.textHomeSectionContent2);
        listSectionContent.add(binding.textHomeSectionContent3);
        listSectionContent.add(binding.textHomeSectionContent4);


        // The bound 4 matches the four views in each list and must not exceed the model's section
        // count, since getTextContentSectionTitle indexes its list directly.
        for (int i=0; i<4; i++) {
            final int index = i;    // needed by the closure
            viewModel.getTextContentSectionTitle(index).observe(getViewLifecycleOwner(), title -> {
                TextView textView = listSectionTitle.get(index);
                // A null title leaves the view unchanged; views are only switched to VISIBLE here,
                // never hidden again.
                if (title != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(title);
                }
            });
            viewModel.getTextContentSectionContent(index).observe(getViewLifecycleOwner(), content -> {
                TextView textView = listSectionContent.get(index);
                if (content != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(content);
                    // this is needed to handle the text link inside the html fragment
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }

        // setup carousel 'static' images
        binding.carousel.setAdapter(new Carousel.Adapter() {
            @Override
            public int count() {
                // The carousel shows one item per entry of the resource array, and index in
                // populate ranges over these entries.
                return AppVariant.HOME_CAROUSEL_IMAGES.length;
            }

            @Override
            public void populate(View view, int index) {
                // Views that are not ImageView are left unchanged.
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageResource(AppVariant.HOME_CAROUSEL_IMAGES[index]);
                }
            }

            @Override
            public void onNewItem(int index) {
            }
        });

        // ------------------------------------------------
        // load club info from server
        // ------------------------------------------------
        viewModel.loadClubInfo();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view references once the view is destroyed; the
        // observers, tied to the view lifecycle, stop at the same point.
        binding = null;
    }
}
