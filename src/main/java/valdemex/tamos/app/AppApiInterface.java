package valdemex.tamos.app;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import unnamed.Call2;
import unnamed.FieldMap;
import unnamed.FormUrlEncoded;
import unnamed.GET;
import unnamed.Multipart;
import unnamed.ParameterQualifier;
import unnamed.Part;
import unnamed.ProxyMethod;
import unnamed.RequestPath;
import unnamed.Url;

/**
 * Request declarations whose target address is passed per call through the Url parameter, so one
 * interface serves any endpoint; the header maps are supplied by the caller on every call.
 */
public interface AppApiInterface {

    @FormUrlEncoded
    @RequestPath
    Call2<ResponseBody> postRequest(
            @ParameterQualifier Map<String, String> headers,
            @FieldMap Map<String, String> body,
            @Url String url
    );

    @GET
    Call2<ResponseBody> sync(
            @ParameterQualifier Map<String, String> headers,
            @Url String url
    );

    /**
     * Unlike sync, the Url comes first here and the header map second.
     */
    @GET
    @ProxyMethod
    Call2<ResponseBody> downloadFile(
            @Url String url,
            @ParameterQualifier Map<String, String> headers
    );

    @GET
    @ProxyMethod
    Call2<ResponseBody> downloadBground(
            @Url String url
    );

    /**
     * The Url parameter here is named contentType but is bound as the request address, the same as
     * url in the other methods.
     */
    @RequestPath
    @Multipart
    Call2<ResponseBody> uploadFile(
            @Url String contentType,
            @ParameterQualifier Map<String, String> headers,
            @Part MultipartBody.Part file
    );

    /**
     * The two text parts go out under the fixed form names document_type and passport_type,
     * alongside the file part.
     */
    @Multipart
    @RequestPath
    Call2<ResponseBody> submitDocument(
            @ParameterQualifier Map<String, String> headers,
            @Part("document_type") RequestBody document_type,
            @Part("passport_type") RequestBody passport_type,
            @Part MultipartBody.Part file,
            @Url String url
    );
}
