package unnamed;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import valdemex.tamos.app.AppController;
import valdemex.tamos.data.Country;

/**
 * Phone number forms: the dialling form (country code and number, digits only, as the server
 * keys users), the display form ("+992 93 123 4567"), and the country a number belongs to. A
 * number without a country code is read in the device's country.
 */
public class Decoder {
    private static final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    private static String defaultRegion() {
        return CountryDetector.getInstance(AppController.getApp()).detectCountry();
    }

    /** Parses a number; digits that start with a known country code count as international. */
    private static Phonenumber.PhoneNumber parse(String number, String region) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String digits = PhoneNumberUtil.normalizeDigitsOnly(number);
        try {
            if (number.trim().startsWith("+") || number.startsWith("00")) {
                return util.parse(number.startsWith("00") ? "+" + number.substring(2) : number, region);
            }
            Phonenumber.PhoneNumber national = util.parse(digits, region);
            if (util.isValidNumber(national)) {
                return national;
            }
            Phonenumber.PhoneNumber international = util.parse("+" + digits, region);
            return util.isValidNumber(international) ? international : national;
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** The dialling form: country code and national number, digits only. */
    public static String formatNumber(String number, String region) {
        Phonenumber.PhoneNumber parsed = parse(number, region);
        if (parsed == null) {
            return number == null ? null : PhoneNumberUtil.normalizeDigitsOnly(number);
        }
        return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
    }

    public static String formatNumber(String number) {
        return formatNumber(number, defaultRegion());
    }

    /** The display form, or the number as given when it can't be read. */
    public static String decode(String number) {
        Phonenumber.PhoneNumber parsed = parse(number, defaultRegion());
        return parsed == null ? number : util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    /** A dialled number with only its digits and a leading +; the number key is the stored number reversed. */
    public static String normalizeNumber(String number, String numberKey) {
        if (TextUtils.isEmpty(number) && !TextUtils.isEmpty(numberKey)) {
            number = new StringBuilder(numberKey).reverse().toString();
        }
        return number == null ? null : PhoneNumberUtils.normalizeNumber(number);
    }

    /** The digits of a number, without separators or a plus sign. */
    public static String normalizePhone(String phone) {
        return phone == null ? "" : PhoneNumberUtil.normalizeDigitsOnly(phone);
    }

    /** The country a number belongs to, or the device's country when it can't be told. */
    public static Country getCountry(String number) {
        Phonenumber.PhoneNumber parsed = parse(number, defaultRegion());
        String region = parsed == null ? null : util.getRegionCodeForNumber(parsed);
        if (region == null || !util.getSupportedRegions().contains(region)) {
            region = defaultRegion();
        }
        return new Country(region, new Locale("", region).getDisplayCountry(), "+" + util.getCountryCodeForRegion(region));
    }

    /** The label shown under an unknown number: its country's name. */
    public static String getNumberLabel(String number) {
        return getCountry(number).getName();
    }
}
