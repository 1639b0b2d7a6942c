/*
 * Shows a lease contract page in a WebView and, when the user confirms, submits the reservation
 * and opens the deposit payment screen. onCreate reads the appointment from the intent extras. It
 * builds the contract URL from that data, with today as the start date and the same day two years
 * later as the end date, and loads the page. On confirm, a house with houseState true is submitted
 * at once. Otherwise storage credentials are fetched first, the photo at compressPath is uploaded,
 * and its URL is added to newsItems before submitting. newsItems is shared by both steps: it
 * supplies devicePlanId to the URL and is the form body that postSubmit sends.
 */
package com.evmebex.renthousesystem.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.BundleInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.oss.UploadHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.contract_no)
    TextView contractNo;
    @BindView(R.id.contract_yes)
    TextView contractYes;
    private String http_type = "";
    /**
     * Appointment passed under the "appointment" extra; the URL, the click handler and both
     * requests read its planType, name, address, houseState and compressPath.
     */
    private BundleInfo bundleInfo;
    /**
     * Map taken from bundleInfo that serves both as the source of the URL's devicePlanId and as
     * the POST body; postPicToken adds a "certification" entry to it in place.
     */
    private Map<String, String> newsItems;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);

        // The start date is zero-padded by the pattern, while the end date below is built from raw
        // Calendar fields and is not padded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String start_times = sdf.format(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: for a day where MONTH is 2 and DAY_OF_MONTH
        // is 5, the end date reads "(year+2)-3-5" while the start reads "year-03-05".
        int end_years = calendar.get(Calendar.YEAR) + 2;
        String end_months = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String end_day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Later code uses bundleInfo and newsItems without a null check, so this screen
            // expects the "appointment" extra to be present.
            bundleInfo = (BundleInfo) bundle.getSerializable("appointment");
            newsItems = bundleInfo.getNewsItems();
        }

        WebSettings setting = webView.getSettings();
        //自适应屏幕
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        //允许JS自动打开窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持JavaScript
        setting.setJavaScriptEnabled(true);
        //支持缩放
        setting.setSupportZoom(true);
        //设置出现缩放工具
        setting.setBuiltInZoomControls(true);
        //启用应用缓存
        setting.setAppCacheEnabled(true);
        //设置缓存，提高访问速度
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置不显示缩放按钮
        setting.setDisplayZoomControls(false);
        //使用宽视口
        setting.setUseWideViewPort(true);
        //以概览模式加载页面
        setting.setLoadWithOverviewMode(true);
        // Render priority only hints at how the WebView schedules drawing.
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //LAYER_TYPE_SOFTWARE 软件
        //LAYER_TYPE_HARDWARE 硬件
        if(Build.VERSION.SDK_INT >= 19){
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }  else{
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // Overrides the LOAD_DEFAULT set above, so the page is always fetched without using the
        // cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        String contract_url;
        // planType 2 selects the RiZuContract page and every other value selects Contract; both
        // use the same query string. cn and cli both carry the name, name and address are
        // URI-encoded, and devicePlanId is inserted as is.
        if (bundleInfo.planType == 2){
            contract_url = "http://203.0.113.10:888/app/html/RiZuContract.html"
                    +"?cn=" + Uri.encode(bundleInfo.name) +"&cb=" + newsItems.get("devicePlanId")+"&st=" + start_times +"&et="+ end_years +"-"+ end_months +"-"+ end_day +"&ad="+ Uri.encode(bundleInfo.address)+"&cli="+Uri.encode(bundleInfo.name);
        }else {
            contract_url = "http://203.0.113.10:888/app/html/Contract.html"
                    +"?cn=" + Uri.encode(bundleInfo.name) +"&cb=" + newsItems.get("devicePlanId")+"&st=" + start_times +"&et="+ end_years +"-"+ end_months +"-"+ end_day +"&ad="+ Uri.encode(bundleInfo.address)+"&cli="+Uri.encode(bundleInfo.name);
        }
        KLog.e(bundleInfo.planType + "--url:" + contract_url);

        showDialog();
        webView.loadUrl(contract_url);
        // The loading dialog is dismissed after a fixed 500 ms whether or not the page has
        // finished loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                disDialog();
            }
        }, 500);
    }


    @OnClick({R.id.contract_no, R.id.contract_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contract_no:
                finish();
                break;
            case R.id.contract_yes:

                // Debounce guard so a double tap cannot start two submissions or uploads.
                if (ComDataUtil.isFastClick()){
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }

                // For a house with houseState true, the dialog is shown here before submitting; on
                // the upload path, postPicToken shows it itself.
                if (bundleInfo.houseState) {
                    showDialog();
                    postSubmit();
                } else {
                    postPicToken();
                }
                break;
        }
    }

    /**
     * Requests write credentials for image storage, uploads the certification photo with them, and
     * then chains into postSubmit. The progress dialog stays open from the start until
     * postSubmit's callback closes it, or until a failure branch here closes it.
     */
    public void postPicToken() {
        showDialog();
        String url =  "https://app-service.example/api/image/token";
        Map<String, String> key = new ArrayMap<>();
        key.put("type", "write");
        HttpRequest.getRequest(url, this, null, key, new BeanRequest() {
            @Override
            public void onSucess(String res, int code, String errorMsg) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // All three values come from the "data" object; a missing key throws
                        // JSONException, which is handled below by just closing the dialog.
                        String ID = jsonObject.getJSONObject("data").getString("AccessKeyId");
                        String key = jsonObject.getJSONObject("data").getString("AccessKeySecret");
                        String token = jsonObject.getJSONObject("data").getString("SecurityToken");
                        KLog.e("ID--" + ID);

                        UploadHelper helper = new UploadHelper();
                        // A null result means the upload did not produce a URL; the flow stops
                        // here with a toast and no reservation is submitted.
                        String url = helper.uploadPortrait(bundleInfo.compressPath,ID,key,token);
                        KLog.e( "oss--url:" + url);
                        String path ;
                        if(url == null){
                            disDialog();
                            showToast("图片上传失败，请稍后重试");
                            return;
                        }else {
                            path = url;
                        }
                        // Must be stored before postSubmit, because newsItems is the body that
                        // request sends.
                        newsItems.put("certification",path);
                        postSubmit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        disDialog();
                    }

                } else {
                    disDialog();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Posts newsItems with the user's token and role as headers. On HTTP 200 it reads orderSn and
     * amount from "data", opens PayDepositActivity with them and the address, and closes this
     * screen. The dialog is closed first on every response; non-200 codes and parse errors leave
     * the user here with no message.
     */
    private void postSubmit() {

        String url_int = "";

        // houseState picks the endpoint: /reserve when true, /reserve/no when false, matching the
        // branch taken in onViewClicked.
        if (bundleInfo.houseState) {
            url_int =  "https://app-service.example/api/reserve";
        } else {
            url_int =  "https://app-service.example/api/reserve/no";
        }
        Map<String, String> key = new ArrayMap<>();
        key.put("Authorization", PreUtils.getString(context, "token"));
        // The role stored under "defaultRole" falls back to 9 when it is absent, and is sent as a
        // string.
        key.put("currentRoleId", PreUtils.getInt(context, "defaultRole", 9) + "");

        HttpRequest.postRequest(this, key, newsItems, "POST", url_int, new BeanRequest() {
            @Override
            public void onSucess(String res, int code, String errorMsg) {
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String orderSn = jsonObject.getJSONObject("data").getString("orderSn");
                        String amount = jsonObject.getJSONObject("data").getString("amount");

                        Bundle bundle = new Bundle();
                        bundle.putString("address", bundleInfo.address);
                        bundle.putString("orderSn", orderSn);
                        bundle.putString("amount", amount);
                        // An empty "activity" value is passed to PayDepositActivity.
                        bundle.putString("activity", "");
                        jumpActivity(PayDepositActivity.class, bundle);
                        // Finishing here removes the contract screen, so Back from payment does
                        // not return to it.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }
}
