/*
 * Shows one DID number the account holds: its formatted number as the title and header, a
 * document-status label with a note, and two buttons that reupload documents or release the
 * number. The number comes from the launching intent, or from saved state when the intent lacks
 * it, and is looked up through AccountManager. Status text is picked from the record's readSize
 * value. Releasing sends a DIDDeallocate request tagged DID_DEALLOCATE and shows a loading dialog
 * that cannot be cancelled. The reply comes back through onNotification, which dismisses the
 * dialog, requests fresh account data on success and shows an alert.
 */
package valdemex.tamos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.Decoder;
import unnamed.NotificationCenter;
import unnamed.RecordRealmProxy;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

public class SettingNgnInfoActivity extends ThemedActivity {
    public static final String editEmailSimpleName = EditEmailActivity.class.getSimpleName();
    /**
     * Used both as the intent extra name and as the saved-state key, so callers must put the
     * number under this exact key.
     */
    public static String didNumberKey = "KEY_DID_NUMBER";
    /**
     * Set in onCreate from the account lookup. When it is null, neither button gets a click
     * listener, so both do nothing.
     */
    public RecordRealmProxy ngnInfo;
    /**
     * Starts empty, but becomes null if the launching intent carries no extra under didNumberKey,
     * because getStringExtra returns null in that case.
     */
    public String didNumber = "";

    /**
     * Sends the release request only when a network is available; offline, the tap does nothing
     * and shows nothing. The dialog is made non-cancellable so it stays up until onNotification
     * dismisses it on the reply.
     */
    public void deallocateDid(String numberDID) {
        if (AppUtils.isNetworkAvailable(SettingNgnInfoActivity.this)) {
            ApiRequest.send(NotificationCenter.DID_DEALLOCATE, Urls.getApiBaseUrl() + "DIDDeallocate", true, new ApiRequest.Params().put("did_number", numberDID).build());
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so a deallocation reply that arrives
        // while the screen is stopped is still delivered here and the dialog is dismissed.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.DID_DEALLOCATE);

        // Root vertical column: the info card first, then the reupload button, then the release
        // button, each added in that order below the card.
        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setPadding(0, AppController.getDimensionPx(R.dimen.activity_vertical_margin), 0, AppController.getDimensionPx(R.dimen.activity_vertical_margin));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(ll, params);

        CardView card = new CardView(this);
        LinearLayout.LayoutParams paramCard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppController.scaleUp(10), 0, 0);

        ll.addView(card, paramCard);
        card.setCardElevation(AppController.scaleUp(1));
        card.setRadius(0);
        card.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

        LinearLayout linearLayout = new LinearLayout(this);
        card.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layoutVertical = new LinearLayout(this);
        linearLayout.addView(layoutVertical, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutVertical.setOrientation(LinearLayout.HORIZONTAL);

        // One 10-unit scaled inset is shared by the header row and the note row, so their contents
        // line up.
        int padding = AppController.scaleUp(10);
        layoutVertical.setPadding(padding, padding, padding, padding);
        layoutVertical.setGravity(Gravity.CENTER_VERTICAL);

        ChatTextView name = new ChatTextView(this);
        // Weight 1 lets the number take all leftover width, which pushes the status label to the
        // right edge of the row.
        LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        paramName.gravity = Gravity.CENTER_VERTICAL;
        layoutVertical.addView(name, paramName);
        name.setPadding(AppController.scaleUp(10), 0, 0, 0);
        name.setTextColor(ThemeColors.getColor("key_tamosColor"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        /**Справа**/
        ChatTextView isActive = new ChatTextView(this);
        LinearLayout.LayoutParams paramIsActive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutVertical.addView(isActive, paramIsActive);
        // Red is the default status colour; only the approved case in the switch below changes it
        // to green.
        isActive.setTextColor(AppController.getColorRes(R.color.red));
        isActive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        View divider = new View(this);
        LinearLayout.LayoutParams paramDivider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDivider.setMargins(AppController.getDimensionPx(R.dimen.activity_horizontal_margin), 0, AppController.getDimensionPx(R.dimen.activity_horizontal_margin), 0);
        linearLayout.addView(divider, paramDivider);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Начало для заметки*/
        LinearLayout layoutVerticalNote = new LinearLayout(this);
        linearLayout.addView(layoutVerticalNote, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutVerticalNote.setOrientation(LinearLayout.HORIZONTAL);
        layoutVerticalNote.setPadding(padding, padding, padding, padding);
        layoutVerticalNote.setGravity(Gravity.CENTER_VERTICAL);

        /**Заметка*/
        ChatTextView notes = new ChatTextView(this);
        layoutVerticalNote.addView(notes, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        notes.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        notes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        notes.setText(R.string.note);
        /**Справа текст**/
        ChatTextView notesDoc = new ChatTextView(this);
        // Zero width with weight 1 makes the note fill whatever space the label leaves, so long
        // notes wrap instead of pushing the row wider.
        LinearLayout.LayoutParams paramStatus = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        paramStatus.setMargins(AppController.scaleUp(5), 0, 0, 0);
        layoutVerticalNote.addView(notesDoc, paramStatus);
        notesDoc.setTextColor(AppController.getColorRes(android.R.color.holo_red_dark));
        notesDoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        /**Конец для заметки*/

        //Вызываем кнопку для загрузки новых документов
        Button btnNgnDoc = new Button(this);
        LinearLayout.LayoutParams paramBtn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramBtn.setMargins(AppController.scaleUp(10), AppController.scaleUp(10), AppController.scaleUp(10), 0);

        ll.addView(btnNgnDoc, paramBtn);
        btnNgnDoc.setText(R.string.upload_new_doc);
        btnNgnDoc.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"), ThemeColors.getColor("key_colorPrimaryLight"), ThemeColors.getColor("key_tamosColor")));
        btnNgnDoc.setTextColor(AppController.getColorRes(R.color.white));
        btnNgnDoc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Both buttons copy the typeface of the note text view so their text matches the card's
        // text.
        btnNgnDoc.setTypeface(notesDoc.getTypeface());
        btnNgnDoc.setMinHeight(AppController.scaleUp(40));
        btnNgnDoc.setAllCaps(false);

        //Вызываем кнопку для удаление выбранного НГН
        Button btnNgnDelete = new Button(this);
        LinearLayout.LayoutParams paramBtnDelete = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramBtnDelete.setMargins(AppController.scaleUp(10), AppController.scaleUp(10), AppController.scaleUp(10), 0);

        ll.addView(btnNgnDelete, paramBtnDelete);
        btnNgnDelete.setText(R.string.remove_this_ngn);
        btnNgnDelete.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"), ThemeColors.getColor("key_colorPrimaryLight"), ThemeColors.getColor("key_tamosColor")));
        btnNgnDelete.setTextColor(AppController.getColorRes(R.color.white));
        btnNgnDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnNgnDelete.setTypeface(notesDoc.getTypeface());
        btnNgnDelete.setMinHeight(AppController.scaleUp(40));
        btnNgnDelete.setAllCaps(false);

        // Restores the number kept by onSaveInstanceState. The empty-string default covers a
        // bundle that has no entry under the key.
        if(savedInstanceState != null) {
            didNumber = savedInstanceState.getString(didNumberKey,"");
        }
        // Runs after the restore step, so the intent's extra replaces the restored value whenever
        // an intent is present.
        if(getIntent() != null) {
            didNumber = getIntent().getStringExtra(didNumberKey);
        }
        // The same formatted string, produced with the TJ region code, becomes both the action bar
        // title and the header text.
        String formattedNumber = Decoder.formatNumber(didNumber, "TJ");
        setActionBarTitle(formattedNumber, true);
        name.setText(formattedNumber);

            //Получаем данные
            ngnInfo = AccountManager.getInstance().findNgn(didNumber);
            if (ngnInfo != null) {
                // Maps the status value to the label and note: 0 shows the approved label in green
                // and clears the note, 2 shows the review label with the comments text, and 1 and
                // 3 both show the denied label with the status note. Any other value leaves the
                // label and note empty.
                switch (ngnInfo.readSize()) {
                    case 0:
                        isActive.setTextColor(getResources().getColor(R.color.main_color_green));
                        isActive.setText(getResources().getText(R.string.did_doc_aproved));
                        notesDoc.setText("");
                        break;
                    case 1:
                        isActive.setText(getResources().getString(R.string.did_doc_denied));
                        notesDoc.setText(getResources().getString(R.string.doc_status_note));
                        break;
                    case 2:
                        isActive.setText(getResources().getString(R.string.did_doc_review));
                        notesDoc.setText(getResources().getString(R.string.comments_ngn_doc));
                        break;
                    case 3:
                        isActive.setText(getResources().getString(R.string.did_doc_denied));
                        notesDoc.setText(getResources().getString(R.string.doc_status_note));
                        break;
                }
            /**Загрузка новых документов*/
            btnNgnDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Создаем намерение
                    Intent intent = new Intent(SettingNgnInfoActivity.this, OldNgnRegisterActivity.class);
                    intent.putExtra("KEY_NGN_NUMBER", ngnInfo.readName());
                    intent.putExtra("KEY_CLASS_NUMBER", 0);
                    intent.putExtra("KEY_REUPLOAD_DOC", true);

                    startActivity(intent);
                }
            });

            /**Удаляем выбраный НГН */
                btnNgnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deallocateDid(didNumber);
                    }
                });
            }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the number so that after recreation the restore step in onCreate can read it back.
        outState.putString(didNumberKey, didNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in onCreate, so replies no longer reach this instance after
        // it is destroyed.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.DID_DEALLOCATE);
    }

