/*
 * Accepts a file only when its lower-cased extension is a key of a static map from extension to
 * icon drawable, so the map decides both which types are listed and what their icons are.
 */
package com.jalroria.android.commonlibrary.widget;

import com.jalroria.android.commonlibrary.R;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

public class OpenFileFilter implements FileFilter {

    public static HashMap<String, Integer> fileIcnoMapping = new HashMap<String, Integer>();

    static {
        // Keys include the leading dot and are lower case, to match what getFileEnd returns.
        fileIcnoMapping.put(".txt", R.drawable.icon_file_txt);
        fileIcnoMapping.put(".doc", R.drawable.icon_file_doc);
        fileIcnoMapping.put(".docx", R.drawable.icon_file_docx);
        fileIcnoMapping.put(".xls", R.drawable.icon_file_xls);
        fileIcnoMapping.put(".xlsx", R.drawable.icon_file_xlsx);
        fileIcnoMapping.put(".ppt", R.drawable.icon_file_ppt);
        fileIcnoMapping.put(".pptx", R.drawable.icon_file_pptx);
        fileIcnoMapping.put(".pdf", R.drawable.icon_file_pdf);
        fileIcnoMapping.put(".ini", R.drawable.icon_file_ini);
        fileIcnoMapping.put(".zip", R.drawable.icon_file_zip);
        fileIcnoMapping.put(".csv", R.drawable.icon_file_csv);
    }

    @Override
    public boolean accept(File pathname) {
        String end = getFileEnd(pathname.getName());
        // A directory passes only if its name ends in a listed extension, so plain subfolders are
        // left out.
        return fileIcnoMapping.containsKey(end);
    }

    public static String getFileEnd(String name) {
        // The extension runs from the last dot: "Report.PDF" gives ".pdf", "a.tar.zip" gives
        // ".zip", and "README" gives "", which is not a key.
        return (name.lastIndexOf(".") < 0)?"":name.substring(name.lastIndexOf(".")).toLowerCase();
    }

}
