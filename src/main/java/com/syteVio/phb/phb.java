/*
 * Fragment whose whole content is the fragment_phb layout, inflated without attaching to the
 * container; it holds no state and binds no data itself.
 */
package com.syteVio.phb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syteVio.app.R;

public class phb extends Fragment {

    public phb() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phb, container, false);
    }
}
