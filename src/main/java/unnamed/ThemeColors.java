/*
 * Resolves UI color keys to ARGB ints for the theme stored under "pref_theme", reading that
 * preference again on every getColor call, so a theme change takes effect on the next lookup.
 * Preset themes look the key up in their own palette. The "costum" theme reads one stored color
 * and applies it only to a few keys, with fixed alphas for the call-screen keys and the default
 * palette for the rest. withAlpha replaces a color's alpha, and getThemeOptions supplies the
 * preset names with their title strings.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

/**
 * Three preset palettes share the same keys, and getColor picks one by the "pref_theme"
 * preference. The maps are public and mutable, so a put made elsewhere changes every later lookup.
 */
public class ThemeColors {
  public static HashMap<String, Integer> defaultColors = new HashMap<>();
  public static HashMap<String, Integer> darkColors = new HashMap<>();
  public static HashMap<String, Integer> lightColors = new HashMap<>();

  static {
    // Values are 0xAARRGGBB ints, the same layout that Color.argb and withAlpha use.
    defaultColors.put("key_tamosColor",     0xff3b3e60);
    defaultColors.put("key_actionBar",      0xff3b3e60);
    defaultColors.put("key_actionBarText",  0xffffffff);
    defaultColors.put("key_statusBar",      0xff323553);
    defaultColors.put("key_mainBackground", 0xffffffff);
    defaultColors.put("key_emptyView",      0xff96989a);
    defaultColors.put("key_blockView",      0xffffffff);
    defaultColors.put("key_textContenColor",    0xff636363);
    defaultColors.put("key_rowTextBlack",            0xff000000);
    defaultColors.put("key_recordTime",           0xff4d4c4b);
    defaultColors.put("key_deviderGrey",               0xffd5d5d5);
    defaultColors.put("key_emojiBackground",       0xffeceff1);
    defaultColors.put("key_emojiIcons",            0x61000000);
    defaultColors.put("key_textSecondaryColor",    0xff737373);
    defaultColors.put("key_handleFastScroll",    0xff8a8a8a);
    defaultColors.put("key_greyColor",    0xff96989a);
    // Copies the value present at this point, so the key_tamosColor entry must be put first; a
    // later change to key_tamosColor does not carry over.
    defaultColors.put("key_messageStatusIcon", defaultColors.get("key_tamosColor"));
    defaultColors.put("key_selectContactPanel", 0xffd9d9d9);
    defaultColors.put("key_incallDialpadBackground", 0xffffffff);
    defaultColors.put("key_colorPrimaryLight", 0xff3a699b);
    defaultColors.put("key_whiteColor",       0xffffffff);
    defaultColors.put("key_badgeDefault",     0xb3ffffff);
    defaultColors.put("key_badgeSelect",       0xffffffff);
    defaultColors.put("key_tabCounter",        0xffffffff);
    defaultColors.put("key_tabCounterText",    defaultColors.get("key_tamosColor"));


    // The call-screen entries carry partial alpha in their top byte (0xe9, 0xe9, 0xcc), unlike
    // most entries, which start with 0xff.
    defaultColors.put("key_callScreenBackground",    0xe93b3e60);
    defaultColors.put("key_callGradientCenter",    0xe9323553);
    defaultColors.put("key_callGradientEnd",    0xcc545886);


    darkColors.put("key_tamosColor",     0xff30a0a8);
    darkColors.put("key_actionBar",      0xff242728);
    darkColors.put("key_actionBarText",  0xffffffff);
    darkColors.put("key_statusBar",      0xff1d1f20);
    darkColors.put("key_mainBackground", 0xff131617);
    darkColors.put("key_emptyView",      0xffffffff);
    darkColors.put("key_blockView",      0xff171819);
    darkColors.put("key_textContenColor",    0xfff9f9f9);
    darkColors.put("key_rowTextBlack",            0xfff2f2f2);
    darkColors.put("key_recordTime",           0xfff2f2f2);
    darkColors.put("key_deviderGrey",               0xff585b5c);
    darkColors.put("key_emojiBackground",       0xff232323);
    darkColors.put("key_emojiIcons",            0xff4d4d4d);
    darkColors.put("key_textSecondaryColor",    0xff737373);
    darkColors.put("key_handleFastScroll",    0xff8a8a8a);
    darkColors.put("key_greyColor",    0xff96989a);
    // Several dark keys are copies of earlier dark entries rather than literals, so each must come
    // after the entry it reads.
    darkColors.put("key_messageStatusIcon", darkColors.get("key_textContenColor"));
    darkColors.put("key_selectContactPanel", darkColors.get("key_actionBar"));
    darkColors.put("key_incallDialpadBackground", darkColors.get("key_blockView"));
    darkColors.put("key_colorPrimaryLight", 0xff195256);
    darkColors.put("key_whiteColor",       0xffffffff);
    darkColors.put("key_badgeDefault",     0xb3ffffff);
    darkColors.put("key_badgeSelect",       0xffffffff);
    darkColors.put("key_tabCounter",        darkColors.get("key_tamosColor"));
    // Reads key_whiteColor, put two lines above, so the order of these puts matters.
    darkColors.put("key_tabCounterText",    darkColors.get("key_whiteColor"));

    darkColors.put("key_callScreenBackground",    0xe9242728);
    darkColors.put("key_callGradientCenter",    0xe91b1d1e);
    darkColors.put("key_callGradientEnd",    0xcc2d3132);


    lightColors.put("key_tamosColor",     0xff000000);
    lightColors.put("key_actionBar",      0xffffffff);
    lightColors.put("key_actionBarText",  0xff000000);
    lightColors.put("key_statusBar",      0xfff0f0f0);
    lightColors.put("key_mainBackground", 0xffffffff);
    lightColors.put("key_emptyView",      0xff96989a);
    lightColors.put("key_blockView",      0xffffffff);
    lightColors.put("key_textContenColor",    0xff000000);
    lightColors.put("key_rowTextBlack",            0xff000000);
    lightColors.put("key_recordTime",           0xff4d4c4b);
    lightColors.put("key_deviderGrey",               0xffd5d5d5);
    lightColors.put("key_emojiBackground",       0xffeceff1);
    lightColors.put("key_emojiIcons",            0x61000000);
    lightColors.put("key_textSecondaryColor",    0xff737373);
    lightColors.put("key_handleFastScroll",    0xff8a8a8a);
    lightColors.put("key_greyColor",    0xff96989a);
    lightColors.put("key_messageStatusIcon", lightColors.get("key_tamosColor"));
    lightColors.put("key_selectContactPanel", 0xffd9d9d9);
    lightColors.put("key_incallDialpadBackground", 0xffffffff);
    lightColors.put("key_colorPrimaryLight", 0xfff0f0f0);
    lightColors.put("key_whiteColor",       0xffffffff);
    // Masking with 0xffffffff leaves every bit of an int as it is, so the stored value is
    // 0xb3000000.
    lightColors.put("key_badgeDefault",     0xb3000000 & 0xffffffff);
    lightColors.put("key_badgeSelect", 0xff000000);
    lightColors.put("key_tabCounter",        lightColors.get("key_tamosColor"));
    lightColors.put("key_tabCounterText",    lightColors.get("key_whiteColor"));

    lightColors.put("key_callScreenBackground",   0xffffffff);
    lightColors.put("key_callGradientCenter",    0xe9e1e1e1);
    lightColors.put("key_callGradientEnd",    0xccffffff);
  }

