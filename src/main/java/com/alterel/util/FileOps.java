package com.alterel.util;

import android.text.TextUtils;

import com.alterel.launcher.ArchiveReader;
import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.KcmUtilBridge;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Size scanning, native matching and listing, and a callback-driven tree copy. Every scan and copy
 * checks ctrl.isStop() between steps and returns early. Counts and copied files are left as far as
 * they got.
 */
public class FileOps {

    /**
     * Java-only scan. result needs at least three elements, otherwise scanDirectory counts
     * nothing.
     */
    @Deprecated
    public static void scanSize(File path, long[] result, IProgressCtrl progressCtrl) {
        scanSize(path, result, progressCtrl, null);
    }

    /**
     *
     * @param path File, must be directory.
     * @param pair in which result is set, must be 1D array, of at least 3 elements. result[0] is size, result[1] is folders and result[2] is files.
     * @param ctrl controller to stop the operation if required.
     * @param visitor optional visitor, receives every visited path.
     */
    @Deprecated
    public static void scanSize(File path, long[] pair, IProgressCtrl ctrl, LegacyListener visitor) {
        // Two-phase walk. Each scan goes only two levels down and hands deeper directories back
        // through pathsStack, so recursion never goes past three frames. Example: for /a/b/c under
        // root /a, /a/b/c is counted and queued while scanning /a, then rescanned from the stack.
        ArrayList<String> pathsStack = new ArrayList<String>();
        scanDirectory(path, 2, ctrl, pair, pathsStack, visitor);
        if (null == ctrl || !ctrl.isStop()) { // pathsStack stores sub directories to scan.
            final StringPageStack stack = new StringPageStack();
            stack.push(pathsStack);
            // The same list collects the next round, so it is emptied once its entries are on the
            // stack. trimToSize drops the large backing array left by a wide directory.
            pathsStack.clear();
            pathsStack.trimToSize();
            while (!stack.isEmpty()) {
                final String p = stack.pop();
                // Empty entries are skipped without touching the counters.
                if (!TextUtils.isEmpty(p)) {
                    scanDirectory(new File(p), 2, ctrl, pair, pathsStack, visitor);
                    --pair[1]; // the directory was already counted when it was pushed.
                    stack.push(pathsStack);
                    pathsStack.clear();
                    pathsStack.trimToSize();
                    if (null != ctrl && ctrl.isStop()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * do scanning for a file.
     * @param path a File instance either directory or regular file.
     * @param depth treats 'path' as a root, the depth of a folder or file under path that will be recursed. If it's less than 0, the method simply returns.
     * @param ctrl control the operation.
     * @param pair must be at least 3 elements, index 0 for total size, 1 for directories and 2 for files.
     * @param pathsStack directories reached with depth 0 are added to it if it is not null; it's the responsibility of the caller to scan them.
     * @param visitor optional, receives every visited path.
     */
    @Deprecated
    public static void scanDirectory(File path, int depth, IProgressCtrl ctrl, long[] pair, List<String> pathsStack, LegacyListener visitor) {
        // Nothing is counted for a null or missing path, a result array shorter than three, or a
        // negative depth.
        if (null != path && path.exists()
                && pair.length >= 3 && depth >= 0) {
            if (null != ctrl && ctrl.isStop()) {
                return;
            }
            // The visitor sees every existing path, including ones that are neither file nor
            // directory and so add no counts.
            if (null != visitor) {
                visitor.onResult(path.getAbsolutePath());
            }
            if (path.isDirectory()) {
                // A directory is counted here even at depth 0, where its content is left to the
                // caller.
                ++pair[1];
                if (depth > 0) {
                    String[] files = path.list();
                    if (null != files) {
                        int folderCount = 0;
                        for (int i = 0, size = files.length; i < size; ++i) {
                            if (null != ctrl && ctrl.isStop()) {
                                return;
                            }
                            // Child path is the prefix from UpdateConfig.getParentPath plus the
                            // entry name; the second pass builds it the same way.
                            final File target = new File(UpdateConfig.getParentPath(path.getPath()) + files[i]);
                            // First pass: non-directories are scanned right away. Directory names
                            // are packed to the front, so files[0..folderCount) holds only
                            // folders.
                            if (!target.isDirectory()) {
                                scanDirectory(target, depth - 1, ctrl, pair, null, visitor);
                                files[i] = null;
                            } else {
                                // move all folders to front.
                                if (i != folderCount) {
                                    files[folderCount] = files[i];
                                    files[i] = null;
                                }
                                ++folderCount;
                            }
                        }
                        if (folderCount > 0) {
                            // shrink files array for memory efficiency.
                            if (folderCount < (files.length/2)
                                    || files.length - folderCount >= 128) {
                                String[] foldersOnly = new String[folderCount];
                                for (int i = 0; i < folderCount; ++i) {
                                    foldersOnly[i] = files[i];
                                }
                                files = foldersOnly;
                            }
                            for (int i = 0; i < folderCount; ++i) {
                                if (null != ctrl && ctrl.isStop()) {
                                    return;
                                }
                                final File target = new File(UpdateConfig.getParentPath(path.getPath()) + files[i]);
                                scanDirectory(target, depth - 1, ctrl, pair, pathsStack, visitor);
                                files[i] = null; // allow release memory ASAP if possible.
                            }
                        }
                    }
                } else {
                    // Depth used up: the directory is counted but not listed. With a null
                    // pathsStack its content is never scanned.
                    if (null != pathsStack) {
                        pathsStack.add(path.getPath());
                    }
                }
            } else if (path.isFile()) {
                // Only regular files add to the size.
                ++pair[2];
                pair[0] += path.length(); // size.
            }
        }
    }

    /**
     * do scanning for a file.
     * @param path a File instance either directory or regular file.
     * @param depth treats 'path' as a root, the depth of a folder or file under path that will be recursed. If it's less than 0, the method simply returns.
     * @param pair must be at least 3 elements, index 0 for total size, 1 for directories and 2 for files.
     * @param pathsStack sub directories left for the caller to scan are added to it.
     * @param visitor optional, receives every visited path.
     */
    public static void scanPath(String path, int depth, IProgressCtrl ctrl, long[] pair, List<String> pathsStack, PathCallback visitor) {
        // Argument, null and CMFailedException errors reach the caller. A native link failure ends
        // in reportNativeFailure, which always throws. Every other exception is dropped, leaving
        // pair with whatever was counted before it.
        try {
            FileUtil.b(path, depth, ctrl, pair, pathsStack, null == visitor ? null : new PathCallbackAdapter(visitor));
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        catch (NullPointerException e) {
        	throw e;
        } 
        catch (CMFailedException e) {
        	throw e;
        }
        catch (UnsatisfiedLinkError e) {
        	reportNativeFailure();
        }
        catch (Exception e) { // ignore all other errors
            
        }
    }

    /**
     * Always throws a RuntimeException carrying diagnostics in its message: the
     * DisplayUtils.isInSystem flag, the path and size of both kcmutil copies (0 when not a regular
     * file), the first /proc/self/maps line naming kcmutil, and the message of any read error.
     */
    private static void reportNativeFailure() {

    	// kcmutil not found?
    	final ArchiveReader ar = new ArchiveReader("kcmutil");
    	String fnPrimary = ar.getPrimaryPath();
    	String fnSecondary = ar.getSecondaryPath();
    	
    	File fPrimary = new File(fnPrimary);
    	long srcLenPrimary = 0;
    	if (fPrimary.exists() && fPrimary.isFile()) {
    		srcLenPrimary = fPrimary.length();
    	}
    	
    	File fSecondary = new File(fnSecondary);
    	long srcLenSecondary = 0;
    	if (fSecondary.exists() && fSecondary.isFile()) {
    		srcLenSecondary = fSecondary.length();
    	}
    
    	String strInfo = "";
    	String strEx = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/self/maps"));
			String strLine = "";
			// skip first line
			br.readLine();
			while( (strLine=br.readLine()) != null )
			{
				if (strLine.contains("kcmutil")) {
					strInfo = strLine;
					break;
				}
			}
		} catch (Exception e) {
			strEx = e.getMessage();
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
    	
    	boolean	insys = DisplayUtils.isInSystem(MoSecurityApplication.getInstance().getApplicationContext());
    	
    	String reason = "isInSys:" + (insys?"1 ":"0 ") + fnPrimary + ":" + srcLenPrimary
    			+ "--" + fnSecondary + ":" + srcLenSecondary + "--mem: " + strInfo + "--exp:" + strEx;

        throw new RuntimeException(reason);
    }
    
    /**
     *
     * @param path path must be a folder.
     * @param result in which result is set, must be 1D array, of at least 3 elements. result[0] is size, result[1] is folders and result[2] is files.
     * @param ctrl controller to stop the operation if required.
     */
    public static void scanSize(String path, long[] result, IProgressCtrl ctrl) {
        // The cast picks the PathCallback overload; a bare null would be ambiguous with the
        // LegacyListener one.
        scanSize(path, result, ctrl, (PathCallback)null);
    }
    
    /**
     *
     * @param path path must be a folder.
     * @param result in which result is set, must be 1D array, of at least 3 elements. result[0] is size, result[1] is folders and result[2] is files.
     * @param ctrl controller to stop the operation if required.
     * @param visitor optional visitor, receives every visited path.
     */
    public static void scanSize(String path, long[] result,
                                IProgressCtrl ctrl, PathCallback visitor) {
        // Native scan runs only when KcmUtilBridge.releaseKcmUtil(false) reports success.
        // Otherwise the File-based walk runs; it takes a LegacyListener, so visitor gets no paths
        // there.
        if (KcmUtilBridge.releaseKcmUtil(false)) {
            ArrayList<String> pathsStack = new ArrayList<String>();
            scanPath(path, 2, ctrl, result, pathsStack, visitor);

            // Same two-phase walk as the File overload, with scanPath doing each two-level step.
            if (null == ctrl || !ctrl.isStop()) { // pathsStack stores sub directories to scan.
                final StringPageStack stack = new StringPageStack();
                stack.push(pathsStack);
                pathsStack.clear();
                pathsStack.trimToSize();
                while (!stack.isEmpty()) {
                    final String p = stack.pop();
                    if (!TextUtils.isEmpty(p)) {
                        scanPath(p, 2, ctrl, result, pathsStack, visitor);
                        --result[1]; // the directory was already counted when it was pushed.
                        stack.push(pathsStack);
                        pathsStack.clear();
                        pathsStack.trimToSize();
                        if (null != ctrl && ctrl.isStop()) {
                            break;
                        }
                    }
                }
            }
        }
        else {
            scanSize(new File(path), result, ctrl);
        }
    }
    
    /**
     * scan a file or directory with native method.
     * @param path the file or directory to scan.
     * @param depth >= 0, 0 means just provide result for 'path'.
     * @param ctrl controller to stop the operation if required.
     * @param pair final result falls into here. result[0] is size, result[1] is folders and result[2] is files.
     * @param pathsStack stack for sub directories if depth is greater than 1, so as to perform a two-phase scanning.
     */
    public static void scanNative(String path, int depth, IProgressCtrl ctrl,
                                  long[] pair, List<String> pathsStack) {
        // Unlike scanPath, a native link failure is not caught here and reaches the caller. Other
        // exceptions apart from argument, null and CMFailedException errors are dropped.
        try {
            FileUtil.a(path, depth, ctrl, pair, pathsStack);
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        catch (NullPointerException e) {
        	throw e;
        } 
        catch (CMFailedException e) {
        	throw e;
        }
        catch (Exception e) { // ignore all other errors

        }
    }

    /**
     *
     * @param path must be a folder.
     * @param result in which result is set, must be 1D array, of at least 3 elements. result[0] is size, result[1] is folders and result[2] is files.
     * @param ctrl controller to stop the operation if required.
     */
    public static void scanSize2(String path, long[] result, IProgressCtrl ctrl) {
        // The cast selects the LegacyListener overload, which scans natively with no visitor.
        scanSize(path, result, ctrl, (LegacyListener)null);
    }
    
    /**
     *
     * @param path must be a folder.
     * @param result in which result is set, must be 1D array, of at least 3 elements. result[0] is size, result[1] is folders and result[2] is files.
     * @param ctrl controller to stop the operation if required.
     * @param visitor optional visitor, only used when the native scanner is unavailable.
     */
    public static void scanSize(String path, long[] result,
                                IProgressCtrl ctrl, LegacyListener visitor) {
        // visitor is only passed to the File fallback; the native steps take no callback.
        if (KcmUtilBridge.releaseKcmUtil(false)) {
            ArrayList<String> pathsStack = new ArrayList<String>();
            scanNative(path, 2, ctrl, result, pathsStack);

            if (null == ctrl || !ctrl.isStop()) { // pathsStack stores sub directories to scan.
                final StringPageStack stack = new StringPageStack();
                stack.push(pathsStack);
                pathsStack.clear();
                pathsStack.trimToSize();
                while (!stack.isEmpty()) {
                    final String p = stack.pop();
                    if (!TextUtils.isEmpty(p)) {
                        scanNative(p, 2, ctrl, result, pathsStack);
                        --result[1]; // the directory was already counted when it was pushed.
                        stack.push(pathsStack);
                        pathsStack.clear();
                        pathsStack.trimToSize();
                        if (null != ctrl && ctrl.isStop()) {
                            break;
                        }
                    }
                }
            }
        }
        else {
            scanSize(new File(path), result, ctrl, visitor);
        }
    }

    /**
     * native match of paths.
     * @param path root path.
     * @param depth depth of the sub-layers under 'path' to check.
     * @param ctrl progress controller.
     * @param criteria match expressions.
     * @param collector matched will be added into this bundle, so call clear() for it if required.
     * @return false if the native call fails.
     */
    public static boolean matchNative(String path, int depth, IProgressCtrl ctrl,
                                      List<String> criteria, List<String> collector) {
        // Stays false both when the native match fails and when an exception other than NPE or
        // CMFailedException is dropped. collector is not cleared here.
        boolean result = false;
        try {
            result = FileUtil.a(path, depth, ctrl, criteria, collector);
        }
        catch (NullPointerException e) {
            throw e;
        }
        catch (CMFailedException e) {
            throw e;
        }
        catch (Exception e) { // ignore all other errors
            
        }
        return result;
    }

    public static String[] listFiles(String path) {
        return listFiles(path, (INameFilter)null);
    }

    /**
     * native file listing.
     * @param path directory path to list files from.
     * @param filter or null, pass in the filter condition.
     */
    public static String[] listFiles(String path, INameFilter filter) {
        return FileUtil.a(path, filter);
    }

    private static String parentPath(String path) {
        assert(!TextUtils.isEmpty(path));
        int i = path.lastIndexOf(File.separatorChar);
        return i <= 0 ? null : path.substring(0, i);
    }

    private static boolean containsIgnoreCase(String str, List<String> seq) {
        assert(!TextUtils.isEmpty(str));
        assert(null != seq && !seq.isEmpty());

        boolean result = false;
        for (String s : seq) {
            if (0 == s.compareToIgnoreCase(str)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * true if 'path' is in one of the two ignore sets, is an empty folder,
     * or all of its entries are in one of the three sets.
     */
    private static boolean isFullyExcluded(String path, Set<String> blacklist, Set<String> blacklistOfEntirfilesNotToScan,
                                           Set<String> blacklistOfEntireFilesIgnored, Map<String, SoftReference<String[]>> files) {
        assert(!TextUtils.isEmpty(path));
        assert(null != blacklist);
        assert(null != blacklistOfEntirfilesNotToScan);
        assert(null != blacklistOfEntireFilesIgnored);
        assert(null != files);

        boolean result = false;
        if (blacklistOfEntirfilesNotToScan.contains(path)
                || blacklistOfEntireFilesIgnored.contains(path)) {
            result = true;
        } else {
            String[] sub = null;
            SoftReference<String[]> ref = files.get(path);
            if (null != ref) {
                sub = ref.get();
            }
            if (null == sub) { // not cached yet
                sub = new File(path).list();
                if (null != sub) {
                    files.put(path, new SoftReference<String []>(sub));
                }
            }
            if (null == sub) {
                result = false;
            } else if (0 == sub.length) {
                result = true;
            } else {
                result = true;
                String p;
                for (String s : sub) {
                    p = UpdateConfig.getParentPath(path) + s;
                    if (!TextUtils.isEmpty(p)
                            && !blacklist.contains(p)
                            && !blacklistOfEntirfilesNotToScan.contains(p)
                            && !blacklistOfEntireFilesIgnored.contains(p)) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static List<String> removeNestedPaths(List<String> original, ProgressListener listener) {
        List<String> result = original;
        if (null != original && original.size() >= 2) {
            Collections.sort(original);
            String parent = UpdateConfig.getParentPath(original.get(0));
            result = new ArrayList<String>();
            result.add(original.get(0));
            for (int i = 1; i < original.size(); ++i) {
                if (null != listener) {
                    listener.onComplete();
                }
                if (!original.get(i).startsWith(parent)) {
                    parent = UpdateConfig.getParentPath(original.get(i));
                    result.add(original.get(i));
                }
            }
        }
        return result;
    }

    /**
     * copies 'src', a file or a directory, to 'dst'.
     */
    public static void copyTree(String src, String dst, IProgressCtrl ctrl, FileOpCallback callback) {
        // A source that does not exist is ignored without any callback.
        if (null == src || null == dst) {
            throw new NullPointerException();
        } else if (src.equals("") || dst.equals("")) {
            throw new IllegalArgumentException();
        } else {
            File f = new File(src);
            if (f.exists()) {
                if (f.isDirectory()) {
                    copyDirectory(f, dst, ctrl, callback);
                } else {
                    copyFile(f, dst, ctrl, callback);
                }
            }
        }
    }

    // returns 1 to abort the whole copy, 0 otherwise.
    private static int copyDirectory(File src, String dst, IProgressCtrl ctrl, FileOpCallback callback) {
        // onDirEnd runs in the finally block, so it follows onDirStart on every return path.
        if (null != callback) {
            callback.onDirStart(src.getPath(), dst);
        }
        try {
            File target = new File(dst);
            int action = FileOpCallback.ACTION_PROCEED;
            // Only a non-directory in the way consults the callback; an existing directory is
            // merged into. ACTION_PROCEED or any unknown value skips this directory and the copy
            // goes on. ACTION_SKIP aborts everything.
            if (target.exists() && !target.isDirectory()) {
                if (null != callback) {
                    action = callback.onExistingTarget(target);
                }
                switch (action) {
                    case FileOpCallback.ACTION_SKIP:
                        return 1;
                    case FileOpCallback.ACTION_DELETE_FIRST:
                    {
                        if (null != ctrl && ctrl.isStop()) {
                            return 1;
                        }
                        try {
                            DisplayUtils.deleteAny(target, null);
                        }
                        catch (Exception e) {
                            // ignore, may cause further error or not
                        }
                        // Deletion errors are swallowed above, so target.exists() is the real
                        // check.
                        if (target.exists()) {
                            action = null != callback ? callback.onDeleteError(target) : FileOpCallback.ACTION_PROCEED;
                            return FileOpCallback.ACTION_SKIP == action ? 1 : 0;
                        }
                    }
                        break;
                    default:
                        return 0;
                }
            }
            if (!target.exists()) {
                if (null != ctrl && ctrl.isStop()) {
                    return 1;
                }
                if (!target.mkdirs()) {
                    action = null != callback ? callback.onMkdirError(target) : FileOpCallback.ACTION_PROCEED;
                    return FileOpCallback.ACTION_SKIP == action ? 1 : 0;
                }
            }

            if (null != ctrl && ctrl.isStop()) {
                return 1;
            }
            // Files are copied before any subdirectory, and subdirectories follow in listing
            // order. On a failed listing, ACTION_SKIP from onListError aborts.
            String[] list = src.list();
            if (null == list) {
                action = null != callback ? callback.onListError(src) : FileOpCallback.ACTION_PROCEED;
                return FileOpCallback.ACTION_SKIP == action ? 1 : 0;
            }
            final String srcParentPath = UpdateConfig.getParentPath(src.getPath());
            final String dstParentPath = UpdateConfig.getParentPath(dst);
            Queue<String> directories = new LinkedList<String>();
            for (String name : list) {
                if (null != ctrl && ctrl.isStop()) {
                    return 1;
                }
                File source = new File(srcParentPath + name);
                if (source.isDirectory()) {
                    directories.offer(name);
                } else if (1 == copyFile(source, dstParentPath + name, ctrl, callback)) {
                    return 1;
                }
            }

            String name = null;
            while (true) {
                if (null != ctrl && ctrl.isStop()) {
                    return 1;
                }
                name = directories.poll();
                if (null == name) {
                    return 0;
                }
                // note this is a recursion
                if (1 == copyDirectory(new File(srcParentPath + name), dstParentPath + name, ctrl, callback)) {
                    return 1;
                }
            }
        } finally {
            if (null != callback) {
                callback.onDirEnd(src.getPath(), dst);
            }
        }
    }

    // returns 1 to abort the whole copy, 0 otherwise.
    private static int copyFile(File src, String dst, IProgressCtrl ctrl, FileOpCallback callback) {
        // For every decision, ACTION_SKIP aborts the whole copy (returns 1). Any other answer
        // gives up on just this file.
        int result = 0;
        if (null != callback) {
            callback.onFileStart(src.getPath(), dst);
        }
        try {
            File target = new File(dst);
            int action = FileOpCallback.ACTION_PROCEED;
            // With ACTION_PROCEED an existing file is left untouched and not copied; only
            // ACTION_DELETE_FIRST lets it be replaced.
            if (target.exists()) {
                if (null != callback) {
                    action = callback.onExistingTarget(target);
                }
                switch (action) {
                    case FileOpCallback.ACTION_SKIP:
                        return 1;
                    case FileOpCallback.ACTION_DELETE_FIRST:
                    {
                        if (null != ctrl && ctrl.isStop()) {
                            return 1;
                        }
                        try {
                            DisplayUtils.deleteFile(target, null);
                        }
                        catch (Exception e) {
                            // ignore, may cause further error or not
                        }
                        if (target.exists()) {
                            action = null != callback ? callback.onDeleteError(target) : FileOpCallback.ACTION_PROCEED;
                            return FileOpCallback.ACTION_SKIP == action ? 1 : result;
                        }
                    }
                        break;
                    default:
                        return result;
                }
            }

            if (null != ctrl && ctrl.isStop()) {
                return 1;
            }
            boolean copied = false;
            // Any Throwable from the copy, not only IOException, is reported through onCopyError.
            try {
                copied = copyStream(src, target, ctrl);
            }
            catch (Throwable e) {
                copied = false;
            }
            if (!copied) {
                action = null != callback ? callback.onCopyError(src, target) : FileOpCallback.ACTION_PROCEED;
                return FileOpCallback.ACTION_SKIP == action ? 1 : result;
            }
        } finally {
            if (null != callback) {
                callback.onFileEnd(src.getPath(), dst);
            }
        }
        return result;
    }

    /**
     * True only when the whole source was written and flushed. A stop request or I/O error returns
     * false and leaves the partly written target in place.
     */
    private static boolean copyStream(File src, File dst, IProgressCtrl ctrl) {
        boolean result = false;
        if (null != ctrl && ctrl.isStop()) {
            return result;
        }
        else {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            boolean done = true;
            try {
                try {
                    fis = new FileInputStream(src);
                    // If either open fails, nothing is copied and result stays false; an input
                    // already opened is still closed below.
                    fos = new FileOutputStream(dst);
                } catch (FileNotFoundException e) {
                    fos = null;
                }
                if (null != fis && null != fos) {
                    bis = new BufferedInputStream(fis);
                    bos = new BufferedOutputStream(fos);
                    byte[] buffer = new byte[4096];
                    try {
                        while (true) {
                            if (null != ctrl && ctrl.isStop()) {
                                done = false;
                                break;
                            } else {
                                int pos = bis.read(buffer);
                                if (-1 != pos) {
                                    bos.write(buffer, 0, pos);
                                } else {
                                    break;
                                }
                            }
                        }
                        if (done) {
                            bos.flush();
                        }
                        result = done;
                    } catch (IOException e) {
                        // result stays false
                    }
                }
            } finally {
                // Buffered wrappers close before the raw streams. Close errors are only printed
                // and never change result.
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != bis) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
