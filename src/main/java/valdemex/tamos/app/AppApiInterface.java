/*
 * Declares the Retrofit endpoints the app calls. Every method takes its target address through
 * @Url rather than a fixed path, and returns a raw ResponseBody call that the caller parses
 * itself.
 */
package valdemex.tamos.app;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppApiInterface {

    /**
     * Sends the body map as form-urlencoded fields together with the given headers.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postRequest(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> body,
            @Url String url
    );

    @GET
    Call<ResponseBody> sync(
            @HeaderMap Map<String, String> headers,
            @Url String url
    );

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Same streaming download as downloadFile, but with no extra headers.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadBground(
            @Url String url
    );

    @POST
    @Multipart
    Call<ResponseBody> uploadFile(
            @Url String contentType,
            @HeaderMap Map<String, String> headers,
            @Part MultipartBody.Part file
    );

    /**
     * Builds a multipart request with two named text parts, document_type and passport_type, plus
     * one file part.
     */
    @Multipart
    @POST
    Call<ResponseBody> submitDocument(
            @HeaderMap Map<String, String> headers,
            @Part("document_type") RequestBody document_type,
            @Part("passport_type") RequestBody passport_type,
            @Part MultipartBody.Part file,
            @Url String url
    );
}
