/*
 * Binds a row with an optional leading icon, a name, a value, and a trailing icon that subclasses
 * react to through onEndIconTapped. When clickable is true, the trailing icon is tinted with the
 * base color and gets a click listener. Otherwise it is tinted gray and no listener is set.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.common.DrawableUtils;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.menu.ItemBase;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public abstract class IconValueMenuItem extends ItemBase {
	private Object value;
	private final int iconResId;
	private final boolean clickable;

	protected IconValueMenuItem(Object key, Object beginIcon, Object value, int iconId, boolean clickable) {
		super(key, beginIcon);
		
		this.value = value;
		this.iconResId = iconId;
		this.clickable = clickable;
	}
	
	/**
	 * Subclasses may return another layout, as long as it has the view ids initView looks up; the
	 * end icon may be absent.
	 */
	protected int getLayoutId6() {
		return LayoutRes.layout_item_value_icon;
	}
	
	protected Object getValue() {
		return value;
	}
	
	/**
	 * Refreshes only on a real change, judged with equals, so setting the same value twice or null
	 * over null redraws nothing. Returns this so calls can be chained.
	 */
	public IconValueMenuItem setValue(Object value) {
		if (value == null) {
			if (this.value != null) {
				this.value = null;
				refreshView();
			}
		} else if (!value.equals(this.value)) {
			this.value = value;
			refreshView();
		}
		
		return this;
	}
	
	private void onEndIconClick(View v) {
		this.onEndIconTapped();
	}
	
	protected abstract void onEndIconTapped();
	
	@Override
	protected View initView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId6(), null);
		}
		
		final IOSImageView iconView1 = convertView.findViewById(IdRes.listitem_icon_begin);
		final IOSTextView nameView = convertView.findViewById(IdRes.item_scan_name);
		final IOSTextView valueView = convertView.findViewById(IdRes.listitem_value);
		final IOSImageView iconView2 = convertView.findViewById(IdRes.listitem_icon_end);
		
		// The begin icon is hidden when setImage reports that nothing was set.
		if(ButtonUtils.setImage(iconView1, beginIcon)) {
			iconView1.setVisibility(View.VISIBLE);
		} else {
			iconView1.setVisibility(View.GONE);
		}
		
		ButtonUtils.setText(nameView, getShownName());
		ButtonUtils.setText(valueView, getValue());

		// Layouts without an end icon are allowed; the row is then drawn without one.
		if (iconView2 != null) {
        	if (clickable) {
				iconView2.setImageDrawable(DrawableUtils.getTintedDrawable(convertView.getContext(), iconResId, ColorRes.DZ_BASE_COLOR));
				iconView2.setOnClickListener(this::onEndIconClick);
			} else {
				iconView2.setImageDrawable(DrawableUtils.getTintedDrawable(convertView.getContext(), iconResId, ColorRes.DZ_GRAY_COLOR));
			}
		}
		
		return convertView;
	}
}
