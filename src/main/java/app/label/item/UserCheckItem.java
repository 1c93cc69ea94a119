/*
 * Toggle row for a user. It shows a check icon when the user's id is in a shared list of checked
 * ids, otherwise the begin icon, with the username beside it. checked is recomputed on every view
 * build, so changing the list and redrawing is how the selection changes.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.cloud.user.User.UserInfo;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ToggleItem;

import java.util.List;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;

/**
 * 用户信息列表项
 *
 */
public abstract class UserCheckItem extends ToggleItem {
    public UserCheckItem(UserInfo userInfo) {
        super(null, userInfo);
    }

    public UserCheckItem(Object beginIcon, UserInfo userInfo) {
        super(beginIcon, userInfo);
    }

    /**
     * Both constructors store the user in the inherited itemName slot, so this cast holds for
     * items built here.
     */
    public UserInfo getUserInfo() {
        return (UserInfo) this.itemName;
    }
    private boolean checked = false;
    /**
     * This raw list is tested with contains on userID. It must hold values of the same type and
     * equality as userID; a list of UserInfo objects would never match.
     */
    private List checkedUserIds;

    public void setCheckedUserIds(List checkedUserIds) {
        this.checkedUserIds = checkedUserIds;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_userinfo_ios, null);
        }
        // 用户在选中列表中时显示勾选图标
        if ((checkedUserIds != null) && (getUserInfo() != null)) {
            if (checkedUserIds.contains(getUserInfo().userID)) {
                checked = true;
            } else {
                checked = false;
            }
        } else {
            checked = false;
        }
        ImageView selectView = convertView.findViewById(IdRes.select_view);
        TextView nameView = convertView.findViewById(IdRes.listitem_name);
        // A view without listitem_name makes this method return null instead of a row.
        if (nameView == null) return null;

        UserInfo item = (UserInfo) itemName;
        // The unchecked state shows beginIcon, which is null for items built with the
        // single-argument constructor.
        if(checked)
            ButtonUtils.setImage(selectView, ResourceUtils.getResources().getDrawable(DrawableIds.icon_checked_normal));
        else
            ButtonUtils.setImage(selectView, beginIcon);
        ButtonUtils.setText(nameView, item.username);
        return convertView;
    }

}
