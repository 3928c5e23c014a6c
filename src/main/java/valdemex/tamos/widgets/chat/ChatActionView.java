/*
 * Draws a centred service line in a chat over a rounded background whose outline follows the width
 * of each text line. The text comes from a ChatMessage2's type or, when there are no details, from
 * a formatted custom date. Setting details or a custom date clears lastMeasuredWidth, so onMeasure
 * builds the text and calls buildLayout. buildLayout fills layout, contentHeight and the text
 * offsets that onDraw and the measured height depend on. Paints and corner drawables are static,
 * so every instance shares them, and initResources recolours all views at once.
 */
package valdemex.tamos.widgets.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;

import unnamed.ChatDetailOptions;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.TimeFormatter;

public class ChatActionView extends View {

    public Context context;
    public ChatMessage2 chatDetails = null;
    /**
     * Created by whichever instance is constructed first and shared by every instance; all text,
     * links included, is drawn in white at scaleUp(16).
     */
    public static TextPaint textPaint;
    public static Paint paint;
    /**
     * In cornerOutDrawables, indexes 0 to 3 are drawn at top-left, top-right, bottom-right and
     * bottom-left. In cornerInDrawables, 2 and 3 sit below a line narrower than the next, and 0
     * and 1 above a line narrower than the previous, each pair left then right.
     */
    public static Drawable[] cornerOutDrawables = new Drawable[4];
    public static Drawable[] cornerInDrawables = new Drawable[4];
    /**
     * Built by buildLayout; while it is still null, onDraw draws nothing.
     */
    public StaticLayout layout;
    public int maxLineWidth = 0;
    /**
     * Ceiled bottom of the lowest line; the measured height is this plus scaleUp(14), which leaves
     * room for padding above and below the text.
     */
    public int contentHeight = 0;
    public int textTopPadding = 0;
    /**
     * Horizontal shift that centres the layout, which is scaleUp(30) narrower than the view.
     */
    public int textOffsetX = 0;
    /**
     * customDate and customText are used only when chatDetails is null; customText is the
     * formatted form of customDate and becomes the displayed text.
     */
    public long customDate;
    public CharSequence customText;
    /**
     * Width the current layout was built for. onMeasure rebuilds the text only when the width
     * changes, and the setters set this to 0 to force a rebuild.
     */
    public int lastMeasuredWidth = 0;

    /**
     * Receives onMessageRead when details with a status below 3 are bound, except for types 92 and
     * 98.
     */
    public ChatMessageView.MessageActionListener delegate;

