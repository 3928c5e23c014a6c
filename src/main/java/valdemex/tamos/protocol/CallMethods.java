/*
 * Defines the call-signalling vocabulary sent as WSObject messages: string call statuses and end
 * causes, integer media actions, and error codes that getCallErrorDescriptions turns into
 * localized text. Notifications and Request each group payload classes, and Request's classes nest
 * Result reply shapes. Call-quality survey types describe questionnaire data. Fields marked
 * @JsonRequired are the ones AnnotatedDeserializer refuses to leave null, and shared pieces such
 * as IceCandidate, UserParams and VideoParams are reused by both groups.
 */
package valdemex.tamos.protocol;

import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.WebSocketProtocol.WSObject;

public class CallMethods {
    public static final   String STATUS_CREATED         = "CREATED";
    public static final   String STATUS_INITIATED       = "INITIATED";
    public static final   String STATUS_RINGING         = "RINGING";
    public static final   String STATUS_CONNECTED       = "CONNECTED";
    public static final   String STATUS_ANSWERED        = "ANSWERED";
    public static final   String STATUS_ENDED           = "ENDED";
    /**HTTP CODE ERRORS**/
    public static final int ErrorServerInternalError    = 500;
    public static final int ErrorServiceUnavailable     = 503;
    public static final int ErrorInsufficientFunds      = 402;
    public static final int ErrorNotRoute               = 404;

    public static final String SERVER_ERROR                 = "ServerError";
    public static final String CAUSE_NO_ANSWER = "NO_ANSWER";
    public static final String CAUSE_HANG_UP = "HANG_UP";
    public static final String CAUSE_BUSY = "BUSY";
    public static final String CAUSE_DECLINE = "DECLINE";

    /**
     * Media actions are numbered 1 to 4, with no zero value.
     */
    public static final int ACTION_HOLD = 1;
    public static final int ACTION_UNHOLD = 2;
    public static final int ACTION_START_VIDEO = 3;
    public static final int ACTION_STOP_VIDEO = 4;
    /**
     * Codes in the 700s sit beside the HTTP-style codes above in the same int space, so one switch
     * can map both kinds.
     */
    public static final int ErrorNoDIDNumberRegistered     = 700;
    public static final int ErrorDocumentsNotProvided      = 702;
    public static final int ErrorDocumentsNotYetApproved   = 703;
    public static final int ErrorDocumentsRejected         = 704;

    /**
     * Maps a numeric error to a localized message: for example, 402 selects
     * R.string.call_insufficient_funds. Any unlisted code, such as 401 or 701, falls to the
     * generic R.string.error. Each case assigns and breaks, so exactly one string resource is
     * looked up per call.
     */
    public static String getCallErrorDescriptions(int code){
        String error;
        switch (code){
            case ErrorNoDIDNumberRegistered:    { error = getString(R.string.no_did_number);                break;}
            case ErrorDocumentsNotProvided:     { error = getString(R.string.documents_not_provided);       break;}
            case ErrorDocumentsNotYetApproved:  { error = getString(R.string.documents_not_yet_approved);   break;}
            case ErrorDocumentsRejected:        { error = getString(R.string.documents_rejected);           break;}
            case ErrorInsufficientFunds:        { error = getString(R.string.call_insufficient_funds);      break;}
            case ErrorServerInternalError:      { error = getString(R.string.server_internal_error);        break;}
            case ErrorServiceUnavailable:       { error = getString(R.string.service_unavailable);          break;}
            case ErrorNotRoute:                 { error = getString(R.string.call_not_route);               break;}
            default:                            { error = getString(R.string.error);                        break;}
        }
        return error;
    }

    /**
     * Resolves the resource through the application object returned by AppController.getApp(), so
     * getCallErrorDescriptions depends on that object being available.
     */
    private static String getString(int resId){
        return AppController.getApp().getString(resId);
    }

