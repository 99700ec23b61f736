/*
 * Robolectric tests for HbA1c records: the list screen, the add/edit screen with its report photo
 * strip, the full-screen photo viewer and the value ruler. The main test goes from the settings
 * tab through the health record screen to the list, then adds, edits and deletes one record. Each
 * step is checked against the inspections the server stores. The list field is shared by the
 * helpers, which take the for-result requests the list started and feed results back to it. The
 * other tests build screens directly to check paging after a return, the viewer's menu for outside
 * photos, and the ruler's value mapping.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChoiceDialog;
import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 27: HbA1c records with report photos, from the health record screen. */
@RunWith(RobolectricTestRunner.class)
public class HemoglobinTest {
   /**
    * Set by each test before any helper runs; saveAndReturn and openRow both read it.
    */
   private HemoglobinRecordActivity list;

   private JSONArray serverRecords() throws Exception {
      // Reads the records the server stored for the logged-in user, so assertions check what was
      // saved, not only what the screen shows.
      return Host.server.user(AccountUser.getInstance().username).getJSONArray("inspections");
   }

   /** Answers the editor's album pick with a file uri, as a gallery app would. */
   private void pickFromAlbum(HemoglobinAddEditActivity editor, File file) {
      // The add tile sits after the current pictures, so its child index equals pics.size();
      // clicking it opens the choice dialog.
      editor.recyclerView.getChildAt(editor.picAdapter.pics.size()).performClick();
      Host.idle();
      ChoiceDialog choice = (ChoiceDialog) editor.getSupportFragmentManager().findFragmentByTag("choice");
      ((ViewGroup) choice.getView()).getChildAt(2).performClick(); // title, line, album, line, camera
      // The album choice starts an ACTION_PICK for result. Answering RESULT_OK with the file's uri
      // starts the upload, and the progress dialog closing marks its end.
      Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
      assertEquals(Intent.ACTION_PICK, pick.getAction());
      shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
      Host.waitFor(() -> !editor.getProgressDialog().isShowing());
   }

   /** Saves and hands the editor's result back to the list, which reloads. */
   private void saveAndReturn(HemoglobinAddEditActivity editor) {
      // The editor was started for result from the list, so its request comes from the list's
      // queue. The test waits for the editor to finish before returning RESULT_OK, and the list
      // then reloads.
      Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
      Host.waitFor(editor::isFinishing);
      shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
      Host.idle();
   }

