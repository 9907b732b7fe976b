package com.velrinor.padelbar.common;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Fragment that shows errors to the user.
 */
public class FragmentEx extends Fragment {

    public void showError(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }
}
