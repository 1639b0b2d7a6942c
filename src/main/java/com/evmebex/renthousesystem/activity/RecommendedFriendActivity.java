/*
 * Runs the "recommend a friend" promotion screen. It shows a QR code built from the invite code
 * passed in the launching Intent, the earned amount and invite count fetched from the server, and
 * the invite rules text. onCreate binds the views, reads userCode and starts QR encoding on a
 * background AsyncTask. Each onResume re-runs postInfo, and only its status-200 success starts
 * postRole, so the rules load after the amount. The WXShare helper is registered in onStart and
 * unregistered in onDestroy; the share button uses it to send a link carrying userCode and the
 * URL-encoded stored user name.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.WithoutInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.wxapi.WXShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedFriendActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recom_er)
    ImageView recomEr;
    @BindView(R.id.recom_code)
    TextView recomCode;
    @BindView(R.id.recom_money)
    TextView recomMoney;
    @BindView(R.id.recom_num)
    TextView recomNum;
    @BindView(R.id.recom_look)
    TextView recomLook;
    @BindView(R.id.recom_share)
    TextView recomShare;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.recom_tv)
    TextView recomTv;
    /**
     * Invite code from the launching extras; it feeds the displayed code text, the QR content and
     * the share URL.
     */
    private String userCode;
    /**
     * Written only by postInfo's success callback, and read when the amount text is tapped.
     */
    private double money;
    private WXShare wxShare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_friend);
        ButterKnife.bind(this);
        titleName.setText("推广赚钱");
        titleRightTv.setVisibility(View.GONE);
        // Widens the tap target of the amount text, which opens the withdrawal screen, by passing
        // 100 to ComDataUtil.
        ComDataUtil.expandTouchArea(recomMoney, 100);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userCode = bundle.getString("userCode");
            recomCode.setText("我的推荐码：" + userCode);
            // QR generation runs only when extras exist, so without them recomEr keeps the state
            // set in the layout.
            createChineseQRCodeWithLogo(userCode);
        }

        wxShare = new WXShare(this);
        // Share outcomes are only logged; nothing on screen changes.
        wxShare.setListener(new WXShare.OnResponseListener() {
            @Override
            public void onSuccess() {
                KLog.e("分享成功");
            }

            @Override
            public void onCancel() {
                KLog.e("分享取消");
            }

            @Override
            public void onFail(String errorMsg) {
                KLog.e("分享失败：" + errorMsg);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume rather than once in onCreate, so the amount and invite count
        // refresh after returning from the withdrawal or invite-list screens.
        postInfo();
    }

    private void postInfo() {
        showDialog();
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        // Only page 1 is requested; of the response, just the amount and the total count are
        // shown.
        paramMap.put("pageNum", "1");
        HttpRequest.getRequest("https://app-service.example/api/user/promote", this, null, paramMap, new BeanRequest() {
            @Override
            public void onSucess(String result, int status, String msg) {
                disDialog();
                if (status == 200) {
                    // For example, data.amount 12.5 shows as ￥12.5 through double-to-string
                    // concatenation.
                    WithoutInfo info = new Gson().fromJson(result, WithoutInfo.class);
                    money = info.data.amount;
                    recomMoney.setText("￥" + money);
                    recomNum.setText("已邀请人数（" + info.data.content.totalCount + "人）");
                    // The rules request starts only here, so a failed or non-200 promote call
                    // leaves recomTv unchanged.
                    postRole();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    private void postRole() {
        HttpRequest.getRequest("https://app-service.example/api/invite/rule", this, null, null, new BeanRequest() {
            @Override
            public void onSucess(String result, int status, String msg) {
                disDialog();
                if (status == 200) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The rules text is the response's raw "data" string; a missing key lands
                        // in the catch, which only prints the stack trace.
                        String data = object.getString("data");
                        recomTv.setText(data);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Silences the lint warning about the anonymous AsyncTask holding a reference to the activity.
     */
    @SuppressLint("StaticFieldLeak")
    private void createChineseQRCodeWithLogo(String code) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Logo decoding and QR encoding run in doInBackground off the UI thread; the
                // bitmap is applied to the view in onPostExecute on the UI thread.
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                // The content is the code with a ZZAJ- prefix, so code 1234 encodes ZZAJ-1234; the
                // size is 200dp converted to pixels, drawn in black with the logo added.
                return QRCodeEncoder.syncEncodeQRCode("ZZAJ-" + code,
                    BGAQRCodeUtil.dp2px(RecommendedFriendActivity.this, 200), Color.BLACK, logo);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed, so the image is hidden and a toast reports
                // it.
                if (bitmap != null) {
                    recomEr.setVisibility(View.VISIBLE);
                    recomEr.setImageBitmap(bitmap);
                } else {
                    recomEr.setVisibility(View.GONE);
                    Toast.makeText(RecommendedFriendActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onStart() {
        // The register/unregister pair spans onStart to onDestroy, and onStart can run more than
        // once before a single onDestroy, for example after returning from another app.
        wxShare.register();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        wxShare.unregister();
        super.onDestroy();
    }

    @OnClick({R.id.title_left, R.id.recom_money, R.id.recom_look, R.id.recom_share})
    public void onViewClicked(View view) {
        Bundle bundle;
        // All four ids wired through @OnClick arrive here; any other id does nothing.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.recom_money:
                bundle = new Bundle();
                // Forwards the last fetched amount, or 0.0 if postInfo has not yet succeeded.
                bundle.putDouble("money", money);
                jumpActivity(WithdrawalActivity.class, bundle);
                break;
            case R.id.recom_look:
                bundle = new Bundle();
                // AllRecommendActivity receives type "invite" in its extras.
                bundle.putString("type", "invite");
                jumpActivity(AllRecommendActivity.class, bundle);
                break;
            case R.id.recom_share:
                // Stored user name, encoded as UTF-8 URL escapes so it can sit in a query
                // parameter; if encoding throws, the empty default is used.
                String userName = PreUtils.getString(context, "userName");
                String userCNname = "";
                try {
                    userCNname = URLEncoder.encode(userName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = "http://assets.example:888/share/html/tuiguang.html?inviterCode="
                    + userCode + "&inviterName=" + userCNname;
                // Shares the link with a fixed title and description; the boolean's meaning lies
                // in WXShare.
                wxShare.shareWeb(false, "示例之家", "邀请您来注册", this, url);
                break;
        }
    }
}
