/*
 * A Fragment that only inflates the sort_fragment layout; because the root is null, the layout's
 * own root layout attributes are not applied.
 */
package com.syteVio.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class sort_fragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sort_fragment, null);
    }
}
