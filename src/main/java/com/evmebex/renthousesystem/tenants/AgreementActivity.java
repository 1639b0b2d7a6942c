/*
 * Shows the user agreement. On creation it requests a record from the server with GET, parses it
 * as UserInfo and loads the address in its yhxy field into the WebView. A warning reply passes its
 * code and message to code400. Links tapped inside the loaded page open in the same WebView.
 */
package com.evmebex.renthousesystem.tenants;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;

public class AgreementActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        titleBar.getCenterTextView().setText("用户协议");
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        postys();
    }

    private void postys() {
        // The loading dialog is shown before the request, which starts right away from onCreate.
        ComDataUtil.showLoadingDialog(this,true);
        // No parameters are sent; the method is passed as "GET" to the same helper used for posts.
        HttpRequest.postRequest(context, getHeader(), null, "https://app-service.example/api/ysxy",
                "GET", new BeanRequest() {
                    @Override
                    public void onSuccess(Object o) {
                        UserInfo userInfo = BaseResult.getParse(o, UserInfo.class);
                        // userInfo and its yhxy field must be non-null, because the value is
                        // passed straight to loadUrl.
                        webView.loadUrl(userInfo.yhxy);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Loading the URL here and returning true keeps every link inside
                                // this WebView, so none is handed to another app.
                                view.loadUrl(url);
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onSuccessWarn(Object o,int code,String msg) {
                        // code400 receives the server's code and message, and the page stays
                        // empty.
                        code400(code,msg);
                    }

                });
    }

}