    public static class Notifications implements WSObject{
        /**
         * In this invite, sdp, userVariables and videoParams may be absent, whereas Request.Invite
         * below requires sdp.
         */
        public static class Invite implements WSObject{
            @JsonRequired public boolean                screenShare;
            @JsonRequired public boolean                useVideo;
            @JsonRequired public boolean                useStereo;
            @JsonRequired public String                 destinationNumber;
            public String                         sdp;
            public UserParams                    userVariables;
            /**
             * userCallerID is required here but has no counterpart in Request.Invite.
             */
            @JsonRequired public String                    callID;
            @JsonRequired public String                    userCallerID;
            public VideoParams               videoParams;
        }
        public static class Bye implements WSObject {
            @JsonRequired public String callID;
            /**
             * cause and error are both optional; error is a boxed Integer, so an absent value
             * stays null instead of reading as 0.
             */
            public String          cause;
            public Integer        error;
        }
        public static class StatusUpdate implements WSObject {
            @JsonRequired public String callID;
            /**
             * With default Gson naming, this capitalized field is filled only from a key spelled
             * exactly CallStatus.
             */
            @JsonRequired public String CallStatus;

        }
        public static class Modify implements WSObject {
            /**
             * Unlike the Invite notification, every signalling field here, including sdp, is
             * required.
             */
            @JsonRequired public boolean        screenShare;
            @JsonRequired public boolean        useVideo;
            @JsonRequired public boolean        useStereo;
            @JsonRequired public String         destinationNumber;
            @JsonRequired public String         sdp;
                           public UserParams    userVariables;
            @JsonRequired public String        callID;
                           public VideoParams   videoParams;
        }
        public static class Media implements WSObject {
            @JsonRequired  public String callID;
            /**
             * sdp is optional here, while Request.Media requires it.
             */
            public String          sdp;
        }
        public static class Answer implements WSObject {
            @JsonRequired public String            callID;
                                                    /*
                                                    Indicates if the operation was originated by the peer (true)
                                                    or by the local user (false).
                                                    **/
            @JsonRequired public boolean       isPeer;
            /**
             * sdp is optional here, although Request.Answer requires it.
             */
            public String         sdp;
        }
        public static class Display implements WSObject {
            /**
             * Spelled CallID, unlike callID elsewhere; Info below uses the same spelling.
             */
            @JsonRequired public String CallID;
        }
        public static class Info implements WSObject {
            @JsonRequired public String CallID;
        }
        public static class AnsweredElsewhere implements WSObject {
            @JsonRequired public String callID;
        }

        public static class CandidateUpdate implements WSObject {
            /**
             * Both arrays are required, so a notification that only adds candidates must still
             * carry an empty removal array rather than omit it.
             */
            @JsonRequired public IceCandidate[]  didGenerateCandidate;
            @JsonRequired public IceCandidate[]  didRemoveCandidate;
            @JsonRequired public String            callID;
        }
        public static class DTMF implements WSObject {
            @JsonRequired public String            callID;
            @JsonRequired public String           dtmf;
        }
    }
    public static class QualityData {

        /**
         * The callDuration argument is stored in call_duration. None of the arguments is checked,
         * so required fields can still be set to null here.
         */
        public QualityData(Boolean asked, Long callDuration, Integer stars, HashMap<String, Object> answers) {
            this.asked = asked;
            call_duration = callDuration;
            this.stars = stars;
            this.answers = answers;
        }

        @JsonRequired public Boolean                     asked;
        @JsonRequired public Long       call_duration;
        @JsonRequired public Integer                     stars;
        @JsonRequired public HashMap<String, Object>   answers;
    }
    /**
     * The top-level survey description: pre_call and post_call hold the before-call and after-call
     * parts, with result, code and an optional note alongside.
     */
    public static class CallQuality{
        @JsonRequired public PreCall    pre_call;
        @JsonRequired public PostCall   post_call;
        @JsonRequired public Boolean    result;
        @JsonRequired public Integer    code;
                       public String   note;
    }
    public static class PreCall{
        @JsonRequired public Boolean    ask;
        @JsonRequired public String     msg;
    }
    public static class PostCall{
        @JsonRequired public Boolean  ask;
        @JsonRequired public Quality  quality;
    }
    /**
     * ask_if and questions are both string-keyed maps; each questions entry holds an array of
     * Question, so one key can carry several questions.
     */
    public static class Quality{
        @JsonRequired public Integer                    ask_duration;
        @JsonRequired public HashMap<String, String>  ask_if;
        @JsonRequired public HashMap<String, Question[]>  questions;
    }
    /**
     * Only id and type are required; text and params may be missing.
     */
    public static class Question{
        @JsonRequired public String   id;
                       public String  text;
                       public QParams   params;
        @JsonRequired public String    type;
    }
    /**
     * All three fields are boxed and optional, so each may be null after parsing.
     */
    public static class QParams{
        public String   bgtext;
        public Integer  maxlen;
        public Boolean def;
    }
    public static class Request {

        /**
         * Carries only the callID. The reply's callStatus and sdp are optional, and only isSuccess
         * is required.
         */
        public static class ReceivedInvite implements WSObject{
            @JsonRequired public String     callID;

            public ReceivedInvite(String callID) {
                this.callID = callID;
            }

