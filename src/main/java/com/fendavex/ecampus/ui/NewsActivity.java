/*
 * Shows contributions as a list that grows page by page as the user pulls past its end. getNews
 * requests page newsTimes with 10 rows and parses a successful reply into cacheList. Its onFinish
 * then appends that batch to listNews, which the adapter displays, and clears the cache. isLoading
 * marks a request in flight, onLoadMore waits 2 seconds through mHandler before fetching, and
 * tapping an item opens its details with the Contribution in the extras.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.NewsListAdapter;
import com.fendavex.ecampus.model.Contribution;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.fendavex.ecampus.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻通知界面
 */
public class NewsActivity extends Activity implements XListView.IXListViewListener {
    private XListView xlvNews;

    private NewsListAdapter lvAdapter;

    /**
     * Passed to NewsListAdapter for display; only getNews's onFinish adds to it, so pages
     * accumulate in request order.
     */
    private List<Contribution> listNews = new ArrayList<Contribution>();

    /**
     * Holds one parsed page between onSuccess and onFinish; null means nothing to append, as after
     * code 613 or after the previous batch was appended.
     */
    private List<Contribution> cacheList;

    private Button btnBack;

    private Dialog progressDialog;

    private boolean isLoading = false;

    // 此handler用来延迟加载更多
    private Handler mHandler;

    /**
     * The 1-based page number for the next request; it advances only on code 0, so a failed page
     * is requested again on the next load.
     */
    private int newsTimes = 1;

    private TextView tvSubmission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        cacheList = new ArrayList<Contribution>();

        mHandler = new Handler();
        findViews();
        setListener();

        lvAdapter = new NewsListAdapter(this, listNews);
        xlvNews.setAdapter(lvAdapter);
        // The dialog is shown only for the first load, but every request's onFinish dismisses it.
        progressDialog.show();
        getNews();
    }


    private void findViews() {
        View titleLayout = findViewById(R.id.include_news_title);
        TextView tvtitle = (TextView) titleLayout.findViewById(R.id.tv_title_name);
        tvtitle.setText("新闻通知");
        btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);

        tvSubmission = (TextView) findViewById(R.id.tv_news_submission);
        xlvNews = (XListView) findViewById(R.id.lv_news);
        // Pull-to-refresh is off, which is why onRefresh is empty; only loading more at the bottom
        // is used.
        xlvNews.setPullRefreshEnable(false);
        xlvNews.setPullLoadEnable(true);
        xlvNews.setXListViewListener(this);


        progressDialog = new Dialog(this, R.style.dialog_style);
        progressDialog.setContentView(R.layout.dialog_progressbar);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but a tap outside it cannot.
        progressDialog.setCancelable(true);
    }

    private void setListener() {
        xlvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent in = new Intent(NewsActivity.this, NewsDetailsActivity.class);
                Bundle mBundle = new Bundle();
                // Position is reduced by one to index listNews, so position 1 opens the first news
                // item.
                mBundle.putSerializable("content", listNews.get(position-1));
                in.putExtras(mBundle);
                startActivity(in);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubmission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(getApplicationContext(), SubmissionActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Each pause also records a "NewsSearch" analytics event.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(NewsActivity.this);
        MobclickAgent.onEvent(getApplicationContext(), "NewsSearch");
    }


    private void getNews() {
        isLoading = true;
        // After two successful pages newsTimes is 3, so the URL ends with page=3&rows=10.
        String url = Constant.NEW_URL + "/getAllContribution?page=" + newsTimes
                + "&rows=10";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    // 对接受到的JSON数据格式化处理
                    JSONObject jsonObject = new JSONObject(response);
                    String code, reply;
                    code = jsonObject.getString("code");
                    reply = jsonObject.getString("reply");
                    // Code 0 carries the page in reply and 613 means there are no more pages; any
                    // other code leaves cacheList as it was.
                    if ("0".equals(code)) {
                        cacheList = JsonParser.ParseNews(reply);
                        newsTimes++;
                    } else if ("613".equals(code)) {
                        cacheList = null;
                        Toast.makeText(getApplication(), "没有更多数据！",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplication(), "加载失败！",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplication(), "加载失败！",
                        Toast.LENGTH_SHORT).show();
            }

            // Runs after success or failure, so it is the one place that appends the batch, clears
            // isLoading, resets the list footer and hides the dialog.
            @Override
            public void onFinish() {
                super.onFinish();
                if (cacheList != null) {
                    listNews.addAll(cacheList);
                    lvAdapter.notifyDataSetChanged();
                    // Nulling the cache stops a later request that does not set it from appending
                    // the same page twice.
                    cacheList = null;
                }
                isLoading = false;
                xlvNews.stopLoadMore();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Ignored while a request is in flight; otherwise getNews runs on the main thread 2 seconds
     * later.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNews();

                }
            }, 2000);
        }

    }
}
