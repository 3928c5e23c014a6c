/*
 * Routes JSON text frames from a WebSocket connection to the app and tracks outgoing requests
 * until their replies or timeouts arrive. sendRequest serialises a WSRequest, stores it with its
 * own timeout Timer in the static requests map under the upper-cased id, and sends it at once when
 * WebSocketClient is connected; sendQueuedRequests later pushes any entry whose send has not
 * succeeded. receivedData reads the method name first, then re-parses the same text with the
 * concrete result or params type for that method. Replies go through receivedResponse, which
 * removes the pending entry, cancels its timer and hands the result or error to the caller's
 * CallBack. Notifications, and some replies, also feed ContactsRepository, ChatRepository,
 * CallController or NotificationCenter. A reply that arrives after its timeout has removed the
 * entry reaches no callback.
 */
package valdemex.tamos.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;

import unnamed.NotificationCenter;
import unnamed.AppUtils;
import unnamed.CallController;
import unnamed.ApiRequest;
import unnamed.Urls;
import unnamed.ChatRepository;

/**
 * Holds no instance fields; the pending-request map is static, so every instance of this class
 * shares the same set of outstanding requests.
 */
public class WebSocketProtocol {

    public static final String TAG = "WSP";
    /**
     * Pending requests keyed by the upper-cased id given to sendRequest. sendRequest adds entries;
     * receivedResponse removes one when a reply with that id arrives, and the timeout task removes
     * it when the time runs out. A ConcurrentHashMap is used because Timer threads, the thread
     * calling receivedData and callers of sendQueuedRequests can all touch it concurrently.
     */
    public static ConcurrentHashMap<String, WebsocketRequest> requests = new ConcurrentHashMap<>();

