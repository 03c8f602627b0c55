/*
 * Shows a full-screen WebView that loads the page whose address arrives in the launching Intent's
 * "url" extra; the title bar's back button finishes the activity and its divider line is hidden.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.dorritro.creatbotmoblie.databinding.ActivityWebBinding;
import com.dorritro.creatbotmoblie.ui.BaseActivity;

public class WebActivity extends BaseActivity {
    ActivityWebBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.iTitle.ivBack.setOnClickListener(v -> finish());
        binding.iTitle.titleLine.setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");
        // Setting a plain WebViewClient makes links the page follows load inside this WebView
        // instead of being handed to another app, and JavaScript is enabled before loadUrl so the
        // first page can run scripts.
        binding.wb1.setWebViewClient(new WebViewClient());
        binding.wb1.getSettings().setJavaScriptEnabled(true);
        binding.wb1.loadUrl(url);


    }

}
