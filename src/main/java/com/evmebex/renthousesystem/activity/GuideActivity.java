/*
 * Shows the first-launch guide banner. When the "guide" preference is already set, it skips the
 * banner and routes to TenantsActivity if a token is stored or to LoginActivity otherwise. On a
 * first launch it requests permissions on Android M and later and shows three guide images. The
 * enter or skip control records that the guide was seen, resets "agreement" and opens the login
 * screen.
 */
package com.evmebex.renthousesystem.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.gyf.immersionbar.ImmersionBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.tenants.LoginActivity;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.evmebex.renthousesystem.util.PreUtils;

/**
 * 引导
 */

public class GuideActivity extends BaseActivity {
    @BindView(R.id.banner_guide_background)
    BGABanner bannerGuideBackground;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 被带到前台时直接销毁自己，避免重复显示引导页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }


        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        ImmersionBar.with(this).init(); //图标颜色，状态栏颜色

        // Returns before the banner is set up, so the layout is bound but never filled on this
        // path.
        if (!TextUtils.isEmpty(PreUtils.getString(context, "guide"))) {
            if (!TextUtils.isEmpty((String) PreUtils.get(context, "token", ""))) {
                jumpActivity(TenantsActivity.class, null);
                finish();
            } else {
                jumpActivity(LoginActivity.class, null);
                finish();
            }
            return;
        }

        //申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requires both the device and the app's target SDK to be M or higher.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // The permission callback is empty, so the guide continues whether or not
                // permissions are granted.
                PermissionInit.getPermission(GuideActivity.this, true, 0, new BasePermission() {
                    @Override
                    public void initPermission() {

                    }
                });
            }
        }

        bannerGuideBackground.setEnterSkipViewIdAndDelegate(R.id.guide_open, R.id.guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // Saving "guide" makes later launches take the redirect path above. "agreement" is
                // reset to false at the same time.
                PreUtils.putString(context, "guide", "isOpen");
                PreUtils.putBoolean(context, "agreement", false);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        processLogic();
    }

    /**
     * 处理逻辑
     */
    private void processLogic() {
        // 设置数据源
        //320 × 640px
        BGALocalImageSize size = new BGALocalImageSize(720, 1280, 320,640);
        // Three local images fill the banner, scaled with CENTER_CROP and sized by the
        // BGALocalImageSize above.
        bannerGuideBackground.setData(size, ImageView.ScaleType.CENTER_CROP, R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03);
    }
}
