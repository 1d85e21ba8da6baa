/*
 * Reports and clears the app's on-disk image cache, a folder named by
 * GlideCatchConfig.GLIDE_CATCH_DIR under the context's cache directory. getCacheSize sums the
 * folder's bytes recursively with getFolderSize and turns the total into a unit string with
 * getFormatSize, while cleanCatchDisk removes the same folder depth-first through
 * deleteFolderFile. clearCacheDiskSelf instead asks Glide itself to drop its memory and disk
 * caches. The only shared state is the single instance handed out by getInstance.
 */
package com.zalrivo.xuenongwang.util.glide;

import android.os.Looper;

import com.zalrivo.xuenongwang.global.MyApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.math.BigDecimal;

public class GlideCatchUtil {

    private static GlideCatchUtil instance=null;

    public static GlideCatchUtil getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if(instance==null){
            synchronized (GlideCatchUtil.class){
                if (instance==null)
                    instance=new GlideCatchUtil();
            }
        }
        return instance;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    private static String getFormatSize(double fileS) {
        // Divides by 1024 per step and returns at the first unit whose next step would fall below
        // 1; for example, 1536 bytes gives kiloByte 1.5 and megaByte about 0.0015, so the result
        // is "1.50KB". Under 1024 bytes the raw double is printed, as in "512.0Byte".
        double kiloByte = fileS / 1024;
        if (kiloByte < 1) {
            return fileS + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes the HALF_UP rounding work on the short decimal
            // form, not on the full binary expansion of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取图片缓存目录的大小
     *
     * @return
     */
    public String getCacheSize() {
        String cacheSize = "";
        try {
            // If the folder is missing, listFiles returns null and getFolderSize catches the
            // resulting exception itself, so this yields "0.0Byte" rather than the failure text.
            cacheSize = getFormatSize(getFolderSize(new File(
                    MyApplication.getContext().getCacheDir()+"/"+GlideCatchConfig.GLIDE_CATCH_DIR)));
            return cacheSize;
        } catch (Exception e) {
            Logger.e(e,e.getMessage());
        }
        return "获取失败";
    }

    /**
     * 删除图片缓存目录
     *
     * @return
     */
    public boolean cleanCatchDisk() {
        // Reports true whenever no exception is thrown; deleteFolderFile does not look at
        // File.delete's result.
        return deleteFolderFile(
                MyApplication.getContext().getCacheDir()+"/"+GlideCatchConfig.GLIDE_CATCH_DIR);

    }

    /**
     * 彻底清除缓存(开启子线程清除)
     */
    public boolean clearCacheDiskSelf() {
        try {
            // Glide's memory cache is cleared only when running on the main thread. In both
            // branches the disk cache is cleared on a new thread, so true means the thread was
            // started, not that clearing has finished.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GlideApp.get(MyApplication.getContext()).clearMemory();
                new Thread(() -> GlideApp.get(MyApplication.getContext()).clearDiskCache()).start();
            } else {
                new Thread(() -> GlideApp.get(MyApplication.getContext()).clearDiskCache()).start();
            }
        } catch (Exception e) {
            Logger.e(e,e.getMessage());

            return false;
        }
        return true;
    }

    /**
     * 清除内存缓存
     */
    private boolean clearCacheMemory() {
        try {
            // Called off the main thread, this returns false and clears nothing.
            if (Looper.myLooper() == Looper.getMainLooper())
                GlideApp.get(MyApplication.getContext()).clearMemory();
            else
                return false;
        } catch (Exception e) {
            Logger.e(e,e.getMessage());
            return false;
        }
        return true;
    }

    private long getFolderSize(File file){
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // listFiles gives null for a path that is not a readable directory; the loop then
            // throws, and the catch returns whatever size was added up before that point.
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            Logger.e(e,e.getMessage());
        }
        return size;
    }

    private boolean deleteFolderFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Children are deleted before their parent, so a directory is empty by the time
                // its own delete runs.
                for (File file2 : files) {
                    deleteFolderFile(file2.getAbsolutePath());
                }
            }
            // The directory is listed again after its children are removed and is deleted only if
            // that list is now empty; a plain file is deleted directly.
            if (!file.isDirectory() || file.listFiles().length == 0) {
                file.delete();
            }
        } catch (Exception e) {
            Logger.e(e,e.getMessage());
            return false;
        }
        return true;
    }
}
