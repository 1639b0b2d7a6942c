/*
 * Shows a phone number and a code taken from the launching intent's extras and renders that code
 * as a QR image off the main thread. Tapping the row copies the code to the clipboard. Views must
 * be bound in onCreate before anything touches them, and the QR task writes to userQr only after
 * the background encoding finishes.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.ComDataUtil;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.user_info_tel)
    TextView userInfoTel;
    @BindView(R.id.user_qr)
    ImageView userQr;
    @BindView(R.id.user_info_code)
    TextView userInfoCode;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.user_rl)
    LinearLayout userRl;
    @BindView(R.id.ll)
    LinearLayout ll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        titleBar.getCenterTextView().setText("个人中心");
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        // Without extras, neither the texts nor the QR image are set, and a later copy puts
        // whatever the code view holds into the clipboard.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String userTel = bundle.getString("userTel");
            String userCode = bundle.getString("userCode");
            userInfoTel.setText("手机号码：" + userTel);
            userInfoCode.setText(userCode);
            createChineseQRCodeWithLogo(userCode);
        }
        // Tapping the QR image passes the ll container and this activity to
        // ComDataUtil.loadBitmapFromView.
        userQr.setOnClickListener(v-> ComDataUtil.loadBitmapFromView(this,ll));
    }


    /**
     * The anonymous AsyncTask keeps a reference to the activity until it finishes; the lint
     * warning for that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private void createChineseQRCodeWithLogo(final String text) {
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap logo = null;
                // Encodes the text, after a fixed prefix, into a black square of 200 dp converted
                // to pixels for this screen's density; a null logo gives a plain code. A null text
                // still encodes, because string concatenation turns it into the word null.
                return QRCodeEncoder.syncEncodeQRCode("ZZAJ-" + text, BGAQRCodeUtil.dp2px(UserInfoActivity.this, 200), Color.BLACK, logo);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread, so touching userQr here is allowed. A null bitmap means
                // encoding failed and is reported with a short toast.
                if (bitmap != null) {
                    userQr.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(UserInfoActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    @OnClick({R.id.user_rl})
    public void onViewClicked(View view) {
        // Reads the code back from the view, trimmed, so the clipboard gets exactly what is shown.
        String src = userInfoCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.user_rl:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(src);
                showToast("已复制推荐码");
                break;
        }
    }
}
