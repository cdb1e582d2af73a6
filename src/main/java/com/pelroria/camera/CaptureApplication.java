/*
 * Process-wide entry point: onCreate publishes the instance in a static field and then runs
 * initSdks, which starts the SDK, the BLE service, playback provider registration, tracking, file
 * copying, settings and a device scanner in a fixed sequence. It ends by starting a background
 * copy of bundled audio assets.
 */
package com.pelroria.camera;

import android.app.Application;

import ble.BleManager;

import cap.playback.PlaybackProvider;

import com.lerp.pano.ImagesStitch;

import common.DeviceInfo;
import common.FileCopier;
import common.ThreadPool;

import config.Settings;

import core.Installer;
import core.MessageListener;

import data.ScanManager;

import registry.ServiceRegistry;

import sdk.AppSdk;

import service.ServiceHolder;

import tracking.Tracker;

/**
 * Application object for app
 */
public class CaptureApplication extends Application implements MessageListener {
    /**
     * Assigned in onCreate before initSdks runs, so code reached from the SDK setup can already
     * read it; it is null until then.
     */
    public static CaptureApplication instance;

    /**
     * Each class is initialised before its get or getInstance result is used (AppSdk before start,
     * BleManager before startService, Settings before load), so keep those pairs in this order
     * when adding steps.
     */
    public void initSdks() {
        AppSdk.init(this);
        AppSdk.getInstance().start();

        BleManager.init(this);
        ServiceRegistry.register(new PlaybackProvider());
        Installer.install(this);
        BleManager.getInstance().startService();
        ServiceHolder.get().attach(this);
        Tracker.start(this);
        FileCopier.init(this);
        Settings.init(this);
        Settings.get().load();
        ScanManager.scanner = DeviceInfo.createScanner(this);
        copyAudioAssets();
        ImagesStitch.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSdks();
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Copies eleven named audio files out of the assets on the shared ThreadPool executor so
     * onCreate returns at once; the copies run one after another in the listed order, and nothing
     * waits for them or checks their outcome.
     */
    public final void copyAudioAssets() {
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                FileCopier.copyAsset(getApplicationContext(), "jiezou.aac");
                FileCopier.copyAsset(getApplicationContext(), "shishang.aac");
                FileCopier.copyAsset(getApplicationContext(), "qiche.aac");
                FileCopier.copyAsset(getApplicationContext(), "donggan.aac");
                FileCopier.copyAsset(getApplicationContext(), "donggan2.aac");
                FileCopier.copyAsset(getApplicationContext(), "langman.aac");
                FileCopier.copyAsset(getApplicationContext(), "anjing.aac");
                FileCopier.copyAsset(getApplicationContext(), "jueshi.aac");
                FileCopier.copyAsset(getApplicationContext(), "daomeng.aac");
                FileCopier.copyAsset(getApplicationContext(), "gongyuan.aac");
                FileCopier.copyAsset(getApplicationContext(), "shuwu.aac");
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
