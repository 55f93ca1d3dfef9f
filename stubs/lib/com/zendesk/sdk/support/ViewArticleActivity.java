// Stand-in for the Zendesk SDK's article screen, which no registry serves. It shows the article's
// title and body; its layout is the app's resource (stand-in screens share the app's R).
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.zendesk.sdk.model.helpcenter.Article;

public class ViewArticleActivity extends Activity {

    private static final String EXTRA_ARTICLE = "article";

    public static void startActivity(Context context, Article article) {
        context.startActivity(new Intent(context, ViewArticleActivity.class).putExtra(EXTRA_ARTICLE, article));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zendesk_view_article);
        // The body is set as plain text, so HTML in it shows as tags; the SDK's article screen
        // renders it as HTML.
        Article article = (Article) getIntent().getSerializableExtra(EXTRA_ARTICLE);
        ((TextView) findViewById(R.id.zendesk_article_title)).setText(article.getTitle());
        ((TextView) findViewById(R.id.zendesk_article_body)).setText(article.getBody());
    }
}