    /**
     * Completes one pending request. The entry is looked up by the id exactly as received, while
     * sendRequest stores keys upper-cased and sends the upper-cased id, so a reply matches only
     * when its id comes back in that case. response is the parsed result or, failing that, the
     * error, and it is null when a reply carries neither; the callback then receives null.
     */
    private void receivedResponse(String id, final WSObject response) {
        // Replies without an id skip both the callback and the error logging below.
        if (id != null) {
            // remove rather than get, so a duplicate reply with the same id finds nothing and
            // cannot fire the callback a second time.
            WebsocketRequest request = requests.remove(id);
            if (request != null) {
                // The callback is held through a WeakReference, and only the timer's task keeps
                // it reachable, so it is taken before the timer is cancelled.
                CallBack callBack = request.callBack != null ? request.callBack.get() : null;
                // Cancelling before the timeout task has run keeps the caller from also receiving
                // the TimeOut WSError; Timer.cancel also lets the Timer's background thread end
                // once no task is executing.
                request.timer.cancel();
                // The callback is null when none was passed to sendRequest or the WeakReference no
                // longer holds it; the reply is then dropped without any log.
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            // This check runs whether or not a pending entry matched, so a server error with id -1
            // is logged even for unknown or timed-out ids. The TimeOut errors that sendRequest
            // builds also use id -1, but they go straight to the callback and never pass through
            // here.
            if (response instanceof WSError) {
                WSError error = (WSError) response;
                if (error.id != null && error.id == -1) {
                    String message = error.description;
                    if (message != null) {
                        AppController.logMessage("ServerError", message);
                    }
                }
            }
        }
    }


    /**
     * Parses one incoming text frame and dispatches it by its method field. The frame is parsed
     * twice: first as WSMethod, only to read the method, then in the chosen case with a TypeToken
     * naming the concrete result or params class, because Gson needs the full generic type to
     * build the nested payload. Exceptions and IncompatibleClassChangeError thrown directly in
     * this method are caught and logged, so a bad frame does not propagate to the caller.
     */
    public void receivedData(String responseMessage) {
        // A new Gson is built for every frame. The hierarchy adapter sends WSMethod and every
        // result, params and error class through AnnotatedDeserializer, because all of them
        // implement WSObject. The WSResponse and WSNotification wrappers do not implement
        // WSObject, so Gson maps them reflectively.
        Gson gsonParser = new GsonBuilder().registerTypeHierarchyAdapter(WSObject.class, new AnnotatedDeserializer<WSObject>()).create();
        try {
            // Gson returns null for empty input; the log line below then throws
            // NullPointerException, and the final catch logs it as JsonError.
            WSMethod method = gsonParser.fromJson(responseMessage, WSMethod.class);
            Log.d(TAG, "receivedData: " + method.method);
            // Switching on a null enum throws NullPointerException, so a frame whose method is
            // absent, or was not parsed into a ProtocolMethods constant, is dropped here without
            // an error log.
            if (method.method == null) {
                return;
            }

            // Request cases follow one pattern: parse a WSResponse with that method's Result class
            // and error class, then call receivedResponse with the result when present, otherwise
            // with the error. Most notification cases parse a WSNotification and act only when
            // params is non-null.
            switch (method.method) {

                // Call replies use WSCallError as the error type, so a failed call request gives
                // the callback callID, message and causeCode alongside id and description.
                case requestInvite: {
                    WSResponse<ProtocolMethods, CallMethods.Request.Invite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.Invite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        // When both fields are set, the result wins. When neither is set,
                        // receivedResponse passes null on to the callback.
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestReceivedInvite: {
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestBye: {
                    // Bye, media, display, info, modify and candidate replies all reuse the
                    // ReceivedInvite result type, so their results carry only what that type
                    // declares.
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                // Answer replies have their own Result class, unlike the bye, media, display,
                // info, modify and candidate replies that share the ReceivedInvite result.
                case requestAnswer: {
                    WSResponse<ProtocolMethods, CallMethods.Request.Answer.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.Answer.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestMedia: {
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestDisplay: {
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestInfo: {
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestModify: {
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestCandidateUpdate: {
                    WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError> response =
                            gsonParser.fromJson(responseMessage, new TypeToken<WSResponse<ProtocolMethods, CallMethods.Request.ReceivedInvite.Result, WSCallError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                // Call notifications are handed to CallController through AppController.post
                // rather than on this thread; the anonymous Runnable reads niResponse later, which
                // is why the variable is final.
                case notificationInvite: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Invite>
                            niResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Invite>>() {
                            }.getType());
                    // A notification without params is ignored, so CallController is never called
                    // with null.
                    if (niResponse != null && niResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onRemoteInvite(niResponse.params);
                            }
                        });
                    }
                    break;
                }

                // Status updates, byes, answers, media changes, answered-elsewhere and candidate
                // updates all take this same posted route, so CallController handles each one
                // inside a Runnable after receivedData has already returned.
                case notificationUpdate: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.StatusUpdate>
                            nuResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.StatusUpdate>>() {
                            }.getType());
                    if (nuResponse != null && nuResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onRemoteStatusUpdate(nuResponse.params);
                            }
                        });
                    }
                    break;
                }

                case notificationBye: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Bye>
                            nbResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Bye>>() {
                            }.getType());
                    if (nbResponse != null && nbResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onRemoteBye(nbResponse.params);
                            }
                        });
                    }
                    break;
                }

                case notificationAnswer: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Answer>
                            naResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Answer>>() {
                            }.getType());
                    if (naResponse != null && naResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onRemoteAnswer(naResponse.params);
                            }
                        });
                    }
                    break;
                }

                case notificationMedia: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Media>
                            nmResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Media>>() {
                            }.getType());
                    if (nmResponse != null && nmResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onRemoteMedia(nmResponse.params);
                            }
                        });
                    }
                    break;
                }

                case notificationDisplay: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Display>
                            ndResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Display>>() {
                            }.getType());
                    if (ndResponse != null) {
                        CallMethods.Notifications.Display display = ndResponse.params;
                    }
                    break;
                }

                case notificationInfo: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Info>
                            niResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Info>>() {
                            }.getType());
                    if (niResponse != null) {
                        CallMethods.Notifications.Info info = niResponse.params;
                    }
                    break;
                }

                case notificationModify: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.Modify>
                            nmResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.Modify>>() {
                            }.getType());
                    if (nmResponse != null) {
                        CallMethods.Notifications.Modify modify = nmResponse.params;
                    }
                    break;
                }

                // Each Runnable captures its own parsed notification object, so a later frame
                // parsed on this thread cannot change the params a queued Runnable passes on.
                case notificationAnsweredElsewhere: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.AnsweredElsewhere>
                            naeResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.AnsweredElsewhere>>() {
                            }.getType());
                    if (naeResponse != null && naeResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onAnsweredElsewhere(naeResponse.params);
                            }
                        });
                    }
                    break;
                }

                case notificationCandidateUpdate: {
                    final WSNotification<ProtocolMethods, CallMethods.Notifications.CandidateUpdate>
                            ncuResponse = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, CallMethods.Notifications.CandidateUpdate>>() {
                            }.getType());
                    if (ncuResponse != null && ncuResponse.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                CallController.getInstance().onRemoteCandidateUpdate(ncuResponse.params);
                            }
                        });
                    }
                    break;
                }

                // These methods are recognised but take no action. For requestReadHistory this
                // means a callback registered under such an id only ever receives the TimeOut
                // error from sendRequest.
                case notificationDeclined:
                case requestReadHistory:
                    break;

                // Contact replies first complete the caller's callback and then update
                // ContactsRepository directly on this thread; the repository changes only when a
                // result is present.
                case requestGetStatutes: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.GetStatutes.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.GetStatutes.Result, WSError>>() {
                            }.getType());
                    // receivedResponse runs the callback synchronously before updateStatuses, so a
                    // callback that reads ContactsRepository still sees the old statuses.
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null) {
                            ContactsRepository.getInstance().updateStatuses(response.result);
                        }
                    }
                    break;
                }

                // Contacts from the server are saved after the callback has run, in the same order
                // as for statuses.
                case requestGetContacts: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.GetContacts.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.GetContacts.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);

                        if (response.result != null) {
                            ContactsRepository.getInstance().saveContactsFromServer(response.result);
                        }
                    }
                    break;
                }

                case requestImportContacts: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.ImportContacts.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.ImportContacts.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null) {
                            ContactsRepository.getInstance().handleImportedContacts(response.result);
                        } else if (response.error != null) {
                            AppController.logMessage("importContact", response.error.description);
                        }
                    }
                    break;
                }

                // Delete replies only complete the callback; ContactsRepository is not changed
                // here.
                case requestDeleteContacts: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.DeleteContacts.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.DeleteContacts.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestGetNumberInfo: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.GetNumberInfo.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.GetNumberInfo.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        // Number info is stored only for a successful reply; an error leaves the
                        // repository as it was.
                        if (response.result != null) {
                            ContactsRepository.getInstance().setNumberInfo(response.result);
                        }
                    }
                    break;
                }

                // Block and unblock replies only complete the callback; it is the Block
                // notification further down that reaches ContactsRepository.handleBlock.
                case requestBlock: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.Block.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.Block.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestUnblock: {
                    WSResponse<ProtocolMethods, ContactMethods.Request.UnBlock.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ContactMethods.Request.UnBlock.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                // Unblock notifications are accepted and dropped without parsing.
                case notificationContactUnblocked:
                    break;

                // Contact notifications call ContactsRepository directly on the thread running
                // receivedData, unlike call notifications, which are posted.
                case notificationContactRegistered: {
                    WSNotification<ProtocolMethods, ContactMethods.Notifications.Registered>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ContactMethods.Notifications.Registered>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ContactsRepository.getInstance().setContactRegistered(response.params);
                    }
                    break;
                }

                case notificationContactProfileUpdated: {
                    WSNotification<ProtocolMethods, ContactMethods.Notifications.ProfileUpdated>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ContactMethods.Notifications.ProfileUpdated>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ContactsRepository.getInstance().handleContactProfileUpdated(response.params);
                    }
                    break;
                }

                // Pushed status changes go through handleContactOnline one contact at a time,
                // while the GetStatutes reply above applies statuses in bulk through
                // updateStatuses.
                case notificationStatus: {
                    WSNotification<ProtocolMethods, ContactMethods.Notifications.Status>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ContactMethods.Notifications.Status>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ContactsRepository.getInstance().handleContactOnline(response.params);
                    }
                    break;
                }

                // Turns a contact action into a chatActionReceived notification. Example: chatID
                // 15 and userID 7 give chat 15, sender 7, type 2; chatID null and userID 7 give
                // chat 7, sender 7, type 0.
                case notificationContactAction: {

                    WSNotification<ProtocolMethods, ContactMethods.Notifications.Action>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ContactMethods.Notifications.Action>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        final Integer chatId;
                        final Integer from = response.params.userID;
                        // 0 - dialog with a user, 2 - group chat
                        int type = 0;
                        if (response.params.chatID != null) {
                            chatId = response.params.chatID;
                            type = 2;
                        } else {
                            chatId = from;
                        }
                        // The action text is resolved now, on this thread, rather than inside the
                        // posted Runnable.
                        final String action = AppUtils.getActionString(response.params.action);
                        // Unboxing into final ints gives the Runnable values to capture; if chatID
                        // and userID are both null, this unboxing throws NullPointerException,
                        // which the outer catch logs as JsonError.
                        final int toChat = chatId;
                        final int ttype = type;
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                // The argument order is (chat id, sender, action text, type), and
                                // listeners of chatActionReceived must read them in that order.
                                NotificationCenter.getInstance().postNotification(NotificationCenter.chatActionReceived, toChat, from, action, ttype);
                            }
                        });

                    }
                    break;
                }

                case notificationContactChangedPhoneNumber: {

                    WSNotification<ProtocolMethods, ContactMethods.Notifications.ChangedPhoneNumber>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ContactMethods.Notifications.ChangedPhoneNumber>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ContactsRepository.getInstance().handleChangedPhoneNumber(response.params);
                    }
                    break;
                }

                case notificationContactBlocked: {
                    WSNotification<ProtocolMethods, ContactMethods.Notifications.Block>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ContactMethods.Notifications.Block>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ContactsRepository.getInstance().handleBlock(response.params);
                    }
                    break;
                }

                // Besides completing the callback, a profile reply is stored through
                // setUserProfileInfo. checkAuthToken below requests this method when no current
                // user id is known.
                case requestGetProfile: {
                    WSResponse<ProtocolMethods, UserMethods.Request.GetProfile.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, UserMethods.Request.GetProfile.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);

                        if (response.result != null) {
                            ContactsRepository.getInstance().setUserProfileInfo(response.result);
                        }
                    }
                    break;
                }

                // Profile, username and presence replies in this group only complete the pending
                // callback; nothing is stored here.
                case requestUpdateProfile: {
                    WSResponse<ProtocolMethods, UserMethods.Request.UpdateProfile.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, UserMethods.Request.UpdateProfile.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestCheckUsername: {
                    WSResponse<ProtocolMethods, UserMethods.Request.CheckUsername.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, UserMethods.Request.CheckUsername.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestUpdateUsername: {
                    WSResponse<ProtocolMethods, UserMethods.Request.UpdateUsername.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, UserMethods.Request.UpdateUsername.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestSetPresents: {
                    WSResponse<ProtocolMethods, UserMethods.Request.SetPresents.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, UserMethods.Request.SetPresents.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                // A pushed profile change goes to updateProfileFromServer, which is separate from
                // the setUserProfileInfo call used for the GetProfile reply.
                case notificationUserProfileUpdated: {
                    WSNotification<ProtocolMethods, UserMethods.Notifications.ProfileUpdated>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, UserMethods.Notifications.ProfileUpdated>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ContactsRepository.getInstance().updateProfileFromServer(response.params);
                    }
                    break;
                }

                // A successful result passes its events to ChatRepository.applySyncUpdates. An
                // error with id 308 instead posts a contact import and, 2000 ms later, requests
                // the conversations list.
                case requestGetUpdates: {
                    WSResponse<ProtocolMethods, SyncMethods.Request.GetUpdates.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, SyncMethods.Request.GetUpdates.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);

                        if (response.result != null) {
                            // events is passed on as it is, so a result whose events field is null
                            // still reaches applySyncUpdates.
                            ChatRepository.getInstance().applySyncUpdates(response.result.events);
                        } else if (response.error != null) {
                            // Only error id 308 is acted on; any other error reaches the callback
                            // alone.
                            if (response.error.id != null && response.error.id == 308) {
                                AppController.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ContactsRepository.getInstance().importContacts(false);
                                    }
                                });


                                // The conversations request goes out 2000 ms after this reply is
                                // handled, not at once. connected is checked when the delay ends,
                                // so nothing is sent if the socket has dropped in the meantime.
                                AppController.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WebSocketClient.connected) {
                                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetConversations, new MessageMethods.Request.GetConversation());
                                        }
                                    }
                                }, 2000);

                            }
                        }
                    }
                    break;
                }

                // Sequence replies feed the same applySyncUpdates call as GetUpdates, but errors
                // get no special handling.
                case requestGetSequences: {
                    WSResponse<ProtocolMethods, SyncMethods.Request.GetSequences.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, SyncMethods.Request.GetSequences.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null) {
                            ChatRepository.getInstance().applySyncUpdates(response.result.events);
                        }
                    }

                    break;
                }

                // response.id, the reply's own id, is passed on to identify the message. Any reply
                // without a result, including one with neither a result nor an error, goes to
                // onMessageNotSent.
                case requestSendMessage: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.SendMessage.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.SendMessage.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null) {
                            ChatRepository.getInstance().onMessageSent(response.id, response.result);
                        } else {
                            ChatRepository.getInstance().onMessageNotSent(response.id);
                        }
                    }
                    break;
                }

                case requestSendMessageAction: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.SendMessageAction.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.SendMessageAction.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);

                    }
                    break;
                }

                // Message and history replies are only routed to the callback; nothing here stores
                // them.
                case requestGetMessages: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.GetMessages.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.GetMessages.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                case requestGetHistory: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.GetHistory.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.GetHistory.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                // Conversations are also handed to onConversationsLoaded; this is the method the
                // delayed request in the GetUpdates 308 branch asks for.
                case requestGetConversations: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.GetConversation.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.GetConversation.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null) {
                            ChatRepository.getInstance().onConversationsLoaded(response.result);
                        }
                    }
                    break;
                }
                case requestDeleteConversations: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.DeleteConversations.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.DeleteConversations.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                // Receipt, read and read-contents replies pass a non-null seqID to
                // SyncMethods.checkSequensec after the callback has run; a result without a seqID
                // skips that step.
                case requestReceivedMessages: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.ReceivedMessages.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.ReceivedMessages.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null && response.result.seqID != null) {
                            SyncMethods.checkSequensec(response.result.seqID);
                        }
                    }
                    break;
                }
                case requestReadMessage: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.ReadMessage.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.ReadMessage.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null && response.result.seqID != null) {
                            SyncMethods.checkSequensec(response.result.seqID);
                        }
                    }
                    break;
                }
                case requestReadMessageContents: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.ReadMessageContents.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.ReadMessageContents.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                        if (response.result != null && response.result.seqID != null) {
                            SyncMethods.checkSequensec(response.result.seqID);
                        }
                    }
                    break;
                }
                case requestDeleteMessages: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.DeleteMessages.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.DeleteMessages.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                case requestConvertToSMS: {
                    WSResponse<ProtocolMethods, MessageMethods.Request.ConvertToSMS.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, MessageMethods.Request.ConvertToSMS.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                // Conversation removals, new messages, status changes and deletions go to
                // ChatRepository directly on this thread, with no pending request involved.
                case notificationDeletedConversation: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.ConversationRemoved>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.ConversationRemoved>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onConversationRemoved(response.params);
                    }
                    break;
                }
                case notificationNewMessage: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.NewMessage>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.NewMessage>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().saveNewIncomingMessage(response.params);
                    }
                    break;
                }
                // The three status notifications differ only in the status number passed to
                // onMessageStatusUpdated; the message and seqID come from params each time.
                case notificationReceivedMessages: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.ReceivedMessages>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.ReceivedMessages>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        // 2 - delivered
                        ChatRepository.getInstance().onMessageStatusUpdated(response.params.message, 2, response.params.seqID);
                    }
                    break;
                }
                case notificationReadMessages: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.ReadMessages>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.ReadMessages>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        // 3 - read
                        ChatRepository.getInstance().onMessageStatusUpdated(response.params.message, 3, response.params.seqID);

                    }
                    break;
                }
                case notificationReadContent: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.ReadMessagesContent>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.ReadMessagesContent>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        // 4 - content read
                        ChatRepository.getInstance().onMessageStatusUpdated(response.params.message, 4, response.params.seqID);

                    }
                    break;
                }
                case notificationDeleteMessages: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.DeleteMessages>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.DeleteMessages>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onMessagesDeleted(response.params);
                    }
                    break;
                }
                case notificationRestoreMessages: {

                    WSNotification<ProtocolMethods, MessageMethods.Notifications.RestoreMessages>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.RestoreMessages>>() {
                            }.getType());
                    if (response != null) {
                        MessageMethods.Notifications.RestoreMessages restore = response.params;
                    }
                    break;
                }
                case notificationMessageUpdate: {
                    WSNotification<ProtocolMethods, MessageMethods.Notifications.MessageUpdate>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, MessageMethods.Notifications.MessageUpdate>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onMessageUpdated(response.params);
                    }
                    break;
                }
                case notificationNotifySettings: {
                    WSNotification<ProtocolMethods, SystemMethods.Notifications.ServiceNotification>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, SystemMethods.Notifications.ServiceNotification>>() {
                            }.getType());
                    if (response != null) {
                        SystemMethods.Notifications.ServiceNotification settings = response.params;
                    }
                    break;
                }

                // Only GetChats stores its result, through updateOrSaveChats; the title, image,
                // user and create replies below only complete the callback.
                case requestGetChats: {
                    WSResponse<ProtocolMethods, ChatMethods.Request.GetChats.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ChatMethods.Request.GetChats.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);

                        if (response.result != null) {
                            ChatRepository.getInstance().updateOrSaveChats(response.result);
                        }
                    }
                    break;
                }

                case requestEditChatTitle: {
                    WSResponse<ProtocolMethods, ChatMethods.Request.EditChatTitle.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ChatMethods.Request.EditChatTitle.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestEditChatImage: {
                    WSResponse<ProtocolMethods, ChatMethods.Request.EditChatImage.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ChatMethods.Request.EditChatImage.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestAddChatUser: {
                    WSResponse<ProtocolMethods, ChatMethods.Request.AddChatUser.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ChatMethods.Request.AddChatUser.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestDeleteChatUser: {
                    WSResponse<ProtocolMethods, ChatMethods.Request.DeleteChatUser.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ChatMethods.Request.DeleteChatUser.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                case requestCreateChat: {
                    WSResponse<ProtocolMethods, ChatMethods.Request.CreateChat.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, ChatMethods.Request.CreateChat.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                // Participant and room notifications are passed to ChatRepository on this thread,
                // with no callback involved.
                case notificationChatParticipantAdded: {
                    WSNotification<ProtocolMethods, ChatMethods.Notifications.ParticipantAdded>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ChatMethods.Notifications.ParticipantAdded>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onParticipantAdded(response.params);
                    }
                    break;
                }
                case notificationChatParticipantRemoved: {
                    WSNotification<ProtocolMethods, ChatMethods.Notifications.ParticipantRemoved>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ChatMethods.Notifications.ParticipantRemoved>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onParticipantRemoved(response.params);
                    }
                    break;
                }
                case notificationChatRoomCreated: {
                    WSNotification<ProtocolMethods, ChatMethods.Notifications.ChatRoomCreated>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ChatMethods.Notifications.ChatRoomCreated>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onChatRoomCreated(response.params);
                    }
                    break;
                }
                case notificationChatRoomTitleChanged: {
                    WSNotification<ProtocolMethods, ChatMethods.Notifications.TitleChanged>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ChatMethods.Notifications.TitleChanged>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onTitleChanged(response.params);
                    }
                    break;
                }

                case notificationChatRoomImageChanged: {
                    WSNotification<ProtocolMethods, ChatMethods.Notifications.ImageChanged>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, ChatMethods.Notifications.ImageChanged>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        ChatRepository.getInstance().onChatImageChanged(response.params);
                    }
                    break;
                }

                // The auth check does not go through receivedResponse, so this reply completes no
                // pending entry. When authorization is true, a posted task either requests the
                // profile, if no current user id is stored, or calls ChatRepository.onConnected.
                // Independently, a message whose params.cause is the text 403 posts
                // sessionDeleted.
                case checkAuthToken: {
                    WSResponse<ProtocolMethods, SystemMethods.Request.CheckAuthToken.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, SystemMethods.Request.CheckAuthToken.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        if (response.result != null && response.result.authorization) {
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The current user id is read when the posted task runs, not
                                    // when the reply is parsed.
                                    if (AppController.getApp().getCurrentUserId() == null) {
                                        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetProfile, new UserMethods.Request.GetProfile());
                                    } else {
                                        ChatRepository.getInstance().onConnected();
                                    }
                                }
                            });
                        }
                        // Both checks can fire for one reply: an authorized result that also
                        // carries a 403 cause posts both tasks.
                        if (response.result != null && response.result.message != null && response.result.message.params != null) {
                            if (response.result.message.params.cause != null && response.result.message.params.cause.equals("403")) {
                                AppController.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationCenter.getInstance().postNotification(NotificationCenter.sessionDeleted);
                                    }
                                });
                            }
                        }
                    }
                    break;
                }
                // Session and push-token replies only complete the pending callback.
                case requestGetSessions: {

                    WSResponse<ProtocolMethods, SystemMethods.Request.GetSession.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, SystemMethods.Request.GetSession.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                case requestRemoveSession: {

                    WSResponse<ProtocolMethods, SystemMethods.Request.RemoveSession.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, SystemMethods.Request.RemoveSession.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                case requestUpdatePushToken: {

                    WSResponse<ProtocolMethods, SystemMethods.Request.UpdateClientPush.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, SystemMethods.Request.UpdateClientPush.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }
                // Service notifications are accepted and dropped without parsing.
                case notificationServiceNotification: {
                    break;
                }

                // A logout notification posts sessionDeleted unless the pref_logout preference is
                // true. The preference is read on this thread when the notification arrives, not
                // inside the Runnable.
                case notificationLoggedOut: {
                    WSNotification<ProtocolMethods, SystemMethods.Notifications.LoggedOut>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, SystemMethods.Notifications.LoggedOut>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        if (!AppController.getApp().getBoolPref("pref_logout", false)) {
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationCenter.getInstance().postNotification(NotificationCenter.sessionDeleted);
                                }
                            });
                        }
                    }
                    break;
                }

                // Any UpdateRequired notification with params posts updateAvailable; what params
                // contains is not inspected.
                case notificationUpdateRequired: {
                    WSNotification<ProtocolMethods, SystemMethods.Notifications.UpdateRequired>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, SystemMethods.Notifications.UpdateRequired>>() {
                            }.getType());
                    if (response != null && response.params != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotification(NotificationCenter.updateAvailable);
                            }
                        });
                    }
                    break;
                }

                // Card and Google Pay replies only complete the pending callback.
                case requestCardPayment: {

                    WSResponse<ProtocolMethods, PaymentMethods.Request.CardPayment.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, PaymentMethods.Request.CardPayment.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                case requestGooglePay: {

                    WSResponse<ProtocolMethods, PaymentMethods.Request.GooglePayPayment.Result, WSError>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSResponse<ProtocolMethods, PaymentMethods.Request.GooglePayPayment.Result, WSError>>() {
                            }.getType());
                    if (response != null) {
                        receivedResponse(response.id, (response.result != null) ? response.result : response.error);
                    }
                    break;
                }

                // Unlike most notifications, a payment update acts even when params is null.
                case notificationPaymentUpdate: {
                    WSNotification<ProtocolMethods, PaymentMethods.Notifications.PaymentUpdate>
                            response = gsonParser.fromJson(responseMessage,
                            new TypeToken<WSNotification<ProtocolMethods, PaymentMethods.Notifications.PaymentUpdate>>() {
                            }.getType());
                    if (response != null) {
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                // The network check runs when the Runnable executes. If the
                                // network is unavailable then, the account data request is skipped
                                // and not retried here.
                                if (AppUtils.isNetworkAvailable(AppController.getApp())) {
                                    ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
                                }
                            }
                        });
                    }
                    break;
                }
                // Methods with no case here are logged at debug level and dropped; they never
                // reach receivedResponse, so their callbacks receive only the TimeOut error.
                default:
                    Log.d(TAG, "receivedData: default");
                    break;
            }
        } catch (IncompatibleClassChangeError e) {
            AppController.logMessage("JsonError", e.getMessage());
            Log.e(TAG, "receivedData: ", e);
        } catch (Exception e) {
            AppController.logMessage("JsonError", e.getMessage());
            Log.e(TAG, "receivedData: ", e);
        }
    }

    /**
     * Sends every pending request whose sended flag is still false, and does nothing while
     * WebSocketClient.connected is false. Iterating the ConcurrentHashMap's values does not throw
     * if replies or timeouts remove entries meanwhile; an entry removed during the loop may or may
     * not be visited.
     */
    public void sendQueuedRequests() {
        if (WebSocketClient.connected) {
            for (WebsocketRequest reqs : requests.values()) {
                if (reqs.sended) {
                    continue;
                }
                Log.d(TAG, "sendRequest: " + reqs.data.toString());
                // The flag takes sendRequest's return value, so a send that returns false leaves
                // the entry to be tried again on the next call.
                reqs.sended = WebSocketClient.getInstance().sendRequest(reqs.data);
            }
        }

    }

    /**
     * Registers and sends one request. The id is upper-cased both in the JSON and as the map key.
     * The timeout task fires after timeout milliseconds and hands the callback a WSError(-1,
     * "TimeOut") unless a matching reply has cancelled it first. Example: with timeout 10000 and
     * no reply, the callback gets the TimeOut error after 10 s and the entry is gone. While the
     * socket is disconnected, the request waits in the map until sendQueuedRequests sends it or
     * the timeout removes it.
     */
    public void sendRequest(final ProtocolMethods method, WSObject params, final String id, long timeout, CallBack callBack) {
        try {
            // Built first, so a null id throws here in toUpperCase before any Timer is created;
            // the catch below logs it under sendRequest.
            WSRequest request = new WSRequest(method, params, id);
            // Each request gets its own Timer, and so its own background thread, until cancel is
            // called by the task or by receivedResponse.
            final Timer timer = new Timer();
            // A negative timeout makes schedule throw IllegalArgumentException; the catch logs it
            // and nothing is stored or sent.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "Timeout method: " + method.name());
                    // On timeout the callback runs on the Timer's thread, while a normal reply
                    // reaches it on the thread calling receivedData, so callbacks must handle
                    // being called from either.
                    if (callBack != null) {
                        callBack.onResponse(new WSError(-1, "TimeOut"));
                    }
                    timer.cancel();
                    // Upper-cased to match the key used by the put below.
                    requests.remove(id.toUpperCase());
                }
            }, timeout);

            Gson gsonParser = new GsonBuilder().registerTypeHierarchyAdapter(WSObject.class, new AnnotatedDeserializer<WSObject>()).create();
            String requestJson = gsonParser.toJson(request);
            // getBytes() encodes with the platform default charset, UTF-8 on Android. The bytes
            // are kept so sendQueuedRequests can resend exactly the same frame later.
            WebsocketRequest wsRequest = new WebsocketRequest(ByteString.of(requestJson.getBytes()), callBack, timer);
            // Stored before the send attempt, so the entry exists even if a reply comes back at
            // once. A second call with the same id replaces the earlier entry, but the earlier
            // timer keeps running and removes that key when it fires.
            requests.put(id.toUpperCase(), wsRequest);
            if (WebSocketClient.connected) {
                Log.d(TAG, "sendRequest: " + requestJson);
                // sended records whether WebSocketClient accepted the frame; false leaves it for
                // sendQueuedRequests.
                wsRequest.sended = WebSocketClient.getInstance().sendRequest(wsRequest.data);
            } else {
                Log.d(TAG, "sendRequest: ws not connected");
            }
        } catch (Exception e) {
            AppController.logMessage("sendRequest", e.getMessage());
        }
    }

    /**
     * Marker for every result, params and error payload; the hierarchy adapter registered in this
     * class routes all its subtypes through AnnotatedDeserializer.
     */
    public interface WSObject {
    }

    /**
     * Error payload of a reply. id -1 is used both by the timeout path in sendRequest and by
     * server errors that receivedResponse logs as ServerError; the GetUpdates case also reacts to
     * id 308.
     */
    public static class WSError implements WSObject {
        public Integer id;
        public String description;

        /**
         * Gson uses this no-argument constructor when it creates instances.
         */
        public WSError() {
        }

        public WSError(Integer id, String description) {
            this.id = id;
            this.description = description;
        }
    }

    /**
     * Error type for call replies; it keeps the base id and description and adds call-specific
     * fields.
     */
    public static class WSCallError extends WSError {
        public String callID;
        public String message;
        public Integer causeCode;

        public WSCallError() {

        }

        /**
         * Leaves the inherited id and description null, so receivedResponse's id -1 check never
         * matches an error built this way.
         */
        public WSCallError(String callID, String message, Integer causeCode) {
            this.callID = callID;
            this.message = message;
            this.causeCode = causeCode;
        }
    }

    /**
     * Parsed first from every frame, only to read which method the frame carries.
     */
    public static class WSMethod implements WSObject {
        @JsonRequired
        public ProtocolMethods method;
    }

    /**
     * Reply envelope. id is what receivedResponse matches against the pending map, and
     * receivedData prefers result over error. version starts at 2 because the implicit constructor
     * runs the field initialisers.
     */
    public static class WSResponse<Method extends ProtocolMethods, Params extends WSObject, Error extends WSError> {
        public String id;
        public Error error;
        public Params result;
        @JsonRequired
        public Method method;
        @JsonRequired
        public int version = 2;
    }

    /**
     * Server-pushed envelope with no id field, so a notification never matches or completes a
     * pending request.
     */
    public static class WSNotification<Method extends ProtocolMethods, Params extends WSObject> {
        @JsonRequired
        public Method method;
        @JsonRequired
        public Params params;
        @JsonRequired
        public int version = 2;
    }

    /**
     * Outgoing envelope serialised by sendRequest; version starts at 2.
     */
    public static class WSRequest<Method extends ProtocolMethods, Params extends WSObject> {
        @JsonRequired
        public int version = 2;
        @JsonRequired
        public String id;
        @JsonRequired
        public Method method;
        @JsonRequired
        public Params params;

        /**
         * messageId must not be null; it is upper-cased here so the id that is sent matches the
         * key sendRequest stores.
         */
        public WSRequest(Method method, Params params, String messageId) {
            this.id = messageId.toUpperCase();
            this.method = method;
            this.params = params;
        }
    }

    /**
     * Receives the parsed result, the error object (a WSError or WSCallError), the TimeOut
     * WSError, or null when a reply has neither; callers tell these apart with instanceof.
     */
    public interface CallBack {
        void onResponse(WSObject response);
    }

    /**
     * One pending request: the encoded frame kept for resending, the caller's callback, and the
     * timeout Timer that receivedResponse cancels.
     */
    public static class WebsocketRequest {
        /**
         * False until WebSocketClient accepts the frame; sendQueuedRequests retries only entries
         * that are still false.
         */
        public boolean sended = false;
        public ByteString data;
        /**
         * The constructor wraps callBack even when it is null, so this field is non-null for
         * entries it builds, and get() returns null in that case.
         */
        public WeakReference<CallBack> callBack;
        public Timer timer;

        public WebsocketRequest(ByteString data, CallBack callBack, Timer timer) {
            this.data = data;
            this.callBack = new WeakReference<>(callBack);
            this.timer = timer;
        }
    }
}
