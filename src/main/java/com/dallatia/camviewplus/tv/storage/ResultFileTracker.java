package com.dallatia.camviewplus.tv.storage;

import com.dallatia.camviewplus.functions.command.RemoteCommand;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Enum singleton. fileMap links each sent command to its target file until the reply is handled.
 */
public enum ResultFileTracker {

    INSTANCE;

    Map<RemoteCommand, String> fileMap = new HashMap<>();

    /**
     * PART-1:执行有文件数据返回的请求
     *
     * @param command  具体请求
     * @param filePath 文件地址
     * @param params   请求参数
     * @return 错误码
     */
    public final RSErrorCode runWithFile(RemoteCommand command, String filePath, String params) {
        // A JSONException leaves code as rs_fail, so the path is not recorded.
        RSErrorCode code = RSErrorCode.rs_fail;
        try {
            // step 1 : 发送该请求
            code = command.startRecord(filePath, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // step 2 : 保存该请求对应的文件路径，方面后续查找
        if (code == RSErrorCode.rs_success) {
            // Only successful sends are tracked. finishWithFile must receive the same command
            // object to find the path.
            fileMap.put(command, filePath);
        }

        return code;
    }

    /**
     * PART-2:处理请求返回的数据
     *
     * @param command 具体请求
     * @return error code
     */
    public final RSErrorCode finishWithFile(RemoteCommand command) {
        RSErrorCode code = command.stopRecord();
        // 如果执行成功，则表示该文件保存成功
        if (code == RSErrorCode.rs_success) {

            // A successful reply with no recorded path is reported as rs_fail.
            String filePath = fileMap.get(command);
            if (filePath == null) {
                return RSErrorCode.rs_fail;
            }

            File file = new File(filePath);
            // A missing or empty file has length 0 and is not added, but its entry is still
            // removed.
            if (file.length() != 0) {
                FileManagerRepository.INSTANCE.addFile(new FileItemData(file));
            }

            // On a non-success code, the entry stays in the map.
            fileMap.remove(command);
        }

        return code;
    }
}
