// Stand-in for the Zendesk SDK's help center client, which no registry serves. Instead of asking a
// Zendesk server it reads a small help center (categories, sections, articles) from one data file on
// the class path, com/zendesk/helpcenter.json, and answers from it; search matches the query's words
// against each article's title and body.
package com.zendesk.sdk.network.impl;

import com.google.gson.Gson;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.Section;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZendeskHelpCenterProvider {

    private static final String DATA_FILE = "/com/zendesk/helpcenter.json";

    /** The help center as the data file holds it. */
    private static final class HelpCenter {
        List<Category> categories;
        List<Section> sections;
        List<Article> articles;
    }

    private static HelpCenter helpCenter;

    public void getCategories(ZendeskCallback<List<Category>> callback) {
        // The callback runs before this method returns, on the caller's thread; the SDK's provider
        // answers later, after a network request.
        HelpCenter data = load(callback);
        if (data != null) {
            callback.onSuccess(data.categories);
        }
    }

    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        HelpCenter data = load(callback);
        if (data == null) {
            return;
        }
        List<Section> sections = new ArrayList<Section>();
        for (Section section : data.sections) {
            if (categoryId.equals(section.getCategoryId())) {
                sections.add(section);
            }
        }
        callback.onSuccess(sections);
    }

    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        HelpCenter data = load(callback);
        if (data == null) {
            return;
        }
        List<Article> articles = new ArrayList<Article>();
        for (Article article : data.articles) {
            if (sectionId.equals(article.getSectionId())) {
                articles.add(article);
            }
        }
        callback.onSuccess(articles);
    }

    /** Finds the articles whose title or body holds every word of the query, ignoring case. */
    public void searchArticles(String query, ZendeskCallback<List<Article>> callback) {
        HelpCenter data = load(callback);
        if (data == null) {
            return;
        }
        String[] words = query.trim().toLowerCase(Locale.US).split("\\s+");
        List<Article> found = new ArrayList<Article>();
        for (Article article : data.articles) {
            String text = (article.getTitle() + " " + article.getBody()).toLowerCase(Locale.US);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                found.add(article);
            }
        }
        callback.onSuccess(found);
    }

    /** Reads the data file once; when it cannot be read, the callback hears of the error and null is returned. */
    private static synchronized HelpCenter load(ZendeskCallback<?> callback) {
        if (helpCenter == null) {
            InputStream in = ZendeskHelpCenterProvider.class.getResourceAsStream(DATA_FILE);
            if (in == null) {
                callback.onError(new ErrorResponse("Help center data not found: " + DATA_FILE, 404));
                return null;
            }
            try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                helpCenter = new Gson().fromJson(reader, HelpCenter.class);
            } catch (IOException ex) {
                callback.onError(new ErrorResponse(ex.getMessage(), 500));
                return null;
            }
        }
        return helpCenter;
    }
}
