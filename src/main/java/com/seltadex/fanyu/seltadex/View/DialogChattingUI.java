/*
 * Builds a styled dialog for one chat entry. The Builder gathers a context, a ChatInfo.InfoBean
 * and an optional title and content. create() inflates the dialog layout, fills in the texts and
 * wires two click targets. The close icon only dismisses the dialog. The check row is hidden when
 * the entry's isteam is 4; otherwise a click opens CampInfoActivity with the entry's id as Team_id
 * when isteam is 0, then dismisses. Callers show the returned dialog themselves.
 */
package com.seltadex.fanyu.seltadex.View;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.databridge.model.ChatInfo;

public class DialogChattingUI extends Dialog {
    public DialogChattingUI(Context context) {
        super(context);
    }

    public DialogChattingUI(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Static, so it is shared by every dialog and each create() overwrites it. A click handler
     * reads its own dialog's entry instead.
     */
    private static int isteam;

    /**
     * Setters return the builder for chaining. Only create() reads the values, so setters called
     * after create() do not affect the dialog already built.
     */
    public static class Builder {
        private Context context;
        private ChatInfo.InfoBean info;
        private String title;
        private String content;
        private View contentView;

        public Builder(Context context, ChatInfo.InfoBean info) {
            this.context = context;
            this.info = info;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Title and content are applied only when non-null; otherwise the layout keeps its own
         * text. The layout passed to setContentView at the end is the same inflated object whose
         * views got the listeners, so the wired views are the ones shown.
         */
        public DialogChattingUI create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DialogChattingUI dialog = new DialogChattingUI(context, R.style.Dialog);
            final View layout = inflater.inflate(R.layout.dialog_chattingui_layout, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
            ImageView iv_chatting_dialog_close=layout.findViewById(R.id.iv_chatting_dialog_close);
            iv_chatting_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            LinearLayout rel_chatting_dialog_check=layout.findViewById(R.id.rel_chatting_dialog_check);
            // The row's visibility is decided from the entry's value at create time, while its
            // click handler rereads info.getIsteam() on each click.
            isteam=info.getIsteam();
            if (isteam==4){
                rel_chatting_dialog_check.setVisibility(View.GONE);
            }else {
                rel_chatting_dialog_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info.getIsteam()==0){
                            // The entry's id goes in the Team_id extra, so CampInfoActivity can
                            // read it from the intent.
                            Intent intent = new Intent(context, CampInfoActivity.class);
                            intent.putExtra("Team_id", info.getId());
                            context.startActivity(intent);
                        }
                        // The dialog is dismissed on every click of the row, whether or not an
                        // activity was started.
                        dialog.dismiss();
                    }
                });
            }
            // set the content message
            if (content != null) {
                TextView tv_dialog_content_chatting= layout.findViewById(R.id.tv_dialog_content_chatting);
                tv_dialog_content_chatting.setText(content);
                //设置TextView可滚动用
                tv_dialog_content_chatting.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            // set the title
            if (title != null) {
                TextView tv_chatting_dialog_style = layout.findViewById(R.id.tv_chatting_dialog_style);
                tv_chatting_dialog_style.setText(title);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
