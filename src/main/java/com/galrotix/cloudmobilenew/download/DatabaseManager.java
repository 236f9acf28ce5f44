/*
 * Shares one SQLiteDatabase among callers by counting opens and closes. initializeInstance must
 * run before getInstance, which throws otherwise. Only the first initializeInstance call stores
 * its helper; later calls are ignored. openDatabase opens the database when the count rises to 1,
 * and closeDatabase closes it when the count falls to 0, so every open needs exactly one matching
 * close.
 */
package com.galrotix.cloudmobilenew.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理类
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    /**
     * Counts callers currently holding the database; the methods that change it are synchronized,
     * so the count and the open or close stay in step.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class
                    .getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }

}
