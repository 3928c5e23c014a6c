package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * Keeps the picked variants in memory and persists their text to shared preferences, joined by
 * "~". Picking a base emoji again forgets its variant.
 */
public final class VariantEmojiManagerImpl implements VariantEmojiManager {
    @NonNull public final Context context;
    @NonNull public List<Emoji> variantsList = new ArrayList<>(0);

    public VariantEmojiManagerImpl(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Emoji getVariant(@NonNull Emoji desiredEmoji) {
        if (variantsList.isEmpty()) {
            String saved = getPrefs().getString("variant-emojis", "");
            StringTokenizer tokenizer = new StringTokenizer(saved, "~");
            while (tokenizer.hasMoreTokens()) {
                Emoji emoji = EmojiRepository.getInstance().findEmoji(tokenizer.nextToken());
                if (emoji != null) {
                    variantsList.add(emoji);
                }
            }
        }
        Emoji base = desiredEmoji.getBase();
        for (Emoji variant : variantsList) {
            if (base.equals(variant.getBase())) {
                return variant;
            }
        }
        return desiredEmoji;
    }

    @Override
    public void addVariant(@NonNull Emoji newVariant) {
        Emoji base = newVariant.getBase();
        Iterator<Emoji> iterator = variantsList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getBase().equals(base)) {
                iterator.remove();
            }
        }
        if (!newVariant.equals(base)) {
            variantsList.add(newVariant);
        }
    }

    @Override
    public void persist() {
        if (variantsList.isEmpty()) {
            getPrefs().edit().remove("variant-emojis").apply();
        } else {
            StringBuilder saved = new StringBuilder(variantsList.size() * 5);
            for (Emoji variant : variantsList) {
                if (saved.length() > 0) {
                    saved.append("~");
                }
                saved.append(variant.getUnicode());
            }
            getPrefs().edit().putString("variant-emojis", saved.toString()).apply();
        }
    }

    public final SharedPreferences getPrefs() {
        return context.getSharedPreferences("variant-emoji-manager", Context.MODE_PRIVATE);
    }
}
