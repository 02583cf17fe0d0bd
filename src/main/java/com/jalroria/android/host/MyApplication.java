/*
 * Sets up a plugin host app before any component runs. attachBaseContext configures and starts the
 * Fairy plugin loader first. onCreate then applies screen and text-size adaptation, stores this
 * instance and a shared-preferences manager in static fields, writes the package id to
 * preferences, and sets up crash capture and the EasyHttp client. The static getters return null
 * until onCreate has run, or in the case of the plugin map, until setPluginMateInfo is called.
 */
package com.jalroria.android.host;

import android.app.Application;
import android.content.Context;

import com.limpoxe.fairy.core.FairyGlobal;
import com.limpoxe.fairy.core.PluginLoader;
import com.jalroria.android.commonlibrary.log.LogUtils;
import com.jalroria.android.commonlibrary.util.ChangeTextSizeUtil;
import com.jalroria.android.commonlibrary.util.CrashUtil;
import com.jalroria.android.commonlibrary.util.DensityHelper;
import com.jalroria.android.host.config.Constants;
import com.jalroria.android.host.utils.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;

import java.io.File;
import java.util.Map;

public class MyApplication extends Application {

    private static MyApplication instance = null;
    public static boolean isDealFixService = true;
    //sp 管理类
    private static SharedPreferencesUtil sharedPreferencesManager;
    // 插件描述文件内容
    private static Map<String, String> pluginMateInfo;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Map<String, String> getPluginMateInfo() {
        return pluginMateInfo;
    }

    public static SharedPreferencesUtil getSharedPreferencesManager() {
        return sharedPreferencesManager;
    }

    public static void setPluginMateInfo(Map<String, String> pluginMateInfo) {
        MyApplication.pluginMateInfo = pluginMateInfo;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Plugin logging follows the debug flag and plugin verification its inverse, so with DEBUG
        // false here logging is off and verification is on.
        FairyGlobal.setLogEnable(BuildConfig.DEBUG);
        FairyGlobal.setNeedVerifyPlugin(!BuildConfig.DEBUG);
        //初始化FairyGlobal。 context可以使用当前application继承父类的上下文对象
        PluginLoader.initLoader(this);
    }

    @Override
    public Context getBaseContext() {
        Context context = super.getBaseContext();
        // Every caller gets the context after it passes through
        // PluginLoader.fixBaseContextForReceiver, not the raw base context.
        return PluginLoader.fixBaseContextForReceiver(context);
    }

    private void initCockroach() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initCockroach();

        DensityHelper densityHelper = new DensityHelper(this, 600.f);// 开启适配decorView，传入基准宽度值为600
        densityHelper.activate();
        ChangeTextSizeUtil.getInstance().initTextSizeType(this);// 字体适配

        // instance is assigned only after density and text-size setup, so getInstance still
        // returns null while those calls run.
        instance = this;
        sharedPreferencesManager = new SharedPreferencesUtil();

        // Runs before initCrash, which reads Constants.DIR_PATH_CRASH.
        Constants.savePathConfig();
        // The same id is stored under two keys, and each write uses a synchronous commit.
        sharedPreferencesManager.editor().putString("KEY_CURRENT_PACKAGENAME",
                BuildConfig.COMMON_APPLICATION_ID).commit();
        sharedPreferencesManager.editor().putString( Constants.HOSTCONTEXT_PACKAGENAME_KEY,
                BuildConfig.COMMON_APPLICATION_ID).commit();

        // 初始化Crash日志捕获
        initCrash();
        //EasyHttp 初始化
        EasyHttp.init(this);
        // Each timeout is 1000 * 20 = 20000 ms. Per the retry comments, the wait grows by 500 ms
        // each attempt. The cache cap is 100 * 1024 * 1024 = 104857600 bytes.
        EasyHttp.getInstance()
                .debug("EasyHttp", false)
                .setReadTimeOut(1000 * 20)
                .setWriteTimeOut(1000 * 20)
                .setConnectTimeout(1000 * 20)
                .setRetryCount(2)  //网络不好自动重试2次
                .setRetryDelay(500)  //每次延时500ms重试
                .setRetryIncreaseDelay(500)  //每次延时叠加500ms
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)//缓存-1，没有缓存
                .setCacheDiskConverter(new SerializableDiskConverter())  //支持Serializable、Json(GsonDiskConverter)
                .setCacheMaxSize(100 * 1024 * 1024)
                .setCacheVersion(1);
    }

    private void initCrash() {
        //开启APP异常监控，参数1，监听当前的上下文，参数2，日志存储的路径
        CrashUtil.initCrash(this, Constants.DIR_PATH_CRASH);
    }

    /**
     * logback 日志配置
     */
    private void initLogConfig() {
        try {
            new File(Constants.FILE_PATH_LOG_BACK);
            // A failure to open logback-no.xml from assets is caught and printed, so it does not
            // stop the caller.
            LogUtils.initLogConfig(getAssets().open("logback-no.xml"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
