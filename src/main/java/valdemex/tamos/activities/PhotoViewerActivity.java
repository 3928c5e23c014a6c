package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;

import unnamed.AppUtils;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.ImageLoader2;
import unnamed.PhoneNumber;
import unnamed.ThemedActivity;

/**
 * Full-screen viewer. Type 2 pages through the photos and videos of the chat EXTRA_CHAT_ID,
 * starting at EXTRA_MESSAGE_ID (a video opens in the system player on tap); type 3 shows the
 * avatar of the phone EXTRA_PHONE_ID.
 */
public class PhotoViewerActivity extends ThemedActivity {

    public int type;
    public ViewPager viewPager;
    public List<ChatMessage2> mediaMessages = new ArrayList<>();
    public String avatarSource;

    /**
     * The third, fourth and fifth arguments are unused by every caller (null, 0, null).
     */
    public static void launch(Activity activity, int type, String title, int position, String path, String phoneId, String chatId, String messageId) {
        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_PHONE_ID", phoneId);
        intent.putExtra("EXTRA_CHAT_ID", chatId);
        intent.putExtra("EXTRA_MESSAGE_ID", messageId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("", true);
        type = getIntent().getIntExtra("EXTRA_TYPE", 2);

        FrameLayout parent = new FrameLayout(this);
        parent.setBackgroundColor(Color.BLACK);
        setContentView(parent);

        int startPosition = 0;
        if (type == 3) {
            PhoneNumber phone = ContactsRepository.getInstance().findPhoneById(getIntent().getStringExtra("EXTRA_PHONE_ID"));
            if (phone != null) {
                avatarSource = phone.getLocalAvatarUrl() != null ? phone.getLocalAvatarUrl() : phone.getRemouteAvatarUrl();
            }
        } else {
            List<ChatMessage2> messages = ChatRepository.getInstance().getChatMessages(getIntent().getStringExtra("EXTRA_CHAT_ID"), 2);
            if (messages != null) {
                mediaMessages = messages;
            }
            String messageId = getIntent().getStringExtra("EXTRA_MESSAGE_ID");
            for (int i = 0; i < mediaMessages.size(); i++) {
                if (mediaMessages.get(i).getMessageId() != null && mediaMessages.get(i).getMessageId().equals(messageId)) {
                    startPosition = i;
                    break;
                }
            }
        }

        viewPager = new ViewPager(this);
        parent.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        viewPager.setAdapter(new MediaPagerAdapter());
        viewPager.setCurrentItem(startPosition, false);
    }

    /**
     * The local file when there is one, else the remote address.
     */
    public static String sourceOf(ChatMessage2 message) {
        if (message.getMedia() == null) {
            return null;
        }
        String local = message.getMedia().getLocalPath();
        if (local != null && new File(local).exists()) {
            return local;
        }
        return message.getMedia().getRemoteUrl();
    }

    public class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return type == 3 ? 1 : mediaMessages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(PhotoViewerActivity.this);
            ImageView imageView = new ImageView(PhotoViewerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            if (type == 3) {
                ImageLoader2.with(PhotoViewerActivity.this).load(avatarSource).placeholder(R.drawable.ic_avatar).into(imageView);
            } else {
                final ChatMessage2 message = mediaMessages.get(position);
                ImageLoader2.with(PhotoViewerActivity.this).load(sourceOf(message)).into(imageView);
                if (message.getType() == 3) {
                    ImageView playView = new ImageView(PhotoViewerActivity.this);
                    playView.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    playView.setColorFilter(Color.WHITE);
                    page.addView(playView, new FrameLayout.LayoutParams(AppController.scaleUp(64), AppController.scaleUp(64), Gravity.CENTER));
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AppUtils.openFile(new File(message.getMedia().getLocalPath()), PhotoViewerActivity.this);
                            } catch (Exception e) {
                                AppController.logMessage("PhotoViewerActivity", e.getMessage());
                            }
                        }
                    });
                }
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
