/*
 * Keeps a stack of in-window popups for one activity: the list holds attached popups in attach
 * order, and dismissTop sends a back action to the most recent one. A Popup is shown through
 * addPopup, then attach, then show; show records it in the list, adds its root view over the
 * activity content, and runs the open animations or calls the show callbacks directly. Closing
 * reverses this: close animations or dismissNow detach the root, remove it from the list, fire
 * onDismissed and clear the activity and owner, so the popup can be attached again.
 */
package com.syrovia.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class DzPopupViews extends ArrayList<DzPopupViews.Popup> {

    public static abstract class Popup {

        protected DzPopupViews owner;

        protected Activity activity;

        /**
         * rootView is what gets attached; backView, when present, dismisses the popup on click if
         * it is cancelable, and popupView is the body; both inner views may be null, which also
         * turns off their animations.
         */
        public final View rootView;

        public final View backView;

        public final View popupView;

        public final boolean animateOpen;

        public final boolean animateClose;

        public Popup(View view) {
            this(view, true, true);
        }

        public Popup(View view, boolean animateOpen, boolean animateClose) {
            // The inner views are looked up by id inside the given view, so a layout without those
            // ids yields null back and body views.
            this(view, view.findViewById(IdRes.popup_view_back), view.findViewById(IdRes.popup_view_view), animateOpen, animateClose);
        }

        public Popup(View rootView, View backView, View popupView, boolean animateOpen, boolean animateClose) {
            this.rootView = rootView;
            this.backView = backView;
            this.popupView = popupView;
            this.animateOpen = animateOpen;
            this.animateClose = animateClose;
        }

        /**
         * Attachment is judged only by whether the root view has a parent, not by membership in
         * the list.
         */
        public boolean isAttached() {
            return rootView.getParent() != null;
        }

        public boolean isCancelable() {
            return true;
        }

        public void dismiss() {
            dismissAnimated();
        }

        public void onBack() {
            dismiss();
        }

        /**
         * 弹出窗口即将关闭的回调
         */
        protected void onDismissStart() {
        }

        /**
         * 弹出窗口已经关闭的回调
         */
        protected void onDismissed() {
        }

        /**
         * 弹出窗口即将显示的回调
         */
        protected void onShowStart() {
        }

        /**
         * 弹出窗口已经显示的回调
         */
        protected void onShown() {
        }

        /**
         * Returns null when the matching view is missing or opening is not animated; the back flag
         * picks the background animation over the body one.
         */
        protected Animation createOpenAnimation(boolean back) {
            Animation animation = null;

            if (back) {
                if (backView != null && animateOpen) {
                    animation = AnimationUtils.loadAnimation(activity, AnimRes.popup_view_open_back);
                }
            } else {
                if (popupView != null && animateOpen) {
                    animation = AnimationUtils.loadAnimation(activity, AnimRes.popup_view_open_view);
                }
            }

            return animation;
        }

        protected Animation createCloseAnimation(boolean back) {
            Animation animation = null;

            if (back) {
                if (backView != null && animateClose) {
                    animation = AnimationUtils.loadAnimation(activity, AnimRes.popup_view_close_back);
                }
            } else {
                if (popupView != null && animateClose) {
                    animation = AnimationUtils.loadAnimation(activity, AnimRes.popup_view_close_view);
                }
            }

            return animation;
        }

        protected boolean show() {
            //消费窗口主体以外的触屏事件
            rootView.setOnClickListener(ButtonUtils.CONSUME_CLICK);
            Animation animBack = createOpenAnimation(true);
            Animation animView = createOpenAnimation(false);

            if (backView != null) {
                //设置背景触屏事件
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCancelable()) dismiss();
                    }
                });
            }

            //设置弹出窗口界面
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // Without layout params, the popup fills the content area.
            if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //显示弹出窗口
            if (owner != null) owner.add(this);
            activity.addContentView(rootView, lp);
            View contentRoot = ButtonUtils.getContentView(activity);
            // The root copies the content view's padding so the popup keeps the same insets as the
            // screen beneath it.
            if (contentRoot != null) rootView.setPadding(contentRoot.getPaddingLeft(), contentRoot.getPaddingTop(), contentRoot.getPaddingRight(), contentRoot.getPaddingBottom());

            //处理标题栏
            View titleView = rootView.findViewById(IdRes.title_main);
            if (titleView != null) TitleBarUtils.applyTitleBar(titleView, activity);

            // Only one animation carries the listener, the body's when present and otherwise the
            // background's, so onShowStart and onShown fire once; with no animation, both are
            // called at once.
            if (animBack != null || animView != null) {
                (animView != null ? animView : animBack).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        onShowStart();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onShown();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                onShowStart();
                onShown();
            }
            if (animBack != null) backView.startAnimation(animBack);
            if (animView != null) popupView.startAnimation(animView);
            // Returns whether the root actually ended up attached.
            return isAttached();
        }

        protected boolean attach(DzPopupViews owner) {
            if (owner != null && owner.activity != null && rootView != null && !isAttached()) {
                // The activity and owner are set only here, before show, because show and the
                // animation loaders use the activity.
                this.activity = owner.activity;
                this.owner = owner;
                return show();
            }
            return false;
        }

        public boolean dismissWithCallback(final Runnable callback) {
            // Returns false when not attached; otherwise the callback runs on the main thread only
            // after the popup is fully removed, either when the close animation ends or right
            // after dismissNow(true).
            if (!isAttached()) return false;

            Animation animBack = createCloseAnimation(true);
            Animation animView = createCloseAnimation(false);
            if (animBack != null || animView != null) {
                (animView != null ? animView : animBack).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        onDismissStart();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ButtonUtils.removeFromParent(rootView);
                        if (owner != null) owner.remove(Popup.this);
                        onDismissed();

                        //窗口完全关闭后执行回调
                        HandlerUtils.runOnMain(callback);

                        // Clearing activity and owner last lets the same popup be attached again
                        // through another addPopup.
                        activity = null;
                        owner = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                if (!dismissNow(true)) return false;
                //窗口完全关闭后执行回调
                HandlerUtils.runOnMain(callback);
            }
            if (animBack != null) backView.startAnimation(animBack);
            if (animView != null) popupView.startAnimation(animView);
            return true;
        }

        public boolean dismissAnimated() {
            return dismissWithCallback(null);
        }

        public boolean dismissNow(boolean force) {
            if (!isAttached()) return false;
            // Without force, a popup that animates its close is handed to the animated path
            // instead of being removed at once.
            if (!force && animateClose) return dismissWithCallback(null);

            onDismissStart();
            ButtonUtils.removeFromParent(rootView);
            if (owner != null) owner.remove(this);
            onDismissed();

            activity = null;
            owner = null;
            return true;
        }
    }

    public final Activity activity;

    public DzPopupViews(Activity activity) {
        this.activity = activity;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public boolean dismissTop() {
        // Nothing is dismissed when the stack is empty; otherwise the last-attached popup gets
        // onBack, which by default dismisses with animation.
        if (!isNotEmpty()) return false;
        get(size() - 1).onBack();
        return true;
    }

    public boolean addPopup(Popup popup) {
        // Null and already listed popups are rejected; otherwise the result is whatever attach
        // returns.
        return popup != null && indexOf(popup) < 0 && popup.attach(this);
    }
}