    public ChatActionView(@NonNull Context context) {
        super(context);
        this.context = context;

        // Only the first construction creates the paint; later instances reuse it.
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AppController.scaleUp(16));
            textPaint.setColor(0xffffffff);
            textPaint.linkColor = 0xffffffff;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // initResources returns early while paint is null, so it is called only after paint
            // exists; here it loads and tints the shared corner drawables.
            initResources();
        }
    }

    /**
     * Loads the eight corner drawables and colours paint from color_bg_chat_action0. A MULTIPLY
     * filter of the same colour tints every drawable, so the corners match the rectangles filled
     * with paint. It does nothing before an instance has created paint; a later call refreshes the
     * look of all views.
     */
    public static void initResources() {
        if (paint == null) {
            return;
        }
        cornerOutDrawables[0] = AppController.getDrawableRes(R.drawable.corner_out_tl);
        cornerOutDrawables[1] = AppController.getDrawableRes(R.drawable.corner_out_tr);
        cornerOutDrawables[2] = AppController.getDrawableRes(R.drawable.corner_out_br);
        cornerOutDrawables[3] = AppController.getDrawableRes(R.drawable.corner_out_bl);

        cornerInDrawables[0] = AppController.getDrawableRes(R.drawable.corner_in_tr);
        cornerInDrawables[1] = AppController.getDrawableRes(R.drawable.corner_in_tl);
        cornerInDrawables[2] = AppController.getDrawableRes(R.drawable.corner_in_br);
        cornerInDrawables[3] = AppController.getDrawableRes(R.drawable.corner_in_bl);

        int color = AppController.getColorRes(R.color.color_bg_chat_action0);
        paint.setColor(color);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // The tint loop runs only if the first out-corner drawable loaded.
        if (cornerOutDrawables[0] != null) {
            for (int a = 0; a < 4; a++) {
                cornerOutDrawables[a].setColorFilter(filter);
                cornerInDrawables[a].setColorFilter(filter);
            }
        }
    }

    /**
     * Binding the same reference again returns at once, so the view neither relayouts nor notifies
     * twice. Otherwise the width cache is cleared so the next onMeasure builds text for the new
     * message.
     */
    public void setCurrentChatDetails(ChatMessage2 chatDetails) {
        if (this.chatDetails == chatDetails) return;
        this.chatDetails = chatDetails;
        lastMeasuredWidth = 0;
        requestLayout();
        // A status below 3 on any type other than 92 or 98 reports the message date to the
        // delegate as read, if a delegate is set.
        if (chatDetails.getStatus() < 3 && chatDetails.getType() != 92 && chatDetails.getType() != 98) {
            if (delegate != null) {
                delegate.onMessageRead(chatDetails.getDate());
            }
        }
    }

    /**
     * Lays out text centred in measuredWidth minus scaleUp(30) and records contentHeight and
     * maxLineWidth from its lines. Example: with measuredWidth 400 and scaleUp(30) giving 60,
     * layoutWidth is 340 and textOffsetX is (400 - 340) / 2 = 30. onMeasure always passes a width
     * of at least scaleUp(30).
     */
    public final void buildLayout(CharSequence text, int measuredWidth) {
        int layoutWidth = measuredWidth - AppController.scaleUp(30);
        layout = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Reset before the scan so values from the previous text do not carry over.
        contentHeight = 0;
        maxLineWidth = 0;
        try {
            int linesCount = layout.getLineCount();
            for (int i = 0; i < linesCount; i++) {
                float lineWidth;
                try {
                    lineWidth = layout.getLineWidth(i);
                    // Clamp so a line reported wider than the layout cannot push maxLineWidth past
                    // layoutWidth.
                    if (lineWidth > layoutWidth) {
                        lineWidth = layoutWidth;
                    }
                    contentHeight = (int) Math.max(contentHeight, Math.ceil(layout.getLineBottom(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error while reading a line stops the build here, so textTopPadding and
                    // textOffsetX keep their previous values.
                    return;
                }
                maxLineWidth = (int) Math.max(maxLineWidth, Math.ceil(lineWidth));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        textTopPadding = AppController.scaleUp(7);

        textOffsetX = (measuredWidth - layout.getWidth()) / 2;
    }

    public final int getGroupedLineWidth(int lineNum) {
        int lineWidth = (int) Math.ceil(layout.getLineWidth(lineNum));
        int linesCount = layout.getLineCount();
        for (int i = lineNum + 1; i < linesCount; ++i) {
            int nextWidth = (int) Math.ceil(layout.getLineWidth(i));
            if (Math.abs(nextWidth - lineWidth) < AppController.scaleUp(10)) {
                lineWidth = Math.max(nextWidth, lineWidth);
            } else {
                break;
            }
        }
        for (int i = lineNum - 1; i >= 0; --i) {
            int nextWidth = (int) Math.ceil(layout.getLineWidth(i));
            if (Math.abs(nextWidth - lineWidth) < AppController.scaleUp(10)) {
                lineWidth = Math.max(nextWidth, lineWidth);
            } else {
                break;
            }
        }
        return lineWidth;
    }

    /**
     * True when lineNum is the last line, or when the grouped width of the line after lineNum plus
     * three times lineHeight is less than currentWidth. The first test short-circuits, so
     * getGroupedLineWidth(lineNum + 1) is reached only while that line exists. onDraw passes the
     * next line's index and width, with linePadding as lineHeight.
     */
    public final boolean hasRightNeighbor(int currentWidth, int maxChildWidth, int lineNum, int totalHeight, int lineHeight) {
        boolean result = lineNum == totalHeight - 1;
        result = result || (lineNum >= 0 && lineNum <= totalHeight - 1 && (getGroupedLineWidth(lineNum + 1) + lineHeight * 3 < currentWidth));
        return result;
    }

    public final boolean hasLeftNeighbor(int currentWidth, int maxChildWidth, int lineNum, int totalHeight, int lineHeight) {
        return lineNum == 0 || lineNum >= 0 && lineNum < totalHeight && getGroupedLineWidth(lineNum - 1) + lineHeight * 3 < currentWidth;
    }

    public ChatMessage2 getCurrentChatDetails() {
        return chatDetails;
    }

    public long getCustomDate() {
        return customDate;
    }

    // Draws the rounded background line by line, joining neighbouring lines of different widths
    @Override
    public void onDraw(Canvas canvas) {
        // Without a layout there are no line widths to size the background by.
        if (layout == null) return;
        int lineCount = layout.getLineCount();

        int corner_radius = AppController.scaleUp(11);
        int cornerInset = AppController.scaleUp(6);
        // Padding each line box gets beyond its text width: the outer corner radius minus its
        // inset.
        int linePadding = corner_radius - cornerInset;
        int innerCornerSize = AppController.scaleUp(8);
        // y starts at the same scaleUp(7) as textTopPadding, so the boxes line up with the text
        // drawn at the end.
        int y = AppController.scaleUp(7);

        int prevY = 0;
        for (int a = 0; a < lineCount; a++) {
            int currentWidth = getGroupedLineWidth(a);
            // Centres the padded box in the view; from here on, currentWidth includes the padding.
            int x = (getMeasuredWidth() - currentWidth - linePadding) / 2;
            currentWidth += linePadding;

            int lineBottom = layout.getLineBottom(a);
            // Height of this line alone, from the previous line's bottom to its own.
            int lineHeight = lineBottom - prevY;

            boolean isLastLine = a == lineCount - 1;
            boolean isFirstLine = a == 0;
            // The first box grows scaleUp(3) upward and the last scaleUp(3) downward, as margin
            // around the text.
            if (isFirstLine) {
                y -= AppController.scaleUp(3);
                lineHeight += AppController.scaleUp(3);
            }

            if (isLastLine) {
                lineHeight += AppController.scaleUp(3);
            }

            // 1 - neighbouring line is narrower, 2 - wider, 3 - about the same width
            int nextLineWidth = 0;
            // When the next line is narrower, isLastLine is forced true so this line gets rounded
            // bottom corners although more lines follow; a narrower previous line forces
            // isFirstLine the same way. Example with linePadding 5 and padded widths of 200 here
            // and 185 next: 185 + 10 < 200 gives join 1. With 195 next, neither 205 < 200 nor 210
            // < 195 holds, so the join is 3.
            int nextLineJoin = 0;
            if (!isLastLine && a + 1 < lineCount) {
                nextLineWidth = getGroupedLineWidth(a + 1) + linePadding;

                if (nextLineWidth + linePadding * 2 < currentWidth) {
                    nextLineJoin = 1;
                    isLastLine = true;
                } else if (currentWidth + linePadding * 2 < nextLineWidth) {
                    nextLineJoin = 2;
                } else {
                    nextLineJoin = 3;
                }
            }

            int prevLineWidth = 0;
            int prevLineJoin = 0;
            if (!isFirstLine && a > 0) {
                prevLineWidth = getGroupedLineWidth(a - 1) + linePadding;

                if (prevLineWidth + linePadding * 2 < currentWidth) {
                    prevLineJoin = 1;
                    isFirstLine = true;
                } else if (currentWidth + linePadding * 2 < prevLineWidth) {
                    prevLineJoin = 2;
                } else {
                    prevLineJoin = 3;
                }
            }

            // bottomExtra extends this box toward the next one: 3 for a narrower or wider next
            // line, 6 for about the same width, 0 for the last line.
            int bottomExtra;
            if (nextLineJoin != 0) {
                if (nextLineJoin == 1) {
                    // Next line narrower: a 3-high strip is filled below this box on each side of
                    // the next box. Each strip runs from this box's inset edge to the next box's
                    // edge. When hasRightNeighbor holds for the next line, the strips stop
                    // linePadding short of it.
                    int localX = (getMeasuredWidth() - nextLineWidth) / 2;
                    bottomExtra = AppController.scaleUp(3);
                    int lineY = y + lineHeight;

                    if (hasRightNeighbor(nextLineWidth, currentWidth, a + 1, lineCount, linePadding)) {
                        canvas.drawRect(x + cornerInset, lineY, localX - linePadding, lineY + AppController.scaleUp(3), paint);
                        canvas.drawRect(localX + nextLineWidth + linePadding, lineY, x + currentWidth - cornerInset, lineY + AppController.scaleUp(3), paint);
                    } else {
                        canvas.drawRect(x + cornerInset, lineY, localX, lineY + AppController.scaleUp(3), paint);
                        canvas.drawRect(localX + nextLineWidth, lineY, x + currentWidth - cornerInset, lineY + AppController.scaleUp(3), paint);
                    }
                } else if (nextLineJoin == 2) {
                    bottomExtra = AppController.scaleUp(3);

                    // Next line wider: inner corners 2 and 3 sit just outside this box's left and
                    // right edges, scaleUp(11) above its bottom. They move a further linePadding
                    // outward unless the previous line is wider or about the same width.
                    int dy = y + lineHeight - AppController.scaleUp(11);
                    int dx = x - innerCornerSize;

                    if (prevLineJoin != 2 && prevLineJoin != 3) {
                        dx -= linePadding;
                    }

                    // When this line also takes outer rounded corners, a corner_radius-wide strip
                    // is filled beside each inner corner.
                    if (isFirstLine || isLastLine) {
                        int rectLeft = dx + innerCornerSize;
                        canvas.drawRect(rectLeft, dy + AppController.scaleUp(3), rectLeft + corner_radius, dy + corner_radius, paint);
                    }

                    cornerInDrawables[2].setBounds(dx, dy, dx + innerCornerSize, dy + innerCornerSize);
                    cornerInDrawables[2].draw(canvas);

                    dx = x + currentWidth;

                    if (prevLineJoin != 2 && prevLineJoin != 3) {
                        dx += linePadding;
                    }

                    if (isFirstLine || isLastLine) {
                        canvas.drawRect(dx - corner_radius, dy + AppController.scaleUp(3), dx, dy + corner_radius, paint);
                    }

                    cornerInDrawables[3].setBounds(dx, dy, dx + innerCornerSize, dy + innerCornerSize);
                    cornerInDrawables[3].draw(canvas);
                } else {
                    // About the same width: no join shapes are drawn, only scaleUp(6) of extra
                    // height so the two boxes meet.
                    bottomExtra = AppController.scaleUp(6);
                }
            } else {
                bottomExtra = 0;
            }

            int top;
            int height;
            // top and height describe the box after it reaches toward the previous line:
            // scaleUp(3) up for a narrower or wider previous line, scaleUp(6) for about the same
            // width, and no change for the first line.
            if (prevLineJoin != 0) {
                if (prevLineJoin == 1) {
                    // Previous line narrower: the same 3-high side strips as in the narrower-next
                    // case, placed above this box; hasLeftNeighbor decides whether they stop
                    // linePadding short.
                    int localX = (getMeasuredWidth() - prevLineWidth) / 2;
                    top = y - AppController.scaleUp(3);
                    height = lineHeight + AppController.scaleUp(3);

                    if (hasLeftNeighbor(prevLineWidth, currentWidth, a - 1, lineCount, linePadding)) {
                        canvas.drawRect(x + cornerInset, top, localX - linePadding, top + AppController.scaleUp(3), paint);
                        canvas.drawRect(localX + prevLineWidth + linePadding, top, x + currentWidth - cornerInset, top + AppController.scaleUp(3), paint);
                    } else {
                        canvas.drawRect(x + cornerInset, top, localX, top + AppController.scaleUp(3), paint);
                        canvas.drawRect(localX + prevLineWidth, top, x + currentWidth - cornerInset, top + AppController.scaleUp(3), paint);
                    }
                } else if (prevLineJoin == 2) {
                    top = y - AppController.scaleUp(3);
                    height = lineHeight + AppController.scaleUp(3);
                    // Previous line wider: inner corners 0 and 1 go near the top, outside the left
                    // and right edges. The same outward-shift rule applies, based on nextLineJoin.
                    int dy = top + AppController.scaleUp(6.2f);

                    int dx = x - innerCornerSize;

                    if (nextLineJoin != 2 && nextLineJoin != 3) {
                        dx -= linePadding;
                    }

                    if (isFirstLine || isLastLine) {
                        int rectLeft = dx + innerCornerSize;
                        canvas.drawRect(rectLeft, top + AppController.scaleUp(3), rectLeft + corner_radius, top + AppController.scaleUp(11), paint);
                    }

                    cornerInDrawables[0].setBounds(dx, dy, dx + innerCornerSize, dy + innerCornerSize);
                    cornerInDrawables[0].draw(canvas);

                    dx = x + currentWidth;

                    if (nextLineJoin != 2 && nextLineJoin != 3) {
                        dx += linePadding;
                    }

                    if (isFirstLine || isLastLine) {
                        canvas.drawRect(dx - corner_radius, top + AppController.scaleUp(3), dx, top + AppController.scaleUp(11), paint);
                    }

                    cornerInDrawables[1].setBounds(dx, dy, dx + innerCornerSize, dy + innerCornerSize);
                    cornerInDrawables[1].draw(canvas);
                } else {
                    top = y - AppController.scaleUp(6);
                    height = lineHeight + AppController.scaleUp(6);
                }
            } else {
                top = y;
                height = lineHeight;
            }

            // A line without rounded corners fills its full padded width. A rounded line is inset
            // by cornerInset on both sides, and the edge columns and corner drawables below fill
            // those edges.
            if (!isFirstLine && !isLastLine) {
                canvas.drawRect(x, y, x + currentWidth, y + lineHeight, paint);
            } else {
                canvas.drawRect(x + cornerInset, y, x + currentWidth - cornerInset, y + lineHeight, paint);
            }

            // Each edge column is corner_radius wide, reaching linePadding outside the box and
            // cornerInset inside it, which is exactly the margin the inset rectangle left empty.
            int currentLeft = x - linePadding;
            int currentRight = x + currentWidth - cornerInset;

            // Edge columns fill the space between outer corners. A line rounded only at the top
            // stops scaleUp(6) above its extended bottom. A line rounded only at the bottom starts
            // scaleUp(5) higher. A line rounded at both ends spans between its two rows of
            // corners.
            if (isFirstLine && !isLastLine && nextLineJoin != 2) {
                int bottom = top + height + bottomExtra;
                canvas.drawRect(currentLeft, top + corner_radius, currentLeft + corner_radius, bottom - AppController.scaleUp(6), paint);
                canvas.drawRect(currentRight, top + corner_radius, currentRight + corner_radius, bottom - AppController.scaleUp(6), paint);
            } else if (isLastLine && !isFirstLine && prevLineJoin != 2) {
                int localY = top + corner_radius;
                int bottom = top + height + bottomExtra - corner_radius;
                canvas.drawRect(currentLeft, localY - AppController.scaleUp(5), currentLeft + corner_radius, bottom, paint);
                canvas.drawRect(currentRight, localY - AppController.scaleUp(5), currentRight + corner_radius, bottom, paint);
            } else if (isFirstLine || isLastLine) {
                int bottom = top + height + bottomExtra - corner_radius;
                canvas.drawRect(currentLeft, top + corner_radius, currentLeft + corner_radius, bottom, paint);
                canvas.drawRect(currentRight, top + corner_radius, currentRight + corner_radius, bottom, paint);
            }

            if (isFirstLine) {
                cornerOutDrawables[0].setBounds(currentLeft, top, currentLeft + corner_radius, top + corner_radius);
                cornerOutDrawables[0].draw(canvas);
                cornerOutDrawables[1].setBounds(currentRight, top, currentRight + corner_radius, top + corner_radius);
                cornerOutDrawables[1].draw(canvas);
            }

            if (isLastLine) {
                // Bottom corners sit at the foot of the box, bottomExtra included.
                int localY = top + height + bottomExtra - corner_radius;
                cornerOutDrawables[2].setBounds(currentRight, localY, currentRight + corner_radius, localY + corner_radius);
                cornerOutDrawables[2].draw(canvas);
                cornerOutDrawables[3].setBounds(currentLeft, localY, currentLeft + corner_radius, localY + corner_radius);
                cornerOutDrawables[3].draw(canvas);
            }
            // The next box starts where this one ends before bottomExtra, so bottomExtra and the
            // next box's upward extension cover the same gap.
            y = top + height;
            prevY = lineBottom;
        }

        // The text is drawn after all background shapes so it stays on top, shifted by the offsets
        // buildLayout computed.
        canvas.save();
        canvas.translate(textOffsetX, textTopPadding);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With nothing to show yet, the view takes the offered width and the last content height
        // without building any text.
        if (chatDetails == null && customText == null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight + AppController.scaleUp(14));
            return;
        }

        // The scaleUp(30) floor keeps the layout width in buildLayout from going negative.
        int width = Math.max(AppController.scaleUp(30), MeasureSpec.getSize(widthMeasureSpec));

        if (width != lastMeasuredWidth) {
            // update_app stays the text for any type the switch does not handle.
            CharSequence text = context.getResources().getString(R.string.update_app);

            if (chatDetails != null) {
                // idTo is compared with sender and target ids to choose between first-person
                // strings and contact names.
                Integer idTo = ChatRepository.getInstance().getCurrentUserId();
                String name3 = null;
                String name1 = ContactsRepository.getInstance().getContactName(chatDetails.getSenderId());
                switch (chatDetails.getType()) {
                    case 90: {
                        text = context.getString(R.string.user_deactivated);
                        break;
                    }
                    case 91: {
                        text = String.format(context.getResources().getString(R.string.contact_joined_notify), name1);
                        break;
                    }
                    case 92: {
                        text = TimeFormatter.formatDate(chatDetails.getDate());
                        break;
                    }
                    case 93: {
                        String str2;
                        boolean z = idTo.equals(chatDetails.getSenderId());
                        if (z) {
                            name1 = context.getResources().getString(R.string.you);
                            str2 = context.getResources().getString(R.string.action_chat_image_self);
                        } else {
                            str2 = context.getResources().getString(R.string.action_chat_image);
                        }
                        text = String.format("%s %s", name1, str2);
                        break;
                    }
                    case 94: {
                        String str2;
                        boolean z = idTo.equals(chatDetails.getSenderId());
                        if (z) {
                            name1 = context.getResources().getString(R.string.you);
                            str2 = context.getResources().getString(R.string.action_chat_title_self);
                        } else {
                            str2 = context.getResources().getString(R.string.action_chat_title);
                        }
                        text = String.format("%s %s", name1, str2);
                        break;
                    }
                    case 95: {
                        String str2;
                        boolean z = idTo.equals(chatDetails.getSenderId());
                        if (z) {
                            name1 = context.getResources().getString(R.string.you);
                            str2 = context.getResources().getString(R.string.action_removed_self);
                        } else {
                            str2 = context.getResources().getString(R.string.action_removed);
                        }
                        // When the sender is also the target, the left_group wording replaces the
                        // removal wording and name3 is empty; trim then removes the trailing space
                        // that the format leaves.
                        if (chatDetails.getOptions() != null && chatDetails.getOptions().getTargetUserId() != null) {
                            if (chatDetails.getSenderId().equals(chatDetails.getOptions().getTargetUserId())) {
                                name3 = "";
                                str2 = context.getResources().getString(R.string.left_group);
                            } else if (idTo.equals(chatDetails.getOptions().getTargetUserId())) {
                                name3 = context.getResources().getString(R.string.you1);
                            } else {
                                name3 = ContactsRepository.getInstance().getContactName(chatDetails.getOptions().getTargetUserId());
                            }
                        }
                        text = String.format("%s %s %s", name1, str2, name3).trim();
                        break;
                    }
                    case 96: {
                        String str2;
                        boolean z = idTo.equals(chatDetails.getSenderId());
                        if (z) {
                            name1 = context.getResources().getString(R.string.you);
                            str2 = context.getResources().getString(R.string.action_added_self);
                        } else {
                            str2 = context.getResources().getString(R.string.action_added);
                        }
                        if (chatDetails.getOptions() != null && chatDetails.getOptions().getTargetUserId() != null) {
                            if (idTo.equals(chatDetails.getOptions().getTargetUserId())) {
                                name3 = context.getResources().getString(R.string.you1);
                            } else {
                                name3 = ContactsRepository.getInstance().getContactName(chatDetails.getOptions().getTargetUserId());
                            }
                        }
                        text = String.format("%s %s %s", name1, str2, name3);
                        break;
                    }
                    case 97: {
                        String str = null;
                        // Delivery status 3, which an own event is stored with, is always worded
                        // as the current user's own action.
                        if (chatDetails.getDeliveryStatus() == 3 || idTo.equals(chatDetails.getSenderId())) {
                            name1 = context.getResources().getString(R.string.you);
                            str = context.getResources().getString(R.string.action_msg_deleted_self);
                        } else {
                            str = context.getResources().getString(R.string.action_msg_deleted);
                        }
                        text = String.format("%s %s", name1, str);
                        break;
                    }
                    case 98: {
                        String str = null;
                        ChatDetailOptions options = chatDetails.getOptions();
                        if (options != null) {
                            // levelValue 1 picks in_call and 3 picks missed_call; any other value
                            // falls back to out_call.
                            switch (options.getLevelValue()) {
                                case 1:
                                    str = context.getResources().getString(R.string.in_call);
                                    break;
                                case 3:
                                    str = context.getResources().getString(R.string.missed_call);
                                    break;
                                default:
                                    str = context.getResources().getString(R.string.out_call);
                                    break;
                            }
                            // A priority above 1 is appended as a count, so priority 3 adds (3)
                            // after the call string; otherwise the call's clock time is appended.
                            if (options.getPriorityBoxed().intValue() > 1) {
                                str = String.format(Locale.getDefault(), "%s (%d)", str, options.getPriorityBoxed());
                            } else {
                                str = String.format("%s %s", str, TimeFormatter.formatClock(chatDetails.getDate()));
                            }
                        }
                        // Without options, str stays null and the update_app default is kept.
                        if (str != null) {
                            text = str;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                text = customText;
            }
            // The width is recorded before the build, so later passes at the same width reuse the
            // layout.
            lastMeasuredWidth = width;
            buildLayout(text, width);
        }

        setMeasuredDimension(width, contentHeight + AppController.scaleUp(14));
    }

    public void setCustomDate(long date3) {
        // A different date is formatted and compared with the current text; a date that formats to
        // the same text changes nothing, not even customDate.
        if (customDate == date3) return;
        String date = TimeFormatter.formatDate(date3);
        if (customText == null || !TextUtils.equals(date, customText)) {
            // Clearing the width cache makes the next layout pass rebuild through onMeasure. If
            // the view already has a width, the text is also rebuilt now, so the next draw shows
            // it at once.
            lastMeasuredWidth = 0;
            customDate = date3;
            customText = date;
            if (getMeasuredWidth() != 0) {
                buildLayout(customText, getMeasuredWidth());
                invalidate();
            }
            // The new text may change the height, so a layout pass is requested, posted through
            // AppController.post rather than called inline.
            AppController.post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void setDelegate(ChatMessageView.MessageActionListener delegate) {
        this.delegate = delegate;
    }
}
