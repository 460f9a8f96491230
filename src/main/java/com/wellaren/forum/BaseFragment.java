/*
 * Common support-library Fragment base for the app's forum fragments, with no behaviour of its
 * own.
 */
package com.wellaren.forum;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
