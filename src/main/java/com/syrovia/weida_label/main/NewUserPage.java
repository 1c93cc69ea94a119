/*
 * Presents a form for creating a user in the logged-in account as a list of rounded items: name
 * and password, login phone, manager password, and, when the login result allows public visits, a
 * public-access switch. Each value item opens an alert with an EditText and writes the confirmed
 * text into a page field, so these fields are the state shared between the items and the save
 * handler. onPostCreate seeds defaults, sets the title and builds the list. The save title option
 * validates the fields and asks UserManager to create the user, with a loading dialog shown until
 * the callback finishes the activity or reports failure.
 */
package com.syrovia.weida_label.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.SwitchItem;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;

import java.util.List;

import app.resid.StringIds;

public class NewUserPage extends ListViewPage {

    /**
     * Created on the first showLoading call and reused by later saves; null until then.
     */
    private Dialog loadingDialog;

    /**
     * Form values filled by the item dialogs and read by onTitleOption3Click; userName, userPhone
     * and managerPassword stay null until their dialog is confirmed.
     */
    private String userName;
    private String userPhone;
    private String userPassword;
    private String managerPassword;

    // Bit 0 set: public access is not allowed for the new user
    private int accessFlags;

    /**
     * Adds the login-phone group, following the addFooter, addRoundedItem, end-of-group order that
     * each builder method here uses.
     */
    private void addPhoneItem(ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_phone), userPhone, true) {
            private void onConfirm(EditText editText, Object otag, int position) {
                // The dialog's buttons array holds only the confirm text, at position 0; only that
                // choice stores the text and refreshes the item's shown value.
                if (position == 0) {
                    userPhone = editText.getText().toString();
                    setValue(userPhone);
                }
            }

            @Override
            public void onClick(View v) {
                EditText editText = new EditText(activity);
                editText.setSingleLine();
                editText.setText(userPhone);
                // The number class with the decimal flag lets the keyboard produce a dot, which
                // the watcher below strips again.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String strText = StringUtils.toText(s);
                        // The numeric keyboard allows a decimal point, which is removed again
                        if (StringUtils.contains(strText, ".")) {
                            strText = strText.replace(".", "");
                            // setText fires this watcher again, but the new text has no dot, so
                            // the nested call changes nothing; the caret is then put at the end of
                            // the rewritten text. Example: typing 138.5 leaves 1385.
                            editText.setText(strText);
                            editText.setSelection(strText.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The lambda forwards every button choice to onConfirm, which filters by position.
                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_user_phone), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, activity, AlertView.Style.Alert, (o, position) -> {
                    onConfirm(editText, o, position);
                });
                alertView.addExtView(editText);
                alertView.show();
            }
        });
        itemsBuilder.endGroupNamed(DzConfig.getString(StringIds.wd_phone_of_login));
    }

    /**
     * Name and password share one group closed without a name; both dialogs use plain EditTexts
     * with no input type set.
     */
    private void addNameAndPasswordItems(ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_name), userName, true) {
            private void onConfirm(EditText editText, Object otag, int position) {
                if (position == 0) {
                    userName = editText.getText().toString();
                    setValue(userName);
                }
            }

            @Override
            public void onClick(View v) {
                EditText editText = new EditText(activity);
                editText.setText(userName);
                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_user_name), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, activity, AlertView.Style.Alert, (o, position) -> {
                    onConfirm(editText, o, position);
                });
                alertView.addExtView(editText);
                alertView.show();
            }
        });
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_password), userPassword, true) {
            private void onConfirm(EditText editText, Object otag, int position) {
                if (position == 0) {
                    // Stored exactly as entered; trimming happens only in the save check, so
                    // leading or trailing spaces reach createNewUser.
                    userPassword = editText.getText().toString();
                    setValue(userPassword);
                }
            }

            @Override
            public void onClick(View v) {
                EditText editText = new EditText(activity);
                editText.setText(userPassword);
                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_user_password), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, activity, AlertView.Style.Alert, (o, position) -> {
                    onConfirm(editText, o, position);
                });
                alertView.addExtView(editText);
                alertView.show();
            }
        });
        itemsBuilder.endGroup();
    }

    /**
     * Optional manager password; it is passed to createNewUser whether or not it was ever set.
     */
    private void addManagerPasswordItem(ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_manager_password), managerPassword, true) {
            private void onConfirm(EditText editText, Object otag, int position) {
                if (position == 0) {
                    managerPassword = editText.getText().toString();
                    setValue(managerPassword);
                }
            }

            @Override
            public void onClick(View v) {
                EditText editText = new EditText(activity);
                editText.setText(managerPassword);
                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_manager_password), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, activity, AlertView.Style.Alert, (o, position) -> {
                    onConfirm(editText, o, position);
                });
                alertView.addExtView(editText);
                alertView.show();
            }
        });
        itemsBuilder.endGroupNamed(DzConfig.getString(StringIds.wd_as_manager));
    }

    private void addPublicAccessItem(ItemsBuilder itemsBuilder) {
        // Without public visits no switch is built, and accessFlags keeps the value 1 from
        // initDefaults.
        if (LoginManager.getLoginResult().hasPublicVisit()) {
            itemsBuilder.addFooter();
            // The switch starts on when bit 0 is clear.
            itemsBuilder.addRoundedItem(new SwitchItem(null, StringIds.wd_str_allow_public_access, (accessFlags & 1) == 0) {
                @Override
                protected void onCheckedChanged(View v, boolean checked, IOSStyleView.OnChangeType type) {
                    super.onCheckedChanged(v, checked, type);
                    if (checked) {
                        // Only bit 0 changes. Example: from 1, switching on gives 1 & ~1 = 0;
                        // switching off sets it back to 1.
                        accessFlags &= ~1;
                    } else {
                        accessFlags |= 1;
                    }
                }
            });

            itemsBuilder.endGroupNamed(DzConfig.getString(StringIds.wd_hint_allow_public_visit_1) + "\n" + DzConfig.getString(StringIds.wd_hint_allow_public_visit_2));
        }
    }

    private NewUserPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    /**
     * Scans every known user and returns false if any shares the name or the phone; a null list
     * counts as unique.
     */
    private boolean isUserUnique() {
        List<User.UserInfo> items = UserManager.sUserManager.getUserInfos().items;
        if (items == null) {
            return true;
        }

        boolean isUnique = true;

        for (User.UserInfo item : items) {
            if (StringUtils.equals(userName, item.username)) {
                isUnique = false;
            }
            // The phone test is skipped when both phones are empty, so users without phones never
            // clash with each other; an empty new phone against an empty stored phone is no
            // duplicate, while 123 against 123 is.
            if ((!StringUtils.isEmpty(userPhone) || !StringUtils.isEmpty(item.userPhone)) && StringUtils.equals(userPhone, item.userPhone)) {
                isUnique = false;
            }
        }

        return isUnique;
    }

    private void showLoading() {
        // No dialog is shown for an activity that is finishing.
        if (!activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = AlertDialogs.createLoadingDialog(activity, "");
            }
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reports the created name to the caller's callback when one was given, then closes the page
     * in both cases.
     */
    private void finishWithResult(String userName) {
        if (callback != null) {
            callback.onOk(activity, userName);
        }
        activity.finish();
    }

    private void setupTitle() {
        activity.setTitle(StringIds.wd_linfo_new_user);
        // Title option 3 is the save action handled by onTitleOption3Click.
        activity.setTitleOption3(StringIds.DzCommon_save);
    }

    /**
     * Must run before buildItems, because the switch reads accessFlags when it is built.
     */
    private void initDefaults() {
        // Starts empty, so the trim check on save fails until a password is entered.
        userPassword = "";

        if (LoginManager.getLoginResult().hasPublicVisit()) {
            accessFlags = 0;
        } else {
            accessFlags = 1;
        }
    }

    private void buildItems() {
        ItemsBuilder itemsBuilder = new ItemsBuilder(ItemMode.RoundedRectangle);

        addNameAndPasswordItems(itemsBuilder);
        addPhoneItem(itemsBuilder);
        addManagerPasswordItem(itemsBuilder);
        addPublicAccessItem(itemsBuilder);

        listView.setAdapter(itemsBuilder.build());
    }

    /**
     * Defaults come first so the items built last capture the seeded field values.
     */
    private void initContent() {
        initDefaults();
        setupTitle();
        buildItems();
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        // If super.onPostCreate left no activity, the page stays empty and nothing is built.
        if (this.activity == null) {
            return;
        }
        initContent();
    }

    @Override
    public void onTitleOption3Click(View v) {
        // Checks run in the order name, uniqueness, password and stop at the first failure with a
        // toast, so nothing is sent until all pass.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_user_name));
            return;
        }
        if (!isUserUnique()) {
            ToastUtils.show(DzConfig.getString(StringIds.DzDataController_api_error_duplicate_name));
            return;
        }
        // userPassword cannot be null here because initDefaults sets it to an empty string; a
        // password of only spaces counts as empty.
        if (StringUtils.isEmpty(userPassword.trim())) {
            ToastUtils.show(DzConfig.getString(StringIds.wd_enter_user_password));
            return;
        }

        // The request is made under the current login ID; the callback shows the loading dialog on
        // start and hides it on either outcome.
        UserManager.sUserManager.createNewUser(LoginManager.getLoginResult().loginID, userName, userPhone, "", StringUtils.encode(userPassword), StringUtils.encode(managerPassword), accessFlags, new UserManager.OnTreatedCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                finishWithResult(userName);
            }

            @Override
            public void onFailed(Object val) {
                // On failure the page stays open with its values, so the user can change them and
                // save again.
                dismissLoading();
            }
        });
    }

    /**
     * Wraps a new page around the caller's callback and launches the list-view activity that hosts
     * it; the constructor is private, so this is the way in.
     */
    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzListViewActivity.launch(context, new NewUserPage(callback));
    }
}
