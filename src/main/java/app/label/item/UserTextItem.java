/*
 * List row that shows a user's name in one text color. The color comes from a color resource that
 * defaults to dark gray.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.cloud.user.User.UserInfo;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemBase;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

/**
 * 用户信息项
 *
 */
public abstract class UserTextItem extends ItemBase {
    private int textColorRes;

    /**
     * The user goes into the inherited itemName slot, which getUserInfo casts back. initView reads
     * its username, so a user object is expected here.
     */
    protected UserTextItem(UserInfo userInfo, int textColorRes) {
        super(null, userInfo);
        this.textColorRes = textColorRes;
    }

    protected UserTextItem(UserInfo userInfo) {
        this(userInfo, ColorRes.DZ_DARK_GRAY_COLOR);
    }

    public UserInfo getUserInfo() {
        return (UserInfo) this.itemName;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_set_layout, null);
        }
        // Uses the same layout and text id as ColorTextItem's default, but the text comes from the
        // user rather than from a string resource.
        TextView textView = convertView.findViewById(IdRes.text_btn);
        textView.setText(getUserInfo().username);
        textView.setTextColor(ResourceUtils.getColor(textColorRes));
        return convertView;
    }

}
