package valdemex.tamos.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.List;
import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * A place: shows the title and the coordinates, and opens them in a maps app on tap. In pick mode
 * it finds the device's location (LocationManager) and "send" returns it for request 5 as
 * "address" (the geocoded address, or null), "lat" and "lng".
 */
public class MapActivity extends ThemedActivity implements LocationListener {

    public static final int REQUEST_LOCATION = 5;
    public static final int PERMISSION_LOCATION = 77;

    public boolean pick;
    public double lat;
    public double lng;
    public String title;
    public Location location;
    public TextView titleText;
    public TextView coordinatesText;
    public TextView actionButton;

    public static void start(Activity activity, boolean pick, double lat, double lng, String title) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("EXTRA_PICK", pick);
        intent.putExtra("EXTRA_LAT", lat);
        intent.putExtra("EXTRA_LNG", lng);
        intent.putExtra("EXTRA_TITLE", title);
        activity.startActivityForResult(intent, REQUEST_LOCATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pick = getIntent().getBooleanExtra("EXTRA_PICK", false);
        lat = getIntent().getDoubleExtra("EXTRA_LAT", 0.0);
        lng = getIntent().getDoubleExtra("EXTRA_LNG", 0.0);
        title = getIntent().getStringExtra("EXTRA_TITLE");
        setActionBarTitle(getString(R.string.location), true);

        int padding = AppController.scaleUp(20);
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.setPadding(padding, padding * 2, padding, padding);
        parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(parent);

        ImageView pin = new ImageView(this);
        pin.setImageResource(R.drawable.ic_place_black_24dp);
        pin.setColorFilter(ThemeColors.getColor("key_tamosColor"));
        parent.addView(pin, AppController.scaleUp(64), AppController.scaleUp(64));

        titleText = new TextView(this);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleText.setTypeface(AppUtils.getTypeface());
        titleText.setPadding(0, padding, 0, 0);
        parent.addView(titleText, -1, -2);

        coordinatesText = new TextView(this);
        coordinatesText.setGravity(Gravity.CENTER);
        coordinatesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        coordinatesText.setTextColor(ThemeColors.getColor("key_greyColor"));
        coordinatesText.setPadding(0, padding / 2, 0, padding);
        parent.addView(coordinatesText, -1, -2);

        actionButton = new TextView(this);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        actionButton.setTextColor(ThemeColors.getColor("key_whiteColor"));
        actionButton.setBackgroundColor(ThemeColors.getColor("key_tamosColor"));
        parent.addView(actionButton, -1, AppController.scaleUp(48));

        if (pick) {
            titleText.setText(R.string.locating);
            actionButton.setText(R.string.send_location);
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLocation();
                }
            });
            if (AppUtils.hasFineLocationPermission(this)) {
                findLocation();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
            }
        } else {
            titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.geo_location) : title);
            coordinatesText.setText(formatCoordinates(lat, lng));
            actionButton.setText(R.string.open_in_maps);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
                    } catch (Exception e) {
                        AppController.logMessage("MapActivity", e.getMessage());
                    }
                }
            });
        }
    }

    public static String formatCoordinates(double lat, double lng) {
        return String.format(Locale.US, "%.6f, %.6f", lat, lng);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_LOCATION) {
            if (AppUtils.hasFineLocationPermission(this)) {
                findLocation();
            } else {
                titleText.setText(R.string.location_unavailable);
            }
        }
    }

    /**
     * The last known fix of any provider shows at once; the first new fix of each enabled
     * provider replaces it when newer.
     */
    @SuppressLint("MissingPermission")
    public void findLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
        if (location == null) {
            titleText.setText(R.string.locating);
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if (location != null && newLocation.getTime() < location.getTime()) {
            return;
        }
        location = newLocation;
        titleText.setText(R.string.your_location);
        coordinatesText.setText(formatCoordinates(location.getLatitude(), location.getLongitude()));
        actionButton.setEnabled(true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void sendLocation() {
        if (location == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("address", findAddress(location.getLatitude(), location.getLongitude()));
        data.putExtra("lat", location.getLatitude());
        data.putExtra("lng", location.getLongitude());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The first address line the platform geocoder gives, or null without one.
     */
    public String findAddress(double latitude, double longitude) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0).getAddressLine(0);
                }
            }
        } catch (Exception e) {
            AppController.logMessage("MapActivity", e.getMessage());
        }
        return null;
    }

    @Override
    public void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
