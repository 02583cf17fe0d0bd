/*
 * Robolectric tests for the library's dialogs, view skinning and text sizing. Each test drives
 * real views in a FragmentActivity and shows a dialog through a fragment manager or directly. It
 * runs the main looper with idle() so that fragment transactions and posted work finish. It then
 * finds views by id and asserts text, visibility, sizes or drawn pixel colours. Static skin state
 * is reset after each test, because some tests set it and others depend on its defaults.
 */
package com.jalroria.android.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.changeskin.ChangeSkinResource;
import com.jalroria.android.commonlibrary.guide.CustomGuideDialog;
import com.jalroria.android.commonlibrary.loading.CustomLoadingDialog;
import com.jalroria.android.commonlibrary.util.ChangeTextSizeUtil;
import com.jalroria.android.commonlibrary.widget.CustomDialogV4;
import com.jalroria.android.commonlibrary.widget.DatePickDialog;
import com.jalroria.android.commonlibrary.widget.FileListDialog;
import com.jalroria.android.commonlibrary.widget.FileListDialogListViewHolder;
import com.jalroria.android.commonlibrary.widget.uicallback.CustomDialogClickCallbackV4;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh activity. setup
     * takes it through create, start and resume so that fragments can be shown.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void resetSkin() {
        // Without this reset, a hostContext or new-skin flag set by one test would change the
        // skinning in whichever test runs next.
        ChangeSkinResource.hostContext = null;
        ChangeSkinResource.isUseNewSkin = false;
    }

    private static void idle() {
        // Under Robolectric's paused looper, posted tasks, including the fragment transactions
        // started by show, run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forces an exact 100x100 measure and layout, then draws into a bitmap of the same size, so
     * pixel checks do not depend on the view's own size. Returns the ARGB colour at (x, y).
     */
    private static int pixelAt(View view, int x, int y) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void messageDialogShowsWhatIsGivenAndCallsBack() {
        // Records which button fired. Button 2 also records the dialog's tag, proving that the
        // callback receives the dialog shown under "three".
        final List<String> clicks = new ArrayList<>();
        CustomDialogClickCallbackV4 callback = new CustomDialogClickCallbackV4() {
            public void onButton1Click(CustomDialogV4 dialog) {
                clicks.add("1");
            }

            public void onButton2Click(CustomDialogV4 dialog) {
                clicks.add("2:" + dialog.getTag());
            }

            public void onButton3Click(CustomDialogV4 dialog) {
                clicks.add("3");
            }
        };
        // The long form sets a title, a message and three button labels. The short form below,
        // with an empty title and one label, checks what gets hidden.
        CustomDialogV4.newInstance("标题", "内容", "一", "二", "三", callback)
                .show(activity.getSupportFragmentManager(), "three");
        CustomDialogV4.newInstance("", "只有内容", "好", callback)
                .show(activity.getSupportFragmentManager(), "one");
        // Both show calls are only queued until the looper idles here.
        idle();

        Dialog three = ((CustomDialogV4) activity.getSupportFragmentManager().findFragmentByTag("three")).getDialog();
        assertEquals("标题", ((TextView) three.findViewById(R.id.custom_dialog_title)).getText().toString());
        assertEquals("内容", ((TextView) three.findViewById(R.id.custom_dialog_content_msg)).getText().toString());
        assertEquals("三", ((TextView) three.findViewById(R.id.custom_dialog_button_3)).getText().toString());
        // No custom view was given, so the custom view slot must be hidden.
        assertEquals(View.GONE, three.findViewById(R.id.custom_dialog_content_customview).getVisibility());
        // The window width must equal the custom_dialog_width dimension in pixels.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width),
                three.getWindow().getAttributes().width);
        three.findViewById(R.id.custom_dialog_button_2).performClick();
        // Only button 2 was clicked, and the tag it reports is the one passed to show.
        assertEquals("[2:three]", clicks.toString());

        Dialog one = ((CustomDialogV4) activity.getSupportFragmentManager().findFragmentByTag("one")).getDialog();
        // An empty title hides the title view, and a single label leaves only button 1 visible.
        assertEquals(View.GONE, one.findViewById(R.id.custom_dialog_title).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.custom_dialog_button_1).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.custom_dialog_button_2).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.custom_dialog_button_3).getVisibility());
    }

    @Test
    public void loadingDialogShowsLibraryGifOrHostDrawableIn70dpBox() {
        // The two-argument builder shows the library's own image, which the pixel check below
        // expects to be #1E88E5 at (2, 2).
        CustomLoadingDialog dialog = new CustomLoadingDialog.Builder(activity, activity).show();
        assertTrue(dialog.isShowing());
        LinearLayout box = dialog.findViewById(R.id.customloadingdialog_layout);
        int px70 = activity.getResources().getDimensionPixelOffset(R.dimen.common_length_line_height_70dp);
        // The box must be exactly 70dp square in pixels.
        assertEquals(px70, box.getLayoutParams().width);
        assertEquals(px70, box.getLayoutParams().height);
        assertEquals(Color.parseColor("#1E88E5"), pixelAt(box.getChildAt(0), 2, 2));
        TextView text = dialog.findViewById(R.id.loading_tv);
        // With the default size type, the loading text keeps the plain 21sp size.
        assertEquals(activity.getResources().getDimension(R.dimen.common_text_size_21sp), text.getTextSize(), 0.01);

        // Setting hostContext makes the named builder below take its image from the host's
        // drawables.
        ChangeSkinResource.hostContext = RuntimeEnvironment.getApplication();
        CustomLoadingDialog hosted = new CustomLoadingDialog.Builder(activity, activity, "icon_file_pdf", 120, 0)
                .cancelable(true).show();
        LinearLayout hostBox = hosted.findViewById(R.id.customloadingdialog_layout);
        assertEquals(px70, hostBox.getLayoutParams().width);
        // The box keeps its 70dp width, and the image now shows the host drawable icon_file_pdf.
        assertEquals(Color.parseColor("#C62828"), pixelAt(hostBox.getChildAt(0), 2, 2));
        // cancelable(true) was set on this dialog, and cancel must close it.
        hosted.cancel();
        assertFalse(hosted.isShowing());
    }

    @Test
    public void guidePagerLightsOnlyTheCurrentDotAndFinishesOnLastPage() {
        ContentValues values = new ContentValues();
        // The pictures are given as one comma-separated string under PICTURE_NAME, which makes
        // four pages here.
        values.put("PICTURE_NAME", "a.png,b.png,c.png,d.png");
        final List<CustomGuideDialog> finished = new ArrayList<>();
        // finished::add records each dialog that the finish callback receives.
        CustomGuideDialog guide = CustomGuideDialog.newInstance(values, finished::add);
        // This dialog goes through the platform fragment manager, not the support one.
        guide.show(activity.getFragmentManager(), CustomGuideDialog.TAG);
        idle();

        Dialog dialog = guide.getDialog();
        ViewPager pager = dialog.findViewById(R.id.guide_view_pager);
        LinearLayout dots = dialog.findViewById(R.id.point_linear_layout);
        View finish = dialog.findViewById(R.id.guide_finish_button);
        // There is one page and one indicator dot per picture name, and the finish button starts
        // hidden on page 0.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(View.GONE, finish.getVisibility());

        // false skips the scroll animation so the page changes at once; idle then lets the
        // page-change listeners run.
        pager.setCurrentItem(3, false);
        idle();
        for (int i = 0; i < 4; i++) {
            // Only the dot of the current page is enabled; the message names the dot that fails.
            assertEquals("dot " + i, i == 3, dots.getChildAt(i).isEnabled());
        }
        // The finish button shows only on the last page, and clicking it hands this same dialog to
        // the callback.
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertEquals(1, finished.size());
        assertSame(guide, finished.get(0));

        // Moving back from the last page hides the button again.
        pager.setCurrentItem(1, false);
        idle();
        assertEquals(View.GONE, finish.getVisibility());
    }

    @Test
    public void guidePagerComesBackWhenItsActivityIsRecreated() {
        // A separate controller is kept so the activity can be recreated, as happens on a
        // configuration change.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ContentValues values = new ContentValues();
        values.put("PICTURE_NAME", "a.png,b.png");
        // The callback does nothing; this test checks that the dialog still closes after
        // finishing.
        CustomGuideDialog.newInstance(values, dialog -> { })
                .show(controller.get().getFragmentManager(), CustomGuideDialog.TAG);
        idle();
        // recreate destroys the activity and builds a new one that restores its fragments. The
        // dialog must then be looked up again through the new activity's fragment manager.
        controller.recreate();
        idle();

        Dialog dialog = ((CustomGuideDialog) controller.get().getFragmentManager()
                .findFragmentByTag(CustomGuideDialog.TAG)).getDialog();
        ViewPager pager = dialog.findViewById(R.id.guide_view_pager);
        // Two pages after recreation show that the picture names came back with the restored
        // fragment.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        idle();
        dialog.findViewById(R.id.guide_finish_button).performClick();
        idle();
        // Finishing closes the dialog even though the callback does nothing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void datePickerHandsChosenDateOnConfirmOnly() {
        final List<String> picked = new ArrayList<>();
        // picked::add receives the date string that the dialog hands back.
        DatePickDialog datePick = new DatePickDialog(activity, picked::add);
        datePick.realizeDatePickDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.time_pick)).updateDate(2024, 2, 5);
        dialog.findViewById(R.id.confirm_btn).performClick();
        // The string handed back ends with a space after the date.
        assertEquals("[2024-03-05 ]", picked.toString());
        // Confirm both hands on the date and dismisses the dialog.
        assertFalse(dialog.isShowing());

        datePick.realizeDatePickDialog();
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancel dismisses without calling back, so picked still holds only the first date.
        second.findViewById(R.id.cancel_btn).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, picked.size());
    }

    /**
     * Shows a file dialog for the given title and folder, records each confirmed selection in
     * confirmed, and returns the dialog once the looper has run the transaction.
     */
    private Dialog showFiles(FileListDialog files, String title, String path, List<List<Bundle>> confirmed) {
        files.setAgument(title, path, (dialog, selected) -> confirmed.add(selected));
        files.show(activity.getFragmentManager(), title);
        idle();
        return files.getDialog();
    }

    /**
     * Pulls out FIELD_NAME from each item so that lists compare as readable strings.
     */
    private static List<String> names(List<Bundle> items) {
        List<String> names = new ArrayList<>();
        for (Bundle item : items) {
            names.add(item.getString(FileListDialogListViewHolder.FIELD_NAME));
        }
        return names;
    }

    @Test
    public void fileChooserListsAcceptedFilesOldestFirstAndHandsOnTheChecked() throws Exception {
        File dir = tmp.newFolder("docs");
        // The names mix dated, undated, image and extensionless files. Only the .csv, .PDF and
        // .txt ones are expected below, so the upper-case PDF is accepted and the others are
        // dropped.
        for (String name : new String[]{"b_2024-01-02_10-00-00.txt", "a_2023-05-06_08-00-00.PDF",
                "undated.csv", "photo.png", "noext"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        List<List<Bundle>> confirmed = new ArrayList<>();
        // false gives single selection, as the two clicks below show.
        Dialog dialog = showFiles(new FileListDialog(false, activity), "选择文件", dir.getPath(), confirmed);
        assertEquals("选择文件", ((TextView) dialog.findViewById(R.id.title_txt)).getText().toString());
        ListView list = dialog.findViewById(R.id.docopen_dialog_filelist);
        List<Bundle> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((Bundle) list.getAdapter().getItem(i));
        }
        // Oldest first: the undated file comes ahead, then the names in order of their date
        // stamps.
        assertEquals("[undated.csv, a_2023-05-06_08-00-00.PDF, b_2024-01-02_10-00-00.txt]", names(items).toString());

        // Confirming with nothing chosen shows a toast and calls back with nothing.
        dialog.findViewById(R.id.docopen_dialog_ok).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed.isEmpty());

        // In single mode, clicking position 1 and then position 2 leaves only the last one
        // checked.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.docopen_dialog_ok).performClick();
        assertEquals(1, confirmed.size());
        assertEquals("[b_2024-01-02_10-00-00.txt]", names(confirmed.get(0)).toString());
        // Each item also carries the file's absolute path under FIELD_PATH.
        assertEquals(new File(dir, "b_2024-01-02_10-00-00.txt").getAbsolutePath(),
                confirmed.get(0).get(0).getString(FileListDialogListViewHolder.FIELD_PATH));

        dialog.findViewById(R.id.docopen_dialog_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fileChooserMultiSelectEmptyAndMissingFolders() throws Exception {
        File dir = tmp.newFolder("multi");
        assertTrue(new File(dir, "one.txt").createNewFile());
        assertTrue(new File(dir, "two.zip").createNewFile());
        // With the new-skin flag on, the title's parent layout gets the blue_color background.
        ChangeSkinResource.isUseNewSkin = true;
        List<List<Bundle>> confirmed = new ArrayList<>();
        // true turns on multiple selection, so both clicks stay checked and both files are handed
        // on.
        Dialog dialog = showFiles(new FileListDialog(true, activity), "多选", dir.getPath(), confirmed);
        View layout = (View) dialog.findViewById(R.id.title_txt).getParent();
        assertEquals(activity.getColor(R.color.blue_color), ((ColorDrawable) layout.getBackground()).getColor());
        ListView list = dialog.findViewById(R.id.docopen_dialog_filelist);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.docopen_dialog_ok).performClick();
        assertEquals(2, confirmed.get(0).size());

        // For an empty folder, the list gets exactly one header view.
        Dialog empty = showFiles(new FileListDialog(activity), "空", tmp.newFolder("empty").getPath(), confirmed);
        ListView emptyList = empty.findViewById(R.id.docopen_dialog_filelist);
        assertEquals(1, emptyList.getHeaderViewsCount());
        // Position 0 is the header itself, because a ListView with headers returns an adapter that
        // wraps them.
        TextView header = (TextView) emptyList.getAdapter().getView(0, null, emptyList);
        // The header text must be 21sp in pixels.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.common_text_size_21sp),
                header.getTextSize(), 0.01);
        empty.findViewById(R.id.docopen_dialog_ok).performClick();
        // No files at all shows a different toast from the no-selection case.
        assertEquals("没有可用文件", ShadowToast.getTextOfLatestToast());

        // A folder that does not exist shows an error toast, and confirmed still holds only the
        // multi-select result.
        showFiles(new FileListDialog(activity), "缺", new File(dir, "missing").getPath(), confirmed);
        assertEquals("文件路径不存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void hostDrawableNamedLikeAViewIdBecomesItsBackground() {
        // The Robolectric application has the library's own resources, so it serves as the host
        // for skinning.
        Context host = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        View skinned = new View(activity);
        // Giving the view the drawable's own id makes its entry name icon_file_pdf, which the host
        // has as a drawable.
        skinned.setId(R.drawable.icon_file_pdf);
        View plain = new View(activity);
        // This id's entry name matches no host drawable, so its background must stay null.
        plain.setId(R.id.title);
        View generated = new View(activity);
        // A generated id has no resource name; the lookup throws, the exception is caught and the
        // view is skipped.
        generated.setId(View.generateViewId());
        // skinned sits one level down, which checks that the walk recurses into nested groups.
        inner.addView(skinned);
        root.addView(inner);
        root.addView(plain);
        root.addView(generated);

        // While hostContext is null, the call must change nothing.
        ChangeSkinResource.getInstance().startChangeLayoutSkin(root);
        assertNull(ChangeSkinResource.getInstance().getHostResourceManager());
        assertNull(skinned.getBackground());

        ChangeSkinResource.hostContext = host;
        // Looking up by name gives the same id as R.drawable, and an unknown name gives 0.
        assertEquals(R.drawable.loading_gif,
                ChangeSkinResource.getInstance().getHostResourceManager().getDrawableIdByName("loading_gif"));
        assertEquals(0, ChangeSkinResource.getInstance().getHostResourceManager().getDrawableIdByName("no_such"));
        ChangeSkinResource.getInstance().startChangeLayoutSkin(root);
        // The skinned view's background is now the icon_file_pdf bitmap, checked through its pixel
        // colour.
        assertEquals(Color.parseColor("#C62828"), ((BitmapDrawable) skinned.getBackground()).getBitmap().getPixel(1, 1));
        assertNull(plain.getBackground());
        assertNull(generated.getBackground());
    }

    @Test
    public void keptTextSizeTypeChangesDialogText() {
        Context app = RuntimeEnvironment.getApplication();
        // commit stores type 2 synchronously, so initTextSizeType reads it back at once.
        app.getSharedPreferences(ChangeTextSizeUtil.SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(ChangeTextSizeUtil.KEY_TEXT_SIZE_TYPE, 2).commit();
        ChangeTextSizeUtil.getInstance().initTextSizeType(app);
        CustomLoadingDialog dialog = new CustomLoadingDialog.Builder(activity, activity).show();
        float standard = activity.getResources().getDimension(R.dimen.common_text_size_21sp);
        // Type 2 scales by 1.4, so a 21sp dimension of 42 px would become 58.8 px.
        assertEquals(standard * 1.4f, ((TextView) dialog.findViewById(R.id.loading_tv)).getTextSize(), 0.01);
    }
}
