/*
 * Shows one message. The title bar says system or personal message according to the titleType
 * extra, and the body shows the formatted time and content extras. With no extras bundle, only the
 * back button is wired and the texts keep their layout values.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.ComDataUtil;

/**
 * 类描述：消息详情
 */

public class MsgDetailActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.title_content)
    TextView titleContent;
    @BindView(R.id.msg_data)
    TextView msgData;


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 for a missing key, so any value other than 1, an absent one included,
            // gets the personal-message title.
            int titleType = bundle.getInt("titleType");
            if (titleType == 1) {
                titleBar.getCenterTextView().setText("系统消息");
            } else {
                titleBar.getCenterTextView().setText("个人消息");
            }
            // 将时间戳转为时间
            String data = ComDataUtil.stampToDate("yyyy/MM/dd HH:mm:ss",
                    bundle.getLong("time"));
            msgData.setText(data);
            String content = bundle.getString("content");

            // Indents the body with three tabs. A missing content extra is null, and string
            // concatenation shows it as the text "null".
            titleContent.setText("\t\t\t" + content);
        }
    }


}
