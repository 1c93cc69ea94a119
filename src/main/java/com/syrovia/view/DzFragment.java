/*
 * Base fragment that writes a debug-level log line on entry to its main lifecycle callbacks,
 * naming the concrete subclass through getClass().getSimpleName(), and then hands off to the
 * framework implementation. The other overrides only call super and add nothing. Each log call
 * sits behind LOG.isDebugEnabled(), so the message arguments are not built when debug output is
 * off. Subclasses that override a callback must still call super to keep both the logging and the
 * framework behavior.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syrovia.common.Log2;

/**
 * Fragment 基类，记录生命周期日志
 * Fragment base class that logs lifecycle events
 */
@SuppressLint("NewApi")
public class DzFragment extends Fragment {
    /**
     * One logger with a fixed tag serves every subclass, which is why each message carries the
     * subclass name instead.
     */
    public static final Log2 LOG = Log2.getLogger("DzFragment");

    /**
     * Pass-through with no log line: only the base behavior runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This overrides the Activity-taking overload, so the attach line appears only when the
     * framework dispatches that overload to the fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        // Logging comes before super, so the line marks entry into the callback; every logged
        // callback here uses the same order.
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onAttach(..)", this.getClass().getSimpleName());

        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onCreate(..)", this.getClass().getSimpleName());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns whatever the base Fragment produces, so a subclass that needs a view has to override
     * this or give the base Fragment a layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onDestroy()", this.getClass().getSimpleName());

        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onDestroyView()", this.getClass().getSimpleName());

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onDetach()", this.getClass().getSimpleName());

        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onPause()", this.getClass().getSimpleName());

        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onResume()", this.getClass().getSimpleName());

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onSaveInstanceState(..)", this.getClass().getSimpleName());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onStart()", this.getClass().getSimpleName());

        super.onStart();
    }

    @Override
    public void onStop() {
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onStop()", this.getClass().getSimpleName());

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Of the view-related callbacks, only this one and onDestroyView are logged; onCreateView
        // and onViewCreated pass straight through.
        if (LOG.isDebugEnabled()) LOG.debug("", "%s.onViewStateRestored(..)", this.getClass().getSimpleName());

        super.onViewStateRestored(savedInstanceState);
    }

}
