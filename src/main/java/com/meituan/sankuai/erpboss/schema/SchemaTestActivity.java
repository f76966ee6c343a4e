/*
 * Screen for trying schema URLs by hand. Tapping the text view runs its current text as a schema,
 * and a WebView loads a local HTML asset with JavaScript on. A list shows prepared webview
 * schemas, and tapping a row runs that row's URL through SchemaManager.
 */
package com.meituan.sankuai.erpboss.schema;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

public class SchemaTestActivity extends BaseStateActivity {

    @BindView(R.id.tvTest)
    TextView tvTest;
    @BindView(R.id.webviewTest)
    WebView webviewTest;
    @BindView(R.id.rvMultiSchema)
    RecyclerView rvMultiSchema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, so the listeners below must come after this call.
        initContentView(R.layout.activity_test_schema, true);

        //设置测试用例
        tvTest.setOnClickListener(v -> {
            SchemaManager.INSTANCE.executeSchemaByUrl(this, tvTest.getText().toString());
        });

        //加载测试h5
        readHtmlFormAssets();

        //schema 列表
        List<String> urls = new ArrayList<>();

        //webview schema test
        String testUrl1 = "http://admin.erp.test.example/mobile/statement/#/bill/business";
        try {
            testUrl1 = "url=" + URLEncoder.encode(testUrl1,"utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error(e);
        }
        // The target URL is encoded as the value of "url", so the schema carries one query
        // parameter.
        urls.add("erpboss://erp.shop.example/webview?" + testUrl1);

        //webview schema test
        String testUrl2 = "http://admin.erp.test.example/mobile/statement/?urlkey=urlvalue#/bill/business";
        try {
            // The "?urlkey=urlvalue" part is encoded too, so it stays inside the url value rather
            // than becoming a schema parameter.
            testUrl2 = "url=" + URLEncoder.encode(testUrl2,"utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error(e);
        }
        urls.add("erpboss://erp.shop.example/webview?" + testUrl2);

        //webview schema test
        urls.add("erpboss://erp.shop.example/webview?" + testUrl1 + "&schemakey=schemavalue");

        //adapter
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_schema_test, urls) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(urls.get(getItemPosition(item)));
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMultiSchema.setLayoutManager(manager);
        rvMultiSchema.addItemDecoration(new DividerItemDecoration(this, null));
        rvMultiSchema.setAdapter(adapter);

        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            // The click position indexes the same list the adapter shows.
            SchemaManager.INSTANCE.executeSchemaByUrl(SchemaTestActivity.this, urls.get(position));
        });
    }

    private void readHtmlFormAssets() {

        WebSettings ws = webviewTest.getSettings();
        ws.setJavaScriptEnabled(true);
        webviewTest.loadUrl("file:///android_asset/html/schema.html");
    }
}
