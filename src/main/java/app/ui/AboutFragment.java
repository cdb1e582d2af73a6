/*
 * Fills in an about/support screen. It shows the app version, handles clicks on the policy,
 * agreement and support rows, and hides the support rows that do not apply outside the domestic
 * build. onClick resolves each click by view id: the protocol rows open WebViewActivity with a url
 * and title extra, and the phone row opens the dialer. The other support rows copy a contact
 * string to the clipboard and toast, and one of them also tries to launch an external app.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelroria.camera.WebViewActivity;
import com.dy.capture.R;

import dialog.WeComDialog;

import util.AppUtils;
import util.PackageUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    public TextView versionText;
    /**
     * Taken from getContext() in onViewCreated after initViews runs; onClick uses it for intents,
     * the clipboard and toasts.
     */
    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        context = getContext();
        // The version name gets a "V" prefix, so "2.1.0" is shown as "V2.1.0".
        versionText.setText("V" + PackageUtils.getVersionName(context));
    }

    public final void initViews(View view) {
        versionText = view.findViewById(R.id.tv_version);
        view.findViewById(R.id.fl_protocol_privacy).setOnClickListener(this);
        view.findViewById(R.id.fl_protocol_user).setOnClickListener(this);
        view.findViewById(R.id.fl_app_version).setOnClickListener(this);
        view.findViewById(R.id.fl_support_phone).setOnClickListener(this);
        view.findViewById(R.id.fl_support_wecom).setOnClickListener(this);
        view.findViewById(R.id.fl_support_email).setOnClickListener(this);
        view.findViewById(R.id.fl_support_wechat).setOnClickListener(this);
        view.findViewById(R.id.fl_support_facebook).setOnClickListener(this);
        // Only the non-domestic case changes visibility here; a domestic build keeps each row's
        // visibility exactly as the layout declares it.
        if (!AppUtils.isDomestic(requireContext())) {
            // 如果是海外版本，隐藏国内支持方式
            view.findViewById(R.id.view_line1).setVisibility(View.GONE);
            view.findViewById(R.id.view_line2).setVisibility(View.GONE);
            view.findViewById(R.id.fl_support_phone).setVisibility(View.GONE);
            view.findViewById(R.id.fl_support_wecom).setVisibility(View.GONE);
            view.findViewById(R.id.fl_support_wechat).setVisibility(View.GONE);
            view.findViewById(R.id.fl_support_facebook).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Used only by the chat-app branch, where ACTION_MAIN replaces this VIEW action before
        // launch.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Intent webIntent = new Intent(context, WebViewActivity.class);
        // The channel selects the document source. One fixed channel value gets fixed English
        // pages, and every other channel gets the URLs AppUtils builds for the context.
        String channel = AppUtils.getChannel(getContext());
        if (v.getId() == R.id.fl_protocol_privacy) {
            if ("google".equals(channel)) {
                webIntent.putExtra("url", "https://docs.example/app/privacy-policy-en.html");
            } else {
                webIntent.putExtra("url", AppUtils.getPrivacyUrl(context));
            }
            webIntent.putExtra("title", getString(R.string.settings_privacy));
            startActivity(webIntent);
        } else if (v.getId() == R.id.fl_protocol_user) {
            if ("google".equals(channel)) {
                webIntent.putExtra("url", "https://docs.example/app/user-agreement-en.html");
            } else {
                webIntent.putExtra("url", AppUtils.getUserAgreementUrl(context));
            }
            webIntent.putExtra("title", getString(R.string.settings_user));
            startActivity(webIntent);
        } else if (v.getId() == R.id.fl_support_phone) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            dialIntent.setData(Uri.parse("tel:4000000000"));
            context.startActivity(dialIntent);
        } else if (v.getId() == R.id.fl_support_wecom) {
            new WeComDialog(context).show();
        } else if (v.getId() == R.id.fl_support_email) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clipData = ClipData.newPlainText("Label", "support@vendor.example");
            // Replaces whatever was on the primary clipboard; the toast confirms the copy.
            cm.setPrimaryClip(clipData);
            Toast.makeText(context, context.getString(R.string.settings_copy_success), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.fl_support_wechat) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clipData = ClipData.newPlainText("Label", "EXAMPLEBRAND");
            cm.setPrimaryClip(clipData);
            Toast.makeText(context, context.getString(R.string.settings_copy_success), Toast.LENGTH_SHORT).show();
            // The ID is copied before this block, so it stays on the clipboard even if the launch
            // fails. If the target app is absent, startActivity throws and the exception is only
            // logged.
            try {
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.fl_support_facebook) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clipData = ClipData.newPlainText("Label", "EXAMPLEBRAND");
            cm.setPrimaryClip(clipData);
            Toast.makeText(context, context.getString(R.string.settings_copy_success), Toast.LENGTH_SHORT).show();
        }
    }
}
