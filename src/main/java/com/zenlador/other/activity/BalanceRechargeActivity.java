/*
 * Runs the top-up as two chained requests. recharge() checks the amount and posts the order. When
 * the server answers code 0, rechargeResult posts the state query for the same order number, and
 * orderState closes the screen once that query also answers code 0. Any other code shows text in
 * stateText, and network failures only raise a toast.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.Util;
import com.zenlador.utils.ZEZSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Balance top-up: the user enters an amount in yuan, a recharge order with a local order number
 * is placed (Recharge, amount in yuan as the other old-API payments send it), then the order state
 * is asked for; the balance only grows once the server reports the order paid.
 */
public class BalanceRechargeActivity extends Activity {

    private EditText amountEdit;
    private TextView stateText;
    /**
     * The current order number. It is written before the order is posted and read by the state
     * query and the unpaid message.
     */
    private String liushui = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.balancerecharge_main);
        ExampleApplication.addActivity(this);

        amountEdit = (EditText) findViewById(R.id.et_recharge_money);
        stateText = (TextView) findViewById(R.id.tv_recharge_state);
        findViewById(R.id.bt_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void recharge() {
        long cents;
        try {
            // Converts to whole cents first: "12.345" gives 1234.5, which rounds to 1235. Empty or
            // non-numeric text counts as 0.
            cents = Math.round(Double.parseDouble(amountEdit.getText().toString().trim()) * 100);
        } catch (NumberFormatException e) {
            cents = 0;
        }
        // Zero and negative amounts are refused before any request is made.
        if (cents <= 0) {
            Util.showToast(this, "请输入正确的充值金额");
            return;
        }
        // A prefix plus the time to the millisecond. Locale.US keeps the digits ASCII whatever the
        // device language.
        liushui = "CZ" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        String userId = new ZEZSharedPreferences(this).readUSER_ID();
        // The amount is sent back in yuan: 1235 cents goes as "12.35", and 5000 as "50.0".
        new KeChengHttpUtils(this, HttpUrls.Recharge(userId, liushui, String.valueOf(cents / 100.0)), rechargeResult,
                "正在充值,请稍后...").postZsyHttp(null);
    }

    /**
     * Created with the instance, so it exists before any click can start recharge().
     */
    private final Results rechargeResult = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                if (object.getInt("code") == 0) {
                    new KeChengHttpUtils(BalanceRechargeActivity.this, HttpUrls.CheckOrderState(liushui),
                            orderState, "正在查询订单,请稍后...").postZsyHttp(null);
                } else {
                    // Shows the server's "data" text when present, otherwise a fixed failure text.
                    stateText.setText(object.optString("data", "充值失败"));
                }
            } catch (JSONException e) {
                stateText.setText("充值失败");
            }
        }

        @Override
        public void Error(String error) {
            Util.showToast(BalanceRechargeActivity.this, "网络连接失败");
        }
    };

    private final Results orderState = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                if (object.getInt("code") == 0) {
                    Util.showToast(BalanceRechargeActivity.this, "充值成功");
                    finish();
                } else {
                    // The screen stays open with the order number shown, and no further query is
                    // made.
                    stateText.setText("订单 " + liushui + " 尚未支付");
                }
            } catch (JSONException e) {
                stateText.setText("订单状态查询失败");
            }
        }

        @Override
        public void Error(String error) {
            Util.showToast(BalanceRechargeActivity.this, "网络连接失败");
        }
    };
}
