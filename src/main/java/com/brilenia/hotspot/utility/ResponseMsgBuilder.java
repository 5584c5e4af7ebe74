package com.brilenia.hotspot.utility;

import com.brilenia.hotspot.dbhelper.City;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;

import java.util.List;

/**
 * The replies of the news API (wasuxfi/news/...), read with Gson.
 */
public class ResponseMsgBuilder {

    /** getcategory */
    public static class NewsCatalogResponseMsg {
        public List<NewsCategory> categorylist;
    }

    /** getnews: a page of news and the banner news of the category. */
    public static class NewsResponseMsg {
        public List<News> newsList;
        public List<News> bannerlist;
    }

    /** getnewsbyid */
    public static class OneNewsResponseMsg {
        public News news;
    }

    /** getcities */
    public static class CitiesResponseMsg {
        public List<City> citiesList;
    }
}
