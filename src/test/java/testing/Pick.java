/*
 * Helpers for the choices a player makes outside the panel pages: tapping an item of the latest
 * popup menu, and answering GetPhotoActivity's picker with a picture. photo drives the whole round
 * trip. It builds the photo activity from the intent the caller captured and serves an 80x60 PNG
 * under a content URI through the shadow content resolver. It then delivers that URI as the
 * picker's result and expects the activity to finish.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elmetia.activity.GetPhotoActivity;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** What the player picks outside the pages: an item of a popup menu, a photo. */
public final class Pick {

	public static void menuItem(int position) {
		// The menu must already be showing: with no popup window this is null and the next line
		// throws.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) menu.getContentView().findViewById(IdRes.menuDialogItemList);
		// Builds the row's view from the adapter and clicks that view, which fires the row's own
		// click listener rather than the ListView's item click listener.
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** The photo screen opens the picker; the player picks a 80x60 picture. */
	public static void photo(Intent started) throws Exception {
		assertEquals(GetPhotoActivity.class.getName(), started.getComponent().getClassName());
		GetPhotoActivity photo = Robolectric.buildActivity(GetPhotoActivity.class, started).setup().get();
		// The photo activity must have asked for a result, and the request has to be an
		// ACTION_GET_CONTENT.
		Intent picker = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/1");
		// After this, opening this URI through the activity's content resolver gives the PNG
		// bytes.
		shadowOf(photo.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// Delivers RESULT_OK with the URI as the picked data, answering the captured picker
		// request.
		shadowOf(photo).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(photo.isFinishing());
	}
}
