/*
 * Builds the app's directory paths once, during static initialization. root and privatePath come
 * from dataPath, and every other path is root plus a fixed folder name. Many constants are aliases
 * that hold the very same string as another constant.
 */
package paths;

import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;

/**
 * 应用程序的目录。全部以“/”结尾，在第一次使用时由应用程序的数据目录
 * （{@link DzApplication#getDataPath(boolean)}）得出：
 * <pre>
 * root/                  应用程序的外部文件目录；内置的 Historys/OnlineLabels/Remotes/Fonts/Logos.zip 解压到这里
 *   Labels/Local/        本地标签
 *   Labels/Online/userID/ 在线标签
 *   Labels/Remote/userID/ 云端标签
 *   Historys/            打印记录
 *   Fonts/               字体
 *   Data/                数据文件（Excel、PDF、网络数据）
 *   Download/  Templates/  Record/  Temp/
 * private/               应用程序的私有目录（设置等）
 * </pre>
 */
public class AppPaths {
    /**
     * withSeparator gives root a trailing separator, so appending names such as "Labels/" forms
     * nested paths.
     */
    public static final String root = FileUtils.withSeparator(dataPath(true));
    /**
     * Every name from here to imagesPath equals root, the image and user paths included; changing
     * root changes them all.
     */
    public static final String ROOT_PATH = root;
    public static final String rootDir = root;
    public static final String rootPath = root;
    public static final String baseDir = root;
    public static final String basePath = root;
    public static final String localRoot = root;
    public static final String userRoot = root;
    public static final String imagesPath = root;

    /**
     * Comes from the non-external data path, which is separate from root.
     */
    public static final String privatePath = FileUtils.withSeparator(dataPath(false));

    /**
     * Static fields initialize from top to bottom, so each base path must be declared before the
     * paths that extend it.
     */
    public static final String labelsPath = root + "Labels/";
    public static final String localPath = labelsPath + "Local/";
    public static final String localLabelsDir = localPath;
    public static final String labelDir = localPath;
    public static final String labelDirectory = localPath;
    /**
     * The per-user folders named in the class comment are not part of these constants; the online
     * and cloud paths stop at their parent folder.
     */
    public static final String onlinePath = labelsPath + "Online/";
    public static final String onlineLabelsDir = onlinePath;
    public static final String cloudPath = labelsPath + "Remote/";
    public static final String cloudLabelsDir = cloudPath;
    public static final String remotesDir = cloudPath;

    public static final String historyPath = root + "Historys/";
    public static final String historysDir = historyPath;

    public static final String fontDir = root + "Fonts/";

    /**
     * All data-related names, netDataDir included, are the same Data/ folder.
     */
    public static final String dataDir = root + "Data/";
    public static final String dataPath = dataDir;
    public static final String dataDirectory = dataDir;
    public static final String netDataDir = dataDir;

    public static final String downloadDir = root + "Download/";
    public static final String templateDownloadDir = root + "Templates/";
    public static final String recordDir = root + "Record/";
    public static final String tempPath = root + "Temp/";

    private static String dataPath(boolean external) {
        // Without an application context the paths fall back to the JVM temp directory plus
        // "/files" or "/private". Because the fields are static final, a fallback chosen at first
        // use stays for the whole process.
        if (DzApplication.getContext() == null) {
            return System.getProperty("java.io.tmpdir") + (external ? "/files" : "/private");
        }
        return DzApplication.getDataPath(external);
    }
}
