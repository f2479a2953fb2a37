/*
 * Inflates the privacy policy layout as this fragment's view; the host decides where that view is
 * placed.
 */
package com.alnelor.freelancing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alnelor.freelancing.R;

/**
 * Shows the app's privacy policy, a scrolling text from the privacy_policy_text string.
 */
public class PrivacyPolicy_Fragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.privacy_policy_layout, container, false);
    }
}
