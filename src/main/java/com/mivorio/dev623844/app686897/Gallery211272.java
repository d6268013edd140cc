/*
 * Shows a scrolling grid of photo thumbnails from bundled assets and lets the user open, share or
 * set any one as wallpaper. onCreate sizes square cells from the screen, builds the grid and gives
 * GalleryAdapter the activity as click listener. Taps go to onPhotoClick. Long presses build a
 * context menu whose item id is the adapter position and whose group id picks the action. The
 * wallpaper action first passes the storage permission check, keeping the position in
 * pendingPhotoPosition until onRequestPermissionsResult resumes it. setAsWallpaper then either
 * streams the asset straight into WallpaperManager, with wallpaperSetPending telling
 * WallpaperReceiver to toast, or copies it to public storage, registers it with the media store
 * and offers a chooser.
 */
package com.mivorio.dev623844.app686897;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery211272 extends MivorioActivity implements OnPhotoClickListener {
  /**
   * Each menu entry's item id carries the photo position, so the group id alone selects the
   * action.
   */
  private static final int CONTEXT_MENU_GROUP_ID_WALLPAPER = 1;
  private static final int CONTEXT_MENU_GROUP_ID_SHARE = 3;
  private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;

  /**
   * Set to REQUEST_WRITE_EXTERNAL_STORAGE before any request, so the rationale dialog's listener,
   * which runs later, sends the same code that onRequestPermissionsResult checks.
   */
  int permissionRequestCode;
  /**
   * -1 marks that no theme has been resolved yet; onCreate fills it once per instance.
   */
  int themeId = -1;

  /**
   * Static and read by the nested PhotoViewHolder, so both flags apply to every row;
   * wallpaperEnabled is computed once, when the class loads.
   */
  private static boolean sharingEnabled = true;
  private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();

  /**
   * Meaningful only between a permission request and its answer in onRequestPermissionsResult.
   */
  private int pendingPhotoPosition;
  private int selectedIndex = -1;
  /**
   * True only while a direct WallpaperManager set started here is in progress, so the receiver
   * toasts only for those changes.
   */
  private boolean wallpaperSetPending = false;

  GalleryAdapter photoAdapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  private static MivorioActivity.ConfigStore configStore =
      new MivorioActivity.ConfigStore();

  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * Both are computed in onCreate from the display size before the adapter is built.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * Any value other than 1 falls through the default case to the list layout.
   */
  private int layoutMode = 1; // 0 = list, 1 = grid

  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Clearing the flag limits the toast to one per direct set, even if more change broadcasts
      // follow.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  @Override
  protected final boolean usesCustomLayout() {
    return false;
  }

  /**
   * Row count and thumbnail names come from the index array, while the actions look the same
   * position up in a separate array through photoPath, so both arrays must list the photos in the
   * same order.
   */
  public static final class GalleryAdapter extends  RecyclerView.Adapter {
    String[] photoFiles;
    int photoListResId = R.array.Gallery211272_photo_index_files;
    private ImageLoader imageLoader = null;
    Resources resources;
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private OnPhotoClickListener itemClickListener;

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      private OnPhotoClickListener itemClickListener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener itemClickListener) {
        super(itemView);

        this.itemClickListener = itemClickListener;

        itemView.setOnClickListener(this);
        // With neither action enabled there is nothing to offer, so a long press builds no menu.
        if (wallpaperEnabled || sharingEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Forces a square cell of the size computed in onCreate, overriding the size in the item
          // layout.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        if (itemClickListener != null) {
          // Can be RecyclerView.NO_POSITION (-1) while the row is being removed; the listener
          // receives it unchanged.
          int position = getAdapterPosition();
          itemClickListener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the item id of each entry; onContextItemSelected reads it back and
        // hands a -1 to the superclass.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(CONTEXT_MENU_GROUP_ID_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (sharingEnabled) {
          menu.add(CONTEXT_MENU_GROUP_ID_SHARE, position, 0, R.string.photo_context_menu_share);
        }
      }
    }

    public GalleryAdapter(Context context, int thumbnailSize, OnPhotoClickListener itemClickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoListResId);
      this.thumbnailSize = thumbnailSize;
      this.itemClickListener = itemClickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Create a new view
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Shows the thumbnail at once when the loader already has it.
      PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
      if (viewHolder != null && viewHolder.thumbnail != null) {
        // Thumbnails live in the same asset folder that photoPath uses for full images.
        String path = "Gallery211272/gallery_686897_623844_211272/" + photoFiles[position];
        ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, path);
        // The tag records the path this view is waiting for; it is cleared below when the loader
        // returns a drawable at once.
        viewHolder.thumbnail.setTag(path);
        BitmapDrawable photo = imageLoader.load(path, callback);
        if (photo != null) {
          viewHolder.thumbnail.setImageDrawable(photo);
          viewHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }
  }

  /**
   * Copies the asset into the public Pictures folder under a name not already taken and asks the
   * media scanner to index it. The URI is returned even when the copy fails; the failed copy is then
   * deleted and a failure toast shown, so callers must check that the file exists.
   */
  private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
    Uri destUri = null;
    File destFile = null;

    String srcPath = photoPath(position);
    if (srcPath != "") {
      Uri srcUri = Uri.parse(srcPath);
      if (srcUri != null) {
        String filename = srcUri.getLastPathSegment();
        // The extension runs from the last dot, so sunset.png gives .png.
        int index = filename.lastIndexOf(".");
        String ext = filename.substring(index);

        // For wallpaper only the base name is replaced, so sunset.png is saved as wallpaper.png,
        // or wallpaper1.png and so on when that name is taken.
        if (isWallpaper) {
          if (filename != null && !"".equals(filename)) {
            ext = filename.substring(index);
            filename = "wallpaper";
          }
          else {
            filename = "wallpaper";
            ext = ".jpg";
          }
        }
        else {
          // Shares keep the asset's own name and extension.
          if (filename != null && !"".equals(filename)) {
            ext = filename.substring(index);
          }
          // We do not have a filename in terms of name, so just assume it for now.
          else {
            filename = "image";
            ext = ".jpg";
          }
        }

        File destDir = null;
        // getExternalStoragePublicDirectory exists from Froyo on; older releases build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Red Wallpaper");
        }
        else {
          destDir =
              new File(Environment.getExternalStorageDirectory() + File.separator +
                  "Pictures" + File.separator + "Red Wallpaper");
        }

        // The result of mkdirs is ignored. If the folder cannot be made, the copy below throws and
        // the failure toast is shown.
        if (!destDir.exists()) {
          //noinspection ResultOfMethodCallIgnored
          destDir.mkdirs();
        }

        // Create a new file URI in the public Pictures folder.
        String uri = destDir.getAbsolutePath();
        if (uri != null) {
          // Ensure unique filename
          uri = uniqueFileUri(uri, filename, ext);
        }

        // Check if the new filename was set successfully.
        if (uri != null) {
          // Parsing the file URI back gives the plain path used to build the File to write.
          destUri = Uri.parse(uri);
          if (destUri != null) {
            // Extract the filesystem path for the URI to use when writing the file.
            destFile = new File(destUri.getPath());
          }
        }

        // If there's a path to write to...
        if (destFile != null) {
          // Copy the asset to the new filesystem location.

          try {
            // openFd throws an IOException for an asset stored compressed, which lands in the
            // catch below. On success the scan broadcast makes the new file known to the media
            // store.
            copyStream(getResources().getAssets().openFd(srcPath), destFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
            sendBroadcast(intent);
          } catch (IOException ex) {
            ex.printStackTrace();
            // A partial copy is removed, so callers that check the file stop here.
            destFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    // Stays null only when photoPath returned its empty marker; otherwise it is set even after a
    // failed copy.
    return destUri;
  }

  private static String uniqueFileUri(String path, String filename, String ext) {
    String uri;

    String filenameLocal = filename + ext;
    File f = new File(path, filenameLocal);

    int suffix = 0;
    while (f.exists()) {
      filenameLocal = filename + ++suffix + ext;
      f = new File(path, filenameLocal);
    }

    uri = "file://" + path + File.separator + filenameLocal;
    return uri;
  }

  /**
   * Copies in 8 KB chunks until read returns -1, then closes both streams in finally. Any
   * IOException is printed and rethrown, so copyPhotoToGallery can delete the partial file and
   * show its toast.
   */
  private static void copyStream(AssetFileDescriptor srcFd, File destFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      int realLength;
      in = new BufferedInputStream(srcFd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destFile));
      while((realLength = in.read(buffer)) != -1) {
        out.write(buffer, 0, realLength);
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      }
      catch (IOException exc) {
        exc.printStackTrace();
        throw exc;
      }
    }

  }

  /**
   * Maps a position to an asset path from the full-size array. An empty entry yields the empty
   * string, which every caller checks before opening anything. The position must lie inside the
   * array or the lookup throws.
   */
  private String photoPath(int position) {
    String photoPath;

    String[] photoFiles =
        getResources().getStringArray(R.array.Gallery211272_photo_files);
    if (!"".equals(photoFiles[position])) {
      photoPath = "Gallery211272/gallery_686897_623844_211272/" + photoFiles[position];
    }
    else {
      photoPath = "";
    }

    return photoPath;
  }

  private void setAsWallpaper(int position) {
    Intent intent;

    if (wallpaperEnabled) {
      // Before Gingerbread, unless the helper prefers the chooser, the asset is streamed straight
      // into WallpaperManager with no copy to storage and no chooser.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
        String fullPath = photoPath(position);
        if (fullPath != "") {
          try {
            // Set before setStream so the change broadcast finds it true; reset on failure so a
            // later, unrelated change shows no toast.
            wallpaperSetPending = true;
            InputStream ims = getResources().getAssets().open(fullPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
              wallpaperManager.setStream(ims);
            } finally {
              ims.close();
            }
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else if (wallpaperEnabled) {
        String fullPath = photoPath(position);
        if (fullPath != "") {
          // Copy the photo to the shared Pictures folder so other apps can read it.
          Uri uri = copyPhotoToGallery(position, wallpaperEnabled);
          File file = new File(uri.getPath());
          String path = file.getAbsolutePath();

          Uri mediaUri = null;
          // Check for images in the media store; check first if an image exists to avoid adding duplicates.
          Cursor cursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
              new String[] { path }, null);

          if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The row id is appended to the images URI to form its content URI, for example id 42
            // gives the images URI followed by /42.
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
          } else if (file.exists()) {
            // Add image to the Android Media Store
            ContentValues values = new ContentValues();
            // Inserted only when the copy exists; after a failed copy mediaUri stays null and no
            // chooser opens.
            values.put(MediaStore.Images.Media.DATA, path);

            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) cursor.close();

          if (mediaUri != null) {
            // Let the user pick an app that uses the image.
            intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let whichever app the user picks open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
              startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
              // When no app handles ATTACH_DATA, the helper's fallback is used if it has one;
              // otherwise the asset is set directly, as in the older-release branch.
              if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
              } else {
                // Fall back to setting the wallpaper directly.
                try {
                  if (fullPath != "") {
                    try {
                      wallpaperSetPending = true;
                      InputStream ims = getResources().getAssets().open(fullPath);
                      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                      try {
                        wallpaperManager.setStream(ims);
                      } finally {
                        ims.close();
                      }
                    } catch (IOException e) {
                      wallpaperSetPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException exn) {

                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Intent intent = null;

    // The item id holds the adapter position stored in onCreateContextMenu; -1 means the holder
    // had no position.
    int position = item.getItemId();
    if (position == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case CONTEXT_MENU_GROUP_ID_WALLPAPER:
        if (wallpaperEnabled) {
          // Saved so the permission callback can resume with the same photo.
          this.pendingPhotoPosition = position;
          permissionRequestCode = REQUEST_WRITE_EXTERNAL_STORAGE;

          if (ContextCompat.checkSelfPermission(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String requestMessage = getString(R.string.file_save_permission_request);

              // Show an explanation to the user; the permission is requested again
              // once the user confirms.
              DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                      // Only the positive button requests again; cancel closes the dialog and
                      // leaves the wallpaper unchanged.
                      ActivityCompat.requestPermissions(Gallery211272.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          permissionRequestCode);
                      break;
                  }
                }
              };

              new AlertDialog.Builder(this).
                  setMessage(requestMessage).
                  setPositiveButton(android.R.string.ok, clickListener).
                  setNegativeButton(android.R.string.cancel, clickListener).
                  create().
                  show();
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  permissionRequestCode);
            }
          }
          else {
            // Permissions has already been granted.
            setAsWallpaper(position);
          }
        }
        break;
      case 2:
        // Group 2 has no action here.
        break;
      case CONTEXT_MENU_GROUP_ID_SHARE:
        if (sharingEnabled) {
          intent = new Intent(Intent.ACTION_SEND);
          // The MIME type is always JPEG, whatever the asset's extension.
          intent.setType("image/jpeg");
          String fullPath = photoPath(position);
          if (fullPath != "") {
            // Points at this app's content provider with the asset path appended, so sharing needs
            // no copy to storage and asks for no storage permission.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app686897.provider.FileAssetProvider/" + fullPath));
            intent = Intent.createChooser(intent, getString(R.string.share_using));
          }
          else {
            intent = null;
          }

          if (intent != null) {
            startActivity(intent);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }

    // Handled groups report true even when their action was disabled or nothing was started.
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only this screen's storage request is handled here; other codes go to the superclass.
    if (requestCode != REQUEST_WRITE_EXTERNAL_STORAGE) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result array counts as a denial, and the pending photo is then dropped.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      setAsWallpaper(pendingPhotoPosition);
    }
  }

  @Override
  public final void onPhotoClick(int position) {
    try {
      // The detail class is looked up by name at run time. CLEAR_TOP closes the screens above an
      // existing detail screen in this task instead of stacking another one, and index_position
      // tells it which photo to show.
      Class<?> clazz = Class.forName("com.mivorio.dev623844.app686897.Gallery211272_Content");
      Intent detail = new Intent(this, clazz);
      detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      detail.putExtra("index_position", position);
      IntentLauncher.start(this, detail);
    } catch (ClassNotFoundException e) {
      // The detail screen is not part of this build.
    }
  }


  @Override
  public final String[] getActivityClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActionBarTitle() {
    return "Photo Index";
  }

  @Override
  protected final boolean shouldShowAdBanner() {
    return configStore.isEnabled(this, "none");
  }

  @Override
  public final void initAds() {
    super.initAds();
    LinearLayout contentADLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
    // Loads the banner into the content ad slot once the base setup has run.
    AdBanner.load(this, contentADLayout);
  }

  @Override
  protected final void setMainLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  protected final String getTitleText() {
    return getString(R.string.Gallery211272_activity_title);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate, so the receiver is released along with the
    // activity.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper action can start, so the change broadcast from a direct set
    // reaches WallpaperReceiver.
    registerReceiver(wallpaperReceiver, filter);

    if (themeId == -1) {
      themeId = ResourceIdResolver.resolve(this);
    }

    this.initActivity();

    recyclerView = (RecyclerView)findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();

      // Starts from a third of the shorter side. For a 1920x1080 screen that is min(640, 360) =
      // 360; 1920/360 = 5 rounds up to 6 columns, and the cell becomes 1920/6 = 320 pixels.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      // Rounds the column count up when the width is not an exact multiple of the starting size.
      if (columnCount < (double)display.getWidth() / thumbnailSize) {
        columnCount++;
      }
      // Spread the full screen width evenly across the columns.
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      // layoutMode starts at 1, so a grid with columnCount columns is used unless that field is
      // changed.
      switch (layoutMode) {
        default:
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      // The activity is passed as the listener, so taps on any cell reach onPhotoClick.
      photoAdapter = new GalleryAdapter(this, thumbnailSize, this);

      if (layoutMode == 1) {
        // add padding around cells.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }

      recyclerView.setAdapter(photoAdapter);
    }

    // Load the ad banner.
    LinearLayout contentADLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
    AdBanner.load(this, contentADLayout);
  }
}
