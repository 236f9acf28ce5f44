/*
 * Runs contacts backup and restore and photo auto-backup against the stub server, with test code
 * playing the host device. That device is a temporary external storage, a chosen network type, and
 * two content providers standing in for contacts and the media store. hostDevice resets this state
 * before each test and records every notiCount broadcast in progress, which the photo tests read
 * for counts. Contact tests tap the backup screens and compare the vCard on the server, or the
 * host's contacts after a restore. Photo tests pick a folder, run BackUpService by hand and check
 * the uploaded files and the screen text.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.bean.SelectableFile;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.service.BackUpService;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.FileStore;

/** Contacts backup and restore, and photo auto-backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest extends StubServerTest {
    /** One external storage for the whole run: the app keeps the vCard path in a constant. */
    private static Path external;
    /**
     * This test's media provider; tests set its images list to the paths the media store should
     * return.
     */
    private HostMedia media;
    /**
     * Every notiCount broadcast of this test, oldest first; last() gives the newest.
     */
    private final List<Intent> progress = new ArrayList<>();

    @Before
    public void hostDevice() throws IOException {
        // Created once and kept for the run; the folders the tests make inside it are cleared
        // before each test instead.
        if (external == null) {
            external = Files.createTempDirectory("backup-sdcard");
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(external);
        // Removes what earlier tests left in the shared directory: the app's folder and both photo
        // folders.
        for (String made : new String[] {"galrotix", "DCIM", "Pictures"}) {
            deleteTree(new File(external.toFile(), made));
        }
        // The stub's file store outlives a test, so nodes in every space ending in :1001 (disk,
        // upload, phoneBackUp) are dropped before each one.
        server.files.nodes.values().removeIf(node -> node.space.endsWith(":1001")); // earlier tests' uploads
        // Wi-Fi by default; one test switches to a mobile network to stop the backup.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Registered under the real contacts authority, so the app's ContactsContract URIs reach
        // HostContacts.
        Robolectric.buildContentProvider(HostContacts.class).create(ContactsContract.AUTHORITY);
        media = Robolectric.buildContentProvider(HostMedia.class).create("media").get();
        signIn("1001");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("notiCount"));
    }

    // ---- contacts ----

    @Test
    public void contactsBackupUploadsVCardAndRestoreWritesThemBack() throws Exception {
        // The second contact has no e-mail, so restore must also bring back a contact that has
        // only a phone.
        addContact("张三", "13800000001", "zs@example.com");
        addContact("李四", "13800000002", null);
        BackupActivity menu = Robolectric.buildActivity(BackupActivity.class,
                new Intent(app, BackupActivity.class)).setup().get(); // from the settings screen
        // Checks the tips text that shows before auto backup is switched on.
        assertEquals("未开启自动备份", ((TextView) menu.findViewById(R.id.backup_person_tips)).getText().toString());
        tap(menu.findViewById(R.id.backup_person));
        // Robolectric only records the activity that the entry starts, so the test builds the
        // screen from that recorded intent.
        PersonBackupActivity screen = Robolectric.buildActivity(PersonBackupActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        assertEquals("备份成功！", tapForToast(screen.findViewById(R.id.backup_upload)));
        // The backup is stored as contacts.vcf at the root of the phoneBackUp space.
        String vcard = new String(server.files.child("phoneBackUp:1001", FileStore.ROOT, "contacts.vcf").bytes,
                StandardCharsets.UTF_8);
        // Checks by substring: an FN line per name, and the phone and e-mail values anywhere in
        // the card.
        assertTrue(vcard, vcard.contains("FN:张三") && vcard.contains("13800000001") && vcard.contains("zs@example.com"));
        assertTrue(vcard, vcard.contains("FN:李四") && vcard.contains("13800000002"));

        // HostContacts.delete empties both tables whatever the URI, so every contact is gone
        // before the restore.
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        assertEquals("恢复成功！", tapForToast(screen.findViewById(R.id.backup_download)));
        // hostContacts lists contacts by _id, so this also checks that restore writes them back in
        // backup order, each with its phone and, for the first, its e-mail.
        assertEquals(Arrays.asList("张三 13800000001 zs@example.com", "李四 13800000002"), hostContacts());
    }

    @Test
    public void contactsBackupRefusedAndRestoreWithoutBackupFail() throws Exception {
        addContact("张三", "13800000001", null);
        PersonBackupActivity screen = Robolectric.buildActivity(PersonBackupActivity.class,
                new Intent(app, PersonBackupActivity.class)).setup().get();

        // Nothing has been backed up yet, so the restore ends with the failure toast.
        assertEquals("恢复失败，请重新恢复！", tapForToast(screen.findViewById(R.id.backup_download)));

        // Dropping the stub server's sessions leaves the app's sign-in without a session, so the
        // backup upload is refused.
        server.store.sessions.clear();
        assertEquals("备份失败，请重新备份！", tapForToast(screen.findViewById(R.id.backup_upload)));
        // A failed backup leaves no file on the server and leaves the host's contacts as they
        // were.
        assertNull(server.files.child("phoneBackUp:1001", FileStore.ROOT, "contacts.vcf"));
        assertEquals(Arrays.asList("张三 13800000001"), hostContacts());
    }

    @Test
    public void autoBackupSwitchStartsServiceThatUploadsChangedContacts() throws Exception {
        addContact("张三", "13800000001", null);
        PersonBackupActivity screen = Robolectric.buildActivity(PersonBackupActivity.class,
                new Intent(app, PersonBackupActivity.class)).setup().get();

        // The switch stores autoBackup and starts BackUpService. Robolectric only records that
        // start, so startedBackUpService finds the intent and startHostService runs the service.
        tap(screen.findViewById(R.id.backup_auto));
        assertTrue((Boolean) PrefsHelper.getInstance(app).get("autoBackup", Boolean.class));
        startHostService(startedBackUpService());
        idleUntil(() -> server.files.child("phoneBackUp:1001", FileStore.ROOT, "contacts.vcf") != null);
        FileStore.Node backup = server.files.child("phoneBackUp:1001", FileStore.ROOT, "contacts.vcf");
        assertTrue(new String(backup.bytes, StandardCharsets.UTF_8).contains("FN:张三"));

        // Empties the stored bytes so the next upload shows up as a non-zero length; the test
        // expects that upload to replace the bytes of this same node.
        backup.bytes = new byte[0];
        addContact("李四", "13800000002", null);
        idleUntil(() -> { // the service looks again a minute after each upload
            // Each poll moves the main looper's clock on by 61 seconds, past that minute, so the
            // delayed check runs without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return backup.bytes.length > 0;
        });
        assertTrue(new String(backup.bytes, StandardCharsets.UTF_8).contains("FN:李四"));
    }

    // ---- photos ----

    @Test
    public void photoBackupUploadsChosenFolderAndShowsProgress() throws Exception {
        File camera = new File(external.toFile(), "DCIM/Camera");
        File a = photo(camera, "a.jpg", 3000);
        File b = photo(camera, "b.jpg", 2 * 1024 * 1024); // more than one upload request
        // Listed by the media store but outside the folder that will be chosen, so it must not be
        // uploaded.
        File shot = photo(new File(external.toFile(), "Pictures/Screenshots"), "s.jpg", 500);
        // The media store returns all three paths; the chooser shows their folders.
        media.images = Arrays.asList(a.getPath(), b.getPath(), shot.getPath());

        ImageBackupActivity backup = Robolectric.buildActivity(ImageBackupActivity.class,
                new Intent(app, ImageBackupActivity.class)).setup().get();
        tap(backup.findViewById(R.id.backup_image_choice));
        ChoiceUploadImageFileActivity chooser = Robolectric.buildActivity(ChoiceUploadImageFileActivity.class,
                shadowOf(backup).getNextStartedActivity()).setup().get();
        GridView folders = chooser.findViewById(R.id.uploadimagefile_grid_folder);
        // Camera comes first in the folder grid, and clicking position 0 selects it.
        assertEquals(camera.getPath(), ((File) folders.getItemAtPosition(0)).getPath());
        folders.performItemClick(null, 0, 0);
        tap(chooser.findViewById(R.id.uploadimagefile_bottom_upload));
        // The upload button asks for BackUpService through startService, which Robolectric only
        // records; the service is run here.
        startHostService(startedBackUpService());

        idleUntil(() -> "备份已完成".equals(backup.stateText.getText().toString()));
        assertEquals("照片备份到云盘，剩余0项", backup.countText.getText().toString());
        // Uploads are nested three deep on the disk: a top photos folder, a folder named after
        // this device's Build.MODEL, and then the local folder's name.
        FileStore.Node folder = diskFolder("我的图片", "来自: " + Build.MODEL, "Camera");
        assertArrayEquals(Files.readAllBytes(a.toPath()), server.files.child("disk:1001", folder.id, "a.jpg").bytes);
        assertArrayEquals(Files.readAllBytes(b.toPath()), server.files.child("disk:1001", folder.id, "b.jpg").bytes);
        // The device folder holds only Camera, so no folder was made for Screenshots.
        assertEquals(1, server.files.children("disk:1001", folder.parentId).size()); // not Screenshots
        TransferDao dao = new TransferDao(app);
        // The large photo is now in the local image table, the same record that makes a later run
        // skip a photo.
        assertTrue(dao.isImageExists(new SelectableFile(b)));
        dao.close();
    }

    @Test
    public void startBroadcastSkipsUploadedPhotosAndResumesAtServerOffset() throws Exception {
        File camera = new File(external.toFile(), "DCIM/Camera");
        File a = photo(camera, "a.jpg", 3000);
        File c = photo(camera, "c.jpg", 40000);
        TransferDao dao = new TransferDao(app);
        // Marked as uploaded in the local image table, so the run must skip this photo.
        dao.insertImageInfo(new SelectableFile(a)); // backed up by an earlier run
        dao.close();
        String space = "disk:1001";
        // Builds the same three-level folder path the backup uses, so the partial upload of c.jpg
        // sits where the backup will look for it.
        FileStore.Node mine = server.files.folder(space, FileStore.ROOT, "我的图片", "1001");
        FileStore.Node device = server.files.folder(space, mine.id, "来自: " + Build.MODEL, "1001");
        FileStore.Node folder = server.files.folder(space, device.id, "Camera", "1001");
        byte[] held = new byte[10000]; // what an interrupted upload left on the server (TransferRoutes)
        Arrays.fill(held, (byte) 'x');
        // Kept in the upload space under the target folder and the same name; its length of 10000
        // is the offset the upload should resume from.
        server.files.file("upload:1001", folder.id, "c.jpg", "1001", held);
        // Started first with a plain intent; the broadcast below is what begins a run.
        startHostService(new Intent(app, BackUpService.class));

        // Sets the backup folder through prefs instead of the chooser screen.
        PrefsHelper.getInstance(app).put("autoImageBackupFolder", camera.getPath());
        app.sendBroadcast(new Intent("imageBackUp").putExtra("stop", false));

        // The counts include the skipped photo: completeCount and totalCount both reach 2, though
        // only c.jpg is sent.
        idleUntil(() -> !progress.isEmpty() && last().getIntExtra("completeCount", -1) == 2);
        assertEquals(2, last().getIntExtra("totalCount", 0));
        assertNull(server.files.child(space, folder.id, "a.jpg"));
        byte[] expected = Files.readAllBytes(c.toPath());
        // The expected bytes are therefore 10000 'x' bytes followed by c.jpg's own bytes from
        // index 10000 to 39999.
        System.arraycopy(held, 0, expected, 0, held.length); // only the rest was sent
        assertArrayEquals(expected, server.files.child(space, folder.id, "c.jpg").bytes);
    }

    @Test
    public void closeButtonAndMobileNetworkStopBackup() throws Exception {
        File camera = new File(external.toFile(), "DCIM/Camera");
        photo(camera, "a.jpg", 3000);
        PrefsHelper.getInstance(app).put("autoImageBackupFolder", camera.getPath());
        PrefsHelper.getInstance(app).put("autoImageBackup", true);
        ImageBackupActivity backup = Robolectric.buildActivity(ImageBackupActivity.class,
                new Intent(app, ImageBackupActivity.class)).setup().get();
        // Switched to mobile after the screen opens and before the service starts.
        setNetwork(ConnectivityManager.TYPE_MOBILE);

        startHostService(new Intent(app, BackUpService.class));
        // The service sees the mobile network and stops, and the screen shows the matching count
        // and state texts.
        idleUntil(() -> "当前非wifi环境自动停止备份".equals(backup.countText.getText().toString()));
        assertEquals("备份已暂停", backup.stateText.getText().toString());
        // No file node was made on the disk; only folders may exist.
        assertTrue(server.files.descendants("disk:1001", FileStore.ROOT).stream().noneMatch(n -> !n.folder));

        // The close button turns autoImageBackup off in prefs and changes the count text.
        tap(backup.findViewById(R.id.backup_image_close));
        idleUntil(() -> "自动备份已暂停".equals(backup.countText.getText().toString()));
        assertFalse((Boolean) PrefsHelper.getInstance(app).get("autoImageBackup", Boolean.class));
    }

    // ---- the host ----

    private Intent last() {
        // Expects at least one broadcast; the caller's wait checks that progress is not empty
        // first.
        return progress.get(progress.size() - 1);
    }

    private Intent startedBackUpService() {
        // Takes intents from Robolectric's queue of started services until one is for
        // BackUpService. Intents passed over are lost, and an empty queue fails the test.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (BackUpService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("BackUpService was not started");
    }

    /** The host's part of startService: Robolectric records the call, the service is created here. */
    private void startHostService(Intent intent) {
        // Creates the service with the given intent and calls onStartCommand with no flags and
        // start id 1.
        Robolectric.buildService(BackUpService.class, intent).create().startCommand(0, 1);
    }

    private void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected network of the given type the active one, so the app's network checks
        // see Wi-Fi or mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Taps control and waits for the toast its background work ends with. */
    private static String tapForToast(View control) throws InterruptedException {
        // Reset first, so a toast from earlier can't satisfy the wait.
        ShadowToast.reset();
        tap(control);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Walks disk:1001 from the root, one name per level, and returns the last node. A name that is
     * missing makes child return null, and the next step then throws; with no names it returns
     * null.
     */
    private FileStore.Node diskFolder(String... names) {
        String parent = FileStore.ROOT;
        FileStore.Node node = null;
        for (String name : names) {
            node = server.files.child("disk:1001", parent, name);
            parent = node.id;
        }
        return node;
    }

    /**
     * Depth first, because File.delete fails on a folder that still has children; a file that
     * doesn't exist is passed over.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static File photo(File folder, String name, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        byte[] bytes = new byte[size];
        // Seeded by the name, so each photo has the same bytes on every run and photos with
        // different names differ.
        new Random(name.hashCode()).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Adds a contact the way the host's contacts app would: a raw contact and its data rows. */
    private void addContact(String name, String phone, String email) {
        // Empty values make a bare raw contact; HostContacts names account_name as the null column
        // so the insert still adds a row.
        long id = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        // The name row has type 0; the phone and e-mail rows put their ContactsContract type
        // constants in DATA2.
        insertData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, 0);
        insertData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        if (email != null) {
            insertData(id, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email,
                    ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        }
    }

    private void insertData(long rawContactId, String mimeType, String value, int type) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, value);
        values.put(ContactsContract.Data.DATA2, type);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** "name phone [email]" per contact the host holds, in insertion order. */
    private List<String> hostContacts() {
        List<String> list = new ArrayList<>();
        // Ordered by _id, so the list follows the order in which contacts were added.
        try (Cursor contacts = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id")) {
            while (contacts.moveToNext()) {
                // display_name is data1 of the contact's name row, or data2 when data1 is null.
                StringBuilder line = new StringBuilder(contacts.getString(contacts.getColumnIndex("display_name")));
                String id = contacts.getString(contacts.getColumnIndex("_id"));
                for (Uri uri : new Uri[] {ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI}) {
                    // For each contact, phones come before e-mails, which matches the strings the
                    // tests expect.
                    try (Cursor rows = app.getContentResolver().query(uri, null, "contact_id=?", new String[] {id}, null)) {
                        while (rows.moveToNext()) {
                            line.append(' ').append(rows.getString(rows.getColumnIndex("data1")));
                        }
                    }
                }
                list.add(line.toString());
            }
        }
        return list;
    }

    /**
     * The part of the host's contacts provider (ContactsContract) that the app uses: raw contacts
     * with their data rows (name, phone, e-mail), and the contacts, phones and emails views over them.
     * Robolectric has no contacts provider.
     */
    public static class HostContacts extends ContentProvider {
        /**
         * An in-memory database owned by this provider instance, so each registered provider
         * starts with no contacts.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table raw_contacts(_id integer primary key autoincrement, account_name text)");
            db.execSQL("create table data(_id integer primary key autoincrement, raw_contact_id integer,"
                    + " mimetype text, data1 text, data2 text, data3 text)");
            // contacts is a view over raw_contacts, one contact per raw contact, with display_name
            // from its name row and has_phone_number set when any phone row exists; the mimetype
            // strings are ContactsContract's item types.
            db.execSQL("create view contacts as select r._id as _id,"
                    + " (select coalesce(d.data1, d.data2) from data d where d.raw_contact_id = r._id"
                    + " and d.mimetype = 'vnd.android.cursor.item/name') as display_name,"
                    + " exists(select 1 from data d where d.raw_contact_id = r._id"
                    + " and d.mimetype = 'vnd.android.cursor.item/phone_v2') as has_phone_number from raw_contacts r");
            // phones and emails expose raw_contact_id as contact_id, so the contact_id selection
            // in queries matches the contacts view's _id.
            db.execSQL("create view phones as select _id, raw_contact_id as contact_id, data1, data2 from data"
                    + " where mimetype = 'vnd.android.cursor.item/phone_v2'");
            db.execSQL("create view emails as select _id, raw_contact_id as contact_id, data1, data2 from data"
                    + " where mimetype = 'vnd.android.cursor.item/email_v2'");
            return true;
        }

        private static String table(Uri uri) {
            // Maps each ContactsContract path the app uses to a table or view; any other path
            // throws, so an unexpected URI stops the test.
            switch (uri.getPath()) {
            case "/contacts":
                return "contacts";
            case "/data/phones":
                return "phones";
            case "/data/emails":
                return "emails";
            case "/raw_contacts":
                return "raw_contacts";
            case "/data":
                return "data";
            default:
                throw new IllegalArgumentException(uri.toString());
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order go straight to SQLite, with no grouping.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = table(uri);
            // account_name is the null column for raw_contacts, so empty values still insert a
            // row; the returned URI ends in the new rowid.
            return ContentUris.withAppendedId(uri, db.insert(table, "raw_contacts".equals(table) ? "account_name" : null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the URI and the selection and deletes every data row and then every raw
            // contact, returning the number of raw contacts removed.
            db.delete("data", null, null);
            return db.delete("raw_contacts", null, null);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The host's media store, as far as the app asks it: the paths (_data) of the images. */
    public static class HostMedia extends ContentProvider {
        /**
         * Package-visible so tests assign it directly; it is read on every query, so a list set
         * before the screen opens is the one the app sees.
         */
        List<String> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the _data column, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            // Image URIs on the external volume return every listed path; any other URI gets an
            // empty cursor.
            if (uri.getPath().startsWith("/external/images/")) {
                for (String path : images) {
                    cursor.addRow(new Object[] {path});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
