package com.norravo.batterybenchmark.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norravo.batterybenchmark.graphics.myglview;

/**
 * Fragment whose whole content is the OpenGL cube view; no layout is inflated.
 */
public class OGfragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create a GLSurfaceView instance and return it
        // as this Fragment's content view.
        return new myglview(getActivity());
    }

}
