package app.image;

import android.app.Activity;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welnonix.lib_base.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * ImageLoaderHelper：图片加载的帮助类:
 */
public class ImageLoaderHelper {

    /**
     * Shared instance. The helper holds no state of its own; each method builds its own options.
     */
    public static ImageLoaderHelper instance;

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     * @param activity Activity
     * @param url 图片 url
     * @param imageView ImageView
     */
    public void loadImage(Activity activity, String url, ImageView imageView) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so the load stops
        // with it.
        Glide.with(activity)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片同时设置图片圆角
     * @param activity Activity
     * @param url 图片 url
     * @param roundedDp 圆角值
     * @param imageView ImageView
     */
    public void loadImageWithTransform(Activity activity, String url, int roundedDp, ImageView imageView) {
        // RoundedCorners takes its radius in pixels, so roundedDp is converted to pixels first.
        int roundedPx = Math.round(roundedDp * activity.getResources().getDisplayMetrics().density);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundedPx));
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片并应用默认的图片选项
     * @param activity Activity
     * @param url 图片 url
     * @param imageView ImageView
     */
    public void loadImageWithDefaults(Activity activity, String url, ImageView imageView) {
        // Each call gets its own options, so nothing is shared between loads.
        RequestOptions options = RequestOptions.centerCropTransform();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片同时设置图片圆角
     * @param activity Activity
     * @param source 资源图片 id
     * @param roundedPx 圆角值
     * @param imageView ImageView
     */
    public void loadResourceImage(Activity activity, int source, int roundedPx, ImageView imageView) {
        // load(int) treats source as an Android resource id, not a URL.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundedPx));
        Glide.with(activity)
                .load(source)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片同时添加占位图
     * @param activity Activity
     * @param imageUrl 图片 url
     * @param placeholder 占位图
     * @param imageView ImageView
     */
    public void loadImageWithPlaceholder(Activity activity, String imageUrl, int placeholder, ImageView imageView) {
        // Uses the same options builder as loadFragmentImage, so activity and fragment loads look
        // the same.
        RequestOptions options = buildOptions(placeholder);
        Glide.with(activity)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片同时添加占位图
     * @param fragment Fragment
     * @param imageUrl 图片 url
     * @param placeholder 占位图
     * @param imageView ImageView
     */
    public void loadFragmentImage(Fragment fragment, String imageUrl, int placeholder, ImageView imageView) {
        RequestOptions options = buildOptions(placeholder);
        // Glide.with(fragment) scopes the request to the fragment's lifecycle, not its activity's.
        Glide.with(fragment)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片并应用图片选项
     * @param fragment Fragment
     * @param placeholder 占位图
     * @param imageUrl 图片 url
     * @param imageView ImageView
     */
    public void loadFragmentImageWithOptions(Fragment fragment, int placeholder, String imageUrl, ImageView imageView) {
        // The same placeholder id goes to both option calls.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(fragment)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片同时添加占位图
     * @param activity BaseActivity
     * @param placeholderRes 占位图
     * @param imageUrl 图片 url
     * @param imageView ImageView
     */
    public void loadBaseActivityImage(BaseActivity activity, int placeholderRes, String imageUrl, ImageView imageView) {
        // Same options chain as loadFragmentImageWithOptions, with the request bound to the given
        // activity.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(placeholderRes)
                .error(placeholderRes);
        Glide.with(activity)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Shared by loadImageWithPlaceholder and loadFragmentImage so their placeholder options stay
     * identical.
     */
    public final RequestOptions buildOptions(int placeholder) {
        return RequestOptions.circleCropTransform()
                .placeholder(placeholder)
                .skipMemoryCache(true);
    }

}
