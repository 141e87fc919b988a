/*
 * Shows a centered dialog in the full-screen style whose single text view displays the award text
 * passed to the constructor. Tapping outside the dialog or pressing back dismisses it.
 */
package com.zennorix.huijiao.signin;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;

public class SignAwardDialog extends BaseDialog {
    TextView awardText;

    public SignAwardDialog(Context context,String text) {
        super(context, R.style.dialog_fullscreen);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        // The content view must be set before the findViewById below, or the lookup finds nothing
        // and setText fails.
        setContentView(R.layout.layout_sign_award_dialog);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        awardText = (TextView)findViewById(R.id.sign_award_txt);
        awardText.setText(text);

    }

}
