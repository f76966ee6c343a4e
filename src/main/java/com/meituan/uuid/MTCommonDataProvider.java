/*
 * Shares the locally held UUID with other apps through a content provider whose authority is the
 * host package name plus ".UUIDprovider". buildUri turns an action code into a content URI, and
 * onCreate registers the same paths under the same codes in the shared UriMatcher, so the two
 * mappings must stay in step. query matches the URI and answers with a one-column cursor holding
 * the UUID; when asked, it fetches the UUID or searches other packages for it, then saves the
 * result through UuidSaver. update takes a new UUID from verified callers, while insert, delete
 * and getType do nothing.
 */
package com.meituan.uuid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

/**
 * ContentProvider that shares the UUID with other packages.
 */
public class MTCommonDataProvider extends ContentProvider {
    /**
     * Static and shared by every instance, and filled in by onCreate. A URI that was never added
     * matches as NO_MATCH, and query then returns null.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final Uri buildUri(String authority, int action) {
        String finalAuthority = authority + ".UUIDprovider";
        String op;

        switch (action) {
            case 6:
                op = "/uuid_new";
                break;
            case 4:
                op = "/saveall";
                break;
            case 3:
                op = "/saveself";
                break;
            case 2:
                op = "/save";
                break;
            case 1:
                op = "/query";
                break;
            case 10:
                op = "/delegate";
                break;
            case 0:
                op = "/uuid";
                break;
            default:
                op = "/query";
        }

        return Uri.parse("content://" + finalAuthority + op);
    }

    /**
     * Always builds exactly one row under the column name "uuid", which callers must read by that
     * name.
     */
    static Cursor buildCursor(String uuid) {
        String[] columns = new String[1];
        columns[0] = "uuid";
        MatrixCursor cursor = new MatrixCursor(columns);

        Object[] values = new Object[1];
        values[0] = uuid;
        cursor.addRow(values);

        return cursor;
    }