  /**
   * Keeps only the low 24 RGB bits of color and puts alpha on top, discarding any alpha already
   * present; e.g. withAlpha(0xff3b3e60, 233) gives 0xe93b3e60.
   */
  public static int withAlpha(int color, int alpha) {
    return Color.argb(alpha,
            (color >> 16) & 0xff,
            (color >> 8) & 0xff,
            (color) & 0xff);
  }

  public static String getThemeName() {
    // Falls back to "default" when the preference is unset. getColor reads the same preference on
    // its own rather than calling this.
    return AppController.getApp().getStringPref("pref_theme", "default");
  }

  /**
   * These names must match the cases in getColor. "costum" is not one of the options offered
   * here.
   */
  public static ArrayList<ThemeOption> getThemeOptions() {
    ArrayList<ThemeOption> options = new ArrayList<>();
    options.add(new ThemeOption("default", R.string.defaultt));
    options.add(new ThemeOption("dark",    R.string.dark));
    options.add(new ThemeOption("light",   R.string.light));
    return options;
  }

  /**
   * Pairs a theme name as stored in "pref_theme" with a string resource id for its title.
   */
  public static class ThemeOption {
    public String name;
    public int titleResId;

    public ThemeOption(String name, int titleResId) {
      this.name = name;
      this.titleResId = titleResId;
    }

    public String getName() {
      return name;
    }

    public int getTitleResId() {
      return titleResId;
    }
  }

  /**
   * The palette lookup is unboxed into an int, so a key absent from the chosen map throws
   * NullPointerException rather than returning a color.
   */
  public static int getColor(String key) {
    String theme = AppController.getApp().getStringPref("pref_theme", "default");
    int color;

    switch(theme) {
      // The default label shares the "default" body, so any unrecognized theme name uses the
      // default palette.
      default:
      case "default":
        color = defaultColors.get(key);
        break;
      case "dark":
        color = darkColors.get(key);
        break;
      case "light":
        color = lightColors.get(key);
        break;
      case "costum":
        // The stored custom color falls back to 0xff000000 when the preference is unset.
        color = AppController.getApp().getIntPref("pref_theme_costum", 0xff000000);

        if (key.equals("key_tamosColor") || key.equals("key_actionBar") || key.equals("key_statusBar")) {
          // these keys use the custom color as is
        } else {
          if (key.equals("key_callScreenBackground")) {
            // 233, 249 and 204 are 0xe9, 0xf9 and 0xcc, so the custom color keeps its RGB and only
            // its alpha is set; e.g. a custom 0xff123456 becomes 0xe9123456 here.
            color = withAlpha(color, 233);
          } else if (key.equals("key_callGradientCenter")) {
            color = withAlpha(color, 249);
          } else if (key.equals("key_callGradientEnd")) {
            color = withAlpha(color, 204);
          } else if (key.equals("key_colorPrimaryLight")){
            // the custom color is used as is
          } else {
            // All remaining keys use the default palette rather than the custom color, with the
            // same unboxing rule for unknown keys.
            color = defaultColors.get(key);
          }
        }
        break;
    }

    return color;
  }
}
