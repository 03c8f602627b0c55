/*
 * Empty Fragment base whose onCreate only forwards to the superclass, adding no behaviour.
 */
package com.dorritro.creatbotmoblie.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
