/*
 * Runs one live-view tile: it binds to a channel, watches that channel's and its device's
 * observable state, and opens, switches or closes a native preview session in response. All UI
 * state sits in public observable fields that bound layouts read, and the controller only sets
 * them. Warnings from the preview arrive through onWarning and are passed to a Handler made in the
 * constructor, which parses them and then shows loading, hides it or stops the preview with a
 * message. On relay-only connections a timer counts down and, at zero, posts to the same Handler
 * to close the preview. PTZ commands are built as JSON and sent to the native layer on an RxJava
 * io thread.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.PreviewController;
import com.dallatia.camviewplus.functions.StreamErrorChecker;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.storage.PlaybackMessages;
import com.dallatia.camviewplus.tv.storage.ResultFileTracker;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceViewPool;
import com.dallatia.camviewplus.uisdk.ptz.PtzControlListener;
import com.dallatia.sdkwrapper.callback.WarningListener;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own stream checker, PTZ listener and warning listener, and passes itself to
 * PreviewController.startPreview as the callback target for the session it opens.
 */
public final class LivePreviewController implements StreamErrorChecker, PtzControlListener, WarningListener {
   /**
    * Holds the channel status, with a "[mm:ss]" countdown suffix while a relay-only preview is
    * timed, or "No channel." when no channel is bound.
    */
   public final ObservableField<String> statusText;
   public final ObservableField<String> messageText;
   public final ObservableBoolean loadingVisible;
   public final ObservableBoolean localRecording;
   public final ObservableBoolean messageVisible;
   public final ObservableBoolean controlsVisible;
   public final ObservableBoolean recordingVisible;
   public final ObservableBoolean ptzVisible;
   public final ObservableBoolean liveVisible;
   public final ObservableField<Integer> presetIndex;
   public final ObservableField<Integer> ptzSpeed;
   public final ObservableBoolean snapshotEnabled;
   /**
    * In the code shown, only reloadPtzState writes this, always to FALSE first and then to the
    * computed result.
    */
   public final ObservableField<Boolean> ptzSupported;
   /**
    * Non-null exactly while a session is open; most methods treat null as "not previewing" and
    * return early or report rs_fail.
    */
   PreviewController previewHandle;
   RSChannel channel;
   Context context;
   /**
    * Only read here: it gates reloadPtzState and whether leaving full screen switches the stream
    * back.
    */
   boolean selected;
   int gridIndex;
   /**
    * Seconds left before a relay-only preview is closed; 0 means no countdown is running or shown.
    */
   int countdownSeconds;
   /**
    * Timer and task are dropped on every stop and made fresh on every start, because a cancelled
    * Timer or TimerTask cannot be scheduled again.
    */
   private Timer countdownTimer;
   private TimerTask countdownTask;
   private boolean fullScreen;
   /**
    * audioEnabled is the state the caller asked for; audioOpened is whether native sound was
    * actually opened on the current session.
    */
   private boolean audioEnabled;
   private boolean audioOpened;
   LiveVideoView videoView;
   private Handler messageHandler;
   /**
    * One callback is registered on every watched property and works out from the sender which
    * property changed.
    */
   private Observable.OnPropertyChangedCallback stateListener;
   
