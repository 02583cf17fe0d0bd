/*
 * Shows the files of one directory in a dialog list and hands the rows the user checks to a
 * callback. The owner sets the title, path, optional filter and listener with setAgument before
 * the dialog is shown, because onCreateView reads them once to build the list. getFileLists
 * filters the directory, using OpenFileFilter when no filter is given, and sorts the files by a
 * timestamp parsed from each name. Each file becomes a Bundle row, which BundleAdapter binds
 * through FileListDialogListViewHolder. Row taps toggle the FIELD_CHECKED flag in those Bundles,
 * and the OK button collects the flagged rows for OpenFileListDialogEvent.onConfirm.
 */
package com.jalroria.android.commonlibrary.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.R;
import com.jalroria.android.commonlibrary.changeskin.ChangeSkinResource;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表选择Dialog（多选、单选）
 */
@SuppressLint("ValidFragment")
public class FileListDialog extends DialogFragment implements View.OnClickListener {
    /**
     * onCreateView uses this context to inflate the layout and read resources, and both
     * constructors set it.
     */
    public Context context;

    /**
     * Leaves isMulti false, so each tap clears the other rows and at most one file can be checked.
     */
    public FileListDialog(Context _context) {
        context = _context;
    }

    /**
     * 准备显示数据
     */
    private boolean isMulti = false;
    /**
     * These defaults apply if setAgument is never called, and the list then shows the external
     * storage root.
     */
    private String title = "打开文件";
    private String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private OpenFileListDialogEvent listener;
    /**
     * When this is null, getFileList uses a new OpenFileFilter, which keeps only the extensions in
     * its map.
     */
    private FileFilter filter;
    private boolean isAloneZD;

    /**
     * 设置文件选择
     * @param _isMulti
     * @param _context
     */
    public FileListDialog(boolean _isMulti, Context _context) {
        // When true, several rows can stay checked. When false, each tap clears all rows first.
        isMulti = _isMulti;
        context = _context;
    }

    /**
     * 设置对话框需要显示的数据
     */
    public void setAgument(String title, String filepath, OpenFileListDialogEvent listener) {
        // Call this before the view is created: later calls change the fields but not the title or
        // list already built. This overload leaves filter as it was.
        this.title = title;
        this.filepath = filepath;
        this.listener = listener;
    }

    /**
     * 设置对话框需要显示的数据
     */
    public void setAgument(String title, String filepath, FileFilter filefilter,
                           OpenFileListDialogEvent listener) {
        this.title = title;
        this.filepath = filepath;
        this.listener = listener;
        this.filter = filefilter;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects the dialog if it runs before the dialog is created, which is why
        // it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Both layouts must contain every id looked up below, or findViewById returns null and the
        // calls that follow fail.
        if (ChangeSkinResource.isUseNewSkin) {
            view = View.inflate(context, R.layout.activity_filelist_dialog_newskin, null);
        }else {
            view = View.inflate(context, R.layout.activity_filelist_dialog,
                    null);
        }
        ChangeSkinResource.getInstance().startChangeLayoutSkin(view);
        fileName = view.findViewById(R.id.filename_tv);
        // The label stays hidden until a row is tapped.
        fileName.setVisibility(View.GONE);
        list = view.findViewById(R.id.docopen_dialog_filelist);
        btn_OK = view.findViewById(R.id.docopen_dialog_ok);
        btn_cancel = view.findViewById(R.id.docopen_dialog_cancel);
        title_txt = view.findViewById(R.id.title_txt);
        title_txt.setText(title);
        btn_OK.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The directory is read again each time the view is recreated.
        getFileLists();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because getDialog returns the dialog only once it exists, and 0
        // selects the width from the dimen resource.
        setDialogWith(0);
    }