   private HemoglobinAddEditActivity openRow(int row) {
      // Record row r is view child r + 1, because the header is child 0.
      list.listView.performItemClick(list.listView.getChildAt(row + 1), row + 1, 0);
      HemoglobinAddEditActivity editor = (HemoglobinAddEditActivity) Host.next(list);
      ImageView thumbnail = (ImageView) editor.recyclerView.getChildAt(0);
      // The stored photo loads asynchronously. Once a bitmap is set, its red top-left pixel shows
      // it is the uploaded report.
      Host.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
      assertEquals(Color.RED, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
      return editor;
   }

   @Test
   public void addWithAlbumPhotoEditViewPhotoAndDelete() throws Exception {
      MainActivity main = Host.login();
      main.findViewById(R.id.settings_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.rl_health_record).performClick();
      Activity health = Host.next(main);
      health.findViewById(R.id.health_record_hemoglobin).performClick();
      list = (HemoglobinRecordActivity) Host.next(health);
      // The list's header row opens nothing.
      list.listView.performItemClick(null, 0, 0);
      assertNull(shadowOf(list).peekNextStartedActivity());
      shadowOf(list).clickMenuItem(R.id.my_results_add);
      HemoglobinAddEditActivity editor = (HemoglobinAddEditActivity) Host.next(list);

      // No report photo yet: refused. A file that cannot be read does not upload.
      editor.findViewById(R.id.hemoglobin_save).performClick();
      assertEquals("请上传您的化验单照片", ShadowToast.getTextOfLatestToast());
      // missing.png is never written, so reading it fails, the upload is refused and the strip
      // stays empty.
      pickFromAlbum(editor, new File(editor.getCacheDir(), "missing.png"));
      assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
      assertTrue(editor.picAdapter.pics.isEmpty());

      // A 40 by 30 all-red PNG, so the thumbnail can later be recognised by pixel colour.
      Bitmap report = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      report.eraseColor(Color.RED);
      File file = new File(editor.getCacheDir(), "report.png");
      try (FileOutputStream out = new FileOutputStream(file)) {
         report.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      pickFromAlbum(editor, file);
      editor.findViewById(R.id.hemoglobin_save).performClick();
      saveAndReturn(editor);
      assertEquals(1, serverRecords().length());
      // The server keeps the photo list in the same JSON text that the picture adapter produces.
      // The first record row then shows 6.0.
      assertEquals(editor.picAdapter.toJsonString(), serverRecords().getJSONObject(0).getString("images"));
      assertEquals("6.0", ((TextView) list.listView.getChildAt(1).findViewById(R.id.inspection_value)).getText());

      // Edit, on a device whose locale writes a decimal comma: the stored photo shows as a
      // thumbnail; a new value is saved.
      Locale locale = Locale.getDefault();
      // The default locale is restored right after the save click and before the result returns,
      // so only the save runs under it.
      Locale.setDefault(Locale.GERMANY);
      editor = openRow(0);
      // 7.26 is saved and shown as 7.3, rounded to one decimal, and is written with a point
      // despite the locale.
      editor.onValueChanged(7.26f);
      editor.findViewById(R.id.hemoglobin_save).performClick();
      Locale.setDefault(locale);
      saveAndReturn(editor);
      assertEquals(7.3, serverRecords().getJSONObject(0).getDouble("glycosylated_hemoglobin"), 1e-6);
      assertEquals("7.3", ((TextView) list.listView.getChildAt(1).findViewById(R.id.inspection_value)).getText());

      // The photo opens full screen with a delete item; deleting it empties the strip.
      editor = openRow(0);
      editor.recyclerView.getChildAt(0).performClick();
      ViewPhotoActivity photo = (ViewPhotoActivity) Host.next(editor);
      // The request is captured from the editor's queue, so the viewer's result code can be handed
      // back to the editor after the delete item is clicked.
      Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
      Host.waitFor(() -> photo.imageView.getDrawable() instanceof BitmapDrawable);
      // A later layout pass keeps the one zoom attacher.
      View.OnTouchListener zoom = shadowOf(photo.imageView).getOnTouchListener();
      photo.imageView.requestLayout();
      Host.idleFor(100);
      assertSame(zoom, shadowOf(photo.imageView).getOnTouchListener());
      assertTrue(((Toolbar) photo.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_del).isVisible());
      shadowOf(photo).clickMenuItem(R.id.menu_del);
      // Forwarding the viewer's result code makes the editor drop the photo from its adapter.
      shadowOf(editor).receiveResult(request, shadowOf(photo).getResultCode(), null);
      assertTrue(editor.picAdapter.pics.isEmpty());

      // The editor's delete item removes the whole record, so the list reloads empty and the
      // server keeps no inspections.
      shadowOf(editor).clickMenuItem(R.id.delete);
      saveAndReturn(editor);
      assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
      assertEquals(0, serverRecords().length());
      assertEquals(0, list.adapter.getCount());
   }

   @Test
   public void loadMoreAfterARecordWasOpenedGoesOnWhereTheListEnds() {
      Host.login();
      // 25 records, one per day, exceed the first page of 20, so one load more fetches the
      // remaining 5.
      for (int day = 1; day <= 25; day++) {
         Host.http("/client/patient/add_inspection_record/", "glycosylated_hemoglobin", "6.5", "time", "2020-01-" + (day < 10 ? "0" : "") + day);
      }
      list = Robolectric.buildActivity(HemoglobinRecordActivity.class).setup().get();
      Host.waitFor(() -> list.adapter.getCount() == 20);
      list.onLoadMore();
      Host.waitFor(() -> list.adapter.getCount() == 25);
      // Opening a record and cancelling resets the list to its first page of 20 rows. The next
      // load more must then continue from row 20 and reach 25 again.
      list.listView.performItemClick(null, 1, 0);
      shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
      assertEquals(20, list.adapter.getCount());

      list.onLoadMore();
      // The count is read after settling rather than waited for, so any count other than 25 fails.
      Host.settle();
      assertEquals(25, list.adapter.getCount());
   }

   @Test
   public void photoFromElsewhereOffersNoDelete() {
      Host.start();
      // The viewer is given only a url and is not started from an editor, so its delete item stays
      // hidden.
      ViewPhotoActivity photo = org.robolectric.Robolectric.buildActivity(ViewPhotoActivity.class,
            new Intent().putExtra("url", Host.server.url() + "/files/none.png")).setup().get();
      Host.idle();
      assertFalse(((Toolbar) photo.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_del).isVisible());
   }

   /** The ruler reports the tick under its centre (160, 40): items in tens count a unit a tick; vertical items count up from the bottom. */
   @Test
   public void rulerReportsTheTickUnderItsCentre() {
      Host.restart();
      HemoglobinAddEditActivity editor = org.robolectric.Robolectric.buildActivity(HemoglobinAddEditActivity.class).setup().get();
      RecyclerView ruler = (RecyclerView) editor.rulerView.findViewById(R.id.recyclerView);
      List<Float> values = new ArrayList<Float>();
      editor.rulerView.setup(7, 10, false, values::add, 0);
      editor.rulerView.setValue(0);
      Host.idle();
      // A 1 px scroll makes the ruler report the value under its centre. Idling 1000 ms lets the
      // smooth scroll finish before the last reported value is read.
      ruler.smoothScrollBy(1, 0);
      Host.idleFor(1000);
      assertEquals(74f, values.get(values.size() - 1), 1e-3); // 27 px past 70's tick 0: four 6 px ticks

      // The second setup is vertical, so the probe scrolls along y instead of x.
      editor.rulerView.setup(0, 10, true, values::add, 1);
      editor.rulerView.setValue(0);
      Host.idle();
      ruler.smoothScrollBy(0, 1);
      Host.idleFor(1000);
      assertEquals(0.3f, values.get(values.size() - 1), 1e-3); // 19 px above item 0's bottom
   }
}
