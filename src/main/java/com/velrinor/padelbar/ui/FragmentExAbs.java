package com.velrinor.padelbar.ui;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 * <p>
 *
 * Abstract class to notify activity an fragment's event to be notified
 */
public abstract class FragmentExAbs extends Fragment {

    /**
     * Tells whether this fragment blocks the BACK key.
     * @return true or false indicating if BACK key should be blocked or not
     */
    public abstract boolean isBackKeyBlocked();

}
