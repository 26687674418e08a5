/*
 * Shows a single image full screen on a near-black background, taken from the first available
 * source: raw bytes passed in the parameter map, then a file path, then a URL. The close gesture
 * on the movable image view closes the page's controller. release drops the sources and clears the
 * image loader cache.
 */
package com.elmetia.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.page.BasePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ImageLoaderConfig;
import com.elmetia.widget.YoMoveImage;

import java.util.HashMap;

public class ScreenshotPreview extends BasePage {

    private byte[] imageData;
    private String imageUrl;
    private String imagePath;

    /**
     * paramObjects may be null, but the intent is read without a check and must not be.
     */
    public ScreenshotPreview(Context context, Intent intent, HashMap<String, Object> paramObjects) {
        super(context, intent, paramObjects);
        if(paramObjects != null) {
            imageData = (byte[])paramObjects.get("image_data");
        }
        imageUrl = intent.getStringExtra("image_url");
        imagePath = intent.getStringExtra("image_path");
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.screenshotPreview;
    }

    @Override
    protected void onContentCreated(final Context context, View parentView) {
        super.onContentCreated(context, parentView);
        // An alpha of 245 out of 255 leaves the content behind barely visible.
        parentView.setBackgroundColor(Color.argb(245, 0, 0, 0));
        YoMoveImage imageView = (YoMoveImage) parentView.findViewById(IdRes.previewImage);
        // The view starts empty; in the URL case it is filled only once the loader delivers the
        // image.
        imageView.setImageBitmap(null);
        imageView.setMoveListener(new YoMoveImage.MoveListener() {
            
            @Override
            public void onScale(float scale) {
            }
            
            @Override
            public void onClose() {
                getController().close(context);
            }
        });
        if(imageData != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            imageView.setImageBitmap(bitmap);
        }
        else if(imagePath != null){
            Bitmap bitmap = BitmapUtil.optimizeBitmap(imagePath, 1024, 1024);
            KTLog.d("LanvotecScreenshot", "Preview screenshot " + bitmap);
            imageView.setImageBitmap(bitmap);
        }
        else if(imageUrl != null && imageUrl.length() > 0) {
            ImageLoaderConfig config = ImageLoaderConfig.getInstance();
            ImageLoader loader = new ImageLoader(imageView, config);
            // The URL is requested at a resized 768x1024 through ImageLoader.getResizedUrl.
            String url = ImageLoader.getResizedUrl(imageUrl, 768, 1024);
            loader.load(url, imageView);
        }
    }

    @Override
    public int[] getClickableIds() {
        return null;
    }

    @Override
    public void onClick(View view) {
    }
    
    /**
     * The cache cleared here belongs to the ImageLoaderConfig instance returned by getInstance,
     * not to this page alone.
     */
    @Override
    public void release(Context context) {
        imageData = null;
        imagePath = null;
        imageUrl = null;
        ImageLoaderConfig.getInstance().clearCache();
        super.release(context);
    }

}
