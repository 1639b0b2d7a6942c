package com.evmebex.renthousesystem.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the tab pages hosted by MainActivity and activity.TenantsActivity.
 */
public class BaseFragment extends Fragment {
}
