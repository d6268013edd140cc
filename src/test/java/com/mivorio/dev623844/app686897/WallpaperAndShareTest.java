/*
 * Robolectric tests for the wallpaper and share actions on both screens: the index list's context
 * menu, and the photo screen's context menu on the photo and its options menu. Before each test,
 * both activities are built fresh, with the photo screen on index 2. Menu items are found by group
 * id in a context menu built from the view, or by id in a freshly created options menu. Wallpaper
 * runs need the storage write permission, copy the asset into a public Pictures folder, register
 * it with the media scanner and MediaStore, and start an ATTACH_DATA chooser, with fallbacks when
 * nothing handles that. Share runs send a provider content URI that must read back the asset's
 * bytes.
 */
package com.mivorio.dev623844.app686897;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
    /**
     * The asset folder of the photos; it is also the path of the share URIs.
     */
    private static final String FOLDER = "Gallery211272/gallery_686897_623844_211272/";
    /**
     * The group ids the context menus give the wallpaper and share items; contextItem matches on
     * these.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery211272 index;
    private Gallery211272_Content detail;

    @Before
    public void openBothScreens() {
        // The index screen opens with its list at the top, so child positions match list
        // positions.
        index = Robolectric.buildActivity(Gallery211272.class).setup().get();
        Intent intent = new Intent(app, Gallery211272_Content.class).putExtra("index_position", 2);
        detail = Robolectric.buildActivity(Gallery211272_Content.class, intent).setup().get();
    }

    /**
     * Has the view fill a real context menu and returns the first item in the group; no match
     * fails the test.
     */
    private static MenuItem contextItem(View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) return menu.getItem(i);
        }
        throw new AssertionError("no item in group " + group);
    }

    /**
     * getChildAt counts laid-out children, which equals the list position only while the list is
     * unscrolled.
     */
    private MenuItem indexItem(int position, int group) {
        return contextItem(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position), group);
    }

    /**
     * Page 2 is the current page of the photo screen built in the setup.
     */
    private MenuItem detailItem(int group) {
        View page = ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager, 2)).getView();
        return contextItem(page.findViewById(R.id.photo), group);
    }

    /**
     * Each call creates a new menu through the activity's own onCreateOptionsMenu; findItem
     * returns null for an id the menu lacks.
     */
    private MenuItem optionsItem(int id) {
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(FOLDER + name)) {
            return readAll(in);
        }
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Only builds the expected path of a copy in the "Red Wallpaper" folder under public Pictures;
     * it creates nothing.
     */
    private static File copy(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Red Wallpaper"), name);
    }

    /**
     * After this, permission checks for storage writes return granted.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void wallpaperFromEachMenuCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        grant();
        // Each further copy in the same test is expected under the next numbered name, since the
        // earlier files are still there.
        String[] names = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"};
        // Index item 0 shows red_circle.jpg; page 2 of the photo screen shows blue_triangle.jpg.
        Object[][] runs = {{index, indexItem(0, WALLPAPER), "red_circle.jpg"},
                {detail, detailItem(WALLPAPER), "blue_triangle.jpg"},
                {detail, optionsItem(R.id.set_as_wallpaper), "blue_triangle.jpg"}};
        for (int i = 0; i < runs.length; i++) {
            MivorioActivity activity = (MivorioActivity) runs[i][0];
            MenuItem item = (MenuItem) runs[i][1];
            // Options items go to onOptionsItemSelected and context items to
            // onContextItemSelected; each handler must report the item as handled.
            assertTrue(activity == index ? activity.onContextItemSelected(item)
                    : item.getItemId() == R.id.set_as_wallpaper ? activity.onOptionsItemSelected(item)
                    : activity.onContextItemSelected(item));
            File copy = copy(names[i]);
            // The copy must match the asset byte for byte.
            assertArrayEquals(asset((String) runs[i][2]), Files.readAllBytes(copy.toPath()));

            // The latest broadcast must be a media scan of the new copy.
            Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
            // Run i must add insert i, a MediaStore row whose DATA column holds the copy's path.
            ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(i).getContentValues();
            assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));

            // The chooser wraps ATTACH_DATA with a URI under MediaStore's external images, the row
            // just inserted.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        }
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetDirectlyAndToasts() {
        grant();
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // set-as chooser fails and the app must fall back.
        shadowOf(app).checkActivities(true);
        index.onContextItemSelected(indexItem(1, WALLPAPER));
        // The fallback sets the system wallpaper bitmap directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The broadcast stands for the system reporting the change; the first one after the app's
        // own set must toast success.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A later change made elsewhere stays silent.
        ShadowToast.reset();
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForSetAsTheSystemPickerIsTheFallback() {
        grant();
        shadowOf(app).checkActivities(true);
        // This registers an activity for SET_WALLPAPER only, so the set-as chooser still finds
        // nothing while the system picker resolves.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        detail.onOptionsItemSelected(optionsItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionTheRequestOrItsRationaleComesFirstAndAGrantFinishes() {
        // Without the permission, the app requests it with request code 2 and copies nothing yet.
        index.onContextItemSelected(indexItem(0, WALLPAPER));
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertTrue(!copy("wallpaper.jpg").exists());
        // A denial does nothing; a grant sets the photo that was pressed.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result leaves no copy.
        assertTrue(!copy("wallpaper.jpg").exists());
        grant();
        // Once granted, the result for code 2 finishes the action for index item 0 pressed
        // earlier.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(copy("wallpaper.jpg").exists());

        // With the rationale flag set and the permission denied again, each press must show a
        // dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (MivorioActivity activity : new MivorioActivity[]{index, detail}) {
            MenuItem item = activity == index ? indexItem(0, WALLPAPER) : detailItem(WALLPAPER);
            // The last request is kept so assertSame and assertNotSame can tell by identity
            // whether a new one was made.
            Object before = shadowOf(activity).getLastRequestedPermission();
            activity.onContextItemSelected(item);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(before, shadowOf(activity).getLastRequestedPermission());
            activity.onContextItemSelected(item);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
        // The photo screen's grant copies its photo as wallpaper1.jpg, since wallpaper.jpg exists
        // from the index grant earlier in this test.
        grant();
        detail.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(copy("wallpaper1.jpg").exists());
    }

    @Test
    public void shareFromEachMenuSendsTheProviderUriThatServesThePhoto() throws Exception {
        // Index item 1 shows green_square.jpg.
        Object[][] runs = {{index, indexItem(1, SHARE), "green_square.jpg"},
                {detail, detailItem(SHARE), "blue_triangle.jpg"},
                {detail, optionsItem(R.id.share), "blue_triangle.jpg"}};
        for (Object[] run : runs) {
            MivorioActivity activity = (MivorioActivity) run[0];
            MenuItem item = (MenuItem) run[1];
            // Only the options item has the id R.id.share; context items go through the context
            // handler.
            if (item.getItemId() == R.id.share) {
                activity.onOptionsItemSelected(item);
            } else {
                activity.onContextItemSelected(item);
            }
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the provider's name, and the path is the asset folder plus the file
            // name.
            assertEquals("content://com.mivorio.dev623844.app686897.provider.FileAssetProvider/" + FOLDER + run[2], uri.toString());
            // The provider must report the JPEG type.
            assertEquals("image/jpeg", app.getContentResolver().getType(uri));
            // Reading the URI through the content resolver must give the asset's exact bytes.
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(asset((String) run[2]), readAll(in));
            }
        }
    }

    /** The photo screen with the third photo file entry empty, read as a string of its own. */
    public static class WithEmptyEntry extends Gallery211272_Content {
        /**
         * Kept, so every call returns the same patched Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // A Resources object over the base assets, metrics and configuration that patches a
            // single array.
            if (resources == null) resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] array = super.getStringArray(id);
                    // new String makes a separate empty object, so the code under test must notice
                    // it is empty by its content, not by comparing it to a literal.
                    if (id == R.array.Gallery211272_photo_files) array[2] = new String("");
                    return array;
                }
            };
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherCopiedNorShared() {
        grant();
        // Index 2 makes the blanked entry the current photo.
        Intent intent = new Intent(app, WithEmptyEntry.class).putExtra("index_position", 2);
        detail = Robolectric.buildActivity(WithEmptyEntry.class, intent).setup().get();
        // All four actions, context and options, wallpaper and share, are tried on the empty
        // entry.
        detail.onContextItemSelected(detailItem(WALLPAPER));
        detail.onContextItemSelected(detailItem(SHARE));
        detail.onOptionsItemSelected(optionsItem(R.id.set_as_wallpaper));
        detail.onOptionsItemSelected(optionsItem(R.id.share));
        // None may start an activity or leave a copy, though the permission is granted.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(!copy("wallpaper.jpg").exists());
    }
}
