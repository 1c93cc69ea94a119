package com.syrovia.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.DzConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity: a launch callback that gets the result when the activity finishes, the title
 * bar (title text, back icon, three option buttons) and popups shown over the content.
 */
public class DzActivity extends CmActivity {

    protected static final String EXTRA_CALLBACK = "com.syrovia.view.DzActivity.callback";

    /**
     * Callbacks handed from launch to the started activity's onCreate, by the id in the intent.
     */
    private static final Map<Integer, ActivityCallback> launchCallbacks = new HashMap<>();

    private static int lastCallbackId = 0;

    /**
     * The callback given to launch; null when none was given.
     */
    protected ActivityCallback callback;

    protected Object resultData;

    protected boolean resultSet = false;

    private boolean resultDelivered = false;

    protected final DzPopupViews popupViews = new DzPopupViews(this);

    /**
     * Starts the activity class; the callback gets onOk or onCancel when that activity finishes.
     */
    public static void launch(Class<? extends Activity> cls, Context context, ActivityCallback callback) {
        Intent intent = new Intent(context, cls);
        if (callback != null) {
            synchronized (launchCallbacks) {
                int id = ++lastCallbackId;
                launchCallbacks.put(id, callback);
                intent.putExtra(EXTRA_CALLBACK, id);
            }
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether dialogs and title bars of this context follow the iOS style.
     */
    public static boolean isIosStyle(Context context) {
        if (context instanceof DzActivity) return ((DzActivity) context).isIosTitleBar();
        return DzConfig.getBoolean(StringRes.dzview_prefer_iosstyle);
    }

    /**
     * The application, when it listens to its activities' lifecycles.
     */
    private ActivityLifecycleListener getLifecycleListener() {
        Application app = getApplication();
        return app instanceof ActivityLifecycleListener ? (ActivityLifecycleListener) app : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int id = getIntent().getIntExtra(EXTRA_CALLBACK, 0);
        if (id != 0) {
            synchronized (launchCallbacks) {
                callback = launchCallbacks.get(id);
            }
        }
        super.onCreate(savedInstanceState);
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivityPaused(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupTitleBar(savedInstanceState);
        setInsetsListener(0);
        if (callback != null) callback.onPostCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivityResumed(this);
        if (callback != null) callback.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivityStopped(this);
        if (callback != null) callback.onStop();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            deliverResult();
            synchronized (launchCallbacks) {
                launchCallbacks.remove(getIntent().getIntExtra(EXTRA_CALLBACK, 0));
            }
        }
        if (callback != null) callback.onPrevDestroy(this);
        super.onDestroy();
        ActivityLifecycleListener listener = getLifecycleListener();
        if (listener != null) listener.onActivityDestroyed(this);
    }

    @Override
    public void finish() {
        deliverResult();
        super.finish();
    }

    /**
     * Tells the callback once: onOk with the result data when one was set, else onCancel.
     */
    private void deliverResult() {
        if (resultDelivered) return;
        resultDelivered = true;
        if (callback == null) return;
        if (resultSet) {
            callback.onOk(this, resultData);
        } else {
            callback.onCancel(this);
        }
    }

    /**
     * Sets the result the callback gets when this activity finishes.
     */
    public void setResultData(Object data) {
        resultData = data;
        resultSet = true;
    }

    /**
     * Sets the result and finishes.
     */
    public void confirm(Object data) {
        setResultData(data);
        finish();
    }

    /**
     * Texts are to be shown again, e.g. after a language change.
     */
    public void updateTexts() {
    }

    @Override
    public void onPermissionsChecked() {
        super.onPermissionsChecked();
        updateTexts();
    }

    /**
     * Subclasses lay the content out for window insets here; flags are theirs to read.
     */
    public void setInsetsListener(int flags) {
    }

    @Override
    public void onBackPressed() {
        if (popupViews.dismissTop()) return;
        backPressedSafely();
    }

    public void backPressedSafely() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    public boolean showPopup(DzPopupViews.Popup popup) {
        return popupViews.addPopup(popup);
    }

    public View getContentView() {
        return ButtonUtils.getContentView(this);
    }

    /* ------------------------------------ title bar ------------------------------------ */

    protected void setupTitleBar(Bundle savedInstanceState) {
        View titleView = findViewById(IdRes.title_main);
        if (titleView != null) TitleBarUtils.applyTitleBar(titleView, this);
    }

    public boolean isIosTitleBar() {
        return DzConfig.getBoolean(StringRes.dzview_prefer_iosstyle);
    }

    /**
     * Whether the screen's code gave it a title through setTitle; until then the title bar keeps
     * what the screen shows there, not the window's default title (the app's name).
     */
    private boolean titleSet = false;

    @Override
    public void setTitle(CharSequence title) {
        titleSet = true;
        super.setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleText = findViewById(IdRes.title_mainname);
        if (titleText != null && titleSet) titleText.setText(title);
    }

    public void setTitleTypeface(Typeface typeface) {
        TextView titleText = findViewById(IdRes.title_mainname);
        if (titleText != null) titleText.setTypeface(typeface);
    }

    public void setTitleIcon(int iconId) {
        View view = findViewById(IdRes.title_mainicon);
        if (view instanceof ImageView) view.setVisibility(ButtonUtils.setImage((ImageView) view, iconId) ? View.VISIBLE : View.GONE);
    }

    public void setTitleBackIcon(int iconId) {
        View view = findViewById(IdRes.title_backicon);
        if (view instanceof ImageView) view.setVisibility(ButtonUtils.setImage((ImageView) view, iconId) ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener optionListener;

    private View.OnClickListener option2Listener;

    /**
     * Shows the option button with the text (a string id or a text); empty text hides it. A tap
     * goes to the given click handler.
     */
    private void setTitleOption(int viewId, Object textOrId, View.OnClickListener onClick) {
        View view = findViewById(viewId);
        if (!(view instanceof TextView)) return;
        view.setVisibility(ButtonUtils.setText((TextView) view, textOrId) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(onClick);
    }

    public void setTitleOptionText(Object textOrId) {
        setTitleOption(IdRes.title_opttext, textOrId, this::onTitleOptionClick);
    }

    /**
     * Shows the first option button; its taps go to onTitleOptionClick and then to the listener.
     */
    public void setTitleOptionText(Object textOrId, View.OnClickListener listener) {
        optionListener = listener;
        setTitleOptionText(textOrId);
    }

    /**
     * Shows the second option button; its taps go to onTitleOption2Click and then to the
     * listener.
     */
    public void setTitleOption2(Object textOrId, View.OnClickListener listener) {
        option2Listener = listener;
        setTitleOption(IdRes.title_opttext_2, textOrId, this::onTitleOption2Click);
    }

    public void setTitleOption3(Object textOrId) {
        setTitleOption(IdRes.title_opttext_3, textOrId, this::onTitleOption3Click);
    }

    public void onTitleOptionClick(View view) {
        if (optionListener != null) optionListener.onClick(view);
    }

    public void onTitleOption2Click(View view) {
        if (option2Listener != null) option2Listener.onClick(view);
    }

    public void onTitleOption3Click(View view) {
    }

    /**
     * What a launched activity reports back: onOk with its result or onCancel. Pages hosted by
     * an activity also get its lifecycle.
     */
    public static class ActivityCallback {

        public void onOk(Activity activity, Object data) {
        }

        public void onCancel(Activity activity) {
        }

        /**
         * The layout the hosting activity shows; 0 or less keeps the host's own.
         */
        public int obtainLayoutId() {
            return 0;
        }

        public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        }

        public void onResume(DzActivity activity) {
        }

        protected void onStop() {
        }

        public void onPrevDestroy(DzActivity activity) {
        }
    }

    /**
     * A callback that passes the first result (onOk or onCancel) on to the next callback.
     */
    public static class ChainedActivityCallback extends ActivityCallback {

        protected final ActivityCallback callback;

        private boolean answered = false;

        public ChainedActivityCallback(ActivityCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onOk(Activity activity, Object data) {
            if (answered) return;
            answered = true;
            if (callback != null) callback.onOk(activity, data);
        }

        @Override
        public void onCancel(Activity activity) {
            if (answered) return;
            answered = true;
            if (callback != null) callback.onCancel(activity);
        }
    }
}