   public LivePreviewController(final Context context, final LiveVideoView videoView) {
      this.statusText = new ObservableField<String>("No channel.");
      this.selected = false;
      this.fullScreen = false;
      this.audioEnabled = false;
      this.audioOpened = false;
      this.countdownSeconds = 0;
      this.loadingVisible = new ObservableBoolean(false);
      this.localRecording = new ObservableBoolean(false);
      this.messageVisible = new ObservableBoolean(false);
      this.messageText = new ObservableField<String>("");
      this.controlsVisible = new ObservableBoolean(false);
      this.recordingVisible = new ObservableBoolean(false);
      this.ptzVisible = new ObservableBoolean(false);
      this.presetIndex = new ObservableField<Integer>();
      this.ptzSpeed = new ObservableField<Integer>();
      this.snapshotEnabled = new ObservableBoolean(false);
      this.ptzSupported = new ObservableField<Boolean>(Boolean.FALSE);
      // Message 0 carries a JSON warning string from onWarning; message 1 is posted by the
      // countdown task when it reaches zero.
      this.messageHandler = new Handler() {
         @Override
         public final void handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
               case 0: {
                  final String warning = (String)message.obj;
                  try {
                     // A warning may already be queued when the preview closes, so anything that
                     // arrives after previewHandle is cleared is ignored.
                     if (LivePreviewController.this.previewHandle != null) {
                        AppLogger.verbose("preview_callback", warning + "===channelNo: " + LivePreviewController.this.channel.model.channelNO);
                        // The warning must be a JSON object with a "status" key; a missing key or
                        // malformed text throws JSONException, which is printed and dropped.
                        final String status = new JSONObject(warning).getString("status");
                        if (status.equals("network frame arrieved")) {
                           LivePreviewController.this.hideLoading();
                           LivePreviewController.this.startCountdown();
                        }
                        else if (warning.contains("start open stream")) {
                           LivePreviewController.this.showLoading();
                        }
                        else if (!status.equals("open stream success") && !status.equals("open stream failed") && !status.equals("preivew closed")) {
                           final String playbackMessage = PlaybackMessages.getPlaybackMessage(status, LivePreviewController.this.context);
                           if (!playbackMessage.isEmpty()) {
                              // The stop must come first, because closePreview calls clearMessage
                              // and would wipe a message shown before it.
                              LivePreviewController.this.stopPreview();
                              LivePreviewController.this.showMessage(playbackMessage);
                           }
                        }
                     }
                  }
                  catch (JSONException ex) {
                     ex.printStackTrace();
                  }
                  break;
               }
               case 1: {
                  if (LivePreviewController.this.previewHandle != null) {
                     // Closed without a snapshot when the countdown runs out; the live overlay
                     // then stays on screen in place of the video.
                     LivePreviewController.this.closePreview(false);
                     LivePreviewController.this.showLive();
                     break;
                  }
                  break;
               }
            }
         }
      };
      this.stateListener = new Observable.OnPropertyChangedCallback() {
         @Override
         public final void onPropertyChanged(final Observable sender, final int propertyId) {
            // Callbacks that arrive after the channel was unbound are ignored.
            if (LivePreviewController.this.channel == null) {
               return;
            }
            if (sender == LivePreviewController.this.channel.status) {
               LivePreviewController.this.refreshStatusText();
            }
            // As in startPreview, PTZ state counts only on a device that pairs its cameras.
            if (sender == LivePreviewController.this.channel.ptzEnabled && LivePreviewController.this.channel.device.isControlBit2Set()) {
               // Turning PTZ on stops the stream and shows the live overlay; turning it off hides
               // the overlay and reopens the stream, which works only because stopPreview has
               // cleared previewHandle.
               if (LivePreviewController.this.channel.ptzEnabled.get()) {
                  LivePreviewController.this.stopPreview();
                  LivePreviewController.this.showLive();
               }
               else {
                  LivePreviewController.this.hideLive();
                  LivePreviewController.this.startPreview();
               }
            }
            // Going online starts a preview only if none is open; going offline closes any session
            // and shows the offline text.
            if (sender == LivePreviewController.this.channel.online) {
               if (LivePreviewController.this.channel.online.get()) {
                  if (LivePreviewController.this.previewHandle == null) {
                     LivePreviewController.this.startPreview();
                  }
               }
               else {
                  if (LivePreviewController.this.previewHandle != null) {
                     LivePreviewController.this.stopPreview();
                  }
                  LivePreviewController.this.showMessage(LivePreviewController.this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE));
                  LivePreviewController.this.hideLive();
               }
               // PTZ support is recomputed after every online change, either way.
               LivePreviewController.this.reloadPtzState();
            }
            // Device-level properties are checked only when the channel has a device, which
            // matches the registrations made in setChannel.
            if (LivePreviewController.this.channel.device == null) {
               return;
            }
            if (sender == LivePreviewController.this.channel.device.connected) {
               if (LivePreviewController.this.channel.device.connected.get()) {
                  // Once the device reconnects, a shown offline text is swapped for the "no pair"
                  // text that startPreview uses for offline control-bit-2 devices.
                  if (LivePreviewController.this.channel.device.isControlBit2Set() && LivePreviewController.this.messageVisible.get() && LivePreviewController.this.messageText.get().equals(LivePreviewController.this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE))) {
                     LivePreviewController.this.messageText.set(LivePreviewController.this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_NO_PAIR));
                  }
               }
               else if (LivePreviewController.this.messageVisible.get() && LivePreviewController.this.messageText.get().equals(LivePreviewController.this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_NO_PAIR))) {
                  LivePreviewController.this.messageText.set(LivePreviewController.this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE));
               }
            }
            // A change of connection type may make the link relay-only or not, so the status
            // suffix and the countdown follow it, but only while a session is open.
            if (sender == LivePreviewController.this.channel.device.connectionType) {
               LivePreviewController.this.refreshStatusText();
               if (LivePreviewController.this.previewHandle == null) {
                  return;
               }
               if (LivePreviewController.this.channel.device.isRelayOnly()) {
                  // startCountdown resets to 600 seconds, so each change to a relay-only
                  // connection restarts the full countdown.
                  LivePreviewController.this.startCountdown();
               }
               else {
                  LivePreviewController.this.stopCountdown();
               }
            }
            if (sender == LivePreviewController.this.channel.device.allStatusData) {
               LivePreviewController.this.reloadPtzState();
            }
         }
      };
      this.liveVisible = new ObservableBoolean(false);
      this.context = context;
      this.videoView = videoView;
   }
   
   /**
    * Does nothing when the mode is unchanged. Entering full screen switches the stream according
    * to "configMaxSizeStreamType" (default 1). Leaving it switches back to chooseStreamType, but
    * only while selected. Without a session, openStream returns rs_fail and nothing changes.
    */
   public final void setFullScreen(final boolean fullScreen) {
      // Assigned before the checks below, so the mode is recorded even when no channel is bound
      // and no stream switch happens.
      if (this.fullScreen == fullScreen) {
         return;
      }
      this.fullScreen = fullScreen;
      if (this.fullScreen) {
         final RSChannel channel = this.channel;
         if (channel == null) {
            return;
         }
         if (channel.model == null) {
            return;
         }
         // The stored mode is compared with MaxSizeStreamType ordinals, and 1 is used when no
         // value is stored.
         final int maxSizeStreamType = ConfigReader.getInt(this.context, "configMaxSizeStreamType", 1);
         try {
            if (maxSizeStreamType == RSDefine.MaxSizeStreamType.MainSize.ordinal()) {
               this.checkStream(RSDefine.StreamType.MainStream);
               return;
            }
            if (maxSizeStreamType == RSDefine.MaxSizeStreamType.SubSize.ordinal()) {
               this.checkStream(RSDefine.StreamType.SubStream);
               return;
            }
            if (maxSizeStreamType == RSDefine.MaxSizeStreamType.LastScenes.ordinal()) {
               // In LastScenes mode, a stored type that is neither main nor sub falls through to
               // MobileStream.
               if (this.channel.model.streamType == RSDefine.StreamType.MainStream.ordinal()) {
                  this.checkStream(RSDefine.StreamType.MainStream);
                  return;
               }
               if (this.channel.model.streamType == RSDefine.StreamType.SubStream.ordinal()) {
                  this.checkStream(RSDefine.StreamType.SubStream);
                  return;
               }
               this.checkStream(RSDefine.StreamType.MobileStream);
               return;
            }
            // MobileSize falls back to SubStream when the channel lists no mobile stream.
            if (maxSizeStreamType == RSDefine.MaxSizeStreamType.MobileSize.ordinal()) {
               if (this.supportsStreamType(RSDefine.StreamType.MobileStream)) {
                  this.checkStream(RSDefine.StreamType.MobileStream);
                  return;
               }
               this.checkStream(RSDefine.StreamType.SubStream);
            }
         }
         catch (JSONException ex) {
            ex.printStackTrace();
         }
      }
      else {
         // On leaving full screen, openStream is used rather than checkStream, so neither
         // channel.streamType nor model.streamType is updated.
         RSDefine.StreamType streamType;
         if (this.selected) {
            streamType = this.chooseStreamType();
         }
         else {
            streamType = null;
         }
         if (streamType != null) {
            try {
               this.openStream(streamType);
            }
            catch (JSONException ex2) {
               ex2.printStackTrace();
            }
         }
      }
   }
   
   public final RSDefine.RSErrorCode setAudioEnabled(final boolean audioEnabled) {
      // The same value returns success at once, even if an earlier call with that value returned
      // rs_fail for lack of a session.
      if (this.audioEnabled == audioEnabled) {
         return RSDefine.RSErrorCode.rs_success;
      }
      // The request is stored before the session check, so calling this without a session still
      // changes the recorded state.
      this.audioEnabled = audioEnabled;
      if (this.previewHandle == null) {
         return RSDefine.RSErrorCode.rs_fail;
      }
      if (audioEnabled) {
         // Sound already opened on this session needs no second native call.
         if (this.audioOpened) {
            return RSDefine.RSErrorCode.rs_success;
         }
         RSDefine.RSErrorCode rsErrorCode = RSDefine.RSErrorCode.rs_fail;
         if (this.previewHandle != null) {
            // A session id of 0 or less skips the native call, so the result stays rs_fail.
            if (this.previewHandle.sessionId > 0L) {
               rsErrorCode = RSDefine.RSErrorCode.fromCode(JniHandler.rs_open_sound(this.previewHandle.sessionId));
            }
            // Marked open whatever the native result, so a later closeAudio will call closeSound
            // on the session.
            this.audioOpened = true;
            // As in closeAudio, any code of 0 or more counts as success.
            if (rsErrorCode.errorCode >= 0) {
               rsErrorCode = RSDefine.RSErrorCode.rs_success;
            }
            else {
               rsErrorCode = RSDefine.RSErrorCode.rs_fail;
            }
         }
         return rsErrorCode;
      }
      return this.closeAudio();
   }
   
   /**
    * Lazily obtains a pooled surface view and inserts it at index 0 so it is drawn beneath the
    * other children. Both layout sizes are MATCH_PARENT. A positive handle shows the
    * surface; 0 or less hides it.
    */
   private void updateSurfaceView(final long videoHandle) {
      OpenGLSurfaceView openGLSurfaceView;
      // The surface view is kept on videoView across calls and is only created when none is
      // attached.
      if ((openGLSurfaceView = this.videoView.getOpenGLSurfaceView()) == null) {
         openGLSurfaceView = OpenGLSurfaceViewPool.obtain(this.context);
         this.videoView.addView(openGLSurfaceView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
         this.videoView.setOpenGLSurfaceView(openGLSurfaceView);
      }
      if (videoHandle > 0L) {
         openGLSurfaceView.setVisibility(View.VISIBLE);
      }
      else {
         openGLSurfaceView.setVisibility(View.GONE);
      }
      openGLSurfaceView.setVideoHandle(videoHandle);
   }
   
   private void reloadPtzState() {
      // This return comes before the reset to FALSE, so while the policy is disabled the last
      // computed value stays in place.
      if (!PrivacyPolicyHolder.current.isEnabled()) {
         return;
      }
      this.ptzSupported.set(Boolean.FALSE);
      // Set to FALSE first, so an unselected or unbound tile always reports no PTZ support.
      if (!this.selected) {
         return;
      }
      final RSChannel channel = this.channel;
      if (channel == null) {
         return;
      }
      // Support depends on the device type; MDVR channels count only from the analog channel number on.
      boolean basicSupported;
      if (PrivacyPolicyHolder.current.isEnabled() && channel.device != null) {
         final RSDefine.RSDeviceType deviceType = channel.device.deviceType;
         if (RSDefine.RSDeviceType.IPC == deviceType) {
            basicSupported = channel.device.hasControlBitArray0Flag();
         }
         else if (RSDefine.RSDeviceType.NVR == deviceType) {
            basicSupported = channel.supportsBasicIntelligence();
         }
         else if (RSDefine.RSDeviceType.MDVR == deviceType && channel.model.channelNO >= channel.device.analogChannelNum) {
            basicSupported = channel.supportsBasicIntelligence();
         }
         else {
            basicSupported = false;
         }
      }
      else {
         basicSupported = false;
      }
      // Reads the same field again; the advanced check uses the same device-type rules as the
      // basic one above, with the second control-bit flag for IPC.
      final RSChannel channel2 = this.channel;
      boolean advancedSupported;
      if (PrivacyPolicyHolder.current.isEnabled() && channel2.device != null) {
         final RSDefine.RSDeviceType deviceType2 = channel2.device.deviceType;
         if (RSDefine.RSDeviceType.IPC == deviceType2) {
            advancedSupported = channel2.device.hasControlBitArray1Flag();
         }
         else if (RSDefine.RSDeviceType.NVR == deviceType2) {
            advancedSupported = channel2.supportsAdvancedIntelligence();
         }
         else if (RSDefine.RSDeviceType.MDVR == deviceType2 && channel2.model.channelNO >= channel2.device.analogChannelNum) {
            advancedSupported = channel2.supportsAdvancedIntelligence();
         }
         else {
            advancedSupported = false;
         }
      }
      else {
         advancedSupported = false;
      }
      // Either level of support is enough; for example, an NVR channel with only advanced
      // intelligence still gets TRUE.
      this.ptzSupported.set(Boolean.valueOf(basicSupported || advancedSupported));
   }
   
   public final void setChannel(final RSChannel channel) {
      // Rebinding the same channel is a no-op, so the callbacks are never added twice.
      if (this.channel == channel) {
         return;
      }
      // The old channel's properties are unhooked first, or their changes would keep driving this
      // controller after the swap.
      if (this.channel != null) {
         this.channel.status.removeOnPropertyChangedCallback(this.stateListener);
         this.channel.motionEnabled.removeOnPropertyChangedCallback(this.stateListener);
         this.channel.audioEnabled.removeOnPropertyChangedCallback(this.stateListener);
         this.channel.online.removeOnPropertyChangedCallback(this.stateListener);
         if (this.channel.device != null) {
            this.channel.device.connected.removeOnPropertyChangedCallback(this.stateListener);
            this.channel.device.connectionType.removeOnPropertyChangedCallback(this.stateListener);
            this.channel.device.allStatusData.removeOnPropertyChangedCallback(this.stateListener);
            this.channel.ptzEnabled.removeOnPropertyChangedCallback(this.stateListener);
         }
      }
      this.channel = channel;
      // Unbinding resets the text, message and overlay, but it does not close a session; stop
      // handles that order.
      if (this.channel == null) {
         this.refreshStatusText();
         this.clearMessage();
         this.hideLive();
         return;
      }
      // Binding only subscribes and refreshes the status; no preview is started here.
      this.refreshStatusText();
      this.channel.status.addOnPropertyChangedCallback(this.stateListener);
      this.channel.motionEnabled.addOnPropertyChangedCallback(this.stateListener);
      this.channel.audioEnabled.addOnPropertyChangedCallback(this.stateListener);
      this.channel.online.addOnPropertyChangedCallback(this.stateListener);
      if (this.channel.device != null) {
         this.channel.device.connected.addOnPropertyChangedCallback(this.stateListener);
         this.channel.device.connectionType.addOnPropertyChangedCallback(this.stateListener);
         this.channel.device.allStatusData.addOnPropertyChangedCallback(this.stateListener);
         // Watched with the device, whose pairing decides what the PTZ state means.
         this.channel.ptzEnabled.addOnPropertyChangedCallback(this.stateListener);
      }
   }
   
   final void refreshStatusText() {
      if (this.channel == null) {
         this.statusText.set("No channel.");
         return;
      }
      // The countdown suffix is built from the seconds left; for example, 125 seconds gives
      // "[02:05]". It is called each second from the Timer thread as well as from the UI paths.
      if (this.previewHandle != null && this.channel.device.isRelayOnly() && this.countdownSeconds != 0) {
         this.statusText.set(this.channel.status.get() + String.format("[%02d:%02d]", this.countdownSeconds / 60, this.countdownSeconds % 60));
      }
      else {
         this.statusText.set(this.channel.status.get());
      }
   }
   
   /**
    * At most one session is open at a time. Control-bit-2 devices that are offline show "no pair".
    * The same devices with ptzEnabled show only the live overlay and open no stream. The previewing
    * and enabled flags are set only after the session starts.
    */
   final void startPreview() {
      if (this.channel == null) {
         return;
      }
      if (this.previewHandle != null) {
         return;
      }
      if (this.channel.device == null) {
         return;
      }
      // Old message and overlay are cleared first, so every return path below leaves only its own
      // state showing.
      this.clearMessage();
      this.hideLive();
      AppLogger.info("channelStatus", "online:" + this.channel.model.channelNO + "," + this.channel.online.get());
      if (this.channel.device.isControlBit2Set()) {
         if (!this.channel.online.get()) {
            this.showMessage(this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_NO_PAIR));
            return;
         }
         if (this.channel.ptzEnabled.get()) {
            this.showLive();
            return;
         }
      }
      else if (!this.channel.online.get()) {
         this.showMessage(this.context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE));
         return;
      }
      // Channels without preview permission show a message and open no session.
      if (!this.channel.canPreview()) {
         this.showMessage(this.context.getResources().getString(R.string.LIVE_PTZ_NO_PERMISSION));
         return;
      }
      this.showLoading();
      this.previewHandle = new PreviewController();
      // chooseStreamType may show "Stream type error." and still return SubStream, and the session
      // then opens with it.
      RSDefine.StreamType streamType = this.chooseStreamType();
      if (this.fullScreen) {
         // Full screen overrides the normal choice, and resolveStreamType may also write the
         // result into model.streamType.
         streamType = this.resolveStreamType();
      }
      this.previewHandle.startPreview(this.channel, streamType, this);
      // The session id serves as the video handle, so an id of 0 or less leaves the surface
      // hidden.
      this.updateSurfaceView(this.previewHandle.sessionId);
      this.channel.previewing.set(true);
      this.channel.enabled = false;
   }
   
   private RSDefine.StreamType chooseStreamType() {
      // The preference order is sub, then mobile, then main; for example, a channel that lists
      // only main and mobile gets MobileStream.
      RSDefine.StreamType streamType = RSDefine.StreamType.SubStream;
      // A missing or offline channel gets SubStream without any message.
      if (this.channel != null && this.channel.online.get()) {
         final List<RSDefine.StreamType> supportedStreams = this.channel.getSupportedStreams();
         if (supportedStreams.size() > 0) {
            if (supportedStreams.contains(RSDefine.StreamType.SubStream)) {
               streamType = RSDefine.StreamType.SubStream;
            }
            else if (supportedStreams.contains(RSDefine.StreamType.MobileStream)) {
               streamType = RSDefine.StreamType.MobileStream;
            }
            else {
               streamType = RSDefine.StreamType.MainStream;
            }
         }
         else {
            this.showMessage("Stream type error.");
         }
      }
      return streamType;
   }
   
   /**
    * Picks the stream for full screen. In the Main, Sub and Mobile modes it also writes the choice
    * into model.streamType. LastScenes reads the stored indices 0, 1 and 2. Any other index,
    * defaultScenes or an unknown config value yields SubStream.
    */
   private RSDefine.StreamType resolveStreamType() {
      RSDefine.StreamType streamType = RSDefine.StreamType.SubStream;
      if (this.channel == null) {
         return streamType;
      }
      final int maxSizeStreamType = ConfigReader.getInt(this.context, "configMaxSizeStreamType", 1);
      if (maxSizeStreamType == RSDefine.MaxSizeStreamType.MainSize.ordinal()) {
         final RSDefine.StreamType mainStream = RSDefine.StreamType.MainStream;
         // The ordinal is written back only when it differs, so LastScenes mode can later read
         // what was last chosen.
         if (this.channel.model.streamType != RSDefine.StreamType.MainStream.ordinal()) {
            this.setStreamType(mainStream);
         }
         streamType = mainStream;
      }
      else if (maxSizeStreamType == RSDefine.MaxSizeStreamType.SubSize.ordinal()) {
         streamType = RSDefine.StreamType.SubStream;
         if (this.channel.model.streamType != RSDefine.StreamType.SubStream.ordinal()) {
            this.setStreamType(streamType);
         }
      }
      else if (maxSizeStreamType == RSDefine.MaxSizeStreamType.LastScenes.ordinal()) {
         if (this.channel.model.streamType == 0) {
            streamType = RSDefine.StreamType.MainStream;
         }
         else if (this.channel.model.streamType == 1) {
            streamType = RSDefine.StreamType.SubStream;
         }
         else if (this.channel.model.streamType == 2) {
            streamType = RSDefine.StreamType.MobileStream;
         }
      }
      else if (maxSizeStreamType == RSDefine.MaxSizeStreamType.MobileSize.ordinal()) {
         final RSDefine.StreamType mobileStream = RSDefine.StreamType.MobileStream;
         // A channel already on the mobile type keeps it without checking the supported list
         // again.
         if (this.channel.model.streamType != RSDefine.StreamType.MobileStream.ordinal()) {
            if (this.supportsStreamType(mobileStream)) {
               this.setStreamType(mobileStream);
               streamType = mobileStream;
            }
            else {
               streamType = RSDefine.StreamType.SubStream;
               this.setStreamType(streamType);
            }
         }
         else {
            streamType = mobileStream;
         }
      }
      return streamType;
   }
   
   private void setStreamType(final RSDefine.StreamType streamType) {
      // Stores the enum ordinal in the model; resolveStreamType and setFullScreen read it back in
      // LastScenes mode.
      this.channel.model.streamType = streamType.ordinal();
   }
   
   private boolean supportsStreamType(final RSDefine.StreamType streamType) {
      final List<RSDefine.StreamType> supportedStreams = this.channel.getSupportedStreams();
      // An empty supported list means no type counts as supported.
      return supportedStreams.size() > 0 && supportedStreams.contains(streamType);
   }
   
   /**
    * The preview must be closed while the channel is still set, because stopPreview returns
    * early on a null channel.
    */
   public final void stop() {
      this.stopPreview();
      this.setChannel(null);
   }
   
   public final void stopPreview() {
      // With no channel bound, nothing is closed and the session, if any, stays open.
      if (this.channel == null) {
         return;
      }
      if (this.channel.device == null) {
         this.closePreview(false);
      }
      else {
         // Only control-bit-2 devices take a snapshot before the session closes.
         this.closePreview(this.channel.device.isControlBit2Set());
      }
   }
   
   final void closePreview(final boolean takeSnapshot) {
      // The snapshot, recording and audio steps all need the live previewHandle, so they run
      // before it is stopped and cleared; closeAudio, for one, returns rs_fail on a null handle.
      if (this.previewHandle != null) {
         if (takeSnapshot) {
            this.captureSnapshot();
         }
         this.saveRecording();
         this.closeAudio();
         // The surface is handed handle 0 and hidden before the native session stops.
         this.updateSurfaceView(0L);
         this.previewHandle.stopPreview();
         this.previewHandle = null;
      }
      // The steps from here run even without a session, so this method also serves as a plain UI
      // reset.
      if (this.channel != null) {
         this.channel.previewing.set(false);
      }
      this.hideLoading();
      this.clearMessage();
      this.hideLive();
      this.stopCountdown();
      // Runs after updateSurfaceView(0L), so the view is detached only once it no longer holds the
      // old handle.
      this.removeSurfaceView();
   }
   
   /**
    * The view goes back to the pool, and the field is cleared so the next updateSurfaceView
    * obtains a fresh one.
    */
   private void removeSurfaceView() {
      if (this.videoView.getOpenGLSurfaceView() != null) {
         this.videoView.removeView(this.videoView.getOpenGLSurfaceView());
         OpenGLSurfaceViewPool.recycle(this.videoView.getOpenGLSurfaceView());
         this.videoView.setOpenGLSurfaceView(null);
      }
   }
   
   private RSDefine.RSErrorCode closeAudio() {
      if (!this.audioOpened) {
         return RSDefine.RSErrorCode.rs_success;
      }
      if (this.previewHandle == null) {
         return RSDefine.RSErrorCode.rs_fail;
      }
      final RSDefine.RSErrorCode closeSound = this.previewHandle.closeSound();
      this.audioOpened = false;
      if (closeSound.errorCode >= 0) {
         return RSDefine.RSErrorCode.rs_success;
      }
      return RSDefine.RSErrorCode.rs_fail;
   }
   
   private String captureSnapshot() {
      if (this.previewHandle == null) {
         return null;
      }
      // Writes to the wireless image path, unlike saveSnapshot, which uses the first path from
      // buildFilePaths and shows a toast.
      final String imagePath = MediaFiles.buildWirelessImagePath(this.channel, "IMAGE");
      RSDefine.RSErrorCode result = RSDefine.RSErrorCode.rs_fail;
      try {
         // A JSONException leaves the result at rs_fail, so the method returns null.
         result = this.previewHandle.capturePicture(imagePath);
      }
      catch (JSONException ex) {
         ex.printStackTrace();
      }
      if (result == RSDefine.RSErrorCode.rs_success) {
         return imagePath;
      }
      return null;
   }
   
   public final String saveSnapshot() {
      if (this.previewHandle == null) {
         return null;
      }
      // Only the first of the built paths is used for the picture.
      final String path = MediaFiles.buildFilePaths(this.channel, "IMAGE")[0];
      RSDefine.RSErrorCode result = RSDefine.RSErrorCode.rs_fail;
      try {
         result = this.previewHandle.capturePicture(path);
      }
      catch (JSONException ex) {
         ex.printStackTrace();
      }
      if (result == RSDefine.RSErrorCode.rs_success) {
         ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
         return path;
      }
      return null;
   }
   
   /**
    * Works only while recording. The flag is cleared first, so a second call returns early.
    */
   public final void saveRecording() {
      if (this.previewHandle == null) {
         return;
      }
      // No recording in progress means nothing to save and no toast.
      if (!this.channel.recording.get()) {
         return;
      }
      this.channel.recording.set(false);
      this.clearSavingFlag();
      // The tracker finishes the file tied to this session and reports success or failure through
      // a toast.
      if (ResultFileTracker.INSTANCE.finishWithFile(this.previewHandle) == RSDefine.RSErrorCode.rs_success) {
         ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
      }
      else {
         ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
      }
   }
   
   // Counts down from 600 seconds and then closes the preview through the handler.
   final void startCountdown() {
      if (this.previewHandle == null) {
         return;
      }
      if (this.channel == null) {
         return;
      }
      // Only relay-only connections are timed; other connection types return without a countdown.
      if (!this.channel.device.isRelayOnly()) {
         return;
      }
      // Any running timer is cancelled first, so a repeat call restarts at 600 instead of
      // scheduling a second task.
      this.stopCountdown();
      this.countdownSeconds = 600;
      // stopCountdown has just cleared both fields, so a new Timer and task are always made here.
      if (this.countdownTimer == null) {
         this.countdownTimer = new Timer();
      }
      if (this.countdownTask == null) {
         this.countdownTask = new TimerTask() {
            @Override
            public final void run() {
               // The status is refreshed on every tick, before the decrement, so the first run at
               // delay 0 shows "[10:00]".
               LivePreviewController.this.refreshStatusText();
               if (LivePreviewController.this.countdownSeconds <= 0) {
                  return;
               }
               --LivePreviewController.this.countdownSeconds;
               // Closing is posted to the Handler as message 1, so the preview is closed on the
               // handler's thread and not on the Timer thread.
               if (LivePreviewController.this.countdownSeconds == 0) {
                  final Message message = new Message();
                  message.what = 1;
                  message.obj = null;
                  LivePreviewController.this.messageHandler.sendMessage(message);
               }
            }
         };
      }
      // Runs at once and then every 1000 ms; from 600, the tick that takes the count to 0 sends
      // the close message.
      this.countdownTimer.schedule(this.countdownTask, 0L, 1000L);
   }
   
   final void stopCountdown() {
      // Zeroed before the refresh at the end, so the status loses its "[mm:ss]" suffix.
      this.countdownSeconds = 0;
      if (this.countdownTimer != null) {
         this.countdownTimer.cancel();
         this.countdownTimer = null;
      }
      if (this.countdownTask != null) {
         this.countdownTask.cancel();
         this.countdownTask = null;
      }
      this.refreshStatusText();
   }
   
   final void showLoading() {
      // Already showing means no change, so the PTZ overlay is hidden only on the switch to
      // loading.
      if (this.loadingVisible.get()) {
         return;
      }
      this.loadingVisible.set(true);
      this.ptzVisible.set(false);
   }
   
   final void hideLoading() {
      this.loadingVisible.set(false);
   }
   
   final void showMessage(final String message) {
      this.messageVisible.set(true);
      this.messageText.set(message);
   }
   
   private void clearMessage() {
      this.messageVisible.set(false);
      this.messageText.set("");
   }
   
   final void showLive() {
      // The live overlay and the PTZ controls are always shown and hidden together.
      this.liveVisible.set(true);
      this.ptzVisible.set(true);
   }
   
   final void hideLive() {
      this.liveVisible.set(false);
      this.ptzVisible.set(false);
   }
   
   private void clearSavingFlag() {
      this.localRecording.set(false);
   }
   
   @Override
   public final void onWarning(final String warning) {
      // Warnings that arrive without a session are dropped here, before a message is even built.
      if (this.previewHandle == null) {
         return;
      }
      final Message message = Message.obtain();
      message.what = 0;
      message.obj = warning;
      // The parsing and UI work in the Handler run on its thread, not on the thread that delivered
      // the warning.
      this.messageHandler.sendMessage(message);
   }
   
   private RSDefine.RSErrorCode openStream(final RSDefine.StreamType streamType) throws JSONException {
      // Without a session no switch is attempted, and rs_fail is returned.
      if (this.previewHandle == null) {
         return RSDefine.RSErrorCode.rs_fail;
      }
      // A stream switch clears any shown message before it starts.
      this.clearMessage();
      return this.previewHandle.switchStreamType(this.channel, streamType);
   }
   
   @Override
   public final RSDefine.RSErrorCode checkStream(final RSDefine.StreamType streamType) throws JSONException {
      final RSDefine.RSErrorCode result = this.openStream(streamType);
      if (result == RSDefine.RSErrorCode.rs_success) {
         // Only a successful switch updates the observable stream type and, unless the mode is
         // defaultScenes, the stored model ordinal as well.
         this.channel.streamType.set(streamType);
         if (ConfigReader.getInt(this.context, "configMaxSizeStreamType", 1) != RSDefine.MaxSizeStreamType.defaultScenes.ordinal()) {
            this.setStreamType(streamType);
         }
      }
      return result;
   }
   
   @Override
   public final void sendCommand(final String operation, final int speed, final String flag) {
      if (this.channel == null) {
         AppLogger.d("PtzControlListener", "ptzNormal fail");
         return;
      }
      // The device is read here, before the background task runs, and its login handle is read
      // inside the task.
      final RSDevice device = this.channel.device;
      final JSONObject json = new JSONObject();
      try {
         json.put("ptz type", "normal");
         json.put("channel", this.channel.model.channelNO);
         json.put("operation", operation);
         json.put("flag", flag);
         json.put("speed", speed);
         // The native call runs on an io thread and its return value is ignored; the emitter never
         // emits or completes.
         io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(final ObservableEmitter<Integer> emitter) {
               JniHandler.rs_ptz_control(device.loginSession.deviceHandle, json.toString());
            }
         }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
      }
      catch (JSONException ex) {
         ex.printStackTrace();
      }
   }
   
   @Override
   public final void sendCommand(final String operation, final int index) {
      // Preset indices above 255 are logged and dropped, and no command is sent.
      if (this.channel == null || index > 255) {
         AppLogger.d("PtzControlListener", "ptzPreset fail");
         return;
      }
      final RSDevice device = this.channel.device;
      final JSONObject json = new JSONObject();
      try {
         json.put("ptz type", "preset");
         json.put("channel", this.channel.model.channelNO);
         json.put("operation", operation);
         json.put("index", index);
         // Sent the same way as the normal PTZ command, with "index" in place of "flag" and
         // "speed".
         io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(final ObservableEmitter<Integer> emitter) {
               JniHandler.rs_ptz_control(device.loginSession.deviceHandle, json.toString());
            }
         }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
      }
      catch (JSONException ex) {
         ex.printStackTrace();
      }
   }
}