    @Override
    public void onNotification(int key, Object... args) {
        super.onNotification(key, args);

        // Expects every notification to carry two Boolean arguments, network reachability first
        // and request success second. Fewer arguments or other types make these casts throw.
        boolean connected = (boolean) args[0];
        boolean success = (boolean) args[1];

        // The dialog is dismissed before any branching, so every reply closes it, whatever its key
        // or outcome.
        loadingDialog.dismiss();
        if (connected) {
            if (key == NotificationCenter.DID_DEALLOCATE) {
                if (success) {
                    if (AppUtils.isNetworkAvailable(SettingNgnInfoActivity.this)) {
                        // After a successful release, asks for account data again under
                        // ACCOUNT_DATA. This screen does not observe that key, and the request is
                        // skipped when offline.
                        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
                    }
                    AppUtils.showAlert(SettingNgnInfoActivity.this, getString(R.string.delete), getString(R.string.did_deleted), true);
                } else {
                    AppUtils.showAlert(SettingNgnInfoActivity.this, getString(R.string.delete), getResources().getString(R.string.error_did_delocate), false);
                }
            }
        } else {
            // When the request could not connect, a generic network error is shown, whatever the
            // key was.
            AppUtils.showAlert(SettingNgnInfoActivity.this,"", getResources().getString(R.string.network_error), false);
        }
    }
}
