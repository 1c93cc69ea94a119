/*
 * Binds a list of user records into a RecyclerView, one tappable item per user. The label shown is
 * either the username or a segment taken from a language-specific group name, chosen by a boolean
 * string resource. A tap hands that user's record to the listener given at construction. The item
 * whose userID equals the last user ID is drawn with a highlighted background and base-color text.
 * Until setUsers is called the adapter reports zero items, and each setUsers call redraws every
 * row.
 */
package com.syrovia.weida_label.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ResourceUtils;

import java.util.List;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.UserViewHolder> {

	private OnUserClickListener listener;
	private List<User.UserInfo> users;

	public OnlineUserAdapter(OnUserClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts from groupName and only replaces it when groupNameF contains the current language
	 * code. groupNameF is split on the literal "|=|" separator, and the first piece containing the
	 * code followed by "=" wins, prefix included. For example, with code "en",
	 * "zh=a/b/c/d|=|en=p/q/r/s" yields "en=p/q/r/s". When no piece matches, groupName is returned
	 * unchanged. A null user gives null.
	 */
	private String findGroupName(User.UserInfo user) {
		if (null == user) {
			return null;
		}

		String nameF = user.groupName;
		String makeNameF = user.groupNameF;
		String lang = DzApplication.getLanguage().code;

		if (StringUtils.contains(makeNameF, lang)) {
			String[] strSplit = makeNameF.split("[|]=[|]");
			if (strSplit.length > 0) {
				for (String s : strSplit) {
					if (StringUtils.contains(s, lang + "=")) {
						nameF = s;
						break;
					}
				}
			}
		}

		return nameF;
	}

	/**
	 * Returns the fourth "/"-separated segment of the chosen name, or "" when the name is empty or
	 * has fewer than four segments. For example, "en=p/q/r/s" gives "s", and "en=p/q" gives "".
	 */
	private String getSubGroupName(User.UserInfo user) {

		String nameF = findGroupName(user);

		if (!StringUtils.isEmpty(nameF)) {
			String[] sp = nameF.split("/");
			if (sp != null && sp.length > 3) {
				return sp[3];
			}
		}

		return "";
	}

	@Override
	public void onBindViewHolder(UserViewHolder holder, int position) {
		User.UserInfo user = users.get(position);
		String showTitleText;
		// The resource string is parsed as a flag: true shows the group segment, false shows the
		// username.
		if (CacheUsedFlag.parseBoolean(ResourceUtils.getString(StringIds.shown_online_user_support_language))) {
			showTitleText = this.getSubGroupName(user);
		} else {
			showTitleText = user.username;
		}
		holder.titleView.setText(showTitleText);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read when the tap happens, so a null listener makes taps
				// do nothing.
				if (listener != null) {
					listener.onUserClick(user);
				}
			}
		});

		// Both branches set background and text color, so a recycled item never keeps the previous
		// row's highlight.
		if (StringUtils.isEqual(UserManager.getLastUserID(), users.get(position).userID)) {
			holder.container.setBackground(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_strokebasecolor_radius16));
			holder.titleView.setTextColor(ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR));
		} else {
			holder.container.setBackground(ResourceUtils.getDrawable(DrawableIds.round_low_backgroundcolor_radius16));
			holder.titleView.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_COLOR));
		}

	}

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_online_user_item, parent, false));
	}

	public void setUsers(List users) {
		this.users = users;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if (users == null) {
			return 0;
		}
		return users.size();
	}

	static class UserViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout container;
		AutoScaleTextView titleView;

		public UserViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(IdRes.ll_user_title_view);
			titleView = itemView.findViewById(IdRes.user_title_text);
		}
	}

	public interface OnUserClickListener {
		void onUserClick(User.UserInfo user);
	}
}
