/*
 * Settings screen. onCreate starts a GET request that saves the user-agreement and privacy-policy
 * values from the response into two fields. Clicks then open the about page, open
 * HelpContentActivity with one of those values under "type", start the update task, or log out
 * after a confirmation dialog. The agreement and privacy items depend on that request: until it
 * succeeds, they pass null as the "type" extra.
 */
package com.evmebex.renthousesystem.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.set_update)
    TextView setUpdate;
    @BindView(R.id.set_exit)
    TextView setExit;
    @BindView(R.id.set_about)
    TextView setAbout;
    @BindView(R.id.set_agreement)
    TextView setAgreement;
    @BindView(R.id.set_privacy)
    TextView setPrivacy;

    /**
     * Both stay null until postAgreement succeeds with a parsable UserInfo, and they are kept
     * unchanged if parsing returns null.
     */
    private String yhxy;
    private String yszc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        titleBar.getCenterTextView().setText("设置");
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        postAgreement();
    }

    private void postAgreement() {
        // Sent with the shared request headers from getHeader and no body map.
        HttpRequest.postRequest(this, getHeader(), null, "https://app-service.example/api/ysxy",
                "GET", new BeanRequest() {
                    @Override
                    public void onSuccess(Object o) {
                        // A null result, for example a body that does not parse as UserInfo,
                        // leaves both fields as they were.
                        UserInfo userInfo = BaseResult.getParse(o, UserInfo.class);
                        if (userInfo != null) {
                            yhxy = userInfo.yhxy;
                            yszc = userInfo.yszc;
                        }
                    }

                    @Override
                    public void onSuccessWarn(Object o, int code, String msg) {
                        // Non-success replies go to the shared code400 handler and the fields are
                        // left unset.
                        code400(code, msg);
                    }
                });
    }

    @OnClick({R.id.set_about, R.id.set_agreement, R.id.set_update, R.id.set_exit, R.id.set_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_about:
                jumpActivity(AboutActivity.class, null);
                break;
            case R.id.set_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("type", yhxy);
                jumpActivity(HelpContentActivity.class, bundle);
                break;
            case R.id.set_privacy:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "隐私政策");
                bundle1.putString("type", yszc);
                jumpActivity(HelpContentActivity.class, bundle1);
                break;
            case R.id.set_update:
                // The flag is written before the task starts, so MyTask can already read it when
                // it runs.
                PreUtils.put(context, "setV", "1");
                new MyTask().execute();
                break;
            case R.id.set_exit:
                getDialog(SetActivity.this, "提示", "是否退出登录?", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // The alias is reset before the preferences are cleared. The login screen
                        // is then started before the current screen and every tracked activity are
                        // finished.
                        setAlias("");
                        PreUtils.clear(context);
                        jumpActivity(com.evmebex.renthousesystem.tenants.LoginActivity.class, null);
                        finish();
                        FinishActivityManager.getManager().finishAllActivity();
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                        // Cancelling only closes the dialog; the user stays logged in and no
                        // preference changes.
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
