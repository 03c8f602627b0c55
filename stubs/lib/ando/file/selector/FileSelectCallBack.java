/*
 * Stand-in for the ando.file FileSelectCallBack (not served): receives the accepted files, or the
 * reason (tip text as the message) the pick was refused.
 */
package ando.file.selector;

import java.util.List;

public interface FileSelectCallBack {

    void onSuccess(List<FileSelectResult> results);

    void onError(Throwable e);
}
