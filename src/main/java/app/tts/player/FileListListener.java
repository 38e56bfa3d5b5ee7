/*
 * Receives a list of FileInfoBean entries in one callback.
 */
package app.tts.player;

import com.dordeza.lib_base_command.bean.FileInfoBean;

import java.util.List;

public interface FileListListener {
    void onFileList(List<FileInfoBean> fileList);
}
