/*
 * Holds one label record whose @JSONField fields are read and written by fastjson, with helpers
 * for sorting, change detection and display. getLabelInfoComparator maps a sort code to a
 * comparator over name, width, height or modification time; compareTo reports how this record
 * differs from a label or template record; getShownLabelName picks a localized display name.
 */
package com.syrovia.cloud.label;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;
import com.syrovia.common.CompareUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.LabelControl;

import java.util.Comparator;

public class LabelInfo extends Base.CBase {
	@JSONField
	public String labelName; // 标签文件的名称
	@JSONField
	public String internationalName;
	@JSONField
	public String labelVersion; // 标签文件的版本号
	@JSONField
	public int labelFlag; // 标签的标记
	@JSONField
	public int labelState; // 标签的状态
	@JSONField
	public long fileSize; // 标签文件的大小
	@JSONField
	public LabelControl.LabelType labelType; // 标签的类型
	@JSONField
	public String dataFile; // 标签对应的数据文件路径
	@JSONField
	public String fileName; // 文件名
	@JSONField
	public String template;
	@JSONField
	public float labelWidth;
	@JSONField
	public float labelHeight;
	@JSONField
	public DzBitmap.Direction orientation;
	@JSONField
	public LabelControl.GapType gapType;
	@JSONField
	public int userTemplateFlag;
	@JSONField
	public int printDarkness;
	@JSONField
	public String labelVersionL; // 版本
	@JSONField
	public long lastModified; // 最近修改时间
	@JSONField
	public boolean isSelect; // 是否选择

	@JSONField(serialize = false)
	public static Comparator<LabelInfo> getLabelInfoComparator(int sortType) {
		Comparator<LabelInfo> comparator;
		switch (sortType) {
		case 2: // 按宽度从小到大
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : -1;
				} else if (item2 == null) {
					return 1;
				}
				return CompareUtils.compare(item1.labelWidth, item2.labelWidth);
			};
			break;

		case 3: // 按宽度从大到小
			// Descending order comes from swapping the arguments passed to CompareUtils.compare
			// rather than from negating its result.
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : 1;
				} else if (item2 == null) {
					return -1;
				}
				return CompareUtils.compare(item2.labelWidth, item1.labelWidth);
			};
			break;

		case 4: // 按高度从小到大
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : -1;
				} else if (item2 == null) {
					return 1;
				}
				return CompareUtils.compare(item1.labelHeight, item2.labelHeight);
			};
			break;

		case 5: // 按高度从大到小
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : 1;
				} else if (item2 == null) {
					return -1;
				}
				return CompareUtils.compare(item2.labelHeight, item1.labelHeight);
			};
			break;

		case 6: // 按修改时间从久到近
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : -1;
				} else if (item2 == null) {
					return 1;
				}
				return CompareUtils.compare(item1.lastModified, item2.lastModified);
			};
			break;

		case 7: // 按修改时间从近到久
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : 1;
				} else if (item2 == null) {
					return -1;
				}
				return CompareUtils.compare(item2.lastModified, item1.lastModified);
			};
			break;

		// Reverse name order also swaps arguments, but unlike the other descending cases it still
		// sorts null items first.
		case 0: // 按标签名称从Z-A排序
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : -1;
				} else if (item2 == null) {
					return 1;
				}
				return StringUtils.compare(item2.labelName, item1.labelName);
			};
			break;

		default: // 按标签名称从A-Z排序
			comparator = (LabelInfo item1, LabelInfo item2) -> {
				if (item1 == null) {
					return item2 == null ? 0 : 1;
				} else if (item2 == null) {
					return -1;
				}
				return StringUtils.compare(item1.labelName, item2.labelName);
			};
			break;
		}
		return comparator;
	}

	@Override
	public Base.CResult compareTo(Base.CBase cBase) {
		if (cBase instanceof LabelsManager.LabelInfo) {
			LabelsManager.LabelInfo labelInfo = (LabelsManager.LabelInfo) cBase;
			Base.CResult nameResult = TextUtils.equals(toString(false), cBase.toString(false)) ? Base.CResult.Equal : Base.CResult.ContentChanged;
			Base.CResult versionResult = TextUtils.equals(labelVersion, labelInfo.labelVersion) ? Base.CResult.Equal : Base.CResult.VersionChanged;
			return union(nameResult, versionResult);
		} else if (cBase instanceof Template.TemplateInfo) {
			Template.TemplateInfo templateInfo = (Template.TemplateInfo) cBase;
			Base.CResult nameResult = labelFlag == templateInfo.templateFlag && labelState == templateInfo.templateState && TextUtils.equals(labelName, templateInfo.templateName)
					&& TextUtils.equals(internationalName, templateInfo.internationalName) && TextUtils.equals(template, templateInfo.templateID) ? Base.CResult.Equal
							: Base.CResult.ContentChanged;
			Base.CResult versionResult = TextUtils.equals(labelVersion, templateInfo.templateVersion) ? Base.CResult.Equal : Base.CResult.VersionChanged;
			return union(nameResult, versionResult);
		} else {
			return Base.CResult.BothChanged;
		}
	}

	@JSONField(serialize = false)
	public String getFileName() {
		return fileName;
	}

	@JSONField(serialize = false)
	public String getShownLabelName() {
		// internationalName holds entries separated by '|=|', each language=name; entries without
		// '=' are skipped and the first whose language equals the app language's firstStartKey
		// wins. With 'a=X|=|b=Y' and key b the result is Y; with no match the plain labelName is
		// returned.
		if (!StringUtils.isEmpty(this.internationalName)) {
			String language = DzApplication.getLanguage().firstStartKey;
			String[] nameList = this.internationalName.split("[|]=[|]");
			String labelName_temp;
			for (String namei : nameList) {
				if (StringUtils.contains(namei, "=")) {
					String[] lang = StringUtils.split(namei, "=");
					if (StringUtils.equals(lang[0], language)) {
						labelName_temp = lang[1];
						return labelName_temp;
					}
				}
			}
		}
		return labelName;
	}
}