    /**
     * 设置对话框的宽度
     *
     * @param dialog_width 长度值，0为默认值
     */
    public void setDialogWith(int dialog_width) {
        Dialog dialog = getDialog();
        // If the dialog does not exist yet, nothing happens and the width is not remembered for
        // later.
        if (dialog != null) {
            if (dialog_width == 0) {
                dialog_width = getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width);
            }
            dialog.getWindow().setLayout(dialog_width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 获取文件列表
     *
     * @param dir
     * @return
     */
    private List<Bundle> getFileList(File dir) {
        List<Bundle> filelist = new ArrayList<Bundle>();
        // If the path names a plain file, the list holds just that file, and the filter does not
        // apply to it.
        if (dir.isDirectory()) {
            // listFiles returns null when the directory cannot be read, so both loops are skipped
            // and the list stays empty.
            File[] files = dir.listFiles(filter != null ? filter : new OpenFileFilter());
            if (files != null)
                for (int j = 0; j < files.length - 1; j++) {
                    for (int i = 0; i < files.length - j - 1; i++) {
                        if (getFileCreateTime(files[i]) > getFileCreateTime(files[i + 1])) {
                            File temp = files[i];
                            files[i] = files[i + 1];
                            files[i + 1] = temp;
                        }

                    }
                }
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    // A failure on one file is logged, and the remaining files are still listed.
                    try {
                        getFileItem(filelist, files[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
        } else {
            try {
                getFileItem(filelist, dir);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return filelist;
    }

    private long getFileCreateTime(File file) {
        String fileName = file.getName();
        // Splitting on the timestamp pattern (either format below) and removing every leftover
        // piece leaves only the matched timestamp text. A name with no match splits into itself,
        // so data becomes empty and the result is -1.
        String[] temp = fileName.split("\\d+-\\d+-\\d+(_\\d+-\\d+-\\d+|\\.\\d+)");
        String data = fileName;
        for (String part : temp) {
            data = data.replace(part, "");
        }
        // The formatters are built on every call. A name holding text like yyyy-MM-dd_HH-mm-ss
        // parses with the first one, and a name like yyyy-MM-dd.HHmmssSSS falls through to the
        // second.
        SimpleDateFormat sfBD = new SimpleDateFormat(
                "yyyy-MM-dd_HH-mm-ss");
        SimpleDateFormat sfcsv = new SimpleDateFormat(
                "yyyy-MM-dd.HHmmssSSS");
        long fileTime;
        try {
            fileTime = sfBD.parse(data).getTime();
        } catch (ParseException e) {
            try {
                fileTime = sfcsv.parse(data).getTime();
            } catch (ParseException e1) {
                // Names with no parseable time get -1, which puts them first in the sort.
                fileTime = -1;
            }
        }
        return fileTime;
    }

    private Bundle getFileItem(List<Bundle> filelist, File file) throws Exception {
        String filePath = file.getAbsolutePath();

        // For an absolute path, the text after the last "/" is the bare file name.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Bundle item = new Bundle();
        // The holder reads these same keys when binding, so the row names and check state come
        // from this Bundle.
        item.putString(FileListDialogListViewHolder.FIELD_PATH, filePath);
        item.putString(FileListDialogListViewHolder.FIELD_NAME, fileName);
        item.putBoolean(FileListDialogListViewHolder.FIELD_CHECKABLE, true);
        item.putBoolean(FileListDialogListViewHolder.FIELD_CHECKED, false);
        filelist.add(item);
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.docopen_dialog_ok) {
            List<Bundle> values = new ArrayList<Bundle>();
            // adapter is null when the path did not exist, because resetListView never ran. That
            // case gets the same toast as an empty list.
            if (adapter != null && adapter.getList().size() > 0) {
                for (Bundle item : adapter.getList()) {
                    if (item.getBoolean(FileListDialogListViewHolder.FIELD_CHECKED, false))
                        values.add(item);
                }
                // The dialog is not dismissed here. The Bundles passed on are the adapter's own
                // row objects.
                if (values.size() > 0)
                    listener.onConfirm(this, values);
                else
                    ToastUtil.showToast(getActivity(), "请选择文件");
            } else
                ToastUtil.showToast(getActivity(), "没有可用文件");
        } else if (v.getId() == R.id.docopen_dialog_cancel) {
            // Cancel only dismisses the dialog, and the listener is not called.
            dismiss();
        }
    }

    private ListView list;
    private List<Bundle> items;
    private BundleAdapter adapter;
    private Button btn_OK;
    private Button btn_cancel;
    private TextView title_txt;
    private TextView fileName;

    /**
     * 重设列表数据
     */
    private void resetListView(List<Bundle> items) {
        // A new adapter is built on each call. onClick and the row listener read this field, so
        // they always see the current rows.
        adapter = new BundleAdapter(items, context, FileListDialogListViewHolder.class);
        list.setAdapter(adapter);
    }

    private void getFileLists() {
        File dir = new File(filepath);
        // When the path is missing, only a toast is shown: no adapter is set and the list stays
        // empty.
        if (!dir.exists()) {
            ToastUtil.showToast(getActivity(), "文件路径不存在！");
        } else {
            items = getFileList(dir);
            // The header is added only when there are no files. The click listener is not attached
            // in that case, so the header cannot be toggled.
            if (items.isEmpty() && list.getHeaderViewsCount() < 1) {
                TextView text = new TextView(getActivity());
                text.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                        R.dimen.common_text_size_21sp));
                text.setText("没有发现可用文件！");
                list.addHeaderView(text);
            } else {
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> av, View v, int position, long arg3) {
                        // No header is present whenever this listener is set, so position is a
                        // direct index into the adapter's rows.
                        Bundle item = adapter.getItem(position);
                        boolean flag = item.getBoolean(FileListDialogListViewHolder.FIELD_CHECKED,
                                false);
                        // flag was read before this clearing. So in single mode, tapping the row
                        // that is already checked leaves no row checked.
                        if (!isMulti) {
                            for (Bundle value : adapter.getList()) {
                                value.putBoolean(FileListDialogListViewHolder.FIELD_CHECKED, false);
                            }
                        }
                        item.putBoolean(FileListDialogListViewHolder.FIELD_CHECKED, !flag);
                        ((BaseAdapter) av.getAdapter()).notifyDataSetInvalidated();
                        // A tap that unchecks the file hides the label, which names the selection.
                        fileName.setVisibility(flag ? View.GONE : View.VISIBLE);
                        fileName.setText("当前选择备份包："
                                + item.getString(FileListDialogListViewHolder.FIELD_NAME));
                    }
                });
            }
            resetListView(items);
        }

    }

    /**
     * 返回数据的回调接口
     */
    public interface OpenFileListDialogEvent {
        /**
         * selected always holds at least one checked Bundle, and each carries FIELD_PATH and
         * FIELD_NAME.
         */
        void onConfirm(FileListDialog dialog, List<Bundle> selected);
    }

}
