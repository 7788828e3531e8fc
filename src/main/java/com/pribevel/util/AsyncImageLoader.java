/*
 * Loads a bitmap off the UI thread from the URL passed to execute and shows it in the given
 * ImageView. Each URL is first looked up as a file in the app's private storage, named from
 * MD5.getMD5 of the URL plus its last four characters. On a miss the image is downloaded, copied
 * into that file and read back from disk. Failures yield null and leave the view unchanged.
 */
package com.pribevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncImageLoader extends AsyncTask<String, Void, Bitmap> {

    /**
     * Both fields must be set, through the two-argument constructor, before execute; with a null
     * view doInBackground skips loading and returns null.
     */
    public ImageView mImageView;
    public Context mContext;
    /**
     * Connect timeout in milliseconds.
     */
    public static final int TIMEOUT = 15 * 1000;

    public AsyncImageLoader() {
    }



    public AsyncImageLoader(Context context,ImageView imageView) {
        this.mImageView = imageView;
        this.mContext = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bmp = null;
        // Only params[0] is used; any exception from fetching or decoding is caught, leaving bmp
        // null.
        if (params != null && mImageView != null) {
            try {
                InputStream is = getImage(params[0]);
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread; a null result keeps whatever image the view already shows.
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 获取对应 url 的图片：
     * 先尝试从当前程序的私有文件目录获取
     * 若获取不到再从网络获取(并且写入到对应缓存文件)
     *
     * @return 获取失败，返回null
     */
    public InputStream getImage(String url) {
        InputStream is = getCache(url);
        if (is != null) {
            return is;
        }
        HttpURLConnection netImg = null;
        try {
            URL imgUrl = new URL(url);
            netImg = (HttpURLConnection) imgUrl.openConnection();
            netImg.setUseCaches(false);// 设置缓存为false
            netImg.setConnectTimeout(TIMEOUT);// 连接超时时间
            int statusCode = netImg.getResponseCode();
            // Any other status skips the download, so is stays null from the cache miss and null
            // is returned.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = netImg.getInputStream();
                // 写入缓存
                {
                    // The body is copied into the cache file and then reopened from disk, because
                    // the finally block below disconnects the connection before the caller reads
                    // the returned stream.
                    FileOutputStream fos = mContext.openFileOutput(getMD5(url), Context.MODE_PRIVATE);
                    try {
                        byte[] b = new byte[512];
                        int len;
                        while ((len = is.read(b)) != -1) {
                            fos.write(b, 0, len);
                        }
                    } finally {
                        fos.close();
                        is.close();
                    }
                    is = mContext.openFileInput(getMD5(url));
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A download cut short leaves no partial file cached under the URL.
            mContext.deleteFile(getMD5(url));
            is = null;
        } finally {
            if (netImg != null) {
                netImg.disconnect();
            }
        }
        return is;
    }

    /**
     * 获取缓存的图片输入流
     *
     * @return 找不到返回null
     */
    private InputStream getCache(String url) {
        // 先计算出对应url 图片的MD5值
        try {
            return mContext.openFileInput(getMD5(url));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片url 转成 MD5文件名返回<br/>
     * 原理：先生成每个图片的唯一标识(MD5)，再拿唯一标识与url末尾4个字符拼接成文件名
     */
    private static String getMD5(String url) {
        // For a URL ending in .png the name is MD5.getMD5(url) followed by .png; a URL shorter
        // than four characters throws StringIndexOutOfBoundsException.
        String suffix = url.substring(url.length() - 4, url.length());
        return MD5.getMD5(url) + suffix;
    }
}
