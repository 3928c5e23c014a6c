/*
 * Lazily builds one shared Retrofit instance whose OkHttp client pins the API host's certificates
 * and uses 60-second connect, write and read timeouts. The first call to getRetrofit fixes the
 * base URL and client settings, and every later call returns that cached instance.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiClientProvider {

    /**
     * Public and static, so any setting applied to this builder before the first getRetrofit call
     * is carried into the built client.
     */
    public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public static Retrofit retrofit;

    public static Retrofit getRetrofit()
    {
        // The client is built only while no instance exists, so later changes to clientBuilder or
        // the base URL have no effect.
        if (retrofit == null) {

            // OkHttp accepts the connection when the server's certificate chain matches any one of
            // these three pins for the host.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("api.server.example", "sha256/ZcFgdVvhbi7PHmliBOVRgbKS3TvO7asVgBFjySfEOpc=")
                    .add("api.server.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
                    .add("api.server.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
                    .build();

            clientBuilder.certificatePinner(certificatePinner);

            clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
            clientBuilder.readTimeout(60, TimeUnit.SECONDS);

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(Urls.getApiBaseUrl());
            // The client is built from the shared builder at this moment, capturing the pinner and
            // timeouts set just above.
            builder.client(clientBuilder.build());
            retrofit = builder.build();
        }

        return retrofit;
    }
}