    @Override
    public boolean onCreate() {
        // The authority comes from this app's own package, so the provider only answers URIs built
        // with that package name.
        String authority = this.getContext().getPackageName();

        try {
            uriMatcher.addURI(authority + ".UUIDprovider", "uuid_new", 6);
            uriMatcher.addURI(authority + ".UUIDprovider", "uuid", 0);
            uriMatcher.addURI(authority + ".UUIDprovider", "query", 1);
            uriMatcher.addURI(authority + ".UUIDprovider", "save", 2);
            uriMatcher.addURI(authority + ".UUIDprovider", "saveself", 3);
            uriMatcher.addURI(authority + ".UUIDprovider", "saveall", 4);
            uriMatcher.addURI(authority + ".UUIDprovider", "register", 5);
            uriMatcher.addURI(authority + ".UUIDprovider", "delegate", 10);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // All UuidHelper and UuidSaver calls below get the application context, not the provider's
        // own context.
        Context applicationCotext = ContextUtil.getAppContext(getContext());
        int action;
        try {
            action = uriMatcher.match(uri);
        } catch (Exception e) {
            return null;
        }

        // Codes 6, 0 and 1 only read the local UUID; they never fetch one or save one, and they
        // return null when it is empty.
        switch (action) {
            case 6:
            case 0:
            case 1:
                String localUuid = UuidHelper.getLocalUuid(applicationCotext);
                if (!TextUtils.isEmpty(localUuid)) {
                    return buildCursor(localUuid);
                } else {
                    return null;
                }
            case 5:
                // Register fetches a UUID with null extra arguments, then saves it before
                // returning it. Only non-emptiness is checked here, not isValidUuid.
                Pair<String, UUIDError> uuidPair = UuidHelper.fetchUuid(applicationCotext, null, null);
                if (uuidPair != null && !TextUtils.isEmpty(uuidPair.first)) {
                    UuidSaver.getInstance().save(applicationCotext, uuidPair.first);
                    return buildCursor(uuidPair.first);
                } else {
                    return null;
                }
            case 10:
                // Try each UUID source in turn until a valid one is found
                String localUuidFromDb = UuidHelper.getSettingsUuid(applicationCotext);
                if (UuidHelper.isValidUuid(localUuidFromDb)) {
                    UuidSaver.getInstance().save(applicationCotext, localUuidFromDb);
                    return buildCursor(localUuidFromDb);
                } else {
                    // Second source: the UUID recorded for this app's own package name.
                    String selfUuid = UuidHelper.getUuidForPackage(getContext().getPackageName());
                    if (UuidHelper.isValidUuid(selfUuid)) {
                        UuidSaver.getInstance().save(applicationCotext, selfUuid);
                        return buildCursor(selfUuid);
                    } else {
                        List<String> packageList = PackageUtil.getPackageList(getContext());
                        List<String> filteredPackages = PackageUtil.filterPackages(applicationCotext, packageList);
                        String selfPackageName = applicationCotext.getPackageName();
                        // This app's own package was already tried above, so it is dropped from
                        // the list. The list returned by filterPackages must therefore be mutable.
                        filteredPackages.remove(selfPackageName);
                        // Nothing found: fall back to the default package list
                        if (filteredPackages.size() == 0) {
                            filteredPackages.addAll(PackageUtil.defaultPackages);
                            filteredPackages.remove(selfPackageName);
                        }

                        // First pass over the other packages, using the lookup that needs only the
                        // package name.
                        for (String packageName : filteredPackages) {
                            String uuid = UuidHelper.getUuidForPackage(packageName);
                            if (UuidHelper.isValidUuid(uuid)) {
                                UuidSaver.getInstance().save(applicationCotext, uuid);
                                return buildCursor(uuid);
                            }
                        }

                        // Runs only after every package failed the first pass. It walks the same
                        // list again, this time with the context-based getUuidFromPackage.
                        for (String packageName : filteredPackages) {
                            String uuid = UuidHelper.getUuidFromPackage(applicationCotext, packageName);
                            if (UuidHelper.isValidUuid(uuid)) {
                                UuidSaver.getInstance().save(applicationCotext, uuid);
                                return buildCursor(uuid);
                            }
                        }

                        String localUuidFromFile = UuidHelper.getUuidFromFile(applicationCotext);
                        if (UuidHelper.isValidUuid(localUuidFromFile)) {
                            UuidSaver.getInstance().save(applicationCotext, localUuidFromFile);
                            return buildCursor(localUuidFromFile);
                        } else {
                            // The first fetch is accepted only if it passes isValidUuid.
                            Pair<String, UUIDError> uuidPair2 = UuidHelper.fetchUuid(applicationCotext, null, null);
                            if (uuidPair2 != null && UuidHelper.isValidUuid(uuidPair2.first)) {
                                UuidSaver.getInstance().save(applicationCotext, uuidPair2.first);
                                return buildCursor(uuidPair2.first);
                            }
                            // The second fetch is accepted whenever it is non-empty, so a value
                            // that failed validation above can still be returned here.
                            Pair<String, UUIDError> uuidPair3 = UuidHelper.fetchUuid(applicationCotext, null, null);
                            if (uuidPair3 != null && !TextUtils.isEmpty(uuidPair3.first)) {
                                UuidSaver.getInstance().save(applicationCotext, uuidPair3.first);
                                return buildCursor(uuidPair3.first);
                            }
                            return null;
                        }
                    }
                }
        }
        // Reached for codes with no case, such as 2, 3, 4 or NO_MATCH.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // NOT IMPLEMENTED
        return null;
    }

    /**
     * Returns 1 when the UUID was stored and 0 otherwise, so callers can tell whether the write
     * was accepted.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] args) {
        Context applicationContext = ContextUtil.getAppContext(getContext());
        int action = uriMatcher.match(uri);
        boolean result = true;
        switch (action) {
            case 4:
                String uuid = contentValues.getAsString("uuid");
                // The UUID must pass validation and the caller must pass verifyCaller before it is
                // stored through updateUuid.
                if (UuidHelper.isValidUuid(uuid) && UuidHelper.verifyCaller(this)) {
                    UuidHelper.updateUuid(applicationContext, uuid);
                } else {
                    result = false;
                }
                break;
            case 3:
                String uuidSelf = contentValues.getAsString("uuid");
                // On success this breaks out of the switch. On failure it falls through to
                // default, which sets result to false.
                if (UuidHelper.isValidUuid(uuidSelf) && UuidHelper.verifyCaller(this)) {
                    UuidHelper.saveUuidSelf(applicationContext, uuidSelf);
                    break;
                }
            default:
                result = false;
        }
        return result ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] args) {
        // NOT IMPLEMENTED
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
