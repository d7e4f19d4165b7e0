package com.dallatia.camviewplus.tv.ui.live;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

public interface LiveStatusProvider {

    /**
     * PTZ use is queried separately when ptz is true.
     */
    RSDefine.RSErrorCode getErrorCode(boolean ptz);
}
