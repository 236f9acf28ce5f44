/*
 * Opens the app database "galrotix.db" at schema version 7. onCreate makes seven tables, covering
 * per-thread download ranges, file records, uploads, login data, images and sent files. onUpgrade
 * adds columns in steps chosen by the old version. It then re-runs the create statements for
 * image_info and send_file_info, which are safe to repeat because of IF NOT EXISTS.
 */
package com.galrotix.cloudmobilenew.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        // Raising this version needs a matching step in onUpgrade and the same column in onCreate,
        // or new and upgraded installs will have different schemas.
        super(context, "galrotix.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // download_info stores one row per thread range (start_pos to end_pos plus bytes done);
        // the column spelling compelete_size must be used exactly as written in queries.
        db.execSQL("create table  IF NOT EXISTS download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer,"
                + "start_pos integer, end_pos integer, compelete_size integer,urlString char,downloadFilePath char)");
        // file_info holds one row per downloaded file, including its status and size.
        db.execSQL("create table  IF NOT EXISTS file_info(_id integer PRIMARY KEY AUTOINCREMENT, urlString char,"
                + "path char,name char,size integer, compelete_size integer,type char ,length integer,userId char,downloadFilePath char,status integer,endTime char,isSelect char)");
        db.execSQL("create table  IF NOT EXISTS upload_info(_id integer PRIMARY KEY AUTOINCREMENT, "
                + "fileSize integer,completeSize integer,fileName char,type char,path char,parentPath char,length integer,status integer,endTime char,hashCode integer,userId char,uploadPath char,uploadType integer)");
        db.execSQL("create table  IF NOT EXISTS upload_para(_id integer PRIMARY KEY AUTOINCREMENT, hashCode integer,"
                + "ownerId char,ownerType integer,path char,parentId char,parentPath char,breakpos integer,userId char,shareId char,type integer)");
        db.execSQL("create table  IF NOT EXISTS user_login_info(_id integer PRIMARY KEY AUTOINCREMENT, sessionId char,"
                + "userId char,userName char,userRole char, first integer,orgDomain char,loginUserName char,password char,userjc char,loginType integer,haiguanType integer)");
        db.execSQL("create table  IF NOT EXISTS image_info(_id integer PRIMARY KEY AUTOINCREMENT, userId char,"
                + "parentPath char,fileName char,allPath char,md5 char,"
                + "spare1 char,spare2 char,spare3 char)");
        db.execSQL("create table  IF NOT EXISTS send_file_info(_id integer PRIMARY KEY AUTOINCREMENT, "
                + "fileSize integer,completeSize integer,fileName char,filePath char,parentPath char,length integer,"
                + "status integer,endTime char,md5 char,userId char,fileType char,sendUrl char,groupIds char,userIds char,fileId char)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The steps add up: a database at version 4 runs the <5, <6 and <7 steps and gains userjc,
        // loginType and haiguanType, while a version 1 database runs all four.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE file_info ADD COLUMN isSelect char");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE user_login_info ADD COLUMN userjc char");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE user_login_info ADD COLUMN loginType integer");
        }
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE user_login_info ADD COLUMN haiguanType integer");
        }
        // These two tables may be missing on older installs; IF NOT EXISTS makes this a no-op
        // where they already exist.
        db.execSQL("create table  IF NOT EXISTS image_info(_id integer PRIMARY KEY AUTOINCREMENT, userId char,"
                + "parentPath char,fileName char,allPath char,md5 char,"
                + "spare1 char,spare2 char,spare3 char)");
        db.execSQL("create table  IF NOT EXISTS send_file_info(_id integer PRIMARY KEY AUTOINCREMENT, "
                + "fileSize integer,completeSize integer,fileName char,filePath char,parentPath char,length integer,"
                + "status integer,endTime char,md5 char,userId char,fileType char,sendUrl char,groupIds char,userIds char,fileId char)");
    }

}
