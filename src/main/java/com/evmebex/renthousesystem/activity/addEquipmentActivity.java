/*
 * Screen that either adds a new device to a property or replaces an existing device, chosen by
 * which id arrives in the intent extras. onCreate reads the extras and, in replace mode, prefills
 * the form. onViewClicked handles back, the type picker, the scanner and submit. The picker fills
 * its list from a GET request and stores the chosen type in style_id, which postSubmit sends with
 * the name and IMEI. A scan result comes back through onActivityResult into the IMEI field, and a
 * 200 response to the submit closes the screen.
 */
package com.evmebex.renthousesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.AddressAdapter;
import com.evmebex.renthousesystem.bean.AddressInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ShowPopupLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class addEquipmentActivity extends BaseActivity{
    @BindView(R.id.title_left)
    ImageView  titleLeft;
    @BindView(R.id.title_name)
    TextView   titleName;
    @BindView(R.id.title_right_tv)
    TextView   titleRightTv;
    @BindView(R.id.equipment_style)
    TextView   equipmentStyle;
    @BindView(R.id.equipment_name)
    TextView equipmentName;
    @BindView(R.id.equipment_IMEI)
    EditText   equipmentIMEI;
    @BindView(R.id.equipment_add)
    TextView   equipmentAdd;
    @BindView(R.id.equipment_scanning)
    ImageView  equipmentScanning;
    private String equipment_id;
    private String property_id;
    /**
     * Sent as subType; it stays 0 unless set from the "subTypeId" extra or by a pick in the type
     * popup.
     */
    public int style_id;
    private String deviceName;

    private ListView listView;
    private AddressAdapter addressAdapter;
    private List<AddressInfo.DataBean> dataBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment);
        ButterKnife.bind(this);
        titleRightTv.setVisibility(View.GONE);
        ComDataUtil.expandTouchArea(equipmentScanning,100);
        ComDataUtil.expandTouchArea(titleLeft,100);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            equipment_id = bundle.getString("equipment_id");
            property_id = bundle.getString("property_id");
            // Replace mode: a non-empty equipment_id prefills type name, type id, IMEI and device
            // name so the user edits the existing values.
            if (equipment_id!=null && !equipment_id.isEmpty()){
                titleName.setText("更换设备");
                String subTypeName = bundle.getString("subTypeName");
                equipmentStyle.setText(subTypeName);
                style_id = bundle.getInt("subTypeId");
                String serialNum = bundle.getString("serialNum");
                equipmentIMEI.setText(serialNum);
                deviceName = bundle.getString("deviceName");
                equipmentName.setText(deviceName);

            }
            // Checked after the replace branch, so when both ids are present the add title wins,
            // and postSubmit likewise treats the request as an add.
            if (property_id!=null && !property_id.isEmpty()){
                titleName.setText("添加设备");
            }
        }

    }
    @OnClick({R.id.title_left, R.id.equipment_style, R.id.equipment_add, R.id.equipment_scanning})
    public void onViewClicked(View view) {
        // Read on every click, though only the submit case uses them; style is the displayed type
        // name and serves only to check that a type was chosen.
        String style = equipmentStyle.getText().toString().trim();
        String name = equipmentName.getText().toString().trim();
        String IMEI = equipmentIMEI.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.equipment_style:
                ShowPopupLocation showPopupLocation = new ShowPopupLocation(this, R.layout.popup_equipment,"BOTTOM_NUM",null);
                showStyle(showPopupLocation);
                break;
            case R.id.equipment_scanning:
                startActivityForResult(new Intent(addEquipmentActivity.this,ScanningActivity.class),1);
                break;
            case R.id.equipment_add:
                // A click rejected by ComDataUtil.isFastClick shows a toast and sends nothing.
                if (ComDataUtil.isFastClick()){
                    showToast("点击过快,请稍后点击哦~");
                    break;
                }
                if (style==null || style.isEmpty()){
                    showToast("请选择设备型号");
                    break;
                }
                if (IMEI==null || IMEI.isEmpty()){
                    showToast("请输入设备IMEI");
                    break;
                }
                // The device name is not validated and may be empty.
                postSubmit(name,IMEI);
                break;
        }
    }

    private void postSubmit(String name, String iMEI) {
        showDialog();
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("deviceName",name+"");
        paramMap.put("serialNum",iMEI);//设备IMEI
        // style_id is the prefilled type's id in replace mode, or the type picked in the popup.
        paramMap.put("subType",style_id+"");//设备类型
        // With a property id, the body targets that property with typeId "1". Otherwise it carries
        // the id of the device being replaced; if equipment_id is null, equipment_id+"" sends the
        // text "null".
        if (property_id!=null && !property_id.isEmpty()) {
            paramMap.put("propertyId", property_id+"");
            paramMap.put("typeId", "1");
        } else {
            paramMap.put("deviceId", equipment_id+"");
        }
        // The same property_id test picks the HTTP method: POST for an add, PUT for a replace.
        if (property_id!=null && !property_id.isEmpty()){
            postTypeHttp(paramMap,"POST");
        }else {
            postTypeHttp(paramMap,"PUT");
        }
    }

    /**
     * type is the HTTP method name, passed straight through to HttpRequest.postRequest.
     */
    private void postTypeHttp(Map<String, String> paramMap, String type) {
        HttpRequest.postRequest(
                this,
                null,
                paramMap,
                type,
                "https://app-service.example/api/property/device",
                new BeanRequest() {
                    @Override
                    public void onSucess(String data, int state, String message) {
                        disDialog();
                        // Only state 200 closes the screen; any other state just hides the
                        // progress dialog and leaves the form filled for another try.
                        if (state==200){
                            finish();
                        }

                    }

                    @Override
                    public void onFaild(Exception e) {
                        // A failed request only hides the dialog; the user gets no message.
                        disDialog();
                    }
                }

        );
    }

    /**
     * Each opening builds a fresh list and adapter and fetches the types again, so results from an
     * earlier opening are not reused.
     */
    private void showStyle(ShowPopupLocation showPopupLocation) {
        listView = showPopupLocation.view.findViewById(R.id.equipment_lv);
        dataBeans = new ArrayList<>();
        addressAdapter = new AddressAdapter(dataBeans, this);
        listView.setAdapter(addressAdapter);
        postStyle();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                // Copies the picked type's name to the display and its id to style_id, then closes
                // the popup.
                equipmentStyle.setText(dataBeans.get((int) itemId).name);
                style_id = dataBeans.get((int) itemId).id;
                showPopupLocation.mPopWindow.dismiss();

            }
        });

    }

    private void postStyle() {
        showDialog();
        Map<String,String> params = new ArrayMap<>();
        // Asks for the subtypes of device type "1", the same literal the add request sends as
        // typeId.
        params.put("deviceTypeId","1");
        HttpRequest.getRequest(
                "https://app-service.example/api/device/type/subAll",
                this,
                null,
                params,
                new BeanRequest() {
                    @Override
                    public void onSucess(String data, int state, String message) {
                        disDialog();
                        if (state==200){
                            AddressInfo addressInfo = new Gson().fromJson(data, AddressInfo.class);
                            // Items are appended only when the list is non-empty, but the adapter
                            // is refreshed either way.
                            if (addressInfo.data!=null && addressInfo.data.size()>0){
                                dataBeans.addAll(addressInfo.data);
                            }
                            addressAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode 1 and ignores requestCode; the scanner's "result" string replaces
        // whatever IMEI was typed.
        if (resultCode==1){
            equipmentIMEI.setText(data.getStringExtra("result"));
        }
    }
}
