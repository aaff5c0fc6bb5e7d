/*
 * Shows the complaint-list layout and nothing more. No data, listeners or state are set up, and
 * the inflated view is returned unattached for the fragment manager to place.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmeza.newrongzizulin.R;

public class TousuListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tousu_list, container, false);
    }

}
