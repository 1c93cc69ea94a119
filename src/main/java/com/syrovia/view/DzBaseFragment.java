package com.syrovia.view;

/**
 * Base of the app's fragments.
 */
public class DzBaseFragment extends DzFragment {
}
