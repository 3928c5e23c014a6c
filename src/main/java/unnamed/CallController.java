/*
 * Coordinates a single voice or video call at a time. It connects the signalling server's
 * WebSocket requests and notifications, the media session held in a Call, audio routing and the
 * ringer. Remote notifications, system broadcasts, headset keys and UI actions all arrive through
 * the shared singleton. Each one checks the current call and its call ID before acting. The Call
 * reports its state changes back through the listener methods at the end. The Disconnected state
 * is where per-call resources are released and the call is recorded.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.CallMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.voip.Call;
import valdemex.tamos.voip.CallActivity;
import valdemex.tamos.voip.CallAudioManager;
import valdemex.tamos.voip.CallService;

@SuppressWarnings("WeakerAccess")
public class CallController implements Call.CallListener {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built controller.
     */
    public static volatile CallController instance = null;
    /**
     * Created anew for each incoming or outgoing call and kept after the call ends, so it may
     * refer to the last call's manager while idle.
     */
    public CallAudioManager audioManager;
    /**
     * The one active call, or null when idle; onCallStateChanged clears it on Disconnected, which
     * lets startCall and onRemoteInvite accept a new call.
     */
    public Call call;
    public CallRinger timers = new CallRinger();

    public static CallController getInstance() {
        // Reads the volatile field once into a local so the common path, with an instance already
        // present, costs a single volatile read and no lock.
        CallController localInstance = instance;
        if (localInstance == null) {
            synchronized (CallController.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new CallController();
                }
            }
        }
        return localInstance;
    }

    public CallController() {

        // The receiver is registered on the application context, so it stays active for as long as
        // the app process runs, independent of any screen.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    Log.d("CallController", "onReceive: " + intent.getAction());
                    // The three custom actions are how notification buttons and other app
                    // components drive hang up, decline and answer without holding a reference to
                    // this controller.
                    if ("_CALL_ACTION_HANDUP".equals(intent.getAction())) {
                        hangUp();
                    } else if ("_CALL_ACTION_DECLINE".equals(intent.getAction())) {
                        endCall(true, "DECLINE");
                    } else if ("_CALL_ACTION_ANSWER".equals(intent.getAction())) {
                        answerCall();
                    } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                        String call_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                        // A cellular call going off-hook, meaning answered or dialled, ends the
                        // app call, whatever its state, so both never use the microphone together.
                        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(call_state)) {
                            Log.d("CallController", "onReceive: disconnect with true");
                            hangUp();
                        }
                    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        handleScreenOff();
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        // Loss of network only affects an unanswered incoming call, because
                        // endCall ignores everything else; no Bye is sent since the server cannot
                        // be reached.
                        if (!AppUtils.isNetworkAvailable(AppController.getApp())) {
                            Log.d("CallController", "onReceive: CONNECTIVITY_ACTION network not active disconnect with false");
                            endCall(false, null);
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction("_CALL_ACTION_ANSWER");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("_CALL_ACTION_DECLINE");
        intentFilter.addAction("_CALL_ACTION_HANDUP");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // From API 33 the receiver is registered as not exported, so the custom actions are
        // accepted only from the app's own broadcasts while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppController.getApp().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppController.getApp().registerReceiver(receiver, intentFilter);
        }
    }

    public void answerCall() {
        // Ringing stops even when the guard below fails, so pressing answer always silences the
        // ringer.
        timers.stopRinging();
        // Answering applies only to an incoming call that has not connected yet, judged by
        // connectTime still being 0; this makes repeated answer presses harmless.
        if (call != null && call.incoming && call.connectTime == 0) {
            audioManager.start(call.config.videoEnabled);
            SessionDescription localDescription = call.getLocalDescription2();

            // With no local description nothing is sent to the server, but the state below still
            // moves to Connecting.
            if (localDescription != null) {
                CallMethods.Request.Answer answerData = new CallMethods.Request.Answer(call.callerName, localDescription.description);

                // The request waits 10000 ms for a reply; a server error shows a readable message
                // mapped from its cause code, but the call is left running here.
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestAnswer, answerData, 10000, new WebSocketProtocol.CallBack() {
                    @Override
                    public void onResponse(WebSocketProtocol.WSObject wsObject) {
                        if (wsObject instanceof CallMethods.Request.Answer.Result) {
                            Log.d("CallController", "answer: success");
                        } else if (wsObject instanceof WebSocketProtocol.WSCallError) {
                            WebSocketProtocol.WSCallError wsError = (WebSocketProtocol.WSCallError) wsObject;
                            if (wsError.causeCode != null) {
                                notifyError(CallMethods.getCallErrorDescriptions(wsError.causeCode));
                            }
                            if (wsError.message != null) {
                                Log.d("CallController", "answer: " + wsError.message);
                            }
                        }
                    }
                });
            }
            call.setState(Call.State.Connecting);
            // The call screen is opened directly from the application context only on Lollipop and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AppController.getApp().startActivity(CallActivity.createIntent(AppController.getApp()));
            }
        }
    }

    /**
     * Declines or abandons an unanswered incoming call, for example with byeReason "DECLINE" from
     * the notification action; outgoing and connected calls only have their ringing stopped.
     */
    public void endCall(boolean sendByeToServer, String byeReason) {
        timers.stopRinging();
        if (call != null && call.connectTime == 0 && call.incoming) {
            // When sendByeToServer is false the call is torn down locally only, as when the
            // network is gone or another device has answered.
            if (sendByeToServer) {
                CallMethods.Request.Bye bye = new CallMethods.Request.Bye(call.callerName);
                bye.cause = byeReason;
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestBye, bye);
            }
            call.disconnect();
        }
    }

    public CallAudioManager getAudioManager() {
        return audioManager;
    }

    public Call getCall() {
        return call;
    }

    public void handleScreenOff() {
        // The screen turning off silences an unanswered incoming call but does not decline it.
        if (call != null && call.incoming && call.connectTime == 0) {
            timers.stopRinging();
        }
    }

    /**
     * Ends any call not already Disconnected, whether incoming, outgoing, ringing or connected,
     * and always tells the server with a Bye that has no cause.
     */
    public void hangUp() {
        if (call != null && call.state != Call.State.Disconnected) {
            CallMethods.Request.Bye bye = new CallMethods.Request.Bye(call.callerName);
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestBye, bye);
            call.disconnect();
        }
    }

    public void onAnsweredElsewhere(CallMethods.Notifications.AnsweredElsewhere answeredElsewhereData) {
        Log.d("CallController", "notificationRemouteAnsweredElsewhere");
        // callerName is compared with the call ID in every notification handler; an answer on
        // another device ends only a matching incoming call, without sending a Bye.
        if (call != null && answeredElsewhereData.callID.equals(call.callerName) && call.incoming) {
            endCall(false, null);
        }
    }

    public void onKeyEvent(KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP, so releasing the headset button answers an incoming call
        // that is not yet connected; it has no effect during an active call.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK && keyEvent.getAction() == 1 && call != null && call.incoming && call.connectTime == 0) {
            answerCall();
        }
    }

    public void onRemoteAnswer(CallMethods.Notifications.Answer answerData) {
        Log.d("CallController", "notificationRemouteAnswer");
        // Only an outgoing call accepts a remote answer; whether the answer came from the peer
        // itself decides the call's notifyEnabled flag, later saved with the call.
        if (call != null && call.callerName.equals(answerData.callID) && !call.incoming) {
            call.notifyEnabled = answerData.isPeer;
            call.applyRemoteAnswer(answerData.sdp, true);
        }
    }

    public void onRemoteBye(CallMethods.Notifications.Bye byeData) {
        Log.d("CallController", "notificationRemouteBye");
        // A Bye carrying a cause shows the matching message, while an error code is only reported
        // when no cause is present; any other cause string shows nothing.
        if (call != null && call.callerName.equals(byeData.callID)) {
            if (byeData.cause != null) {
                switch (byeData.cause) {
                    case "DECLINE":
                        notifyInfo(AppController.getApp().getString(R.string.call_rejected));
                        break;
                    case "BUSY":
                        // Busy is the only cause that also plays a tone before the message.
                        timers.playTone(timers.busySoundId, -1, 1000);
                        notifyInfo(AppController.getApp().getString(R.string.number_busy));
                        break;
                    case "NO_ANSWER":
                        notifyInfo(AppController.getApp().getString(R.string.no_answer));
                        break;
                    case "HANG_UP":
                        notifyInfo(AppController.getApp().getString(R.string.number_hung_up));
                        break;
                    case "ServerError":
                        notifyInfo(AppController.getApp().getString(R.string.server_internal_error));
                        break;
                    default:
                        break;
                }
            }
            else if (byeData.error != null) {
                notifyError(CallMethods.getCallErrorDescriptions(byeData.error));
            }
            // hangUp sends a Bye back and disconnects, but only if the call has not already
            // reached Disconnected.
            hangUp();
        }
    }

    public void onRemoteCandidateUpdate(CallMethods.Notifications.CandidateUpdate updateData) {
        Log.d("CallController", "notificationRemouteCandidateUpdate");
        if (call != null && call.callerName.equals(updateData.callID)) {
            // The org.webrtc constructor takes sdpMid, then sdpMLineIndex, then sdp, which differs
            // from the argument order of the protocol's own candidate class.
            for (CallMethods.IceCandidate candidate : updateData.didGenerateCandidate) {
                call.addRemoteIceCandidate(new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp));
            }
            // Removed candidates are collected into one array so the call gets a single removal;
            // an empty list causes no call at all.
            int did_remove_size = updateData.didRemoveCandidate.length;
            IceCandidate[] candidates = new IceCandidate[did_remove_size];
            for (int i = 0; i < did_remove_size; i++) {
                CallMethods.IceCandidate localCandidate = updateData.didRemoveCandidate[i];
                candidates[i] = new IceCandidate(localCandidate.sdpMid, localCandidate.sdpMLineIndex, localCandidate.sdp);
            }
            if (did_remove_size > 0) {
                call.removeIceCandidates2(candidates);
            }
        }
    }

    public void onRemoteInvite(CallMethods.Notifications.Invite inviteData) {
        Log.d("CallController", "notificationRemouteInvite");
        // While a call exists, an invite with a different ID is refused as busy and stored as a
        // missed call; an invite repeating the current ID is ignored.
        if (call != null) {
            if (!call.callerName.equals(inviteData.callID)) {
                CallMethods.Request.Bye bye = new CallMethods.Request.Bye(inviteData.callID);
                bye.cause = "BUSY";
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestBye, bye);
                postInvite(inviteData);
                return;
            }
            return;
        }
        // With no current call, the invite is acknowledged first and the server's reply decides
        // whether to ring, with a 10000 ms timeout.
        CallMethods.Request.ReceivedInvite receivedInvite = new CallMethods.Request.ReceivedInvite(inviteData.callID);

        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReceivedInvite, receivedInvite, 10000, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(WebSocketProtocol.WSObject wsObject) {
                String offer;
                if (wsObject instanceof CallMethods.Request.ReceivedInvite.Result) {
                    CallMethods.Request.ReceivedInvite.Result result = (CallMethods.Request.ReceivedInvite.Result) wsObject;
                    String sdp = result.sdp;

                    // The offer returned by the server takes precedence over the one inside the
                    // notification, which serves only as the fallback.
                    if (sdp == null) {
                        sdp = inviteData.sdp;
                    }
                    offer = sdp;

                    // A missing offer or an unsuccessful result records the invite as a missed
                    // call instead of ringing.
                    if (offer != null && result.isSuccess) {
                        Call incomingCall = new Call(inviteData.callID, inviteData.destinationNumber, inviteData.userCallerID, offer, CallController.this, inviteData.useVideo);
                        incomingCall.callInfo = ContactsRepository.buildCallerInfo(inviteData.userCallerID);

                        String callStatus = result.callStatus;
                        if (callStatus != null) {
                            // Statuses still before an answer start ringing, while statuses that
                            // show the call was answered or ended become a missed call; any other
                            // status string does nothing.
                            switch (callStatus) {
                                case "RINGING":
                                case "CREATED":
                                case "INITIATED":
                                    // The audio manager and call field are set before connect and
                                    // the Ringing state, so the state callback that starts the
                                    // ringer sees a populated controller.
                                    audioManager = new CallAudioManager(AppController.getApp(), inviteData.useVideo);
                                    call = incomingCall;
                                    CallService.start(AppController.getApp(), incomingCall.callerName, incomingCall.incoming);
                                    call.connect();
                                    call.setState(Call.State.Ringing);
                                    break;
                                case "ANSWERED":
                                case "ENDED":
                                case "CONNECTED":
                                    postInvite(inviteData);
                                    break;
                            }
                        } else {
                            // When the server gives no status, the invite is treated as still
                            // ringing.
                            audioManager = new CallAudioManager(AppController.getApp(), inviteData.useVideo);
                            call = incomingCall;
                            CallService.start(AppController.getApp(), incomingCall.callerName, incomingCall.incoming);
                            call.connect();
                            call.setState(Call.State.Ringing);
                        }
                        return;
                    }
                    postInvite(inviteData);
                } else if (wsObject instanceof WebSocketProtocol.WSCallError) {
                    WebSocketProtocol.WSCallError wsError = (WebSocketProtocol.WSCallError) wsObject;
                    if (wsError.causeCode != null) {
                        notifyError(CallMethods.getCallErrorDescriptions(wsError.causeCode));
                    }
                    if (wsError.message != null) {
                        Log.d("CallController", "notificationRemouteInvite error: " + wsError.message);
                    }
                    // A failed acknowledgement, after showing its error, is also saved as a missed
                    // call.
                    postInvite(inviteData);
                }
            }
        });
    }

    public void onRemoteMedia(CallMethods.Notifications.Media mediaData) {
        Log.d("CallController", "notificationRemouteMedia");
        // Early media is applied like an answer but with false as the second argument, and only
        // for an outgoing call with the same ID.
        if (call != null && call.callerName.equals(mediaData.callID) && !call.incoming) {
            call.applyRemoteAnswer(mediaData.sdp, false);
        }
    }

    public void onRemoteStatusUpdate(CallMethods.Notifications.StatusUpdate updateData) {
        Log.d("CallController", "notificationRemouteStatusUpdate");
        if (call != null && call.callerName.equals(updateData.callID)) {
            // Only RINGING is acted on; it moves an outgoing call to Ringing, which plays nothing
            // here because the ringer starts only for incoming calls.
            if (updateData.CallStatus.equals("RINGING")) {
                call.setState(Call.State.Ringing);
            }
        }
    }

    public String startCall(String callee, boolean useVideo) {
        // Only one call may exist, so a second start returns the ID of the call already in
        // progress and starts nothing new.
        if (call != null) {
            return call.callerName;
        }
        audioManager = new CallAudioManager(AppController.getApp(), useVideo);
        // The call ID is a random UUID in upper case, such as
        // 3F2504E0-4F89-11D3-9A0C-0305E82C3301, and is used as callerName for the call.
        String callID = UUID.randomUUID().toString().toUpperCase();
        call = new Call(callID, callee, null, null, this, useVideo);
        call.callInfo = ContactsRepository.buildCallerInfo(callee);
        CallService.start(AppController.getApp(), callID, false);
        call.connect();
        call.setState(Call.State.Dialing);

        // Send the offer once the local description has had time to be created
        new Timer().schedule(new TimerTask() {
            public void run() {
                // If the call ended within the delay, or its local description is still null, no
                // invite is sent and nothing retries it.
                if (call != null) {
                    SessionDescription localDescription = call.getLocalDescription2();
                    if (localDescription != null) {
                        CallMethods.Request.Invite invite = new CallMethods.Request.Invite(call.callerName, localDescription.description, call.calleeName, call.config.videoEnabled, false, false);

                        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestInvite, invite, 10000, new WebSocketProtocol.CallBack() {
                            @Override
                            public void onResponse(WebSocketProtocol.WSObject wsObject) {
                                if (wsObject instanceof CallMethods.Request.Invite.Result) {
                                    Log.d("CallController", "sendOfferSdp: success");
                                } else if (wsObject instanceof WebSocketProtocol.WSCallError) {
                                    WebSocketProtocol.WSCallError wsError = (WebSocketProtocol.WSCallError) wsObject;
                                    if (wsError.causeCode != null) {
                                        notifyError(CallMethods.getCallErrorDescriptions(wsError.causeCode));
                                    }
                                    if (wsError.message != null) {
                                        Log.d("CallController", "sendOfferSdp: " + wsError.message);
                                    }
                                    // A rejected invite ends the outgoing call at once and sends a
                                    // Bye.
                                    hangUp();
                                }
                            }
                        });
                    }
                }
            }
        }, 3000);

        // Audio starts right away, before the delayed invite has been sent.
        audioManager.start(useVideo);
        return callID;
    }

    public void sendInfo(String message) {
        if (call != null && message != null) {
            CallMethods.Request.Info inforData = new CallMethods.Request.Info(call.callerName, message);
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestInfo, inforData);
        }
    }

    public void setMicMuted(boolean muteMic) {
        if (call != null) {
            call.setAudioEnabled(!muteMic);
        }
    }

    public void setSpeakerphone(boolean enable) {
        // Speaker switching needs an audio manager that has left UNINITIALIZED, so it has no
        // effect before audio has started.
        if (call != null && audioManager != null && audioManager.state != CallAudioManager.AudioManagerState.UNINITIALIZED) {
            audioManager.setAudioDevice(enable ? CallAudioManager.AudioDevice.SPEAKER_PHONE : CallAudioManager.AudioDevice.EARPIECE);
        }
    }

    public void setVideoEnabled(boolean enable) {
        if (call != null) {
            call.setVideoEnabled(enable);
        }
    }

    public final void notifyError(final String error) {
        // The message goes to observers through AppController.post rather than directly from the
        // WebSocket or broadcast callback that produced it.
        AppController.post(new Runnable() {
            public void run() {
                NotificationCenter.getInstance().postNotification(NotificationCenter.SHOW_ERROR, error);
            }
        });
    }

    public final void notifyInfo(final String infoText) {
        AppController.post(new Runnable() {
            public void run() {
                NotificationCenter.getInstance().postNotification(NotificationCenter.SHOW_INFO, infoText);
            }
        });
    }

    public final void postInvite(final CallMethods.Notifications.Invite inviteData) {
        AppController.post(new Runnable() {
            public void run() {
                // Missed calls are saved through the same posting path, so callers on any thread
                // may use this.
                ChatRepository.getInstance().saveMissedCall(inviteData);
            }
        });
    }

    public void switchCamera() {
        if (call != null) {
            call.switchCamera2();
        }
    }

    @Override
    public void onCallStateChanged(final Call call) {
        Log.d("CallController", "onStateChanged: " + call.state);
        switch (call.state) {
            // Only an incoming call starts the ringer here; an outgoing call reaching Ringing
            // plays nothing.
            case Ringing:
                if (call.incoming) {
                    timers.startRinging();
                    break;
                }
                break;
            case Active:
                timers.stopLoop();
                break;
            case IceConnected:
                timers.stopLoop();
                break;
            // Losing ICE swaps any running loop for the connecting sound until Active or
            // IceConnected stops it.
            case IceDisconnected:
                timers.stopLoop();
                timers.playLoop(timers.connectingSoundId);
                break;
            case Disconnected:
                // Detaching the listener means any later state change from this Call no longer
                // reaches the controller.
                call.listener = null;
                final String name = call.callerName;
                final boolean incoming = call.incoming;
                // Duration is wall time since connection, for example 90000 ms when connectTime
                // was set 90 seconds earlier, and 0 for a call that never connected.
                final long elapsed = call.connectTime > 0 ? (System.currentTimeMillis() - call.connectTime) : 0, duration = elapsed;
                // Every value the posted runnables need is copied first, because this.call is
                // cleared below before they run.
                final String callerId = call.callInfo.number;
                final boolean useVideo = call.config.videoEnabled;
                final boolean notify = call.notifyEnabled;

                AppController.post(new Runnable() {
                    public void run() {
                        ChatRepository.getInstance().saveNewCall(name, incoming, duration, callerId, useVideo, notify);
                        NotificationCenter.getInstance().postNotification(NotificationCenter.callEnded, name, duration, callerId);
                    }
                });

                AppController.post(new Runnable() {
                    public void run() {
                        CallController.this.audioManager.setAudioDevice(CallAudioManager.AudioDevice.EARPIECE);
                    }
                });
                // The ringer is stopped and released, and the CallService is stopped; clearing
                // this.call afterwards is what lets startCall and onRemoteInvite accept the next
                // call.
                timers.stopRinging();
                timers.release();
                Log.d("CallController", "disconnect: Stopping audio manager.");
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audioManager.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Intent intent = new Intent(AppController.getApp(), CallService.class);
                AppController.getApp().stopService(intent);
                this.call = null;
                // After each call ends, account data is requested again from the API.
                ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
                break;
            default:
                break;
        }
        AppController.post(new Runnable() {
            public void run() {
                // Uses the call passed to this method, not the field, so the notification still
                // names the call after Disconnected has cleared the field.
                NotificationCenter.getInstance().postNotification(NotificationCenter.callStateChanged, call.callerName);
            }
        });
    }

    @Override
    public void onRemovedCandidates(Call call, IceCandidate[] candidates) {
        // A removal message carries an empty list of new candidates, so the server receives both
        // lists every time.
        CallMethods.Request.CandidateUpdate candidateUpdate = new CallMethods.Request.CandidateUpdate();
        candidateUpdate.callID = call.callerName;
        candidateUpdate.didRemoveCandidate = new CallMethods.IceCandidate[candidates.length];
        candidateUpdate.didGenerateCandidate = new CallMethods.IceCandidate[0];

        int length = candidates.length;
        for (int i = 0; i < length; i++) {
            IceCandidate candidate = candidates[i];
            // The protocol's candidate class takes sdpMid, then sdp, then sdpMLineIndex, unlike
            // the org.webrtc constructor.
            candidateUpdate.didRemoveCandidate[i] = new CallMethods.IceCandidate(candidate.sdpMid, candidate.sdp, candidate.sdpMLineIndex);
        }
        // Sent with a 5000 ms timeout and no callback, so a failed candidate update is not
        // reported.
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestCandidateUpdate, candidateUpdate, 5000);
    }

    @Override
    public void onIceCandidate2(Call call, IceCandidate candidate) {
        // Each new local candidate is sent alone as it is found, with an empty removal list.
        CallMethods.Request.CandidateUpdate candidateUpdate = new CallMethods.Request.CandidateUpdate();
        candidateUpdate.callID = call.callerName;
        candidateUpdate.didRemoveCandidate = new CallMethods.IceCandidate[0];
        //noinspection RedundantArrayCreation
        candidateUpdate.didGenerateCandidate = new CallMethods.IceCandidate[]{
                new CallMethods.IceCandidate(candidate.sdpMid, candidate.sdp, candidate.sdpMLineIndex)
        };
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestCandidateUpdate, candidateUpdate, 5000);
    }

    @Override
    public void onError(Call call, String error) {
        Log.d("CallController", "onError: " + error);
        // A media error only plays the failure tone; the call is not ended here.
        timers.playTone(timers.failedSoundId, 0, 1000);
    }
}
