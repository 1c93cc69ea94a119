/*
 * Describes an image attachment by its file name and the part of that name after the label name.
 * create fills in whichever of the two is null from a path.
 */
package model;

import android.text.TextUtils;

import com.syrovia.common.FileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 标签附带的图片文件，位于标签文件所在的目录，名称形如“标签名.序号.扩展名_dtmp”。
 */
public class ImageResource {
    /** 附件名称中标签名之后的部分：“.序号”加上扩展名或“_dtmp” */
    private static final Pattern SUFFIX = Pattern.compile("\\.\\d+(\\.[^.]*|_dtmp)?$");

    /** 文件名（不含目录） */
    public final String name;
    /** 文件名中标签名之后的部分，例如“a.1.png_dtmp”的“.1.png_dtmp” */
    public final String fileSuffix;

    private ImageResource(String name, String fileSuffix) {
        this.name = name;
        this.fileSuffix = fileSuffix;
    }

    /**
     * name、fileSuffix 为 null 时从 path 得出；没有文件名时返回 null
     */
    public static ImageResource create(String name, String fileSuffix, String path) {
        if (name == null) {
            name = FileUtils.getFileName(path);
        }
        // Returns null when the given or derived name is null or empty.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (fileSuffix == null) {
            // For "a.1.png_dtmp" the pattern matches ".1.png_dtmp". "logo.png" has no ".number"
            // part, so it falls back to the last dot and gives ".png". A name with no dot gives
            // "".
            Matcher m = SUFFIX.matcher(name);
            int dot = name.lastIndexOf('.');
            fileSuffix = m.find() ? m.group() : (dot < 0 ? "" : name.substring(dot));
        }
        return new ImageResource(name, fileSuffix);
    }
}
