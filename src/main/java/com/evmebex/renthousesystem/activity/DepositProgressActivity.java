/*
 * Shows a static deposit-refund progress screen whose title is built from the R.string.yajin text,
 * with the right-hand title button hidden and the back arrow closing the screen.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmebex.renthousesystem.R;

public class DepositProgressActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_progress);
        ButterKnife.bind(this);

        // The title is "退" + the yajin string + "进度", assembled at runtime.
        titleName.setText("退"+ getResources().getString(R.string.yajin)+"进度");
        titleRightTv.setVisibility(View.GONE);
    }


    @OnClick(R.id.title_left)
    public void onViewClicked() {
        finish();
    }
}
