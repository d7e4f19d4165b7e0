package com.dallatia.camviewplus.tv.ui.live;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

public interface LiveSoundController {

    /**
     * Turns the selected view's sound on or off and returns the result.
     */
    RSDefine.RSErrorCode switchSound(boolean soundOn);
}
