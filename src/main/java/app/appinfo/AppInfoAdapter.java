/*
 * Builds the row view for a menu item that shows the app icon, name and version. initView reuses
 * the recycled view when one is passed, otherwise inflates the app-info layout. It then fills the
 * icon and name given to the constructor, and adds the version text from DzApplication.
 */
package app.appinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.RoundImageView;
import com.syrovia.view.menu.ItemBase;

/**
 * 显示应用图标、名称及版本号的菜单项。
 */
public class AppInfoAdapter extends ItemBase {
    public AppInfoAdapter(int icon, String name) {
        super(icon, name);
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_app_info, null);
        }

        ((RoundImageView) convertView.findViewById(IdRes.appIcon)).setImageResource((Integer) beginIcon);
        ((TextView) convertView.findViewById(IdRes.appName)).setText((String) itemName);

        TextView tvVersion = convertView.findViewById(IdRes.version);
        // The version view is optional, so a layout without IdRes.version still gets its icon and
        // name and no null is dereferenced.
        if (tvVersion != null) {
            tvVersion.setText(DzApplication.getVersionName(false));
        }

        return convertView;
    }
}
