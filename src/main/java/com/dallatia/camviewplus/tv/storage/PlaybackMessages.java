/*
 * Translates a playback status keyword into its localized message, read from the string resources
 * of the given context.
 */
package com.dallatia.camviewplus.tv.storage;

import android.content.Context;

import com.dallatia.camviewplus.tv.R;

public final class PlaybackMessages {
    /**
     * Matching is exact and case-sensitive, so keywords such as "max preivew number" must arrive
     * spelled as written here; a null type throws NullPointerException at the first comparison,
     * and unmatched text returns an empty string.
     */
    public static String getPlaybackMessage(String type, Context context) {
        String msg = "";
        if (type.equals("device playback")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_PLAYBACKING);
        } else if (type.equals("hdd format")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_HDD_FORMATING);
        } else if (type.equals("not enough bandwidth")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_BANDWIDTH_NOT_ENOUGH);
        } else if (type.equals("no authority")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_NO_AUTHORITY);
        } else if (type.equals("modify hdd")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_HDD_MODIFYING);
        } else if (type.equals("preview active failed")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_ACTIVE_FAILED);
        } else if (type.equals("record no data")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_RECORD_NO_DATA);
        } else if (type.equals("record I frame end")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_RECORD_IFRAME_END);
        } else if (type.equals("unknown error")) {
            // "unknown error" has its own message; unmatched keywords do not fall back to it.
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_UNKNOWN_ERROR);
        } else if (type.equals("max preivew number")) {
            msg = context.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_MAX_PREVIEW_NUMBER);
        }

        return msg;
    }

}
