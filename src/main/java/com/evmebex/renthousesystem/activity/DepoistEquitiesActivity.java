/*
 * Shows the deposit-benefits screen: a heading with the deposit amount, a list of benefit items
 * from the wallet interest endpoint, and two buttons that open the same popup in different modes.
 * The list is refetched on every onResume into equity_list, which EquityAdapter displays. A click
 * sets popup_style before calling showDepoist, which reads it to choose what the popup shows. The
 * popup's confirm button only dismisses it.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.EquityAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.view.FullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepoistEquitiesActivity extends BaseActivity {

    /**
     * "submit" shows the deposit amount in the popup; "up" hides it and shows a text about
     * returning the deposit.
     */
    public String popup_style = "submit";
    /**
     * Only compared with "before": that value gives the door-lock warning, and any other gives the
     * refund-timing text and relabels the confirm button.
     */
    public String popup_UP_style = "before";

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.deposit_money)
    TextView depositMoney;
    @BindView(R.id.deposit_submit)
    TextView depositSubmit;
    @BindView(R.id.deposit_up)
    TextView depositUp;
    @BindView(R.id.flv)
    FullListView flv;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<AllTenantsInfo> equity_list;
    private EquityAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_equities);
        ButterKnife.bind(this);

        titleName.setText(getResources().getString(R.string.yajin) + "权益");
        titleRightTv.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String deposit = bundle.getString("deposit");
            // Amount comes from the "deposit" extra and is shown with a full-width yen sign;
            // without extras the text shows 0.
            depositMoney.setText(getResources().getString(R.string.yajin) + "转余额（￥" + deposit + ")");
        } else {
            depositMoney.setText(getResources().getString(R.string.yajin) + "转余额（￥0）");
        }

        equity_list = new ArrayList<>();
        adapter = new EquityAdapter(equity_list, context);
        flv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns to the front, so the old items are cleared to
        // keep the refetch from appending duplicates.
        if (equity_list != null && equity_list.size() > 0) {
            equity_list.clear();
            adapter.notifyDataSetChanged();

        }

        String  url_int =  "https://app-service.example/api/wallet/interest";


        // A GET with no headers and no body, sent through the shared postRequest helper.
        HttpRequest.postRequest(this, null, null, "GET", url_int, new BeanRequest() {
            @Override
            public void onSucess(String res, int code, String errorMsg) {
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONArray JSONArray = json.getJSONArray("data");

                        // An empty array leaves the list empty; a missing "data" array throws and
                        // is reported by the toast below.
                        if (JSONArray != null && JSONArray.length() > 0) {
                            // Gson maps the array's JSON text to AllTenantsInfo objects through
                            // the TypeToken's generic list type.
                            List<AllTenantsInfo> equity_data = new Gson().fromJson(String.valueOf(JSONArray), new TypeToken<List<AllTenantsInfo>>() {
                            }.getType());
                            equity_list.addAll(equity_data);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("数据加载失败");
                    }
                }
            }

            // Network failures are ignored, so the list stays empty after the clear above.
            @Override
            public void onFaild(Exception e) {

            }
        });
    }

    @OnClick({R.id.title_left, R.id.deposit_submit, R.id.deposit_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.deposit_submit:
                popup_style = "submit";
                // A new popup is built on every click; only popup_style differs between the two
                // buttons.
                showDepoist(new ShowPopupLocation(this, R.layout.popup_deposit, "CENTER", null));
                break;
            case R.id.deposit_up:
                popup_style = "up";
                showDepoist(new ShowPopupLocation(this, R.layout.popup_deposit, "CENTER", null));
                break;
        }
    }


    /**
     * Fills the popup according to popup_style and wires its confirm button. The amount is read
     * again from the intent with getStringExtra, falling back to "￥0.00" when it is absent.
     */
    private void showDepoist(ShowPopupLocation popupLocation) {
        TextView title = popupLocation.view.findViewById(R.id.deposit_title);
        TextView money = popupLocation.view.findViewById(R.id.deposit_money);
        TextView ok = popupLocation.view.findViewById(R.id.deposit_ok);

        if (popup_style.equals("submit")) {
            String deposit = getIntent().getStringExtra("deposit");
            Spannable sp = new SpannableString(deposit != null ? "￥" + deposit : "￥0.00");
            // Scales only the first character, the yen sign, to half size: "￥120" keeps "120" at
            // full size.
            sp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            money.setText(sp);
        } else {
            // In "up" mode the amount view is hidden, and the title carries the whole message,
            // indented with three tabs.
            money.setVisibility(View.GONE);
            if (popup_UP_style.equals("before")) {
                title.setText("\t\t\t" + getResources().getString(R.string.yajin) + "退还前，门锁将被回收，您将无法继续使用门锁，是否仍然选择退回" + getResources().getString(R.string.yajin) + "？");
            } else {
                title.setText("\t\t\t" + getResources().getString(R.string.yajin) + "退还时间为1-7个工作日，在此期间，您可以正常使用。建议您将" + getResources().getString(R.string.yajin) + "转换为余额，享受更多优惠。");
                ok.setText("退" + getResources().getString(R.string.yajin));
            }
        }


        // In both modes the confirm button only closes the popup; no request is made.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLocation.mPopWindow.dismiss();
            }
        });
    }
}
