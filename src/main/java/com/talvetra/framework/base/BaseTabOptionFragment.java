package com.talvetra.framework.base;

import androidx.fragment.app.Fragment;

/**
 * The page that a tab of a tabbed screen shows.
 */
public abstract class BaseTabOptionFragment extends Fragment {
}
