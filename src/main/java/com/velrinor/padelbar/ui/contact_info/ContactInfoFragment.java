package com.velrinor.padelbar.ui.contact_info;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velrinor.padelbar.databinding.FragmentContactInfoBinding;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactInfoFragment extends Fragment {

    // ------------------------------------------------
    // region   Members of this class
    // ------------------------------------------------
    private FragmentContactInfoBinding binding;     // binding with widgets of the fragment's layout
    // ------------------------------------------------
    // endregion Members of this class
    // ------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view model is made for every view, so each onCreateView re-reads and re-parses the
        // raw contact file.
        ContactInfoViewModel viewModel =  new ContactInfoViewModel();

        // bind this fragment with its layout widgets
        binding = FragmentContactInfoBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        TextView textView = binding.cardContent;
        // Tied to the view lifecycle so the observer is dropped with the view. If the file failed
        // to load, no value is ever sent and the layout's own text stays.
        viewModel.getTextContactInfo().observe(getViewLifecycleOwner(), textView::setText);

        // this is needed to handle the text link inside the html fragment
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment outlives its view; clearing the binding releases the destroyed view
        // hierarchy.
        binding = null;
    }
}
