/*
 * Lets the user pick one or more cloud users from a searchable list and returns their IDs to the
 * caller. On creation, and again whenever LoginManager posts message codes 12 or 52, refresh
 * reloads users from UserManager, sets button texts, picks the title buttons and rebuilds the
 * list. Each edit to the search box runs UserFilter over allUsers into displayedUsers and redraws
 * the list. selectedUserIds is shared by the click listener, the item builder and the confirm
 * path, and updateButtons decides from it and from searchActive whether to show Confirm, Search or
 * New.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ToggleItem;
import com.syrovia.weida_label.base.BaseActivity;

import app.label.item.UserCheckItem;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadSelectUserActivity extends BaseActivity {
	/**
	 * Full user list taken from UserManager on each loadUsers; UserFilter always filters from this
	 * list, never from the filtered one.
	 */
	private List allUsers;
	/**
	 * The users shown in the list: either the same object as allUsers after loadUsers, or a new
	 * list built by filterUsers.
	 */
	private List displayedUsers;
	/**
	 * Kept across refreshes and filters, so a user stays selected even when hidden by the current
	 * search. Confirm hands this same list object to the caller.
	 */
	private final List selectedUserIds = new ArrayList<>();
	private DzListView userListView;
	private View emptyView;
	private TextView tipText;
	private IOSTextView newUserButton;
	private IOSTextView confirmButton;
	private IOSImageView searchButton;
	private EditText searchEdit;
	protected Handler loginHandler;
	/**
	 * True while the search box is being edited; in that state, with nothing selected, the title
	 * shows Search instead of New.
	 */
	private boolean searchActive;
	/**
	 * Name returned by the new-user page; loadUsers and buildUserItems preselect users whose
	 * username equals it.
	 */
	private String searchText;

	public static void start(Context context, DzActivity.ActivityCallback callback) {
		DzActivity.launch(UploadSelectUserActivity.class, context, callback);
	}

	/**
	 * Does nothing when there is no callback or no selection, so the page stays open until at
	 * least one user is ticked.
	 */
	public void onConfirmClick(View view) {
		if (callback != null && selectedUserIds.size() > 0) {
			SelectResult result = new SelectResult();
			result.selectedUserIds = selectedUserIds;
			callback.onOk(this, result);
			finish();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_upload_select_user);
        this.bindViews();
		// Runs before the handler is registered, so the list is filled once even if no login
		// notification ever arrives.
		this.refresh();
		LoginManager.piLoginChanged.register(loginHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // reload the user list for these notifications
                switch(message.what) {
					default:
						break;
					case LoginManager.WhatLoginInfo:
					case LoginManager.WhatUserChanged:
						refresh();
						break;
				}
            }
        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same handler instance registered in onCreate, so a notification after
		// destroy no longer refreshes this activity's views.
		LoginManager.piLoginChanged.unregister(loginHandler);
	}

	private void bindViews() {
        searchEdit = findViewById(IdRes.edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, not only when Search is pressed.
                filterUsers();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Returning true consumes the touch after focusing the box, showing the keyboard and
        // entering search mode.
        searchEdit.setOnTouchListener((v, event) -> {
			return onSearchTouch(v, event);
		});
        // Every editor action is reported as handled; only the search action also hides the
        // keyboard.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
			return onSearchEditorAction(v, actionId, event);
		});
        searchButton = findViewById(IdRes.title_btn_search);
        searchButton.setVisibility(View.GONE);
        confirmButton = findViewById(IdRes.title_btn_confirm);
        confirmButton.setVisibility(View.GONE);
        newUserButton = findViewById(IdRes.title_btn_new_user);
        newUserButton.setVisibility(View.VISIBLE);
        userListView = findViewById(IdRes.searched_label_list);
        userListView.setVisibility(View.GONE);
        userListView.setChoiceMode(2);
        userListView.setOnItemClickListener(itemClickListener);
        emptyView = findViewById(IdRes.empty_view);
        emptyView.setVisibility(View.GONE);
        tipText = findViewById(IdRes.tip_content);
    }

	private void loadUsers() {
		// Replaces allUsers with UserManager's current list; if that list is null, refreshList
		// shows the empty view.
		allUsers = UserManager.sUserManager.getUserInfos().items;
		// preselect the first user whose name matches searchText
		if (!StringUtils.isEmpty(searchText) && allUsers != null && allUsers.size() > 0) {
			for(Object entry : allUsers) {
				User.UserInfo userInfo = (User.UserInfo) entry;
				if(userInfo != null && StringUtils.isEqual(searchText, userInfo.username)
						&& !selectedUserIds.contains(userInfo.userID)) {
					selectedUserIds.add(userInfo.userID);
					break;
				}
            }
		}
		// Resets the shown list to every user, dropping any filter typed before the refresh.
		displayedUsers = allUsers;
	}

	private boolean onSearchTouch(View view, MotionEvent motionEvent) {
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		searchEdit.requestFocusFromTouch();
		EditTextUtils.showKeyboard(searchEdit);
		searchActive = true;
		updateButtons();
		return true;
	}

	private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			EditTextUtils.hideKeyboard(this);
		}

		return true;
	}

	private void refreshTexts() {
		// The tip shows the text used when no user is found.
		tipText.setText(DzConfig.getString(StringIds.wd_message_no_user_was_found));
		confirmButton.setText(ResourceUtils.getString(StringIds.DzCommon_confirm));
		newUserButton.setText(ResourceUtils.getString(StringIds.DzCommon_new_create));
	}

	/**
	 * Three states: any selection shows only Confirm; no selection while searching shows only
	 * Search; otherwise only New. For example, ticking one user and then unticking it while
	 * searchActive is true goes Confirm, then Search.
	 */
	private void updateButtons() {
		if (selectedUserIds.size() > 0) {
			confirmButton.setVisibility(View.VISIBLE);
			newUserButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.GONE);
			if (searchActive) {
				newUserButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.VISIBLE);
			} else {
				newUserButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Builds a new adapter on every call, so item toggle states come from selectedUserIds each
	 * time, not from the old views.
	 */
	private void refreshList() {
		if (displayedUsers != null && displayedUsers.size() > 0) {
			userListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
			buildUserItems(builder);
			userListView.setAdapter(builder.build());
		} else {
			userListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only stores the returned name; nothing here refreshes the list, so the match is preselected
	 * on the next loadUsers or list rebuild.
	 */
	public void onNewUserClick(View view) {
		NewUserPage.start(this, new DzActivity.ActivityCallback() {
			@Override
			public void onOk(Activity activity, Object result) {
				if(result instanceof String) {
					searchText = (String)result;
				}
			}
		});
	}

	/**
	 * Leaving search mode before updateButtons makes an empty selection show New again.
	 */
	public void onSearchClick(View view) {
		searchActive = false;
		EditTextUtils.hideKeyboard(this);
		filterUsers();
		updateButtons();
	}

	/**
	 * The UserFilter reads the search box text when it is built, so the filter always matches what
	 * is typed at that moment.
	 */
	private void filterUsers() {
		UserFilter filter = new UserFilter();
		List displayedUsers = new ArrayList<>();
		filter.filterInto(allUsers, displayedUsers);
		this.displayedUsers = displayedUsers;
		refreshList();
	}

	/**
	 * Order matters: users must be loaded before the buttons and list are drawn from them.
	 */
	public void refresh() {
		loadUsers();
		refreshTexts();
		updateButtons();
		refreshList();
	}

	public void onEditClearClick(View view) {
		searchEdit.setText("");
	}

	/**
	 * Toggles the tapped user's ID, then refreshes only that item's view instead of rebuilding the
	 * adapter.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UserCheckItem roomItem = (UserCheckItem) parent.getItemAtPosition(position);
			User.UserInfo user = roomItem.getUserInfo();
			if (selectedUserIds.contains(user.userID)) {
				selectedUserIds.remove(user.userID);
			} else {
				selectedUserIds.add(user.userID);
			}
			// If the Search button was showing, search mode stays on so that emptying the
			// selection brings Search back instead of New.
			if(searchButton.getVisibility() == View.VISIBLE) {
				searchActive = true;
			}
			updateButtons();
			roomItem.setToggled(selectedUserIds.contains(user.userID));
			roomItem.refreshView();
		}
	};

	/**
	 * Null entries are skipped. Unlike loadUsers, every user whose name equals searchText is added
	 * to the selection, not just the first one.
	 */
	private void buildUserItems(ItemsBuilder builder) {
		builder.addFooter();
		boolean matched = false;
		for(Object entry : displayedUsers) {
			User.UserInfo userInfo = (User.UserInfo) entry;
			if (userInfo == null)
				continue;
			ToggleItem item = new UserCheckItem(userInfo) {};
			if(StringUtils.isEqual(searchText, userInfo.username)) {
				matched = true;
				if(!selectedUserIds.contains(userInfo.userID)) {
					selectedUserIds.add(userInfo.userID);
				}
			}
			item.setToggled(selectedUserIds.contains(userInfo.userID));
			builder.addRoundedItem(item);
		}
		if (matched) {
			searchText = null;
		}
		builder.endGroup();
	}

	public static class SelectResult {
		public List selectedUserIds;
	}
	/**
	 * Matches a user only when the username contains every whitespace-separated word typed in the
	 * search box.
	 */
	class UserFilter {
		/**
		 * This is the raw search-box text, separate from the outer searchText that holds a name
		 * from the new-user page.
		 */
		final String searchText;
		final DzArrayList keywords;

		UserFilter() {
			this.keywords = new DzArrayList();
			this.searchText = searchEdit.getText().toString();
			// Splits on spaces, tabs and line breaks and drops empty pieces, so "  ab  cd " gives
			// the keywords ab and cd.
			String[] texts = StringUtils.split(this.searchText, " \t\r\n");
			if (texts != null) {
				for(String text : texts) {
					if (!TextUtils.isEmpty(text)) {
						this.keywords.add(text);
					}
				}
			}
		}

		/**
		 * Appends the matches to roomItems in their original order; null or empty input appends
		 * nothing.
		 */
		void filterInto(List rooms, List roomItems) {
			DzArrayList r = new DzArrayList();
			if (rooms != null) {
				List arl = new ArrayList();
				// addAll returns false for an empty source list, so the loop is skipped and
				// roomItems stays unchanged.
				if (arl.addAll(rooms)) {
					Iterator iterator = arl.iterator();

					while(iterator.hasNext()) {
						User.UserInfo item = (User.UserInfo) iterator.next();
						if (this.matches(item)) {
							r.add(item);
						}
					}
				}
			}

			roomItems.addAll(r);
		}

		/**
		 * With no keywords every non-null user matches. Otherwise the loop ends with true once
		 * every keyword has been found; for keywords ab and cd, "abcd" matches but "abx" stops at
		 * cd and returns false.
		 */
		boolean matches(User.UserInfo user) {
			if (user == null) {
				return false;
			} else {
				String name = user.username;
				if (this.keywords.isEmpty()) {
					return true;
				} else {
					Iterator iterator = this.keywords.iterator();

					String keyword;
					do {
						if (!iterator.hasNext()) {
							return true;
						}

						keyword = (String)iterator.next();
					} while(StringUtils.contains(name, keyword));

					return false;
				}
			}
		}
	}
}
