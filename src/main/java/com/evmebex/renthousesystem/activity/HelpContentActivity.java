/*
 * Displays one help topic in a WebView. It reads the "title" and "type" extras and shows the title
 * in the title bar. For the two agreement titles the content is loaded as a web address, but only
 * if it has an http or https scheme. All other content is wrapped by ComDataUtil.getHtmlData and
 * loaded as HTML.
 */
package com.evmebex.renthousesystem.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.socks.library.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.ComDataUtil;

public class HelpContentActivity extends BaseActivity {


    @BindView(R.id.web)
    WebView web;
    private String title;
    /**
     * Holds either a web address or section text, depending on which HelpActivity path opened this
     * screen.
     */
    private String content;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;

    /**
     * TEXT_AUTOSIZING exists only from API 19, which is why onCreate is marked as needing that
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_content);
        ButterKnife.bind(this);
        titleBar.getLeftImageButton().setOnClickListener(v -> {
            HelpContentActivity.this.finish();
        });


        Bundle bundle = getIntent().getExtras();

        // Without extras, title and content stay null.
        if (bundle != null) {
            title = bundle.getString("title");
            titleBar.getCenterTextView().setText(title);
            content = bundle.getString("type");

        }

        //设置WebView基本属性
        WebSettings webSettings = web.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//自适应屏幕
        webSettings.setJavaScriptEnabled(true);       //打开WebView的JS权限
        webSettings.setSupportZoom(true);                   // 设置支持手势缩放
        webSettings.setBuiltInZoomControls(true);           //用于设置是否使用内置的缩放机制
        webSettings.setAppCacheEnabled(true);               //设置是否使用应用缓存API
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        webSettings.setDisplayZoomControls(false);          //设置是否使用屏幕上的缩放控件
        webSettings.setUseWideViewPort(true);               //支持viewport宽度
        webSettings.setLoadWithOverviewMode(true);          //缩放至屏幕大小

        // 用户协议和隐私政策直接加载网址，其余内容作为HTML加载
        if (title.equals("用户协议") || title.equals("隐私政策")) {
            KLog.e("dhsudh:" + content);
            // Content without an http or https scheme is not loaded, so the page stays blank.
            if (isWebUrl(content)) {
                web.loadUrl(content);//加载url的方法
            }
        } else {
            // A null base URL means the generated HTML has no base for resolving relative links.
            web.loadDataWithBaseURL(null, ComDataUtil.getHtmlData(content), "text/html", "utf-8", null);
        }
    }

    /**
     * Trims before parsing and compares the scheme case-insensitively, so " Http:x" passes while
     * "ftp:x" and null fail.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


}
