/*
 * Application singleton: onCreate records the instance for getInstance, runs AppInitializer and
 * configures the global ImageLoader. It keeps a list of live activities so finishAllActivities can
 * close them; BaseActivity_1 adds to it on create and removes from it on destroy. It also keeps a
 * list of single-entry string maps that serves as a key lookup.
 */
package com.galrotix.cloudmobilenew.base;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.galrotix.cloudmobilenew.core.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudMobileApplication extends Application
{
    private static CloudMobileApplication instance;

    private List<Activity> activities = new ArrayList<Activity>();

    public List<HashMap<String, String>> extras;
    private boolean initialized = false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;
        this.initServices();
        this.initImageLoader();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CloudMobileApplication getInstance()
    {
        return instance;
    }

    private void initServices()
    {
        AppInitializer.getInstance().init(this);
    }

    /**
     * Scans every map and keeps the last match, so later putExtra calls win: after
     * putExtra("a","1") and putExtra("a","2"), getExtra("a") gives "2". With no list or no match
     * it returns the fixed fallback string.
     */
    public String getExtra(String key)
    {
        String result = "未知";
        if (null == this.extras)
            return result;

        for (int i = 0; i < this.extras.size(); i++)
        {
            result = this.extras.get(i).containsKey(key) ? this.extras.get(i).get(key) : result;
        }

        return result;
    }

    public void addActivity(Activity act)
    {
        this.activities.add(act);
    }

    /**
     * Never replaces an entry; each call appends a new one-entry map, so the list grows with
     * repeated keys.
     */
    public void putExtra(String key, String value)
    {
        if (null == this.extras)
            this.extras = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put(key, value);

        this.extras.add(extra);
    }

    public void initImageLoader()
    {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.memoryCacheExtraOptions(480, 800).threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory().memoryCacheSize(20 * 1024 * 1024).memoryCacheSizePercentage(10)
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(DefaultConfigurationFactory.createImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs();

        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    public void removeActivity(Activity act)
    {
        this.activities.remove(act);
    }

    /**
     * Only requests finish; entries leave the list when each activity calls removeActivity, as
     * BaseActivity_1.onDestroy does.
     */
    public void finishAllActivities()
    {
        for (int i = 0; i < this.activities.size(); i++)
        {
            if (null != this.activities.get(i))
            {
                this.activities.get(i).finish();
            }
        }
    }
}
