package cc.belvoza.framework.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the downloaded update to the installer, and the person centre's photo file to the camera:
 * from SDK 24 on a file:// uri in an intent throws, so updateActivity and JyslPersoncenter pass
 * content://PACKAGE.jyslupdate/NAME, which opens the app's files/NAME in the mode asked for, for
 * whoever the intent grants it to (the installer reads, the camera writes). Declared in the
 * manifest, not exported.
 */
public class updateProvider extends ContentProvider {

	public static Uri getUri(Context context, File file) {
		return Uri.parse("content://" + context.getPackageName() + ".jyslupdate/" + Uri.encode(file.getName()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return uri.getPath().endsWith(".jpg") ? "image/jpeg" : updateActivity.APK_MIME;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
