/*
 * Builds the intents this app uses to reach other apps and starts them. The album and camera
 * intents are started for a result, so requestCode comes back to the caller's onActivityResult;
 * with the Fragment forms it goes to the fragment.
 */
package me.garsavio.base.os;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import me.garsavio.diabetes.common.UrlHelper;

/**
 * Intents to other apps: the browser for an update, the album, the camera.
 */
public class MashupUtils {

   /**
    * Opens the app's download page on the server.
    */
   public static void startAppUpdate(Activity activity) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelper.baseUrl() + "/download/")));
   }

   public static void pickImageFromAlbum(Activity activity, int requestCode) {
      activity.startActivityForResult(albumIntent(), requestCode);
   }

   public static void pickImage(Fragment fragment, int requestCode) {
      fragment.startActivityForResult(albumIntent(), requestCode);
   }

   /**
    * The camera writes the photo to output.
    */
   public static void takePhoto(Activity activity, int requestCode, Uri output) {
      activity.startActivityForResult(cameraIntent(output), requestCode);
   }

   public static void takePhoto(Fragment fragment, int requestCode, Uri output) {
      fragment.startActivityForResult(cameraIntent(output), requestCode);
   }

   private static Intent albumIntent() {
      // ACTION_PICK on the external image store lets the user choose one picture, whose content
      // Uri comes back as the result intent's data.
      return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
   }

   private static Intent cameraIntent(Uri output) {
      // With EXTRA_OUTPUT set, the full-size photo is written to output and the result intent may
      // carry no data, so callers read the photo from output.
      return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
   }
}
