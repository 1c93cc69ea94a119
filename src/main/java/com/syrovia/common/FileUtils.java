/*
 * Handles paths as plain strings and works on the file system: name and extension splitting,
 * directory creation, recursive delete, copy and move, UTF-8 text and byte reading, wildcard
 * listing, zip extraction and handing files to other apps through a FileProvider. The name helpers
 * all build on getParent, which cuts after the last '/' or '\', so getFileName, getBaseName,
 * getExtension and getDirectory agree on where a name starts. Most file operations report failure
 * as false or null instead of throwing. Many public methods are aliases that forward to one
 * implementation.
 */
package com.syrovia.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件与目录工具类。目录路径以“/”结尾；文件内容按 UTF-8 读写。
 */
public class FileUtils {
    /** 共享文件（FileProvider）的 authority，与清单中的声明一致 */
    public static final String FILE_PROVIDER_AUTHORITY = "com.syrovia.weida_label.fileprovider";

    /** 按文件名排序，不区分大小写 */
    public static final Comparator<String> NAME_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // The ordering comes entirely from StringUtils.compareIgnoreCase.
            return StringUtils.compareIgnoreCase(a, b);
        }
    };
    /**
     * The same comparator instance as NAME_COMPARATOR, under a second name.
     */
    public static final Comparator<String> stringComparator = NAME_COMPARATOR;

    /* ---------------------------------- 路径与名称 ---------------------------------- */

    /** 以“/”结尾的目录路径；空路径原样返回 */
    public static String withSeparator(String path) {
        // A path already ending in '/' or the platform separator is returned as is, so no doubled
        // separator is added; a path the isEmpty check accepts also comes back unchanged.
        if (StringUtils.isEmpty(path) || path.endsWith("/") || path.endsWith(File.separator)) return path;
        return path + File.separator;
    }

    /**
     * appendSeparator, toDirPath, toDirectoryPath, getDirPath and toDirectory all forward to
     * withSeparator.
     */
    public static String appendSeparator(String path) {
        return withSeparator(path);
    }

    public static String toDirPath(String path) {
        return withSeparator(path);
    }

    public static String toDirectoryPath(String path) {
        return withSeparator(path);
    }

    public static String getDirPath(String path) {
        return withSeparator(path);
    }

    public static String toDirectory(String path) {
        return withSeparator(path);
    }

    public static String formatPath(String path) {
        // Normalizing first means backslashes and repeated slashes are collapsed before the
        // trailing separator is added, e.g. "a\b//c" becomes "a/b/c/" where the separator is '/'.
        return withSeparator(normalizePath(path));
    }

    /** “\”换成“/”，并合并重复的“/” */
    public static String normalizePath(String path) {
        if (path == null) return null;
        // Backslashes are converted before the collapse, so a mixed run such as "\/" also merges
        // into one slash.
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    /**
     * Only trims through StringUtils.trim and leaves separators alone, unlike normalizePath.
     */
    public static String normalize(String path) {
        return StringUtils.trim(path);
    }

    /**
     * 目录路径（以“/”结尾）：文件名带扩展名时为所在的目录（没有目录时为 ""），
     * 否则 path 本身就是目录，例如 "a/b.wdfx" 为 "a/"，"a/user1" 为 "a/user1/"。
     */
    public static String getDirectory(String path) {
        if (path == null) return "";
        // A name counts as a file only if a dot appears after its first character, so a name
        // without an extension or with only a leading dot is treated as a directory: "a/.cfg"
        // gives "a/.cfg/".
        return getFileName(path).indexOf('.') > 0 ? getParent(path) : withSeparator(path);
    }

    /** 所在的目录（以“/”结尾），没有目录时返回 "" */
    public static String getParent(String path) {
        if (path == null) return "";
        // Takes whichever separator kind comes last, so both styles split; the result keeps the
        // separator, e.g. "a/b\c.txt" gives "a/b\".
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i < 0 ? "" : path.substring(0, i + 1);
    }

    /**
     * getParentDir, getParentPath and getFileDir forward to getParent.
     */
    public static String getParentDir(String path) {
        return getParent(path);
    }

    public static String getParentPath(String path) {
        return getParent(path);
    }

    public static String getFileDir(String path) {
        return getParent(path);
    }

    /** 去掉目录部分的文件名 */
    public static String getFileName(String path) {
        if (path == null) return "";
        // Relies on getParent keeping the trailing separator: the name is everything after that
        // prefix, and a path ending in a separator gives "".
        return path.substring(getParent(path).length());
    }

    /**
     * getName and getShortName forward to getFileName.
     */
    public static String getName(String path) {
        return getFileName(path);
    }

    public static String getShortName(String path) {
        return getFileName(path);
    }

    /** 去掉目录与扩展名的文件名 */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int i = name.lastIndexOf('.');
        // i <= 0 keeps a leading-dot name whole, so ".hidden" stays ".hidden". Only the last dot
        // counts, so "a.tar.gz" gives "a.tar".
        return i <= 0 ? name : name.substring(0, i);
    }

    /**
     * getNameWithoutExt and getNameWithoutExtension forward to getBaseName.
     */
    public static String getNameWithoutExt(String path) {
        return getBaseName(path);
    }

    public static String getNameWithoutExtension(String path) {
        return getBaseName(path);
    }

    /** 扩展名（含“.”），没有时返回 "" */
    public static String getExtension(String path) {
        return getExtension(path, true);
    }

    public static String getExtension(String path, boolean withDot) {
        String name = getFileName(path);
        int i = name.lastIndexOf('.');
        // Uses the same leading-dot rule as getBaseName, so ".hidden" has no extension. "x.tar.gz"
        // gives ".gz" with the dot or "gz" without it.
        if (i <= 0) return "";
        return withDot ? name.substring(i) : name.substring(i + 1);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    /** 换成新的扩展名（ext 含“.”） */
    public static String changeExtension(String path, String ext) {
        if (path == null) return null;
        // The parent keeps its separator, and only the part after the last dot is replaced. For
        // example, "d/a.txt" with ".pdf" gives "d/a.pdf", and ext "" drops the extension.
        return getParent(path) + getBaseName(path) + ext;
    }

    public static String appendSuffix(String path, String suffix) {
        // Unlike changeExtension, a null path does not give null, because StringUtils.nonNull
        // supplies the base.
        return StringUtils.nonNull(path) + suffix;
    }

    /** 文件名（不含目录、扩展名），并去掉开头的 prefix 和结尾的 suffix */
    public static String cleanName(String path, String prefix, String suffix) {
        String name = getBaseName(path);
        // The prefix is removed at most once, and only after the directory and extension are gone;
        // e.g. "d/tmp_a_bak.txt" with "tmp_" and "_bak" gives "a".
        if (!StringUtils.isEmpty(prefix) && name.startsWith(prefix)) name = name.substring(prefix.length());
        return StringUtils.removeSuffix(name, suffix);
    }

    /** 把不能出现在文件名中的字符（以及分隔用的“#”）换成“_” */
    public static String toSafeName(String name) {
        // Each of \ / : * ? " < > | #, CR and LF becomes one '_', so the length is unchanged;
        // "a/b#1" gives "a_b_1".
        return StringUtils.nonNull(name).replaceAll("[\\\\/:*?\"<>|#\\r\\n]", "_");
    }

    /** Whether the file name (of a path: its last part) is one that a file can have */
    public static boolean isValidName(String name) {
        // Only the last path part is checked, so earlier separators never fail the test. A path
        // ending in a separator has an empty name and is rejected.
        name = getFileName(name);
        return !StringUtils.isBlank(name) && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    public static boolean isValidPath(String path) {
        // Separators pass here; only blank paths and : * ? " < > | fail.
        return !StringUtils.isBlank(path) && !path.matches(".*[:*?\"<>|].*");
    }

    /** 文件所在目录的名称，例如 ".../Online/user1/a.wdfx" 返回 "user1" */
    public static String getOwnerName(String path) {
        String dir = getParent(path);
        // Drops the parent's trailing separator before calling getFileName, so the last directory
        // part is returned. A bare file name with no directory gives "".
        return dir.isEmpty() ? "" : getFileName(dir.substring(0, dir.length() - 1));
    }

    /** The name a download is written to: the file's own name, which the callers already mark as downloaded ("_dtmp"). */
    public static String getTempFileName(String fileName) {
        return fileName;
    }

    /** 文件名的摘要（MD5） */
    public static String getFileHash(String name) {
        // The digest is taken over the name string passed in, not over the file's content.
        return StringUtils.encode(name);
    }

    /** 相对于 AppPaths.baseDir 的路径；不在其下时为文件名 */
    public static String getFilePath(String path) {
        String base = paths.AppPaths.baseDir;
        // A plain prefix test: the part after baseDir is returned as is, and a path outside
        // baseDir keeps only its file name.
        if (!StringUtils.isEmpty(base) && StringUtils.startsWith(path, base)) return path.substring(base.length());
        return getFileName(path);
    }

    /** URL 中文件名以前的部分（含“/”） */
    public static String getUrlPrefix(String url) {
        // The URL helpers reuse the path split, so the scheme and host simply become part of the
        // prefix.
        return getParent(url);
    }

    /** URL 中不含扩展名的文件名 */
    public static String getUrlBaseName(String url) {
        return getBaseName(url);
    }

    /** URL 的扩展名（含“.”） */
    public static String getUrlSuffix(String url) {
        return getExtension(url);
    }

    /* ---------------------------------- 文件与目录 ---------------------------------- */

    public static boolean exists(String path) {
        // exists accepts both files and directories; fileExists and isDirectory each narrow the
        // test to one kind.
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean fileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isDirectory();
    }

    /** 文件存在，且所在目录可写 */
    public static boolean isDeletable(File file) {
        // The parent's write permission is checked because removing an entry changes that
        // directory. A file with no parent gives false.
        return file != null && file.exists() && file.getParentFile() != null && file.getParentFile().canWrite();
    }

    /** 创建目录（包括上级目录），目录已存在也返回 true */
    public static boolean makeDirs(String path) {
        if (StringUtils.isEmpty(path)) return false;
        File dir = new File(path);
        // isDirectory comes first because mkdirs returns false for a directory that already
        // exists. A path that is an existing regular file gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * mkdirs, createDir, createDirs, createDirectories and createDirectory forward to makeDirs.
     */
    public static boolean mkdirs(String path) {
        return makeDirs(path);
    }

    public static boolean createDir(String path) {
        return makeDirs(path);
    }

    public static boolean createDirs(String path) {
        return makeDirs(path);
    }

    public static boolean createDirectories(String path) {
        return makeDirs(path);
    }

    public static boolean createDirectory(String path) {
        return makeDirs(path);
    }

    /** 创建目录，返回以“/”结尾的目录路径 */
    public static String ensureDirectory(String path) {
        // The separator-ended path is returned whatever makeDirs reports.
        makeDirs(path);
        return withSeparator(path);
    }

    /** 删除文件，或删除目录及其中的全部内容 */
    public static boolean delete(String path) {
        return !StringUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        // A missing file gives false, so deleting something already gone counts as failure.
        if (!file.exists()) return false;
        // Contents are removed first because File.delete only removes empty directories. The
        // directory's own delete then gives the overall result.
        if (file.isDirectory()) cleanDirectory(file);
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    /** 删除目录中的全部内容，保留目录本身 */
    public static boolean cleanDirectory(String path) {
        return !StringUtils.isEmpty(path) && cleanDirectory(new File(path));
    }

    private static boolean cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-directory or an I/O error, and that is reported as false.
        if (files == null) return false;
        boolean ok = true;
        for (File f : files) {
            // Keeps going after a failed entry so as much as possible is removed; ok records
            // whether any entry failed.
            ok &= delete(f);
        }
        return ok;
    }

    /** 删除目录中名称与通配符（*、?）匹配的文件，返回删除的个数 */
    public static int deleteMatching(String dir, String pattern) {
        int count = 0;
        for (String name : listFiles(dir, pattern)) {
            // The names come from the file-only listing, so only regular files are counted, and
            // only those actually removed.
            if (delete(withSeparator(dir) + name)) ++count;
        }
        return count;
    }

    /** 复制文件，必要时创建目标目录 */
    public static boolean copy(String src, String dst) {
        // Checked up front so a missing source or an empty target gives false without opening
        // anything.
        if (!fileExists(src) || StringUtils.isEmpty(dst)) return false;
        try (InputStream in = new FileInputStream(src)) {
            // saveStream creates parent directories and overwrites dst but leaves the input open;
            // try-with-resources closes it here.
            return saveStream(in, dst);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String src, String dst) {
        return copy(src, dst);
    }

    /** 复制目录中的全部内容（包括子目录） */
    public static boolean copyDirectory(String src, String dst) {
        // listFiles gives an empty array for a missing source, so a missing src still creates dst
        // and returns true.
        File[] files = listFiles(src);
        if (!makeDirs(dst)) return false;
        boolean ok = true;
        for (File f : files) {
            String target = withSeparator(dst) + f.getName();
            // Recurses into subdirectories; ok collects failures without stopping the copy.
            ok &= f.isDirectory() ? copyDirectory(f.getPath(), target) : copy(f.getPath(), target);
        }
        return ok;
    }

    /** 移动（改名）文件或目录；不能改名时先复制再删除 */
    public static boolean move(String src, String dst) {
        if (!exists(src) || StringUtils.isEmpty(dst)) return false;
        File target = new File(dst);
        // Parent directories are made first because renameTo fails when the target's directory is
        // missing.
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        if (new File(src).renameTo(target)) return true;
        // renameTo can fail, for example across file systems. Then the content is copied, and the
        // source is deleted only if every copy succeeded, so a failed copy leaves the source in
        // place.
        boolean ok = isDirectory(src) ? copyDirectory(src, dst) : copy(src, dst);
        return ok && delete(src);
    }

    /**
     * transferFile forwards to move.
     */
    public static boolean transferFile(String src, String dst) {
        return move(src, dst);
    }

    /** 把流的内容写到文件中（不关闭流），必要时创建目录 */
    public static boolean saveStream(InputStream in, String path) {
        if (in == null || StringUtils.isEmpty(path)) return false;
        File file = new File(path);
        // The mkdirs result is not checked. A directory that still does not exist surfaces as an
        // IOException from FileOutputStream, and so as false.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream. try-with-resources closes
            // the output; the input stays open for the caller.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 文件内容，读取失败时返回 null */
    public static String readFile(String path) {
        byte[] data = readBytes(path);
        // The whole file is decoded as UTF-8. Malformed bytes become replacement characters rather
        // than causing a failure.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readText(String path) {
        return readFile(path);
    }

    public static String readString(String path) {
        return readFile(path);
    }

    /**
     * A null File gives null instead of throwing.
     */
    public static String readFileContent(File file) {
        return file == null ? null : readFile(file.getPath());
    }

    private static byte[] readBytes(String path) {
        if (!fileExists(path)) return null;
        try (InputStream in = new FileInputStream(path)) {
            // The array is sized once from File.length() cast to int. The loop fills it until it
            // is full or read reports end of stream.
            byte[] data = new byte[(int) new File(path).length()];
            int pos = 0, n;
            while (pos < data.length && (n = in.read(data, pos, data.length - pos)) > 0) {
                pos += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** 文件内容的 Base64 编码，读取失败时返回 null */
    public static String getFileData(String path, boolean wrap, boolean urlSafe) {
        byte[] data = readBytes(path);
        if (data == null) return null;
        // wrap picks DEFAULT (with line breaks) or NO_WRAP. urlSafe ORs in URL_SAFE, which uses
        // '-' and '_' in place of '+' and '/'.
        return Base64.encodeToString(data, (wrap ? Base64.DEFAULT : Base64.NO_WRAP) | (urlSafe ? Base64.URL_SAFE : 0));
    }

    /** 写入文件（覆盖），必要时创建目录 */
    public static boolean writeFile(String path, String content) {
        // Null content gives false and writes nothing. Otherwise the UTF-8 bytes go through
        // saveStream, which makes directories and overwrites the file.
        if (content == null) return false;
        return saveStream(new java.io.ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), path);
    }

    public static boolean writeText(String path, String content) {
        return writeFile(path, content);
    }

    public static boolean writeString(String path, String content) {
        return writeFile(path, content);
    }

    /* ---------------------------------- 目录列表 ---------------------------------- */

    /** 目录中的文件和子目录；目录不存在时返回空数组 */
    public static File[] listFiles(String dir) {
        File[] files = StringUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        // Never returns null, so callers can loop over the result directly.
        return files == null ? new File[0] : files;
    }

    /** 文件的基本名称（不含扩展名） */
    public static List<String> getNames(File[] files) {
        List<String> names = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                // Only the File's name is used, and names with a leading dot are kept whole.
                names.add(getBaseName(f.getName()));
            }
        }
        return names;
    }

    /** 目录中 filter 接受的文件名（不含目录） */
    public static ArrayList<String> listFiles(String dir, StringUtils.NameFilter filter) {
        ArrayList<String> names = new ArrayList<>();
        for (File f : listFiles(dir)) {
            // Only regular files are listed; subdirectories are skipped. A null filter accepts
            // every file, and the order is whatever File.listFiles returns.
            if (f.isFile() && (filter == null || filter.isNeeded(f.getName()))) {
                names.add(f.getName());
            }
        }
        return names;
    }

    /** 目录中与通配符（*、?，不区分大小写）匹配的文件名 */
    public static ArrayList<String> listFiles(String dir, String pattern) {
        // Compiled per call and matched against the whole name, so "*.txt" matches "A.TXT" but not
        // "a.txt.bak".
        final Pattern p = Pattern.compile(globToRegex(pattern), Pattern.CASE_INSENSITIVE);
        return listFiles(dir, name -> p.matcher(name).matches());
    }

    public static List<String> findFiles(String dir, String pattern) {
        return listFiles(dir, pattern);
    }

    /** 目录中第一个与通配符匹配的文件的完整路径，没有时返回 null */
    public static String findFile(String dir, String pattern) {
        List<String> names = listFiles(dir, pattern);
        // Takes the first name in listing order, which is not sorted, and joins it to dir with
        // withSeparator.
        return names.isEmpty() ? null : withSeparator(dir) + names.get(0);
    }

    /** 目录中的文件名；suffix 非空时只列出以其结尾的文件 */
    public static List<String> listFileNames(String dir, String suffix) {
        // suffix is compared as a bare case-insensitive ending with no dot added, so "txt" also
        // matches "atxt".
        return listFiles(dir, name -> StringUtils.isEmpty(suffix) || StringUtils.endsWithIgnoreCase(name, suffix));
    }

    public static List<String> listFileNames(String dir) {
        return listFileNames(dir, null);
    }

    /** 目录中扩展名为 exts 之一的文件名 */
    public static ArrayList<String> listFilesByExt(String dir, String... exts) {
        // Each ext is compared as a plain case-insensitive ending. With no exts the lambda rejects
        // every name, so the list is empty.
        return listFiles(dir, name -> {
            for (String ext : exts) {
                if (StringUtils.endsWithIgnoreCase(name, ext)) return true;
            }
            return false;
        });
    }

    private static String globToRegex(String glob) {
        StringBuilder sb = new StringBuilder();
        for (char c : StringUtils.nonNull(glob).toCharArray()) {
            // Every character other than * and ? is quoted, so '.' or '(' in the pattern match
            // literally. A null glob becomes an empty pattern that matches only an empty name.
            if (c == '*') sb.append(".*");
            else if (c == '?') sb.append('.');
            else sb.append(Pattern.quote(String.valueOf(c)));
        }
        return sb.toString();
    }

    /* ---------------------------------- 压缩文件 ---------------------------------- */

    public static boolean unzip(String zipFile, String destDir) {
        // Entry names are read as UTF-8 by default; the overload takes another charset.
        return unzip(zipFile, destDir, "UTF-8");
    }

    /** 解压到 destDir，条目名称按 charset 解码 */
    public static boolean unzip(String zipFile, String destDir, String charset) {
        if (!fileExists(zipFile) || !makeDirs(destDir)) return false;
        // Charset.forName throws IllegalArgumentException for an unknown or unsupported name, and
        // the catch below turns that into false.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile), Charset.forName(charset))) {
            // The canonical root gets a trailing separator so that "/out" does not also accept a
            // sibling such as "/out2".
            String root = new File(destDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                // Entries that resolve outside destDir, such as names containing "../", are
                // skipped without failing the whole extraction.
                if (!target.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else if (!saveStream(zip, target.getPath())) {
                    return false;
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /* ---------------------------------- 共享与打开 ---------------------------------- */

    public static Uri getShareUri(Context context, File file) {
        // The authority must match a provider declared in the manifest, and file must lie under a
        // path that provider exposes; otherwise FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }

    /** 用其它应用打开文件（例如安装 apk） */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path, false).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getShareUri(context, file), type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content URI. NEW_TASK is needed because
        // context need not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * 文件的路径。地址（content 或 file）的内容被复制到缓存目录下的同名文件中，由调用方负责删除。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String name = null;
        // Only DISPLAY_NAME is queried. Any failure in the query is swallowed, and the name then
        // falls back to the URI's last path segment.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception e) {
            // 没有名称时使用地址的最后一段
        }
        if (StringUtils.isEmpty(name)) name = uri.getLastPathSegment();
        // getFileName strips any directory part of the name, so the copy lands directly in the
        // cache directory. A later copy with the same name overwrites the earlier one.
        String path = withSeparator(context.getCacheDir().getPath()) + getFileName(name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, which saveStream treats as failure, so the result
            // is null.
            return saveStream(in, path) ? path : null;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
