/*
 * Stand-in for the FancyAlertDialog library (com.shashank.sony.fancydialoglib), which no registry
 * serves. A real dialog, built in code: a coloured header with the icon, the title, the message and
 * two buttons that close it and call their listeners. build() shows it, as its callers expect.
 */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog {

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private int backgroundColor = Color.parseColor("#30409f");
        private int positiveBtnColor = Color.parseColor("#30409f");
        private int negativeBtnColor = Color.parseColor("#626262");
        private int iconRes;
        private Icon visibility;
        private Animation animation;
        private boolean cancellable = true;
        private FancyAlertDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(int color) {
            this.positiveBtnColor = color;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setNegativeBtnBackground(int color) {
            this.negativeBtnColor = color;
            return this;
        }

        public Builder setIcon(int iconRes, Icon visibility) {
            this.iconRes = iconRes;
            this.visibility = visibility;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public FancyAlertDialog build() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancellable);

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            int pad = dp(16);

            LinearLayout header = new LinearLayout(activity);
            header.setGravity(Gravity.CENTER);
            header.setBackgroundColor(backgroundColor);
            header.setPadding(pad, pad, pad, pad);
            // Icon has only Visible in this stub, where the library also has Gone; a null
            // visibility or a zero resource leaves the header as a plain coloured band.
            if (visibility == Icon.Visible && iconRes != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(iconRes);
                header.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            }
            content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setPadding(pad, pad, pad, 0);
            content.addView(titleView);

            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setPadding(pad, pad / 2, pad, pad);
            content.addView(messageView);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(pad, 0, pad, pad);
            buttons.addView(button(dialog, negativeBtnText, negativeBtnColor, negativeListener));
            buttons.addView(button(dialog, positiveBtnText, positiveBtnColor, positiveListener));
            content.addView(buttons);

            dialog.setContentView(content);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Animation has only POP in this stub, where the library also offers SIDE and SLIDE;
            // POP is drawn as a 200 ms scale from 80% about the centre, and with no animation set
            // the dialog appears without one.
            if (animation == Animation.POP) {
                ScaleAnimation pop = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                pop.setDuration(200);
                content.startAnimation(pop);
            }
            dialog.show();
            return new FancyAlertDialog();
        }

        private Button button(final Dialog dialog, String text, int color, final FancyAlertDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(8), 0, 0, 0);
            button.setLayoutParams(params);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.OnClick();
                    }
                }
            });
            return button;
        }

        private int dp(int value) {
            return (int) (value * activity.getResources().getDisplayMetrics().density);
        }
    }
}
