package com.dallatia.camviewplus.functions;

public final class RecordTypeMapper {
    // converts record type flags for IPC devices, other devices keep the given value
    public static int mapRecordType(int oldType, boolean isIpc) {
        // For IPC: 4→2, 8→4, 16 and 65536 both →1024, 32→2048, 512 stays 512. Any other value is
        // returned as given.
        if (isIpc) {
            if (oldType == 4) {
                return 2;
            } else if (oldType == 8) {
                return 4;
            } else if (oldType == 16) {
                return 1024;
            } else if (oldType == 32) {
                return 2048;
            } else if (oldType == 512) {
                return 512;
            } else if (oldType == 65536) {
                return 1024;
            }
        }

        return oldType;
    }
}
