/*
 * Sets up the process-wide image loader once and holds shared display options with memory and disk
 * caching switched on. The disk cache lives under the image cache path and names each file from a
 * hash of the image URI, adding the URI's last path segment when it passes an extension check.
 * File reads that fail with IOException give back a null stream instead of an exception.
 * initImageLoaderConfig must run before the ImageLoader singleton is used, and getDefaultOption
 * can then be passed to display calls.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StringDecryptor;

public class ImageOptionUtils {

    /**
     * 默认图片显示选项
     */
    private static final DisplayImageOptions defaultOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

    /**
     * 获取默认图片显示选项
     * @return 默认图片显示选项
     */
    public static DisplayImageOptions getDefaultOption() {
        // The options are built once when the class loads, and the same instance comes back on
        // every call.
        return defaultOption;
    }

    /**
     * 初始化图片加载器配置
     */
    public static void initImageLoaderConfig(Context context){
        // The same directory is used as the disk cache root and is also the target of hideMedia at
        // the end.
        String filepath = BaseConstants.Path.IMAGE_CACHE_PATH;

        // The null second argument to UnlimitedDiskCache means there is no reserve cache directory
        // to fall back to.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(filepath), null, new HashCodeFileNameGenerator() {

                    /***
                     * 重写父类的方法，用于生成图片的唯一网络标识
                     * @return 图片的唯一网络标识
                     */
                    @Override
                    public String generate(String imageUri) {
                        // Every null or empty URI gets the same fixed name with no hash, so all of
                        // them share one cache file.
                        if(imageUri == null || TextUtils.isEmpty(imageUri)){
                            return StringDecryptor.decrypt("");
                        }

                        Uri uri = Uri.parse(imageUri);
                        // This is the final path segment, so a URI whose path ends in /a/photo.jpg
                        // gives photo.jpg; it is null when the URI has no path.
                        String uniqueKey = uri.getLastPathSegment();
                        if(uniqueKey != null){
                            String extensionName = FileUtil.getExtensionName(uniqueKey);

                            // The segment is kept only when the extension helper returns something
                            // other than the whole segment; otherwise the name is the hash plus a
                            // constant suffix.
                            if(extensionName != null && !extensionName.equals(uniqueKey)){
                                // The hash stays in front so that two URIs ending in the same
                                // segment, such as /x/photo.jpg and /y/photo.jpg, still get
                                // different file names.
                                return super.generate(imageUri) + StringDecryptor.decrypt("") + uniqueKey;
                            }
                        }

                        return super.generate(imageUri) + StringDecryptor.decrypt("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context){
                    @Override
                    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
                        // An IOException while opening a local file is caught here, so the loader
                        // gets null instead of an exception.
                        try{
                            //捕捉可能出现的文件找不到异常
                            return super.getStreamFromFile(imageUri, extra);
                        }catch (IOException e){
                            return null;
                        }
                    }
                })
                .build();
        // Registers this configuration on the ImageLoader singleton that all later display calls
        // use.
        ImageLoader.getInstance().init(config);
        FileUtil.hideMedia(filepath);
    }
}
