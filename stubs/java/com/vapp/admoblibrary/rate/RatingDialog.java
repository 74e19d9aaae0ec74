// Stand-in for the admoblibrary's rating prompt: shows the app name, icon, five stars and the "later" button.
// Sessions, days and the e-mail are taken but unused: the prompt shows whenever the app asks.
package com.vapp.admoblibrary.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {

    private RatingDialog(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * b.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(b.context);
        icon.setImageResource(b.iconRes);
        root.addView(icon);
        TextView name = new TextView(b.context);
        name.setText(b.nameApp);
        root.addView(name);
        RatingBar stars = new RatingBar(b.context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        root.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (b.showButtonLater) {
            Button later = new Button(b.context);
            later.setText(b.textButtonLater);
            if (b.buttonColorRes != 0) later.setTextColor(b.context.getColor(b.buttonColorRes));
            later.setOnClickListener(v -> {
                if (b.clickLaterDismiss) dismiss();
                if (b.onClickLater != null) b.onClickLater.run();
            });
            root.addView(later);
        }
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private String nameApp;
        private int iconRes;
        private boolean showButtonLater;
        private boolean clickLaterDismiss;
        private String textButtonLater;
        private Runnable onClickLater;
        private int buttonColorRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(int session) {
            return this;
        }

        public Builder date(int days) {
            return this;
        }

        public Builder setNameApp(String nameApp) {
            this.nameApp = nameApp;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setEmail(String email) {
            return this;
        }

        public Builder isShowButtonLater(boolean show) {
            showButtonLater = show;
            return this;
        }

        public Builder isClickLaterDismiss(boolean dismiss) {
            clickLaterDismiss = dismiss;
            return this;
        }

        public Builder setTextButtonLater(String text) {
            textButtonLater = text;
            return this;
        }

        public Builder setOnlickMaybeLate(Runnable onClick) {
            onClickLater = onClick;
            return this;
        }

        public Builder ratingButtonColor(int colorRes) {
            buttonColorRes = colorRes;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
