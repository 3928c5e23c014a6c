/*
 * Resolves the service endpoints: each getter returns the matching AccountManager field when it is
 * non-null and a built-in address otherwise. buildUrl and buildFileUrl put file names under the
 * files base.
 */
package unnamed;

public class Urls {
    public static String apiVersion = "20180323";
    public static String tokenA = "TOKEN_A_PLACEHOLDER";
    public static String tokenB = "TOKEN_B_PLACEHOLDER";

    public static String getWebSocketUrl() {
        String url = AccountManager.wsUrl;
        if (url != null) {
            return url;
        }
        return "wss://ws.service.example/wssclientv2";
    }

    public static String getApiBaseUrl() {
        String url = AccountManager.apiUrl;
        if (url != null) {
            return url;
        }
        return "https://api.service.example/app/api/";
    }

    public static String getFilesBaseUrl() {
        String url = AccountManager.filesUrl;
        if (url != null) {
            return url;
        }
        return "https://api.service.example/app/files/";
    }

    public static String buildUrl(String file) {
        // Null gives an empty string, and any value starting with "http" is returned unchanged.
        // Otherwise "x.png" becomes the files base followed by "file/x.png".
        if (file == null) return "";
        String url = file;
        if (!url.startsWith("http")) {
            url = String.format("%sfile/%s", getFilesBaseUrl(), file);
        }
        return url;
    }

    public static String buildFileUrl(String filename, String extension, boolean encode) {
        // The extension is passed through AppUtils.encode only when encode is true. Any exception
        // is printed and the method returns an empty string.
        try {
            return String.format("%sfile/%s.%s", getFilesBaseUrl(), filename, encode ? AppUtils.encode(extension) : extension);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
