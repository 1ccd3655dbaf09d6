/*
 * Simulates a removable card under Robolectric. mount creates a folder under /tmp named by a
 * random uuid, registers a proxy IStorageManager as the "mount" binder service whose getVolumes
 * returns one mounted public volume at that folder, and creates the Documents provider under the
 * external-storage authority. The static current holds the latest mounted root, and Documents
 * resolves every document id against it, so a later mount replaces the earlier card for the
 * provider. pickRoot builds the tree uri a user's pick would return, and unmount removes the
 * folder recursively.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.storage.IStorageManager;
import android.os.storage.VolumeInfo;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Random;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The system's part for a removable card: the mounted volume in the storage service's volume list, and the
 * external-storage documents provider that serves the card to a document-tree grant. The card lies at
 * /tmp/XXXX-XXXX, two levels deep as /storage/XXXX-XXXX does on a device.
 */
final class SdCard {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Shared with Documents, whose static methods have no card instance to read; it is set by
     * mount.
     */
    private static File current;
    public final String uuid;
    public final File root;

    private SdCard(String uuid) {
        this.uuid = uuid;
        this.root = new File("/tmp", uuid);
    }

    /** Mounts a new card (before the screens that look for it are created). */
    public static SdCard mount() {
        Random r = new Random();
        // Two random values below 0x10000, each printed as four upper-case hex digits, give ids
        // such as 1A2B-3C4D.
        SdCard card = new SdCard(String.format("%04X-%04X", r.nextInt(0x10000), r.nextInt(0x10000)));
        card.root.mkdirs();
        current = card.root;
        // The "public:" id prefix and TYPE_PUBLIC make this a public volume, and fsUuid and path
        // tie it to the card's folder.
        VolumeInfo volume = new VolumeInfo("public:" + card.uuid, VolumeInfo.TYPE_PUBLIC, null, null);
        volume.fsUuid = card.uuid;
        volume.path = card.root.getPath();
        volume.state = VolumeInfo.STATE_MOUNTED;
        IStorageManager storage = (IStorageManager) Proxy.newProxyInstance(IStorageManager.class.getClassLoader(),
                new Class<?>[]{IStorageManager.class}, (proxy, method, args) -> {
                    // Only getVolumes is answered; other methods get false, 0 or 0L for those
                    // return types and null for anything else.
                    if (method.getName().equals("getVolumes")) {
                        return new VolumeInfo[]{volume};
                    }
                    Class<?> t = method.getReturnType();
                    return t == boolean.class ? false : t == int.class ? 0 : t == long.class ? 0L : null;
                });
        ShadowServiceManager.addBinderService("mount", IStorageManager.class, storage);
        // Creating the provider under AUTHORITY lets resolver calls for that authority reach
        // Documents.
        Robolectric.buildContentProvider(Documents.class).create(AUTHORITY);
        return card;
    }

    public File folder(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    /** The user's pick in the system's document-tree picker: the card's root. */
    public Intent pickRoot() {
        // The document id uuid + ":" names the card's root, and the persistable flag is added to
        // read and write.
        return new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, uuid + ":"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    public void unmount() {
        delete(root);
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file, which ends the recursion; children are removed
        // before their parent because File.delete fails on a folder that is not empty.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /**
     * The card's documents, as the system's external-storage provider serves them to a tree grant: document ids
     * are "XXXX-XXXX:" for the card's root and "XXXX-XXXX:a/b" below it.
     */
    public static class Documents extends ContentProvider {
        /**
         * The projection used when a query passes none.
         */
        private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

        @Override
        public boolean onCreate() {
            return true;
        }

        private static File file(String id) {
            // Everything after the first ':' is the path below the root, and the part before it is
            // not checked. For example, "1A2B-3C4D:Music/a.wav" gives Music/a.wav under current,
            // and "1A2B-3C4D:" gives current itself.
            String rel = id.substring(id.indexOf(':') + 1);
            return rel.isEmpty() ? current : new File(current, rel);
        }

        private static void row(MatrixCursor c, File f) {
            // relativize gives the path below the root with a trailing '/' for a folder, which is
            // dropped; the folder Music gives "Music/" and then the id "1A2B-3C4D:Music".
            String rel = current.toURI().relativize(f.toURI()).getPath();
            String id = current.getName() + ":" + (rel.endsWith("/") ? rel.substring(0, rel.length() - 1) : rel);
            // Every row allows delete, and each entry that is not a folder is typed audio/x-wav
            // whatever its content.
            c.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "audio/x-wav")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE)
                    .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified());
        }

        /** A document, or the children of one (a uri ending in "children"). */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection != null ? projection : COLUMNS);
            File f = file(DocumentsContract.getDocumentId(uri));
            // A children uri lists the folder's entries, and an empty folder or a plain file gives
            // an empty cursor; a missing single document also gives an empty cursor rather than an
            // error.
            if (uri.getLastPathSegment().equals("children")) {
                File[] children = f.listFiles();
                for (File child : children != null ? children : new File[0]) {
                    row(c, child);
                }
            } else if (f.exists()) {
                row(c, f);
            }
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (DocumentsContract.METHOD_DELETE_DOCUMENT.equals(method)) {
                // METHOD_DELETE_DOCUMENT is the only method acted on, and a failed File.delete is
                // thrown so the caller sees it; every method returns null.
                Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
                if (!file(DocumentsContract.getDocumentId(uri)).delete()) {
                    throw new IllegalStateException("not deleted: " + uri);
                }
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        /**
         * Deletes arrive through call, not through this method.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