            public class Result implements WSObject {
                               public String     callStatus;
                               public String     sdp;
                @JsonRequired public boolean    isSuccess;
            }
        }

        public static class Info implements WSObject{
            public Info(String callID, String dtmf) {
                this.callID = callID;
                this.dtmf = dtmf;
            }
            @JsonRequired public String             callID;
            @JsonRequired public String             dtmf;

            public class Result implements WSObject {
                @JsonRequired public boolean                isSuccess;
            }
        }

        /**
         * The constructor fills every required field but leaves userVariables and videoParams null
         * for the caller to set.
         */
        public static class Invite implements WSObject {
            @JsonRequired public boolean                screenShare;
            @JsonRequired public boolean                useVideo;
            @JsonRequired public boolean                useStereo;
            @JsonRequired public String                 destinationNumber;
            @JsonRequired public String                 sdp;
                           public UserParams                    userVariables;
                           public VideoParams               videoParams;
            @JsonRequired public String                    callID;

            public Invite( String callID, String sdp, String destinationNumber, boolean useVideo, boolean useStereo, boolean screenShare) {
                this.callID = callID;
                this.sdp = sdp;
                this.destinationNumber = destinationNumber;
                this.useVideo = useVideo;
                this.useStereo = useStereo;
                this.screenShare = screenShare;
            }

            public class Result implements WSObject {
                @JsonRequired public String     callID;
                /**
                 * causeCode is a boxed Integer, so it stays null when the reply omits it.
                 */
                public Integer                  causeCode;
                public String                   message;
            }
        }
        /**
         * A non-static inner class with no constructor, so Java code needs a Request instance to
         * create it and sets callID and action directly. action is a primitive int, so an omitted
         * value reads as 0 and still passes the required check.
         */
        public class Modify implements  WSObject{

            @JsonRequired public String     callID;
            @JsonRequired public int        action;

            public class Result implements WSObject {
                @JsonRequired public String     callID;
                @JsonRequired public boolean      isSuccess;
                @JsonRequired public int action;
            }
        }
        /**
         * Has no constructor; callID and sdp are assigned directly after creation.
         */
        public static class Media implements WSObject {
            @JsonRequired public String             callID;
            @JsonRequired public String             sdp;
            public class Result implements WSObject {
                @JsonRequired public boolean                    isSuccess;

            }
        }
        public static class Answer implements WSObject{
            @JsonRequired public String             callID;
            @JsonRequired public String             sdp;

            public Answer( String callID, String sdp) {
                this.callID = callID;
                this.sdp = sdp;
            }

            public class Result implements WSObject {
                public String           callStatus;
                @JsonRequired public boolean          isSuccess;
            }

        }
        /**
         * The constructor sets only callID, so cause stays null unless assigned afterwards.
         */
        public static class Bye implements WSObject{
            @JsonRequired public String             callID;
                           public String             cause;
            public Bye(String callID) {
                this.callID = callID;
            }

            public class Result implements WSObject {
                @JsonRequired public boolean                    isSuccess;
            }
        }
        /**
         * Both candidate arrays are required, so the side with no changes must be an empty array
         * rather than null.
         */
        public static class CandidateUpdate implements WSObject {
            @JsonRequired public IceCandidate[] didRemoveCandidate;
            @JsonRequired public IceCandidate[] didGenerateCandidate;
            @JsonRequired public String              callID;

            public class Result implements WSObject{
                @JsonRequired public boolean            isSuccess;
            }
        }
    }

    public static class UserParams implements WSObject {
        public String           firstName;
        public String           lastName;
        public String           avatarURL;
    }

    public static class IceCandidate implements WSObject {
        /**
         * The full constructor serves candidates built in code; the empty one below gives
         * reflective creation, such as Gson's, a no-arg constructor to use.
         */
        public IceCandidate(String sdpMid, String sdp, int sdpMLineIndex) {
            this.sdpMid         = sdpMid;
            this.sdp            = sdp;
            this.sdpMLineIndex  = sdpMLineIndex;
        }

        public IceCandidate() {
        }

        /**
         * sdpMid is optional, while sdp and the primitive sdpMLineIndex are required.
         */
        public String      sdpMid;

        @JsonRequired public String     sdp;

        @JsonRequired public int        sdpMLineIndex;
    }

    /**
     * All five limits are primitive ints, so missing keys read as 0 and the required check cannot
     * catch them.
     */
    public static class VideoParams implements WSObject {
        @JsonRequired public int              maxHeight;
        @JsonRequired public int              maxWidth;
        @JsonRequired public int              minFrameRatel;
        @JsonRequired public int              minHeight;
        @JsonRequired public int              minWidth;
    }
}
