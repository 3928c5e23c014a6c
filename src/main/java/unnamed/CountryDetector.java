/*
 * Works out a country code for the device by trying several sources in a fixed order and keeping
 * the first non-empty one. The order is: the mobile network country (only on GSM phones), a stored
 * preference (only when a Geocoder is present), the SIM country and the default locale's country.
 * If all are empty it uses a fixed default, and the result is upper-cased. One shared instance
 * built from the application context is handed out by getInstance. The class also supplies a
 * device identifier.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import valdemex.tamos.app.AppController;

public class CountryDetector {
    /**
     * Used only when every source in detectCountry yields null or an empty string.
     */
    public final String defaultCountry = "TJ";

    public final Context context;
    public final TelephonyManager telephonyManager;
    public final LocationManager locationManager;
    public final LocaleProvider localeProvider;

    /**
     * Created lazily from the application context, so the shared instance holds no Activity.
     */
    public static CountryDetector instance;

    public CountryDetector(Context context) {
        this(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), (LocationManager) context.getSystemService(Context.LOCATION_SERVICE), new LocaleProvider());
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Once it exists, the
     * context argument of later calls is ignored.
     */
    public static synchronized CountryDetector getInstance(Context context) {
        if (instance == null)
            instance = new CountryDetector(context.getApplicationContext());

        return instance;
    }

    public String detectCountry() {
        String networkCountry = null;

        // 1. Telephone network country
        if (isGsmPhone())
            networkCountry = getNetworkCountry();
        // 2. Preference
        if (TextUtils.isEmpty(networkCountry))
            networkCountry = getPreferenceCountry();
        // 3. SIM card country
        if (TextUtils.isEmpty(networkCountry))
            networkCountry = getSimCountry();
        // 4. Country of the default locale
        if (TextUtils.isEmpty(networkCountry))
            networkCountry = getLocaleCountry();

        // TextUtils.isEmpty covers both null and "", so an empty locale country also falls through
        // to the default.
        if (TextUtils.isEmpty(networkCountry))
            networkCountry = defaultCountry;

        // Locale.US keeps the upper-casing independent of the device language, for example "tj"
        // becomes "TJ".
        return networkCountry.toUpperCase(Locale.US);
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // Reads the telephony device id only when the manager exists, the phone-state permission
        // is held and the API level is below Android 10 (Q). In any other case, or when that id is
        // null, it returns the ANDROID_ID secure setting.
        if (telephonyManager != null && AppUtils.hasPhoneStatePermission(AppController.getApp()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String id = telephonyManager.getDeviceId();
            if (id != null) {
                return id;
            }
        }
        return Settings.Secure.getString(AppController.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Locale.getCountry returns an empty string when the locale has no country, and detectCountry
     * treats that as missing.
     */
    public final String getLocaleCountry() {
        Locale locale = localeProvider.getLocale();
        if (locale != null)
            return locale.getCountry();

        return null;
    }

    /**
     * Reads the "preference_current_country" default preference, and skips it entirely when no
     * Geocoder backend is present.
     */
    public final String getPreferenceCountry() {
        if (!Geocoder.isPresent())
            return null;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("preference_current_country", null);
    }

    /**
     * These telephony helpers assume a telephony service was found; getDeviceId is the only method
     * here that checks the manager for null.
     */
    public final String getNetworkCountry() {
        return telephonyManager.getNetworkCountryIso();
    }

    public final String getSimCountry() {
        return telephonyManager.getSimCountryIso();
    }

    public final boolean isGsmPhone() {
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    /**
     * Takes the managers and the locale source directly, while the one-argument constructor looks
     * them up from system services.
     */
    public CountryDetector(Context context, TelephonyManager telephonyManager, LocationManager locationManager, LocaleProvider localeProvider) {
        this.telephonyManager = telephonyManager;
        this.locationManager = locationManager;
        this.localeProvider = localeProvider;
        this.context = context;
    }

    /**
     * Wraps Locale.getDefault so that a different locale source can be passed to the four-argument
     * constructor.
     */
    public static class LocaleProvider {
        public Locale getLocale() {
            return Locale.getDefault();
        }
    }
}
