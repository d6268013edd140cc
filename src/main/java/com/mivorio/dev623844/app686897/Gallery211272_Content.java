/*
 * Shows the photos listed in a string-array resource as swipeable pages, each a
 * PhotoViewerFragment built from the file, title and caption entries at the same index, and offers
 * caption toggling, sharing and setting a photo as wallpaper. The nested pager adapter keeps weak
 * references to the fragments it creates, so a caption toggle can reach pages that are off screen,
 * while the page-change callbacks refresh the captions of pages on screen. Setting a wallpaper
 * first passes a storage-permission check, then either writes the asset straight to
 * WallpaperManager or copies it into the public Pictures folder, registers it with the media store
 * and hands it to a chooser. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast when a wallpaper change follows a direct write.
 */
package com.mivorio.dev623844.app686897;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery211272_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one settings object is shared by every instance of this screen; it is read only
     * in shouldShowAdBanner.
     */
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int startIndex = -1;
    private boolean useStartIndex = true;
    /**
     * False on devices that DeviceCheck reports as unsupported, which hides the wallpaper menu
     * entries and makes setWallpaperAt do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Starts from captionsEnabled, is replaced in onCreate and onRestoreInstanceState by the saved
     * value, is flipped by the captions menu item, and is handed to every fragment the adapter
     * creates.
     */
    private boolean captionsVisible = captionsEnabled;
    private SettingsStore settings = null;

    /**
     * Maps a page index to its asset path; for example an entry "a.jpg" becomes the gallery folder
     * path followed by "/a.jpg". A negative index, an index past the array or a blank entry gives
     * an empty path, and callers check for that before they open anything.
     */
    private String getAssetPath(int index) {
        String path;
        String[] photoFiles = getResources().getStringArray(R.array.Gallery211272_photo_files);
        if (index < 0 || index >= photoFiles.length || "".equals(photoFiles[index])) {
            path = "";
        } else {
            path = "Gallery211272/gallery_686897_623844_211272/" + photoFiles[index];
        }
        return path;
    }


    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * the receiver has shown its toast, so wallpaper changes that arrive while the flag is clear
     * show no toast.
     */
    private boolean awaitingWallpaperSet = false;


    /**
     * Receives ACTION_WALLPAPER_CHANGED through the registration made in onCreate and toasts once
     * per pending write, because it clears the flag right after showing the toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery211272_Content.this.awaitingWallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery211272_Content.this.awaitingWallpaperSet = false;
            }
        }
    }

    /**
     * Only the captions menu toggle passes animate as true, and only for the current page; the
     * scroll and selection callbacks switch captions without animation.
     */
    private void updateCaption(int position, boolean visible, boolean animate) {
        // The bound check matters because the scroll callback also passes position + 1, which is
        // past the end while on the last page.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // On FragmentStatePagerAdapter, instantiateItem hands back the fragment already held
            // for that position when there is one.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);

            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }


    // Copies the photo asset into the public pictures folder and returns the file uri of the copy.
    private Uri saveImageToPictures(int index, boolean asWallpaper) {
        String assetPath = getAssetPath(index);
        File outFile = null;
        // An index with no asset copies nothing, and the method then returns null.
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension is taken from the last dot, so "sunset.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // When the copy is for a wallpaper, the base name is replaced by "wallpaper" and
                // the extension is kept, so "sunset.png" is saved as wallpaper.png, or as
                // wallpaper1.png if that name is already taken.
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // From FROYO on, the system API supplies the public pictures directory; older
                // builds assemble the same kind of path under external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Red Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Red Wallpaper");
                }
                // Missing parent folders are created as well on first use.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String path=directory.getAbsolutePath();
                if (path!=null){
                    path=uniqueFilePath(path,name,extension);
                }
                Uri fileUri = null;
                if (path != null) {
                    fileUri = Uri.parse(path);
                    if (fileUri != null) {
                        outFile = new File(fileUri.getPath());
                    }
                }
                if (outFile!=null){
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);
                        // Asks the media scanner to index the new copy so that it shows up in the
                        // gallery and in media-store queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        // A partial copy is removed, so the caller's exists check stops here.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, String filename, String extension){
        String currentName=filename+extension;
        File f=new File(path,currentName);
        for(int i=1;f.exists();++i){
            currentName=filename+i+extension;
            f=new File(path,currentName);
        }
        return "file://"+path+File.separator+currentName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks and closes both streams in the finally block.
     * An IOException is logged and then rethrown, so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    @Override
    protected final boolean usesCustomLayout() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActionBarTitle() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString (R.string.Gallery211272_activity_title);
    }

    @Override
    protected final boolean shouldShowAdBanner() {
        // The banner is shown only when the shared ad settings enable it for the "none" key.
        return adSettings.isEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    // The detail screens always use the pinned variant of the theme.
    @Override
    protected final int getThemeStyle() {
        int theme = super.getThemeStyle();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void initAds() {
        super.initAds();
        // Attaches a content-size banner to contentAdLayout; onCreate sets up the same layout as
        // well.
        AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSize.AdSizes.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Actions act on the page now in the pager; the group ids checked here are the ones
        // onCreateContextMenu gives its items.
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        Intent shareIntent;
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    // The permission path reads the current page itself once access is granted, so
                    // no index is passed here.
                    requestStoragePermissionAndSet();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initActivity();
        Bundle extras=getIntent().getExtras();
        // After recreation the saved caption state wins over the default; when the key is missing,
        // captions are shown.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        // Assigned before the adapter is attached, because getItem passes it to every fragment it
        // builds.
        this.settings = SettingsStore.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy; registering here without that call
        // would leave the receiver attached after the activity is gone.
        registerReceiver(this.wallpaperChangedReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // Pages sit 16 dp apart, e.g. 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // The extra "index_position" picks the first page shown; -1, or a missing extra, leaves
        // the pager on page 0. The jump is made without animation.
        int startIndex=-1;
        if (this.useStartIndex) {
            if(extras!=null){
                startIndex=extras.getInt("index_position",-1);
            }
            if (startIndex != -1) {
                this.pager.setCurrentItem(startIndex,false);
            }
        }
        AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSize.AdSizes.CONTENT);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group 1 is wallpaper and group 3 is share, matching the switch in
            // onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Entries from the inflated menu are removed when their feature is off; share is added
            // in code instead, with the R.id.share id that onOptionsItemSelected expects.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                // Share stays on the action bar.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangedReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int currentItem;
        int i;
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page switches with animation, and every other page whose fragment is
                // still alive switches at once. Pages built later pick up the new value through
                // getItem.
                this.captionsVisible = !this.captionsVisible;
                currentItem = this.pager.getCurrentItem();
                updateCaption(currentItem, this.captionsVisible, true);
                for (i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A missing key, or a reference already cleared by destroyItem, yields null,
                    // and that page is skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.pages.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                currentItem = this.pager.getCurrentItem();
                Intent shareIntent = createShareIntent(currentItem);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wraps an ACTION_SEND for the asset in a chooser. The stream extra is a content uri made of
     * the app's file-asset provider authority followed by the asset path. Returns null when
     * sharing is off or the index has no asset.
     */
    private Intent createShareIntent(int index) {
        String path;
        Intent intent = null;
        if (this.shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            path = getAssetPath(index);
            if (path != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app686897.provider.FileAssetProvider/" + path));
            } else {
                intent = null;
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
            return null;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key that onSaveInstanceState writes, so the saved caption state is
            // restored here as well.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds one PhotoViewerFragment per photo and records each live fragment in pages by
     * position. Weak references keep the map from holding fragments the pager has released;
     * destroyItem clears the reference but keeps the key.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pages = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager supportLibFragmentManager) {
            super(supportLibFragmentManager);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call; there is one page per file entry, blank
            // entries included.
            return Gallery211272_Content.this.getResources().getStringArray(R.array.Gallery211272_photo_files).length;
        }


        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = Gallery211272_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery211272_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery211272_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery211272_photo_captions);
                if (files != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery211272/gallery_686897_623844_211272/" + files[position], titles[position], captions[position], Gallery211272_Content.this.captionsVisible, Gallery211272_Content.this.settings);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object instantiateItem = super.instantiateItem(container, position);
            if (instantiateItem != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) instantiateItem;
                // A stale reference for this position is cleared before it is replaced, so the map
                // holds at most one reference per position.
                if (this.pages.get(position) != null) {
                    this.pages.get(position).clear();
                }
                this.pages.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but now refers to nothing, which the caption-toggle loop treats
            // the same as a missing page.
            if (this.pages.get(position) != null) {
                this.pages.get(position).clear();
            }
        }
    }

    // Page change callbacks: keep the captions of the visible pages in sync.
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page at position and the page after it can both be on screen during a swipe, so both
        // are refreshed; updateCaption ignores position + 1 past the end.
        updateCaption(position, this.captionsVisible, false);
        updateCaption(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeItem=null;
        updateCaption(position, this.captionsVisible, false);
    }

    /**
     * When access is already granted, the wallpaper is set at once. Otherwise it shows a rationale
     * dialog or asks the system directly, both with request code 2, and onRequestPermissionsResult
     * sets the wallpaper once the grant arrives.
     */
    private void requestStoragePermissionAndSet(){
        this.permissionRequestCode=2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message=getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface dialog, int which){
                        // Only the OK button requests the permission; cancel just closes the
                        // dialog.
                        switch (which){
                            default:
                                return;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery211272_Content.this,new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                return;
                        }

                    }
                };
                AlertDialog.Builder builder=new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener);
                builder.setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }else{
                ActivityCompat.requestPermissions(this,new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            return;
        }else{
            setWallpaperAt(this.pager.getCurrentItem());
        }
    }

    /**
     * Takes one of two routes: the direct route streams the asset into WallpaperManager, and the
     * chooser route copies the asset to Pictures and lets another app set it.
     */
    private void setWallpaperAt(int index){
        if(this.wallpaperEnabled){
            String filePath;
            InputStream stream;
            // Builds before GINGERBREAD use the direct route unless WallpaperHelper prefers the
            // chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserPreferred())) {
                filePath = this.getAssetPath(index);
                if (filePath != "") {
                    try {
                        // Raised before the write so the change broadcast that follows produces
                        // the success toast.
                        this.awaitingWallpaperSet = true;
                        stream = this.getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        return;
                    } catch (IOException e) {
                        awaitingWallpaperSet = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } else if (this.wallpaperEnabled) {
                filePath = getAssetPath(index);
                if (filePath != "") {
                    Uri uri=saveImageToPictures(index, this.wallpaperEnabled);
                    File file=new File(uri.getPath());
                    String path = file.getAbsolutePath();
                    Uri imgUri;
                    // Looks up the media-store row whose data path equals the copy. A found row
                    // gives its content uri, for example id 42 gives EXTERNAL_CONTENT_URI/42; if
                    // there is no row but the file exists, a new row is inserted; otherwise the
                    // uri is null and nothing more happens.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        imgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imgUri = null;
                    }
                    if (cursor != null) cursor.close();
                    if (imgUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imgUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The receiving app gets read and write access to imgUri; without it the
                        // chosen app may be unable to open the image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser launch.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ACTION_ATTACH_DATA, WallpaperHelper's fallback
                            // takes over if it has one; otherwise the asset is written directly,
                            // the same way as on the direct route.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            try {
                                if (filePath != "") {
                                    try {
                                        awaitingWallpaperSet = true;
                                        stream = getResources().getAssets().open(filePath);
                                        WallpaperManager manager=WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        return;
                                    } catch (IOException e2) {
                                        awaitingWallpaperSet = false;
                                        Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Set to 2 before each request, so the dialog path and the direct path both use the code that
     * onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                return;
            case 2:
                // Only the first result is checked; an empty result array, as from a cancelled
                // request, sets no wallpaper.
                if((grantResults.length>0)&&(grantResults[0]==PackageManager.PERMISSION_GRANTED))
                    setWallpaperAt(this.pager.getCurrentItem());
                break;
        }

    }
}
