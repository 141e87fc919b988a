/*
 * Test screen with four buttons, each opening one red packet page. Send and record list open
 * through NavigationUtils with only a context. Detail and grab open with a response built by
 * parsing a fixed JSON string. The layout is built in code, with no XML resource.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.JsonUtil;

public class RedPacketsTestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildLayout();
    }

    private void buildLayout() {
        // The buttons stack top to bottom in the order they are added below.
        LinearLayout llRoot = new LinearLayout(this);
        llRoot.setOrientation(LinearLayout.VERTICAL);

        Button btSend = new Button(this);
        btSend.setText("红包发送");
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NavigationUtils.toRedPacketsSend(getContext());
            }
        });

        Button btDetail = new Button(this);
        btDetail.setText("红包详情");
        btDetail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openDetail();
            }
        });

        Button btOpen = new Button(this);
        btOpen.setText("抢红包");
        btOpen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openOpenPage();
            }
        });

        Button btRecords = new Button(this);
        btRecords.setText("红包记录");
        btRecords.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NavigationUtils.toRedPacketsRecordList(getContext());
            }
        });

        llRoot.addView(btSend);
        llRoot.addView(btDetail);
        llRoot.addView(btOpen);
        llRoot.addView(btRecords);

        setContentView(llRoot);
    }

    /**
     * Opens the detail page with a freshly parsed mock and a final argument of 0.
     */
    private void openDetail() {
        NavigationUtils.toRedPacketsDetail(this, mockDetail(), 0);
    }

    /**
     * Each call parses the string again, so each page gets its own response object. The JSON holds
     * a status, packet info with base info, a sender block and a two-entry record list, plus the
     * user's own grab amount.
     */
    private GetLuckyMoneyDetailRsp mockDetail() {
        String jsonStr = "{\n" +
                "            \"status\":0, \n" +
                "            \"luckyMoneyInfo\":{\n" +
                "                \"baseInfo\":{\n" +
                "                    \"luckyMoneyId\":\"1122334455\",\n" +
                "                    \"totalMoney\":100,   \n" +
                "                    \"grabMoney\":80,     \n" +
                "                    \"totalNum\":25,      \n" +
                "                    \"grabNum\":15,       \n" +
                "                    \"text\":\"红包留言\",\n" +
                "                    \"luckyType\":0,      \n" +
                "                    \"lucky_uid\":1234 \n" +
                "                },\n" +
                "                \"tuhaoInfo\":{\n" +
                "                    \"uid\":1234,\n" +
                "                    \"nick\":\"土豪昵称\",\n" +
                "                    \"logo\":\"http://images.example/10000/10000_1514524894137.jpg-big\"\n" +
                "                },\n" +
                "                \"recordList\":[\n" +
                "                    {\n" +
                "                        \"uid\":1234,\n" +
                "                        \"nick\":\"用户1\",\n" +
                "                        \"logo\":\"https://media.example/10000/10000_1510626083168.jpg-big\",\n" +
                "                        \"money\":10,\n" +
                "                        \"timestamp\":1515830006      \n" +
                "                    },  \n" +
                "                    {\"uid\":1235,\"nick\":\"用户2\",\"logo\":\"https://media.example/10000/10000_1510626072649.jpg-big\",\"money\":12,\"timestamp\":1515830006}\n" +
                "                ]\n" +
                "            },\n" +
                "            \"userGrabInfo\":{\n" +
                "                \"money\":10\n" +
                "            }\n" +
                "        }";
        // The string is mapped onto GetLuckyMoneyDetailRsp by JsonUtil; its field names must match
        // that model.
        return JsonUtil.toObject(jsonStr, GetLuckyMoneyDetailRsp.class);
    }

    /**
     * Opens the grab page with the same kind of mock detail used by openDetail.
     */
    private void openOpenPage() {
        NavigationUtils.toRedPacketsOpenPage(getContext(), mockDetail());
    }
}
