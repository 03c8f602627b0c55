/*
 * Stand-in for the ando.file FileSelector (not served): choose() opens the platform's document
 * picker (ACTION_OPEN_DOCUMENT, openable files of any type, several when maxCount > 1) through the
 * caller's ActivityResultLauncher. The caller hands the result back with
 * obtainResult(requestCode, resultCode, data); a result for another request code, or a cancelled
 * pick, is ignored. The picked Uris are checked against the options (count, kind by
 * IFileType.fromUri, the condition) and reach the callback: onSuccess with the accepted files, or
 * onError with the matching tip text as the message.
 */
package ando.file.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;

public class FileSelector {

    private final ActivityResultLauncher<Intent> launcher;
    private int requestCode;
    private String typeMismatchTip;
    private FileSelectOptions options = new FileSelectOptions();
    private FileSelectCallBack callBack;

    private FileSelector(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public static FileSelector with(Context context, ActivityResultLauncher<Intent> launcher) {
        return new FileSelector(launcher);
    }

    public FileSelector setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FileSelector setTypeMismatchTip(String tip) {
        this.typeMismatchTip = tip;
        return this;
    }

    public FileSelector applyOptions(FileSelectOptions options) {
        this.options = options;
        return this;
    }

    public FileSelector callback(FileSelectCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public FileSelector choose() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (options.getMaxCount() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        launcher.launch(intent);
        return this;
    }

    public void obtainResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || callBack == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.size() < options.getMinCount()) {
            callBack.onError(new Exception(options.getMinCountTip()));
            return;
        }
        if (uris.size() > options.getMaxCount()) {
            callBack.onError(new Exception(options.getMaxCountTip()));
            return;
        }
        List<FileSelectResult> results = new ArrayList<>();
        for (Uri uri : uris) {
            IFileType type = options.getFileType() != null
                    ? options.getFileType().fromUri(uri) : UnknownFileType.UNKNOWN;
            FileSelectCondition condition = options.getFileCondition();
            if (condition != null && !condition.accept(type, uri)) {
                String tip = options.getFileTypeMismatchTip() != null
                        ? options.getFileTypeMismatchTip() : typeMismatchTip;
                callBack.onError(new Exception(tip));
                return;
            }
            results.add(new FileSelectResult(uri));
        }
        callBack.onSuccess(results);
    }
}
