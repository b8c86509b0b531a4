/*
 * Backup agent that registers the local dividend database file under the key "dbs" so the platform
 * backup can save and restore it. FileBackupHelper resolves file names against getFilesDir(),
 * which is overridden here to return the database directory. The name
 * "../databases/dividendManager" therefore goes up one level and back into databases, reaching the
 * database file.
 */
package com.jalrarel.stockdividendtracker;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.util.Log;

import java.io.File;

public class MyBackupAgent extends BackupAgentHelper {

    private static final String TAG = "dividendTAG";
    // Allocate a helper for the preferences file
    SharedPreferencesBackupHelper helper=new SharedPreferencesBackupHelper(this, file_name_of_preference);
    // A key to uniquely identify the set of backup data
    static final String PREFS_BACKUP_KEY = "backup";
    // Name of the file
    static final String file_name_of_preference="mypreferences";
    static final Object sDataLock = new Object();
    public static final String DATABASE_NAME = "dividendManager";
    public static final String TABLE_NAME = "dividend";
    public static final String PACKAGE_NAME = "com.jalrarel.stockdividendtracker";
    @Override
    public void onCreate() {
        FileBackupHelper dbs = new FileBackupHelper(this, "../databases/" + DATABASE_NAME);
        addHelper("dbs", dbs);
        Log.i("sstock","MyBackupAgent");

    }


    @Override
    public File getFilesDir() {
        Log.i("sstock","getFilesDir");
        return getDatabasePath(DATABASE_NAME).getParentFile();
    }

}
